/*
 * Adds authentication and tracing headers to every request and reads the session token and cookies
 * from SessionManager at call time.
 */
package wbmd.mobile.docscribe.network

import okhttp3.Interceptor
import okhttp3.Response
import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.sso.shared.api.session.SessionKey
import wbmd.mobile.sso.shared.api.session.SessionManager

class HeaderInterceptor(private val scribePrefs: ScribePrefs) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = SessionManager.get(SessionKey.SCRIBE_JWT)

        val cookieString =
            SessionManager.getCookiesMap().entries.joinToString(separator = "; ") {
                "${it.key}=${it.value}"
            }

        // addHeader appends instead of replacing; a missing token gives just Bearer, and with no
        // cookies the Cookie value is empty, while cookies a=1 and b=2 join to a=1; b=2.
        val scribeRequest = request.newBuilder()
            .addHeader("Authorization", "Bearer ${token.orEmpty()}")
            .addHeader("Content-Type", "application/json")
            .addHeader("Cookie", cookieString)
            .apply {
                scribePrefs.correlationId.takeIf { it.isNotEmpty() }?.let {
                    addHeader("x-correlation-id", it)
                }
            }

        return chain.proceed(scribeRequest.build())

    }

}
