/*
 * Carries one profession with its specialties. Gson maps it by the serialized field names, and it
 * can be written to and rebuilt from a Parcel.
 */
package com.beltenex.raltelor.live.explorelivevents.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ProfessionSpecialtyFilter(
    @SerializedName("profession")
    val profession: String? = null,
    @SerializedName("specialty")
    val specialty: List<String>? = null
): Parcelable {

    /**
     * Writes profession and then specialty; createFromParcel must read them in this same order or
     * the fields shift.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(profession)
        parcel.writeStringList(specialty)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProfessionSpecialtyFilter> {
        override fun createFromParcel(parcel: Parcel): ProfessionSpecialtyFilter {
            // createStringArrayList gives null when writeStringList wrote null, so a null
            // specialty list stays null.
            return ProfessionSpecialtyFilter(parcel.readString(), parcel.createStringArrayList())
        }

        override fun newArray(size: Int): Array<ProfessionSpecialtyFilter?> {
            return arrayOfNulls(size)
        }
    }

}
