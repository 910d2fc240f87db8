package com.raltelor.android.contenttracking

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.raltelor.android.RaltelorApplication
import kotlin.jvm.JvmStatic

/**
 * Singleton that tracks how many pieces of content the user has opened.
 * The count is persisted so it survives app restarts.
 *
 * Usage:
 *   - Call [incrementCount] each time the user opens content.
 *   - Use [contentReadCountParam] to retrieve a map suitable for sending as analytics params.
 *   - Call [reset] to clear the count.
 */
class ContentReadCounterManager private constructor() : ContentReadCountable {

    private val prefs: SharedPreferences by lazy {
        RaltelorApplication.get()
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    init {
        // Writes an explicit zero only when the key is absent, so an existing stored count
        // survives restarts.
        if (!prefs.contains(KEY_CONTENT_READ_COUNT)) {
            reset()
        }
    }

    /**
     * The edit block uses apply(), so a new value is readable at once while the disk write happens
     * asynchronously.
     */
    override var contentReadCount: Int
        get() = prefs.getInt(KEY_CONTENT_READ_COUNT, DEFAULT_VALUE)
        set(value) = prefs.edit { putInt(KEY_CONTENT_READ_COUNT, value) }

    override fun incrementCount() {
        // Reads the stored value and writes it back plus one, e.g. 4 becomes 5.
        contentReadCount += 1
    }

    /** Returns the current count as a map suitable for passing as analytics event params. */
    override val contentReadCountParam: Map<String, String?>
        get() = mapOf("iaf" to contentReadCount.toString())

    override fun reset() {
        contentReadCount = 0
    }

    /** Kotlin helper to fetch the current count. Mirrors Java getContentReadCount(). */
    fun retrieveContentReadCount(): Int {
        return contentReadCount
    }

    companion object {
        private const val PREFS_NAME = "content_read_counter_prefs"
        private const val KEY_CONTENT_READ_COUNT = "content_read_count"
        private const val DEFAULT_VALUE = 0

        @Volatile
        private var instance: ContentReadCounterManager? = null

        @JvmStatic
        val shared: ContentReadCounterManager
            get() = instance ?: synchronized(this) {
                instance ?: ContentReadCounterManager().also { instance = it }
            }
    }
}
