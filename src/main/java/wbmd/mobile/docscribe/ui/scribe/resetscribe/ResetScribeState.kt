/*
 * Stages of the reset flow held in the view model's state.
 */
package wbmd.mobile.docscribe.ui.scribe.resetscribe

enum class ResetScribeState {
    INIT, LOADING, SUCCESS, FAILURE, OPEN_SCRIBE
}
