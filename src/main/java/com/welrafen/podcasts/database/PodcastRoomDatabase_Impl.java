/*
 * Creates and checks the podcast database's SQLite schema and hands out one instance of each DAO.
 * Room opens the file through the delegate from createOpenDelegate. A new file gets
 * createAllTables, every open starts the invalidation tracker, FTS triggers are dropped before
 * migrating, and afterwards every table is validated against the expected columns, defaults and
 * indices. The invalidation tracker and clearAllTables use the same five-table list. Each DAO
 * getter lazily builds its DAO against this database the first time it is called.
 */
package com.welrafen.podcasts.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/**
 * Room's implementation of PodcastRoomDatabase (version 7), in the form Room 2.7 generates. The
 * tables are the ones the migrations build and the DAO implementations read: podcast_episodes,
 * podcast_shows, podcast_subscription, podcast_episode_keys and podcast_show_keys.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PodcastRoomDatabase_Impl extends PodcastRoomDatabase {
  // Each DAO field starts null and is set once by its getter. volatile lets the unlocked fast-path
  // read see a fully built instance written by another thread.
  private volatile PodcastEpisodesDao _podcastEpisodesDao;

  private volatile PodcastShowsDao _podcastShowsDao;

  private volatile PodcastEpisodePagingDao _podcastEpisodePagingDao;

  private volatile PodcastShowPagingDao _podcastShowPagingDao;

  private volatile PodcastSubscriptionDao _podcastSubscriptionDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The version and the identity hash, passed both as identity and legacy hash, let Room tell
    // whether an existing file matches this schema or needs migrating.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(7, "7ceb1becd401a27c09deef1ba08fe0ea", "7ceb1becd401a27c09deef1ba08fe0ea") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // podcast_episodes is keyed by guid. Its defaults (is_featured 0, time_elapsed 0, userIds
        // empty text) must match the default values listed in onValidateSchema, or an upgraded
        // database fails validation.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `podcast_episodes` (`guid` TEXT NOT NULL, `show_id` TEXT, `title` TEXT, `description` TEXT, `subtitle` TEXT, `channel` TEXT, `link` TEXT, `image` TEXT, `featured_image` TEXT, `publish_date` TEXT, `utc_time` INTEGER NOT NULL, `duration` TEXT, `is_saved` INTEGER NOT NULL, `is_featured` INTEGER NOT NULL DEFAULT 0, `is_downloaded` INTEGER NOT NULL, `download_progress` INTEGER, `contributors` TEXT, `transcript` TEXT, `rssIndex` INTEGER, `featured_index` INTEGER, `raltelorArticleId` TEXT, `time_elapsed` INTEGER DEFAULT 0, `userIds` TEXT DEFAULT '', PRIMARY KEY(`guid`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `podcast_shows` (`id` TEXT NOT NULL, `title` TEXT, `url` TEXT, `description` TEXT, `author` TEXT, `image` TEXT, `pubDateUtc` INTEGER NOT NULL, `show_index` INTEGER, PRIMARY KEY(`id`))");
        // AUTOINCREMENT gives each subscription an id that SQLite never reuses, even after rows
        // are deleted.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `podcast_subscription` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `showId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
        // The unique index allows each user at most one row per show. A second insert of the same
        // (userId, showId) pair hits a constraint conflict.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_podcast_subscription_userId_showId` ON `podcast_subscription` (`userId`, `showId`)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `podcast_episode_keys` (`episodeId` TEXT NOT NULL, `prevKey` INTEGER, `nextKey` INTEGER, PRIMARY KEY(`episodeId`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `podcast_show_keys` (`showId` TEXT NOT NULL, `prevKey` INTEGER, `nextKey` INTEGER, PRIMARY KEY(`showId`))");
        // Room keeps the schema's identity hash in this table and compares it with the delegate's
        // hash on later opens. INSERT OR REPLACE keeps that a single row.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7ceb1becd401a27c09deef1ba08fe0ea')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `podcast_episodes`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `podcast_shows`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `podcast_subscription`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `podcast_episode_keys`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `podcast_show_keys`");
      }

      // Nothing extra is needed after creation, because createAllTables has already built every
      // table and index.
      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Starts table invalidation tracking on each open, so queries that observe these tables
        // are re-run after writes.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Removes Room's FTS sync triggers before migrations run, so a migration can rework tables
        // without those triggers firing.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      // Runs after creation or migration and checks the five tables in order. The first mismatch
      // returns false with the expected and found descriptions, and Room then refuses to open the
      // database.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // This is the expected column map for podcast_episodes, sized for its 23 columns.
        final Map<String, TableInfo.Column> _columnsPodcastEpisodes = new HashMap<String, TableInfo.Column>(23);
        // The Column arguments are name, SQL type, not-null flag, primary-key position (1 for the
        // key, 0 otherwise), default value as SQL text, and the source marker.
        _columnsPodcastEpisodes.put("guid", new TableInfo.Column("guid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisodes.put("show_id", new TableInfo.Column("show_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisodes.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisodes.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisodes.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisodes.put("channel", new TableInfo.Column("channel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisodes.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisodes.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisodes.put("featured_image", new TableInfo.Column("featured_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisodes.put("publish_date", new TableInfo.Column("publish_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisodes.put("utc_time", new TableInfo.Column("utc_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisodes.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisodes.put("is_saved", new TableInfo.Column("is_saved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected default is the text 0, as in the CREATE statement. A database whose
        // is_featured column lacks DEFAULT 0 reports a null default and fails the comparison.
        _columnsPodcastEpisodes.put("is_featured", new TableInfo.Column("is_featured", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisodes.put("is_downloaded", new TableInfo.Column("is_downloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisodes.put("download_progress", new TableInfo.Column("download_progress", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisodes.put("contributors", new TableInfo.Column("contributors", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisodes.put("transcript", new TableInfo.Column("transcript", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisodes.put("rssIndex", new TableInfo.Column("rssIndex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisodes.put("featured_index", new TableInfo.Column("featured_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisodes.put("raltelorArticleId", new TableInfo.Column("raltelorArticleId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisodes.put("time_elapsed", new TableInfo.Column("time_elapsed", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisodes.put("userIds", new TableInfo.Column("userIds", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysPodcastEpisodes = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesPodcastEpisodes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPodcastEpisodes = new TableInfo("podcast_episodes", _columnsPodcastEpisodes, _foreignKeysPodcastEpisodes, _indicesPodcastEpisodes);
        // Reads the live table's columns, foreign keys and indices from SQLite for the comparison.
        final TableInfo _existingPodcastEpisodes = TableInfo.Companion.read(connection, "podcast_episodes");
        // TableInfo equality compares the table name, columns, foreign keys and indices together.
        if (!_infoPodcastEpisodes.equals(_existingPodcastEpisodes)) {
          // The message names the table and its entity class, then both descriptions, so a failed
          // open shows which definitions differ.
          return new RoomOpenDelegate.ValidationResult(false, "podcast_episodes(com.welrafen.podcasts.database.PodcastEpisodeRow).\n"
                  + " Expected:\n" + _infoPodcastEpisodes + "\n"
                  + " Found:\n" + _existingPodcastEpisodes);
        }
        // In podcast_shows, id is the primary key and pubDateUtc is the only other not-null
        // column.
        final Map<String, TableInfo.Column> _columnsPodcastShows = new HashMap<String, TableInfo.Column>(8);
        _columnsPodcastShows.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastShows.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastShows.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastShows.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastShows.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastShows.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastShows.put("pubDateUtc", new TableInfo.Column("pubDateUtc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastShows.put("show_index", new TableInfo.Column("show_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysPodcastShows = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesPodcastShows = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPodcastShows = new TableInfo("podcast_shows", _columnsPodcastShows, _foreignKeysPodcastShows, _indicesPodcastShows);
        final TableInfo _existingPodcastShows = TableInfo.Companion.read(connection, "podcast_shows");
        if (!_infoPodcastShows.equals(_existingPodcastShows)) {
          return new RoomOpenDelegate.ValidationResult(false, "podcast_shows(com.welrafen.podcasts.database.PodcastShowRow).\n"
                  + " Expected:\n" + _infoPodcastShows + "\n"
                  + " Found:\n" + _existingPodcastShows);
        }
        final Map<String, TableInfo.Column> _columnsPodcastSubscription = new HashMap<String, TableInfo.Column>(4);
        _columnsPodcastSubscription.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastSubscription.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastSubscription.put("showId", new TableInfo.Column("showId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastSubscription.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysPodcastSubscription = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesPodcastSubscription = new HashSet<TableInfo.Index>(1);
        // The index is expected as unique and ascending on both columns, matching the CREATE
        // UNIQUE INDEX statement. A database without this index fails validation.
        _indicesPodcastSubscription.add(new TableInfo.Index("index_podcast_subscription_userId_showId", true, Arrays.asList("userId", "showId"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoPodcastSubscription = new TableInfo("podcast_subscription", _columnsPodcastSubscription, _foreignKeysPodcastSubscription, _indicesPodcastSubscription);
        final TableInfo _existingPodcastSubscription = TableInfo.Companion.read(connection, "podcast_subscription");
        if (!_infoPodcastSubscription.equals(_existingPodcastSubscription)) {
          return new RoomOpenDelegate.ValidationResult(false, "podcast_subscription(com.welrafen.podcasts.database.PodcastSubscription).\n"
                  + " Expected:\n" + _infoPodcastSubscription + "\n"
                  + " Found:\n" + _existingPodcastSubscription);
        }
        // Both key tables share one shape: a text primary key and two nullable integer keys that
        // the paging DAOs write and read.
        final Map<String, TableInfo.Column> _columnsPodcastEpisodeKeys = new HashMap<String, TableInfo.Column>(3);
        _columnsPodcastEpisodeKeys.put("episodeId", new TableInfo.Column("episodeId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisodeKeys.put("prevKey", new TableInfo.Column("prevKey", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisodeKeys.put("nextKey", new TableInfo.Column("nextKey", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysPodcastEpisodeKeys = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesPodcastEpisodeKeys = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPodcastEpisodeKeys = new TableInfo("podcast_episode_keys", _columnsPodcastEpisodeKeys, _foreignKeysPodcastEpisodeKeys, _indicesPodcastEpisodeKeys);
        final TableInfo _existingPodcastEpisodeKeys = TableInfo.Companion.read(connection, "podcast_episode_keys");
        if (!_infoPodcastEpisodeKeys.equals(_existingPodcastEpisodeKeys)) {
          return new RoomOpenDelegate.ValidationResult(false, "podcast_episode_keys(com.welrafen.podcasts.database.PodcastEpisodePagingKey).\n"
                  + " Expected:\n" + _infoPodcastEpisodeKeys + "\n"
                  + " Found:\n" + _existingPodcastEpisodeKeys);
        }
        final Map<String, TableInfo.Column> _columnsPodcastShowKeys = new HashMap<String, TableInfo.Column>(3);
        _columnsPodcastShowKeys.put("showId", new TableInfo.Column("showId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastShowKeys.put("prevKey", new TableInfo.Column("prevKey", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastShowKeys.put("nextKey", new TableInfo.Column("nextKey", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysPodcastShowKeys = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesPodcastShowKeys = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPodcastShowKeys = new TableInfo("podcast_show_keys", _columnsPodcastShowKeys, _foreignKeysPodcastShowKeys, _indicesPodcastShowKeys);
        final TableInfo _existingPodcastShowKeys = TableInfo.Companion.read(connection, "podcast_show_keys");
        if (!_infoPodcastShowKeys.equals(_existingPodcastShowKeys)) {
          return new RoomOpenDelegate.ValidationResult(false, "podcast_show_keys(com.welrafen.podcasts.database.PodcastShowPagingKey).\n"
                  + " Expected:\n" + _infoPodcastShowKeys + "\n"
                  + " Found:\n" + _existingPodcastShowKeys);
        }
        // This point is reached only when all five tables match.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema declares no FTS shadow tables and no views.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Every entity table must be listed here. A table left out would not notify its observers when
    // it changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "podcast_episodes", "podcast_shows", "podcast_subscription", "podcast_episode_keys", "podcast_show_keys");
  }

  // Deletes the rows of all five tables. The tables themselves and room_master_table remain.
  @Override
  public void clearAllTables() {
    // false says no foreign keys are declared, so the tables are cleared without turning
    // foreign-key enforcement off and on.
    super.performClear(false, "podcast_episodes", "podcast_shows", "podcast_subscription", "podcast_episode_keys", "podcast_show_keys");
  }

  @Override
  @NonNull
  protected Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
    // Maps each DAO interface to the converter classes its implementation reports, so Room can
    // check that the required converters were supplied.
    final Map<KClass<?>, List<KClass<?>>> _typeConvertersMap = new HashMap<KClass<?>, List<KClass<?>>>();
    _typeConvertersMap.put(JvmClassMappingKt.getKotlinClass(PodcastEpisodesDao.class), toKClasses(PodcastEpisodesDao_Impl.getRequiredConverters()));
    _typeConvertersMap.put(JvmClassMappingKt.getKotlinClass(PodcastShowsDao.class), toKClasses(PodcastShowsDao_Impl.getRequiredConverters()));
    _typeConvertersMap.put(JvmClassMappingKt.getKotlinClass(PodcastEpisodePagingDao.class), toKClasses(PodcastEpisodePagingDao_Impl.getRequiredConverters()));
    _typeConvertersMap.put(JvmClassMappingKt.getKotlinClass(PodcastShowPagingDao.class), toKClasses(PodcastShowPagingDao_Impl.getRequiredConverters()));
    _typeConvertersMap.put(JvmClassMappingKt.getKotlinClass(PodcastSubscriptionDao.class), toKClasses(PodcastSubscriptionDao_Impl.getRequiredConverters()));
    return _typeConvertersMap;
  }

  // Converts each Java Class to its Kotlin KClass, keeping the order. An empty list gives an empty
  // list.
  private static List<KClass<?>> toKClasses(final List<Class<?>> classes) {
    final List<KClass<?>> _result = new ArrayList<KClass<?>>(classes.size());
    for (Class<?> _item : classes) {
      _result.add(JvmClassMappingKt.getKotlinClass(_item));
    }
    return _result;
  }

  @Override
  @NonNull
  public Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
    // Returns an empty set: this database declares no auto-migration specs and no auto-migrations.
    return new HashSet<KClass<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> createAutoMigrations(
      @NonNull final Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  // Double-checked locking: the unlocked read returns an existing DAO, and the re-check under the
  // lock makes concurrent first calls build only one PodcastEpisodesDao_Impl.
  @Override
  public PodcastEpisodesDao podcastEpisodesDao() {
    if (_podcastEpisodesDao != null) {
      return _podcastEpisodesDao;
    } else {
      // The lock is the database instance itself, so all five getters share one monitor.
      synchronized(this) {
        if(_podcastEpisodesDao == null) {
          _podcastEpisodesDao = new PodcastEpisodesDao_Impl(this);
        }
        return _podcastEpisodesDao;
      }
    }
  }

  // Uses the same lazy, single-instance creation as podcastEpisodesDao, here for
  // PodcastShowsDao_Impl.
  @Override
  public PodcastShowsDao podcastShowsDao() {
    if (_podcastShowsDao != null) {
      return _podcastShowsDao;
    } else {
      synchronized(this) {
        if(_podcastShowsDao == null) {
          _podcastShowsDao = new PodcastShowsDao_Impl(this);
        }
        return _podcastShowsDao;
      }
    }
  }

  // Uses the same lazy, single-instance creation, here for the episode paging-key DAO.
  @Override
  public PodcastEpisodePagingDao podcastEpisodePagingDao() {
    if (_podcastEpisodePagingDao != null) {
      return _podcastEpisodePagingDao;
    } else {
      synchronized(this) {
        if(_podcastEpisodePagingDao == null) {
          _podcastEpisodePagingDao = new PodcastEpisodePagingDao_Impl(this);
        }
        return _podcastEpisodePagingDao;
      }
    }
  }

  // Uses the same lazy, single-instance creation, here for the show paging-key DAO.
  @Override
  public PodcastShowPagingDao podcastShowPagingDao() {
    if (_podcastShowPagingDao != null) {
      return _podcastShowPagingDao;
    } else {
      synchronized(this) {
        if(_podcastShowPagingDao == null) {
          _podcastShowPagingDao = new PodcastShowPagingDao_Impl(this);
        }
        return _podcastShowPagingDao;
      }
    }
  }

  // Uses the same lazy, single-instance creation, here for the subscription DAO.
  @Override
  public PodcastSubscriptionDao podcastSubscriptionDao() {
    if (_podcastSubscriptionDao != null) {
      return _podcastSubscriptionDao;
    } else {
      synchronized(this) {
        if(_podcastSubscriptionDao == null) {
          _podcastSubscriptionDao = new PodcastSubscriptionDao_Impl(this);
        }
        return _podcastSubscriptionDao;
      }
    }
  }
}
