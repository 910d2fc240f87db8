/*
 * Carries an episode contributor's nullable name and description across a Parcel. writeToParcel
 * and createFromParcel must handle the two strings in the same order, name first, or the fields
 * swap.
 */
package com.welrafen.podcasts.database

import android.os.Parcel
import android.os.Parcelable

data class PodcastEpisodeContributor(
    val displayName: String?,
    val description: String?
) : Parcelable {

    override fun describeContents(): Int {
        // No file descriptors are written, so no content flags are reported.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(displayName)
            writeString(description)
        }
    }

    class Creator : Parcelable.Creator<PodcastEpisodeContributor> {
        override fun createFromParcel(parcel: Parcel) =
            PodcastEpisodeContributor(parcel.readString(), parcel.readString())
        override fun newArray(size: Int) : Array<PodcastEpisodeContributor?>
            = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PodcastEpisodeContributor> = Creator()
    }
}
