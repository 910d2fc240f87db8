/*
 * Holds an image's url and optional description, serializable with kotlinx and passable through an
 * Android Parcel, and can produce a translated copy from an ImageTranslation.
 */
package com.talsano.surveys.entities.survey.questions

import android.os.Parcel
import android.os.Parcelable
import com.talsano.surveys.entities.survey.translations.ImageTranslation
import com.talsano.surveys.entities.survey.translations.Translatable
import com.talsano.surveys.utils.extensions.ifNullOrBlankNullable
import kotlinx.serialization.Serializable

@Serializable
data class Image(
    val url: String,
    val description: String?,
) : Parcelable, Translatable<ImageTranslation, Image> {
    override fun translatedWith(translation: ImageTranslation?) = copy(
        description = translation?.description.ifNullOrBlankNullable(description)
    )

    override fun describeContents(): Int = 0

    /**
     * Writes url then description, and createFromParcel must read them back in that same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(url)
            writeString(description)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Image> = object : Parcelable.Creator<Image> {
            // Reads the fields in write order; url is asserted non-null because writeToParcel
            // always writes the non-null url first.
            override fun createFromParcel(parcel: Parcel) = Image(
                parcel.readString()!!,
                parcel.readString()
            )

            override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
        }
    }
}
