/*
 * Pairs an Image with an ImagePosition, read from the JSON key mobile_position, for serialization
 * and Parcels. Translation passes the translation's image part, or null when there is no
 * translation, to Image.translatedWith. Parceling writes the Image's fields inline, then the
 * position's enum name.
 */
package com.talsano.surveys.entities.survey.questions

import android.os.Parcel
import android.os.Parcelable
import com.talsano.surveys.entities.survey.translations.SurveyPointImageTranslation
import com.talsano.surveys.entities.survey.translations.Translatable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SurveyPointImage(
    val image: Image,
    @SerialName("mobile_position")
    val position: ImagePosition
) : Parcelable, Translatable<SurveyPointImageTranslation, SurveyPointImage> {
    override fun translatedWith(translation: SurveyPointImageTranslation?) = copy(
        image = image.translatedWith(translation?.image)
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // Image writes its fields straight into this same parcel with no length marker, so the
            // position string follows them directly.
            image.writeToParcel(this, flags)
            writeString(position.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SurveyPointImage> =
            object : Parcelable.Creator<SurveyPointImage> {
                override fun createFromParcel(parcel: Parcel) = SurveyPointImage(
                    Image.CREATOR.createFromParcel(parcel),
                    ImagePosition.valueOf(
                        parcel.readString()!!
                    )
                )

                override fun newArray(size: Int): Array<SurveyPointImage?> = arrayOfNulls(size)
            }
    }
}
