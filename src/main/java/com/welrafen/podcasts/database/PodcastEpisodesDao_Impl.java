/*
 * Stores and reads podcast episode rows in the podcast_episodes SQLite table through Room, as the
 * implementation of PodcastEpisodesDao. Inserts go through one shared insert adapter. Updates and
 * deletes bind their own statements and run inside a write transaction on the database held in
 * __db. Reads come in three shapes: Flows that re-run their query whenever podcast_episodes
 * changes, PagingSources that load LIMIT/OFFSET windows, and blocking calls that return one value
 * on the calling thread. Every read that returns rows maps columns by name into the 23-argument
 * PodcastEpisodeRow constructor, with DbTypeConverters rebuilding the contributors list and the
 * userIds set from text. Every delete statement keeps rows whose is_saved or is_downloaded flag is
 * set.
 */
package com.welrafen.podcasts.database;

import androidx.annotation.NonNull;
import androidx.paging.PagingSource;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomRawQuery;
import androidx.room.coroutines.FlowUtil;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Holds no state beyond the database and the insert adapter, so one instance can serve all
 * callers. Each query, update and delete method prepares, steps and closes its own statement
 * inside the connection block it hands to Room, and no statement outlives that block.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PodcastEpisodesDao_Impl implements PodcastEpisodesDao {
  // Database that all work goes through. performBlocking, performSuspending and createFlow each
  // borrow a connection from it. The paging sources also receive it, so their invalidation watches
  // this database's podcast_episodes table.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by insert and addAll, so both write the same 23
  // columns with the same binding. A new column must be added both to createQuery's column list
  // and to bind at the matching position, or values land in the wrong columns.
  private final EntityInsertAdapter<PodcastEpisodeRow> __insertAdapterOfPodcastEpisodeRow;

  // Only stores the database and builds the insert adapter. No connection is taken and no SQL runs
  // until a DAO method is called, so problems with the table first appear on that call.
  public PodcastEpisodesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The adapter pairs the SQL text from createQuery with bind, which fills the placeholders for
    // one entity. Its insert overloads call bind for each entity on the prepared statement before
    // stepping it.
    this.__insertAdapterOfPodcastEpisodeRow = new EntityInsertAdapter<PodcastEpisodeRow>() {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE, as the DAO's @Insert(onConflict = REPLACE) says: a known episode's row
        // is replaced by the incoming one. bind() fills the 23 listed columns in this order,
        // positions 1 through 23.
        return "INSERT OR REPLACE INTO `podcast_episodes` (`guid`,`show_id`,`title`,`description`,`subtitle`,`channel`,`link`,`image`,`featured_image`,`publish_date`,`utc_time`,`duration`,`is_saved`,`is_featured`,`is_downloaded`,`download_progress`,`contributors`,`transcript`,`rssIndex`,`featured_index`,`raltelorArticleId`,`time_elapsed`,`userIds`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Positions are 1-based and must line up with the column list in createQuery: position 6
      // goes to `channel`, position 19 to `rssIndex`, and so on. Each nullable reference is
      // checked before binding because bindText and bindLong take non-null values; a null is
      // written as SQL NULL instead.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PodcastEpisodeRow entity) {
        if (entity.getGuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getGuid());
        }
        if (entity.getShowId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getShowId());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getTitle());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getDescription());
        }
        if (entity.getSubtitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getSubtitle());
        }
        // The getShowName value is written to the `channel` column. The readers map that column
        // back through _columnIndexOfShowName, so this property and column pair has different
        // names and must stay paired in both directions.
        if (entity.getShowName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getShowName());
        }
        if (entity.getLink() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getLink());
        }
        if (entity.getImage() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getImage());
        }
        if (entity.getFeaturedImage() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getFeaturedImage());
        }
        if (entity.getPublishDate() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getPublishDate());
        }
        // utc_time is a primitive long with no null branch, so every row gets a number here. The
        // reads sort on it, so an entity built with 0 sorts as the oldest under ORDER BY utc_time
        // DESC.
        statement.bindLong(11, entity.getUtcTime());
        if (entity.getDuration() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getDuration());
        }
        // Booleans are stored as integers: true binds 1 and false binds 0. The readers treat any
        // nonzero value as true, and the filter and delete queries compare these columns with 1,
        // '1' or '0'.
        final int _tmp = entity.isSaved() ? 1 : 0;
        statement.bindLong(13, (long) _tmp);
        final int _tmp_1 = entity.isFeatured() ? 1 : 0;
        statement.bindLong(14, (long) _tmp_1);
        final int _tmp_2 = entity.isDownloaded() ? 1 : 0;
        statement.bindLong(15, (long) _tmp_2);
        // download_progress comes from an int and is widened to long. No range check happens, so
        // any int value, negative ones included, is stored unchanged.
        statement.bindLong(16, entity.getDownloadProgress());
        // The contributors list is turned into one string by DbTypeConverters. If that call
        // returns null the column gets NULL, and the readers later pass that NULL, as a null
        // String, back through getContributorsListFromString.
        final String _tmp_3 = DbTypeConverters.INSTANCE.getStringFromContributorsList(entity.getContributors());
        if (_tmp_3 == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, _tmp_3);
        }
        if (entity.getTranscript() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getTranscript());
        }
        // rssIndex is a nullable Integer, and null is stored as NULL, not 0. This matters to
        // fetchNextOlderEpisode and fetchUpNextEpisodes, whose rssIndex > comparison is never true
        // when either side is NULL.
        if (entity.getRssIndex() == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, entity.getRssIndex());
        }
        // A null featured_index is stored as NULL. getFeaturedEpisodes orders by this column
        // ascending, and SQLite places NULL before every number in that order.
        if (entity.getFeaturedIndex() == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, entity.getFeaturedIndex());
        }
        if (entity.getRaltelorArticleId() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getRaltelorArticleId());
        }
        // time_elapsed is nullable on this path, but getTimeElapsed returns a plain int. A NULL
        // stored here therefore reads back there as 0.
        if (entity.getTimeElapsed() == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, entity.getTimeElapsed());
        }
        // userIds is a Set serialized by DbTypeConverters.fromSet. The saved-episode queries
        // filter on this stored text with LIKE and equality, so its string form is exactly what
        // those filters compare against.
        final String _tmp_4 = DbTypeConverters.INSTANCE.fromSet(entity.getUserIds());
        if (_tmp_4 == null) {
          statement.bindNull(23);
        } else {
          statement.bindText(23, _tmp_4);
        }
      }
    };
  }

  // Suspending single insert in its own write transaction. Because of OR REPLACE, a conflicting
  // existing row is replaced.
  @Override
  public Object insert(final PodcastEpisodeRow podcastEpisode,
      final Continuation<? super Unit> $completion) {
    // $completion is the Kotlin continuation, and the Object returned is either the result or the
    // coroutine suspension marker. Callers are therefore Kotlin coroutines rather than plain Java
    // code. The flags ask for a writable connection (read-only false) and a transaction (true).
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfPodcastEpisodeRow.insert(_connection, podcastEpisode);
      // The lambda has a return type, so it returns Kotlin's Unit as its no-value result. That
      // Unit is what resumes the caller once the row is written.
      return Unit.INSTANCE;
    }, $completion);
  }

  // Inserts the whole list in one transaction, so a failure partway rolls back the earlier
  // inserts. OR REPLACE replaces duplicates, whether within the list or against stored rows, one at
  // a time instead of failing the batch. An empty list writes nothing.
  @Override
  public Object addAll(final List<PodcastEpisodeRow> podcastEpisodes,
      final Continuation<? super Unit> $completion) {
    // Handing the whole list to one adapter call inside one performSuspending keeps every row in a
    // single transaction. The adapter binds and steps once per element in list order, so when two
    // elements collide the later one is the row that remains.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfPodcastEpisodeRow.insert(_connection, podcastEpisodes);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Returns a cold Flow: nothing is queried until it is collected. The block then runs once for
  // the first emission and again after each change to podcast_episodes that Room's invalidation
  // tracking reports.
  @Override
  public Flow<List<PodcastEpisodeRow>> getAllEpisodes() {
    // Newest first by utc_time; rows with equal utc_time fall back to title in descending text
    // order. Example: rows (500, "B"), (500, "A"), (300, "Z") come out as B, A, Z.
    final String _sql = "SELECT * FROM podcast_episodes ORDER BY utc_time DESC, title DESC";
    // The table array names what to watch for invalidation, and false means the block runs without
    // a transaction. A write to any row of podcast_episodes triggers a fresh run, even when that
    // row is not in this result.
    return FlowUtil.createFlow(__db, false, new String[] {"podcast_episodes"}, (_connection) -> {
      // A new statement is prepared on every run of the block, because each emission is a separate
      // execution. The finally below closes it even if a column lookup or a converter throws.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are found by name, not by their position in SELECT *, so the table's column
        // order does not matter. A column missing from the result makes getColumnIndexOrThrow
        // throw, and that exception reaches the Flow's collector instead of a wrongly filled row.
        final int _columnIndexOfGuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "guid");
        final int _columnIndexOfShowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtitle");
        // The `channel` column feeds the showName property, the reverse of bind's position 6.
        final int _columnIndexOfShowName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channel");
        final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfFeaturedImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_image");
        final int _columnIndexOfPublishDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publish_date");
        final int _columnIndexOfUtcTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "utc_time");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfIsSaved = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_saved");
        final int _columnIndexOfIsFeatured = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_featured");
        final int _columnIndexOfIsDownloaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_downloaded");
        final int _columnIndexOfDownloadProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_progress");
        final int _columnIndexOfContributors = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contributors");
        final int _columnIndexOfTranscript = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transcript");
        final int _columnIndexOfRssIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rssIndex");
        final int _columnIndexOfFeaturedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_index");
        final int _columnIndexOfRaltelorArticleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raltelorArticleId");
        final int _columnIndexOfTimeElapsed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time_elapsed");
        final int _columnIndexOfUserIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userIds");
        // A fresh list is built on each run. A table with no rows yields an empty list, never
        // null.
        final List<PodcastEpisodeRow> _result = new ArrayList<PodcastEpisodeRow>();
        // step() advances one row and returns false after the last, so the loop builds one
        // PodcastEpisodeRow per result row in ORDER BY order.
        while (_stmt.step()) {
          final PodcastEpisodeRow _item;
          final String _tmpGuid;
          // isNull is checked before getText so that a NULL column becomes a Java null. The same
          // pattern repeats for every nullable text column below.
          if (_stmt.isNull(_columnIndexOfGuid)) {
            _tmpGuid = null;
          } else {
            _tmpGuid = _stmt.getText(_columnIndexOfGuid);
          }
          final String _tmpShowId;
          if (_stmt.isNull(_columnIndexOfShowId)) {
            _tmpShowId = null;
          } else {
            _tmpShowId = _stmt.getText(_columnIndexOfShowId);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpSubtitle;
          if (_stmt.isNull(_columnIndexOfSubtitle)) {
            _tmpSubtitle = null;
          } else {
            _tmpSubtitle = _stmt.getText(_columnIndexOfSubtitle);
          }
          final String _tmpShowName;
          if (_stmt.isNull(_columnIndexOfShowName)) {
            _tmpShowName = null;
          } else {
            _tmpShowName = _stmt.getText(_columnIndexOfShowName);
          }
          final String _tmpLink;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null;
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final String _tmpFeaturedImage;
          if (_stmt.isNull(_columnIndexOfFeaturedImage)) {
            _tmpFeaturedImage = null;
          } else {
            _tmpFeaturedImage = _stmt.getText(_columnIndexOfFeaturedImage);
          }
          final String _tmpPublishDate;
          if (_stmt.isNull(_columnIndexOfPublishDate)) {
            _tmpPublishDate = null;
          } else {
            _tmpPublishDate = _stmt.getText(_columnIndexOfPublishDate);
          }
          final long _tmpUtcTime;
          // utc_time is read with no isNull check. A NULL there reads as 0, since SQLite's integer
          // accessor returns 0 for NULL.
          _tmpUtcTime = _stmt.getLong(_columnIndexOfUtcTime);
          final String _tmpDuration;
          if (_stmt.isNull(_columnIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _stmt.getText(_columnIndexOfDuration);
          }
          final boolean _tmpIsSaved;
          final int _tmp;
          // Boolean columns are read as long, cast to int, then compared with 0. A stored 1 gives
          // true, 0 gives false, and any other nonzero value that survives the cast, such as 2 or
          // -1, also gives true. A value of 4294967296 casts to int 0 and reads as false.
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSaved));
          _tmpIsSaved = _tmp != 0;
          final boolean _tmpIsFeatured;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsFeatured));
          _tmpIsFeatured = _tmp_1 != 0;
          final boolean _tmpIsDownloaded;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsDownloaded));
          _tmpIsDownloaded = _tmp_2 != 0;
          final int _tmpDownloadProgress;
          // The (int) cast keeps the low 32 bits, so a stored 2147483648 reads back as
          // -2147483648. Values written by bind always fit, since they start as an int.
          _tmpDownloadProgress = (int) (_stmt.getLong(_columnIndexOfDownloadProgress));
          final List<PodcastEpisodeContributor> _tmpContributors;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfContributors)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfContributors);
          }
          // Conversion runs for NULL as well: getContributorsListFromString then receives null,
          // and whatever it returns for null becomes the row's contributors.
          _tmpContributors = DbTypeConverters.INSTANCE.getContributorsListFromString(_tmp_3);
          final String _tmpTranscript;
          if (_stmt.isNull(_columnIndexOfTranscript)) {
            _tmpTranscript = null;
          } else {
            _tmpTranscript = _stmt.getText(_columnIndexOfTranscript);
          }
          final Integer _tmpRssIndex;
          if (_stmt.isNull(_columnIndexOfRssIndex)) {
            _tmpRssIndex = null;
          } else {
            // Nullable integer columns keep NULL as a null Integer instead of collapsing it to 0,
            // matching how bind stored a null. Non-null values go through the same 32-bit cast.
            _tmpRssIndex = (int) (_stmt.getLong(_columnIndexOfRssIndex));
          }
          final Integer _tmpFeaturedIndex;
          if (_stmt.isNull(_columnIndexOfFeaturedIndex)) {
            _tmpFeaturedIndex = null;
          } else {
            _tmpFeaturedIndex = (int) (_stmt.getLong(_columnIndexOfFeaturedIndex));
          }
          final String _tmpRaltelorArticleId;
          if (_stmt.isNull(_columnIndexOfRaltelorArticleId)) {
            _tmpRaltelorArticleId = null;
          } else {
            _tmpRaltelorArticleId = _stmt.getText(_columnIndexOfRaltelorArticleId);
          }
          final Integer _tmpTimeElapsed;
          if (_stmt.isNull(_columnIndexOfTimeElapsed)) {
            _tmpTimeElapsed = null;
          } else {
            _tmpTimeElapsed = (int) (_stmt.getLong(_columnIndexOfTimeElapsed));
          }
          final Set<String> _tmpUserIds;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfUserIds)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfUserIds);
          }
          // The userIds text, or null, goes through DbTypeConverters.toSet to rebuild the Set that
          // the row carries.
          _tmpUserIds = DbTypeConverters.INSTANCE.toSet(_tmp_4);
          // The constructor is positional, so these 23 values must follow the parameter order of
          // PodcastEpisodeRow's constructor. Swapping two adjacent String arguments still compiles
          // but puts each value into the other field.
          _item = new PodcastEpisodeRow(_tmpGuid,_tmpShowId,_tmpTitle,_tmpDescription,_tmpSubtitle,_tmpShowName,_tmpLink,_tmpImage,_tmpFeaturedImage,_tmpPublishDate,_tmpUtcTime,_tmpDuration,_tmpIsSaved,_tmpIsFeatured,_tmpIsDownloaded,_tmpDownloadProgress,_tmpContributors,_tmpTranscript,_tmpRssIndex,_tmpFeaturedIndex,_tmpRaltelorArticleId,_tmpTimeElapsed,_tmpUserIds);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement whether the loop finished or a read threw.
        // createFlow, not this block, takes back the connection.
        _stmt.close();
      }
    });
  }

  // Emits the rows flagged as featured. Because the whole table is watched, the Flow also re-emits
  // when a row that is not featured changes.
  @Override
  public Flow<List<PodcastEpisodeRow>> getFeaturedEpisodes() {
    // Rows come in ascending featured_index order, and SQLite sorts NULL before every number.
    // Featured rows with indexes NULL, 2 and 0 therefore come out as NULL, 0, 2.
    final String _sql = "SELECT * FROM podcast_episodes WHERE is_featured = '1' ORDER BY featured_index ASC";
    return FlowUtil.createFlow(__db, false, new String[] {"podcast_episodes"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfGuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "guid");
        final int _columnIndexOfShowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtitle");
        final int _columnIndexOfShowName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channel");
        final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfFeaturedImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_image");
        final int _columnIndexOfPublishDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publish_date");
        final int _columnIndexOfUtcTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "utc_time");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfIsSaved = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_saved");
        final int _columnIndexOfIsFeatured = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_featured");
        final int _columnIndexOfIsDownloaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_downloaded");
        final int _columnIndexOfDownloadProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_progress");
        final int _columnIndexOfContributors = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contributors");
        final int _columnIndexOfTranscript = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transcript");
        final int _columnIndexOfRssIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rssIndex");
        final int _columnIndexOfFeaturedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_index");
        final int _columnIndexOfRaltelorArticleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raltelorArticleId");
        final int _columnIndexOfTimeElapsed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time_elapsed");
        final int _columnIndexOfUserIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userIds");
        // From here the row mapping matches getAllEpisodes; only the SQL and its ordering differ.
        final List<PodcastEpisodeRow> _result = new ArrayList<PodcastEpisodeRow>();
        while (_stmt.step()) {
          final PodcastEpisodeRow _item;
          final String _tmpGuid;
          if (_stmt.isNull(_columnIndexOfGuid)) {
            _tmpGuid = null;
          } else {
            _tmpGuid = _stmt.getText(_columnIndexOfGuid);
          }
          final String _tmpShowId;
          if (_stmt.isNull(_columnIndexOfShowId)) {
            _tmpShowId = null;
          } else {
            _tmpShowId = _stmt.getText(_columnIndexOfShowId);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpSubtitle;
          if (_stmt.isNull(_columnIndexOfSubtitle)) {
            _tmpSubtitle = null;
          } else {
            _tmpSubtitle = _stmt.getText(_columnIndexOfSubtitle);
          }
          final String _tmpShowName;
          if (_stmt.isNull(_columnIndexOfShowName)) {
            _tmpShowName = null;
          } else {
            _tmpShowName = _stmt.getText(_columnIndexOfShowName);
          }
          final String _tmpLink;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null;
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final String _tmpFeaturedImage;
          if (_stmt.isNull(_columnIndexOfFeaturedImage)) {
            _tmpFeaturedImage = null;
          } else {
            _tmpFeaturedImage = _stmt.getText(_columnIndexOfFeaturedImage);
          }
          final String _tmpPublishDate;
          if (_stmt.isNull(_columnIndexOfPublishDate)) {
            _tmpPublishDate = null;
          } else {
            _tmpPublishDate = _stmt.getText(_columnIndexOfPublishDate);
          }
          final long _tmpUtcTime;
          _tmpUtcTime = _stmt.getLong(_columnIndexOfUtcTime);
          final String _tmpDuration;
          if (_stmt.isNull(_columnIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _stmt.getText(_columnIndexOfDuration);
          }
          final boolean _tmpIsSaved;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSaved));
          _tmpIsSaved = _tmp != 0;
          final boolean _tmpIsFeatured;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsFeatured));
          _tmpIsFeatured = _tmp_1 != 0;
          final boolean _tmpIsDownloaded;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsDownloaded));
          _tmpIsDownloaded = _tmp_2 != 0;
          final int _tmpDownloadProgress;
          _tmpDownloadProgress = (int) (_stmt.getLong(_columnIndexOfDownloadProgress));
          final List<PodcastEpisodeContributor> _tmpContributors;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfContributors)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfContributors);
          }
          _tmpContributors = DbTypeConverters.INSTANCE.getContributorsListFromString(_tmp_3);
          final String _tmpTranscript;
          if (_stmt.isNull(_columnIndexOfTranscript)) {
            _tmpTranscript = null;
          } else {
            _tmpTranscript = _stmt.getText(_columnIndexOfTranscript);
          }
          final Integer _tmpRssIndex;
          if (_stmt.isNull(_columnIndexOfRssIndex)) {
            _tmpRssIndex = null;
          } else {
            _tmpRssIndex = (int) (_stmt.getLong(_columnIndexOfRssIndex));
          }
          final Integer _tmpFeaturedIndex;
          if (_stmt.isNull(_columnIndexOfFeaturedIndex)) {
            _tmpFeaturedIndex = null;
          } else {
            _tmpFeaturedIndex = (int) (_stmt.getLong(_columnIndexOfFeaturedIndex));
          }
          final String _tmpRaltelorArticleId;
          if (_stmt.isNull(_columnIndexOfRaltelorArticleId)) {
            _tmpRaltelorArticleId = null;
          } else {
            _tmpRaltelorArticleId = _stmt.getText(_columnIndexOfRaltelorArticleId);
          }
          final Integer _tmpTimeElapsed;
          if (_stmt.isNull(_columnIndexOfTimeElapsed)) {
            _tmpTimeElapsed = null;
          } else {
            _tmpTimeElapsed = (int) (_stmt.getLong(_columnIndexOfTimeElapsed));
          }
          final Set<String> _tmpUserIds;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfUserIds)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfUserIds);
          }
          _tmpUserIds = DbTypeConverters.INSTANCE.toSet(_tmp_4);
          _item = new PodcastEpisodeRow(_tmpGuid,_tmpShowId,_tmpTitle,_tmpDescription,_tmpSubtitle,_tmpShowName,_tmpLink,_tmpImage,_tmpFeaturedImage,_tmpPublishDate,_tmpUtcTime,_tmpDuration,_tmpIsSaved,_tmpIsFeatured,_tmpIsDownloaded,_tmpDownloadProgress,_tmpContributors,_tmpTranscript,_tmpRssIndex,_tmpFeaturedIndex,_tmpRaltelorArticleId,_tmpTimeElapsed,_tmpUserIds);
          _result.add(_item);
        }
        // An empty list is emitted when no row is featured.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns a PagingSource over all episodes, newest first. Each load fetches one window, and a
  // write to podcast_episodes invalidates the source; the Paging library then asks this method for
  // a new one.
  @NonNull
  @Override
  public PagingSource<Integer, PodcastEpisodeRow> getAllEpisodesByPage() {
    // Sorted on utc_time alone, unlike getAllEpisodes, which also sorts on title. The SQL holds no
    // LIMIT or OFFSET because the paging source adds them for each load.
    final String _sql = "SELECT * FROM podcast_episodes ORDER BY utc_time DESC";
    // The SQL has no placeholders, so the RoomRawQuery gets no binding function.
    final RoomRawQuery _rawStatement = new RoomRawQuery(_sql);
    // The trailing table name is what the source watches. A write to podcast_episodes invalidates
    // this source and the pages it has handed out.
    return new LimitOffsetPagingSource<PodcastEpisodeRow>(_rawStatement, __db,  "podcast_episodes") {
      // Called by the paging source for each load with a query that already carries that load's
      // window. Its only job is to turn the resulting rows into entities.
      @Override
      protected Object convertRows(final RoomRawQuery limitOffsetQuery, final int itemCount,
          final Continuation<? super List<? extends PodcastEpisodeRow>> $completion) {
        // The flags are the reverse of the inserts: read-only true, transaction false.
        // performSuspending runs the block on a Room connection and resumes the caller with the
        // list.
        return DBUtil.performSuspending(PodcastEpisodesDao_Impl.this.__db, true, false, (_connection) -> {
          // The SQL comes from limitOffsetQuery, not _sql, because only that copy carries this
          // load's window, for example 20 rows starting at row 40.
          final SQLiteStatement statement = _connection.prepare(limitOffsetQuery.getSql());
          // The binding function must run before step(), because it fills every placeholder the
          // wrapped query needs. This SQL has none of its own.
          limitOffsetQuery.getBindingFunction().invoke(statement);
          try {
            // The by-name lookup is redone on every load, because each load prepares a new
            // statement.
            final int _columnIndexOfGuid = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "guid");
            final int _columnIndexOfShowId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "show_id");
            final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "description");
            final int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "subtitle");
            final int _columnIndexOfShowName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "channel");
            final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "link");
            final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "image");
            final int _columnIndexOfFeaturedImage = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "featured_image");
            final int _columnIndexOfPublishDate = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "publish_date");
            final int _columnIndexOfUtcTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "utc_time");
            final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "duration");
            final int _columnIndexOfIsSaved = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_saved");
            final int _columnIndexOfIsFeatured = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_featured");
            final int _columnIndexOfIsDownloaded = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_downloaded");
            final int _columnIndexOfDownloadProgress = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "download_progress");
            final int _columnIndexOfContributors = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "contributors");
            final int _columnIndexOfTranscript = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "transcript");
            final int _columnIndexOfRssIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rssIndex");
            final int _columnIndexOfFeaturedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "featured_index");
            final int _columnIndexOfRaltelorArticleId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "raltelorArticleId");
            final int _columnIndexOfTimeElapsed = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "time_elapsed");
            final int _columnIndexOfUserIds = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "userIds");
            final List<PodcastEpisodeRow> _result = new ArrayList<PodcastEpisodeRow>();
            while (statement.step()) {
              final PodcastEpisodeRow _item;
              final String _tmpGuid;
              if (statement.isNull(_columnIndexOfGuid)) {
                _tmpGuid = null;
              } else {
                _tmpGuid = statement.getText(_columnIndexOfGuid);
              }
              final String _tmpShowId;
              if (statement.isNull(_columnIndexOfShowId)) {
                _tmpShowId = null;
              } else {
                _tmpShowId = statement.getText(_columnIndexOfShowId);
              }
              final String _tmpTitle;
              if (statement.isNull(_columnIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = statement.getText(_columnIndexOfTitle);
              }
              final String _tmpDescription;
              if (statement.isNull(_columnIndexOfDescription)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = statement.getText(_columnIndexOfDescription);
              }
              final String _tmpSubtitle;
              if (statement.isNull(_columnIndexOfSubtitle)) {
                _tmpSubtitle = null;
              } else {
                _tmpSubtitle = statement.getText(_columnIndexOfSubtitle);
              }
              final String _tmpShowName;
              if (statement.isNull(_columnIndexOfShowName)) {
                _tmpShowName = null;
              } else {
                _tmpShowName = statement.getText(_columnIndexOfShowName);
              }
              final String _tmpLink;
              if (statement.isNull(_columnIndexOfLink)) {
                _tmpLink = null;
              } else {
                _tmpLink = statement.getText(_columnIndexOfLink);
              }
              final String _tmpImage;
              if (statement.isNull(_columnIndexOfImage)) {
                _tmpImage = null;
              } else {
                _tmpImage = statement.getText(_columnIndexOfImage);
              }
              final String _tmpFeaturedImage;
              if (statement.isNull(_columnIndexOfFeaturedImage)) {
                _tmpFeaturedImage = null;
              } else {
                _tmpFeaturedImage = statement.getText(_columnIndexOfFeaturedImage);
              }
              final String _tmpPublishDate;
              if (statement.isNull(_columnIndexOfPublishDate)) {
                _tmpPublishDate = null;
              } else {
                _tmpPublishDate = statement.getText(_columnIndexOfPublishDate);
              }
              final long _tmpUtcTime;
              _tmpUtcTime = statement.getLong(_columnIndexOfUtcTime);
              final String _tmpDuration;
              if (statement.isNull(_columnIndexOfDuration)) {
                _tmpDuration = null;
              } else {
                _tmpDuration = statement.getText(_columnIndexOfDuration);
              }
              final boolean _tmpIsSaved;
              final int _tmp;
              _tmp = (int) (statement.getLong(_columnIndexOfIsSaved));
              _tmpIsSaved = _tmp != 0;
              final boolean _tmpIsFeatured;
              final int _tmp_1;
              _tmp_1 = (int) (statement.getLong(_columnIndexOfIsFeatured));
              _tmpIsFeatured = _tmp_1 != 0;
              final boolean _tmpIsDownloaded;
              final int _tmp_2;
              _tmp_2 = (int) (statement.getLong(_columnIndexOfIsDownloaded));
              _tmpIsDownloaded = _tmp_2 != 0;
              final int _tmpDownloadProgress;
              _tmpDownloadProgress = (int) (statement.getLong(_columnIndexOfDownloadProgress));
              final List<PodcastEpisodeContributor> _tmpContributors;
              final String _tmp_3;
              if (statement.isNull(_columnIndexOfContributors)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = statement.getText(_columnIndexOfContributors);
              }
              _tmpContributors = DbTypeConverters.INSTANCE.getContributorsListFromString(_tmp_3);
              final String _tmpTranscript;
              if (statement.isNull(_columnIndexOfTranscript)) {
                _tmpTranscript = null;
              } else {
                _tmpTranscript = statement.getText(_columnIndexOfTranscript);
              }
              final Integer _tmpRssIndex;
              if (statement.isNull(_columnIndexOfRssIndex)) {
                _tmpRssIndex = null;
              } else {
                _tmpRssIndex = (int) (statement.getLong(_columnIndexOfRssIndex));
              }
              final Integer _tmpFeaturedIndex;
              if (statement.isNull(_columnIndexOfFeaturedIndex)) {
                _tmpFeaturedIndex = null;
              } else {
                _tmpFeaturedIndex = (int) (statement.getLong(_columnIndexOfFeaturedIndex));
              }
              final String _tmpRaltelorArticleId;
              if (statement.isNull(_columnIndexOfRaltelorArticleId)) {
                _tmpRaltelorArticleId = null;
              } else {
                _tmpRaltelorArticleId = statement.getText(_columnIndexOfRaltelorArticleId);
              }
              final Integer _tmpTimeElapsed;
              if (statement.isNull(_columnIndexOfTimeElapsed)) {
                _tmpTimeElapsed = null;
              } else {
                _tmpTimeElapsed = (int) (statement.getLong(_columnIndexOfTimeElapsed));
              }
              final Set<String> _tmpUserIds;
              final String _tmp_4;
              if (statement.isNull(_columnIndexOfUserIds)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = statement.getText(_columnIndexOfUserIds);
              }
              _tmpUserIds = DbTypeConverters.INSTANCE.toSet(_tmp_4);
              _item = new PodcastEpisodeRow(_tmpGuid,_tmpShowId,_tmpTitle,_tmpDescription,_tmpSubtitle,_tmpShowName,_tmpLink,_tmpImage,_tmpFeaturedImage,_tmpPublishDate,_tmpUtcTime,_tmpDuration,_tmpIsSaved,_tmpIsFeatured,_tmpIsDownloaded,_tmpDownloadProgress,_tmpContributors,_tmpTranscript,_tmpRssIndex,_tmpFeaturedIndex,_tmpRaltelorArticleId,_tmpTimeElapsed,_tmpUserIds);
              _result.add(_item);
            }
            // Holds only this window's rows; an offset past the last row gives an empty list.
            return _result;
          } finally {
            statement.close();
          }
        }, $completion);
      }
    };
  }

  // Emits one show's episodes, re-running on any podcast_episodes change.
  @Override
  public Flow<List<PodcastEpisodeRow>> getShowEpisodes(final String showId) {
    // Newest first, with no title tie-break, so rows that share a utc_time have no order fixed by
    // the SQL.
    final String _sql = "SELECT * FROM podcast_episodes WHERE show_id = ? ORDER BY utc_time DESC";
    return FlowUtil.createFlow(__db, false, new String[] {"podcast_episodes"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A null showId binds NULL, and show_id = NULL is never true in SQL. The Flow then emits
        // empty lists, not the rows that have no show.
        int _argIndex = 1;
        if (showId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, showId);
        }
        final int _columnIndexOfGuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "guid");
        final int _columnIndexOfShowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtitle");
        final int _columnIndexOfShowName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channel");
        final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfFeaturedImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_image");
        final int _columnIndexOfPublishDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publish_date");
        final int _columnIndexOfUtcTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "utc_time");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfIsSaved = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_saved");
        final int _columnIndexOfIsFeatured = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_featured");
        final int _columnIndexOfIsDownloaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_downloaded");
        final int _columnIndexOfDownloadProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_progress");
        final int _columnIndexOfContributors = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contributors");
        final int _columnIndexOfTranscript = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transcript");
        final int _columnIndexOfRssIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rssIndex");
        final int _columnIndexOfFeaturedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_index");
        final int _columnIndexOfRaltelorArticleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raltelorArticleId");
        final int _columnIndexOfTimeElapsed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time_elapsed");
        final int _columnIndexOfUserIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userIds");
        final List<PodcastEpisodeRow> _result = new ArrayList<PodcastEpisodeRow>();
        while (_stmt.step()) {
          final PodcastEpisodeRow _item;
          final String _tmpGuid;
          if (_stmt.isNull(_columnIndexOfGuid)) {
            _tmpGuid = null;
          } else {
            _tmpGuid = _stmt.getText(_columnIndexOfGuid);
          }
          final String _tmpShowId;
          if (_stmt.isNull(_columnIndexOfShowId)) {
            _tmpShowId = null;
          } else {
            _tmpShowId = _stmt.getText(_columnIndexOfShowId);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpSubtitle;
          if (_stmt.isNull(_columnIndexOfSubtitle)) {
            _tmpSubtitle = null;
          } else {
            _tmpSubtitle = _stmt.getText(_columnIndexOfSubtitle);
          }
          final String _tmpShowName;
          if (_stmt.isNull(_columnIndexOfShowName)) {
            _tmpShowName = null;
          } else {
            _tmpShowName = _stmt.getText(_columnIndexOfShowName);
          }
          final String _tmpLink;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null;
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final String _tmpFeaturedImage;
          if (_stmt.isNull(_columnIndexOfFeaturedImage)) {
            _tmpFeaturedImage = null;
          } else {
            _tmpFeaturedImage = _stmt.getText(_columnIndexOfFeaturedImage);
          }
          final String _tmpPublishDate;
          if (_stmt.isNull(_columnIndexOfPublishDate)) {
            _tmpPublishDate = null;
          } else {
            _tmpPublishDate = _stmt.getText(_columnIndexOfPublishDate);
          }
          final long _tmpUtcTime;
          _tmpUtcTime = _stmt.getLong(_columnIndexOfUtcTime);
          final String _tmpDuration;
          if (_stmt.isNull(_columnIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _stmt.getText(_columnIndexOfDuration);
          }
          final boolean _tmpIsSaved;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSaved));
          _tmpIsSaved = _tmp != 0;
          final boolean _tmpIsFeatured;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsFeatured));
          _tmpIsFeatured = _tmp_1 != 0;
          final boolean _tmpIsDownloaded;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsDownloaded));
          _tmpIsDownloaded = _tmp_2 != 0;
          final int _tmpDownloadProgress;
          _tmpDownloadProgress = (int) (_stmt.getLong(_columnIndexOfDownloadProgress));
          final List<PodcastEpisodeContributor> _tmpContributors;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfContributors)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfContributors);
          }
          _tmpContributors = DbTypeConverters.INSTANCE.getContributorsListFromString(_tmp_3);
          final String _tmpTranscript;
          if (_stmt.isNull(_columnIndexOfTranscript)) {
            _tmpTranscript = null;
          } else {
            _tmpTranscript = _stmt.getText(_columnIndexOfTranscript);
          }
          final Integer _tmpRssIndex;
          if (_stmt.isNull(_columnIndexOfRssIndex)) {
            _tmpRssIndex = null;
          } else {
            _tmpRssIndex = (int) (_stmt.getLong(_columnIndexOfRssIndex));
          }
          final Integer _tmpFeaturedIndex;
          if (_stmt.isNull(_columnIndexOfFeaturedIndex)) {
            _tmpFeaturedIndex = null;
          } else {
            _tmpFeaturedIndex = (int) (_stmt.getLong(_columnIndexOfFeaturedIndex));
          }
          final String _tmpRaltelorArticleId;
          if (_stmt.isNull(_columnIndexOfRaltelorArticleId)) {
            _tmpRaltelorArticleId = null;
          } else {
            _tmpRaltelorArticleId = _stmt.getText(_columnIndexOfRaltelorArticleId);
          }
          final Integer _tmpTimeElapsed;
          if (_stmt.isNull(_columnIndexOfTimeElapsed)) {
            _tmpTimeElapsed = null;
          } else {
            _tmpTimeElapsed = (int) (_stmt.getLong(_columnIndexOfTimeElapsed));
          }
          final Set<String> _tmpUserIds;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfUserIds)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfUserIds);
          }
          _tmpUserIds = DbTypeConverters.INSTANCE.toSet(_tmp_4);
          _item = new PodcastEpisodeRow(_tmpGuid,_tmpShowId,_tmpTitle,_tmpDescription,_tmpSubtitle,_tmpShowName,_tmpLink,_tmpImage,_tmpFeaturedImage,_tmpPublishDate,_tmpUtcTime,_tmpDuration,_tmpIsSaved,_tmpIsFeatured,_tmpIsDownloaded,_tmpDownloadProgress,_tmpContributors,_tmpTranscript,_tmpRssIndex,_tmpFeaturedIndex,_tmpRaltelorArticleId,_tmpTimeElapsed,_tmpUserIds);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Paged version of getShowEpisodes with the same SQL and order.
  @NonNull
  @Override
  public PagingSource<Integer, PodcastEpisodeRow> getShowEpisodesByPage(final String showId) {
    final String _sql = "SELECT * FROM podcast_episodes WHERE show_id = ? ORDER BY utc_time DESC";
    // The binding lambda is kept inside the RoomRawQuery and run again for every page load. It
    // captures showId once and binds it to placeholder 1 each time; a null showId binds NULL and
    // every page is empty.
    final RoomRawQuery _rawStatement = new RoomRawQuery(_sql, stmt -> {
      if (showId == null) {
        stmt.bindNull(1);
      } else {
        stmt.bindText(1, showId);
      }
      // kotlin.Unit.INSTANCE satisfies the Kotlin function type that the binding lambda
      // implements.
      return kotlin.Unit.INSTANCE;
    });
    // Invalidation watches podcast_episodes, so a write to any show invalidates this source as
    // well.
    return new LimitOffsetPagingSource<PodcastEpisodeRow>(_rawStatement, __db,  "podcast_episodes") {
      @Override
      protected Object convertRows(final RoomRawQuery limitOffsetQuery, final int itemCount,
          final Continuation<? super List<? extends PodcastEpisodeRow>> $completion) {
        return DBUtil.performSuspending(PodcastEpisodesDao_Impl.this.__db, true, false, (_connection) -> {
          final SQLiteStatement statement = _connection.prepare(limitOffsetQuery.getSql());
          // This reruns the lambda from _rawStatement against the windowed statement, so the show
          // filter is bound before this window's rows are read.
          limitOffsetQuery.getBindingFunction().invoke(statement);
          try {
            final int _columnIndexOfGuid = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "guid");
            final int _columnIndexOfShowId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "show_id");
            final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "description");
            final int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "subtitle");
            final int _columnIndexOfShowName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "channel");
            final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "link");
            final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "image");
            final int _columnIndexOfFeaturedImage = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "featured_image");
            final int _columnIndexOfPublishDate = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "publish_date");
            final int _columnIndexOfUtcTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "utc_time");
            final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "duration");
            final int _columnIndexOfIsSaved = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_saved");
            final int _columnIndexOfIsFeatured = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_featured");
            final int _columnIndexOfIsDownloaded = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_downloaded");
            final int _columnIndexOfDownloadProgress = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "download_progress");
            final int _columnIndexOfContributors = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "contributors");
            final int _columnIndexOfTranscript = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "transcript");
            final int _columnIndexOfRssIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rssIndex");
            final int _columnIndexOfFeaturedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "featured_index");
            final int _columnIndexOfRaltelorArticleId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "raltelorArticleId");
            final int _columnIndexOfTimeElapsed = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "time_elapsed");
            final int _columnIndexOfUserIds = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "userIds");
            final List<PodcastEpisodeRow> _result = new ArrayList<PodcastEpisodeRow>();
            while (statement.step()) {
              final PodcastEpisodeRow _item;
              final String _tmpGuid;
              if (statement.isNull(_columnIndexOfGuid)) {
                _tmpGuid = null;
              } else {
                _tmpGuid = statement.getText(_columnIndexOfGuid);
              }
              final String _tmpShowId;
              if (statement.isNull(_columnIndexOfShowId)) {
                _tmpShowId = null;
              } else {
                _tmpShowId = statement.getText(_columnIndexOfShowId);
              }
              final String _tmpTitle;
              if (statement.isNull(_columnIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = statement.getText(_columnIndexOfTitle);
              }
              final String _tmpDescription;
              if (statement.isNull(_columnIndexOfDescription)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = statement.getText(_columnIndexOfDescription);
              }
              final String _tmpSubtitle;
              if (statement.isNull(_columnIndexOfSubtitle)) {
                _tmpSubtitle = null;
              } else {
                _tmpSubtitle = statement.getText(_columnIndexOfSubtitle);
              }
              final String _tmpShowName;
              if (statement.isNull(_columnIndexOfShowName)) {
                _tmpShowName = null;
              } else {
                _tmpShowName = statement.getText(_columnIndexOfShowName);
              }
              final String _tmpLink;
              if (statement.isNull(_columnIndexOfLink)) {
                _tmpLink = null;
              } else {
                _tmpLink = statement.getText(_columnIndexOfLink);
              }
              final String _tmpImage;
              if (statement.isNull(_columnIndexOfImage)) {
                _tmpImage = null;
              } else {
                _tmpImage = statement.getText(_columnIndexOfImage);
              }
              final String _tmpFeaturedImage;
              if (statement.isNull(_columnIndexOfFeaturedImage)) {
                _tmpFeaturedImage = null;
              } else {
                _tmpFeaturedImage = statement.getText(_columnIndexOfFeaturedImage);
              }
              final String _tmpPublishDate;
              if (statement.isNull(_columnIndexOfPublishDate)) {
                _tmpPublishDate = null;
              } else {
                _tmpPublishDate = statement.getText(_columnIndexOfPublishDate);
              }
              final long _tmpUtcTime;
              _tmpUtcTime = statement.getLong(_columnIndexOfUtcTime);
              final String _tmpDuration;
              if (statement.isNull(_columnIndexOfDuration)) {
                _tmpDuration = null;
              } else {
                _tmpDuration = statement.getText(_columnIndexOfDuration);
              }
              final boolean _tmpIsSaved;
              final int _tmp;
              _tmp = (int) (statement.getLong(_columnIndexOfIsSaved));
              _tmpIsSaved = _tmp != 0;
              final boolean _tmpIsFeatured;
              final int _tmp_1;
              _tmp_1 = (int) (statement.getLong(_columnIndexOfIsFeatured));
              _tmpIsFeatured = _tmp_1 != 0;
              final boolean _tmpIsDownloaded;
              final int _tmp_2;
              _tmp_2 = (int) (statement.getLong(_columnIndexOfIsDownloaded));
              _tmpIsDownloaded = _tmp_2 != 0;
              final int _tmpDownloadProgress;
              _tmpDownloadProgress = (int) (statement.getLong(_columnIndexOfDownloadProgress));
              final List<PodcastEpisodeContributor> _tmpContributors;
              final String _tmp_3;
              if (statement.isNull(_columnIndexOfContributors)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = statement.getText(_columnIndexOfContributors);
              }
              _tmpContributors = DbTypeConverters.INSTANCE.getContributorsListFromString(_tmp_3);
              final String _tmpTranscript;
              if (statement.isNull(_columnIndexOfTranscript)) {
                _tmpTranscript = null;
              } else {
                _tmpTranscript = statement.getText(_columnIndexOfTranscript);
              }
              final Integer _tmpRssIndex;
              if (statement.isNull(_columnIndexOfRssIndex)) {
                _tmpRssIndex = null;
              } else {
                _tmpRssIndex = (int) (statement.getLong(_columnIndexOfRssIndex));
              }
              final Integer _tmpFeaturedIndex;
              if (statement.isNull(_columnIndexOfFeaturedIndex)) {
                _tmpFeaturedIndex = null;
              } else {
                _tmpFeaturedIndex = (int) (statement.getLong(_columnIndexOfFeaturedIndex));
              }
              final String _tmpRaltelorArticleId;
              if (statement.isNull(_columnIndexOfRaltelorArticleId)) {
                _tmpRaltelorArticleId = null;
              } else {
                _tmpRaltelorArticleId = statement.getText(_columnIndexOfRaltelorArticleId);
              }
              final Integer _tmpTimeElapsed;
              if (statement.isNull(_columnIndexOfTimeElapsed)) {
                _tmpTimeElapsed = null;
              } else {
                _tmpTimeElapsed = (int) (statement.getLong(_columnIndexOfTimeElapsed));
              }
              final Set<String> _tmpUserIds;
              final String _tmp_4;
              if (statement.isNull(_columnIndexOfUserIds)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = statement.getText(_columnIndexOfUserIds);
              }
              _tmpUserIds = DbTypeConverters.INSTANCE.toSet(_tmp_4);
              _item = new PodcastEpisodeRow(_tmpGuid,_tmpShowId,_tmpTitle,_tmpDescription,_tmpSubtitle,_tmpShowName,_tmpLink,_tmpImage,_tmpFeaturedImage,_tmpPublishDate,_tmpUtcTime,_tmpDuration,_tmpIsSaved,_tmpIsFeatured,_tmpIsDownloaded,_tmpDownloadProgress,_tmpContributors,_tmpTranscript,_tmpRssIndex,_tmpFeaturedIndex,_tmpRaltelorArticleId,_tmpTimeElapsed,_tmpUserIds);
              _result.add(_item);
            }
            return _result;
          } finally {
            statement.close();
          }
        }, $completion);
      }
    };
  }

  // Emits up to limit episodes from the given show, excluding episodeGuid, newest first.
  @Override
  public Flow<List<PodcastEpisodeRow>> getRelatedEpisodes(final String showId,
      final String episodeGuid, final int limit) {
    // Example: a show with guids g1, g2, g3, g4 at utc_time 40, 30, 20, 10, with episodeGuid g2
    // and limit 2, gives g1 then g3.
    final String _sql = "SELECT * FROM podcast_episodes WHERE show_id = ? AND guid != ? ORDER BY utc_time DESC LIMIT ?";
    // showId, episodeGuid and limit are captured by the lambda, so every re-run binds the same
    // values. Different arguments need a new call and a new Flow.
    return FlowUtil.createFlow(__db, false, new String[] {"podcast_episodes"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Placeholders are filled left to right as they appear in the SQL: 1 is show_id, 2 is guid
        // and 3 is the LIMIT.
        int _argIndex = 1;
        if (showId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, showId);
        }
        _argIndex = 2;
        // A null episodeGuid makes guid != NULL evaluate to NULL for every row. No row passes, so
        // the list is empty rather than the whole show.
        if (episodeGuid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, episodeGuid);
        }
        _argIndex = 3;
        // limit is bound as the LIMIT value. 0 returns no rows, and in SQLite a negative value
        // removes the cap.
        _stmt.bindLong(_argIndex, limit);
        final int _columnIndexOfGuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "guid");
        final int _columnIndexOfShowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtitle");
        final int _columnIndexOfShowName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channel");
        final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfFeaturedImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_image");
        final int _columnIndexOfPublishDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publish_date");
        final int _columnIndexOfUtcTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "utc_time");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfIsSaved = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_saved");
        final int _columnIndexOfIsFeatured = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_featured");
        final int _columnIndexOfIsDownloaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_downloaded");
        final int _columnIndexOfDownloadProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_progress");
        final int _columnIndexOfContributors = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contributors");
        final int _columnIndexOfTranscript = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transcript");
        final int _columnIndexOfRssIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rssIndex");
        final int _columnIndexOfFeaturedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_index");
        final int _columnIndexOfRaltelorArticleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raltelorArticleId");
        final int _columnIndexOfTimeElapsed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time_elapsed");
        final int _columnIndexOfUserIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userIds");
        final List<PodcastEpisodeRow> _result = new ArrayList<PodcastEpisodeRow>();
        while (_stmt.step()) {
          final PodcastEpisodeRow _item;
          final String _tmpGuid;
          if (_stmt.isNull(_columnIndexOfGuid)) {
            _tmpGuid = null;
          } else {
            _tmpGuid = _stmt.getText(_columnIndexOfGuid);
          }
          final String _tmpShowId;
          if (_stmt.isNull(_columnIndexOfShowId)) {
            _tmpShowId = null;
          } else {
            _tmpShowId = _stmt.getText(_columnIndexOfShowId);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpSubtitle;
          if (_stmt.isNull(_columnIndexOfSubtitle)) {
            _tmpSubtitle = null;
          } else {
            _tmpSubtitle = _stmt.getText(_columnIndexOfSubtitle);
          }
          final String _tmpShowName;
          if (_stmt.isNull(_columnIndexOfShowName)) {
            _tmpShowName = null;
          } else {
            _tmpShowName = _stmt.getText(_columnIndexOfShowName);
          }
          final String _tmpLink;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null;
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final String _tmpFeaturedImage;
          if (_stmt.isNull(_columnIndexOfFeaturedImage)) {
            _tmpFeaturedImage = null;
          } else {
            _tmpFeaturedImage = _stmt.getText(_columnIndexOfFeaturedImage);
          }
          final String _tmpPublishDate;
          if (_stmt.isNull(_columnIndexOfPublishDate)) {
            _tmpPublishDate = null;
          } else {
            _tmpPublishDate = _stmt.getText(_columnIndexOfPublishDate);
          }
          final long _tmpUtcTime;
          _tmpUtcTime = _stmt.getLong(_columnIndexOfUtcTime);
          final String _tmpDuration;
          if (_stmt.isNull(_columnIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _stmt.getText(_columnIndexOfDuration);
          }
          final boolean _tmpIsSaved;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSaved));
          _tmpIsSaved = _tmp != 0;
          final boolean _tmpIsFeatured;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsFeatured));
          _tmpIsFeatured = _tmp_1 != 0;
          final boolean _tmpIsDownloaded;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsDownloaded));
          _tmpIsDownloaded = _tmp_2 != 0;
          final int _tmpDownloadProgress;
          _tmpDownloadProgress = (int) (_stmt.getLong(_columnIndexOfDownloadProgress));
          final List<PodcastEpisodeContributor> _tmpContributors;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfContributors)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfContributors);
          }
          _tmpContributors = DbTypeConverters.INSTANCE.getContributorsListFromString(_tmp_3);
          final String _tmpTranscript;
          if (_stmt.isNull(_columnIndexOfTranscript)) {
            _tmpTranscript = null;
          } else {
            _tmpTranscript = _stmt.getText(_columnIndexOfTranscript);
          }
          final Integer _tmpRssIndex;
          if (_stmt.isNull(_columnIndexOfRssIndex)) {
            _tmpRssIndex = null;
          } else {
            _tmpRssIndex = (int) (_stmt.getLong(_columnIndexOfRssIndex));
          }
          final Integer _tmpFeaturedIndex;
          if (_stmt.isNull(_columnIndexOfFeaturedIndex)) {
            _tmpFeaturedIndex = null;
          } else {
            _tmpFeaturedIndex = (int) (_stmt.getLong(_columnIndexOfFeaturedIndex));
          }
          final String _tmpRaltelorArticleId;
          if (_stmt.isNull(_columnIndexOfRaltelorArticleId)) {
            _tmpRaltelorArticleId = null;
          } else {
            _tmpRaltelorArticleId = _stmt.getText(_columnIndexOfRaltelorArticleId);
          }
          final Integer _tmpTimeElapsed;
          if (_stmt.isNull(_columnIndexOfTimeElapsed)) {
            _tmpTimeElapsed = null;
          } else {
            _tmpTimeElapsed = (int) (_stmt.getLong(_columnIndexOfTimeElapsed));
          }
          final Set<String> _tmpUserIds;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfUserIds)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfUserIds);
          }
          _tmpUserIds = DbTypeConverters.INSTANCE.toSet(_tmp_4);
          _item = new PodcastEpisodeRow(_tmpGuid,_tmpShowId,_tmpTitle,_tmpDescription,_tmpSubtitle,_tmpShowName,_tmpLink,_tmpImage,_tmpFeaturedImage,_tmpPublishDate,_tmpUtcTime,_tmpDuration,_tmpIsSaved,_tmpIsFeatured,_tmpIsDownloaded,_tmpDownloadProgress,_tmpContributors,_tmpTranscript,_tmpRssIndex,_tmpFeaturedIndex,_tmpRaltelorArticleId,_tmpTimeElapsed,_tmpUserIds);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Like getShowEpisodes but capped at limit rows.
  @Override
  public Flow<List<PodcastEpisodeRow>> getShowLimitedEpisodes(final String showId, final int limit) {
    // Example: with limit 5 and 12 rows for the show, the Flow emits the 5 rows with the largest
    // utc_time, largest first.
    final String _sql = "SELECT * FROM podcast_episodes WHERE show_id = ? ORDER BY utc_time DESC LIMIT ?";
    return FlowUtil.createFlow(__db, false, new String[] {"podcast_episodes"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (showId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, showId);
        }
        _argIndex = 2;
        // LIMIT is the second placeholder here. The 0 and negative cases behave as in
        // getRelatedEpisodes.
        _stmt.bindLong(_argIndex, limit);
        final int _columnIndexOfGuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "guid");
        final int _columnIndexOfShowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtitle");
        final int _columnIndexOfShowName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channel");
        final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfFeaturedImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_image");
        final int _columnIndexOfPublishDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publish_date");
        final int _columnIndexOfUtcTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "utc_time");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfIsSaved = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_saved");
        final int _columnIndexOfIsFeatured = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_featured");
        final int _columnIndexOfIsDownloaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_downloaded");
        final int _columnIndexOfDownloadProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_progress");
        final int _columnIndexOfContributors = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contributors");
        final int _columnIndexOfTranscript = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transcript");
        final int _columnIndexOfRssIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rssIndex");
        final int _columnIndexOfFeaturedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_index");
        final int _columnIndexOfRaltelorArticleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raltelorArticleId");
        final int _columnIndexOfTimeElapsed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time_elapsed");
        final int _columnIndexOfUserIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userIds");
        final List<PodcastEpisodeRow> _result = new ArrayList<PodcastEpisodeRow>();
        while (_stmt.step()) {
          final PodcastEpisodeRow _item;
          final String _tmpGuid;
          if (_stmt.isNull(_columnIndexOfGuid)) {
            _tmpGuid = null;
          } else {
            _tmpGuid = _stmt.getText(_columnIndexOfGuid);
          }
          final String _tmpShowId;
          if (_stmt.isNull(_columnIndexOfShowId)) {
            _tmpShowId = null;
          } else {
            _tmpShowId = _stmt.getText(_columnIndexOfShowId);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpSubtitle;
          if (_stmt.isNull(_columnIndexOfSubtitle)) {
            _tmpSubtitle = null;
          } else {
            _tmpSubtitle = _stmt.getText(_columnIndexOfSubtitle);
          }
          final String _tmpShowName;
          if (_stmt.isNull(_columnIndexOfShowName)) {
            _tmpShowName = null;
          } else {
            _tmpShowName = _stmt.getText(_columnIndexOfShowName);
          }
          final String _tmpLink;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null;
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final String _tmpFeaturedImage;
          if (_stmt.isNull(_columnIndexOfFeaturedImage)) {
            _tmpFeaturedImage = null;
          } else {
            _tmpFeaturedImage = _stmt.getText(_columnIndexOfFeaturedImage);
          }
          final String _tmpPublishDate;
          if (_stmt.isNull(_columnIndexOfPublishDate)) {
            _tmpPublishDate = null;
          } else {
            _tmpPublishDate = _stmt.getText(_columnIndexOfPublishDate);
          }
          final long _tmpUtcTime;
          _tmpUtcTime = _stmt.getLong(_columnIndexOfUtcTime);
          final String _tmpDuration;
          if (_stmt.isNull(_columnIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _stmt.getText(_columnIndexOfDuration);
          }
          final boolean _tmpIsSaved;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSaved));
          _tmpIsSaved = _tmp != 0;
          final boolean _tmpIsFeatured;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsFeatured));
          _tmpIsFeatured = _tmp_1 != 0;
          final boolean _tmpIsDownloaded;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsDownloaded));
          _tmpIsDownloaded = _tmp_2 != 0;
          final int _tmpDownloadProgress;
          _tmpDownloadProgress = (int) (_stmt.getLong(_columnIndexOfDownloadProgress));
          final List<PodcastEpisodeContributor> _tmpContributors;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfContributors)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfContributors);
          }
          _tmpContributors = DbTypeConverters.INSTANCE.getContributorsListFromString(_tmp_3);
          final String _tmpTranscript;
          if (_stmt.isNull(_columnIndexOfTranscript)) {
            _tmpTranscript = null;
          } else {
            _tmpTranscript = _stmt.getText(_columnIndexOfTranscript);
          }
          final Integer _tmpRssIndex;
          if (_stmt.isNull(_columnIndexOfRssIndex)) {
            _tmpRssIndex = null;
          } else {
            _tmpRssIndex = (int) (_stmt.getLong(_columnIndexOfRssIndex));
          }
          final Integer _tmpFeaturedIndex;
          if (_stmt.isNull(_columnIndexOfFeaturedIndex)) {
            _tmpFeaturedIndex = null;
          } else {
            _tmpFeaturedIndex = (int) (_stmt.getLong(_columnIndexOfFeaturedIndex));
          }
          final String _tmpRaltelorArticleId;
          if (_stmt.isNull(_columnIndexOfRaltelorArticleId)) {
            _tmpRaltelorArticleId = null;
          } else {
            _tmpRaltelorArticleId = _stmt.getText(_columnIndexOfRaltelorArticleId);
          }
          final Integer _tmpTimeElapsed;
          if (_stmt.isNull(_columnIndexOfTimeElapsed)) {
            _tmpTimeElapsed = null;
          } else {
            _tmpTimeElapsed = (int) (_stmt.getLong(_columnIndexOfTimeElapsed));
          }
          final Set<String> _tmpUserIds;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfUserIds)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfUserIds);
          }
          _tmpUserIds = DbTypeConverters.INSTANCE.toSet(_tmp_4);
          _item = new PodcastEpisodeRow(_tmpGuid,_tmpShowId,_tmpTitle,_tmpDescription,_tmpSubtitle,_tmpShowName,_tmpLink,_tmpImage,_tmpFeaturedImage,_tmpPublishDate,_tmpUtcTime,_tmpDuration,_tmpIsSaved,_tmpIsFeatured,_tmpIsDownloaded,_tmpDownloadProgress,_tmpContributors,_tmpTranscript,_tmpRssIndex,_tmpFeaturedIndex,_tmpRaltelorArticleId,_tmpTimeElapsed,_tmpUserIds);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Emits the newest episode of one show, or null when the show has no rows.
  @Override
  public Flow<PodcastEpisodeRow> getLatestShowEpisode(final String showId) {
    // LIMIT 1 after the descending sort keeps the row with the largest utc_time. When two rows
    // share that time, the SQL does not decide which one is kept.
    final String _sql = "SELECT * FROM podcast_episodes WHERE show_id = ? ORDER BY utc_time DESC LIMIT 1";
    // The single-row Flow still re-runs on any podcast_episodes change, so a newer insert for this
    // show changes the emitted row.
    return FlowUtil.createFlow(__db, false, new String[] {"podcast_episodes"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (showId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, showId);
        }
        final int _columnIndexOfGuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "guid");
        final int _columnIndexOfShowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtitle");
        final int _columnIndexOfShowName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channel");
        final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfFeaturedImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_image");
        final int _columnIndexOfPublishDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publish_date");
        final int _columnIndexOfUtcTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "utc_time");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfIsSaved = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_saved");
        final int _columnIndexOfIsFeatured = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_featured");
        final int _columnIndexOfIsDownloaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_downloaded");
        final int _columnIndexOfDownloadProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_progress");
        final int _columnIndexOfContributors = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contributors");
        final int _columnIndexOfTranscript = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transcript");
        final int _columnIndexOfRssIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rssIndex");
        final int _columnIndexOfFeaturedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_index");
        final int _columnIndexOfRaltelorArticleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raltelorArticleId");
        final int _columnIndexOfTimeElapsed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time_elapsed");
        final int _columnIndexOfUserIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userIds");
        // The result is one nullable row instead of a list, so the block steps at most once.
        final PodcastEpisodeRow _result;
        // If the show has no rows, step() returns false and the Flow emits null, so collectors
        // must accept a null element.
        if (_stmt.step()) {
          final String _tmpGuid;
          if (_stmt.isNull(_columnIndexOfGuid)) {
            _tmpGuid = null;
          } else {
            _tmpGuid = _stmt.getText(_columnIndexOfGuid);
          }
          final String _tmpShowId;
          if (_stmt.isNull(_columnIndexOfShowId)) {
            _tmpShowId = null;
          } else {
            _tmpShowId = _stmt.getText(_columnIndexOfShowId);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpSubtitle;
          if (_stmt.isNull(_columnIndexOfSubtitle)) {
            _tmpSubtitle = null;
          } else {
            _tmpSubtitle = _stmt.getText(_columnIndexOfSubtitle);
          }
          final String _tmpShowName;
          if (_stmt.isNull(_columnIndexOfShowName)) {
            _tmpShowName = null;
          } else {
            _tmpShowName = _stmt.getText(_columnIndexOfShowName);
          }
          final String _tmpLink;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null;
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final String _tmpFeaturedImage;
          if (_stmt.isNull(_columnIndexOfFeaturedImage)) {
            _tmpFeaturedImage = null;
          } else {
            _tmpFeaturedImage = _stmt.getText(_columnIndexOfFeaturedImage);
          }
          final String _tmpPublishDate;
          if (_stmt.isNull(_columnIndexOfPublishDate)) {
            _tmpPublishDate = null;
          } else {
            _tmpPublishDate = _stmt.getText(_columnIndexOfPublishDate);
          }
          final long _tmpUtcTime;
          _tmpUtcTime = _stmt.getLong(_columnIndexOfUtcTime);
          final String _tmpDuration;
          if (_stmt.isNull(_columnIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _stmt.getText(_columnIndexOfDuration);
          }
          final boolean _tmpIsSaved;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSaved));
          _tmpIsSaved = _tmp != 0;
          final boolean _tmpIsFeatured;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsFeatured));
          _tmpIsFeatured = _tmp_1 != 0;
          final boolean _tmpIsDownloaded;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsDownloaded));
          _tmpIsDownloaded = _tmp_2 != 0;
          final int _tmpDownloadProgress;
          _tmpDownloadProgress = (int) (_stmt.getLong(_columnIndexOfDownloadProgress));
          final List<PodcastEpisodeContributor> _tmpContributors;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfContributors)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfContributors);
          }
          _tmpContributors = DbTypeConverters.INSTANCE.getContributorsListFromString(_tmp_3);
          final String _tmpTranscript;
          if (_stmt.isNull(_columnIndexOfTranscript)) {
            _tmpTranscript = null;
          } else {
            _tmpTranscript = _stmt.getText(_columnIndexOfTranscript);
          }
          final Integer _tmpRssIndex;
          if (_stmt.isNull(_columnIndexOfRssIndex)) {
            _tmpRssIndex = null;
          } else {
            _tmpRssIndex = (int) (_stmt.getLong(_columnIndexOfRssIndex));
          }
          final Integer _tmpFeaturedIndex;
          if (_stmt.isNull(_columnIndexOfFeaturedIndex)) {
            _tmpFeaturedIndex = null;
          } else {
            _tmpFeaturedIndex = (int) (_stmt.getLong(_columnIndexOfFeaturedIndex));
          }
          final String _tmpRaltelorArticleId;
          if (_stmt.isNull(_columnIndexOfRaltelorArticleId)) {
            _tmpRaltelorArticleId = null;
          } else {
            _tmpRaltelorArticleId = _stmt.getText(_columnIndexOfRaltelorArticleId);
          }
          final Integer _tmpTimeElapsed;
          if (_stmt.isNull(_columnIndexOfTimeElapsed)) {
            _tmpTimeElapsed = null;
          } else {
            _tmpTimeElapsed = (int) (_stmt.getLong(_columnIndexOfTimeElapsed));
          }
          final Set<String> _tmpUserIds;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfUserIds)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfUserIds);
          }
          _tmpUserIds = DbTypeConverters.INSTANCE.toSet(_tmp_4);
          _result = new PodcastEpisodeRow(_tmpGuid,_tmpShowId,_tmpTitle,_tmpDescription,_tmpSubtitle,_tmpShowName,_tmpLink,_tmpImage,_tmpFeaturedImage,_tmpPublishDate,_tmpUtcTime,_tmpDuration,_tmpIsSaved,_tmpIsFeatured,_tmpIsDownloaded,_tmpDownloadProgress,_tmpContributors,_tmpTranscript,_tmpRssIndex,_tmpFeaturedIndex,_tmpRaltelorArticleId,_tmpTimeElapsed,_tmpUserIds);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Emits every row carrying the given guid, as a list.
  @Override
  public Flow<List<PodcastEpisodeRow>> getEpisodesFlow(final String guid) {
    // There is no ORDER BY and no LIMIT, so the list holds each matching row and is empty when
    // none matches. Watching a list lets the collector see the row appear or disappear without
    // handling null.
    final String _sql = "SELECT * FROM podcast_episodes WHERE guid = ?";
    return FlowUtil.createFlow(__db, false, new String[] {"podcast_episodes"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (guid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, guid);
        }
        final int _columnIndexOfGuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "guid");
        final int _columnIndexOfShowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtitle");
        final int _columnIndexOfShowName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channel");
        final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfFeaturedImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_image");
        final int _columnIndexOfPublishDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publish_date");
        final int _columnIndexOfUtcTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "utc_time");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfIsSaved = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_saved");
        final int _columnIndexOfIsFeatured = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_featured");
        final int _columnIndexOfIsDownloaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_downloaded");
        final int _columnIndexOfDownloadProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_progress");
        final int _columnIndexOfContributors = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contributors");
        final int _columnIndexOfTranscript = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transcript");
        final int _columnIndexOfRssIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rssIndex");
        final int _columnIndexOfFeaturedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_index");
        final int _columnIndexOfRaltelorArticleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raltelorArticleId");
        final int _columnIndexOfTimeElapsed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time_elapsed");
        final int _columnIndexOfUserIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userIds");
        final List<PodcastEpisodeRow> _result = new ArrayList<PodcastEpisodeRow>();
        while (_stmt.step()) {
          final PodcastEpisodeRow _item;
          final String _tmpGuid;
          if (_stmt.isNull(_columnIndexOfGuid)) {
            _tmpGuid = null;
          } else {
            _tmpGuid = _stmt.getText(_columnIndexOfGuid);
          }
          final String _tmpShowId;
          if (_stmt.isNull(_columnIndexOfShowId)) {
            _tmpShowId = null;
          } else {
            _tmpShowId = _stmt.getText(_columnIndexOfShowId);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpSubtitle;
          if (_stmt.isNull(_columnIndexOfSubtitle)) {
            _tmpSubtitle = null;
          } else {
            _tmpSubtitle = _stmt.getText(_columnIndexOfSubtitle);
          }
          final String _tmpShowName;
          if (_stmt.isNull(_columnIndexOfShowName)) {
            _tmpShowName = null;
          } else {
            _tmpShowName = _stmt.getText(_columnIndexOfShowName);
          }
          final String _tmpLink;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null;
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final String _tmpFeaturedImage;
          if (_stmt.isNull(_columnIndexOfFeaturedImage)) {
            _tmpFeaturedImage = null;
          } else {
            _tmpFeaturedImage = _stmt.getText(_columnIndexOfFeaturedImage);
          }
          final String _tmpPublishDate;
          if (_stmt.isNull(_columnIndexOfPublishDate)) {
            _tmpPublishDate = null;
          } else {
            _tmpPublishDate = _stmt.getText(_columnIndexOfPublishDate);
          }
          final long _tmpUtcTime;
          _tmpUtcTime = _stmt.getLong(_columnIndexOfUtcTime);
          final String _tmpDuration;
          if (_stmt.isNull(_columnIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _stmt.getText(_columnIndexOfDuration);
          }
          final boolean _tmpIsSaved;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSaved));
          _tmpIsSaved = _tmp != 0;
          final boolean _tmpIsFeatured;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsFeatured));
          _tmpIsFeatured = _tmp_1 != 0;
          final boolean _tmpIsDownloaded;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsDownloaded));
          _tmpIsDownloaded = _tmp_2 != 0;
          final int _tmpDownloadProgress;
          _tmpDownloadProgress = (int) (_stmt.getLong(_columnIndexOfDownloadProgress));
          final List<PodcastEpisodeContributor> _tmpContributors;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfContributors)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfContributors);
          }
          _tmpContributors = DbTypeConverters.INSTANCE.getContributorsListFromString(_tmp_3);
          final String _tmpTranscript;
          if (_stmt.isNull(_columnIndexOfTranscript)) {
            _tmpTranscript = null;
          } else {
            _tmpTranscript = _stmt.getText(_columnIndexOfTranscript);
          }
          final Integer _tmpRssIndex;
          if (_stmt.isNull(_columnIndexOfRssIndex)) {
            _tmpRssIndex = null;
          } else {
            _tmpRssIndex = (int) (_stmt.getLong(_columnIndexOfRssIndex));
          }
          final Integer _tmpFeaturedIndex;
          if (_stmt.isNull(_columnIndexOfFeaturedIndex)) {
            _tmpFeaturedIndex = null;
          } else {
            _tmpFeaturedIndex = (int) (_stmt.getLong(_columnIndexOfFeaturedIndex));
          }
          final String _tmpRaltelorArticleId;
          if (_stmt.isNull(_columnIndexOfRaltelorArticleId)) {
            _tmpRaltelorArticleId = null;
          } else {
            _tmpRaltelorArticleId = _stmt.getText(_columnIndexOfRaltelorArticleId);
          }
          final Integer _tmpTimeElapsed;
          if (_stmt.isNull(_columnIndexOfTimeElapsed)) {
            _tmpTimeElapsed = null;
          } else {
            _tmpTimeElapsed = (int) (_stmt.getLong(_columnIndexOfTimeElapsed));
          }
          final Set<String> _tmpUserIds;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfUserIds)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfUserIds);
          }
          _tmpUserIds = DbTypeConverters.INSTANCE.toSet(_tmp_4);
          _item = new PodcastEpisodeRow(_tmpGuid,_tmpShowId,_tmpTitle,_tmpDescription,_tmpSubtitle,_tmpShowName,_tmpLink,_tmpImage,_tmpFeaturedImage,_tmpPublishDate,_tmpUtcTime,_tmpDuration,_tmpIsSaved,_tmpIsFeatured,_tmpIsDownloaded,_tmpDownloadProgress,_tmpContributors,_tmpTranscript,_tmpRssIndex,_tmpFeaturedIndex,_tmpRaltelorArticleId,_tmpTimeElapsed,_tmpUserIds);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Looks up an episode by its link, blocking the caller.
  @Override
  public PodcastEpisodeRow getEpisodeByLink(final String link) {
    // Matches the link column exactly, with no ORDER BY or LIMIT.
    final String _sql = "SELECT * FROM podcast_episodes WHERE link = ?";
    // This blocking read runs on the caller's thread with a read-only connection and no
    // transaction, and returns the row or null directly. Room rejects such calls on the main
    // thread unless the database allows main-thread queries.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (link == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, link);
        }
        final int _columnIndexOfGuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "guid");
        final int _columnIndexOfShowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtitle");
        final int _columnIndexOfShowName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channel");
        final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfFeaturedImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_image");
        final int _columnIndexOfPublishDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publish_date");
        final int _columnIndexOfUtcTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "utc_time");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfIsSaved = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_saved");
        final int _columnIndexOfIsFeatured = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_featured");
        final int _columnIndexOfIsDownloaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_downloaded");
        final int _columnIndexOfDownloadProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_progress");
        final int _columnIndexOfContributors = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contributors");
        final int _columnIndexOfTranscript = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transcript");
        final int _columnIndexOfRssIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rssIndex");
        final int _columnIndexOfFeaturedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_index");
        final int _columnIndexOfRaltelorArticleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raltelorArticleId");
        final int _columnIndexOfTimeElapsed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time_elapsed");
        final int _columnIndexOfUserIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userIds");
        final PodcastEpisodeRow _result;
        // Only the first row is read. If several rows share a link, which one is returned depends
        // on SQLite's scan order, since the query sets none; no match gives null.
        if (_stmt.step()) {
          final String _tmpGuid;
          if (_stmt.isNull(_columnIndexOfGuid)) {
            _tmpGuid = null;
          } else {
            _tmpGuid = _stmt.getText(_columnIndexOfGuid);
          }
          final String _tmpShowId;
          if (_stmt.isNull(_columnIndexOfShowId)) {
            _tmpShowId = null;
          } else {
            _tmpShowId = _stmt.getText(_columnIndexOfShowId);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpSubtitle;
          if (_stmt.isNull(_columnIndexOfSubtitle)) {
            _tmpSubtitle = null;
          } else {
            _tmpSubtitle = _stmt.getText(_columnIndexOfSubtitle);
          }
          final String _tmpShowName;
          if (_stmt.isNull(_columnIndexOfShowName)) {
            _tmpShowName = null;
          } else {
            _tmpShowName = _stmt.getText(_columnIndexOfShowName);
          }
          final String _tmpLink;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null;
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final String _tmpFeaturedImage;
          if (_stmt.isNull(_columnIndexOfFeaturedImage)) {
            _tmpFeaturedImage = null;
          } else {
            _tmpFeaturedImage = _stmt.getText(_columnIndexOfFeaturedImage);
          }
          final String _tmpPublishDate;
          if (_stmt.isNull(_columnIndexOfPublishDate)) {
            _tmpPublishDate = null;
          } else {
            _tmpPublishDate = _stmt.getText(_columnIndexOfPublishDate);
          }
          final long _tmpUtcTime;
          _tmpUtcTime = _stmt.getLong(_columnIndexOfUtcTime);
          final String _tmpDuration;
          if (_stmt.isNull(_columnIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _stmt.getText(_columnIndexOfDuration);
          }
          final boolean _tmpIsSaved;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSaved));
          _tmpIsSaved = _tmp != 0;
          final boolean _tmpIsFeatured;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsFeatured));
          _tmpIsFeatured = _tmp_1 != 0;
          final boolean _tmpIsDownloaded;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsDownloaded));
          _tmpIsDownloaded = _tmp_2 != 0;
          final int _tmpDownloadProgress;
          _tmpDownloadProgress = (int) (_stmt.getLong(_columnIndexOfDownloadProgress));
          final List<PodcastEpisodeContributor> _tmpContributors;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfContributors)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfContributors);
          }
          _tmpContributors = DbTypeConverters.INSTANCE.getContributorsListFromString(_tmp_3);
          final String _tmpTranscript;
          if (_stmt.isNull(_columnIndexOfTranscript)) {
            _tmpTranscript = null;
          } else {
            _tmpTranscript = _stmt.getText(_columnIndexOfTranscript);
          }
          final Integer _tmpRssIndex;
          if (_stmt.isNull(_columnIndexOfRssIndex)) {
            _tmpRssIndex = null;
          } else {
            _tmpRssIndex = (int) (_stmt.getLong(_columnIndexOfRssIndex));
          }
          final Integer _tmpFeaturedIndex;
          if (_stmt.isNull(_columnIndexOfFeaturedIndex)) {
            _tmpFeaturedIndex = null;
          } else {
            _tmpFeaturedIndex = (int) (_stmt.getLong(_columnIndexOfFeaturedIndex));
          }
          final String _tmpRaltelorArticleId;
          if (_stmt.isNull(_columnIndexOfRaltelorArticleId)) {
            _tmpRaltelorArticleId = null;
          } else {
            _tmpRaltelorArticleId = _stmt.getText(_columnIndexOfRaltelorArticleId);
          }
          final Integer _tmpTimeElapsed;
          if (_stmt.isNull(_columnIndexOfTimeElapsed)) {
            _tmpTimeElapsed = null;
          } else {
            _tmpTimeElapsed = (int) (_stmt.getLong(_columnIndexOfTimeElapsed));
          }
          final Set<String> _tmpUserIds;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfUserIds)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfUserIds);
          }
          _tmpUserIds = DbTypeConverters.INSTANCE.toSet(_tmp_4);
          _result = new PodcastEpisodeRow(_tmpGuid,_tmpShowId,_tmpTitle,_tmpDescription,_tmpSubtitle,_tmpShowName,_tmpLink,_tmpImage,_tmpFeaturedImage,_tmpPublishDate,_tmpUtcTime,_tmpDuration,_tmpIsSaved,_tmpIsFeatured,_tmpIsDownloaded,_tmpDownloadProgress,_tmpContributors,_tmpTranscript,_tmpRssIndex,_tmpFeaturedIndex,_tmpRaltelorArticleId,_tmpTimeElapsed,_tmpUserIds);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Emits downloaded episodes, newest first.
  @Override
  public Flow<List<PodcastEpisodeRow>> getDownloadedEpisodes() {
    // The flag is set by updateDownloadStatus or by an insert. download_progress plays no part in
    // this filter, so a row at full progress with is_downloaded 0 is left out.
    final String _sql = "SELECT * FROM podcast_episodes WHERE is_downloaded = '1' ORDER BY utc_time DESC";
    return FlowUtil.createFlow(__db, false, new String[] {"podcast_episodes"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfGuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "guid");
        final int _columnIndexOfShowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtitle");
        final int _columnIndexOfShowName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channel");
        final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfFeaturedImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_image");
        final int _columnIndexOfPublishDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publish_date");
        final int _columnIndexOfUtcTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "utc_time");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfIsSaved = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_saved");
        final int _columnIndexOfIsFeatured = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_featured");
        final int _columnIndexOfIsDownloaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_downloaded");
        final int _columnIndexOfDownloadProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_progress");
        final int _columnIndexOfContributors = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contributors");
        final int _columnIndexOfTranscript = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transcript");
        final int _columnIndexOfRssIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rssIndex");
        final int _columnIndexOfFeaturedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_index");
        final int _columnIndexOfRaltelorArticleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raltelorArticleId");
        final int _columnIndexOfTimeElapsed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time_elapsed");
        final int _columnIndexOfUserIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userIds");
        final List<PodcastEpisodeRow> _result = new ArrayList<PodcastEpisodeRow>();
        while (_stmt.step()) {
          final PodcastEpisodeRow _item;
          final String _tmpGuid;
          if (_stmt.isNull(_columnIndexOfGuid)) {
            _tmpGuid = null;
          } else {
            _tmpGuid = _stmt.getText(_columnIndexOfGuid);
          }
          final String _tmpShowId;
          if (_stmt.isNull(_columnIndexOfShowId)) {
            _tmpShowId = null;
          } else {
            _tmpShowId = _stmt.getText(_columnIndexOfShowId);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpSubtitle;
          if (_stmt.isNull(_columnIndexOfSubtitle)) {
            _tmpSubtitle = null;
          } else {
            _tmpSubtitle = _stmt.getText(_columnIndexOfSubtitle);
          }
          final String _tmpShowName;
          if (_stmt.isNull(_columnIndexOfShowName)) {
            _tmpShowName = null;
          } else {
            _tmpShowName = _stmt.getText(_columnIndexOfShowName);
          }
          final String _tmpLink;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null;
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final String _tmpFeaturedImage;
          if (_stmt.isNull(_columnIndexOfFeaturedImage)) {
            _tmpFeaturedImage = null;
          } else {
            _tmpFeaturedImage = _stmt.getText(_columnIndexOfFeaturedImage);
          }
          final String _tmpPublishDate;
          if (_stmt.isNull(_columnIndexOfPublishDate)) {
            _tmpPublishDate = null;
          } else {
            _tmpPublishDate = _stmt.getText(_columnIndexOfPublishDate);
          }
          final long _tmpUtcTime;
          _tmpUtcTime = _stmt.getLong(_columnIndexOfUtcTime);
          final String _tmpDuration;
          if (_stmt.isNull(_columnIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _stmt.getText(_columnIndexOfDuration);
          }
          final boolean _tmpIsSaved;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSaved));
          _tmpIsSaved = _tmp != 0;
          final boolean _tmpIsFeatured;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsFeatured));
          _tmpIsFeatured = _tmp_1 != 0;
          final boolean _tmpIsDownloaded;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsDownloaded));
          _tmpIsDownloaded = _tmp_2 != 0;
          final int _tmpDownloadProgress;
          _tmpDownloadProgress = (int) (_stmt.getLong(_columnIndexOfDownloadProgress));
          final List<PodcastEpisodeContributor> _tmpContributors;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfContributors)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfContributors);
          }
          _tmpContributors = DbTypeConverters.INSTANCE.getContributorsListFromString(_tmp_3);
          final String _tmpTranscript;
          if (_stmt.isNull(_columnIndexOfTranscript)) {
            _tmpTranscript = null;
          } else {
            _tmpTranscript = _stmt.getText(_columnIndexOfTranscript);
          }
          final Integer _tmpRssIndex;
          if (_stmt.isNull(_columnIndexOfRssIndex)) {
            _tmpRssIndex = null;
          } else {
            _tmpRssIndex = (int) (_stmt.getLong(_columnIndexOfRssIndex));
          }
          final Integer _tmpFeaturedIndex;
          if (_stmt.isNull(_columnIndexOfFeaturedIndex)) {
            _tmpFeaturedIndex = null;
          } else {
            _tmpFeaturedIndex = (int) (_stmt.getLong(_columnIndexOfFeaturedIndex));
          }
          final String _tmpRaltelorArticleId;
          if (_stmt.isNull(_columnIndexOfRaltelorArticleId)) {
            _tmpRaltelorArticleId = null;
          } else {
            _tmpRaltelorArticleId = _stmt.getText(_columnIndexOfRaltelorArticleId);
          }
          final Integer _tmpTimeElapsed;
          if (_stmt.isNull(_columnIndexOfTimeElapsed)) {
            _tmpTimeElapsed = null;
          } else {
            _tmpTimeElapsed = (int) (_stmt.getLong(_columnIndexOfTimeElapsed));
          }
          final Set<String> _tmpUserIds;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfUserIds)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfUserIds);
          }
          _tmpUserIds = DbTypeConverters.INSTANCE.toSet(_tmp_4);
          _item = new PodcastEpisodeRow(_tmpGuid,_tmpShowId,_tmpTitle,_tmpDescription,_tmpSubtitle,_tmpShowName,_tmpLink,_tmpImage,_tmpFeaturedImage,_tmpPublishDate,_tmpUtcTime,_tmpDuration,_tmpIsSaved,_tmpIsFeatured,_tmpIsDownloaded,_tmpDownloadProgress,_tmpContributors,_tmpTranscript,_tmpRssIndex,_tmpFeaturedIndex,_tmpRaltelorArticleId,_tmpTimeElapsed,_tmpUserIds);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Tells whether the table holds any row at all.
  @Override
  public boolean hasAtLeastOneEpisode() {
    // EXISTS stops at the first row it finds and always yields exactly one row holding 0 or 1.
    final String _sql = "SELECT EXISTS(SELECT * FROM podcast_episodes)";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final boolean _result;
        // step() is expected to find that single row; the else branch returns false if it does
        // not.
        if (_stmt.step()) {
          final int _tmp;
          // Column 0 is the EXISTS value: 1 becomes true and 0 false.
          _tmp = (int) (_stmt.getLong(0));
          _result = _tmp != 0;
        } else {
          _result = false;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Tells whether any row has the given guid.
  @Override
  public boolean hasEpisode(final String guid) {
    // A null guid binds NULL, guid = NULL matches nothing, and the answer is false.
    final String _sql = "SELECT EXISTS(SELECT * FROM podcast_episodes WHERE guid = ?)";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (guid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, guid);
        }
        final boolean _result;
        if (_stmt.step()) {
          final int _tmp;
          _tmp = (int) (_stmt.getLong(0));
          _result = _tmp != 0;
        } else {
          _result = false;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Finds one episode from the same show whose rssIndex is greater than that of episodeGuid,
  // choosing the one with the latest utc_time.
  @Override
  public PodcastEpisodeRow fetchNextOlderEpisode(final String showId, final String episodeGuid) {
    // The subquery reads the target's rssIndex, taking the first row under utc_time DESC if
    // several match. Example: target rssIndex 4 and other rows rssIndex 5 at utc_time 200 and 6 at
    // utc_time 100; both pass > 4, and the rssIndex 5 row wins on utc_time. If the guid is not in
    // that show, or its rssIndex is NULL, the subquery yields NULL and nothing matches.
    final String _sql = "SELECT * FROM podcast_episodes WHERE show_id = ? and rssIndex > (SELECT rssIndex FROM podcast_episodes WHERE show_id = ? and guid = ? ORDER BY utc_time DESC) ORDER BY utc_time DESC LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (showId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, showId);
        }
        // showId is bound twice because the outer query and the subquery both filter on it.
        // Placeholder 3 is the guid inside the subquery.
        _argIndex = 2;
        if (showId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, showId);
        }
        _argIndex = 3;
        if (episodeGuid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, episodeGuid);
        }
        final int _columnIndexOfGuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "guid");
        final int _columnIndexOfShowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtitle");
        final int _columnIndexOfShowName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channel");
        final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfFeaturedImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_image");
        final int _columnIndexOfPublishDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publish_date");
        final int _columnIndexOfUtcTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "utc_time");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfIsSaved = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_saved");
        final int _columnIndexOfIsFeatured = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_featured");
        final int _columnIndexOfIsDownloaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_downloaded");
        final int _columnIndexOfDownloadProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_progress");
        final int _columnIndexOfContributors = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contributors");
        final int _columnIndexOfTranscript = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transcript");
        final int _columnIndexOfRssIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rssIndex");
        final int _columnIndexOfFeaturedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_index");
        final int _columnIndexOfRaltelorArticleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raltelorArticleId");
        final int _columnIndexOfTimeElapsed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time_elapsed");
        final int _columnIndexOfUserIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userIds");
        final PodcastEpisodeRow _result;
        // At most one row is read, matching LIMIT 1.
        if (_stmt.step()) {
          final String _tmpGuid;
          if (_stmt.isNull(_columnIndexOfGuid)) {
            _tmpGuid = null;
          } else {
            _tmpGuid = _stmt.getText(_columnIndexOfGuid);
          }
          final String _tmpShowId;
          if (_stmt.isNull(_columnIndexOfShowId)) {
            _tmpShowId = null;
          } else {
            _tmpShowId = _stmt.getText(_columnIndexOfShowId);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpSubtitle;
          if (_stmt.isNull(_columnIndexOfSubtitle)) {
            _tmpSubtitle = null;
          } else {
            _tmpSubtitle = _stmt.getText(_columnIndexOfSubtitle);
          }
          final String _tmpShowName;
          if (_stmt.isNull(_columnIndexOfShowName)) {
            _tmpShowName = null;
          } else {
            _tmpShowName = _stmt.getText(_columnIndexOfShowName);
          }
          final String _tmpLink;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null;
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final String _tmpFeaturedImage;
          if (_stmt.isNull(_columnIndexOfFeaturedImage)) {
            _tmpFeaturedImage = null;
          } else {
            _tmpFeaturedImage = _stmt.getText(_columnIndexOfFeaturedImage);
          }
          final String _tmpPublishDate;
          if (_stmt.isNull(_columnIndexOfPublishDate)) {
            _tmpPublishDate = null;
          } else {
            _tmpPublishDate = _stmt.getText(_columnIndexOfPublishDate);
          }
          final long _tmpUtcTime;
          _tmpUtcTime = _stmt.getLong(_columnIndexOfUtcTime);
          final String _tmpDuration;
          if (_stmt.isNull(_columnIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _stmt.getText(_columnIndexOfDuration);
          }
          final boolean _tmpIsSaved;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSaved));
          _tmpIsSaved = _tmp != 0;
          final boolean _tmpIsFeatured;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsFeatured));
          _tmpIsFeatured = _tmp_1 != 0;
          final boolean _tmpIsDownloaded;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsDownloaded));
          _tmpIsDownloaded = _tmp_2 != 0;
          final int _tmpDownloadProgress;
          _tmpDownloadProgress = (int) (_stmt.getLong(_columnIndexOfDownloadProgress));
          final List<PodcastEpisodeContributor> _tmpContributors;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfContributors)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfContributors);
          }
          _tmpContributors = DbTypeConverters.INSTANCE.getContributorsListFromString(_tmp_3);
          final String _tmpTranscript;
          if (_stmt.isNull(_columnIndexOfTranscript)) {
            _tmpTranscript = null;
          } else {
            _tmpTranscript = _stmt.getText(_columnIndexOfTranscript);
          }
          final Integer _tmpRssIndex;
          if (_stmt.isNull(_columnIndexOfRssIndex)) {
            _tmpRssIndex = null;
          } else {
            _tmpRssIndex = (int) (_stmt.getLong(_columnIndexOfRssIndex));
          }
          final Integer _tmpFeaturedIndex;
          if (_stmt.isNull(_columnIndexOfFeaturedIndex)) {
            _tmpFeaturedIndex = null;
          } else {
            _tmpFeaturedIndex = (int) (_stmt.getLong(_columnIndexOfFeaturedIndex));
          }
          final String _tmpRaltelorArticleId;
          if (_stmt.isNull(_columnIndexOfRaltelorArticleId)) {
            _tmpRaltelorArticleId = null;
          } else {
            _tmpRaltelorArticleId = _stmt.getText(_columnIndexOfRaltelorArticleId);
          }
          final Integer _tmpTimeElapsed;
          if (_stmt.isNull(_columnIndexOfTimeElapsed)) {
            _tmpTimeElapsed = null;
          } else {
            _tmpTimeElapsed = (int) (_stmt.getLong(_columnIndexOfTimeElapsed));
          }
          final Set<String> _tmpUserIds;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfUserIds)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfUserIds);
          }
          _tmpUserIds = DbTypeConverters.INSTANCE.toSet(_tmp_4);
          _result = new PodcastEpisodeRow(_tmpGuid,_tmpShowId,_tmpTitle,_tmpDescription,_tmpSubtitle,_tmpShowName,_tmpLink,_tmpImage,_tmpFeaturedImage,_tmpPublishDate,_tmpUtcTime,_tmpDuration,_tmpIsSaved,_tmpIsFeatured,_tmpIsDownloaded,_tmpDownloadProgress,_tmpContributors,_tmpTranscript,_tmpRssIndex,_tmpFeaturedIndex,_tmpRaltelorArticleId,_tmpTimeElapsed,_tmpUserIds);
        } else {
          // null covers both cases: no higher-indexed row exists, or the target row or its
          // rssIndex could not be found.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Reads the stored time_elapsed for one guid as a plain int.
  @Override
  public int getTimeElapsed(final String guid) {
    // There is no ORDER BY, so if several rows share the guid, the first one SQLite returns is
    // used.
    final String _sql = "SELECT time_elapsed from podcast_episodes WHERE guid= ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (guid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, guid);
        }
        final int _result;
        // Three outcomes collapse into one int: no row gives 0 from the else branch, a NULL
        // time_elapsed also gives 0 because getLong reads NULL as 0, and a stored number comes
        // back after the int cast. A missing episode and one at 0 look the same to the caller.
        if (_stmt.step()) {
          final int _tmp;
          _tmp = (int) (_stmt.getLong(0));
          _result = _tmp;
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Flow version of fetchNextOlderEpisode that returns up to limit rows instead of one.
  @Override
  public Flow<List<PodcastEpisodeRow>> fetchUpNextEpisodes(final String showId, final String episodeGuid,
      final int limit) {
    // Example: target rssIndex 2, with other rows at rssIndex 3, 4, 5 and utc_time 300, 500, 100,
    // and limit 2. This gives rssIndex 4 then rssIndex 3.
    final String _sql = "SELECT * FROM podcast_episodes WHERE show_id = ? and rssIndex > (SELECT rssIndex FROM podcast_episodes WHERE show_id = ? and guid = ? ORDER BY utc_time DESC) ORDER BY utc_time DESC LIMIT ?";
    return FlowUtil.createFlow(__db, false, new String[] {"podcast_episodes"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Placeholders: 1 is the outer show_id, 2 the subquery show_id, 3 the subquery guid and 4
        // the LIMIT. showId fills both 1 and 2.
        int _argIndex = 1;
        if (showId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, showId);
        }
        _argIndex = 2;
        if (showId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, showId);
        }
        _argIndex = 3;
        if (episodeGuid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, episodeGuid);
        }
        _argIndex = 4;
        // Because this is a Flow, the list is recomputed on every table change. A new rssIndex on
        // the target or on other rows of its show changes the emitted list without a new call.
        _stmt.bindLong(_argIndex, limit);
        final int _columnIndexOfGuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "guid");
        final int _columnIndexOfShowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtitle");
        final int _columnIndexOfShowName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channel");
        final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfFeaturedImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_image");
        final int _columnIndexOfPublishDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publish_date");
        final int _columnIndexOfUtcTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "utc_time");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfIsSaved = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_saved");
        final int _columnIndexOfIsFeatured = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_featured");
        final int _columnIndexOfIsDownloaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_downloaded");
        final int _columnIndexOfDownloadProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_progress");
        final int _columnIndexOfContributors = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contributors");
        final int _columnIndexOfTranscript = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transcript");
        final int _columnIndexOfRssIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rssIndex");
        final int _columnIndexOfFeaturedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_index");
        final int _columnIndexOfRaltelorArticleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raltelorArticleId");
        final int _columnIndexOfTimeElapsed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time_elapsed");
        final int _columnIndexOfUserIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userIds");
        final List<PodcastEpisodeRow> _result = new ArrayList<PodcastEpisodeRow>();
        while (_stmt.step()) {
          final PodcastEpisodeRow _item;
          final String _tmpGuid;
          if (_stmt.isNull(_columnIndexOfGuid)) {
            _tmpGuid = null;
          } else {
            _tmpGuid = _stmt.getText(_columnIndexOfGuid);
          }
          final String _tmpShowId;
          if (_stmt.isNull(_columnIndexOfShowId)) {
            _tmpShowId = null;
          } else {
            _tmpShowId = _stmt.getText(_columnIndexOfShowId);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpSubtitle;
          if (_stmt.isNull(_columnIndexOfSubtitle)) {
            _tmpSubtitle = null;
          } else {
            _tmpSubtitle = _stmt.getText(_columnIndexOfSubtitle);
          }
          final String _tmpShowName;
          if (_stmt.isNull(_columnIndexOfShowName)) {
            _tmpShowName = null;
          } else {
            _tmpShowName = _stmt.getText(_columnIndexOfShowName);
          }
          final String _tmpLink;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null;
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final String _tmpFeaturedImage;
          if (_stmt.isNull(_columnIndexOfFeaturedImage)) {
            _tmpFeaturedImage = null;
          } else {
            _tmpFeaturedImage = _stmt.getText(_columnIndexOfFeaturedImage);
          }
          final String _tmpPublishDate;
          if (_stmt.isNull(_columnIndexOfPublishDate)) {
            _tmpPublishDate = null;
          } else {
            _tmpPublishDate = _stmt.getText(_columnIndexOfPublishDate);
          }
          final long _tmpUtcTime;
          _tmpUtcTime = _stmt.getLong(_columnIndexOfUtcTime);
          final String _tmpDuration;
          if (_stmt.isNull(_columnIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _stmt.getText(_columnIndexOfDuration);
          }
          final boolean _tmpIsSaved;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSaved));
          _tmpIsSaved = _tmp != 0;
          final boolean _tmpIsFeatured;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsFeatured));
          _tmpIsFeatured = _tmp_1 != 0;
          final boolean _tmpIsDownloaded;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsDownloaded));
          _tmpIsDownloaded = _tmp_2 != 0;
          final int _tmpDownloadProgress;
          _tmpDownloadProgress = (int) (_stmt.getLong(_columnIndexOfDownloadProgress));
          final List<PodcastEpisodeContributor> _tmpContributors;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfContributors)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfContributors);
          }
          _tmpContributors = DbTypeConverters.INSTANCE.getContributorsListFromString(_tmp_3);
          final String _tmpTranscript;
          if (_stmt.isNull(_columnIndexOfTranscript)) {
            _tmpTranscript = null;
          } else {
            _tmpTranscript = _stmt.getText(_columnIndexOfTranscript);
          }
          final Integer _tmpRssIndex;
          if (_stmt.isNull(_columnIndexOfRssIndex)) {
            _tmpRssIndex = null;
          } else {
            _tmpRssIndex = (int) (_stmt.getLong(_columnIndexOfRssIndex));
          }
          final Integer _tmpFeaturedIndex;
          if (_stmt.isNull(_columnIndexOfFeaturedIndex)) {
            _tmpFeaturedIndex = null;
          } else {
            _tmpFeaturedIndex = (int) (_stmt.getLong(_columnIndexOfFeaturedIndex));
          }
          final String _tmpRaltelorArticleId;
          if (_stmt.isNull(_columnIndexOfRaltelorArticleId)) {
            _tmpRaltelorArticleId = null;
          } else {
            _tmpRaltelorArticleId = _stmt.getText(_columnIndexOfRaltelorArticleId);
          }
          final Integer _tmpTimeElapsed;
          if (_stmt.isNull(_columnIndexOfTimeElapsed)) {
            _tmpTimeElapsed = null;
          } else {
            _tmpTimeElapsed = (int) (_stmt.getLong(_columnIndexOfTimeElapsed));
          }
          final Set<String> _tmpUserIds;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfUserIds)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfUserIds);
          }
          _tmpUserIds = DbTypeConverters.INSTANCE.toSet(_tmp_4);
          _item = new PodcastEpisodeRow(_tmpGuid,_tmpShowId,_tmpTitle,_tmpDescription,_tmpSubtitle,_tmpShowName,_tmpLink,_tmpImage,_tmpFeaturedImage,_tmpPublishDate,_tmpUtcTime,_tmpDuration,_tmpIsSaved,_tmpIsFeatured,_tmpIsDownloaded,_tmpDownloadProgress,_tmpContributors,_tmpTranscript,_tmpRssIndex,_tmpFeaturedIndex,_tmpRaltelorArticleId,_tmpTimeElapsed,_tmpUserIds);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns saved episodes for one user, newest first, as a blocking one-shot read.
  // getUserSavedEpisodesFlow runs the same SQL as a Flow that re-emits on changes.
  @Override
  public List<PodcastEpisodeRow> getUserSavedEpisodes(final String userId) {
    // A saved row matches when its userIds text contains the id wrapped in commas, equals the id,
    // or is empty. With userId "u7": "u1,u7,u9" matches through LIKE '%,u7,%', "u7" matches
    // through equality, and '' matches for every user.
    final String _sql = "SELECT * FROM podcast_episodes WHERE is_saved = 1 AND (userIds LIKE '%,' || ? || ',%' OR userIds = ? OR userIds = '') ORDER BY utc_time DESC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The same userId fills placeholder 1, inside the LIKE pattern built with ||, and
        // placeholder 2, the equality test.
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        _argIndex = 2;
        // A null userId turns both the pattern and the equality into NULL, so only rows whose
        // userIds is '' still match.
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        final int _columnIndexOfGuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "guid");
        final int _columnIndexOfShowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtitle");
        final int _columnIndexOfShowName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channel");
        final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfFeaturedImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_image");
        final int _columnIndexOfPublishDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publish_date");
        final int _columnIndexOfUtcTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "utc_time");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfIsSaved = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_saved");
        final int _columnIndexOfIsFeatured = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_featured");
        final int _columnIndexOfIsDownloaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_downloaded");
        final int _columnIndexOfDownloadProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_progress");
        final int _columnIndexOfContributors = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contributors");
        final int _columnIndexOfTranscript = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transcript");
        final int _columnIndexOfRssIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rssIndex");
        final int _columnIndexOfFeaturedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_index");
        final int _columnIndexOfRaltelorArticleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raltelorArticleId");
        final int _columnIndexOfTimeElapsed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time_elapsed");
        final int _columnIndexOfUserIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userIds");
        final List<PodcastEpisodeRow> _result = new ArrayList<PodcastEpisodeRow>();
        while (_stmt.step()) {
          final PodcastEpisodeRow _item;
          final String _tmpGuid;
          if (_stmt.isNull(_columnIndexOfGuid)) {
            _tmpGuid = null;
          } else {
            _tmpGuid = _stmt.getText(_columnIndexOfGuid);
          }
          final String _tmpShowId;
          if (_stmt.isNull(_columnIndexOfShowId)) {
            _tmpShowId = null;
          } else {
            _tmpShowId = _stmt.getText(_columnIndexOfShowId);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpSubtitle;
          if (_stmt.isNull(_columnIndexOfSubtitle)) {
            _tmpSubtitle = null;
          } else {
            _tmpSubtitle = _stmt.getText(_columnIndexOfSubtitle);
          }
          final String _tmpShowName;
          if (_stmt.isNull(_columnIndexOfShowName)) {
            _tmpShowName = null;
          } else {
            _tmpShowName = _stmt.getText(_columnIndexOfShowName);
          }
          final String _tmpLink;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null;
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final String _tmpFeaturedImage;
          if (_stmt.isNull(_columnIndexOfFeaturedImage)) {
            _tmpFeaturedImage = null;
          } else {
            _tmpFeaturedImage = _stmt.getText(_columnIndexOfFeaturedImage);
          }
          final String _tmpPublishDate;
          if (_stmt.isNull(_columnIndexOfPublishDate)) {
            _tmpPublishDate = null;
          } else {
            _tmpPublishDate = _stmt.getText(_columnIndexOfPublishDate);
          }
          final long _tmpUtcTime;
          _tmpUtcTime = _stmt.getLong(_columnIndexOfUtcTime);
          final String _tmpDuration;
          if (_stmt.isNull(_columnIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _stmt.getText(_columnIndexOfDuration);
          }
          final boolean _tmpIsSaved;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSaved));
          _tmpIsSaved = _tmp != 0;
          final boolean _tmpIsFeatured;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsFeatured));
          _tmpIsFeatured = _tmp_1 != 0;
          final boolean _tmpIsDownloaded;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsDownloaded));
          _tmpIsDownloaded = _tmp_2 != 0;
          final int _tmpDownloadProgress;
          _tmpDownloadProgress = (int) (_stmt.getLong(_columnIndexOfDownloadProgress));
          final List<PodcastEpisodeContributor> _tmpContributors;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfContributors)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfContributors);
          }
          _tmpContributors = DbTypeConverters.INSTANCE.getContributorsListFromString(_tmp_3);
          final String _tmpTranscript;
          if (_stmt.isNull(_columnIndexOfTranscript)) {
            _tmpTranscript = null;
          } else {
            _tmpTranscript = _stmt.getText(_columnIndexOfTranscript);
          }
          final Integer _tmpRssIndex;
          if (_stmt.isNull(_columnIndexOfRssIndex)) {
            _tmpRssIndex = null;
          } else {
            _tmpRssIndex = (int) (_stmt.getLong(_columnIndexOfRssIndex));
          }
          final Integer _tmpFeaturedIndex;
          if (_stmt.isNull(_columnIndexOfFeaturedIndex)) {
            _tmpFeaturedIndex = null;
          } else {
            _tmpFeaturedIndex = (int) (_stmt.getLong(_columnIndexOfFeaturedIndex));
          }
          final String _tmpRaltelorArticleId;
          if (_stmt.isNull(_columnIndexOfRaltelorArticleId)) {
            _tmpRaltelorArticleId = null;
          } else {
            _tmpRaltelorArticleId = _stmt.getText(_columnIndexOfRaltelorArticleId);
          }
          final Integer _tmpTimeElapsed;
          if (_stmt.isNull(_columnIndexOfTimeElapsed)) {
            _tmpTimeElapsed = null;
          } else {
            _tmpTimeElapsed = (int) (_stmt.getLong(_columnIndexOfTimeElapsed));
          }
          final Set<String> _tmpUserIds;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfUserIds)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfUserIds);
          }
          _tmpUserIds = DbTypeConverters.INSTANCE.toSet(_tmp_4);
          _item = new PodcastEpisodeRow(_tmpGuid,_tmpShowId,_tmpTitle,_tmpDescription,_tmpSubtitle,_tmpShowName,_tmpLink,_tmpImage,_tmpFeaturedImage,_tmpPublishDate,_tmpUtcTime,_tmpDuration,_tmpIsSaved,_tmpIsFeatured,_tmpIsDownloaded,_tmpDownloadProgress,_tmpContributors,_tmpTranscript,_tmpRssIndex,_tmpFeaturedIndex,_tmpRaltelorArticleId,_tmpTimeElapsed,_tmpUserIds);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Flow form of getUserSavedEpisodes, with the same filter and order.
  @Override
  public Flow<List<PodcastEpisodeRow>> getUserSavedEpisodesFlow(final String userId) {
    // updateUserSaveList writes podcast_episodes, so changing a row's userIds or is_saved makes
    // this Flow emit again.
    final String _sql = "SELECT * FROM podcast_episodes WHERE is_saved = 1 AND (userIds LIKE '%,' || ? || ',%' OR userIds = ? OR userIds = '') ORDER BY utc_time DESC";
    return FlowUtil.createFlow(__db, false, new String[] {"podcast_episodes"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        _argIndex = 2;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        final int _columnIndexOfGuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "guid");
        final int _columnIndexOfShowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtitle");
        final int _columnIndexOfShowName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channel");
        final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfFeaturedImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_image");
        final int _columnIndexOfPublishDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publish_date");
        final int _columnIndexOfUtcTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "utc_time");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfIsSaved = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_saved");
        final int _columnIndexOfIsFeatured = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_featured");
        final int _columnIndexOfIsDownloaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_downloaded");
        final int _columnIndexOfDownloadProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_progress");
        final int _columnIndexOfContributors = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contributors");
        final int _columnIndexOfTranscript = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transcript");
        final int _columnIndexOfRssIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rssIndex");
        final int _columnIndexOfFeaturedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_index");
        final int _columnIndexOfRaltelorArticleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raltelorArticleId");
        final int _columnIndexOfTimeElapsed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time_elapsed");
        final int _columnIndexOfUserIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userIds");
        final List<PodcastEpisodeRow> _result = new ArrayList<PodcastEpisodeRow>();
        while (_stmt.step()) {
          final PodcastEpisodeRow _item;
          final String _tmpGuid;
          if (_stmt.isNull(_columnIndexOfGuid)) {
            _tmpGuid = null;
          } else {
            _tmpGuid = _stmt.getText(_columnIndexOfGuid);
          }
          final String _tmpShowId;
          if (_stmt.isNull(_columnIndexOfShowId)) {
            _tmpShowId = null;
          } else {
            _tmpShowId = _stmt.getText(_columnIndexOfShowId);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpSubtitle;
          if (_stmt.isNull(_columnIndexOfSubtitle)) {
            _tmpSubtitle = null;
          } else {
            _tmpSubtitle = _stmt.getText(_columnIndexOfSubtitle);
          }
          final String _tmpShowName;
          if (_stmt.isNull(_columnIndexOfShowName)) {
            _tmpShowName = null;
          } else {
            _tmpShowName = _stmt.getText(_columnIndexOfShowName);
          }
          final String _tmpLink;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null;
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final String _tmpFeaturedImage;
          if (_stmt.isNull(_columnIndexOfFeaturedImage)) {
            _tmpFeaturedImage = null;
          } else {
            _tmpFeaturedImage = _stmt.getText(_columnIndexOfFeaturedImage);
          }
          final String _tmpPublishDate;
          if (_stmt.isNull(_columnIndexOfPublishDate)) {
            _tmpPublishDate = null;
          } else {
            _tmpPublishDate = _stmt.getText(_columnIndexOfPublishDate);
          }
          final long _tmpUtcTime;
          _tmpUtcTime = _stmt.getLong(_columnIndexOfUtcTime);
          final String _tmpDuration;
          if (_stmt.isNull(_columnIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _stmt.getText(_columnIndexOfDuration);
          }
          final boolean _tmpIsSaved;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSaved));
          _tmpIsSaved = _tmp != 0;
          final boolean _tmpIsFeatured;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsFeatured));
          _tmpIsFeatured = _tmp_1 != 0;
          final boolean _tmpIsDownloaded;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsDownloaded));
          _tmpIsDownloaded = _tmp_2 != 0;
          final int _tmpDownloadProgress;
          _tmpDownloadProgress = (int) (_stmt.getLong(_columnIndexOfDownloadProgress));
          final List<PodcastEpisodeContributor> _tmpContributors;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfContributors)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfContributors);
          }
          _tmpContributors = DbTypeConverters.INSTANCE.getContributorsListFromString(_tmp_3);
          final String _tmpTranscript;
          if (_stmt.isNull(_columnIndexOfTranscript)) {
            _tmpTranscript = null;
          } else {
            _tmpTranscript = _stmt.getText(_columnIndexOfTranscript);
          }
          final Integer _tmpRssIndex;
          if (_stmt.isNull(_columnIndexOfRssIndex)) {
            _tmpRssIndex = null;
          } else {
            _tmpRssIndex = (int) (_stmt.getLong(_columnIndexOfRssIndex));
          }
          final Integer _tmpFeaturedIndex;
          if (_stmt.isNull(_columnIndexOfFeaturedIndex)) {
            _tmpFeaturedIndex = null;
          } else {
            _tmpFeaturedIndex = (int) (_stmt.getLong(_columnIndexOfFeaturedIndex));
          }
          final String _tmpRaltelorArticleId;
          if (_stmt.isNull(_columnIndexOfRaltelorArticleId)) {
            _tmpRaltelorArticleId = null;
          } else {
            _tmpRaltelorArticleId = _stmt.getText(_columnIndexOfRaltelorArticleId);
          }
          final Integer _tmpTimeElapsed;
          if (_stmt.isNull(_columnIndexOfTimeElapsed)) {
            _tmpTimeElapsed = null;
          } else {
            _tmpTimeElapsed = (int) (_stmt.getLong(_columnIndexOfTimeElapsed));
          }
          final Set<String> _tmpUserIds;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfUserIds)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfUserIds);
          }
          _tmpUserIds = DbTypeConverters.INSTANCE.toSet(_tmp_4);
          _item = new PodcastEpisodeRow(_tmpGuid,_tmpShowId,_tmpTitle,_tmpDescription,_tmpSubtitle,_tmpShowName,_tmpLink,_tmpImage,_tmpFeaturedImage,_tmpPublishDate,_tmpUtcTime,_tmpDuration,_tmpIsSaved,_tmpIsFeatured,_tmpIsDownloaded,_tmpDownloadProgress,_tmpContributors,_tmpTranscript,_tmpRssIndex,_tmpFeaturedIndex,_tmpRaltelorArticleId,_tmpTimeElapsed,_tmpUserIds);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Blocking lookup of one episode by guid; returns null when there is none.
  @Override
  public PodcastEpisodeRow getEpisodeByGuid(final String guid) {
    // LIMIT 1 with no ORDER BY returns one row for the guid or none.
    final String _sql = "SELECT * FROM podcast_episodes WHERE guid = ? LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (guid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, guid);
        }
        final int _columnIndexOfGuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "guid");
        final int _columnIndexOfShowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtitle");
        final int _columnIndexOfShowName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channel");
        final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfFeaturedImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_image");
        final int _columnIndexOfPublishDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publish_date");
        final int _columnIndexOfUtcTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "utc_time");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfIsSaved = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_saved");
        final int _columnIndexOfIsFeatured = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_featured");
        final int _columnIndexOfIsDownloaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_downloaded");
        final int _columnIndexOfDownloadProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_progress");
        final int _columnIndexOfContributors = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contributors");
        final int _columnIndexOfTranscript = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transcript");
        final int _columnIndexOfRssIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rssIndex");
        final int _columnIndexOfFeaturedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_index");
        final int _columnIndexOfRaltelorArticleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raltelorArticleId");
        final int _columnIndexOfTimeElapsed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time_elapsed");
        final int _columnIndexOfUserIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userIds");
        final PodcastEpisodeRow _result;
        if (_stmt.step()) {
          final String _tmpGuid;
          if (_stmt.isNull(_columnIndexOfGuid)) {
            _tmpGuid = null;
          } else {
            _tmpGuid = _stmt.getText(_columnIndexOfGuid);
          }
          final String _tmpShowId;
          if (_stmt.isNull(_columnIndexOfShowId)) {
            _tmpShowId = null;
          } else {
            _tmpShowId = _stmt.getText(_columnIndexOfShowId);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpSubtitle;
          if (_stmt.isNull(_columnIndexOfSubtitle)) {
            _tmpSubtitle = null;
          } else {
            _tmpSubtitle = _stmt.getText(_columnIndexOfSubtitle);
          }
          final String _tmpShowName;
          if (_stmt.isNull(_columnIndexOfShowName)) {
            _tmpShowName = null;
          } else {
            _tmpShowName = _stmt.getText(_columnIndexOfShowName);
          }
          final String _tmpLink;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null;
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final String _tmpFeaturedImage;
          if (_stmt.isNull(_columnIndexOfFeaturedImage)) {
            _tmpFeaturedImage = null;
          } else {
            _tmpFeaturedImage = _stmt.getText(_columnIndexOfFeaturedImage);
          }
          final String _tmpPublishDate;
          if (_stmt.isNull(_columnIndexOfPublishDate)) {
            _tmpPublishDate = null;
          } else {
            _tmpPublishDate = _stmt.getText(_columnIndexOfPublishDate);
          }
          final long _tmpUtcTime;
          _tmpUtcTime = _stmt.getLong(_columnIndexOfUtcTime);
          final String _tmpDuration;
          if (_stmt.isNull(_columnIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _stmt.getText(_columnIndexOfDuration);
          }
          final boolean _tmpIsSaved;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSaved));
          _tmpIsSaved = _tmp != 0;
          final boolean _tmpIsFeatured;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsFeatured));
          _tmpIsFeatured = _tmp_1 != 0;
          final boolean _tmpIsDownloaded;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsDownloaded));
          _tmpIsDownloaded = _tmp_2 != 0;
          final int _tmpDownloadProgress;
          _tmpDownloadProgress = (int) (_stmt.getLong(_columnIndexOfDownloadProgress));
          final List<PodcastEpisodeContributor> _tmpContributors;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfContributors)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfContributors);
          }
          _tmpContributors = DbTypeConverters.INSTANCE.getContributorsListFromString(_tmp_3);
          final String _tmpTranscript;
          if (_stmt.isNull(_columnIndexOfTranscript)) {
            _tmpTranscript = null;
          } else {
            _tmpTranscript = _stmt.getText(_columnIndexOfTranscript);
          }
          final Integer _tmpRssIndex;
          if (_stmt.isNull(_columnIndexOfRssIndex)) {
            _tmpRssIndex = null;
          } else {
            _tmpRssIndex = (int) (_stmt.getLong(_columnIndexOfRssIndex));
          }
          final Integer _tmpFeaturedIndex;
          if (_stmt.isNull(_columnIndexOfFeaturedIndex)) {
            _tmpFeaturedIndex = null;
          } else {
            _tmpFeaturedIndex = (int) (_stmt.getLong(_columnIndexOfFeaturedIndex));
          }
          final String _tmpRaltelorArticleId;
          if (_stmt.isNull(_columnIndexOfRaltelorArticleId)) {
            _tmpRaltelorArticleId = null;
          } else {
            _tmpRaltelorArticleId = _stmt.getText(_columnIndexOfRaltelorArticleId);
          }
          final Integer _tmpTimeElapsed;
          if (_stmt.isNull(_columnIndexOfTimeElapsed)) {
            _tmpTimeElapsed = null;
          } else {
            _tmpTimeElapsed = (int) (_stmt.getLong(_columnIndexOfTimeElapsed));
          }
          final Set<String> _tmpUserIds;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfUserIds)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfUserIds);
          }
          _tmpUserIds = DbTypeConverters.INSTANCE.toSet(_tmp_4);
          _result = new PodcastEpisodeRow(_tmpGuid,_tmpShowId,_tmpTitle,_tmpDescription,_tmpSubtitle,_tmpShowName,_tmpLink,_tmpImage,_tmpFeaturedImage,_tmpPublishDate,_tmpUtcTime,_tmpDuration,_tmpIsSaved,_tmpIsFeatured,_tmpIsDownloaded,_tmpDownloadProgress,_tmpContributors,_tmpTranscript,_tmpRssIndex,_tmpFeaturedIndex,_tmpRaltelorArticleId,_tmpTimeElapsed,_tmpUserIds);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Sets is_downloaded for one guid and returns how many rows changed.
  @Override
  public int updateDownloadStatus(final String guid, final boolean isDownloaded) {
    final String _sql = "UPDATE podcast_episodes SET is_downloaded = ? WHERE guid = ?";
    // Write path: read-only false and transaction true, so the UPDATE and the changed-row count
    // run in the same transaction.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // true is stored as 1 and false as 0. This is the encoding bind uses, and the one that
        // getDownloadedEpisodes and the deletes test.
        final int _tmp = isDownloaded ? 1 : 0;
        _stmt.bindLong(_argIndex, (long) _tmp);
        _argIndex = 2;
        if (guid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, guid);
        }
        // An UPDATE produces no result rows, so a single step() runs it to completion.
        _stmt.step();
        // The count is read from the same connection right after step(). It is 0 when no row has
        // the guid or the guid is null, and above 1 only if several rows share the guid.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  // Sets download_progress for one guid and returns how many rows changed.
  @Override
  public int updateDownloadProgress(final String guid, final int progress) {
    // Only download_progress changes. In this class, is_downloaded changes only through
    // updateDownloadStatus or an insert.
    final String _sql = "UPDATE podcast_episodes SET download_progress = ? WHERE guid = ?";
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The int progress is widened and stored without a range check.
        _stmt.bindLong(_argIndex, (long) progress);
        _argIndex = 2;
        if (guid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, guid);
        }
        _stmt.step();
        // Returns the same kind of changed-row count as updateDownloadStatus; 0 means no row has
        // the guid.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  // Removes one show's rows except those that are saved or downloaded.
  @Override
  public void deleteShow(final String showId) {
    // A row with is_saved 1 or is_downloaded 1 stays. Example: of four rows for a show flagged
    // (saved, downloaded) = (0,0), (1,0), (0,1), (0,0), two are deleted.
    final String _sql = "DELETE FROM podcast_episodes WHERE show_id = ? AND is_saved = '0' AND is_downloaded = '0'";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (showId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, showId);
        }
        _stmt.step();
      } finally {
        _stmt.close();
      }
      // The method is void, but performBlocking needs a return value, so the block returns null.
      return null;
    });
  }

  // Removes rows from several shows at once, with the same rule that keeps saved or downloaded
  // rows.
  @Override
  public void deleteShows(final List<String> showIds) {
    // The SQL is built on each call because the IN list needs one placeholder per id. With three
    // ids it reads `show_id in (?,?,?)`, followed by the saved and downloaded conditions.
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("DELETE FROM podcast_episodes WHERE show_id in (");
    // showIds must be non-null, since size() runs before any database work. An empty list gives
    // `in ()`, which SQLite accepts and which matches no row.
    final int _inputSize = showIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND is_saved = '0' AND is_downloaded = '0'");
    final String _sql = _stringBuilder.toString();
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Ids are bound in iteration order starting at 1, so the placeholder count from
        // appendPlaceholders and this loop agree. A null element binds NULL, which matches no
        // show_id.
        for (String _item : showIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, _item);
          }
          _argIndex++;
        }
        // A single step() executes the DELETE for all listed shows inside one transaction.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Removes one episode unless it is saved or downloaded.
  @Override
  public void deleteEpisode(final String guid) {
    // If the row is saved or downloaded it is left in place, and the caller is not told, since the
    // method returns nothing.
    final String _sql = "DELETE FROM podcast_episodes WHERE guid = ? AND is_saved = '0' AND is_downloaded = '0'";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (guid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, guid);
        }
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Suspending bulk delete that clears every row that is neither saved nor downloaded.
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    // Saved or downloaded rows from any show survive. With no matching rows the DELETE changes
    // nothing and raises no error.
    final String _sql = "DELETE FROM podcast_episodes WHERE is_saved = '0' AND is_downloaded = '0'";
    // Unlike the other deletes this one suspends, but it runs in the same kind of write
    // transaction.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Stores playback position for one guid without returning a count.
  @Override
  public void updateTimeElapsed(final String guid, final int timeElapsed) {
    // A missing guid updates nothing and raises no error.
    final String _sql = "UPDATE podcast_episodes SET time_elapsed = ? WHERE guid = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // time_elapsed is bound from a plain int, so this path never writes NULL, and
        // getTimeElapsed reads back the same int.
        _stmt.bindLong(_argIndex, (long) timeElapsed);
        _argIndex = 2;
        if (guid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, guid);
        }
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Replaces a row's userIds text and sets is_saved from it in one statement, returning the
  // changed-row count.
  @Override
  public int updateUserSaveList(final String guid, final String userIdsJson) {
    // An empty string sets is_saved to 0 and any other string sets it to 1. Example: "u1,u2" marks
    // the row saved, while '' clears it, and the cleared row then matches the saved-episode
    // queries for no user because is_saved is 0. The \s keeps a trailing space after the table
    // name that the text block would otherwise strip.
    final String _sql = """
    
        UPDATE podcast_episodes\s
        SET userIds = ?,
            is_saved = CASE WHEN ? = '' THEN 0 ELSE 1 END
        WHERE guid = ?
    """;
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // userIdsJson fills placeholder 1, the new value, and placeholder 2, the CASE test. The
        // stored text and the flag therefore always come from the same string.
        int _argIndex = 1;
        if (userIdsJson == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userIdsJson);
        }
        _argIndex = 2;
        if (userIdsJson == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userIdsJson);
        }
        _argIndex = 3;
        if (guid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, guid);
        }
        _stmt.step();
        // 0 means no row has that guid, in which case neither userIds nor is_saved changed
        // anywhere.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  // Empty because every conversion above goes through DbTypeConverters.INSTANCE directly, so no
  // converter instance has to be supplied for this DAO.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
