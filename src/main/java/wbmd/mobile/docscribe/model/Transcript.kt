/*
 * Models a transcript record that Gson maps from fixed JSON keys and that Android passes between
 * components as a Parcel. The Parcel constructor reads the fields in exactly the order that
 * writeToParcel writes them. The status travels as its enum name, and the summarization list is
 * written as a count followed by each entry. The isSummarized extension reports whether the status
 * is SUMMARIZED.
 */
package wbmd.mobile.docscribe.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.google.gson.annotations.SerializedName

data class Transcript(
    @SerializedName("transcriptId")
    var transcriptId: Int,
    @SerializedName("transcriptText")
    var transcriptText: String,
    @SerializedName("patientName")
    var patientName: String,
    @SerializedName("visitDate")
    var visitDate: String,
    @SerializedName("summaryStatusId")
    var summaryStatusId: SummaryStatus,
    @SerializedName("expiryDate")
    var expiryDate: String? = null,
    @SerializedName("summarization")
    var summarization: List<Summarization> = emptyList()
) : Parcelable {

    /**
     * The first three strings and the status name are forced non-null with !!, so a parcel holding
     * null for any of them throws here; expiryDate alone may come back null.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        SummaryStatus.valueOf(source.readString()!!),
        source.readString(),
        mutableListOf<Summarization>().apply {
            // The leading count tells how many Summarization records follow; for example, 2 means
            // two consecutive createFromParcel reads, and 0 leaves the list empty.
            val size = source.readInt()
            repeat(size) { 
                add(parcelableCreator<Summarization>().createFromParcel(source))
            }
        }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(transcriptId)
            writeString(transcriptText)
            writeString(patientName)
            writeString(visitDate)
            // The status is written by name so that valueOf can restore it, which means renaming a
            // constant breaks reading older parcels.
            writeString(summaryStatusId.name)
            writeString(expiryDate)
            writeInt(summarization.size)
            summarization.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Transcript> = object : Parcelable.Creator<Transcript> {
            override fun createFromParcel(source: Parcel): Transcript = Transcript(source)
            override fun newArray(size: Int): Array<Transcript?> = arrayOfNulls(size)
        }
    }
}

val Transcript.isSummarized: Boolean
    get() = summaryStatusId == SummaryStatus.SUMMARIZED
