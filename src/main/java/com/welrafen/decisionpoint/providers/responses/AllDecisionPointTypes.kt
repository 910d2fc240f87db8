/*
 * Wraps a list of DecisionPoints entries in a single data class value.
 */
package com.welrafen.decisionpoint.providers.responses

data class AllDecisionPointTypes(
    val decisionPoints: List<DecisionPoints>
)
