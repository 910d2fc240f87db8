package com.welrafen.ads.webview

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welrafen.ads.AdsTestApp
import com.welrafen.ads.R
import com.welrafen.ads.appevent.AdAppEventFullScreenAdModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 7: an ad's landing page opens in the in-app web view with the creative's header. */
@RunWith(AndroidJUnit4::class)
@Config(application = AdsTestApp::class)
class WebViewActivityTest {

    @After
    fun tearDown() = AdsTestApp.tearDown()

    @Test
    fun landingPageLoadsUnderTheCreativesHeaderAndCloses() {
        val model = AdAppEventFullScreenAdModel(
            urlString = "https://landing.example/offer",
            shouldLoadImmediately = true,
            isNavigationBarHidden = false,
            isToolbarHidden = false,
            navigationBarHexColor = "336699",
            navigationBarTitle = "Sponsored",
            closeButtonText = "Done"
        )
        val intent = Intent(ApplicationProvider.getApplicationContext(), WebViewActivity::class.java)
            .putExtra("AdAppEventFullScreenAdModel", Bundle().apply { putParcelable("AdAppEventFullScreenAdModel", model) })

        val controller = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup()
        val activity = controller.get()

        assertEquals("Sponsored", activity.findViewById<TextView>(R.id.headerTextView).text.toString())
        val close = activity.findViewById<Button>(R.id.headerCloseButton)
        assertEquals("Done", close.text.toString())
        assertEquals("https://landing.example/offer", shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        close.performClick()
        assertTrue(activity.isFinishing)
    }
}
