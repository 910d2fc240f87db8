/*
 * Keeps one paging-key row per show id in podcast_show_keys, with nullable previous and next keys.
 * insertAll stores a batch so that later rows replace earlier ones for the same show.
 * remoteKeysShowId returns one row or null, and deleteAll removes all rows. Every call suspends
 * through DBUtil.performSuspending on the RoomDatabase passed to the constructor.
 */
package com.welrafen.podcasts.database;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room's implementation of PodcastShowPagingDao over the table podcast_show_keys, in the form Room 2.7
 * generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PodcastShowPagingDao_Impl implements PodcastShowPagingDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<PodcastShowPagingKey> __insertAdapterOfPodcastShowPagingKey;

  public PodcastShowPagingDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // createQuery supplies the SQL, and bind fills its three placeholders for each key in the list
    // the adapter is given.
    this.__insertAdapterOfPodcastShowPagingKey = new EntityInsertAdapter<PodcastShowPagingKey>() {
      @Override
      @NonNull
      protected String createQuery() {
        // A conflict on showId replaces the old row, so within one batch the later key for a show
        // wins. Inserting (s1,null,2) and then (s1,1,3) leaves (s1,1,3).
        return "INSERT OR REPLACE INTO `podcast_show_keys` (`showId`,`prevKey`,`nextKey`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PodcastShowPagingKey entity) {
        statement.bindText(1, entity.getShowId());
        // A null prevKey or nextKey is bound as SQL NULL and read back as a null Integer, which
        // keeps null distinct from 0.
        if (entity.getPrevKey() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getPrevKey());
        }
        if (entity.getNextKey() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getNextKey());
        }
      }
    };
  }

  @Override
  public Object insertAll(final List<PodcastShowPagingKey> remoteKey,
      final Continuation<? super Unit> $completion) {
    // A null list fails with NullPointerException before any connection is taken.
    if (remoteKey == null) throw new NullPointerException();
    // Runs on a writable connection in a transaction, so either all keys of the batch are stored
    // or, on an exception, none are.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfPodcastShowPagingKey.insert(_connection, remoteKey);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object remoteKeysShowId(final String id,
      final Continuation<? super PodcastShowPagingKey> $completion) {
    final String _sql = "SELECT * FROM podcast_show_keys WHERE showId = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        final int _columnIndexOfShowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "showId");
        final int _columnIndexOfPrevKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prevKey");
        final int _columnIndexOfNextKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nextKey");
        final PodcastShowPagingKey _result;
        // step() returns false when no row matches, and the method then yields null rather than
        // throwing.
        if (_stmt.step()) {
          final String _tmpShowId;
          _tmpShowId = _stmt.getText(_columnIndexOfShowId);
          final Integer _tmpPrevKey;
          if (_stmt.isNull(_columnIndexOfPrevKey)) {
            _tmpPrevKey = null;
          } else {
            // The column is read as a long and cast to int, so only values within the Int range
            // come back unchanged.
            _tmpPrevKey = (int) (_stmt.getLong(_columnIndexOfPrevKey));
          }
          final Integer _tmpNextKey;
          if (_stmt.isNull(_columnIndexOfNextKey)) {
            _tmpNextKey = null;
          } else {
            _tmpNextKey = (int) (_stmt.getLong(_columnIndexOfNextKey));
          }
          _result = new PodcastShowPagingKey(_tmpShowId,_tmpPrevKey,_tmpNextKey);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM podcast_show_keys";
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The list is empty because every column maps directly to a String or an Integer, so no type
    // converter is needed.
    return Collections.emptyList();
  }
}
