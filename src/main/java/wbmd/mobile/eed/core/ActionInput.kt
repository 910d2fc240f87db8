/*
 * Enumerates the kinds of user input a view reports: tap, scroll or none.
 */
package wbmd.mobile.eed.core

enum class ActionInput : EEDAction {
    TAP, SCROLL, NONE
}
