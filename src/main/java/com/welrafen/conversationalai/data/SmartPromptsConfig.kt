/*
 * Carries an article's identifiers, title and URL between Android components as a Parcelable,
 * writing four strings whose order createFromParcel must read back identically.
 */
package com.welrafen.conversationalai.data

import android.os.Parcel
import android.os.Parcelable

data class SmartPromptsConfig(
    val articleGuid: String,
    val articleTitle: String,
    val contentTypeGuid: String,
    val articleUrl : String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Swapping the order here or in createFromParcel silently exchanges field values.
        parcel.writeString(articleGuid)
        parcel.writeString(articleTitle)
        parcel.writeString(contentTypeGuid)
        parcel.writeString(articleUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SmartPromptsConfig> {
        override fun createFromParcel(parcel: Parcel): SmartPromptsConfig {
            // Each read asserts non-null, so a short or malformed parcel throws instead of
            // yielding defaults.
            return SmartPromptsConfig(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SmartPromptsConfig?> {
            return arrayOfNulls(size)
        }
    }
}
