package wbmd.mobile.docscribe.ui.diagnostic.dxHome

// MVI: Models - Dx Home Action
// Event: UI to VM
enum class DxHomeAction {
    /**
     * Every entry needs a label in toUIText, whose when has no else.
     */
    HISTORY,
    CLEAR_ALL,
    SUGGEST_DIAGNOSIS,
    OVERRIDE_DIAGNOSIS,
    IMPORT_FROM_SCRIBE
}
