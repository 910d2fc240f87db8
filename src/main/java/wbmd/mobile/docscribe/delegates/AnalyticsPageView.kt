/*
 * Page-view identifiers; the link value is the page string unchanged.
 */
package wbmd.mobile.docscribe.delegates

enum class AnalyticsPageView(val page: String) {
    SCRIBE("ai-scribe");

    fun getLinkValue() = page
}
