/*
 * Forwards native article analytics from the article library to several app services. Page views
 * go to the Omniture helper, which returns a page view id, and SolraRen screen views get a cleaned
 * page URL. Talsano survey actions go to TalsanoHelper, and article lifecycle events become daily
 * events through AnalyticsEventsHandler. A page view with a non-empty module value first marks a
 * deferred Omniture action and then sends the page view call. The Context is looked up lazily from
 * the dependency map, so only the lifecycle path needs it to be registered.
 */
package com.raltelor.android.article

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.analytics.AnalyticsEventsHandler
import com.raltelor.android.solraren.SolraRenManager
import com.raltelor.android.talsano.TalsanoHelper
import com.raltelor.android.util.DependencyInjector
import wbmd.mobile.nativearticles.api.providers.AnalyticsProvider
import wbmd.mobile.nativearticles.data.model.ArticleAnalyticsEvent
import wbmd.mobile.nativearticles.data.model.ArticleAnalyticsPageViewEvent
import wbmd.mobile.nativearticles.domain.analytics.ArticleAnalytics
import wbmd.mobile.nativearticles.domain.analytics.ArticleTalsanoEvent

/**
 * Maps article analytics to Omniture, SolraRen, Talsano and daily event calls.
 *
 * - [ArticleAnalytics.LifecycleEvent.ON_APPEAR] for ARTICLE screen logs the "news_viewed" daily event.
 * - Native article success / error / fallback events for ARTICLE screen are routed as daily events.
 * - [ArticleTalsanoEvent] invokes the matching Talsano event.
 */
class ArticleAnalyticsProvider : AnalyticsProvider {

    /**
     * The lookup key is the simple class name "Context". This runs on first access only, which is
     * in onLifecycle. It throws IllegalStateException if the map has no entry for that key or the
     * entry is not a Context.
     */
    private val context: Context by lazy {
        val name = Context::class.java.simpleName
        DependencyInjector.dependencyMap[name] as? Context
            ?: throw IllegalStateException("No provider registered for type $name")
    }

    internal fun shouldMarkDeferredAction(pageView: ArticleAnalyticsPageViewEvent): Boolean {
        // An empty module value means no deferred action is marked.
        return pageView.getModuleValue().isNotEmpty()
    }

    private fun sendOmnitureDeferredActionEvent(pageView: ArticleAnalyticsPageViewEvent) {
        RaltelorOmnitureHelper().markDeferredOmnitureAction(
            pageView.getModuleValue(),
            pageView.getLinkValue(),
            pageView.extraParams,
        )
    }

    override fun send(pageView: ArticleAnalyticsPageViewEvent): String {
        // removePrefix strips only one leading slash, so "/news/a" becomes "news/a" and a name
        // without a slash is unchanged.
        val pageName = pageView.pageName.removePrefix("/")

        // The deferred action is marked before the page view call, so both use the same module,
        // link and extra params.
        if (shouldMarkDeferredAction(pageView)) {
            sendOmnitureDeferredActionEvent(pageView)
        }
        val omnitureHelper = RaltelorOmnitureHelper()
        // The value returned here is passed back to the article library as the page view id.
        val pvidNumber = omnitureHelper.sendPageViewCall(
            pageView.channelValue,
            pageName,
            null,
            null,
            null,
            pageView.extraParams,
            pageView.pvid,
        )

        // Returns the page view id from the Omniture call.
        return pvidNumber
    }

    override fun send(event: ArticleAnalyticsEvent) {

        // A new helper instance is created for each action event, as it is in send(pageView).
        RaltelorOmnitureHelper().sendActionCall(
            event.getModuleValue(),
            event.getLinkValue(),
            event.channelValue,
            event.extraParams,
        )
    }

    override fun sendSolraRenEvent(event: ArticleAnalyticsPageViewEvent) {
        val pageUrl = event.pageUrl
        val builder = Uri.parse(pageUrl).buildUpon()
        builder.clearQuery()
        val pageName = builder.build().toString()
        val urlToSend = pageName.substringAfter("//www.")
        SolraRenManager.sendScreenViewWithPageName(
            urlToSend,
            SolraRenManager.getCustomVariables("News article"),
        )
    }

    override fun onSurveyForAction(event: ArticleTalsanoEvent) {
        Log.d("support_scribe", "open survey with action ${event.eventName}")
        TalsanoHelper.invokeEvent(
            event.eventName,
        )
    }

    override fun onLifecycle(
        event: ArticleAnalytics.LifecycleEvent,
        screen: ArticleAnalytics.ScreenType,
        params: Map<String, String>?,
    ) {
        Log.d("support_scribe", "Article lifecycle event: $event, params: $params")

        // Only the ARTICLE screen produces events. ON_APPEAR logs "news_viewed" directly and
        // yields null, so it is not routed a second time below.
        val eventName: String? = when (screen) {
            ArticleAnalytics.ScreenType.ARTICLE -> when (event) {
                ArticleAnalytics.LifecycleEvent.ON_APPEAR -> {
                    AnalyticsEventsHandler.logDailyEvent(context, "news_viewed")
                    null
                }
                ArticleAnalytics.LifecycleEvent.NATIVE_ARTICLE_SUCCESS -> "native_article_success"
                ArticleAnalytics.LifecycleEvent.NATIVE_ARTICLE_ERROR -> "native_article_error"
                ArticleAnalytics.LifecycleEvent.NATIVE_ARTICLE_FALLBACK -> "native_article_fallback"
                else -> null
            }
            else -> null
        }

        if (eventName != null) {
            // If params is null, an empty Bundle is sent.
            AnalyticsEventsHandler.routeDailyEventWithBundle(context, eventName, params.toBundle)
        }
    }
}

/**
 * Copies each entry into a new Bundle as a String extra. A null map gives an empty Bundle, and
 * every read of this property builds a fresh Bundle.
 */
internal val Map<String, String>?.toBundle: Bundle
    get() {
        val bundle = Bundle()
        this?.forEach { (key, value) ->
            bundle.putString(key, value)
        }

        return bundle
    }
