/*
 * Gives the article library its auth values: a session cookie taken from the SSO session cookie
 * map, and a stored cookie string setting.
 */
package com.raltelor.android.article

import android.content.Context
import com.raltelor.android.Settings
import wbmd.mobile.nativearticles.api.providers.AuthProvider
import wbmd.mobile.sso.shared.api.session.SessionManager

class ArticleAuthProvider(
    private val context: Context,
) : AuthProvider {
    private companion object {
        const val MSPTPI_COOKIE = "msptpi"
    }

    override val viafouraSessionCookie: String get() {
        val cookiesMap = SessionManager.getCookiesMap()
        // A missing or blank msptpi cookie yields an empty string.
        val msptpi = cookiesMap[MSPTPI_COOKIE] as String?
        return if (msptpi.isNullOrBlank()) "" else msptpi
    }

    /**
     * The setting is re-read on every access and falls back to an empty string when it is unset.
     */
    override val cookies: String get() = Settings.singleton(context).getSetting("pref_cookie_string", "")
}
