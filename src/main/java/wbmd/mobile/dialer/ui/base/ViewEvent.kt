/*
 * Declares shared UI events: a page-loaded flag and a back event without parameters.
 */
package wbmd.mobile.dialer.ui.base

interface ViewEvent{
    data class OnPageLoaded(val didLoaded: Boolean) : ViewEvent
    data object OnBack : ViewEvent
}
