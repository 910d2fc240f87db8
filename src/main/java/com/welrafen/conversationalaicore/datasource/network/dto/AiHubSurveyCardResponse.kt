package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.Serializable

/**
 * The survey card entry of the host's remote config (ConversationalAISettings.aiFeedCardsJson).
 */
@Serializable
data class AiHubSurveyCardResponse(
    val type: String? = null,
    val enabled: Boolean? = null,
    val uri: String? = null,
    val category: String? = null,
    val title: String? = null,
    val body: String? = null,
    val cta: String? = null,
    val position: Int? = null
)
