package dev.ixnovia.retrostash

/**
 * Marks a function that queries data and should be cached.
 *
 * @property key The cache key for this query.
 * @property maxAgeSeconds Custom cache duration in seconds.
 * @property tags Tags for grouping and invalidation.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class CacheQuery(
    val key: String,
    val maxAgeSeconds: Long = 0,
    val tags: Array<String> = [],
)
