// Stand-in for the survey SDK's display-logic decoder (absent): picks the display logic's class by its
// answer type.
package com.talsano.surveys.infrastructure.serialization

import com.talsano.surveys.entities.survey.SurveyAnswerType
import com.talsano.surveys.entities.survey.surveyLogic.display.DateDisplayLogic
import com.talsano.surveys.entities.survey.surveyLogic.display.DisplayLogic
import com.talsano.surveys.entities.survey.surveyLogic.display.FormDisplayLogic
import com.talsano.surveys.entities.survey.surveyLogic.display.MatrixDisplayLogic
import com.talsano.surveys.entities.survey.surveyLogic.display.MultipleChoiceDisplayLogic
import com.talsano.surveys.entities.survey.surveyLogic.display.RangeDisplayLogic
import com.talsano.surveys.entities.survey.surveyLogic.display.SingleChoiceDisplayLogic
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object DisplayLogicSerializer : JsonContentPolymorphicSerializer<DisplayLogic>(DisplayLogic::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<DisplayLogic> {
        val name = element.jsonObject["answer_type"]?.jsonPrimitive?.content
        return when (SurveyAnswerType.values().firstOrNull { it.serialName() == name }) {
            SurveyAnswerType.SINGLE -> SingleChoiceDisplayLogic.serializer()
            SurveyAnswerType.MULTIPLE -> MultipleChoiceDisplayLogic.serializer()
            SurveyAnswerType.DATE -> DateDisplayLogic.serializer()
            SurveyAnswerType.FORM -> FormDisplayLogic.serializer()
            SurveyAnswerType.MATRIX -> MatrixDisplayLogic.serializer()
            else -> RangeDisplayLogic.serializer()
        }
    }

    private fun SurveyAnswerType.serialName() = SurveyAnswerType.serializer().descriptor.getElementName(ordinal)
}
