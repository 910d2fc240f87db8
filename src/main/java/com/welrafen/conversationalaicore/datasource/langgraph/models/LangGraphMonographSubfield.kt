/*
 * Decodes one subfield from JSON, with its HTML body and an optional nested
 * LangGraphMonographSource; every property is nullable and defaults to null.
 */
package com.welrafen.conversationalaicore.datasource.langgraph.models

import kotlinx.serialization.Serializable

@Serializable
data class LangGraphMonographSubfield(
    val id: String? = null,
    val title: String? = null,
    val population: String? = null,
    val html: String? = null,
    val source: LangGraphMonographSource? = null
)
