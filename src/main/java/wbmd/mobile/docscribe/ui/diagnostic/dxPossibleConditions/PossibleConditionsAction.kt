/*
 * Lists the four actions the possible-conditions screen can offer.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxPossibleConditions

enum class PossibleConditionsAction {
    EDIT,
    CLOSE,
    RETRY,
    BACK_TO_HOME,
}
