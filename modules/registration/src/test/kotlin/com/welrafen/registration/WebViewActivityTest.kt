/*
 * Robolectric tests of WebViewActivity. They launch it with a KEY_URL extra and read back what the
 * web view's shadow recorded as loaded. The second test also has the client handle a mail link
 * while no activity can take it, and expects the original page to stay loaded.
 */
package com.welrafen.registration

import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welrafen.registration.view.activities.WebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The web page screen opens the link a checkbox field carries. */
@RunWith(AndroidJUnit4::class)
@Config(application = RegistrationTestApp::class)
class WebViewActivityTest {

    /**
     * The Koin context is global, so it is stopped after each test to let the next test's
     * application start a fresh one.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun showsTheLinkedPage() {
        val intent = android.content.Intent(ApplicationProvider.getApplicationContext(), WebViewActivity::class.java)
            .putExtra("KEY_URL", "https://terms.clinic.example/terms")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()

        val webView = activity.findViewById<WebView>(R.id.webview)
        // lastLoadedUrl is what Robolectric's WebView shadow records from loadUrl, so this shows
        // that the extra reached the web view.
        assertEquals("https://terms.clinic.example/terms", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun anEmailLinkWithNoEmailAppKeepsThePageOpen() {
        val intent = android.content.Intent(ApplicationProvider.getApplicationContext(), WebViewActivity::class.java)
            .putExtra("KEY_URL", "https://terms.clinic.example/terms")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        // No app on the device takes the mail link.
        shadowOf(activity.application).checkActivities(true)

        val webView = activity.findViewById<WebView>(R.id.webview)
        // A true result means the client handled the mail link itself. With checkActivities on,
        // Robolectric throws ActivityNotFoundException when no activity resolves an intent, so
        // this passes only if that failure does not escape the call.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "mailto:help@clinic.example"))
        // The unchanged URL shows that the mail link was never loaded in place of the page.
        assertEquals("https://terms.clinic.example/terms", shadowOf(webView).lastLoadedUrl)
    }
}
