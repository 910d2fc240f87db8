/*
 * Gson model of one diagnosis with its id, patient text, dates and condition results.
 */
package wbmd.mobile.docscribe.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so missing JSON keys read as null.
 */
data class DiagnosisDetails(
    @SerializedName("diagnosisId")
    val diagnosisId: Int?,

    @SerializedName("patientInformation")
    val patientInformation: String?,

    @SerializedName("createdDate")
    val createdDate: String?,

    @SerializedName("expiryDate")
    val expiryDate: String?,

    @SerializedName("conditions")
    val conditions: List<DiagnosisResult>?
)
