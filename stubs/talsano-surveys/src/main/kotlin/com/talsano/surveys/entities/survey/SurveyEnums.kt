// Stand-in for the survey SDK's survey enums (absent): the answer types and the event-trigger operators
// the entity fragment names.
package com.talsano.surveys.entities.survey

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SurveyAnswerType {
    @SerialName("single") SINGLE,
    @SerialName("multiple") MULTIPLE,
    @SerialName("smiley_scale") SMILEY_SCALE,
    @SerialName("nps") NPS,
    @SerialName("numerical_scale") NUMERICAL_SCALE,
    @SerialName("date") DATE,
    @SerialName("form") FORM,
    @SerialName("matrix") MATRIX,
    @SerialName("text") TEXT,
}

@Serializable
enum class EventTriggerOccurrenceCountOperator {
    @SerialName("more_than") MORE_THAN,
    @SerialName("less_than") LESS_THAN,
    @SerialName("equal") EQUAL,
}

@Serializable
enum class EventTriggerOccurrenceTimeOperator {
    @SerialName("in_last") IN_LAST,
    @SerialName("not_in_last") NOT_IN_LAST,
    @SerialName("on_date") ON_DATE,
}
