/*
 * Lists the keys for the settings store, and each key string equals the constant's name.
 */
package com.welrafen.conversationalaicore.datasource.preferences

enum class StorageKeys {
    CONVERSATION_USER_ID,
    CONVERSATION_ID,
    LAST_RECEIVED_MESSAGE_ID,
    CHAT_ACTIVITIES_TO_IGNORE,
    AGENT,
    AI_PROVIDER_NAME,
    MED_SESSION_COOKIE,
    COOKIE_UPDATED_AT;

    /**
     * Renaming a constant changes its stored key.
     */
    val key: String get() = name
}
