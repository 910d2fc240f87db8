/*
 * Models an immutable page-view analytics event. The private constructor means instances come only
 * from the three preset values or from factories that copy an existing event and replace a few
 * fields. A caller starts from a preset or articleView, then adds URL, name, pvid and extras
 * through withContext, withPageName or withSuffix.
 */
package wbmd.mobile.nativearticles.data.model

import android.net.Uri

class ArticleAnalyticsPageViewEvent private constructor(
    private val module: String,
    private val pagination: String,
    private val link: String = "",
    private val suffix: String? = null,
    val pageUrl: String = "",
    val pageName: String = "",
    val pvid: String = "",
    val extraParams: Map<String, String>? = null
) {

    companion object {

        /**
         * A null module or link becomes an empty string, and pagination is fixed at "0".
         */
        fun articleView(module: String?, link: String?) =
            ArticleAnalyticsPageViewEvent(module ?: "", "0", link ?: "")

        /**
         * Unlike withPageName, this also replaces pvid and extraParams, resetting them to "" and
         * null when they are omitted.
         */
        fun withContext(
            pageView: ArticleAnalyticsPageViewEvent,
            pageUrl: String,
            pageName: String,
            pvid: String = "",
            extraParams: Map<String, String>? = null
        ) = ArticleAnalyticsPageViewEvent(
            pageView.module, pageView.pagination, pageView.link, pageView.suffix,
            pageUrl, pageName, pvid, extraParams
        )

        fun withPageName(
            pageView: ArticleAnalyticsPageViewEvent,
            pageName: String,
            pageUrl: String
        ) = ArticleAnalyticsPageViewEvent(
            pageView.module, pageView.pagination, pageView.link, pageView.suffix,
            pageUrl, pageName,
            pageView.pvid,
            pageView.extraParams
        )

        fun withSuffix(pageView: ArticleAnalyticsPageViewEvent, suffix: String) =
            ArticleAnalyticsPageViewEvent(
                pageView.module, pageView.pagination, pageView.link, suffix,
                pageView.pageUrl, pageView.pageName,
                pageView.pvid,
                pageView.extraParams
            )

        val ARTICLE_VIEW = ArticleAnalyticsPageViewEvent(module = "", pagination = "0")
        val SCROLL_DOWN = ArticleAnalyticsPageViewEvent(module = "ar-scrdn", pagination = "")
        val SCROLL_UP = ArticleAnalyticsPageViewEvent(module = "ar-scrup", pagination = "")

    }

    val channelValue
        get() = "news and perspectives"

    fun getModuleValue() = module

    /**
     * An empty pagination falls back to the suffix, so SCROLL_DOWN with suffix "50" reports "50".
     * ARTICLE_VIEW and articleView events keep "0".
     */
    fun getPaginationValue() = pagination.ifEmpty { suffix ?: "" }

    fun getLinkValue() = link.ifEmpty { suffix ?: "" }

    fun getPvidValue() = pvid

    /**
     * Removes only the query string through Uri, keeping the scheme, host, path and fragment.
     */
    val normalizedPageUrl: String
        get() = Uri.parse(pageUrl).buildUpon().clearQuery().build().toString()

    fun getSolraRenScreenName() = pageName.ifEmpty { normalizedPageUrl.substringAfter("//www.") }
}
