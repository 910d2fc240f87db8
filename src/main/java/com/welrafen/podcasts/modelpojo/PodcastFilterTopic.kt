/*
 * Carries a filter topic with a mutable selection flag and writes it to a Parcel so it can pass
 * between Android components.
 */
package com.welrafen.podcasts.modelpojo

import android.os.Parcel
import android.os.Parcelable

data class PodcastFilterTopic(
    val id: String,
    val title: String?,
    var isSelected: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        // The flag is stored as 1 or 0, and any nonzero int reads back as selected.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PodcastFilterTopic> {
        override fun createFromParcel(parcel: Parcel): PodcastFilterTopic {
            // Fields are read back in the order they were written (id, title, flag); a null id
            // makes the non-null assertion throw.
            return PodcastFilterTopic(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PodcastFilterTopic?> {
            return arrayOfNulls(size)
        }
    }
}
