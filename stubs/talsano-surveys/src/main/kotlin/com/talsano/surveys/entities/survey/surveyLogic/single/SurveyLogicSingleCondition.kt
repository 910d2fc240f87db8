// Stand-in for the survey SDK's display-logic condition of this answer kind (absent).
package com.talsano.surveys.entities.survey.surveyLogic.single

import kotlinx.serialization.Serializable

@Serializable
enum class SurveyLogicSingleCondition { IS, IS_NOT }
