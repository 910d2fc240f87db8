package com.welrafen.uicomponents.components.video

import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

/**
 * The one video cache of the process (a SimpleCache folder may be opened only once): created on
 * first use, released by [release] (the next [getCache] opens it again).
 */
object CacheManager {
    private const val MAX_CACHE_BYTES = 100L * 1024 * 1024
    private var cache: SimpleCache? = null

    @Synchronized
    fun getCache(context: Context): SimpleCache =
        cache ?: SimpleCache(
            File(context.applicationContext.cacheDir, "video_cache"),
            LeastRecentlyUsedCacheEvictor(MAX_CACHE_BYTES),
            StandaloneDatabaseProvider(context.applicationContext)
        ).also { cache = it }

    @Synchronized
    fun release(context: Context) {
        cache?.release()
        cache = null
    }
}
