/*
 * Carries the user and app details an AI search session needs and lets Android pass them between
 * components as a Parcelable, writing and reading the nine fields as strings in one fixed order.
 */
package com.welrafen.conversationalai.data

import android.os.Parcel
import android.os.Parcelable

data class AiSearchUserConfig (
    val regId: String,
    val profession:String,
    val professionId:String,
    val specialty:String,
    val specialtyId:String,
    val countryCode: String,
    val appVersion: String,
    val medSessionCookie:String?,
    val cookieUpdatedAt:String?

):Parcelable{
    /**
     * Reads fields in the same order writeToParcel writes them; the first seven are non-null
     * asserted, so a null there throws, while the last two may be null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
        parcel.readString()!!, parcel.readString(), parcel.readString())


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(regId)
        dest.writeString(profession)
        dest.writeString(professionId)
        dest.writeString(specialty)
        dest.writeString(specialtyId)
        dest.writeString(countryCode)
        dest.writeString(appVersion)
        dest.writeString(medSessionCookie)
        dest.writeString(cookieUpdatedAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AiSearchUserConfig> {
        override fun createFromParcel(parcel: Parcel): AiSearchUserConfig =AiSearchUserConfig(parcel)
        override fun newArray(size: Int): Array<AiSearchUserConfig?> = arrayOfNulls(size)
    }

}
