/*
 * Defines the Room database that holds podcast episodes, shows, subscriptions and the per-episode
 * and per-show paging keys, and hands out one shared instance of it. getDatabase builds that
 * instance lazily under a lock and registers a chain of migrations that moves an installed
 * database from any version between 1 and 6 up to version 7. Each get...Repository helper wraps
 * one DAO from that shared instance in a new repository object, so callers never use the builder
 * directly.
 */
package com.welrafen.podcasts.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Room checks the opened schema against these five entities, so raising version needs a matching
 * Migration below. No destructive fallback is configured, so a missing step in the chain makes
 * opening the database fail.
 */
@Database(entities = [PodcastEpisodeRow::class, PodcastShowRow::class, PodcastSubscription::class, PodcastEpisodePagingKey::class, PodcastShowPagingKey::class], version = 7, exportSchema = false)
abstract class PodcastRoomDatabase: RoomDatabase() {

    abstract fun podcastEpisodesDao(): PodcastEpisodesDao

    abstract fun podcastShowsDao(): PodcastShowsDao

    abstract fun podcastEpisodePagingDao(): PodcastEpisodePagingDao

    abstract fun podcastShowPagingDao(): PodcastShowPagingDao

    abstract fun podcastSubscriptionDao(): PodcastSubscriptionDao

    companion object {
        // Singleton prevents multiple instances of database opening at the
        // same time.
        @Volatile
        private var INSTANCE: PodcastRoomDatabase? = null

        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE podcast_episodes ADD COLUMN download_progress INTEGER")
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adding a nullable column leaves existing rows with NULL in it, so no data has to
                // be copied.
                database.execSQL("ALTER TABLE podcast_episodes ADD COLUMN contributors TEXT")
                database.execSQL("ALTER TABLE podcast_episodes ADD COLUMN transcript TEXT")
                database.execSQL("ALTER TABLE podcast_episodes ADD COLUMN rssIndex INTEGER")
                database.execSQL("ALTER TABLE podcast_episodes ADD COLUMN raltelorArticleId TEXT")
                //create table
                database.execSQL("CREATE TABLE IF NOT EXISTS `podcast_subscription` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `showId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)")
                // The unique index allows at most one subscription row for each pair of userId and
                // showId. Room checks the schema after migrating, so the index name and columns
                // have to match what the subscription entity declares.
                database.execSQL("CREATE UNIQUE INDEX index_podcast_subscription_userId_showId ON podcast_subscription (userId, showId)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `podcast_episode_keys` (`episodeId` TEXT PRIMARY KEY NOT NULL, `prevKey` INTEGER, `nextKey` INTEGER)")
                // SQLite only accepts a new NOT NULL column when a default is given, so existing
                // episodes start with is_featured set to 0.
                database.execSQL("ALTER TABLE podcast_episodes ADD COLUMN is_featured INTEGER DEFAULT 0 NOT NULL")
                database.execSQL("ALTER TABLE podcast_episodes ADD COLUMN featured_image TEXT")
                database.execSQL("ALTER TABLE podcast_episodes ADD COLUMN featured_index INTEGER")
                database.execSQL("ALTER TABLE podcast_shows ADD COLUMN show_index INTEGER")
            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Drops every episode row that is neither saved nor downloaded, so only saved or
                // downloaded episodes survive the upgrade.
                database.execSQL("DELETE FROM podcast_episodes WHERE is_saved = '0' AND is_downloaded = '0'")
            }
        }

        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE podcast_episodes ADD COLUMN time_elapsed INTEGER DEFAULT 0")
            }
        }

        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Creates the table behind PodcastShowPagingKey, with column names and nullability
                // matching that entity.
                database.execSQL("CREATE TABLE IF NOT EXISTS `podcast_show_keys` (`showId` TEXT PRIMARY KEY NOT NULL, `prevKey` INTEGER, `nextKey` INTEGER)")
            }
        }

        val MIGRATION_6_7: Migration = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing rows get an empty string for userIds rather than NULL.
                database.execSQL("ALTER TABLE podcast_episodes ADD COLUMN userIds TEXT DEFAULT ''")
            }
        }

        fun getEpisodesRepository(context: Context): PodcastEpisodesRepository {
            return PodcastEpisodesRepository(getDatabase(context).podcastEpisodesDao())
        }

        fun getShowsRepository(context: Context): PodcastShowsRepository {
            return PodcastShowsRepository(getDatabase(context).podcastShowsDao())
        }

        fun getPodcastEpisodePagingRepository(context: Context): PodcastEpisodePagingRepository {
            return PodcastEpisodePagingRepository(getDatabase(context).podcastEpisodePagingDao())
        }

        fun getPodcastShowPagingRepository(context: Context): PodcastShowPagingRepository {
            return PodcastShowPagingRepository(getDatabase(context).podcastShowPagingDao())
        }

        fun getSubscriptionRepository(context: Context): PodcastSubscriptionRepository {
            return PodcastSubscriptionRepository(getDatabase(context).podcastSubscriptionDao())
        }

        fun getDatabase(context: Context): PodcastRoomDatabase {
            return INSTANCE ?: synchronized(this) {
                // This second check runs inside the lock. If another thread built the instance
                // while this one waited, it returns that instance instead of opening a second
                // database.
                INSTANCE?.let { return it }
                val instance = Room
                    .databaseBuilder(
                        context.applicationContext,
                        PodcastRoomDatabase::class.java,
                        "podcast_database"
                    )
                    .addMigrations(
                        MIGRATION_1_2,
                        MIGRATION_2_3,
                        MIGRATION_3_4,
                        MIGRATION_4_5,
                        MIGRATION_5_6,
                        MIGRATION_6_7
                    )
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
