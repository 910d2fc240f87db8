/*
 * Survey card settings; text fields and position default to null.
 */
package com.welrafen.conversationalaicore.datasource.provider.models

data class SurveyCardConfig(
    val type: String? = null,
    val enabled: Boolean = false,
    val uri: String? = null,
    val category: String? = null,
    val title: String? = null,
    val body: String? = null,
    val cta: String? = null,
    val position: Int? = null
)
