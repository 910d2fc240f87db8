package wbmd.mobile.nativearticles.data.remote.helper

/**
 * Marks a Retrofit service whose requests get the placeholder host `native-article.placeholder`
 * swapped for the active environment's host at request time by `EnvironmentConfigInterceptor`.
 *
 * - [helios]: when Helios is enabled, the placeholder base plus article path is replaced by the Helios base URL.
 * - [hmac]: for non-Helios requests, attaches `client_id`/`timestamp`/`enc_data` headers when credentials
 *   are configured for the active environment.
 * - [subdomain]: subdomain used to build the environment host.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class RewriteWithEnvironmentConfig(
    val helios: Boolean = false,
    val hmac: Boolean = false,
    val subdomain: String = "www",
)
