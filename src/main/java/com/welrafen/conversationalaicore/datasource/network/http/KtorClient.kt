/*
 * Builds Ktor HttpClients that parse JSON, receive server-sent events including comment and retry
 * events, log headers when logging is on, and pass the token, correlation id and host to
 * RequestHandlerPlugin. Each client reads the settings anew, while the correlation id stays fixed
 * for the life of this KtorClient.
 */
package com.welrafen.conversationalaicore.datasource.network.http

import com.welrafen.conversationalaicore.datasource.network.plugins.RequestHandlerPlugin
import com.welrafen.conversationalaicore.generateUniqueId
import com.welrafen.conversationalaicore.logging.CoreLogger
import com.welrafen.conversationalaicore.utils.ConversationalAISettings
import com.welrafen.conversationalaicore.utils.HostManager
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.sse.SSE
import io.ktor.serialization.kotlinx.json.json
import kotlin.time.Duration.Companion.seconds

// create an HttpClient instance depending on the engine
internal class KtorClient(
    private val hostManager: HostManager,
    private val engine: HttpClientEngine? = null
) : NetworkClient {

    /**
     * This runs only when a client is built, after the constructor has finished, so logClassName
     * and xCorrelationId, which are declared further down, are already set when it reads them.
     */
    private val clientConfig: HttpClientConfig<*>.() -> Unit = {
        install(ContentNegotiation) {
            json(jsonConfig)
        }
        install(SSE) {
            showCommentEvents()
            showRetryEvents()
        }
        install(Logging) {
            logger = Logger.DEFAULT
            level = if (ConversationalAISettings.enableLogging) {
                LogLevel.HEADERS
            } else {
                LogLevel.NONE
            }
        }
        install(HttpTimeout) {
            // No overall request deadline is set, so long event streams are bounded only by the
            // 30000 ms socket limit and the 10000 ms connect limit.
            requestTimeoutMillis = null
            socketTimeoutMillis = 30.seconds.inWholeMilliseconds
            connectTimeoutMillis = 10.seconds.inWholeMilliseconds
        }
        install(RequestHandlerPlugin) {
            token = ConversationalAISettings.jwtToken
            xCorrelationId = this@KtorClient.xCorrelationId
            hostName = this@KtorClient.hostManager.getHost()
            // The new token goes to the shared settings, so clients built later start with it, and
            // also to this install's own config instance.
            onJwtTokenRefreshed = { refreshedToken ->
                // keep the refreshed token in the settings and in the plugin config
                CoreLogger.log("🔄️ Refresh JWT Token callback received, Storing it to memory.", logClassName)
                ConversationalAISettings.jwtToken = refreshedToken
                token = refreshedToken
            }
        }
    }

    /**
     * This getter has no backing field, so every access builds a new client and reuses the same
     * engine instance if one was given.
     */
    override val httpClient: HttpClient
        get() = if (engine == null) {
            HttpClient(clientConfig)
        } else {
            HttpClient(engine, clientConfig)
        }

    private val logClassName = this::class.simpleName
    private val xCorrelationId: String = generateUniqueId()
}
