/*
 * Gives the ad library's AdAppSupport the app's handlers for bidding, analytics, webview cookies
 * and native ad extras, and exposes the signed-in session's profile data. The handlers are created
 * with the instance. Both profile properties read SessionManager afresh on each get and ignore
 * assignment.
 */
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

class RaltelorAdSupport :
    AdAppSupport {
    /**
     * These are vars, so any handler can be swapped after construction.
     */
    override var adBiddingSupport: AdBiddingSupport? = AdBiddingHandler()
    override var adAppAnalyticsSupport: AdAppAnalyticsSupport? = RaltelorAppAdAnalytics()
    override var webViewCookieSupport: WebViewCookieSupport? = RaltelorCookieSupport()
    override var nativeAdAppSupport: NativeAdAppSupport? = RaltelorNativeAdAppSupport()

    /**
     * Null when the session has no profile, otherwise the profile object's toString form.
     */
    override var userProfile: String?
        get() {
        val profileObject = SessionManager.getProfile()
        return profileObject?.toString()
    }
        set(userProfile) {
        // Not required
    }

    override var profileSegvarDfp: String?
        get() {
        return SessionManager.get(SessionKey.AD_PROFILE_DATA)
    }
        set(profileSegvarDfp) {
        // Not required
    }
}
