/*
 * Holds the six History and Physical sections, read from JSON under the @SerializedName keys. It
 * is Parcelable so it can pass between Android components, and it implements SummaryDetails so the
 * deserializer can return it for that template.
 */
package wbmd.mobile.docscribe.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SummaryHistoryAndPhysicalDetails(
    @SerializedName("chiefComplaint") val chiefComplaint: String,
    @SerializedName("historyOfPresentIllness") val historyOfPresentIllness: String,
    @SerializedName("pastMedicalHistory") val pastMedicalHistory: String,
    @SerializedName("socialHistory") val socialHistory: String,
    @SerializedName("familyHistory") val familyHistory: String,
    @SerializedName("reviewOfSystems") val reviewOfSystems: String,
) : Parcelable,
    SummaryDetails {

    /**
     * Builds seven label/value rows in a fixed order. The first row is the patient name, labelled
     * with SummarySoapProperty.PATIENT_NAME's string, and the six sections follow in declaration
     * order. For example, the second row is ("ChiefComplaint", chiefComplaint).
     */
    fun toList(patientName: String): List<Pair<String, String>> {
        return listOf(
            Pair(SummarySoapProperty.PATIENT_NAME.stringValue, patientName),
            Pair(SummaryHistoryAndPhysicalProperty.CHIEF_COMPLAINT.stringValue, chiefComplaint),
            Pair(
                SummaryHistoryAndPhysicalProperty.HISTORY_OF_PRESENT_ILLNESS.stringValue,
                historyOfPresentIllness
            ),
            Pair(SummaryHistoryAndPhysicalProperty.PAST_MEDICAL_HISTORY.stringValue, pastMedicalHistory),
            Pair(SummaryHistoryAndPhysicalProperty.SOCIAL_HISTORY.stringValue, socialHistory),
            Pair(SummaryHistoryAndPhysicalProperty.FAMILY_HISTORY.stringValue, familyHistory),
            Pair(SummaryHistoryAndPhysicalProperty.REVIEW_OF_SYSTEMS.stringValue, reviewOfSystems)
        )
    }

}
