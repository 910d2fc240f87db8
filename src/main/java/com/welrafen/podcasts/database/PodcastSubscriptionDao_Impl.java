/*
 * Stores and reads per-user podcast show subscriptions in the podcast_subscription table through
 * one RoomDatabase. Writes go through DBUtil.performSuspending inside a transaction: subscribeShow
 * upserts through the insert adapter built in the constructor, and unsubscribeShow deletes by user
 * and show. The two user-scoped reads return Flows that run their query again whenever
 * podcast_subscription changes. getUniqueSubscribedShowIds runs once and blocks the caller. Each
 * query method prepares its own statement, binds null arguments as SQL NULL and closes the
 * statement in a finally block.
 */
package com.welrafen.podcasts.database;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PodcastSubscriptionDao_Impl implements PodcastSubscriptionDao {
  // Every read and write runs against this database.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for each insert.
  private final EntityInsertAdapter<PodcastSubscription> __insertAdapterOfPodcastSubscription;

  public PodcastSubscriptionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE overwrites a row that conflicts on a key instead of failing. nullif(?, 0)
    // turns an id of 0 into NULL, so an entity built with id 0 is not stored with that literal id.
    this.__insertAdapterOfPodcastSubscription = new EntityInsertAdapter<PodcastSubscription>() {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `podcast_subscription` (`id`,`userId`,`showId`,`timestamp`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PodcastSubscription entity) {
        // Indexes 1 to 4 follow the column list in createQuery. For id 0, user "u1" and show "s9"
        // it binds 0, "u1", "s9" and the timestamp, and nullif then stores NULL for the id.
        statement.bindLong(1, entity.getId());
        // A null user or show id is bound as SQL NULL instead of being passed to bindText.
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getUserId());
        }
        if (entity.getShowId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getShowId());
        }
        statement.bindLong(4, entity.getTimestamp());
      }
    };
  }

  @Override
  public Object subscribeShow(final PodcastSubscription podcastSubscription,
      final Continuation<? super Unit> $completion) {
    // Fails before any database work when no entity is given.
    if (podcastSubscription == null) throw new NullPointerException();
    // false and true request a writable connection inside a transaction, and the result reaches
    // the coroutine through $completion.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfPodcastSubscription.insert(_connection, podcastSubscription);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Flow<List<String>> getSubscribedShowIds(final String userId) {
    // Lists the newest subscription first, ordered by the stored timestamp.
    final String _sql = "SELECT `showId` FROM podcast_subscription WHERE userId= ? ORDER BY timestamp DESC";
    // The query runs again each time podcast_subscription is invalidated, so collectors get a
    // fresh list after every subscribe or unsubscribe.
    return FlowUtil.createFlow(__db, false, new String[] {"podcast_subscription"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // With a null userId the test userId = NULL is never true in SQL, so the list comes back
        // empty.
        if (userId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, userId);
        }
        final List<String> _result = new ArrayList<String>();
        // When no rows match, the list is empty, never null.
        while (_stmt.step()) {
          final String _item;
          if (_stmt.isNull(0)) {
            _item = null;
          } else {
            _item = _stmt.getText(0);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally frees the statement even when reading a row throws.
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<PodcastSubscription> isShowSubscribed(final String userId, final String showId) {
    // Only the first matching row is read below, and any further matches are ignored.
    final String _sql = "SELECT * FROM podcast_subscription WHERE userId= ? AND showId= ?";
    return FlowUtil.createFlow(__db, false, new String[] {"podcast_subscription"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (userId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, userId);
        }
        if (showId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindText(2, showId);
        }
        // Column positions are looked up by name because SELECT * follows the table's column
        // order, and a missing column throws.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfShowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "showId");
        final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final PodcastSubscription _result;
        // No match yields null, so the flow emits null for a pair with no stored row.
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          final String _tmpShowId;
          if (_stmt.isNull(_columnIndexOfShowId)) {
            _tmpShowId = null;
          } else {
            _tmpShowId = _stmt.getText(_columnIndexOfShowId);
          }
          final long _tmpTimestamp;
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
          _result = new PodcastSubscription(_tmpId,_tmpUserId,_tmpShowId,_tmpTimestamp);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<String> getUniqueSubscribedShowIds() {
    // Covers every user's rows. DISTINCT treats NULLs as equal, so at most one null entry appears,
    // and with no ORDER BY the order is unspecified.
    final String _sql = "SELECT DISTINCT(showId) from podcast_subscription";
    // Blocks the calling thread. true and false request a read-only connection without a
    // transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<String> _result = new ArrayList<String>();
        while (_stmt.step()) {
          final String _item;
          if (_stmt.isNull(0)) {
            _item = null;
          } else {
            _item = _stmt.getText(0);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object unsubscribeShow(final String userId, final String showId,
      final Continuation<? super Unit> $completion) {
    // Deletes every row that matches both ids inside a write transaction. If nothing matches,
    // nothing is deleted and no error is raised.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM podcast_subscription WHERE userId = ? AND showId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        _argIndex = 2;
        if (showId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, showId);
        }
        // One step executes the DELETE, which returns no rows to read.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // No type converters are needed, because every column is bound as text or long.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
