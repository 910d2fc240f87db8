/*
 * Provides one shared Room database for cached feed rows: getDatabase builds it on first call from
 * the application context and feedItemDao hands out access; destroyInstance closes it and clears
 * the reference so the next call builds a fresh one.
 */
package com.raltelor.android.landingfeed.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * Room Database for caching Feed items
 */
@Database(
    entities = [FeedItemEntity::class],
    version = 4,
    exportSchema = false
)
@TypeConverters(Converters::class)
abstract class AppFeedDatabase : RoomDatabase() {

    abstract fun feedItemDao(): FeedItemDao

    companion object {
        private const val DATABASE_NAME = "raltelor_feed_cache.db"

        @Volatile
        private var INSTANCE: AppFeedDatabase? = null

        /**
         * Get database instance (singleton pattern)
         */
        fun getDatabase(context: Context): AppFeedDatabase {
            // Double-checked locking: the volatile read skips the lock once built, and the second
            // check inside synchronized stops two threads from each building a database.
            return INSTANCE ?: synchronized(this) {
                val instance = INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppFeedDatabase::class.java,
                    DATABASE_NAME
                )
                    .fallbackToDestructiveMigration(true)
                    .build()
                INSTANCE = instance
                instance
            }
        }

        /**
         * Destroy database instance (useful for testing or cleanup)
         */
        fun destroyInstance() {
            INSTANCE?.close()
            INSTANCE = null
        }
    }
}
