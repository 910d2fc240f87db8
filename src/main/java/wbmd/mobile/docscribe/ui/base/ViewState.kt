package wbmd.mobile.docscribe.ui.base

import wbmd.mobile.docscribe.model.AlertState

/*
 * Base interface for the state held by view models
 */

interface ViewState {
    val alertState: AlertState
    /**
     * Nullable and mutable, unlike alertState, so it can stay unset.
     */
    var networkAvailable: Boolean?
}
