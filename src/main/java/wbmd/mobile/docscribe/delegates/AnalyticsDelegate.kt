/*
 * Contract for sending analytics events and page views to host handlers.
 */
package wbmd.mobile.docscribe.delegates

interface AnalyticsDelegate {
    fun send(event: AnalyticsEvent)
    fun send(pageView: AnalyticsPageView)
    fun sendSolraRenEvent(event: AnalyticsEvent)
}
