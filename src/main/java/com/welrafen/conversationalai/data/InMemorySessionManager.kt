/*
 * Holds a session flag and two screen drafts in process memory only; invalidateSession clears the
 * flag and both drafts.
 */
package com.welrafen.conversationalai.data

object InMemorySessionManager  {
    internal var isUserSessionActive = false
    internal var draftInputHomeScreen = ""
    internal var draftInputChatScreen = ""

    fun invalidateSession() {
        isUserSessionActive = false
        invalidateDraftInputs()
    }

    fun invalidateDraftInputs() {
        draftInputHomeScreen = ""
        draftInputChatScreen = ""
    }
}
