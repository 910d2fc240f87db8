/*
 * Supplies request header values; cookieHeader re-reads the SSO session's cookies on every access
 * and joins them as name=value pairs with ';', e.g. a=1;b=2.
 */
package wbmd.mobile.dialer.config

import wbmd.mobile.sso.shared.api.session.SessionManager as SsoSessionManager

object SessionManager {

    private val cookies: Map<String, String>
        get() = SsoSessionManager.getCookiesMap()

    val cookieHeader: String
        get() = cookies.entries.joinToString(";") { "${it.key}=${it.value}" }

    val xAuthApiStatus: String
        get() = "true"

    val userAgent: String
        get() = "raltelor"

    val contentType: String
        get() = "application/json"
}
