/*
 * Handles the local session replay switch: stores each new checked state under
 * LOCAL_SESSION_REPLAY_MODE in the settings view model's preferences store.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.settings

import com.solraren.android.core.features.preferences.PreferencesKey

internal class LocalSessionReplayListener(
    private val panel: SettingsPanel,
): (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        panel.settingsViewModel.preferencesStore.putBoolean(PreferencesKey.LOCAL_SESSION_REPLAY_MODE, checked)
    }
}
