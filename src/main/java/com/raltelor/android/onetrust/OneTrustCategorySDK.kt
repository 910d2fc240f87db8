/*
 * Lists SDK consent categories; each OneTrustCategorySDKMapping entry returns exactly one.
 */
package com.raltelor.android.onetrust

enum class OneTrustCategorySDK {

    STRICTLY_NECESSARY_SDKs,
    PERFORMANCE_SDKs,
    TARGETING_SDKs,
    SOCIAL_MEDIA_SDKs,
    FUNCTIONAL_SDKs,
    SALE_PERSONAL_DATA,
    PERSONALISED_ADS_SDKs

}
