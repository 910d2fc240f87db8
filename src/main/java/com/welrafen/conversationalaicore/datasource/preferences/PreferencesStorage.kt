/*
 * Declares persisted chat state: message and conversation ids, agent, provider, ignored
 * activities, user id, and a session cookie with its update time, plus a reset.
 */
package com.welrafen.conversationalaicore.datasource.preferences

internal interface PreferencesStorage {
    fun getLastReceivedMessageId(): String?
    fun setLastReceivedMessageId(value: String?)
    fun getConversationId(): String?
    fun setConversationId(value: String?)
    fun getAgent(): String?
    fun setAgent(value: String?)
    fun getAiProviderName(): String
    fun setAiProviderName(value: String)
    /**
     * The getter never returns null, even though the setter accepts null.
     */
    fun getChatActivitiesToIgnore(): String
    fun setChatActivitiesToIgnore(value: String?)
    fun getUserId(): String?
    fun setUserId(value: String?)
    fun getMedSessionCookie(): String
    fun setMedSessionCookie(value: String)
    fun getCookieUpdatedAt(): String
    fun setCookieUpdatedAt(value: String)
    fun cleanStorage()
}
