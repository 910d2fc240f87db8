/*
 * Holds a contributor's optional display name and description, and makes them Parcelable by
 * writing and reading the two strings in the same order.
 */
package com.welrafen.podcasts.modelpojo

import android.os.Parcel
import android.os.Parcelable

data class ContributorsItem(
    val displayName: String? = null,
    val description: String? = null
) : Parcelable {

    /**
     * displayName must stay first here and in createFromParcel, because swapping the order on only
     * one side swaps the two values after a round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayName)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContributorsItem> {
        override fun createFromParcel(parcel: Parcel): ContributorsItem {
            return ContributorsItem(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ContributorsItem?> {
            return arrayOfNulls(size)
        }
    }
}
