/*
 * Gson model of one past diagnosis in a list: id, title, creation date and an optional expiry
 * date.
 */
package wbmd.mobile.docscribe.model

import com.google.gson.annotations.SerializedName

data class DiagnosisHistoricItem(
    @SerializedName("diagnosisId")
    val diagnosisId: Int,

    @SerializedName("title")
    val title: String,

    @SerializedName("createdDate")
    val createdDate: String,

    @SerializedName("expiryDate")
    val expiryDate: String?
)
