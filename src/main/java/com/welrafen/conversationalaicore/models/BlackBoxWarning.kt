/*
 * Describes one warning; every field has a default, so it can be built without arguments.
 */
package com.welrafen.conversationalaicore.models

data class BlackBoxWarning(
    val warningId: String = "",
    val title: String = "",
    val severity: String = "",
    val bodyHtml: String = "",
    val source : MonographSource = MonographSource(),
)
