/*
 * Contract for sending analytics events and page views to a tracker.
 */
package wbmd.mobile.dialer.delegates

interface AnalyticsDelegate {
    fun send(event: AnalyticsEvent)

    fun send(pageView: AnalyticsPageView)
}
