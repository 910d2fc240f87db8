/*
 * Parcelable, Gson-mapped response for one transcript, holding its text, patient, visit date,
 * numeric status id and a list of summarizations.
 */
package wbmd.mobile.docscribe.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * SummaryDetailsParser.parse reads only the first summarization, paired with patientName, and
 * returns null when the list is empty.
 */
@Parcelize
data class SummaryResponse(
    @SerializedName("transcriptId")
    val transcriptId: Int,
    @SerializedName("transcriptText")
    val transcriptText: String,
    @SerializedName("patientName")
    val patientName: String,
    @SerializedName("visitDate")
    val visitDate: String,
    @SerializedName("expiryDate")
    var expiryDate: String? = null,
    @SerializedName("summaryStatusId")
    val summaryStatusId: Int,
    @SerializedName("summarization")
    val summarization: List<Summarization>,
): Parcelable
