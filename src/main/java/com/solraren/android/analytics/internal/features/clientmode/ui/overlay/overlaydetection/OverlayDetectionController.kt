/*
 * Keeps an OverlayDetectionView in step with the overlay detection preference, checking it at
 * construction and on each applyDetectionState call.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.overlaydetection

import android.content.Context
import com.solraren.android.core.features.preferences.PreferencesKey
import com.solraren.android.core.features.preferences.PreferencesStore

/**
 * Creates or drops the OverlayDetectionView depending on whether
 * detection mode is enabled.
 */
internal class OverlayDetectionController(
    private val context: Context,
    private val preferencesStore: PreferencesStore,
    private val model: OverlayDetectionModel
) {
    private var overlayView: OverlayDetectionView? = null

    /**
     * Starts false, so a preference that is off at construction changes nothing and no view is
     * created.
     */
    private var enabled = false

    init {
        applyDetectionState()
    }

    fun applyDetectionState() {
        val markDetectionEnabled = preferencesStore.getBoolean(PreferencesKey.DEVELOPER_OVERLAY_DETECTION, false)
        // Acts only when the stored value differs from the last one seen; repeated calls with an
        // unchanged preference leave the current view as it is.
        if (markDetectionEnabled != enabled) {
            enabled = markDetectionEnabled

            if (enabled) {
                if (overlayView == null) {
                    overlayView = OverlayDetectionView(context, model)
                }
            } else {
                // Cancelling the pending clear and dropping the model's reference stop later
                // postInvalidate calls from reaching the dropped view.
                model.debouncer.cancel()
                model.overlayView = null
                overlayView = null
            }
        }
    }
}
