/*
 * Builds SearchArticleActivity from a hand-made intent carrying news mode "1", a title and a URL.
 * It then checks the web view's last loaded URL, the activity title and the article model's title.
 * Next it fakes a tap on a link by setting the web view's hit-test result and calling the
 * installed WebViewClient directly. Finally it follows the started intent into
 * RSSExternalArticleActivity and checks that the link loads there.
 */
package com.raltelor.android.search

import android.app.Application
import android.content.Intent
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.R
import com.raltelor.android.activity.rss.RSSExternalArticleActivity
import com.raltelor.android.activity.search.SearchArticleActivity
import com.raltelor.android.deviceOnline
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

/**
 * The older searched-article page SearchArticleActivity, started as its code reads it (the
 * result's "searchMode", "header" and "url"), loads the result's page with the app's source tag under the
 * result's title; a link tapped on a news result's page opens in the link page RSSExternalArticleActivity.
 */
@RunWith(RobolectricTestRunner::class)
class SearchArticleTest {

    @Test
    fun aNewsResultOpensItsPageAndItsLinks() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The device is set online before setup, because the page's load is checked right after
        // setup returns.
        deviceOnline()
        val intent = Intent(app, SearchArticleActivity::class.java).putExtra("searchMode", "1")
            .putExtra("header", "New Guidance on Statin Therapy").putExtra("url", "https://www.raltelor.com/viewarticle/1001")
        val page = Robolectric.buildActivity(SearchArticleActivity::class.java, intent).setup().get()

        // The source tag is added as a query, turning ".../viewarticle/1001" into
        // ".../viewarticle/1001?src=mobileapp-android".
        assertEquals("https://www.raltelor.com/viewarticle/1001?src=mobileapp-android",
            shadowOf(page.findViewById<WebView>(R.id.articleWebView)).lastLoadedUrl)
        assertEquals("New Guidance on Statin Therapy", page.title.toString())
        assertEquals("New Guidance on Statin Therapy", page.article.mTitle)

        val web = page.findViewById<WebView>(R.id.articleWebView)
        val link = "https://www.raltelor.com/viewarticle/1002"
        // The anchor hit type makes the client treat the call as a tapped link. A true return
        // means the web view does not load the link itself.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link))
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, link))
        val opened = shadowOf(page).nextStartedActivity
        assertEquals(RSSExternalArticleActivity::class.java.name, opened.component!!.className)
        val linkPage = Robolectric.buildActivity(RSSExternalArticleActivity::class.java, opened).setup().get()
        // The link page loads the tapped URL exactly, without the source tag that the result page
        // added.
        assertEquals(link, shadowOf(linkPage.findViewById<WebView>(R.id.articleWebView)).lastLoadedUrl)
    }
}
