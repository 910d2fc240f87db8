/*
 * Keeps one scheduled app-hide event as a JSON string plus a pending flag: saveHideEvent sets
 * both, reset removes both, and readers check the flag or fetch the string, which is null when
 * absent.
 */
package com.solraren.android.core.features.preferences

internal class AppHideEventPrefsHelper(
    private val preferencesStore: PreferencesStore
) {
    /**
     * Returns false when no event has been saved or after reset.
     */
    fun isHideEventPending(): Boolean =
        preferencesStore.getBoolean(PreferencesKey.IS_HIDE_EVENT_PENDING, false)

    fun reset() {
        preferencesStore.remove(
            PreferencesKey.SCHEDULED_APP_HIDE_EVENT,
            PreferencesKey.IS_HIDE_EVENT_PENDING
        )
    }

    fun saveHideEvent(serializedJson: String) {
        preferencesStore.putString(PreferencesKey.SCHEDULED_APP_HIDE_EVENT, serializedJson)
        preferencesStore.putBoolean(PreferencesKey.IS_HIDE_EVENT_PENDING, true)
    }

    fun serializedHideEvent(): String? =
        preferencesStore.getString(PreferencesKey.SCHEDULED_APP_HIDE_EVENT, null)
}
