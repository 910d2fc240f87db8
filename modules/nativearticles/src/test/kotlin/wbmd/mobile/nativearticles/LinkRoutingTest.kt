/*
 * Sends links of several kinds to the module's URL navigation handler. Each test checks the
 * returned NavigationResult and, where an activity is started, the intent that the activity
 * records. Robolectric's package manager resolves no apps by default, so installApp registers one
 * for an intent whenever a test needs a target that resolves.
 */
package wbmd.mobile.nativearticles

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import wbmd.mobile.nativearticles.domain.navigation.NavigationResult
import wbmd.mobile.nativearticles.presentation.activity.ArticleActivity

@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class LinkRoutingTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** Links are opened from the article screen, so with an Activity context. */
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Registers a resolver entry for exactly this intent. Without it, the phone-app lookup finds
     * nothing, which is the case the second test relies on.
     */
    private fun installApp(intent: Intent) {
        shadowOf(app.packageManager).addResolveInfoForIntent(intent, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "some.app"; name = "some.app.Main" }
        })
    }

    @Test
    fun telephoneLinkOpensThePhoneApp() {
        initializeArticles()
        installApp(Intent(Intent.ACTION_VIEW, Uri.parse("tel:5551234")))

        val result = ArticleModule.getUrlNavigationHandler().handleUrl(activity, "tel:5551234")

        assertEquals(NavigationResult.Handled, result)
        // The started intent carries the tel link unchanged as its data.
        assertEquals("tel:5551234", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun telephoneLinkWithoutAPhoneAppIsAnError() {
        initializeArticles()

        val result = ArticleModule.getUrlNavigationHandler().handleUrl(activity, "tel:5551234")

        // With no app installed, the handler returns an Error carrying this message instead of
        // starting anything.
        assertEquals("No phone app found", (result as NavigationResult.Error).error)
    }

    @Test
    fun articleLinkOnTheActiveHostOpensTheNativeArticle() {
        initializeArticles(configure = { it.copy(baseDomain = "articles.test") })
        val link = "https://www.articles.test/viewarticle/kidney-care-def98765xyz"

        val result = ArticleModule.getUrlNavigationHandler().handleUrl(activity, link)

        assertEquals(NavigationResult.Handled, result)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ArticleActivity::class.java.name, started.component?.className)
        // The link is passed through unchanged in EXTRA_URL.
        assertEquals(link, started.getStringExtra(ArticleActivity.EXTRA_URL))
    }

    @Test
    fun adRefreshLinkLoadsItsHttpsAddressInTheWebView() {
        initializeArticles()

        val result = ArticleModule.getUrlNavigationHandler().handleUrl(activity, "adrefresh://ads.articles.test/adrefresh/slot-1")

        assertEquals(NavigationResult.LoadInWebView("https://ads.articles.test/adrefresh/slot-1"), result)
    }
}
