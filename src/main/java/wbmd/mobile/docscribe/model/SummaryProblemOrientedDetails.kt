/*
 * Holds the four problem-oriented summary sections, which Gson reads from the JSON keys in the
 * annotations and which can be parcelled between Android components; toList turns them into label
 * and value rows.
 */
package wbmd.mobile.docscribe.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SummaryProblemOrientedDetails(
    @SerializedName("database") val database: String,
    @SerializedName("problemList") val problemList: String,
    @SerializedName("initialPlan") val initialPlan: String,
    @SerializedName("progressNotes") val progressNotes: String
) : Parcelable, SummaryDetails {

    /**
     * Always returns five rows: first the patient name, labelled from SummarySoapProperty, then
     * the four sections in declaration order.
     */
    fun toList(patientName: String): List<Pair<String, String>> {
        return listOf(
            Pair(SummarySoapProperty.PATIENT_NAME.stringValue, patientName),
            Pair(SummaryProblemOrientedProperty.DATABASE.stringValue, database),
            Pair(SummaryProblemOrientedProperty.PROBLEM_LIST.stringValue, problemList),
            Pair(SummaryProblemOrientedProperty.INITIAL_PLAN.stringValue, initialPlan),
            Pair(SummaryProblemOrientedProperty.PROGRESS_NOTES.stringValue, progressNotes)
        )
    }

}
