/*
 * The single dialer page view, whose link value is its page name.
 */
package wbmd.mobile.dialer.delegates

enum class AnalyticsPageView(val page: String) {
    DIALER(page = "dialer");
    val linkValue :String get() = page
}
