// Stand-in for the survey SDK's translations (absent): a translatable entity and the translations of an
// image and of a question's image.
package com.talsano.surveys.entities.survey.translations

import kotlinx.serialization.Serializable

interface Translatable<T, R> {
    fun translatedWith(translation: T?): R
}

@Serializable
data class ImageTranslation(val description: String? = null)

@Serializable
data class SurveyPointImageTranslation(val image: ImageTranslation? = null)
