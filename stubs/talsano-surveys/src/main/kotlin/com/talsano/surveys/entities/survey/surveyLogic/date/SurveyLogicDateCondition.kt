// Stand-in for the survey SDK's display-logic condition of this answer kind (absent).
package com.talsano.surveys.entities.survey.surveyLogic.date

import kotlinx.serialization.Serializable

@Serializable
enum class SurveyLogicDateCondition { IS, IS_BEFORE, IS_AFTER, IS_BETWEEN }
