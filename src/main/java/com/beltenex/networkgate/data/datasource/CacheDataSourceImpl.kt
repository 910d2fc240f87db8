/*
 * Keeps NetworkGateData in memory keyed by content id, backed by a ConcurrentHashMap so callers on
 * different threads can put, read, remove and clear entries without their own locking.
 */
package com.beltenex.networkgate.data.datasource

import com.beltenex.networkgate.domain.model.NetworkGateData
import com.beltenex.networkgate.domain.repository.ICacheDataSource
import java.util.concurrent.ConcurrentHashMap

/**
 * Implementation of ICacheDataSource
 */
class CacheDataSourceImpl : ICacheDataSource {
    private val cache = ConcurrentHashMap<String, NetworkGateData>()

    override fun put(contentId: String, data: NetworkGateData) {
        // Putting the same contentId again replaces the earlier entry.
        cache[contentId] = data
    }

    override fun get(contentId: String): NetworkGateData? {
        return cache[contentId]
    }

    override fun remove(contentId: String): NetworkGateData? {
        // Returns the entry that was removed, or null when nothing was stored for that id.
        return cache.remove(contentId)
    }

    override fun clear() {
        cache.clear()
    }

    override fun contains(contentId: String): Boolean {
        return cache.containsKey(contentId)
    }

    override fun size(): Int {
        return cache.size
    }
}
