/*
 * Holds the fields of a sponsored episode ad and moves them across Android Parcel boundaries with
 * hand-written serialization. writeToParcel writes ten strings, then a presence flag and a body
 * for each analytics object, then audioId. CREATOR.createFromParcel reads them back in exactly
 * that order, so any added, removed or reordered field must change both methods together.
 */
package com.welrafen.ads.nativecustomformat.model

import android.os.Parcel
import android.os.Parcelable
import com.welrafen.ads.analytics.WBMDAdsAnalyticsEventData

/**
 * All properties are mutable and nullable with null defaults, so an empty instance can be built
 * and filled in later.
 */
data class SponsoredEpisodeModel(
    var jobCode: String? = null,
    var audioURL: String? = null,
    var title: String? = null,
    var subtitle: String? = null,
    var posterImage: String? = null,
    var piLinkText1: String? = null,
    var piLinkURL1: String? = null,
    var piLinkText2: String? = null,
    var piLinkURL2: String? = null,
    var adLabel: String? = null,
    var additionalLink1Data: WBMDAdsAnalyticsEventData? = null,
    var additionalLink2Data: WBMDAdsAnalyticsEventData? = null,
    var audioId: String? = null
) : Parcelable {
    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(jobCode)
        dest.writeString(audioURL)
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(posterImage)
        dest.writeString(piLinkText1)
        dest.writeString(piLinkURL1)
        dest.writeString(piLinkText2)
        dest.writeString(piLinkURL2)
        dest.writeString(adLabel)
        // For WBMDAdsAnalyticsEventData which is Parcelable, write a flag for null and the object itself
        dest.writeInt(if (additionalLink1Data == null) 0 else 1)
        // The body is written only when the flag is 1. createFromParcel reads the flag first and
        // builds no object on 0, which keeps the reads and writes aligned.
        additionalLink1Data?.writeToParcel(dest, flags)
        dest.writeInt(if (additionalLink2Data == null) 0 else 1)
        additionalLink2Data?.writeToParcel(dest, flags)
        // audioId comes last, so reading it correctly depends on both optional objects having been
        // consumed according to their flags.
        dest.writeString(audioId)
    }
    /**
     * Named CREATOR so the Android framework finds it as this class's Parcelable creator.
     */
    companion object CREATOR : Parcelable.Creator<SponsoredEpisodeModel> {
        override fun createFromParcel(parcel: Parcel): SponsoredEpisodeModel {
            return SponsoredEpisodeModel(
                jobCode = parcel.readString(),
                audioURL = parcel.readString(),
                title = parcel.readString(),
                subtitle = parcel.readString(),
                posterImage = parcel.readString(),
                piLinkText1 = parcel.readString(),
                piLinkURL1 = parcel.readString(),
                piLinkText2 = parcel.readString(),
                piLinkURL2 = parcel.readString(),
                adLabel = parcel.readString(),
                additionalLink1Data =
                    if (parcel.readInt() == 0) null
                    else kotlinx.parcelize.parcelableCreator<WBMDAdsAnalyticsEventData>().createFromParcel(parcel),
                additionalLink2Data =
                    if (parcel.readInt() == 0) null
                    else kotlinx.parcelize.parcelableCreator<WBMDAdsAnalyticsEventData>().createFromParcel(parcel),
                audioId = parcel.readString()
            )
        }
        /**
         * Allocates a null-filled array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<SponsoredEpisodeModel?> {
            return arrayOfNulls(size)
        }
    }
}
