package com.solraren.android.compose.sessionreplay

import android.util.LruCache

/**
 * LruCache of [ComposeUiNodeToBitmapConverter] keeping in memory map of nodes that generates the view
 */
internal class ComposeUiNodeCache {

    @Suppress("DEPRECATION")
    private val nodeCache = object : LruCache<Long, ComposeUiNodeToBitmapConverter>(SIZE) {}

    internal fun evictAll() = nodeCache.evictAll()

    /**
     * Retrieve a [ComposeUiNodeToBitmapConverter] from a [CompositionData], if none exists we create one.
     * @param data The [CompositionData] of the desired [ComposeUiNodeToBitmapConverter]
     * @return A [ComposeUiNodeToBitmapConverter] containing a bitmap that represents the node composition.
     */
    internal fun getBitmapConverter(data: CompositionData): ComposeUiNodeToBitmapConverter {
        // The key is the node object's hash, so a node keeps its slot across frames. A stale entry
        // is replaced under the same key.
        val key = data.hashCode
        val currentValue = nodeCache.get(key)
        // A cached converter is reused only when it is not stale. Otherwise a new one is built,
        // which redraws the bitmap.
        return if (currentValue == null || currentValue.isRenderingStale(data)) {
            val newValue = ComposeUiNodeToBitmapConverter(data)
            nodeCache.put(key, newValue)
            newValue
        } else {
            currentValue
        }
    }

    private companion object {

        @Deprecated("This cache is replaced by a cache that stores and can reuse bitmapCaches that are not part of the" +
                "recording screenshot anymore. No need for a large cache.")
        /**
         * LruCache counts one unit per entry by default, so this caps the cache at 250 converters.
         */
        internal const val SIZE = 250

    }
}
