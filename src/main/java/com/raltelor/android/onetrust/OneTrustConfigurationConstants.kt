/*
 * Fixed settings for the consent SDK: production and test domain IDs, the CDN host, and a UI
 * parameters JSON file name.
 */
package com.raltelor.android.onetrust

object OneTrustConfigurationConstants {
    const val ONE_TRUST_DOMAIN_ID = "YOUR_ONETRUST_DOMAIN_ID"

    const val ONE_TRUST_DOMAIN_ID_TEST = "YOUR_ONETRUST_DOMAIN_ID-test"

    const val ONE_TRUST_DOMAIN_ID_UNIVADIS = "YOUR_UNIVADIS_ONETRUST_DOMAIN_ID-test"

    const val ONE_TRUST_DOMAIN_URL = "cdn.cookielaw.org"

    const val ONE_TRUST_UX_CONFIGURATION_FILE = "ot_ui_params.json"


}
