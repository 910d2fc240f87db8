/*
 * Immutable snapshot of the reset screen state, copied with a new status on each change.
 */
package wbmd.mobile.docscribe.ui.scribe.resetscribe

data class ResetScribeStateModel(
    val status: ResetScribeState
)
