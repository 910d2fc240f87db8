/*
 * Gson maps the JSON keys "icD10" and "cpt" onto nullable fields, so absent keys leave null.
 */
package wbmd.mobile.docscribe.model

import com.google.gson.annotations.SerializedName

data class BillingCodes(
    @SerializedName("icD10")
    val icd10: String?,
    @SerializedName("cpt")
    val cpt: String?,
)
