/*
 * Consent checks read live from OneTrustManager by each category's group id, plus the template
 * type strings that OneTrustHelper compares against currentUserTemplateType.
 */
package com.raltelor.android.onetrust

import com.welrafen.onetrust.manager.OneTrustManager

/**
 * Every is*Enabled helper below goes through here. Nothing is cached, so each call asks the
 * manager again.
 */
fun OneTrustHelper.isCookiesAccepted(category: OneTrustCategorySDKMapping) : Boolean {
    return OneTrustManager.isConsentGivenForGroupId(category.value)
}

fun OneTrustHelper.isPerformanceEnabled() : Boolean {
    return isCookiesAccepted(OneTrustCategorySDKMapping.PERFORMANCE_CATEGORY_ID)
}

fun OneTrustHelper.isFunctionalEnabled() : Boolean {
    return isCookiesAccepted(OneTrustCategorySDKMapping.FUNCTIONAL_CATEGORY_ID)
}

fun OneTrustHelper.isTargetingEnabled() : Boolean {
    return isCookiesAccepted(OneTrustCategorySDKMapping.TARGETING_CATEGORY_ID)
}

fun OneTrustHelper.isPersonalisedADsEnabled() : Boolean {
    return isCookiesAccepted(OneTrustCategorySDKMapping.PERSONALISED_ADS)
}

fun OneTrustHelper.isSalePersonalDataEnabled() : Boolean {
    return isCookiesAccepted(OneTrustCategorySDKMapping.SALE_PERSONAL_DATA)
}

// OneTrust user template types
object OneTrustHelperExtension {
    const val IAB = "IAB2V2"
    const val GENERIC = "GENERIC"
    const val CCPA = "CCPA"
}
