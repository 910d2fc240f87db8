package com.raltelor.android.homescreen

import android.content.Intent
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.R
import com.raltelor.android.activity.rss.RSSExternalArticleActivity
import com.raltelor.android.myinvites.MyInvitationsViewer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The invitations web viewer (nothing in the first commit routes to it) opens the "url" it is given,
 * the invitations page, for a signed-in user, and hands a tapped link of the page to the external article page.
 */
@RunWith(RobolectricTestRunner::class)
class MyInvitationsViewerTest {

    @Test
    fun opensTheInvitationsPageAndItsLinks() {
        signIn()
        online()
        val url = "https://www.raltelor.com/myinvitations"
        val intent = Intent(ApplicationProvider.getApplicationContext(), MyInvitationsViewer::class.java).putExtra("url", url)
        val viewer = Robolectric.buildActivity(MyInvitationsViewer::class.java, intent).setup().get()

        assertFalse(viewer.isFinishing)
        assertEquals("My Invitations", viewer.title.toString())
        val webView = viewer.findViewById<WebView>(R.id.webView)
        assertEquals(url, shadowOf(webView).lastLoadedUrl)

        val link = "https://www.raltelor.com/viewarticle/1001"
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, link)
        val opened = shadowOf(viewer).nextStartedActivity
        assertEquals(RSSExternalArticleActivity::class.java.name, opened.component!!.className)
        assertEquals(link, opened.getStringExtra("url"))
    }
}
