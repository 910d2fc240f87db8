/*
 * Stores one paging-key row per episode id, with nullable previous and next keys, in
 * podcast_episode_keys. insertAll writes a batch with replace-on-conflict, remoteKeysEpisodeId
 * returns the row for one id or null, and deleteAll empties the table. Each call suspends through
 * DBUtil.performSuspending on the shared RoomDatabase.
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
 * Room's implementation of PodcastEpisodePagingDao over the table podcast_episode_keys, in the form Room 2.7
 * generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PodcastEpisodePagingDao_Impl implements PodcastEpisodePagingDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<PodcastEpisodePagingKey> __insertAdapterOfPodcastEpisodePagingKey;

  public PodcastEpisodePagingDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The adapter prepares the statement from createQuery and calls bind once for each entity in
    // the list.
    this.__insertAdapterOfPodcastEpisodePagingKey = new EntityInsertAdapter<PodcastEpisodePagingKey>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes a second key for the same episodeId overwrite the first. Inserting
        // (e1,1,3) and then (e1,2,4) leaves the single row (e1,2,4).
        return "INSERT OR REPLACE INTO `podcast_episode_keys` (`episodeId`,`prevKey`,`nextKey`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PodcastEpisodePagingKey entity) {
        statement.bindText(1, entity.getEpisodeId());
        // A null key is bound as SQL NULL, so it is read back as null by remoteKeysEpisodeId
        // rather than as 0.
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
  public Object insertAll(final List<PodcastEpisodePagingKey> remoteKey,
      final Continuation<? super Unit> $completion) {
    if (remoteKey == null) throw new NullPointerException();
    // The flags ask for a writable connection inside a transaction, so an exception partway
    // through the batch rolls back every row of it.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfPodcastEpisodePagingKey.insert(_connection, remoteKey);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object remoteKeysEpisodeId(final String id,
      final Continuation<? super PodcastEpisodePagingKey> $completion) {
    final String _sql = "SELECT * FROM podcast_episode_keys WHERE episodeId = ?";
    // This read is read-only and runs without a transaction. A null id binds NULL, and because
    // NULL = NULL is never true in SQL, it matches no row and yields null.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        final int _columnIndexOfEpisodeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episodeId");
        final int _columnIndexOfPrevKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prevKey");
        final int _columnIndexOfNextKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nextKey");
        final PodcastEpisodePagingKey _result;
        if (_stmt.step()) {
          final String _tmpEpisodeId;
          _tmpEpisodeId = _stmt.getText(_columnIndexOfEpisodeId);
          final Integer _tmpPrevKey;
          if (_stmt.isNull(_columnIndexOfPrevKey)) {
            _tmpPrevKey = null;
          } else {
            // The value is stored as a 64-bit integer and narrowed to Int, so a value beyond the
            // Int range would wrap.
            _tmpPrevKey = (int) (_stmt.getLong(_columnIndexOfPrevKey));
          }
          final Integer _tmpNextKey;
          if (_stmt.isNull(_columnIndexOfNextKey)) {
            _tmpNextKey = null;
          } else {
            _tmpNextKey = (int) (_stmt.getLong(_columnIndexOfNextKey));
          }
          _result = new PodcastEpisodePagingKey(_tmpEpisodeId,_tmpPrevKey,_tmpNextKey);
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
    final String _sql = "DELETE FROM podcast_episode_keys";
    // Removes every key row inside a write transaction. An already empty table is left unchanged.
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
    return Collections.emptyList();
  }
}
