package dev.ixnovia.retrostash

/**
 * Marks a function that mutates data and invalidates specific cache entries.
 *
 * @property invalidate Cache keys to invalidate after mutation
 * @property invalidateTags Cache tags to invalidate after mutation
 * @property invalidates Cache keys or tags that this mutation affects
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class CacheMutate(
    val invalidate: Array<String> = [],
    val invalidateTags: Array<String> = [],
    val invalidates: Array<String> = [],
)
