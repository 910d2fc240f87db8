/*
 * Stores each new scroll delay value as an int under
 * CLIENT_MODE_LONG_SNAPSHOT_SCROLL_DELAY_MILLISECONDS in the panel's view model preferences store.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.settings

import com.solraren.android.core.features.preferences.PreferencesKey

internal class ScrollDelayListener(
    private val panel: SettingsPanel,
) : (Int) -> Unit {

    override fun invoke(newValue: Int) {
        panel.settingsViewModel.preferencesStore.putInt(PreferencesKey.CLIENT_MODE_LONG_SNAPSHOT_SCROLL_DELAY_MILLISECONDS, newValue)
    }
}
