/*
 * Serializable event-trigger time condition: a nullable period in milliseconds (serialized under
 * "period"), a list of date strings and an operator.
 */
package com.talsano.surveys.entities.survey

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EventTriggerOccurrenceTimeSettings(
    @SerialName("period")
    val periodMs: Long?,
    val dates: List<String>,
    val operator: EventTriggerOccurrenceTimeOperator,
)
