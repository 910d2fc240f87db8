/*
 * Serializable event-trigger condition that pairs a list of count values with an operator.
 */
package com.talsano.surveys.entities.survey

import kotlinx.serialization.Serializable

@Serializable
data class EventTriggerOccurrenceCountSettings(
    val value: List<Long>,
    val operator: EventTriggerOccurrenceCountOperator,
)
