package com.welrafen.ads

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welrafen.ads.analytics.AnalyticsTrackingHandler
import com.welrafen.ads.analytics.AnalyticsWebViewHelper
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

/**
 * Tracking: a native creative's optional tracking assets. URLs are fetched as pixels (here from a
 * local pixel server); other values are tags, rendered in the off-screen analytics WebView.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = AdsTestApp::class)
class TrackingTest {
    private val pixels = MockWebServer()

    @Before
    fun start() {
        pixels.enqueue(MockResponse().setBody("GIF89a"))
        pixels.start()
    }

    @get:Rule
    val sdk = AdsSdkReset()

    @After
    fun stop() {
        pixels.shutdown()
    }

    @Test
    fun trackingUrlIsFiredAndTagsGoToTheWebView() {
        val pixelUrl = pixels.url("/pixel.gif?imp=1").toString()
        val creative = TestCreative(
            "12345",
            mapOf(
                "Title" to "Not a tracker",
                "OptionalTracking1" to pixelUrl,
                "OptionalTracking2" to "<img src=\"tag\"/>",
                "OptionalTracking3" to ""
            )
        )

        AnalyticsTrackingHandler().handleTrackingUrls(creative)
        shadowOf(Looper.getMainLooper()).idle()

        val request = pixels.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/pixel.gif?imp=1", request.path)
        // Only the one URL asset is fetched: the title, the tag and the empty value are not.
        assertNull(pixels.takeRequest(300, TimeUnit.MILLISECONDS))
        // The tag is rendered in the off-screen analytics web view the SDK set up at start.
        val webView = AnalyticsWebViewHelper::class.java.getDeclaredField("webView")
            .apply { isAccessible = true }.get(AnalyticsWebViewHelper.instance) as android.webkit.WebView
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("<img src=\"tag\"/>"))
    }
}
