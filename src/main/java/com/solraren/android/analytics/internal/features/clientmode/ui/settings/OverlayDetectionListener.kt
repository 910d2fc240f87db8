/*
 * Stores each change of the overlay detection switch under DEVELOPER_OVERLAY_DETECTION, the
 * preference OverlayDetectionController reads in applyDetectionState.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.settings

import com.solraren.android.core.features.preferences.PreferencesKey

internal class OverlayDetectionListener(
    private val panel: SettingsPanel,
) : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        panel.settingsViewModel.preferencesStore.putBoolean(PreferencesKey.DEVELOPER_OVERLAY_DETECTION, checked)
    }
}
