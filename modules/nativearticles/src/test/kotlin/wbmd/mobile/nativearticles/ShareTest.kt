/*
 * Checks sharing from the article screen. Tapping Share must start a system chooser whose wrapped
 * intent carries the article link. The app then picked, which arrives through
 * ShareChosenAppReceiver, must be reported exactly once as a SHARE analytics event.
 * RecordingAnalytics keeps only plain events and ignores lifecycle, survey and page-view calls.
 */
package wbmd.mobile.nativearticles

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import wbmd.mobile.nativearticles.api.handlers.ShareHandler
import wbmd.mobile.nativearticles.api.providers.AnalyticsProvider
import wbmd.mobile.nativearticles.api.receivers.ShareChosenAppReceiver
import wbmd.mobile.nativearticles.domain.analytics.ArticleAnalytics
import wbmd.mobile.nativearticles.data.model.ArticleAnalyticsEvent
import wbmd.mobile.nativearticles.data.model.ArticleAnalyticsPageViewEvent
import wbmd.mobile.nativearticles.domain.analytics.ArticleTalsanoEvent
import wbmd.mobile.nativearticles.presentation.activity.ArticleActivity

/** The host's analytics, as the app provides it: records the events the article sends. */
class RecordingAnalytics : AnalyticsProvider {
    val events = mutableListOf<ArticleAnalyticsEvent>()
    override fun onLifecycle(event: ArticleAnalytics.LifecycleEvent, screen: ArticleAnalytics.ScreenType, params: Map<String, String>?) = Unit
    override fun onSurveyForAction(event: ArticleTalsanoEvent) = Unit
    override fun send(event: ArticleAnalyticsEvent) { events += event }
    /**
     * Returns a fixed page-view id; no assertion reads it.
     */
    override fun send(pageView: ArticleAnalyticsPageViewEvent): String = "pvid"
    override fun sendSolraRenEvent(event: ArticleAnalyticsPageViewEvent) = Unit
}

@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class ShareTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun shareOpensTheChooserAndReportsTheChosenApp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val analytics = RecordingAnalytics()
        val server = initializeArticles(configure = {
            it.copy(shareHandler = object : ShareHandler {}, analyticsProvider = analytics)
        })
        server.putArticle(GUID, sampleArticle(), articleFields)

        ActivityScenario.launch<ArticleActivity>(launchIntent()).use {
            compose.awaitDescription("Share")
            compose.onNodeWithContentDescription("Share").performClick()
            // peekNextStartedActivity leaves the intent queued, so nextStartedActivity on the next
            // line still returns it.
            awaitCondition { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
            val chooser = shadowOf(app).nextStartedActivity
            // An ACTION_CHOOSER intent wraps the actual share intent in EXTRA_INTENT. That inner
            // intent's text must contain the article's path.
            val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("heart-health-$GUID"))

            // Calls the receiver directly with a chosen component, which is the form the system
            // delivers it in after the user picks an app.
            ShareChosenAppReceiver().onReceive(app, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.mail.app", "com.mail.app.Compose")))

            awaitCondition { analytics.events.contains(ArticleAnalyticsEvent.SHARE) }
            // Checking the count, not just the presence of the event, ensures the pick is reported
            // only once.
            assertEquals(1, analytics.events.count { it == ArticleAnalyticsEvent.SHARE })
        }
    }
}
