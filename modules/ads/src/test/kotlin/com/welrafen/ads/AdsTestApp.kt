package com.welrafen.ads

import android.app.Application
import com.welrafen.ads.analytics.AdAppAnalyticsSupport
import com.welrafen.ads.appearance.AdSupportedApp
import com.welrafen.ads.appsupport.AdAppSupport
import com.welrafen.ads.debug.sample.bidding.AdBiddingSupport
import com.welrafen.ads.manager.AdSettings
import com.welrafen.ads.nativecustomformat.NativeAdAppSupport
import com.welrafen.ads.webview.WebViewCookieSupport
import org.koin.core.context.stopKoin

/** The host's side of the ad SDK, as an app hands it to [AdSettings.configure]. */
class TestAdAppSupport : AdAppSupport {
    override var adBiddingSupport: AdBiddingSupport? = null
    override var adAppAnalyticsSupport: AdAppAnalyticsSupport? = null
    override var nativeAdAppSupport: NativeAdAppSupport? = null
    override var webViewCookieSupport: WebViewCookieSupport? = object : WebViewCookieSupport {
        override val cookiesMap: Map<String, String> = mapOf("session" to "s-1")
    }
    override var userProfile: String? = null
    override var profileSegvarDfp: String? = null
}

/** Sets the ad SDK up the way the app does at start: `AdSettings.configure` with its support. */
class AdsTestApp : Application() {
    val support = TestAdAppSupport()

    override fun onCreate() {
        super.onCreate()
        AdSettings.configure(this, enableDebugMode = false, adAppType = AdSupportedApp.Raltelor, adAppSupport = support)
    }

    companion object {
        /** Ends the Koin the SDK started, so the next test's application sets it up again. */
        fun tearDown() {
            stopKoin()
            AdSettings::class.java.getDeclaredField("isKoinInitialized").apply { isAccessible = true }
                .setBoolean(AdSettings.shared, false)
        }
    }
}
