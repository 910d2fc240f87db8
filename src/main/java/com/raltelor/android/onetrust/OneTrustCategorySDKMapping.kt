/*
 * Turns a consent group ID string into its enum entry, and that entry's sdkList names the SDK
 * categories the group covers. Lookup goes through a map built once from values(), keyed by each
 * entry's ID string.
 */
package com.raltelor.android.onetrust

/**
 * [OneTrustCategorySDKMapping] contains a list of Group ID's for the Categories
 * Also associates it with a unique string identifer
 *
 * Example: C0001 => [OneTrustCategorySDK.STRICTLY_NECESSARY_SDKs]
 */
enum class OneTrustCategorySDKMapping(val value: String) {
    STRICTLY_NECESSARY_CATEGORY_ID("C0001"){
        override fun sdkList() = arrayOf(OneTrustCategorySDK.STRICTLY_NECESSARY_SDKs)
    },
    PERFORMANCE_CATEGORY_ID("C0002"){
        override fun sdkList() = arrayOf(OneTrustCategorySDK.PERFORMANCE_SDKs)
    },
    FUNCTIONAL_CATEGORY_ID("C0003"){
        override fun sdkList() = arrayOf(OneTrustCategorySDK.FUNCTIONAL_SDKs)
    },
    TARGETING_CATEGORY_ID("C0004"){
        override fun sdkList() = arrayOf(OneTrustCategorySDK.TARGETING_SDKs)
    },
    SOCIAL_MEDIA_CATEGORY_ID("C0005"){
        override fun sdkList() = arrayOf(OneTrustCategorySDK.SOCIAL_MEDIA_SDKs)
    },
    SALE_PERSONAL_DATA("BG1"){
        override fun sdkList() = arrayOf(OneTrustCategorySDK.SALE_PERSONAL_DATA)
    },
    PERSONALISED_ADS("STACK42"){
        override fun sdkList() = arrayOf(OneTrustCategorySDK.PERSONALISED_ADS_SDKs)
    };

    // define abstract function
    abstract fun sdkList(): Array<OneTrustCategorySDK>

    companion object {
        // The map is built on first use of the companion, and because every ID string is distinct,
        // associateBy keeps one entry per key.
        private val map = OneTrustCategorySDKMapping.values().associateBy(OneTrustCategorySDKMapping::value)

        // Matching is exact and case-sensitive, so "C0004" gives TARGETING_CATEGORY_ID, while
        // "c0004" or any unlisted ID gives null, which callers must handle.
        fun getSDKByCategoryId(categoryId: String) = OneTrustCategorySDKMapping.map[categoryId]
    }

}
