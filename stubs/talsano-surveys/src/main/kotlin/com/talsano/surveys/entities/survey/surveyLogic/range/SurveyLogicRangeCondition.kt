// Stand-in for the survey SDK's display-logic condition of this answer kind (absent).
package com.talsano.surveys.entities.survey.surveyLogic.range

import kotlinx.serialization.Serializable

@Serializable
enum class SurveyLogicRangeCondition { EQUAL, NOT_EQUAL, BETWEEN, LESS_THAN, GREATER_THAN }
