/*
 * Builds the agent service endpoint URLs from a base host picked by
 * ConversationalAISettings.apiEnvironment. The URL fields are fixed when the object is first used,
 * while getHostname re-reads the setting on each call, so the two can differ if the setting
 * changes later.
 */
package com.welrafen.conversationalaicore.utils

import com.welrafen.conversationalaicore.environments.ApiEnvironment

object URLManager {

    private val BASE_URL = getBaseUrlString()
    private val CONVERSATION_SERVICE_URL = "${BASE_URL}/api/v1/Agent"

    val START_CONVERSATION = "$CONVERSATION_SERVICE_URL/startConversation"
    val SEND_QUERY = "$CONVERSATION_SERVICE_URL/sendQuery"
    val REJOIN_CONVERSATION = "$CONVERSATION_SERVICE_URL/rejoinConversation"
    val LOG_CONVERSATION_EVENTS = "$CONVERSATION_SERVICE_URL/SendEvent"
    val FETCH_CONVERSATION_HISTORY = "$CONVERSATION_SERVICE_URL/conversation"

    /**
     * Environments other than PROD and DEV put their lowercased enum name in as a subdomain.
     */
    private fun getBaseUrlString(): String = when(ConversationalAISettings.apiEnvironment) {
        ApiEnvironment.PROD -> "https://conversationalapi.provider.example"
        ApiEnvironment.DEV -> "https://conversationalapi.devint.provider.example"
        else -> "https://conversationalapi.${ConversationalAISettings.apiEnvironment.name.lowercase()}.provider.example"
    }

    fun getHostname(): String = getBaseUrlString().removePrefix("https://")

}
