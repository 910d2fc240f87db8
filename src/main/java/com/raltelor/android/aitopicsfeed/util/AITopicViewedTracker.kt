package com.raltelor.android.aitopicsfeed.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Tracks which AI Topics cards the user has viewed.
 * Resets automatically when a new feed is fetched (different createdDate).
 */
class AITopicViewedTracker(context: Context) {

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Marks a topic as viewed.
     */
    fun markViewed(userTopicId: Long) {
        // Copies the stored set, because a set returned by getStringSet must not be modified in
        // place.
        val viewedIds = getViewedIds().toMutableSet()
        viewedIds.add(userTopicId.toString())
        prefs.edit().putStringSet(KEY_VIEWED_IDS, viewedIds).apply()
    }

    /**
     * Checks whether a topic has been viewed.
     */
    fun isViewed(userTopicId: Long): Boolean {
        // IDs are kept as strings because SharedPreferences only stores string sets.
        return getViewedIds().contains(userTopicId.toString())
    }

    /**
     * Clears the viewed set if the stored feed date differs from the given one,
     * meaning a new feed has been fetched.
     *
     * @param createdDate The `createdDate` string from the feed response.
     */
    fun clearIfNewFeed(createdDate: String) {
        val storedDate = prefs.getString(KEY_FEED_DATE, null)
        // With no stored date yet, any given date differs, so the first feed also clears.
        if (storedDate != createdDate) {
            // One edit applies the removal and the new date together.
            prefs.edit()
                .remove(KEY_VIEWED_IDS)
                .putString(KEY_FEED_DATE, createdDate)
                .apply()
        }
    }

    private fun getViewedIds(): Set<String> {
        return prefs.getStringSet(KEY_VIEWED_IDS, emptySet()) ?: emptySet()
    }

    companion object {
        private const val PREFS_NAME = "ai_topic_viewed"
        private const val KEY_VIEWED_IDS = "viewed_ids"
        private const val KEY_FEED_DATE = "feed_created_date"
    }
}
