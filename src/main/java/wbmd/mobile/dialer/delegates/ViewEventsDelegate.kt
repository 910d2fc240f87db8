/*
 * Callback reporting whether a dialer view expanded or collapsed.
 */
package wbmd.mobile.dialer.delegates

interface ViewEventsDelegate {
    fun onExpand(didExpand: Boolean)
}
