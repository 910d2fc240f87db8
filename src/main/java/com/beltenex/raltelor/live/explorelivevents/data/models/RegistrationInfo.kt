/*
 * Holds the result returned by getRegistrationInfo: status, redirect URL, error details and a
 * forced-redirect flag. Gson maps it by the serialized field names, and it round-trips through a
 * Parcel.
 */
package com.beltenex.raltelor.live.explorelivevents.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RegistrationInfo(

    @SerializedName("redirectionUrl")
    val redirectionUrl: String? = null,

    @SerializedName("registrationStatus")
    val registrationStatus: Boolean = false,

    @SerializedName("errorCode")
    val errorCode: String?,

    @SerializedName("errorMessage")
    val errorMessage: String?,

    @SerializedName("useForceRedirectionURL")
    val useForceRedirectionURL: Boolean = false


) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(redirectionUrl)
        // Each Boolean is stored as an Int, 1 for true and 0 for false, and createFromParcel reads
        // any nonzero value as true.
        dest.writeInt(if (registrationStatus) 1 else 0)
        dest.writeString(errorCode)
        dest.writeString(errorMessage)
        dest.writeInt(if (useForceRedirectionURL) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RegistrationInfo> {
        override fun createFromParcel(parcel: Parcel): RegistrationInfo {
            // Arguments follow the write order exactly: URL, status, error code, error message,
            // then the forced-redirect flag.
            return RegistrationInfo(
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<RegistrationInfo?> {
            return arrayOfNulls(size)
        }
    }

}
