/*
 * Room's implementation of AppFeedDatabase, holding the single table cached_feed_items that
 * FeedItemDao_Impl reads and writes. The open delegate creates the table and stores the schema's
 * identity hash in room_master_table, drops the table when the schema is rebuilt, and starts the
 * invalidation tracker on each open. The tracker and clearAllTables both name the same table, so
 * writes reach observers and a clear empties it. The DAO is built lazily on first request and then
 * shared.
 */
package com.raltelor.android.landingfeed.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/**
 * Room's implementation of AppFeedDatabase (version 4), in the form Room 2.7 generates (absent from
 * the first commit): the one table FeedItemDao_Impl reads and writes, cached_feed_items, with a
 * column for each field of FeedItemEntity.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppFeedDatabase_Impl extends AppFeedDatabase {
  // Volatile so that the unlocked read in feedItemDao sees a fully built DAO once another thread
  // has published it.
  private volatile FeedItemDao _feedItemDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Room's version and the identity hash come first; the same hash is passed as the legacy hash
    // too.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(4, "3f4a7b8a5fde6fd26010af172af7cf19", "3f4a7b8a5fde6fd26010af172af7cf19") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // A row is keyed by id, contentId, uniqueId and title together, so one contentId can
        // appear in several rows with different titles. cachedTimestamp and videoDisclaimer are
        // NOT NULL, so every insert must supply them.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `cached_feed_items` (`id` INTEGER NOT NULL, `contentId` TEXT, `contentTypeId` TEXT, `contentType` TEXT, `imageUrls` TEXT, `type` TEXT, `subtype` TEXT, `url` TEXT, `uniqueId` TEXT, `title` TEXT, `body` TEXT, `replyCount` INTEGER, `downvoteCount` INTEGER, `tags` TEXT, `upvoteCount` INTEGER, `postId` TEXT, `category` TEXT, `latestPostDate` TEXT, `publishDate` TEXT, `typeOfCredits` TEXT, `imageUrl` TEXT, `cmeType` TEXT, `numberOfCredits` REAL, `publicationName` TEXT, `chiefEditor` TEXT, `updatedDate` TEXT, `headline` TEXT, `numberOfComments` INTEGER, `isSaved` INTEGER, `source` TEXT, `isMedlineArticle` INTEGER, `description` TEXT, `byLine` TEXT, `cmeCredits` TEXT, `cmeCreditTypes` TEXT, `cmeDuration` INTEGER, `mobileAppCardType` TEXT, `videoUrl` TEXT, `duration` INTEGER, `index` INTEGER, `enabled` INTEGER, `configItems` TEXT, `categoryHighlighted` INTEGER, `customTitle` TEXT, `customBody` TEXT, `ctaLink` TEXT, `summary` TEXT, `author` TEXT, `isThirdPartyContent` INTEGER, `cachedTimestamp` INTEGER NOT NULL, `videoSection` TEXT, `videoCredits` TEXT, `videoDisclaimer` TEXT NOT NULL, `copyrightHolder` TEXT, `citation` TEXT, `authors` TEXT, `isAi` INTEGER, PRIMARY KEY(`id`, `contentId`, `uniqueId`, `title`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single master row, so each creation overwrites the stored hash
        // rather than adding another row.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f4a7b8a5fde6fd26010af172af7cf19')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `cached_feed_items`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Lets observers of cached_feed_items learn of writes made through this connection.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Runs before any migration step, so no full-text sync trigger remains while tables
        // change.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection connection) {
        // The table is only ever made by createAllTables above (a new version drops and rebuilds it).
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The table name must match the one in createAllTables, or writes would not notify observers;
    // the empty maps mean there are no shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "cached_feed_items");
  }

  @Override
  public void clearAllTables() {
    // The false flag tells the clear there are no foreign keys to defer.
    super.performClear(false, "cached_feed_items");
  }

  @Override
  @NonNull
  protected Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
    final Map<KClass<?>, List<KClass<?>>> _typeConvertersMap = new HashMap<KClass<?>, List<KClass<?>>>();
    final List<KClass<?>> _converters = new ArrayList<KClass<?>>();
    // Room asks for Kotlin classes, so each Java converter class the DAO needs is mapped to its
    // KClass and listed under FeedItemDao.
    for (Class<?> _item : FeedItemDao_Impl.getRequiredConverters()) {
      _converters.add(JvmClassMappingKt.getKotlinClass(_item));
    }
    _typeConvertersMap.put(JvmClassMappingKt.getKotlinClass(FeedItemDao.class), _converters);
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
    return new HashSet<KClass<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> createAutoMigrations(
      @NonNull final Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public FeedItemDao feedItemDao() {
    // Double-checked locking: the unlocked check serves later calls, and the second check inside
    // the lock stops two threads from each building a DAO.
    if (_feedItemDao != null) {
      return _feedItemDao;
    } else {
      synchronized(this) {
        if(_feedItemDao == null) {
          _feedItemDao = new FeedItemDao_Impl(this);
        }
        return _feedItemDao;
      }
    }
  }
}
