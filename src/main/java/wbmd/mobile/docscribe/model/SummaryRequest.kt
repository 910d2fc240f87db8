package wbmd.mobile.docscribe.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Request payload for API calls to summaries and transcripts
 */
@Parcelize
data class SummaryRequest(
    @SerializedName("transcriptId")
    var transcriptId: Int,
    @SerializedName("patientName")
    var patientName: String,
    @SerializedName("template")
    var template: String,
    @SerializedName("templateId")
    var templateId: String? = null,
    @SerializedName("specialityId")
    val specialityId: String? = null
) : Parcelable
