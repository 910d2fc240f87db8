/*
 * Holds mutable, nullable slots for bidding, analytics, native-format and WebView-cookie support
 * objects plus two profile strings, and any of them may be left null.
 */
package com.welrafen.ads.appsupport

import com.welrafen.ads.analytics.AdAppAnalyticsSupport
import com.welrafen.ads.debug.sample.bidding.AdBiddingSupport
import com.welrafen.ads.nativecustomformat.NativeAdAppSupport
import com.welrafen.ads.webview.WebViewCookieSupport

interface AdAppSupport {

    var adBiddingSupport: AdBiddingSupport?
    var adAppAnalyticsSupport: AdAppAnalyticsSupport?
    var nativeAdAppSupport: NativeAdAppSupport?
    var webViewCookieSupport: WebViewCookieSupport?
    var userProfile: String?
    var profileSegvarDfp: String?
}
