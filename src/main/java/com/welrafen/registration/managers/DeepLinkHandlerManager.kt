/*
 * Recognizes authorization deep links by path and query and turns them into an
 * AuthorizationResult. processAuthorizationLink checks the keychain for a signed-in user, then
 * classifies the link with resolveDeepLink, whose three resolvers are tried in a fixed order. It
 * then re-encodes the token and reads a cached email. When the link is recognized, the optional
 * clear callback runs before the result callback.
 */
package com.welrafen.registration.managers

import android.content.Context
import android.net.Uri
import com.welrafen.registration.keychain.KeychainManager
import java.net.URLDecoder
import java.net.URLEncoder

object DeepLinkHandlerManager {

    fun decodeToken(token: String?): String {
        // Null or blank input gives "". Malformed percent escapes make decode throw, and the input
        // is then returned unchanged.
        if (token.isNullOrBlank()) return ""
        return try {
            URLDecoder.decode(token, "UTF-8")
        } catch (e: Exception) {
            token
        }
    }

    /**
     * Null input and parse failures both count as not known.
     */
    fun isKnownDeepLink(url: String?): Boolean {
        if (url == null) return false
        return try {
            val uri = Uri.parse(url)
            resolveDeepLink(uri) != DeepLink.UNKNOWN
        } catch (e: Exception) {
            false
        }
    }

    internal fun encodeTokenParameter(rawToken: String?): String {
        if (rawToken == null) return ""
        // Encodes the token. URLEncoder already turns a literal "+" into %2B, so "a+b" gives
        // "a%2Bb"; the replace then rewrites the "+" it emits for spaces.
        return URLEncoder
            .encode(rawToken, "UTF-8")
            .replace("+", "%2B")
    }

    fun processUrlByClient(url: String?, client: String): String {
        if (url == null) return ""
        val uri = Uri.parse(url)
        val path = uri.path
        val query = uri.query
        val queryString = if (query == null) "" else "?$query"
        return "$path$queryString"
    }

    /**
     * Handles push login, email verification and forgot-password deep links.
     * Exits early if the user has already authenticated.
     */
    internal fun processAuthorizationLink(
        context: Context,
        url: String?,
        clearRedirectPayload: (() -> Unit)? = null,
        isUserLoggedIn: () -> Unit,
        completion: (AuthorizationResult?) -> Unit
    ) {
        // Already authenticated: only clear the pending payload and report the logged-in state
        if (KeychainManager.hasUserAuthenticated(context)) {
            // The pending payload is cleared only for a recognized link, and no result is
            // delivered.
            if (isKnownDeepLink(url) && clearRedirectPayload != null) {
                clearRedirectPayload()
            }
            isUserLoggedIn()
            return
        }

        // Stays null unless a known link carries a non-empty token.
        var payload: AuthorizationResult? = null

        if (url != null) {
            val uri = Uri.parse(url)
            if (uri != null) {
                val deepLinkType = resolveDeepLink(uri)
                
                // Pick the URL-encoded token or id parameter for the link type
                val tokenOrId = when (deepLinkType) {
                    // getQueryParameter returns the decoded value, so each token is encoded again
                    // before it goes into the result.
                    DeepLink.PUSH_LOGIN -> encodeTokenParameter(uri.getQueryParameter("id"))
                    DeepLink.VERIFY_EMAIL -> encodeTokenParameter(uri.getQueryParameter("tk"))
                    DeepLink.FORGOT_PASSWORD -> encodeTokenParameter(uri.getQueryParameter("id"))
                    else -> ""
                }
                
                // A missing client parameter becomes an empty client id.
                val clientId = uri.getQueryParameter("client") ?: ""
                
                // Fetch email from keychain cache if available
                val emailFromKeychain = KeychainManager.getFromLocalKeychain(
                    context, 
                    "com.beltenex.wbmdproffesionalauthentication.deeplink.email.keychain.key", 
                    ""
                )
                // Only verify-email and forgot-password links carry the cached email; push login
                // always gets "".
                val email = if (deepLinkType.isVerifyEmail || deepLinkType.isForgotPassword) emailFromKeychain ?: "" else ""

                // "loginwopd?id=" passes resolvePushLogin, but its empty id encodes to "", so no
                // payload is built.
                if (deepLinkType != DeepLink.UNKNOWN && tokenOrId.isNotEmpty()) {
                    payload = AuthorizationResult(
                        formView = deepLinkType.toFormName,
                        tokenOrId = tokenOrId,
                        email = email,
                        clientId = clientId,
                        deepLink = deepLinkType
                    )
                }
            }
        }

        // Runs for any recognized link, even when the payload stayed null. The clear callback runs
        // before completion.
        if (isKnownDeepLink(url) && clearRedirectPayload != null) {
            clearRedirectPayload()
        }
        completion(payload)
    }

    internal fun resolveDeepLink(uri: Uri): DeepLink {
        // Order decides overlaps. A path containing both "loginwopd" and "register" that has an
        // id= item resolves as PUSH_LOGIN.
        return resolvePushLogin(uri) 
            ?: resolveVerifyEmail(uri) 
            ?: resolveForgotPassword(uri) 
            ?: DeepLink.UNKNOWN
    }

    internal fun resolvePushLogin(uri: Uri): DeepLink? {
        val path = uri.path
        // Both the path match and the "id=" prefix are case-sensitive, and the prefix must start a
        // whole "&"-separated item, so "xid=1" does not match.
        if (path == null || !path.contains("loginwopd")) return null
        val query = uri.query ?: return null
        val split = query.split("&")
        if (split.firstOrNull { it.startsWith("id=") } != null) {
            return DeepLink.PUSH_LOGIN
        }
        return null
    }

    internal fun resolveVerifyEmail(uri: Uri): DeepLink? {
        val path = uri.path
        if (path == null || !path.contains("register")) return null
        val query = uri.query ?: return null
        val split = query.split("&")
        
        // The first item whose key lowercases to "regriskyemailflow" is used, and its value is
        // trimmed and lowercased. "regRiskyEmailFlow=TRUE&tk=x" matches, while "=1" does not.
        val regriskyParam = split.find { it.substringBefore("=").lowercase() == "regriskyemailflow" }
        val isRisky = regriskyParam?.substringAfter("=")?.trim()?.lowercase()
        val hasToken = split.any { it.startsWith("tk=", ignoreCase = true) }
        
        if (isRisky == "true" && hasToken) {
            return DeepLink.VERIFY_EMAIL
        }
        return null
    }

    internal fun resolveForgotPassword(uri: Uri): DeepLink? {
        val path = uri.path
        // Unlike push login, the path and "id=" checks here ignore case, so "ID=5" is accepted.
        if (path == null || !path.contains("resetpassword", ignoreCase = true)) return null
        val query = uri.query ?: return null
        val split = query.split("&")
        if (split.firstOrNull { it.startsWith("id=", ignoreCase = true) } != null) {
            return DeepLink.FORGOT_PASSWORD
        }
        return null
    }
}
