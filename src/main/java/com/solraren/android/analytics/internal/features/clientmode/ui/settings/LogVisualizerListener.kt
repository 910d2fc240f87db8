/*
 * Handles the log visualizer switch: stores the checked state under LOCAL_LOG_VISUALIZER_MODE,
 * then passes it with the given view to the panel's setLogVisualizerEnabled.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.settings

import android.view.View
import com.solraren.android.core.features.preferences.PreferencesKey

internal class LogVisualizerListener(
    private val panel: SettingsPanel,
    private val view: View,
): (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        panel.settingsViewModel.preferencesStore.putBoolean(PreferencesKey.LOCAL_LOG_VISUALIZER_MODE, checked)
        panel.setLogVisualizerEnabled(view, checked)
    }
}
