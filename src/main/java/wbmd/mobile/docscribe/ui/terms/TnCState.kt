/*
 * Holds the current checkbox tick and whether terms were already accepted on load.
 */
package wbmd.mobile.docscribe.ui.terms

data class TnCState(var isChecked:Boolean =false,var isAlreadyChecked: Boolean = false)
