/*
 * Lists five template interactions, including hold press and cancel hold.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.template

enum class TemplateAction {
    ADD, EDIT, DELETE, HOLD_PRESS, CANCEL_HOLD
}
