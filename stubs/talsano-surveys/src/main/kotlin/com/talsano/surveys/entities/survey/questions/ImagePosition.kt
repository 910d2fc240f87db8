// Stand-in for the survey SDK's question image position (absent).
package com.talsano.surveys.entities.survey.questions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ImagePosition {
    @SerialName("top") TOP,
    @SerialName("bottom") BOTTOM,
}
