/*
 * Stores conversation and session values as strings in a key-value Settings store, with one getter
 * and setter pair per StorageKeys entry. The store is built from the supplied provider only on
 * first access. Nullable setters delete the key on null, and several getters return a default
 * instead of null when the key is absent. cleanStorage clears the session keys but keeps the AI
 * provider name.
 */
package com.welrafen.conversationalaicore.datasource.preferences

import com.russhwolf.settings.Settings

/**
 * Implementation of PreferencesStorage using multiplatform-settings.
 */
class PreferencesStorageImpl(
    settingsProvider: () -> Settings = ::createSettings // passing this function, Settings() is not created unless used.
) : PreferencesStorage {
    /**
     * Kotlin's default lazy is synchronized, so the provider runs at most once, even if two
     * threads touch settings first at the same moment.
     */
    private val settings: Settings by lazy(settingsProvider)

    override fun getConversationId(): String? {
        return settings.getStringOrNull(StorageKeys.CONVERSATION_ID.key)
    }

    override fun setConversationId(value: String?) {
        // Removing the key on null makes the next getConversationId return null rather than a
        // stale id; the other nullable setters follow the same rule.
        if (value == null) {
            settings.remove(StorageKeys.CONVERSATION_ID.key)
        } else {
            settings.putString(StorageKeys.CONVERSATION_ID.key, value)
        }
    }

    override fun getAgent(): String? {
        return settings.getStringOrNull(StorageKeys.AGENT.key)
    }

    override fun setAgent(value: String?) {
        if (value == null) {
            settings.remove(StorageKeys.AGENT.key)
        } else {
            settings.putString(StorageKeys.AGENT.key, value)
        }
    }

    override fun getUserId(): String? {
        return settings.getStringOrNull(StorageKeys.CONVERSATION_USER_ID.key)
    }

    override fun setUserId(value: String?) {
        if (value == null) {
            settings.remove(StorageKeys.CONVERSATION_USER_ID.key)
        } else {
            settings.putString(StorageKeys.CONVERSATION_USER_ID.key, value)
        }
    }

    override fun getLastReceivedMessageId(): String? {
        return settings.getStringOrNull(StorageKeys.LAST_RECEIVED_MESSAGE_ID.key)
    }

    override fun setLastReceivedMessageId(value: String?) {
        if (value == null) {
            settings.remove(StorageKeys.LAST_RECEIVED_MESSAGE_ID.key)
        } else {
            settings.putString(StorageKeys.LAST_RECEIVED_MESSAGE_ID.key, value)
        }
    }

    override fun getChatActivitiesToIgnore(): String {
        // An absent key reads as an empty string, so callers never receive null here.
        return settings.getStringOrNull(StorageKeys.CHAT_ACTIVITIES_TO_IGNORE.key) ?: ""
    }

    override fun setChatActivitiesToIgnore(value: String?) {
        // Trimming happens before the null check, so only null deletes the key: "  " becomes ""
        // and is stored as an empty value.
        val trimmed = value?.trim()
        if (trimmed == null) {
            settings.remove(StorageKeys.CHAT_ACTIVITIES_TO_IGNORE.key)
        } else {
            settings.putString(StorageKeys.CHAT_ACTIVITIES_TO_IGNORE.key, trimmed)
        }
    }

    override fun getAiProviderName(): String {
        return settings.getStringOrNull(StorageKeys.AI_PROVIDER_NAME.key) ?: ""
    }

    override fun setAiProviderName(value: String) {
        // Surrounding whitespace is dropped, so " x " is stored as "x".
        settings.putString(StorageKeys.AI_PROVIDER_NAME.key, value.trim())
    }

    override fun getMedSessionCookie(): String {
        // "AISearch" is returned whenever the key is unset, including after cleanStorage removes
        // it.
        return settings.getStringOrNull(StorageKeys.MED_SESSION_COOKIE.key) ?: "AISearch"
    }

    override fun setMedSessionCookie(value: String) {
        settings.putString(StorageKeys.MED_SESSION_COOKIE.key, value)
    }

    override fun getCookieUpdatedAt(): String {
        return settings.getStringOrNull(StorageKeys.COOKIE_UPDATED_AT.key) ?: ""
    }

    override fun setCookieUpdatedAt(value: String) {
        settings.putString(StorageKeys.COOKIE_UPDATED_AT.key, value)
    }

    /**
     * AI_PROVIDER_NAME is not removed here, so the provider name survives a reset.
     */
    override fun cleanStorage() {
        settings.remove(StorageKeys.AGENT.key)
        settings.remove(StorageKeys.CONVERSATION_ID.key)
        settings.remove(StorageKeys.LAST_RECEIVED_MESSAGE_ID.key)
        settings.remove(StorageKeys.CHAT_ACTIVITIES_TO_IGNORE.key)
        settings.remove(StorageKeys.CONVERSATION_USER_ID.key)
        settings.remove(StorageKeys.MED_SESSION_COOKIE.key)
        settings.remove(StorageKeys.COOKIE_UPDATED_AT.key)
    }
}
