/*
 * Holds five non-null text fields for one entry of a DecisionPoints list.
 */
package com.welrafen.decisionpoint.providers.responses

data class Data(
    val descriptiveText: String,
    val clipArt: String,
    val rootPath: String,
    val headImage: String,
    val pathName: String
)
