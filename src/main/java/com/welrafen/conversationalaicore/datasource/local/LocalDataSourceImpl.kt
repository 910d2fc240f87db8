/*
 * Implements LocalDataSource by reading and writing every property through the PreferencesStorage
 * taken from ConversationalAISettings, so the object keeps no state of its own and each read goes
 * to storage. The ignored activity ids live in one comma-separated string. Adding or removing an
 * id re-reads that string into a set, changes the set and writes the whole string back.
 */
package com.welrafen.conversationalaicore.datasource.local

import com.welrafen.conversationalaicore.generateUniqueId
import com.welrafen.conversationalaicore.datasource.preferences.PreferencesStorage
import com.welrafen.conversationalaicore.utils.ConversationalAISettings

internal class LocalDataSourceImpl : LocalDataSource {

    private val preferences: PreferencesStorage = ConversationalAISettings.preferencesStorage

    override var conversationId: String?
        get() = preferences.getConversationId()
        set(value) {
            preferences.setConversationId(value)
        }

    /**
     * Created lazily: the first read with no stored id generates one and saves it, so later reads
     * return that same stored id.
     */
    override val userId: String
        get() {
            var uniqueId = preferences.getUserId()
            if (uniqueId == null) {
                uniqueId = generateUniqueId()
                preferences.setUserId(uniqueId)
            }
            return uniqueId
        }

    /**
     * Reads as "-" when no id has been stored yet.
     */
    override var lastReceivedMessageId: String
        get() = preferences.getLastReceivedMessageId() ?: "-"
        set(value) {
            preferences.setLastReceivedMessageId(value)
        }

    override var agent: String?
        get() = preferences.getAgent()
        set(value) {
            preferences.setAgent(value)
        }

    // Ignored activity ids are stored as a single comma-separated string
    override val chatActivitiesToIgnore: Set<String>
        get() {
            // A stored empty string splits into one empty element, which the filter drops, so
            // after clearIgnoredChatActivities this returns an empty set; elements are kept
            // untrimmed.
            val activities = preferences.getChatActivitiesToIgnore()?.split(",")
            return activities?.filter { it.trim().isNotEmpty() }?.toSet() ?: emptySet()
        }

    override var aiProviderName: String
        get() = preferences.getAiProviderName()
        set(value) {
            preferences.setAiProviderName(value)
        }

    override fun resetConversationId() {
        preferences.setConversationId(null)
    }

    override fun ignoreChatActivity(activityId: String) {
        // Blank or whitespace-only ids are skipped, so they never enter the stored string.
        if (activityId.trim().isEmpty()) {
            return
        }

        // The set removes duplicates, so ignoring "a" twice stores "a" once.
        val newList = chatActivitiesToIgnore.toMutableSet().apply {
            add(activityId)
        }
        preferences.setChatActivitiesToIgnore(newList.joinToString(separator = ","))
    }

    override fun ignoreChatActivities(activityIds: List<String>?) {
        // A null list does nothing; otherwise each id goes through ignoreChatActivity, which
        // rewrites storage once per id.
        activityIds ?: return
        activityIds.forEach { ignoreChatActivity(it) }
    }

    override fun clearIgnoredChatActivities() {
        preferences.setChatActivitiesToIgnore("")
    }

    override fun removeChatActivityFromIgnoredSet(activityId: String) {
        val newList = chatActivitiesToIgnore.toMutableSet().apply {
            remove(activityId)
        }
        // Removing an id that is absent still writes the same contents back.
        preferences.setChatActivitiesToIgnore(newList.joinToString(separator = ","))
    }

    override fun isChatActivityIgnored(activityId: String?): Boolean {
        val sessionIgnoredActivityIds = chatActivitiesToIgnore
        // Stored ids are trimmed before comparison, so a stored " a" matches "a"; a null
        // activityId never matches.
        if (sessionIgnoredActivityIds.any { it.trim() == activityId }) {
            return true
        }

        return false
    }

    override fun cleanStorage() {
        preferences.cleanStorage()
    }
}
