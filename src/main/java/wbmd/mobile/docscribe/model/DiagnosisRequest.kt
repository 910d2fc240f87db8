/*
 * Wraps patient information text so Gson writes it under the patientInformation key.
 */
package wbmd.mobile.docscribe.model

import com.google.gson.annotations.SerializedName

data class DiagnosisRequest(
    @SerializedName("patientInformation")
    val patientInformation: String
)
