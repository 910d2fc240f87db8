package com.raltelor.android.ads

import com.raltelor.android.analytics.RaltelorAppAdAnalytics
import com.raltelor.android.bidding.AdBiddingHandler
import com.raltelor.android.cookie.RaltelorCookieSupport
import com.welrafen.ads.analytics.AdAppAnalyticsSupport
import com.welrafen.ads.appsupport.AdAppSupport
import com.welrafen.ads.debug.sample.bidding.AdBiddingSupport
import com.welrafen.ads.nativecustomformat.NativeAdAppSupport
import com.welrafen.ads.webview.WebViewCookieSupport
import wbmd.mobile.sso.shared.api.session.SessionKey
import wbmd.mobile.sso.shared.api.session.SessionManager

/**
 * Connects the app's bidding, analytics, cookie and native-ad handlers to the ad library.
 */
class RaltelorAdSupport :
    AdAppSupport {
    override var adBiddingSupport: AdBiddingSupport = AdBiddingHandler()
    override var adAppAnalyticsSupport: AdAppAnalyticsSupport = RaltelorAppAdAnalytics()
    override var webViewCookieSupport: WebViewCookieSupport = RaltelorCookieSupport()
    override var nativeAdAppSupport: NativeAdAppSupport = RaltelorNativeAdAppSupport()

    override fun getUserProfile(): String? {
        val profileObject = SessionManager.getProfile()
        // Returns null when the session holds no profile.
        return profileObject?.toString()
    }

    override fun setUserProfile(userProfile: String?) {
        // Not required
    }

    /**
     * Read from the SSO session on each call, which is why the matching setter does nothing.
     */
    override fun getProfileSegvarDfp(): String? {
        return SessionManager.get(SessionKey.AD_PROFILE_DATA)
    }

    override fun setProfileSegvarDfp(profileSegvarDfp: String?) {
        // Not required
    }
}
