package com.welrafen.decisionpoint.domain.decisionpoints

/** One specialty's decision guide as the hub lists it (from the bundled catalogue). */
data class DecisionPoint(
    val title: String,
    val descriptiveText: String,
    val clipArt: String,
    val rootPath: String
)
