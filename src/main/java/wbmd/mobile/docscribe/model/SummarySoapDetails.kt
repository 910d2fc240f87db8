/*
 * Holds the four SOAP summary sections, which Gson reads from the annotated JSON keys and which
 * can be parcelled between Android components.
 */
package wbmd.mobile.docscribe.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SummarySoapDetails(
    @SerializedName("subjective") val subjective: String,
    @SerializedName("objective") val objective: String,
    @SerializedName("assessment") val assessment: String,
    @SerializedName("plan") val plan: String
) : Parcelable, SummaryDetails {

    /**
     * Returns five label and value pairs: the patient name first, then subjective, objective,
     * assessment and plan, with labels taken from SummarySoapProperty.
     */
    fun toList(patientName: String): List<Pair<String, String>> {
        return listOf(
            Pair(SummarySoapProperty.PATIENT_NAME.stringValue, patientName),
            Pair(SummarySoapProperty.SUBJECTIVE.stringValue, subjective),
            Pair(SummarySoapProperty.OBJECTIVE.stringValue, objective),
            Pair(SummarySoapProperty.ASSESSMENT.stringValue, assessment),
            Pair(SummarySoapProperty.PLAN.stringValue, plan)
        )
    }

}
