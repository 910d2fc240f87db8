/*
 * Caches a feed card, a PDQ response and a recent thread in a Settings store, each as a JSON
 * string paired with a save time in epoch seconds kept under the same key plus "_ts". Each save
 * maps the domain object to its DTO, encodes it with the shared jsonConfig and passes it to save,
 * which writes the string and then the time from currentTimeProvider. Each read goes through
 * getCached, which returns null when nothing is stored, removes entries that are too old, and
 * decodes the rest back to domain form. Every removal deletes the value and its timestamp
 * together.
 */
package com.welrafen.conversationalaicore.aihub.cache

import com.russhwolf.settings.Settings
import com.welrafen.conversationalaicore.datasource.network.dto.AiHubPdqLatestResponse
import com.welrafen.conversationalaicore.datasource.network.dto.AiHubRecentThreadResponse
import com.welrafen.conversationalaicore.datasource.network.dto.CachedFeedCardDto
import com.welrafen.conversationalaicore.datasource.network.http.jsonConfig
import com.welrafen.conversationalaicore.datasource.provider.models.FeedCardItem
import com.welrafen.conversationalaicore.datasource.provider.models.PdqLatestResponse
import com.welrafen.conversationalaicore.datasource.provider.models.ThreadsResponse
import com.welrafen.conversationalaicore.datasource.provider.models.toCacheDto
import com.welrafen.conversationalaicore.datasource.provider.models.toDomain
import com.welrafen.conversationalaicore.datasource.provider.models.toDto
import com.welrafen.conversationalaicore.datasource.provider.models.toPdqLatestResponse
import com.welrafen.conversationalaicore.datasource.provider.models.toThreadItem
import com.welrafen.conversationalaicore.logging.CoreLogger
import kotlin.time.Clock

/**
 * Manages local caching of AiHub entity data using KMP Settings persistence.
 *
 * Each entity (Feed Card, PDQ, Recent Thread) is saved as a JSON string with a
 * timestamp in epoch seconds, and expired after [EXPIRY_SECONDS].
 */
class AiHubCacheManager(
    private val settings: Settings,
    private val currentTimeProvider: () -> Long = { Clock.System.now().epochSeconds }
) {

    companion object {
        private const val KEY_FEED_CARD = "ai_hub_cache_feed_card"
        private const val KEY_PDQ = "ai_hub_cache_pdq"
        private const val KEY_RECENT_THREAD = "ai_hub_cache_recent_thread"

        /**
         * Equals 259200 seconds, which isExpired compares against the entry's age in whole
         * seconds.
         */
        private const val EXPIRY_SECONDS = 72L * 60L * 60L // 72 hours
    }

    private val logClassName = this::class.simpleName

    // region Feed Card

    fun saveFeedCard(card: FeedCardItem) {
        val dto = card.toCacheDto()
        save(KEY_FEED_CARD, jsonConfig.encodeToString(CachedFeedCardDto.serializer(), dto))
    }

    fun getCachedFeedCard(): FeedCardItem? {
        return getCached(KEY_FEED_CARD) { json ->
            jsonConfig.decodeFromString(CachedFeedCardDto.serializer(), json).toDomain()
        }
    }

    // endregion

    // region PDQ

    fun savePdqItem(item: PdqLatestResponse) {
        save(KEY_PDQ, jsonConfig.encodeToString(AiHubPdqLatestResponse.serializer(), item.toDto()))
    }

    fun getCachedPdqItem(): PdqLatestResponse? {
        return getCached(KEY_PDQ) { json ->
            jsonConfig.decodeFromString(AiHubPdqLatestResponse.serializer(), json).toPdqLatestResponse()
        }
    }

    // endregion

    // region Recent Thread

    fun saveRecentThread(item: ThreadsResponse.ThreadItem) {
        save(KEY_RECENT_THREAD, jsonConfig.encodeToString(AiHubRecentThreadResponse.serializer(), item.toDto()))
    }

    fun getCachedRecentThread(): ThreadsResponse.ThreadItem? {
        return getCached(KEY_RECENT_THREAD) { json ->
            jsonConfig.decodeFromString(AiHubRecentThreadResponse.serializer(), json).toThreadItem()
        }
    }

    fun clearRecentThread() {
        settings.remove(KEY_RECENT_THREAD)
        settings.remove(timestampKey(KEY_RECENT_THREAD))
    }

    // Goes through getCachedRecentThread, so an expired or undecodable entry is already removed
    // before the comparison. With nothing cached, null never equals threadId, and nothing is
    // cleared.
    fun clearRecentThreadIfMatches(threadId: String) {
        if (getCachedRecentThread()?.threadId == threadId) {
            clearRecentThread()
        }
    }

    // endregion

    // region General

    fun clearAll() {
        // Each of the three values is removed along with its timestamp key, so no orphaned
        // timestamps remain.
        settings.remove(KEY_FEED_CARD)
        settings.remove(timestampKey(KEY_FEED_CARD))
        settings.remove(KEY_PDQ)
        settings.remove(timestampKey(KEY_PDQ))
        settings.remove(KEY_RECENT_THREAD)
        settings.remove(timestampKey(KEY_RECENT_THREAD))
    }

    // endregion

    // region Private helpers

    private fun save(key: String, json: String) {
        // The value and its timestamp share one base key, which is how getCached and the clear
        // methods find the pair.
        settings.putString(key, json)
        settings.putLong(timestampKey(key), currentTimeProvider())
    }

    // Expiry is checked before decoding, so a stale entry is removed without being parsed. A
    // decoding exception logs the key and also removes the pair, so a corrupt value is reported
    // only once and later reads return null.
    private fun <T> getCached(key: String, deserialize: (String) -> T?): T? {
        val json = settings.getStringOrNull(key) ?: return null
        // A missing timestamp reads as 0, so with the default clock the value counts as saved at
        // epoch zero and is dropped as expired.
        if (isExpired(settings.getLong(timestampKey(key), 0))) {
            settings.remove(key)
            settings.remove(timestampKey(key))
            return null
        }
        return try {
            deserialize(json)
        } catch (e: Exception) {
            CoreLogger.log("Failed to deserialize cache for $key: ${e.message}", logClassName!!)
            settings.remove(key)
            settings.remove(timestampKey(key))
            null
        }
    }

    private fun isExpired(savedAtSeconds: Long): Boolean {
        val currentSeconds = currentTimeProvider()
        // The comparison is strict: an entry saved at 1000 is still valid at 260200 (age 259200)
        // and expires at 260201. A clock that moves backwards gives a negative age, which is never
        // expired.
        return (currentSeconds - savedAtSeconds) > EXPIRY_SECONDS
    }

    // For example, ai_hub_cache_pdq becomes ai_hub_cache_pdq_ts.
    private fun timestampKey(key: String) = "${key}_ts"

    // endregion
}
