/*
 * Picks which of three views the history screen shows.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxHistory

enum class HistoryStateFlow {
    NO_CONTENT,
    ERROR,
    CONTENT
}
