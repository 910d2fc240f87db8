/*
 * Carries an edited summary as a map of string keys to text, tied to a summary id, a transcript
 * and a patient name, as a Gson-mapped Parcelable. The map is written as its entry count followed
 * by alternating keys and values, and Creator reads it back in that order into an
 * insertion-ordered map.
 */
package wbmd.mobile.docscribe.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SummaryUpdate(
    @SerializedName("summaryId") var summaryId: String,
    @SerializedName("transcriptId") var transcriptId: Int,
    @SerializedName("patientName") var patientName: String,
    @SerializedName("summary") var summary: Map<String, String>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // Order must match createFromParcel, e.g. a two-entry map writes 2, key1, value1, key2,
        // value2 after the three scalar fields.
        parcel.writeString(summaryId)
        parcel.writeInt(transcriptId)
        parcel.writeString(patientName)
        parcel.writeInt(summary.size)
        summary.forEach { (t, u) ->
            parcel.writeString(t)
            parcel.writeString(u)
        }
    }

    class Creator : Parcelable.Creator<SummaryUpdate> {
        override fun createFromParcel(parcel: Parcel): SummaryUpdate {
            // !! throws NullPointerException if a null string was written for the id or patient
            // name.
            val summaryId = parcel.readString()!!
            val transcriptId = parcel.readInt()
            val patientName = parcel.readString()!!
            val mapSize = parcel.readInt()
            // Entries are stored as read, null keys or values included
            val summaryMap = LinkedHashMap<String?, String?>(mapSize)
            for (i in 0 until mapSize) {
                summaryMap[parcel.readString()] = parcel.readString()
            }
            @Suppress("UNCHECKED_CAST")
            return SummaryUpdate(summaryId, transcriptId, patientName, summaryMap as Map<String, String>)
        }

        override fun newArray(size: Int): Array<SummaryUpdate?> {
            return arrayOfNulls(size)
        }
    }

    companion object {


        @JvmField
        val CREATOR: Parcelable.Creator<SummaryUpdate> = Creator()
    }
}
