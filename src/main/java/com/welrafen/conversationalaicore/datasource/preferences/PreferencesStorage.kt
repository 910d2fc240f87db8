package com.welrafen.conversationalaicore.datasource.preferences

/**
 * Every field is a String, including cookieUpdatedAt, so callers parse any timestamp themselves.
 */
internal interface PreferencesStorage {
    var lastReceivedMessageId: String
    var conversationId: String
    var agent: String
    var aiProviderName: String
    var chatActivitiesToIgnore: String
    var userId: String
    var medSessionCookie: String
    var cookieUpdatedAt: String
    fun cleanStorage()
}
