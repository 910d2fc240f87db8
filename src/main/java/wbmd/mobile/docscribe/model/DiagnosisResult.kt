/*
 * Holds one candidate diagnosis read from JSON: two integer ids, then nullable text, a confidence
 * score and a most-likely flag.
 */
package wbmd.mobile.docscribe.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class DiagnosisResult(
    @SerializedName("diagnosisId")
    val diagnosisId: Int,

    @SerializedName("diagnosisConditionId")
    val diagnosisConditionId: Int,

    @SerializedName("condition")
    val condition: String?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("confidenceScore")
    val confidenceScore: Double?,

    @SerializedName("isMostLikely")
    val isMostLikely: Boolean?
)
