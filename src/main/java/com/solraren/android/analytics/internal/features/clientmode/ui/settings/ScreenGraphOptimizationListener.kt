/*
 * Stores each change of the screen graph optimization switch as a boolean under
 * CLIENT_MODE_SCREENGRAPH_OPTIMIZATION_MODE in the panel's preferences store.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.settings

import com.solraren.android.core.features.preferences.PreferencesKey

internal class ScreenGraphOptimizationListener(
    private val panel: SettingsPanel
) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        panel.settingsViewModel.preferencesStore.putBoolean(PreferencesKey.CLIENT_MODE_SCREENGRAPH_OPTIMIZATION_MODE, isChecked)
    }
}
