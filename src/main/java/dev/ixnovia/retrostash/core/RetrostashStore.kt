package dev.ixnovia.retrostash.core

/**
 * Contract for persisting the encoded wire-payload bytes of cached Flow emissions.
 *
 * Implementations work at the raw-bytes level.
 *
 * Both write paths take a [tags] set to support tag-based invalidation.
 */
interface RetrostashStore {
    /** Returns the persisted bytes for [key], or `null` if missing or expired. */
    suspend fun get(key: String): ByteArray?

    /**
     * Writes [payload] under [key] with the given [maxAgeMs] and [tags]. Existing
     * entries with the same key are replaced.
     */
    suspend fun put(key: String, payload: ByteArray, maxAgeMs: Long, tags: Set<String> = emptySet())

    /**
     * Updates an existing entry under [key] with [payload], optionally changing its
     * [maxAgeMs] and [tags]. No-op if [key] is absent.
     */
    suspend fun patch(key: String, payload: ByteArray, maxAgeMs: Long? = null, tags: Set<String>? = null)

    /**
     * Excludes all templates starting with [template]. This first removes any immediate child
     * templates then removes the template itself
     */
    suspend fun invalidate(template: String)

    /** Removes every entry associated with [tag]. */
    suspend fun invalidateTag(tag: String)

    /** Removes every cached entry. */
    suspend fun clear()
}
