package com.raltelor.android.news

import android.app.Application
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.Constants
import com.raltelor.android.R
import com.raltelor.android.Settings
import com.raltelor.android.activity.rss.RSSArticleActivity
import com.raltelor.android.allViews
import com.raltelor.android.idleUntil
import com.raltelor.android.installServedDatabase
import com.raltelor.android.startOldHome
import com.raltelor.android.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A news item of the old home's carousel (the feed stubs/content-server serves, as
 * RaltelorMainTest drives it) opens the news article page RSSArticleActivity on that article: the
 * carousel's header with its place among the carousel's articles, and the article's page on the site
 * (www.raltelor.com) in its web view, with the app's source tag and the carousel's referrer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class RSSArticleTest {

    @Test
    fun aCarouselNewsItemOpensItsArticlePage() {
        val server = installServedDatabase()
        val app = ApplicationProvider.getApplicationContext<Application>()
        Settings.singleton(app).saveSetting(Constants.getUserSpecialityIDKey(app), "3")
        val home = startOldHome()
        val rows = home.findViewById<RecyclerView>(R.id.homeRecyclerView)
        val title = "New Guidance on Statin Therapy"
        idleUntil(message = { "home shows ${rows.texts()} after ${server.requests()}" }) { rows.texts().any { it.startsWith(title) } }

        while (shadowOf(home).nextStartedActivity != null) Unit
        rows.allViews().last { view -> view.isClickable && view.texts().any { it.startsWith(title) } }.performClick()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(RSSArticleActivity::class.java.name, opened.component!!.className)

        val page = Robolectric.buildActivity(RSSArticleActivity::class.java, opened).setup().get()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.header).visibility)
        assertEquals("1 of 3", page.findViewById<TextView>(R.id.count).text.toString())
        val loaded = shadowOf(page.findViewById<WebView>(R.id.articleWebView)).lastLoadedUrl
        assertTrue(loaded, loaded.startsWith("https://www.raltelor.com/viewarticle/1001?src=mobileapp-android&"))
        assertTrue(loaded, loaded.endsWith("&ref=carouselarticle"))

        // The page's script hands its html to the page, which posts the article's click event to the click server.
        val script = shadowOf(page.findViewById<WebView>(R.id.articleWebView)).getJavascriptInterface("HTMLOUT")
        script.javaClass.getMethod("processHTML", String::class.java).apply { isAccessible = true }.invoke(script, "<html><body></body></html>")
        idleUntil(message = { "click server got ${server.requests()}" }) {
            server.requests().any { it.startsWith("/event?p=") && it.contains("\"title\":\"$title\"") }
        }
    }
}
