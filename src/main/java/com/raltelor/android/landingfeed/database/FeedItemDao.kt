package com.raltelor.android.landingfeed.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Data Access Object for Feed items
 */
@Dao
interface FeedItemDao {

    /**
     * Get the cached feed item
     */
    @Query("SELECT * FROM feed_items LIMIT 1")
    suspend fun getCachedFeedItem(): FeedItemEntity?

    /**
     * Get the cached daily brief items
     */
    @Query("SELECT * FROM feed_items WHERE type = 'daily_brief' ORDER BY `index` ASC")
    suspend fun getCachedDailyBriefItems(): List<FeedItemEntity>

    /**
     * Insert or replace feed items in cache
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCachedFeedItems(items: List<FeedItemEntity>)

    /**
     * Insert or replace cached feed item
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCachedFeedItem(feedItem: FeedItemEntity): Long

    /**
     * Delete all cached feed items
     */
    @Query("DELETE FROM feed_items")
    suspend fun clearAllCachedItems(): Int

    /**
     * Delete cached feed item
     */
    @Query("DELETE FROM feed_items")
    suspend fun deleteCachedFeedItem(): Int

    /**
     * Delete cached daily brief items
     */
    @Query("DELETE FROM feed_items WHERE type = 'daily_brief'")
    suspend fun deleteCachedDailyBriefItems(): Int

    /**
     * Get count of cached items
     */
    @Query("SELECT COUNT(*) FROM feed_items")
    suspend fun getCachedItemCount(): Int
}
