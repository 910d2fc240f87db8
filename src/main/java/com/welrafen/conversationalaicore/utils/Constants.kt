/*
 * Gathers request header names, an error code, default values and the path used to generate auth
 * tokens for the selected AI provider.
 */
package com.welrafen.conversationalaicore.utils

import com.welrafen.conversationalaicore.datasource.AIProviderType

object Constants {
    object Headers {
        const val KEY_X_USER_GUID = "X-User-Guid"
        const val KEY_X_CORRELATION_ID = "X-Correlation-ID"
        const val KEY_MED_SESSION_COOKIE = "med_session"
        const val KEY_X_CLIENT_OS_VERSION = "X-Client-OS-Version"
        const val KEY_X_CLIENT_APP_VERSION = "X-Client-App-Version"
        const val KEY_X_CLIENT_PLATFORM = "X-Client-Platform"
        const val KEY_X_COOKIE_UPDATED_AT = "X-Cookie-Updated-At"
    }

    object Errors {
        const val INVALID_SESSION = "invalid_session"
    }

    object AuthUrl {
        fun generateTokenEndpoint(): String {
            // A provider whose providerVersion equals LANGGRAPH's gets the answer-engine path.
            // Every other provider gets the conversational path with DIFY's version.
            return if (ConversationalAISettings.currentAIProvider.providerVersion == AIProviderType.LANGGRAPH.providerVersion)
                "/answerengine/api/${AIProviderType.LANGGRAPH.providerVersion}/Auth/tokens/generate"
            else
                "/conversationalapi/api/${AIProviderType.DIFY.providerVersion}/Auth/tokens/generate"
        }
    }

    const val MESSAGE_CHANNEL = "Mobile App"
    /**
     * Written as the session cookie when the user logs out.
     */
    const val DEFAULT_COOKIE_VALUE = "AISearch"
    const val DEFAULT_WATERMARK = "-"
}
