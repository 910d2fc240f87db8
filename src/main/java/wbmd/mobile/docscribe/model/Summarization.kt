/*
 * Parcelable record of one generated summary for a transcript, mapped from JSON by Gson, with its
 * template and a map of section text.
 */
package wbmd.mobile.docscribe.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * When built in Kotlin without a templateTitle, it takes the template value.
 */
@Parcelize
data class Summarization(
    @SerializedName("summaryId")
    val summaryId: Int,
    @SerializedName("transcriptId")
    val transcriptId: Int,
    @SerializedName("template")
    val template: String,
    @SerializedName("templateTitle")
    val templateTitle: String = template,
    @SerializedName("summary")
    val summary: Map<String, String> = emptyMap(),
    @SerializedName("expiryDate")
    val expiryDate: String? = null,
) : Parcelable
