/*
 * Pairs a section id with its name, mapped by Gson from id and name and passed as a Parcelable;
 * SummaryTemplate writes and reads its sections through these methods.
 */
package wbmd.mobile.docscribe.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TemplateSection(
    @SerializedName("id") val sectionId: Int,
    @SerializedName("name") val sectionName: String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // Id then name; createFromParcel reads them in this order, and its !! throws if the name
        // was written as null.
        parcel.writeInt(sectionId)
        parcel.writeString(sectionName)
    }

    class Creator : Parcelable.Creator<TemplateSection> {
        override fun createFromParcel(parcel: Parcel): TemplateSection {
            return TemplateSection(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TemplateSection?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TemplateSection> = Creator()
    }
}
