/*
 * Holds a header, text and deep link string that Android components can pass to each other through
 * a Parcel, with CREATOR as the hook the platform calls to rebuild an instance.
 */
package com.raltelor.android.ads.sharethrough

import android.os.Parcel
import android.os.Parcelable

class SharethroughFallback(
    var header: String? = "",

    var text: String? = "",

    var deepLink: String? = "",
) : Parcelable {

    /**
     * Reads must stay in the order header, text, deepLink to match writeToParcel, or values land
     * in the wrong fields without any error.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(header)
        parcel.writeString(text)
        parcel.writeString(deepLink)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SharethroughFallback> {
            override fun createFromParcel(parcel: Parcel): SharethroughFallback {
                return SharethroughFallback(parcel)
            }

            override fun newArray(size: Int): Array<SharethroughFallback?> {
                return arrayOfNulls(size)
            }
        }
    }
}
