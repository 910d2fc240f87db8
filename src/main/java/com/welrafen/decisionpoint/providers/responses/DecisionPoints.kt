/*
 * Groups a title and its Data entries with a DecisionPointType that, unlike the other fields, can
 * be reassigned.
 */
package com.welrafen.decisionpoint.providers.responses

import com.welrafen.decisionpoint.domain.enums.DecisionPointType

data class DecisionPoints(
    val title: String,
    val data: List<Data>,
    var type: DecisionPointType
)
