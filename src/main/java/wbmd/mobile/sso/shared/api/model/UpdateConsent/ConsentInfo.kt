/*
 * Serializable consent record; kotlinx serialization uses these property names, including
 * consent_date, as the field names.
 */
package wbmd.mobile.sso.shared.api.model.UpdateConsent

import kotlinx.serialization.Serializable

@Serializable
data class ConsentInfo(
    val status : Boolean,
    val consentCode : ConsentCode,
    val scode : String,
    val platform : String,
    val value : String,
    val consent_date : String,
    val device : String
)
