package com.raltelor.android.onboarding.ui.base

import android.content.Context

/**
 * Base contract for view-to-model intents (user interactions or lifecycle changes).
 */
interface ViewEvent {
    /**
     * Signals that the current UI wants to navigate back to the previous screen.
     */
    data object OnBack : ViewEvent
    /**
     * Carries a Context alongside the load flag, so handlers receive both together.
     */
    data class OnPageLoaded(val context: Context, val didLoaded: Boolean) : ViewEvent
}
