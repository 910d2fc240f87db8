/*
 * Stores whether the network gate is on in private shared preferences. These are held by a
 * singleton that initialize must set up before any write.
 */
package com.welrafen.ads.debug

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

object NetworkGateSettings {
    private const val PREF_NAME = "network_gate_settings"
    private const val KEY_NETWORK_GATE_ENABLED = "network_gate_enabled"

    private var preferences: SharedPreferences? = null

    /**
     * Initialize using the application Context
     */
    fun initialize(context: Context) {
        // Only the first call opens the preferences; later calls, even with another context, leave
        // them as they are.
        if (preferences == null) {
            preferences = context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        }
    }

    /**
     * Returns whether Network Gate is enabled.
     */
    fun isNetworkGateEnabled(): Boolean {
        // Reads default to true both before initialize and when no value was stored.
        return preferences?.getBoolean(KEY_NETWORK_GATE_ENABLED, true) ?: true
    }

    /**
     * Sets whether Network Gate is enabled.
     */
    fun setNetworkGateEnabled(enabled: Boolean) {
        // Writing before initialize throws instead of silently dropping the value.
        val prefs = preferences ?: throw UninitializedPropertyAccessException("lateinit property preferences has not been initialized")
        prefs.edit { putBoolean(KEY_NETWORK_GATE_ENABLED, enabled) }
    }
}
