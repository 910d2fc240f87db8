/*
 * Defines where article analytics are sent: screen lifecycle events, survey triggers, click events
 * and page views, with page views also sendable through a second, separate method.
 */
package wbmd.mobile.nativearticles.api.providers

import wbmd.mobile.nativearticles.data.model.ArticleAnalyticsEvent
import wbmd.mobile.nativearticles.data.model.ArticleAnalyticsPageViewEvent
import wbmd.mobile.nativearticles.domain.analytics.ArticleAnalytics
import wbmd.mobile.nativearticles.domain.analytics.ArticleTalsanoEvent

interface AnalyticsProvider {

    fun onLifecycle(
        event: ArticleAnalytics.LifecycleEvent,
        screen: ArticleAnalytics.ScreenType,
        params: Map<String, String>? = null
    )

    fun onSurveyForAction(event: ArticleTalsanoEvent)

    fun send(event: ArticleAnalyticsEvent)
    /**
     * Unlike the click-event overload, this page-view overload returns a String to the caller.
     */
    fun send(pageView: ArticleAnalyticsPageViewEvent): String

    fun sendSolraRenEvent(event: ArticleAnalyticsPageViewEvent)
}
