package com.raltelor.android.activity.cme

import android.content.Context
import com.raltelor.android.activity.webviews.WebviewUtil
import com.raltelor.android.parser.model.Article

/**
 * Opens the CME screens, written from its callers. The CME SDK screens are not in the first
 * commit, so the article and the activity tracker open as web pages through [WebviewUtil], with
 * the analytics values the old CME article screen reported ("webview-launch" module, the link
 * [launchCMEArticle] is given and the channel, "education" by default).
 */
object CMEHelper {

    /** The activity tracker page, as CMETrackerActivity loads it. */
    private const val CME_TRACKER_URL = "https://www.raltelor.org/activitytracker"

    @JvmStatic
    fun launchCMETracker(context: Context) {
        WebviewUtil.launchPlainWebView(
            context, CME_TRACKER_URL, "CME Tracker", "webview-launch", "", "education", "", 0
        )
    }

    /**
     * Opens [article] (its link) as a CME activity. An article without a link opens nothing.
     * [launchedFromNavMenu], [isLaunchedFromRelatedArticle] and [coBranded] steer the SDK's
     * article screen; the web page has no use for them.
     */
    @JvmStatic
    fun launchCMEArticle(
        context: Context,
        article: Article,
        launchedFromNavMenu: Boolean = false,
        isLaunchedFromRelatedArticle: Boolean = false,
        coBranded: Boolean = false,
        channel: String = "education",
        module: String = "edu"
    ) {
        val link = article.mLink
        if (link.isNullOrEmpty()) return
        WebviewUtil.launchPlainWebView(
            context,
            link,
            article.mTitle.orEmpty(),
            "webview-launch",
            module,
            channel,
            article.mArticleId.orEmpty(),
            0,
            contentId = article.mArticleId
        )
    }
}
