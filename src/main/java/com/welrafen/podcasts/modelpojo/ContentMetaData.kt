/*
 * Carries thirteen optional string fields and lets Android pass them through a Parcel;
 * writeToParcel and createFromParcel must handle them in the same order, because a Parcel stores
 * values by position, not by field name.
 */
package com.welrafen.podcasts.modelpojo

import android.os.Parcel
import android.os.Parcelable

data class ContentMetaData(
    val supporter: String? = null,
    val projectId: String? = null,
    val contentTypeId: String? = null,
    val product: String? = null,
    val productId: String? = null,
    val promoActivityId: String? = null,
    val articleId: String? = null,
    val episodeTitle: String? = null,
    val videoName: String? = null,
    val videoNameId: String? = null,
    val toolin: String? = null,
    val leadConceptId: String? = null,
    val leadSpecialtyId: String? = null
) : Parcelable {

    /**
     * Writes each field in constructor order, so adding or reordering a field here without the
     * same change in createFromParcel shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(supporter)
        parcel.writeString(projectId)
        parcel.writeString(contentTypeId)
        parcel.writeString(product)
        parcel.writeString(productId)
        parcel.writeString(promoActivityId)
        parcel.writeString(articleId)
        parcel.writeString(episodeTitle)
        parcel.writeString(videoName)
        parcel.writeString(videoNameId)
        parcel.writeString(toolin)
        parcel.writeString(leadConceptId)
        parcel.writeString(leadSpecialtyId)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework finds it as the static creator field when it rebuilds
     * this object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ContentMetaData> {
        /**
         * Reads the strings by position, so the thirteenth read fills leadSpecialtyId, and a null
         * that was written comes back as null.
         */
        override fun createFromParcel(parcel: Parcel): ContentMetaData {
            return ContentMetaData(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns an all-null array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<ContentMetaData?> {
            return arrayOfNulls(size)
        }
    }
}
