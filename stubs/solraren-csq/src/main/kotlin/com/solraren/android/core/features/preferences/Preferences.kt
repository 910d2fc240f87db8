// Stand-in for the analytics SDK's preferences (absent): the keys the fragment names, kept in
// SharedPreferences.
package com.solraren.android.core.features.preferences

import android.content.SharedPreferences

enum class PreferencesKey {
    DEVELOPER_OVERLAY_DETECTION,
    CLIENT_MODE_SCREENGRAPH_OPTIMIZATION_MODE,
    CLIENT_MODE_LONG_SNAPSHOT_SCROLL_DELAY_MILLISECONDS,
    SCHEDULED_APP_HIDE_EVENT,
    IS_HIDE_EVENT_PENDING,
    LOCAL_SESSION_REPLAY_MODE,
    LOCAL_LOG_VISUALIZER_MODE,
}

class PreferencesStore(private val preferences: SharedPreferences) {
    fun getBoolean(key: PreferencesKey, default: Boolean) = preferences.getBoolean(key.name, default)
    fun getInt(key: PreferencesKey, default: Int) = preferences.getInt(key.name, default)
    fun getString(key: PreferencesKey, default: String?) = preferences.getString(key.name, default)
    fun putBoolean(key: PreferencesKey, value: Boolean) = preferences.edit().putBoolean(key.name, value).apply()
    fun putInt(key: PreferencesKey, value: Int) = preferences.edit().putInt(key.name, value).apply()
    fun putString(key: PreferencesKey, value: String) = preferences.edit().putString(key.name, value).apply()
    fun remove(vararg keys: PreferencesKey) = preferences.edit().apply { keys.forEach { remove(it.name) } }.apply()
}
