/*
 * Holds a page of Transcript results together with its Pagination. It is parceled as a count, then
 * each Transcript in turn, then the pagination last.
 */
package wbmd.mobile.docscribe.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.google.gson.annotations.SerializedName

data class TranscriptResponse(
    @SerializedName("result") val result: List<Transcript>,
    @SerializedName("pagination") val pagination: Pagination
) : Parcelable {
    /**
     * The reads must mirror writeToParcel: first the count, then that many Transcripts through
     * Transcript.CREATOR, and finally Pagination; for example, a count of 0 skips straight to
     * Pagination.
     */
    constructor(source: Parcel) : this(
        mutableListOf<Transcript>().apply {
            val size = source.readInt()
            repeat(size) { 
                add(Transcript.CREATOR.createFromParcel(source))
            }
        },
        parcelableCreator<Pagination>().createFromParcel(source)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(result.size)
            result.forEach { it.writeToParcel(dest, flags) }
            // Pagination goes after the list so that the constructor reaches it only once every
            // transcript has been consumed.
            pagination.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TranscriptResponse> = object : Parcelable.Creator<TranscriptResponse> {
            override fun createFromParcel(source: Parcel): TranscriptResponse = TranscriptResponse(source)
            override fun newArray(size: Int): Array<TranscriptResponse?> = arrayOfNulls(size)
        }
    }
}
