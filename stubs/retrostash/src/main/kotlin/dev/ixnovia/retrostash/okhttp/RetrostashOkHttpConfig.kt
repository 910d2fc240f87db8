// Stand-in for the retrostash OkHttp module's configuration (not served by the registry).
package dev.ixnovia.retrostash.okhttp

data class RetrostashOkHttpConfig(
    val logger: (String) -> Unit = {},
    /** Lifetime of an entry whose @CacheQuery gives no maxAgeSeconds. */
    val defaultMaxAgeSeconds: Long = 600,
)
