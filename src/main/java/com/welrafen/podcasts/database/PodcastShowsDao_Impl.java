/*
 * Stores and reads podcast shows in the podcast_shows table, converting each row to a
 * PodcastShowRow and back against the RoomDatabase held in __db. Every write of whole rows goes
 * through one shared insert adapter, whose INSERT OR REPLACE lets a conflicting row be overwritten
 * instead of failing. Reads come in three shapes: Flows from FlowUtil.createFlow that rerun their
 * query when a watched table changes, blocking calls through DBUtil.performBlocking, and a
 * LimitOffsetPagingSource that loads pages. Each query prepares a statement, binds arguments from
 * index 1, looks up column indexes by name, steps through the rows and closes the statement in a
 * finally block. The methods returning Object and taking a Continuation are the Java form of
 * Kotlin suspend functions.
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
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room's implementation of PodcastShowsDao over the table podcast_shows, in the form Room 2.7
 * generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PodcastShowsDao_Impl implements PodcastShowsDao {
  // Database every query and write runs against; the paging source reaches the same instance
  // through PodcastShowsDao_Impl.this.
  private final RoomDatabase __db;

  // Built once in the constructor and shared by insert and addAll, so its SQL text and its bind
  // order must stay in step with each other.
  private final EntityInsertAdapter<PodcastShowRow> __insertAdapterOfPodcastShowRow;

  public PodcastShowsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // createQuery supplies the statement text and bind fills its eight placeholders from one
    // entity, once per row inserted.
    this.__insertAdapterOfPodcastShowRow = new EntityInsertAdapter<PodcastShowRow>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Eight columns and eight placeholders in the same order; OR REPLACE makes SQLite delete a
        // row that clashes on a uniqueness constraint and insert the new one, so re-inserting a
        // show with an existing key overwrites all of its columns.
        return "INSERT OR REPLACE INTO `podcast_shows` (`id`,`title`,`url`,`description`,`author`,`image`,`pubDateUtc`,`show_index`) VALUES (?,?,?,?,?,?,?,?)";
      }

      // Placeholders are 1-based and follow the column list in createQuery: 1 is id, 7 is
      // pubDateUtc, 8 is show_index. Each nullable text field binds SQL NULL when the getter
      // returns null, while id and pubDateUtc are bound with no null branch.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PodcastShowRow entity) {
        statement.bindText(1, entity.getId());
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTitle());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getUrl());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getDescription());
        }
        if (entity.getAuthor() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getAuthor());
        }
        if (entity.getImage() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getImage());
        }
        // pubDateUtc is a primitive long on the entity, so it is always written as a number and
        // never as NULL.
        statement.bindLong(7, entity.getPubDateUtc());
        // A null index is stored as NULL in show_index, which is exactly what getAllShows filters
        // on; a non-null Integer is widened to long for bindLong.
        if (entity.getIndex() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getIndex());
        }
      }
    };
  }

  // Throws NullPointerException before touching the database if the row is null; otherwise runs
  // the single insert as a write (isReadOnly false) inside a transaction (inTransaction true) and
  // resumes the caller with Unit.
  @Override
  public Object insert(final PodcastShowRow podcastEpisode,
      final Continuation<? super Unit> $completion) {
    if (podcastEpisode == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfPodcastShowRow.insert(_connection, podcastEpisode);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Same write path as insert, but the adapter loops over the whole list inside one transaction,
  // so a failure partway through rolls back the rows this call already wrote. An empty list
  // inserts nothing, and a null list throws NullPointerException before any database work.
  @Override
  public Object addAll(final List<PodcastShowRow> podcastEpisodes,
      final Continuation<? super Unit> $completion) {
    if (podcastEpisodes == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfPodcastShowRow.insert(_connection, podcastEpisodes);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Emits only shows whose show_index is NULL, sorted by the id column. The Flow watches
  // podcast_shows and reruns the query after each change to that table; the false argument means
  // the read is not wrapped in a transaction.
  @Override
  public Flow<List<PodcastShowRow>> getAllShows() {
    final String _sql = "SELECT * from podcast_shows WHERE show_index IS NULL ORDER BY id";
    return FlowUtil.createFlow(__db, false, new String[] {"podcast_shows"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Column positions are looked up by name on each run, so the column order behind SELECT *
        // does not matter; a missing column makes this throw instead of returning rows.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfPubDateUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pubDateUtc");
        final int _columnIndexOfIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_index");
        final List<PodcastShowRow> _result = new ArrayList<PodcastShowRow>();
        // step returns true once per row and false at the end, so an empty table yields an empty
        // list rather than null.
        while (_stmt.step()) {
          final PodcastShowRow _item;
          final String _tmpId;
          // id is read with no isNull check, matching the unconditional bindText used when writing
          // it.
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpAuthor;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = _stmt.getText(_columnIndexOfAuthor);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final long _tmpPubDateUtc;
          _tmpPubDateUtc = _stmt.getLong(_columnIndexOfPubDateUtc);
          final Integer _tmpIndex;
          if (_stmt.isNull(_columnIndexOfIndex)) {
            _tmpIndex = null;
          } else {
            // show_index is read as a long and narrowed to int, so only values within int range
            // come back unchanged; for example a stored 2147483648 would read back as -2147483648.
            _tmpIndex = (int) (_stmt.getLong(_columnIndexOfIndex));
          }
          // Arguments follow the constructor order id, title, url, description, author, image,
          // pubDateUtc, index; swapping two String arguments would compile and silently mix
          // fields.
          _item = new PodcastShowRow(_tmpId,_tmpTitle,_tmpUrl,_tmpDescription,_tmpAuthor,_tmpImage,_tmpPubDateUtc,_tmpIndex);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Runs even if reading a row throws, so the statement is released on every path.
        _stmt.close();
      }
    });
  }

  // Returns every row, including those with show_index set, ordered by id. Unlike getAllShows this
  // blocks the calling thread until the list is built, and it runs as a read-only operation (true)
  // without a transaction (false).
  @Override
  public List<PodcastShowRow> getAllShowsList() {
    final String _sql = "SELECT * from podcast_shows ORDER BY id";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfPubDateUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pubDateUtc");
        final int _columnIndexOfIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_index");
        final List<PodcastShowRow> _result = new ArrayList<PodcastShowRow>();
        while (_stmt.step()) {
          final PodcastShowRow _item;
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpAuthor;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = _stmt.getText(_columnIndexOfAuthor);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final long _tmpPubDateUtc;
          _tmpPubDateUtc = _stmt.getLong(_columnIndexOfPubDateUtc);
          final Integer _tmpIndex;
          if (_stmt.isNull(_columnIndexOfIndex)) {
            _tmpIndex = null;
          } else {
            _tmpIndex = (int) (_stmt.getLong(_columnIndexOfIndex));
          }
          _item = new PodcastShowRow(_tmpId,_tmpTitle,_tmpUrl,_tmpDescription,_tmpAuthor,_tmpImage,_tmpPubDateUtc,_tmpIndex);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<String> getAllIds() {
    // No ORDER BY, so the id order is whatever SQLite produces; callers needing a stable order
    // must sort.
    final String _sql = "SELECT id from podcast_shows";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<String> _result = new ArrayList<String>();
        while (_stmt.step()) {
          final String _item;
          // The query selects only id, so it is always column 0 and no name lookup is needed.
          _item = _stmt.getText(0);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Blocking write in a transaction that deletes the row with this id. A null id binds NULL, and
  // since id = NULL is never true in SQL, nothing is deleted in that case.
  @Override
  public void deleteShow(final String showId) {
    final String _sql = "DELETE from podcast_shows WHERE id = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (showId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, showId);
        }
        _argIndex++;
        // A single step runs the DELETE; it returns no rows, so the result is ignored and the
        // lambda returns null for this void method.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Builds the SQL for this call with one placeholder per id, so three ids give DELETE from
  // podcast_shows WHERE id in (?,?,?). A null list throws NullPointerException at size() before
  // the database is touched.
  @Override
  public void deleteShows(final List<String> showIds) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("DELETE from podcast_shows WHERE id in (");
    final int _inputSize = showIds.size();
    // Appends n comma-separated question marks, matching the n values bound below.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Binds ids in list order starting at 1, exactly filling the placeholders; a null entry
        // binds NULL and matches no row, and a duplicate id just repeats a value.
        for (String _item : showIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, _item);
          }
          _argIndex++;
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Emits the matching show, or null when no row has this id, and emits again after any change to
  // podcast_shows, even one touching other shows. A null showId binds NULL and therefore always
  // yields null.
  @Override
  public Flow<PodcastShowRow> getShowById(final String showId) {
    final String _sql = "SELECT * FROM podcast_shows WHERE id = ?";
    return FlowUtil.createFlow(__db, false, new String[] {"podcast_shows"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (showId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, showId);
        }
        _argIndex++;
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfPubDateUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pubDateUtc");
        final int _columnIndexOfIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_index");
        final PodcastShowRow _result;
        // Only the first row is read; the statement is closed in finally without stepping further.
        if (_stmt.step()) {
          final PodcastShowRow _item;
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpAuthor;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = _stmt.getText(_columnIndexOfAuthor);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final long _tmpPubDateUtc;
          _tmpPubDateUtc = _stmt.getLong(_columnIndexOfPubDateUtc);
          final Integer _tmpIndex;
          if (_stmt.isNull(_columnIndexOfIndex)) {
            _tmpIndex = null;
          } else {
            _tmpIndex = (int) (_stmt.getLong(_columnIndexOfIndex));
          }
          _item = new PodcastShowRow(_tmpId,_tmpTitle,_tmpUrl,_tmpDescription,_tmpAuthor,_tmpImage,_tmpPubDateUtc,_tmpIndex);
          _result = _item;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Placeholders are counted from the list when the Flow is created, while the values are bound
  // from the same list each time the query reruns. Result order follows SQLite, not the order of
  // showIds, and ids with no row are simply absent.
  @Override
  public Flow<List<PodcastShowRow>> getShowByIds(final List<String> showIds) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM podcast_shows WHERE id IN(");
    final int _inputSize = showIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return FlowUtil.createFlow(__db, false, new String[] {"podcast_shows"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        for (String _item_1 : showIds) {
          if (_item_1 == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, _item_1);
          }
          _argIndex++;
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfPubDateUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pubDateUtc");
        final int _columnIndexOfIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_index");
        final List<PodcastShowRow> _result = new ArrayList<PodcastShowRow>();
        while (_stmt.step()) {
          final PodcastShowRow _item;
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpAuthor;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = _stmt.getText(_columnIndexOfAuthor);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final long _tmpPubDateUtc;
          _tmpPubDateUtc = _stmt.getLong(_columnIndexOfPubDateUtc);
          final Integer _tmpIndex;
          if (_stmt.isNull(_columnIndexOfIndex)) {
            _tmpIndex = null;
          } else {
            _tmpIndex = (int) (_stmt.getLong(_columnIndexOfIndex));
          }
          _item = new PodcastShowRow(_tmpId,_tmpTitle,_tmpUrl,_tmpDescription,_tmpAuthor,_tmpImage,_tmpPubDateUtc,_tmpIndex);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // The base query has no ORDER BY; LimitOffsetPagingSource adds LIMIT and OFFSET to it for each
  // page and invalidates the source when podcast_shows changes, and convertRows maps one page of
  // rows.
  @Override
  public PagingSource<Integer, PodcastShowRow> getAllShowsByPage() {
    final String _sql = "SELECT * FROM podcast_shows";
    final RoomRawQuery _rawStatement = new RoomRawQuery(_sql);
    return new LimitOffsetPagingSource<PodcastShowRow>(_rawStatement, __db, "podcast_shows") {
      @Override
      protected Object convertRows(final RoomRawQuery limitOffsetQuery, final int itemCount,
          final Continuation<? super List<? extends PodcastShowRow>> $completion) {
        // Runs read-only (true) and outside a transaction (false). limitOffsetQuery carries the
        // paged SQL, and its binding function supplies that SQL's arguments before any row is
        // read.
        return DBUtil.performSuspending(PodcastShowsDao_Impl.this.__db, true, false, (_connection) -> {
          final SQLiteStatement statement = _connection.prepare(limitOffsetQuery.getSql());
          limitOffsetQuery.getBindingFunction().invoke(statement);
          try {
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "url");
            final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "description");
            final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "author");
            final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "image");
            final int _columnIndexOfPubDateUtc = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pubDateUtc");
            final int _columnIndexOfIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "show_index");
            final List<PodcastShowRow> _result = new ArrayList<PodcastShowRow>();
            while (statement.step()) {
              final PodcastShowRow _item;
              final String _tmpId;
              _tmpId = statement.getText(_columnIndexOfId);
              final String _tmpTitle;
              if (statement.isNull(_columnIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = statement.getText(_columnIndexOfTitle);
              }
              final String _tmpUrl;
              if (statement.isNull(_columnIndexOfUrl)) {
                _tmpUrl = null;
              } else {
                _tmpUrl = statement.getText(_columnIndexOfUrl);
              }
              final String _tmpDescription;
              if (statement.isNull(_columnIndexOfDescription)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = statement.getText(_columnIndexOfDescription);
              }
              final String _tmpAuthor;
              if (statement.isNull(_columnIndexOfAuthor)) {
                _tmpAuthor = null;
              } else {
                _tmpAuthor = statement.getText(_columnIndexOfAuthor);
              }
              final String _tmpImage;
              if (statement.isNull(_columnIndexOfImage)) {
                _tmpImage = null;
              } else {
                _tmpImage = statement.getText(_columnIndexOfImage);
              }
              final long _tmpPubDateUtc;
              _tmpPubDateUtc = statement.getLong(_columnIndexOfPubDateUtc);
              final Integer _tmpIndex;
              if (statement.isNull(_columnIndexOfIndex)) {
                _tmpIndex = null;
              } else {
                _tmpIndex = (int) (statement.getLong(_columnIndexOfIndex));
              }
              _item = new PodcastShowRow(_tmpId,_tmpTitle,_tmpUrl,_tmpDescription,_tmpAuthor,_tmpImage,_tmpPubDateUtc,_tmpIndex);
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

  // Removes every row of podcast_shows in one write transaction and resumes with Unit; on an empty
  // table it simply deletes nothing.
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE from podcast_shows";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Flow<List<PodcastShowRow>> getSubscribedShows(final String userId) {
    // The userId filter sits in the join condition, so only shows that have a subscription row for
    // that user are returned, once per matching subscription row; a null userId binds NULL and
    // matches nothing.
    final String _sql = "SELECT s.* from podcast_shows s join podcast_subscription p on(s.id = p.showId and p.userId = ?)";
    // Watches both tables, so the list is re-emitted when a show changes and also when a
    // subscription is added or removed.
    return FlowUtil.createFlow(__db, false, new String[] {"podcast_shows", "podcast_subscription"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        _argIndex++;
        // s.* yields only podcast_shows columns, so these name lookups do not collide with
        // same-named columns from podcast_subscription.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfPubDateUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pubDateUtc");
        final int _columnIndexOfIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_index");
        final List<PodcastShowRow> _result = new ArrayList<PodcastShowRow>();
        while (_stmt.step()) {
          final PodcastShowRow _item;
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpAuthor;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = _stmt.getText(_columnIndexOfAuthor);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final long _tmpPubDateUtc;
          _tmpPubDateUtc = _stmt.getLong(_columnIndexOfPubDateUtc);
          final Integer _tmpIndex;
          if (_stmt.isNull(_columnIndexOfIndex)) {
            _tmpIndex = null;
          } else {
            _tmpIndex = (int) (_stmt.getLong(_columnIndexOfIndex));
          }
          _item = new PodcastShowRow(_tmpId,_tmpTitle,_tmpUrl,_tmpDescription,_tmpAuthor,_tmpImage,_tmpPubDateUtc,_tmpIndex);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Empty because every column maps straight to text or integer, so no type converter classes are
  // needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
