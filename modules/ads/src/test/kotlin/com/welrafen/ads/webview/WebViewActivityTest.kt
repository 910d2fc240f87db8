/*
 * Opens WebViewActivity with a full-screen ad model and checks the header, the loaded URL,
 * closing, and how the web view client handles links. Every test goes through open, which runs the
 * activity up to resumed. The metric test starts an HTTPS MockWebServer for metrics.example on
 * port 443 and swaps the default HttpsURLConnection socket factory so it trusts that server's
 * certificate. It then drives the client's page-start and page-finish callbacks and clicks close,
 * which sends the pixel request. The link tests call shouldOverrideUrlLoading directly and read
 * either the shadow's last loaded URL or the activity's finishing state.
 */
package com.welrafen.ads.webview

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welrafen.ads.AdsSdkReset
import com.welrafen.ads.AdsTestApp
import com.welrafen.ads.R
import com.welrafen.ads.appevent.AdAppEventFullScreenAdModel
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** An ad's landing page opens in the in-app web view with the creative's header. */
@RunWith(AndroidJUnit4::class)
@Config(application = AdsTestApp::class)
class WebViewActivityTest {

    @get:Rule
    val sdk = AdsSdkReset()

    @Test
    fun landingPageLoadsUnderTheCreativesHeaderAndCloses() {
        // Immediate loading with both bars shown. The hex colour is given without a leading #.
        val model = AdAppEventFullScreenAdModel(
            urlString = "https://landing.example/offer",
            shouldLoadImmediately = true,
            isNavigationBarHidden = false,
            isToolbarHidden = false,
            navigationBarHexColor = "336699",
            navigationBarTitle = "Sponsored",
            closeButtonText = "Done"
        )

        val activity = open(model)

        // navigationBarTitle and closeButtonText become the header's texts.
        assertEquals("Sponsored", activity.findViewById<TextView>(R.id.headerTextView).text.toString())
        val close = activity.findViewById<Button>(R.id.headerCloseButton)
        assertEquals("Done", close.text.toString())
        // With shouldLoadImmediately true, setup alone loads the URL.
        assertEquals("https://landing.example/offer", shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        close.performClick()
        // Clicking close finishes the activity.
        assertTrue(activity.isFinishing)
    }

    /** Closing the landing page sends its page-load metric, with the host's cookies, to the metrics pixel. */
    @Test
    fun closingSendsThePageLoadMetricWithTheHostsCookies() {
        // A certificate valid for metrics.example, used both by the server and as the trust anchor
        // below.
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName("metrics.example").build()
        val pixel = MockWebServer().apply {
            useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
            enqueue(MockResponse().setBody("GIF89a"))
            start(InetAddress.getByName("metrics.example"), 443)
        }
        // Saved so the finally block can restore the process-wide factory for later tests.
        val defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory()
        // A global change to what HttpsURLConnection trusts, which is why the rest of the test
        // runs inside try/finally.
        HttpsURLConnection.setDefaultSSLSocketFactory(
            HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate).build().sslSocketFactory()
        )
        try {
            // Positional arguments: URL, load immediately, both bars shown, and null colour, title
            // and close text.
            val model = AdAppEventFullScreenAdModel("https://landing.example/offer", true, false, false, null, null, null)
            val activity = open(model)

            // The page loads in 30 ms or more, as the web view reports it to the ad's client.
            val webView = activity.findViewById<WebView>(R.id.webView)
            // Start and finish are reported for the same URL. The time between them is what the
            // metric measures.
            val client = shadowOf(webView).webViewClient
            client.onPageStarted(webView, "https://landing.example/offer", null)
            Thread.sleep(30)
            client.onPageFinished(webView, "https://landing.example/offer")
            activity.findViewById<Button>(R.id.headerCloseButton).performClick()

            // Waits up to 10 seconds. A null result means the activity sent nothing.
            val request = pixel.takeRequest(10, TimeUnit.SECONDS)
            assertNotNull("no metric request", request)
            val url = request!!.requestUrl!!
            assertEquals("/pi/global/mobileapp-1x1.gif", url.encodedPath)
            assertEquals("fullscreenad", url.queryParameter("SECTION"))
            // ELPST is at least the 30 slept between the two callbacks.
            assertTrue(url.queryParameter("ELPST")!!.toLong() >= 30)
            // Exactly one Cookie value must arrive, and it must be session=s-1.
            assertEquals(listOf("session=s-1"), request.headers.values("Cookie"))
        } finally {
            // Restores the saved factory and stops the server even when an assertion failed.
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory)
            pixel.shutdown()
        }
    }

    @Test
    fun anHttpLinkOpensOverHttpsWithTheAddressInItsQueryUnchanged() {
        val activity = open(AdAppEventFullScreenAdModel("https://landing.example/offer", true, false, false, null, null, null))
        val webView = activity.findViewById<WebView>(R.id.webView)

        // true means the client handled the link itself, by loading it again with https.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "http://landing.example/go?to=http://pi.example/label"))
        // Only the leading scheme changes. The http address inside the query is kept as it was.
        assertEquals("https://landing.example/go?to=http://pi.example/label", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun aPhoneLinkWithNoAppToTakeItLeavesThePageOpen() {
        val activity = open(AdAppEventFullScreenAdModel("https://landing.example/offer", true, false, false, null, null, null))
        // With checkActivities on, starting an intent that no activity resolves throws instead of
        // passing silently.
        shadowOf(activity.application).checkActivities(true)
        val webView = activity.findViewById<WebView>(R.id.webView)

        // The tel link is still reported as handled. Failing to start an app for it does not
        // finish the activity.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "tel:5550100"))
        assertFalse(activity.isFinishing)
    }

    /** Opens the landing page as an ad's app event does: the model in a bundle under its name. */
    private fun open(model: AdAppEventFullScreenAdModel): WebViewActivity {
        // The extra and the parcelable inside its bundle use the same key.
        val intent = Intent(ApplicationProvider.getApplicationContext(), WebViewActivity::class.java)
            .putExtra("AdAppEventFullScreenAdModel", Bundle().apply { putParcelable("AdAppEventFullScreenAdModel", model) })
        // setup runs create, start, post-create, resume and visible, so the views and the first
        // load are ready on return.
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
    }
}
