/*
 * Callback interface for reacting to an expired session, held by ConversationalAISettings.
 */
package com.welrafen.conversationalaicore.utils

interface SessionAuthenticationDelegate {
    fun onSessionExpired()
}
