/*
 * Names which of three display modes the possible-conditions screen is in.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxPossibleConditions

enum class DxPossibleConditionsFlow {
    CONTENT,
    ERROR,
    SUGGESTING_CONDITIONS
}
