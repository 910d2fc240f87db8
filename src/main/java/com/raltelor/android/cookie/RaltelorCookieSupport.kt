package com.raltelor.android.cookie

import com.welrafen.ads.webview.WebViewCookieSupport
import wbmd.mobile.sso.shared.api.session.SessionManager

/**
 * Gives the ad web views the signed-in session's cookies.
 */
class RaltelorCookieSupport : WebViewCookieSupport {
    override val cookiesMap: Map<String, String>
        get() = SessionManager.getCookiesMap()
}
