/*
 * Holds a speciality description, speciality id and email, where the first two map from the JSON
 * keys hpdesc and hpid and email has no SerializedName. All three are parceled as strings.
 */
package wbmd.mobile.docscribe.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserProfile(
    @SerializedName("hpdesc") val speciality: String,
    @SerializedName("hpid") val specialityId: String,
    val email: String
) : Parcelable {
    /**
     * Reads the three strings in the order that writeToParcel writes them; if any of them is null,
     * !! throws.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(speciality)
            writeString(specialityId)
            writeString(email)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserProfile> = object : Parcelable.Creator<UserProfile> {
            override fun createFromParcel(source: Parcel): UserProfile = UserProfile(source)
            override fun newArray(size: Int): Array<UserProfile?> = arrayOfNulls(size)
        }
    }
}
