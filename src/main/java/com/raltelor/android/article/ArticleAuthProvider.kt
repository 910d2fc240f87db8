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

    override fun getViafouraSessionCookie(): String? {
        val cookiesMap = SessionManager.getCookiesMap()
        // A missing or blank msptpi cookie yields null, never an empty string.
        val msptpi = cookiesMap[MSPTPI_COOKIE] as String?
        return if (msptpi.isNullOrBlank()) null else msptpi
    }

    /**
     * Returns an empty string when no cookie string is stored.
     */
    override fun getCookies(): String = Settings.singleton(context).getSetting("pref_cookie_string", "")
}
