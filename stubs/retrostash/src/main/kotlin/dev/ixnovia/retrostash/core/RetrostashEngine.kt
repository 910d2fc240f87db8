// Stand-in for the retrostash library's cache engine (not served by the registry): keeps cached
// payloads in memory by resolved key, with an expiry and tags, and drops them by key prefix or tag.
package dev.ixnovia.retrostash.core

class RetrostashEngine {

    private class Entry(val payload: ByteArray, val contentType: String?, val expiresAt: Long, val tags: Set<String>)

    private val entries = LinkedHashMap<String, Entry>()

    @Synchronized
    fun get(key: String): ByteArray? = entry(key)?.payload

    @Synchronized
    fun contentType(key: String): String? = entry(key)?.contentType

    @Synchronized
    fun put(key: String, payload: ByteArray, maxAgeMs: Long, tags: Set<String>, contentType: String? = null) {
        entries[key] = Entry(payload, contentType, System.currentTimeMillis() + maxAgeMs, tags)
    }

    /** Replaces the payload of an existing, unexpired entry; returns false when there is none. */
    @Synchronized
    fun patch(key: String, payload: ByteArray): Boolean {
        val old = entry(key) ?: return false
        entries[key] = Entry(payload, old.contentType, old.expiresAt, old.tags)
        return true
    }

    /** Drops every entry whose key starts with one of [templates]. */
    @Synchronized
    fun invalidateTemplates(templates: List<String>) {
        entries.keys.removeAll { key -> templates.any { key.startsWith(it) } }
    }

    @Synchronized
    fun invalidateTags(tags: List<String>): Boolean {
        val before = entries.size
        entries.values.removeAll { entry -> tags.any { it in entry.tags } }
        return entries.size != before
    }

    @Synchronized
    fun clearAll() {
        entries.clear()
    }

    private fun entry(key: String): Entry? {
        val e = entries[key] ?: return null
        if (e.expiresAt < System.currentTimeMillis()) {
            entries.remove(key)
            return null
        }
        return e
    }
}
