/*
 * Holds the terms checkbox state; both flags default to false.
 */
package wbmd.mobile.docscribe.ui.scribe.terms

data class TnCState(
    var isChecked: Boolean = false,
    var isAlreadyChecked: Boolean = false
)
