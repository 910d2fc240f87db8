package com.welrafen.onetrust.util

/**
 * Type and name strings pair up by region: CCPA with California, IAB2V2 with Europe, GENERIC with
 * Global. The KEY_ strings name country, region, rule-detail and template fields.
 */
object Constants {
    /**
     * OneTrust template type
     * template_type::cctpa
     * */
    const val TEMPLATE_TYPE_CCPA: String = "CCPA"

    /**
     * OneTrust template type
     * template_type::gdpr
     * */
    const val TEMPLATE_TYPE_GDPR: String = "IAB2V2"

    /**
     * OneTrust template type (except CCPA |GDPR)
     * template_type::global
     * */
    const val TEMPLATE_TYPE_GLOBAL: String = "GENERIC"

    /**
     * OneTrust template name
     * template_name::cctpa
     * */
    const val TEMPLATE_NAME_CCPA: String = "California"

    /**
     * OneTrust template name
     * template_name::gdpr
     * */
    const val TEMPLATE_NAME_GDPR: String = "Europe"

    /**
     * OneTrust template name
     * template_name::GLOBAL
     * */
    const val TEMPLATE_NAME_GLOBAL: String = "Global"

    /**
     * OneTrustGDPR Country Code.
     * */
    const val KEY_COUNTRY_CODE: String = "countryCode"

    /**
     * OneTrustGDPR Region/State Code
     * */
    const val KEY_REGION_CODE: String = "regionCode"

    /**
     * OneTrustGDPR rule detail.
     * */
    const val KEY_RULE_DETAILS: String = "ruleDetails"

    /**
     * OneTrustGDPR template type.
     * */
    const val KEY_TEMPLATE_TYPE: String = "type"

    /**
     * OneTrustGDPR template name
     * */
    const val KEY_TEMPLATE_NAME: String = "name"
}
