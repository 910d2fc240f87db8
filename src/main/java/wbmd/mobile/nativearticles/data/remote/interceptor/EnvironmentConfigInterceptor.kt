package wbmd.mobile.nativearticles.data.remote.interceptor

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.io.encoding.Base64
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation
import wbmd.mobile.nativearticles.ArticleDebugModule
import wbmd.mobile.nativearticles.api.config.ArticleApiPaths
import wbmd.mobile.nativearticles.api.config.ArticleCredentialsConfig
import wbmd.mobile.nativearticles.data.remote.helper.RewriteWithEnvironmentConfig
import wbmd.mobile.nativearticles.domain.environment.ArticleDomain
import wbmd.mobile.nativearticles.domain.environment.HeliosArticleUrlConfig

/**
 * Rewrites every request whose Retrofit service is annotated with [RewriteWithEnvironmentConfig]:
 * replaces the `native-article.placeholder` host with the active environment's host (or, for Helios,
 * the placeholder base plus article path with the Helios base URL), and, when
 * [RewriteWithEnvironmentConfig.hmac] is set for a non-Helios request, attaches `client_id`,
 * `timestamp` and `enc_data` headers if credentials are configured for the active environment.
 *
 * Requests without the annotation pass through untouched.
 */
internal class EnvironmentConfigInterceptor(
    private val domain: ArticleDomain,
    private val credentialsConfig: ArticleCredentialsConfig,
    private val apiPaths: ArticleApiPaths,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The annotation is read from the Retrofit service interface that declares the called
        // method. Requests without an Invocation tag pass straight through.
        val annotation = request.tag(Invocation::class.java)?.method()?.declaringClass
            ?.getAnnotation(RewriteWithEnvironmentConfig::class.java)
            ?: return chain.proceed(request)

        val original = request.url.toString()
        val environment = ArticleDebugModule.activeEnvironment
        // Helios applies only when both the annotation and the debug module enable it.
        val useHelios = annotation.helios && ArticleDebugModule.useHelios
        val rewritten = if (useHelios) {
            // The placeholder base and article path are matched as one prefix, so a URL without
            // that exact prefix is left unchanged.
            original.replace("$PLACEHOLDER_BASE${apiPaths.articlePath}", HeliosArticleUrlConfig.baseUrl(environment))
        } else {
            // `replace` swaps every occurrence of the placeholder anywhere in the URL string, not
            // only in the host.
            original.replace(PLACEHOLDER_HOST, domain.host(environment, annotation.subdomain))
        }

        val builder = request.newBuilder()
            // Keep the original URL if the rewritten one can't be parsed.
            .url(rewritten.toHttpUrlOrNull() ?: request.url)

        // Helios requests are never signed.
        val credentials = if (annotation.hmac && !useHelios) credentialsConfig.credentials(environment) else null
        if (credentials != null) {
            // This is seconds since the epoch. The same value goes into both the signed payload
            // and the timestamp header, so the two always match.
            val timestamp = (System.currentTimeMillis() / 1000).toInt()
            // If signing fails, none of the three headers is added and the request is sent
            // unsigned.
            generateAuthHash(credentials.clientId, credentials.clientSecret, timestamp)?.let { signature ->
                builder
                    .addHeader("client_id", credentials.clientId)
                    .addHeader("timestamp", timestamp.toString())
                    .addHeader("enc_data", signature)
            }
        }

        return chain.proceed(builder.build())
    }

    /** Base64 HmacSHA256 of the `{{timestamp:…,client_id:…}}` payload, or null if signing fails. */
    private fun generateAuthHash(clientId: String, clientSecret: String, timestamp: Int): String? = runCatching {
        // For timestamp 42 and client id abc, the payload is {{timestamp:42,client_id:abc}}.
        val payload = "{{timestamp:$timestamp,client_id:$clientId}}"
        val mac = Mac.getInstance("HmacSHA256").apply {
            init(SecretKeySpec(clientSecret.toByteArray(Charsets.UTF_8), "HmacSHA256"))
        }
        Base64.encode(mac.doFinal(payload.toByteArray(Charsets.UTF_8)))
    }.getOrNull()

    companion object {
        /** Placeholder host swapped at request time for the active environment's host. */
        const val PLACEHOLDER_HOST = "native-article.placeholder"
        const val PLACEHOLDER_BASE = "https://$PLACEHOLDER_HOST"
    }
}
