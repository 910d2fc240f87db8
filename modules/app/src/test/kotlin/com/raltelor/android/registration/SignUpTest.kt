package com.raltelor.android.registration

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltelor.android.R
import com.raltelor.android.activity.LinkBrowserActivity
import com.raltelor.android.auth.AppSsoServer
import com.raltelor.android.idleUntil
import com.raltelor.android.resetAdsKoinFlag
import com.raltelor.android.welcome.NewToRaltelorActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Issue 24, job 5: the older sign-up's terms page opens the bundled terms and hands links on to the link
 * browser.
 */
@RunWith(AndroidJUnit4::class)
class SignUpTest {

    @After
    fun tearDown() {
        stopKoin()
        resetAdsKoinFlag()
    }

    @Test
    fun theTermsPageShowsTheBundledTermsAndOpensLinksInTheLinkBrowser() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("raltelor://terms")).putExtra("from", "signup")
        val terms = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        assertEquals("Terms of Use", terms.title)
        val web = terms.findViewById<WebView>(R.id.webview)
        assertEquals("file:///android_asset/Terms.html", shadowOf(web).lastLoadedUrl)

        val client = shadowOf(web).webViewClient
        client.onPageFinished(web, "file:///android_asset/Terms.html")
        assertEquals(View.VISIBLE, web.visibility)
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.raltelor.com/terms"))
        val link = shadowOf(terms).nextStartedActivity
        assertEquals(LinkBrowserActivity::class.java.name, link.component!!.className)
        assertEquals("https://www.raltelor.com/terms", link.getStringExtra("com.raltelor.android.EXTRA_WEBVIEW_URL"))
    }
}
