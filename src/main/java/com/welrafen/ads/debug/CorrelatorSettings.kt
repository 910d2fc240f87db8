package com.welrafen.ads.debug

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * Manages persistence of Ad Correlator configuration.
 * Allows enabling/disabling the "same correlator" feature at runtime.
 */
object CorrelatorSettings {

	private const val PREF_NAME = "correlator_settings"
	private const val KEY_SAME_CORRELATOR_ENABLED = "same_correlator_enabled"

	private var preferences: SharedPreferences? = null

	/**
	 * Initialize using the application Context
	 */
	fun initialize(context: Context) {
		// Only the first call binds preferences. The application context keeps the object from
		// holding an Activity.
		if (preferences == null) {
			preferences = context.applicationContext
				.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
		}
	}

	/**
	 * Returns true if "same correlator" mode is enabled.
	 * Defaults to true when not set or not yet initialized.
	 */
	fun isSameCorrelatorEnabled(): Boolean {
		// Before initialize, reads return the default true.
		return preferences?.getBoolean(KEY_SAME_CORRELATOR_ENABLED, true) ?: true
	}

	/**
	 * Sets whether "same correlator" mode is enabled.
	 */
	fun setSameCorrelatorEnabled(enabled: Boolean) {
		// Before initialize, this write is silently dropped.
		preferences?.edit {
			putBoolean(KEY_SAME_CORRELATOR_ENABLED, enabled)
		}
	}
}
