/*
 * Shared base for display rules. It is sealed, so every subclass is in this module, and JSON goes
 * through DisplayLogicSerializer while each subclass does its own parcelling.
 */
package com.talsano.surveys.entities.survey.surveyLogic.display

import android.os.Parcelable
import com.talsano.surveys.entities.survey.SurveyAnswerType
import com.talsano.surveys.entities.survey.surveyLogic.SurveyLogicOperator
import com.talsano.surveys.infrastructure.serialization.DisplayLogicSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DisplayLogicSerializer::class)
public sealed class DisplayLogic : Parcelable {

    abstract val pointId: Long

    abstract val answerType: SurveyAnswerType

    abstract val groupOperator: SurveyLogicOperator
}
