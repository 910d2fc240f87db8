package com.welrafen.ads

import android.app.Application
import android.os.Looper
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.analytics.AdAppAnalyticsSupport
import com.welrafen.ads.appearance.AdSupportedApp
import com.welrafen.ads.appsupport.AdAppSupport
import com.welrafen.ads.debug.sample.bidding.AdBiddingSupport
import com.welrafen.ads.manager.AdSettings
import com.welrafen.ads.nativecustomformat.NativeAdAppSupport
import com.welrafen.ads.webview.WebViewCookieSupport
import java.time.Duration
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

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
}

/**
 * Ends the Koin the SDK started, so the next test's application sets it up again. Before a compose
 * rule (order 0), it runs once the screen has closed (its lifecycle callbacks use Koin).
 */
class AdsSdkReset : ExternalResource() {
    override fun after() {
        stopKoin()
        AdSettings::class.java.getDeclaredField("isKoinInitialized").apply { isAccessible = true }
            .setBoolean(AdSettings.shared, false)
    }
}

/** A served native custom-format creative as the ad SDK hands it over: text assets by name. */
class TestCreative(private val formatId: String, private val texts: Map<String, String>) : NativeCustomFormatAd {
    var impressions = 0
    override fun getAvailableAssetNames(): List<String> = texts.keys.toList()
    override fun getCustomFormatId(): String = formatId
    override fun getDisplayOpenMeasurement(): NativeCustomFormatAd.DisplayOpenMeasurement? = null
    override fun getMediaContent(): MediaContent? = null
    override fun getText(assetName: String): CharSequence? = texts[assetName]
    override fun getImage(assetName: String): NativeAd.Image? = null
    override fun performClick(assetName: String) {}
    override fun recordImpression() { impressions++ }
    override fun destroy() {}
}

/** Runs the main looper (timers included) until [condition] holds, for 10 s at most; the ad SDK answers on other threads. */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}
