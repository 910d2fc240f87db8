// Stand-in for the survey SDK's display-logic condition of this answer kind (absent).
package com.talsano.surveys.entities.survey.surveyLogic.multiple

import kotlinx.serialization.Serializable

@Serializable
enum class SurveyLogicMultipleCondition { CONTAINS_ANY, CONTAINS_ALL, CONTAINS_NONE }
