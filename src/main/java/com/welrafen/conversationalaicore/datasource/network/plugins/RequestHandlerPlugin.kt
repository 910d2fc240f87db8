/*
 * Ktor client plugin that, for each outgoing request, forces HTTPS on the configured host,
 * attaches a fixed header set with the med_session cookie and a bearer token, and recovers from
 * missing credentials and 401 responses. Before sending, an empty or default session cookie makes
 * it notify the session delegate and poll the shared settings for a new cookie, and an empty token
 * triggers a refresh. After sending, a 401 may renew the cookie, then refreshes the JWT and
 * resends the same builder once. Refreshes run under a shared mutex against the shared jwtToken,
 * so a caller whose stale token was already replaced reuses the new one. Missing cookie or token
 * ends in IllegalStateException from error().
 */
package com.welrafen.conversationalaicore.datasource.network.plugins

import com.welrafen.conversationalaicore.platformType
import com.welrafen.conversationalaicore.platformVersion
import com.welrafen.conversationalaicore.datasource.network.dto.ApiFailureResponse
import com.welrafen.conversationalaicore.datasource.network.dto.AuthTokenResponse
import com.welrafen.conversationalaicore.logging.CoreLogger
import com.welrafen.conversationalaicore.utils.Constants
import com.welrafen.conversationalaicore.utils.ConversationalAISettings
import com.welrafen.conversationalaicore.utils.computedRegId

import io.ktor.client.call.HttpClientCall
import io.ktor.client.call.body
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.api.Send
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.headers
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.Cookie
import io.ktor.http.CookieEncoding
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.URLProtocol
import io.ktor.http.path
import io.ktor.http.renderCookieHeader

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Tag passed to CoreLogger by the request and refresh paths; some refresh log lines use
 * "refreshTokenResult" instead.
 */
private val logClassName = "RequestHandlerPlugin"

internal val RequestHandlerPlugin: ClientPlugin<RequestHandlerPluginConfig> = createClientPlugin("RequestHandlerPlugin", ::RequestHandlerPluginConfig) {

    // Runs once per send. The steps are ordered: cookie check, then headers, then token refresh,
    // then the real call and 401 handling.
    on(Send) { request ->

        CoreLogger.log("\uD83D\uDD04\uFE0F Preparing request for ${request.url.pathSegments}", logClassName)

        // Whatever scheme and host the caller set are overwritten, so every call goes to
        // pluginConfig.hostName over HTTPS.
        request.url {
            protocol = URLProtocol.HTTPS
            host = pluginConfig.hostName
        }

        // Checked before headers are built because addRequestHeadersAndCookies reads the cookie
        // from settings; renewal throws if no new cookie arrives.
        if (cookieEmptyOrDefault()) {
            CoreLogger.log("\u26A0\uFE0F\uFE0F MedSession Cookie is empty, request may fail", logClassName)
            renewMedSessionCookie(request)
        }

        // With an empty token no Authorization header is added, but the other headers are still
        // set.
        addRequestHeadersAndCookies(request, pluginConfig.token, pluginConfig.xCorrelationId)


        if (pluginConfig.token.isEmpty()) {
            CoreLogger.log("\u26A0\uFE0F\uFE0F JWT Token is empty, request may fail", logClassName)
            // Passing the empty token as stale means any non-empty shared jwtToken is reused
            // without a network call.
            val serverTokenResponse = performJwtTokenRefresh(
                tokenRefreshMutex = ConversationalAISettings.tokenRefreshMutex,
                staleToken = pluginConfig.token,
                hostName = pluginConfig.hostName,
                xCorrelationId = pluginConfig.xCorrelationId
            )

            // An empty result aborts with IllegalStateException before the real request is sent.
            if (serverTokenResponse.isEmpty()) {
                CoreLogger.log("\u274C JWT Token refresh failed, request will not proceed", logClassName)
                error("JWT Token Failed to refresh")
            }
            pluginConfig.token = serverTokenResponse
            pluginConfig.onJwtTokenRefreshed.invoke(pluginConfig.token)

            // Headers are rebuilt so the new bearer token replaces the empty one.
            addRequestHeadersAndCookies(request, pluginConfig.token, pluginConfig.xCorrelationId)
        }


        CoreLogger.log("\uD83D\uDD04\uFE0F Sending actual request", logClassName)
        // Captured before sending so a 401 handler compares against the token that actually went
        // out, not one another caller stored meanwhile.
        val sentToken = pluginConfig.token
        val originalCall = proceed(request)

        // Only 401 triggers recovery; every other status, errors included, is returned unchanged.
        if (originalCall.response.status == HttpStatusCode.Unauthorized) {
            handleUnauthorizedResponse(
                requestBuilder = request,
                originalCall = originalCall,
                tokenRefreshMutex = ConversationalAISettings.tokenRefreshMutex,
                staleToken = sentToken,
                hostName = pluginConfig.hostName,
                xCorrelationId = pluginConfig.xCorrelationId,
                onTokenRefreshed = { pluginConfig.token = it
                    pluginConfig.onJwtTokenRefreshed.invoke(pluginConfig.token)

                }
            )
        } else {
            originalCall
        }
    }
}

internal fun cookieEmptyOrDefault(): Boolean {
    // Both an empty value and the literal "AISearch" count as having no usable session cookie.
    return ConversationalAISettings.medSessionCookie.isEmpty() || ConversationalAISettings.medSessionCookie == "AISearch"
}

internal suspend fun renewMedSessionCookie(requestBuilder: HttpRequestBuilder) {
    CoreLogger.log("\uD83D\uDC40\uFE0F Waiting for MedSession Cookie to renew", logClassName)
    // Both delegates are optional; with none set the code still waits the full polling window for
    // someone else to update the cookie.
    ConversationalAISettings.sessionAuthenticationDelegate?.onSessionExpired()
    ConversationalAISettings.firebaseLoggingDelegate?.logFirebaseEvent("Waiting for MedSession Cookie to renew")
    // The comparison baseline is the cookie already on this builder, so a cookie unchanged from
    // what was sent does not count as renewed.
    val cookieUpdated = waitForSessionCookieUpdate(requestBuilder.headers)
    if (!cookieUpdated) {
        ConversationalAISettings.firebaseLoggingDelegate?.logFirebaseEvent("Waited for MedSession Cookie to renew but it did not update")
        error("MedSession Cookie is invalid")
    }
}

private suspend fun waitForSessionCookieUpdate(headersBuilder: HeadersBuilder): Boolean {
    val initialCook = extractCurrentCookie(headersBuilder)
    val maxAttempts = 20 // 20 * 1s = 20 seconds

    // The check runs before each one-second delay, so checks happen at about 0s through 19s and
    // false is returned at about 20s; a cookie stored at 3.5s is seen on the check at 4s.
    repeat(maxAttempts) { attempt ->
        if (initialCook != ConversationalAISettings.medSessionCookie && !cookieEmptyOrDefault()) {
            CoreLogger.log(
                "\uD83C\uDF6A Session cookie updated: old=[${initialCook.takeLast(4)}]new=[${ConversationalAISettings.medSessionCookie.takeLast(4)}]",
                logClassName
            )
            return true
        }
        CoreLogger.log("\uD83D\uDC40 Waiting for session cookie update (${attempt + 1}/$maxAttempts)", logClassName)

        delay(1.toDuration(DurationUnit.SECONDS))
    }
    return false
}

private fun extractCurrentCookie(headersBuilder: HeadersBuilder): String {
    // Extract only the med_session value from Cookie header
    val cookieHeader = headersBuilder.getAll(HttpHeaders.Cookie)
    // For a header "med_session=abc" this yields "abc"; with no Cookie header, as when the builder
    // was not yet filled, it yields "" and any non-default stored cookie then counts as new.
    return cookieHeader?.find { it.startsWith("med_session") }?.replace("med_session=", "") ?: ""
}

/**
 * RAW encoding writes the stored value as is, so the header looks like med_session=value.
 */
private fun renderedMedSessionCookie(): String {
    return renderCookieHeader(
        Cookie(
            "med_session",
            ConversationalAISettings.medSessionCookie,
            CookieEncoding.RAW
        )
    )
}

internal fun addRequestHeadersAndCookies(
    requestBuilder: HttpRequestBuilder,
    token: String,
    xCorrelationId: String
) {
    // Clearing first means repeated calls leave one copy of each header and a new token replaces
    // the old Authorization; any header the caller put on the builder is also dropped.
    requestBuilder.headers.clear()

    if (token.isNotEmpty()) {
        requestBuilder.bearerAuth(token)
    }

    requestBuilder.headers {
        set("X-User-Guid", computedRegId(ConversationalAISettings.currentAIProvider))
        set("X-Correlation-ID", xCorrelationId)
        set("X-Client-Platform", platformType.name.lowercase())
        set("X-Client-OS-Version", platformVersion)
        set("X-Client-App-Version", ConversationalAISettings.appVersion)
        set("X-Cookie-Updated-At", ConversationalAISettings.cookieUpdatedAt)
        set(HttpHeaders.Cookie, renderedMedSessionCookie())
    }
}

internal suspend fun Send.Sender.handleUnauthorizedResponse(
    requestBuilder: HttpRequestBuilder,
    originalCall: HttpClientCall,
    tokenRefreshMutex: Mutex,
    staleToken: String,
    hostName: String,
    xCorrelationId: String,
    onTokenRefreshed: (String) -> Unit
): HttpClientCall {
    CoreLogger.log("\uD83D\uDD04\uFE0F Unauthorized response received, attempting possible solutions", logClassName)

    // A body that cannot be parsed yields null, which skips cookie renewal and goes straight to
    // the token refresh.
    val errorResponse = parseApiFailureResponse(originalCall.response)
    if (errorResponse?.code == "invalid_session") {
        // Throws if no new cookie appears, so the request ends without a token refresh.
        renewMedSessionCookie(requestBuilder)
    }

    val newToken = performJwtTokenRefresh(
        tokenRefreshMutex = tokenRefreshMutex,
        staleToken = staleToken,
        hostName = hostName,
        xCorrelationId = xCorrelationId
    )

    if (newToken.isEmpty()) {
        CoreLogger.log("JWT Token failed to generate, hence throwing the error", logClassName)
        error("JWT Token Failed ")
    }

    // The caller's callback stores the token in the plugin config and forwards it to
    // onJwtTokenRefreshed before the resend.
    onTokenRefreshed.invoke(newToken)

    CoreLogger.log("\uD83D\uDD04\uFE0F Sending cloned request", logClassName)
    addRequestHeadersAndCookies(requestBuilder, newToken, xCorrelationId)
    // Exactly one resend; if it returns 401 again, that response is returned as is.
    return proceed(requestBuilder)
}

private suspend fun parseApiFailureResponse(response: HttpResponse): ApiFailureResponse? {
    return try {
        // Any decode failure, including a non-JSON body, becomes null rather than an exception.
        response.body<ApiFailureResponse>()
    } catch (e: Exception) {
        CoreLogger.log("\u274C Error parsing API failure response -> ${e.message}", logClassName)
        null
    }
}

internal suspend fun Send.Sender.performJwtTokenRefresh(
    tokenRefreshMutex: Mutex,
    staleToken: String,
    hostName: String,
    xCorrelationId: String
): String {
    // The lock is held for the whole refresh, including any cookie wait of up to about 20 seconds,
    // so concurrent refreshers queue behind it.
    tokenRefreshMutex.withLock {
        val currentToken = ConversationalAISettings.jwtToken
        // Double-check: if the shared token is set and differs from what the caller sent, another
        // caller already refreshed and no request is made.
        if (currentToken.isNotEmpty() && currentToken != staleToken) {
            CoreLogger.log("\u2705 JWT token already refreshed by another caller, reusing it", logClassName)
            return currentToken
        }

        CoreLogger.log("\uD83D\uDD04\uFE0F Refreshing JWT token", logClassName)
        try {
            ConversationalAISettings.firebaseLoggingDelegate?.logFirebaseEvent("Trying to refresh JWT Token")


            val refreshTokenRequestBuilder = createTokenRefreshRequest(hostName = hostName, xCorrelationId = xCorrelationId)
            // The refresh request carries no bearer token, only the session cookie and common
            // headers.
            val refreshTokenResult = proceed(refreshTokenRequestBuilder)

            if (refreshTokenResult.response.status != HttpStatusCode.OK) {
                if (refreshTokenResult.response.status == HttpStatusCode.Unauthorized) {
                    CoreLogger.log("\u274C JWT token refresh failed: Unauthorized", "refreshTokenResult")

                    val errorResponse = parseApiFailureResponse(refreshTokenResult.response)
                    // Only an invalid_session 401 gets a cookie renewal and a single retry; other
                    // 401 bodies fall through to the empty result below.
                    if (errorResponse?.code == "invalid_session") {
                        ConversationalAISettings.firebaseLoggingDelegate?.logFirebaseEvent(
                            "RefreshTokenFailed -> Unauthorized, error: $errorResponse",
                            refreshTokenResult.response.status.value.toString()
                        )
                        renewMedSessionCookie(refreshTokenRequestBuilder)

                        // A fresh builder is needed because headers are read from settings when
                        // built, so only a new one carries the renewed cookie.
                        val retryRrl = createTokenRefreshRequest(hostName = hostName, xCorrelationId = xCorrelationId)
                        val retryRefreshTokenResult = proceed(retryRrl)

                        if (retryRefreshTokenResult.response.status == HttpStatusCode.OK) {
                            val refreshTokenResult = retryRefreshTokenResult.body<AuthTokenResponse>()
                            // A missing token in the body yields "", which leaves the shared
                            // jwtToken untouched and signals failure to the caller.
                            val refreshedToken = refreshTokenResult.token ?: ""
                            if (refreshedToken.isNotEmpty()) {
                                ConversationalAISettings.jwtToken = refreshedToken
                            }
                            return refreshedToken
                        } else {
                            ConversationalAISettings.firebaseLoggingDelegate?.logFirebaseEvent(
                                "MedSessionCookieRenewed but JWT token refresh failed after session renewal",
                                retryRefreshTokenResult.response.status.value.toString()
                            )
                            CoreLogger.log("\u274C JWT token refresh failed after session renewal", "refreshTokenResult")
                            return ""
                        }
                    }else{
                        ConversationalAISettings.firebaseLoggingDelegate?.logFirebaseEvent(
                            "RefreshTokenFailed error: $errorResponse",
                            refreshTokenResult.response.status.value.toString()
                        )
                    }
                } else {
                    val errorBody = refreshTokenResult.response.bodyAsText()
                    CoreLogger.log(
                        "\u274C JWT token refresh failed: ${refreshTokenResult.response.status.value} - $errorBody",
                        "refreshTokenResult"
                    )
                    ConversationalAISettings.firebaseLoggingDelegate?.logFirebaseEvent(
                        "RefreshTokenFailed error: $errorBody",
                        refreshTokenResult.response.status.value.toString()
                    )
                }
                // Every non-OK path that reaches here, including a 401 without invalid_session,
                // reports failure as an empty string.
                return ""
            } else {
                val refreshTokenResult = refreshTokenResult.body<AuthTokenResponse>()
                val refreshedToken = refreshTokenResult.token ?: ""
                // An OK response with no token still returns "", which callers treat as failure.
                if (refreshedToken.isNotEmpty()) {
                    ConversationalAISettings.jwtToken = refreshedToken
                }
                ConversationalAISettings.firebaseLoggingDelegate?.logFirebaseEvent("JWT Token refreshed successfully")
                CoreLogger.log("\u2705 JWT token refresh successful", "refreshTokenResult")
                return refreshedToken
            }

        } catch (e: Exception) {
            // This also catches the IllegalStateException thrown by renewMedSessionCookie, so a
            // failed cookie wait inside a refresh returns "" instead of propagating.
            ConversationalAISettings.firebaseLoggingDelegate?.logFirebaseEvent("RefreshTokenFailed error: ${e.message}")
            CoreLogger.log("\u274C JWT token refresh failed with exception -> ${e.message}", "refreshTokenResult")
            return ""
        }
    }
}

private fun createTokenRefreshRequest(hostName: String, xCorrelationId: String): HttpRequestBuilder {
    // Built as a POST to the token endpoint on the same host over HTTPS.
    return HttpRequestBuilder().apply {
        method = HttpMethod.Post
        url {
            protocol = URLProtocol.HTTPS
            host = hostName
            path(Constants.AuthUrl.generateTokenEndpoint())
        }
        // An empty token omits Authorization; the cookie is whatever settings hold at build time.
        addRequestHeadersAndCookies(this, "", xCorrelationId)
    }
}
