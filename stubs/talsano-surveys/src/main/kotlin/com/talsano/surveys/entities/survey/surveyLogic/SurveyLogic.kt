// Stand-in for the survey SDK's display-logic operator (absent).
package com.talsano.surveys.entities.survey.surveyLogic

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SurveyLogicOperator {
    @SerialName("and") AND,
    @SerialName("or") OR,
}
