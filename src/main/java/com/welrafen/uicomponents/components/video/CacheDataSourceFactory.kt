package com.welrafen.uicomponents.components.video

import android.content.Context

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSink
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache

/**
 * A factory for creating [CacheDataSource] instances.
 *
 * @param context The Android context.
 * @param maxFileSize The fragment size used when writing to the cache.
 * @param maxCacheSize Not used by this factory.
 */
@OptIn(UnstableApi::class)
class CacheDataSourceFactory(
    private val context: Context,
    private val maxFileSize: Long,
    private val maxCacheSize: Long
) : DataSource.Factory {

    /**
     * Every data source this factory creates reads and writes this same cache instance.
     */
    private val simpleCache: SimpleCache = CacheManager.getCache(context)

    /**
     * Upstream used on cache misses; DefaultDataSource picks the loader from the URI scheme.
     */
    private val defaultDataSourceFactory: DefaultDataSource.Factory =
        DefaultDataSource.Factory(context)

    override fun createDataSource(): DataSource {
        // Cached data is written in files of at most maxFileSize bytes. Blocking waits when
        // another source holds the cached range, and after a cache read error the remaining reads
        // go straight to upstream.
        return CacheDataSource.Factory()
            .setCache(simpleCache)
            .setUpstreamDataSourceFactory(defaultDataSourceFactory)
            .setCacheWriteDataSinkFactory(CacheDataSink.Factory().setCache(simpleCache).setFragmentSize(maxFileSize))
            .setFlags(CacheDataSource.FLAG_BLOCK_ON_CACHE or CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
            .createDataSource()
    }
}
