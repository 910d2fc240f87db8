/*
 * Supplies Ktor's cookie plugin with cookies built from SessionManager's current map on each
 * request. No cookies are sent for a URL mapped to false in the shared Helper map.
 */
package wbmd.mobile.sso.shared.api.cookie

import io.ktor.client.plugins.cookies.CookiesStorage
import io.ktor.http.Cookie
import io.ktor.http.CookieEncoding
import io.ktor.http.Url
import wbmd.mobile.sso.shared.api.session.SessionManager

class RaltelorCookiesStorage : CookiesStorage {
    object Helper {
        /**
         * Process-wide and shared by every storage instance.
         */
        val urlMapState = mutableMapOf<Url, Boolean>()
    }

    override suspend fun addCookie(requestUrl: Url, cookie: Cookie) {
    }

    override suspend fun get(requestUrl: Url): List<Cookie> {
        // Only an explicit false entry blocks cookies; a missing URL or a true entry falls through
        // to the session cookies.
        if(Helper.urlMapState.contains(requestUrl) && Helper.urlMapState[requestUrl] == false) {
            return emptyList()
        }

        // Convert the cookies map to a list of Cookie objects
        return SessionManager.getCookiesMap().map {
            Cookie(
                name = it.key,
                value = it.value,
                encoding = CookieEncoding.RAW,
                maxAge = 1
            )
        }

    }

    override fun close() {
    }
}
