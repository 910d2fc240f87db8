/*
 * Caches feed items in the SQLite table cached_feed_items through Room, turning each
 * FeedItemEntity into 57 columns and back again. All writes use one insert adapter, built in the
 * constructor, which binds every entity field in column order and replaces any row that clashes on
 * a key. List, object and author fields go through the shared Converters instance as text, and
 * nullable booleans are stored as 1, 0 or NULL. Reads and deletes split rows by the
 * mobileAppCardType column into 'dailyBrief' rows, other rows and the whole table. Every insert,
 * query and delete hands its SQL work to DBUtil.performSuspending, so its result comes back
 * through a coroutine Continuation.
 */
package com.raltelor.android.landingfeed.database;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.raltelor.android.analytics.remoteconfig.feed.FeedConfigModel;
import com.raltelor.android.landingfeed.model.Author;
import com.raltelor.android.landingfeed.model.CmeCreditType;
import com.raltelor.android.landingfeed.model.Eligibility;
import com.raltelor.android.landingfeed.model.FeedDataAuthor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FeedItemDao_Impl implements FeedItemDao {
  // Database whose connections every method borrows through DBUtil.performSuspending; it is set
  // once in the constructor and never replaced, so all queries here run against the same Room
  // database.
  private final RoomDatabase __db;

  // Holds both the INSERT text and the binder for one entity; both insert methods share it, so
  // single and bulk inserts write exactly the same columns in the same order.
  private final EntityInsertAdapter<FeedItemEntity> __insertAdapter;

  // One converter instance is shared by the binder and by both row-mapping queries, so text
  // written by a from* method is always read back by the matching to* method of the same object.
  // Because it is created here, getRequiredConverters has nothing to ask Room for.
  private final Converters __converters = new Converters();

  // Only stores the database and builds the insert adapter; no SQL runs until one of the DAO
  // methods is called.
  public FeedItemDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter pairs the statement text from createQuery with the bind method below;
    // Room prepares the statement once per insert call and runs bind for each entity.
    this.__insertAdapter = new EntityInsertAdapter<FeedItemEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // The 57 placeholders are numbered 1 to 57 from the left, and bind must use the same
        // numbers in the same column order. A new column therefore needs a name here, a
        // placeholder here and a bind call below, all at matching positions. OR REPLACE makes
        // SQLite delete an existing row that clashes on a unique or primary key and insert the new
        // one, so writing an item again overwrites it instead of failing. `index` is wrapped in
        // backticks because INDEX is an SQL keyword.
        return "INSERT OR REPLACE INTO `cached_feed_items` (`id`,`contentId`,`contentTypeId`,`contentType`,`imageUrls`,`type`,`subtype`,`url`,`uniqueId`,`title`,`body`,`replyCount`,`downvoteCount`,`tags`,`upvoteCount`,`postId`,`category`,`latestPostDate`,`publishDate`,`typeOfCredits`,`imageUrl`,`cmeType`,`numberOfCredits`,`publicationName`,`chiefEditor`,`updatedDate`,`headline`,`numberOfComments`,`isSaved`,`source`,`isMedlineArticle`,`description`,`byLine`,`cmeCredits`,`cmeCreditTypes`,`cmeDuration`,`mobileAppCardType`,`videoUrl`,`duration`,`index`,`enabled`,`configItems`,`categoryHighlighted`,`customTitle`,`customBody`,`ctaLink`,`summary`,`author`,`isThirdPartyContent`,`cachedTimestamp`,`videoSection`,`videoCredits`,`videoDisclaimer`,`copyrightHolder`,`citation`,`authors`,`isAi`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Every placeholder is bound on each call, so a reused statement never keeps a value left
      // over from the previous entity. Boxed numeric and boolean getters are tested for null
      // before use, because unboxing a null Integer, Long, Double or Boolean for bindLong or
      // bindDouble would throw a NullPointerException; the null branch binds SQL NULL instead.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final FeedItemEntity entity) {
        // The id getter returns a primitive int, so column 1 always receives an integer and never
        // NULL.
        statement.bindLong(1, entity.getId());
        // Plain text columns follow one pattern: a null field becomes SQL NULL, and any other
        // string is stored unchanged with bindText.
        if (entity.getContentId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getContentId());
        }
        if (entity.getContentTypeId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getContentTypeId());
        }
        if (entity.getContentType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getContentType());
        }
        // The image URL list is flattened to one text value by the converter, and a null result is
        // stored as NULL. A null list and any list the converter maps to null therefore read back
        // the same way.
        final String _imageUrlsRaw = __converters.fromStringList(entity.getImageUrls());
        if (_imageUrlsRaw == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, _imageUrlsRaw);
        }
        // type and subtype are stored as free text; nothing here checks their values.
        if (entity.getType() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getType());
        }
        if (entity.getSubtype() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getSubtype());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getUrl());
        }
        if (entity.getUniqueId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getUniqueId());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getTitle());
        }
        if (entity.getBody() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getBody());
        }
        // The three vote and reply counters are boxed Integers, so each one is tested for null
        // before bindLong unboxes it.
        if (entity.getReplyCount() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getReplyCount());
        }
        if (entity.getDownvoteCount() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getDownvoteCount());
        }
        // Tags are stored as a single string as they stand, with no converter, unlike the
        // list-valued columns.
        if (entity.getTags() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getTags());
        }
        if (entity.getUpvoteCount() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getUpvoteCount());
        }
        if (entity.getPostId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getPostId());
        }
        if (entity.getCategory() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getCategory());
        }
        // Date fields are stored as the text the entity holds; nothing parses or normalises them,
        // so any ordering or comparison on them in SQL would be by text.
        if (entity.getLatestPostDate() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getLatestPostDate());
        }
        if (entity.getPublishDate() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getPublishDate());
        }
        // Credit types use the same string-list converter as imageUrls, so both columns share one
        // text format and both are read back through toStringList.
        final String _typeOfCreditsRaw = __converters.fromStringList(entity.getTypeOfCredits());
        if (_typeOfCreditsRaw == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, _typeOfCreditsRaw);
        }
        if (entity.getImageUrl() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getImageUrl());
        }
        if (entity.getCmeType() == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, entity.getCmeType());
        }
        // numberOfCredits is bound as a REAL with bindDouble, so fractional values such as 1.5
        // keep their fraction.
        if (entity.getNumberOfCredits() == null) {
          statement.bindNull(23);
        } else {
          statement.bindDouble(23, entity.getNumberOfCredits());
        }
        if (entity.getPublicationName() == null) {
          statement.bindNull(24);
        } else {
          statement.bindText(24, entity.getPublicationName());
        }
        if (entity.getChiefEditor() == null) {
          statement.bindNull(25);
        } else {
          statement.bindText(25, entity.getChiefEditor());
        }
        if (entity.getUpdatedDate() == null) {
          statement.bindNull(26);
        } else {
          statement.bindText(26, entity.getUpdatedDate());
        }
        if (entity.getHeadline() == null) {
          statement.bindNull(27);
        } else {
          statement.bindText(27, entity.getHeadline());
        }
        // numberOfComments is a nullable Integer like the other counters and follows the same
        // null-then-bindLong pattern.
        if (entity.getNumberOfComments() == null) {
          statement.bindNull(28);
        } else {
          statement.bindLong(28, entity.getNumberOfComments());
        }
        // A nullable Boolean becomes three states: true is stored as 1, false as 0 and null as
        // NULL. The read path turns any non-zero value back into true, so all three states survive
        // a round trip.
        final Integer _isSavedRaw;
        if (entity.isSaved() == null) {
          _isSavedRaw = null;
        } else {
          _isSavedRaw = entity.isSaved() ? 1 : 0;
        }
        if (_isSavedRaw == null) {
          statement.bindNull(29);
        } else {
          statement.bindLong(29, _isSavedRaw);
        }
        if (entity.getSource() == null) {
          statement.bindNull(30);
        } else {
          statement.bindText(30, entity.getSource());
        }
        // isMedlineArticle uses the same 1, 0 or NULL encoding as isSaved.
        final Integer _isMedlineArticleRaw;
        if (entity.isMedlineArticle() == null) {
          _isMedlineArticleRaw = null;
        } else {
          _isMedlineArticleRaw = entity.isMedlineArticle() ? 1 : 0;
        }
        if (_isMedlineArticleRaw == null) {
          statement.bindNull(31);
        } else {
          statement.bindLong(31, _isMedlineArticleRaw);
        }
        if (entity.getDescription() == null) {
          statement.bindNull(32);
        } else {
          statement.bindText(32, entity.getDescription());
        }
        if (entity.getByLine() == null) {
          statement.bindNull(33);
        } else {
          statement.bindText(33, entity.getByLine());
        }
        // Each structured field has its own converter pair; Eligibility lists are written by
        // fromEligibilityList and must be read by toEligibilityList, or the text will not map
        // back.
        final String _cmeCreditsRaw = __converters.fromEligibilityList(entity.getCmeCredits());
        if (_cmeCreditsRaw == null) {
          statement.bindNull(34);
        } else {
          statement.bindText(34, _cmeCreditsRaw);
        }
        // CME credit types are stored as one text value by their own converter, separate from the
        // plain string list in typeOfCredits.
        final String _cmeCreditTypesRaw = __converters.fromCmeCreditTypeList(entity.getCmeCreditTypes());
        if (_cmeCreditTypesRaw == null) {
          statement.bindNull(35);
        } else {
          statement.bindText(35, _cmeCreditTypesRaw);
        }
        // cmeDuration is a Long and is read back as a Long, while duration below is an Integer
        // that the reads cast down to int.
        if (entity.getCmeDuration() == null) {
          statement.bindNull(36);
        } else {
          statement.bindLong(36, entity.getCmeDuration());
        }
        if (entity.getMobileAppCardType() == null) {
          statement.bindNull(37);
        } else {
          statement.bindText(37, entity.getMobileAppCardType());
        }
        if (entity.getVideoUrl() == null) {
          statement.bindNull(38);
        } else {
          statement.bindText(38, entity.getVideoUrl());
        }
        // duration is a nullable Integer bound with bindLong; the read path narrows it back to
        // int.
        if (entity.getDuration() == null) {
          statement.bindNull(39);
        } else {
          statement.bindLong(39, entity.getDuration());
        }
        // This value goes into the backtick-quoted `index` column at placeholder 40.
        if (entity.getIndex() == null) {
          statement.bindNull(40);
        } else {
          statement.bindLong(40, entity.getIndex());
        }
        // enabled is read through getEnabled() rather than an is- getter, but uses the same 1, 0
        // or NULL encoding as the other booleans.
        final Integer _enabledRaw;
        if (entity.getEnabled() == null) {
          _enabledRaw = null;
        } else {
          _enabledRaw = entity.getEnabled() ? 1 : 0;
        }
        if (_enabledRaw == null) {
          statement.bindNull(41);
        } else {
          statement.bindLong(41, _enabledRaw);
        }
        // Configuration items from the remote-config model are stored as one text value; reading
        // them back needs toFeedConfigModelList on the same converter instance.
        final String _configItemsRaw = __converters.fromFeedConfigModelList(entity.getConfigItems());
        if (_configItemsRaw == null) {
          statement.bindNull(42);
        } else {
          statement.bindText(42, _configItemsRaw);
        }
        // categoryHighlighted follows the same nullable-boolean encoding, with 1 for true and 0
        // for false.
        final Integer _categoryHighlightedRaw;
        if (entity.getCategoryHighlighted() == null) {
          _categoryHighlightedRaw = null;
        } else {
          _categoryHighlightedRaw = entity.getCategoryHighlighted() ? 1 : 0;
        }
        if (_categoryHighlightedRaw == null) {
          statement.bindNull(43);
        } else {
          statement.bindLong(43, _categoryHighlightedRaw);
        }
        if (entity.getCustomTitle() == null) {
          statement.bindNull(44);
        } else {
          statement.bindText(44, entity.getCustomTitle());
        }
        if (entity.getCustomBody() == null) {
          statement.bindNull(45);
        } else {
          statement.bindText(45, entity.getCustomBody());
        }
        if (entity.getCtaLink() == null) {
          statement.bindNull(46);
        } else {
          statement.bindText(46, entity.getCtaLink());
        }
        if (entity.getSummary() == null) {
          statement.bindNull(47);
        } else {
          statement.bindText(47, entity.getSummary());
        }
        // author is one object stored in column 48, separate from the authors list in column 56;
        // each column has its own converter method.
        final String _authorRaw = __converters.fromAuthor(entity.getAuthor());
        if (_authorRaw == null) {
          statement.bindNull(48);
        } else {
          statement.bindText(48, _authorRaw);
        }
        // isThirdPartyContent uses the same 1, 0 or NULL boolean encoding.
        final Integer _isThirdPartyContentRaw;
        if (entity.isThirdPartyContent() == null) {
          _isThirdPartyContentRaw = null;
        } else {
          _isThirdPartyContentRaw = entity.isThirdPartyContent() ? 1 : 0;
        }
        if (_isThirdPartyContentRaw == null) {
          statement.bindNull(49);
        } else {
          statement.bindLong(49, _isThirdPartyContentRaw);
        }
        // cachedTimestamp is a primitive long and is always bound, so rows written by this adapter
        // never hold NULL here; the reads depend on this by calling getLong without a null check.
        statement.bindLong(50, entity.getCachedTimestamp());
        if (entity.getVideoSection() == null) {
          statement.bindNull(51);
        } else {
          statement.bindText(51, entity.getVideoSection());
        }
        if (entity.getVideoCredits() == null) {
          statement.bindNull(52);
        } else {
          statement.bindText(52, entity.getVideoCredits());
        }
        if (entity.getVideoDisclaimer() == null) {
          statement.bindNull(53);
        } else {
          statement.bindText(53, entity.getVideoDisclaimer());
        }
        if (entity.getCopyrightHolder() == null) {
          statement.bindNull(54);
        } else {
          statement.bindText(54, entity.getCopyrightHolder());
        }
        if (entity.getCitation() == null) {
          statement.bindNull(55);
        } else {
          statement.bindText(55, entity.getCitation());
        }
        // The authors list of FeedDataAuthor goes into column 56 through its own converter.
        final String _authorsRaw = __converters.fromFeedDataAuthorList(entity.getAuthors());
        if (_authorsRaw == null) {
          statement.bindNull(56);
        } else {
          statement.bindText(56, _authorsRaw);
        }
        // isAi is placeholder 57, the last one; it must stay last to line up with the last column
        // name in createQuery.
        final Integer _isAiRaw;
        if (entity.isAi() == null) {
          _isAiRaw = null;
        } else {
          _isAiRaw = entity.isAi() ? 1 : 0;
        }
        if (_isAiRaw == null) {
          statement.bindNull(57);
        } else {
          statement.bindLong(57, _isAiRaw);
        }
      }
    };
  }

  // The Object return type and the Continuation parameter follow the Kotlin suspending-call
  // convention, so the result arrives through $completion or is returned directly. The value is
  // the row id that insertAndReturnId reports for the row just written.
  @Override
  public Object insertCachedFeedItem(final FeedItemEntity feedItem,
      final Continuation<? super Long> $completion) {
    // The flags mark the block as a write, not read-only, that runs inside a transaction, so the
    // insert is either committed whole or not at all.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      return __insertAdapter.insertAndReturnId(_connection, feedItem);
    }, $completion);
  }

  // Binds and runs the insert once for each entity in list order, all in one transaction. If two
  // entries in the list clash on a unique key, the later one replaces the earlier under OR
  // REPLACE; with items A then B on one key, B is what remains. An empty list writes nothing and
  // still completes with Unit.
  @Override
  public Object insertCachedFeedItems(final List<FeedItemEntity> items,
      final Continuation<? super Unit> $completion) {
    // The same write-and-transaction flags as the single insert apply, so a failure part-way
    // through the list rolls back the rows already written in this call.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapter.insert(_connection, items);
      // The Kotlin side expects Unit, not a count, so no row ids are collected for a bulk insert.
      return Unit.INSTANCE;
    }, $completion);
  }

  // Returns the row with the highest id among rows whose mobileAppCardType is not 'dailyBrief', or
  // null if there is none. A row whose mobileAppCardType is NULL is left out, because in SQL NULL
  // != 'dailyBrief' is NULL, not true. For example, with ids 3 (article), 5 (dailyBrief) and 7
  // (NULL card type), the result is row 3.
  @Override
  public Object getCachedFeedItem(final Continuation<? super FeedItemEntity> $completion) {
    final String _sql = "SELECT * FROM cached_feed_items WHERE mobileAppCardType != 'dailyBrief' ORDER BY id DESC LIMIT 1";
    // The flags mark this as read-only and not wrapped in a transaction, since it only runs one
    // SELECT.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // SELECT * returns columns in table-definition order, so each index is looked up by name.
        // If a column is missing, getColumnIndexOrThrow throws before any row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfContentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentId");
        final int _columnIndexOfContentTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentTypeId");
        final int _columnIndexOfContentType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentType");
        final int _columnIndexOfImageUrls = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageUrls");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfSubtype = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtype");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfUniqueId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uniqueId");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfBody = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "body");
        final int _columnIndexOfReplyCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "replyCount");
        final int _columnIndexOfDownvoteCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downvoteCount");
        final int _columnIndexOfTags = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tags");
        final int _columnIndexOfUpvoteCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "upvoteCount");
        final int _columnIndexOfPostId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "postId");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfLatestPostDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latestPostDate");
        final int _columnIndexOfPublishDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publishDate");
        final int _columnIndexOfTypeOfCredits = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "typeOfCredits");
        final int _columnIndexOfImageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageUrl");
        final int _columnIndexOfCmeType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cmeType");
        final int _columnIndexOfNumberOfCredits = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numberOfCredits");
        final int _columnIndexOfPublicationName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publicationName");
        final int _columnIndexOfChiefEditor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "chiefEditor");
        final int _columnIndexOfUpdatedDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDate");
        final int _columnIndexOfHeadline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "headline");
        final int _columnIndexOfNumberOfComments = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numberOfComments");
        final int _columnIndexOfIsSaved = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSaved");
        final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
        final int _columnIndexOfIsMedlineArticle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isMedlineArticle");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfByLine = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "byLine");
        final int _columnIndexOfCmeCredits = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cmeCredits");
        final int _columnIndexOfCmeCreditTypes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cmeCreditTypes");
        final int _columnIndexOfCmeDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cmeDuration");
        final int _columnIndexOfMobileAppCardType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mobileAppCardType");
        final int _columnIndexOfVideoUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoUrl");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "index");
        final int _columnIndexOfEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "enabled");
        final int _columnIndexOfConfigItems = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configItems");
        final int _columnIndexOfCategoryHighlighted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "categoryHighlighted");
        final int _columnIndexOfCustomTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customTitle");
        final int _columnIndexOfCustomBody = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customBody");
        final int _columnIndexOfCtaLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ctaLink");
        final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
        final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
        final int _columnIndexOfIsThirdPartyContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isThirdPartyContent");
        final int _columnIndexOfCachedTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cachedTimestamp");
        final int _columnIndexOfVideoSection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoSection");
        final int _columnIndexOfVideoCredits = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoCredits");
        final int _columnIndexOfVideoDisclaimer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoDisclaimer");
        final int _columnIndexOfCopyrightHolder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "copyrightHolder");
        final int _columnIndexOfCitation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "citation");
        final int _columnIndexOfAuthors = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "authors");
        final int _columnIndexOfIsAi = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isAi");
        final FeedItemEntity _result;
        // LIMIT 1 guarantees at most one row, so a single step either yields the newest matching
        // row or reports that none exists.
        if (_stmt.step()) {
          final int _tmpId;
          // The stored integer is read as a long and cast to int; a value beyond int range keeps
          // only its low 32 bits, so 4294967303 would become 7.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpContentId;
          // isNull is checked first, so that a NULL column becomes a Java null rather than
          // whatever getText gives for NULL.
          if (_stmt.isNull(_columnIndexOfContentId)) {
            _tmpContentId = null;
          } else {
            _tmpContentId = _stmt.getText(_columnIndexOfContentId);
          }
          final String _tmpContentTypeId;
          if (_stmt.isNull(_columnIndexOfContentTypeId)) {
            _tmpContentTypeId = null;
          } else {
            _tmpContentTypeId = _stmt.getText(_columnIndexOfContentTypeId);
          }
          final String _tmpContentType;
          if (_stmt.isNull(_columnIndexOfContentType)) {
            _tmpContentType = null;
          } else {
            _tmpContentType = _stmt.getText(_columnIndexOfContentType);
          }
          final List<String> _tmpImageUrls;
          final String _imageUrlsRaw;
          if (_stmt.isNull(_columnIndexOfImageUrls)) {
            _imageUrlsRaw = null;
          } else {
            _imageUrlsRaw = _stmt.getText(_columnIndexOfImageUrls);
          }
          // The converter is called even when the column is NULL; it receives null, and whatever
          // it returns is passed to the entity unchanged.
          _tmpImageUrls = __converters.toStringList(_imageUrlsRaw);
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          final String _tmpSubtype;
          if (_stmt.isNull(_columnIndexOfSubtype)) {
            _tmpSubtype = null;
          } else {
            _tmpSubtype = _stmt.getText(_columnIndexOfSubtype);
          }
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          final String _tmpUniqueId;
          if (_stmt.isNull(_columnIndexOfUniqueId)) {
            _tmpUniqueId = null;
          } else {
            _tmpUniqueId = _stmt.getText(_columnIndexOfUniqueId);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpBody;
          if (_stmt.isNull(_columnIndexOfBody)) {
            _tmpBody = null;
          } else {
            _tmpBody = _stmt.getText(_columnIndexOfBody);
          }
          final Integer _tmpReplyCount;
          if (_stmt.isNull(_columnIndexOfReplyCount)) {
            _tmpReplyCount = null;
          } else {
            // Counters come back as boxed Integers: NULL stays null, and other values are narrowed
            // from long to int in the same way as id.
            _tmpReplyCount = (int) (_stmt.getLong(_columnIndexOfReplyCount));
          }
          final Integer _tmpDownvoteCount;
          if (_stmt.isNull(_columnIndexOfDownvoteCount)) {
            _tmpDownvoteCount = null;
          } else {
            _tmpDownvoteCount = (int) (_stmt.getLong(_columnIndexOfDownvoteCount));
          }
          final String _tmpTags;
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null;
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags);
          }
          final Integer _tmpUpvoteCount;
          if (_stmt.isNull(_columnIndexOfUpvoteCount)) {
            _tmpUpvoteCount = null;
          } else {
            _tmpUpvoteCount = (int) (_stmt.getLong(_columnIndexOfUpvoteCount));
          }
          final String _tmpPostId;
          if (_stmt.isNull(_columnIndexOfPostId)) {
            _tmpPostId = null;
          } else {
            _tmpPostId = _stmt.getText(_columnIndexOfPostId);
          }
          final String _tmpCategory;
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null;
          } else {
            _tmpCategory = _stmt.getText(_columnIndexOfCategory);
          }
          final String _tmpLatestPostDate;
          if (_stmt.isNull(_columnIndexOfLatestPostDate)) {
            _tmpLatestPostDate = null;
          } else {
            _tmpLatestPostDate = _stmt.getText(_columnIndexOfLatestPostDate);
          }
          final String _tmpPublishDate;
          if (_stmt.isNull(_columnIndexOfPublishDate)) {
            _tmpPublishDate = null;
          } else {
            _tmpPublishDate = _stmt.getText(_columnIndexOfPublishDate);
          }
          final List<String> _tmpTypeOfCredits;
          final String _typeOfCreditsRaw;
          if (_stmt.isNull(_columnIndexOfTypeOfCredits)) {
            _typeOfCreditsRaw = null;
          } else {
            _typeOfCreditsRaw = _stmt.getText(_columnIndexOfTypeOfCredits);
          }
          // Credit types go back through toStringList, the same converter used for imageUrls.
          _tmpTypeOfCredits = __converters.toStringList(_typeOfCreditsRaw);
          final String _tmpImageUrl;
          if (_stmt.isNull(_columnIndexOfImageUrl)) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl);
          }
          final String _tmpCmeType;
          if (_stmt.isNull(_columnIndexOfCmeType)) {
            _tmpCmeType = null;
          } else {
            _tmpCmeType = _stmt.getText(_columnIndexOfCmeType);
          }
          final Double _tmpNumberOfCredits;
          if (_stmt.isNull(_columnIndexOfNumberOfCredits)) {
            _tmpNumberOfCredits = null;
          } else {
            // getDouble returns the REAL written by bindDouble, so a stored 1.5 reads back as 1.5.
            _tmpNumberOfCredits = _stmt.getDouble(_columnIndexOfNumberOfCredits);
          }
          final String _tmpPublicationName;
          if (_stmt.isNull(_columnIndexOfPublicationName)) {
            _tmpPublicationName = null;
          } else {
            _tmpPublicationName = _stmt.getText(_columnIndexOfPublicationName);
          }
          final String _tmpChiefEditor;
          if (_stmt.isNull(_columnIndexOfChiefEditor)) {
            _tmpChiefEditor = null;
          } else {
            _tmpChiefEditor = _stmt.getText(_columnIndexOfChiefEditor);
          }
          final String _tmpUpdatedDate;
          if (_stmt.isNull(_columnIndexOfUpdatedDate)) {
            _tmpUpdatedDate = null;
          } else {
            _tmpUpdatedDate = _stmt.getText(_columnIndexOfUpdatedDate);
          }
          final String _tmpHeadline;
          if (_stmt.isNull(_columnIndexOfHeadline)) {
            _tmpHeadline = null;
          } else {
            _tmpHeadline = _stmt.getText(_columnIndexOfHeadline);
          }
          final Integer _tmpNumberOfComments;
          if (_stmt.isNull(_columnIndexOfNumberOfComments)) {
            _tmpNumberOfComments = null;
          } else {
            _tmpNumberOfComments = (int) (_stmt.getLong(_columnIndexOfNumberOfComments));
          }
          final Boolean _tmpIsSaved;
          final Integer _isSavedRaw;
          if (_stmt.isNull(_columnIndexOfIsSaved)) {
            _isSavedRaw = null;
          } else {
            _isSavedRaw = (int) (_stmt.getLong(_columnIndexOfIsSaved));
          }
          // Any non-zero integer becomes true: a stored 2 reads as true, 0 as false and NULL as
          // null.
          _tmpIsSaved = _isSavedRaw == null ? null : _isSavedRaw != 0;
          final String _tmpSource;
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource);
          }
          final Boolean _tmpIsMedlineArticle;
          final Integer _isMedlineArticleRaw;
          if (_stmt.isNull(_columnIndexOfIsMedlineArticle)) {
            _isMedlineArticleRaw = null;
          } else {
            _isMedlineArticleRaw = (int) (_stmt.getLong(_columnIndexOfIsMedlineArticle));
          }
          // The same three-way mapping is used for isMedlineArticle.
          _tmpIsMedlineArticle = _isMedlineArticleRaw == null ? null : _isMedlineArticleRaw != 0;
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpByLine;
          if (_stmt.isNull(_columnIndexOfByLine)) {
            _tmpByLine = null;
          } else {
            _tmpByLine = _stmt.getText(_columnIndexOfByLine);
          }
          final List<Eligibility> _tmpCmeCredits;
          final String _cmeCreditsRaw;
          if (_stmt.isNull(_columnIndexOfCmeCredits)) {
            _cmeCreditsRaw = null;
          } else {
            _cmeCreditsRaw = _stmt.getText(_columnIndexOfCmeCredits);
          }
          // The matching to-converter rebuilds the Eligibility list from the text written by
          // fromEligibilityList.
          _tmpCmeCredits = __converters.toEligibilityList(_cmeCreditsRaw);
          final List<CmeCreditType> _tmpCmeCreditTypes;
          final String _cmeCreditTypesRaw;
          if (_stmt.isNull(_columnIndexOfCmeCreditTypes)) {
            _cmeCreditTypesRaw = null;
          } else {
            _cmeCreditTypesRaw = _stmt.getText(_columnIndexOfCmeCreditTypes);
          }
          // CME credit types are rebuilt by toCmeCreditTypeList, the counterpart of the bind-side
          // converter.
          _tmpCmeCreditTypes = __converters.toCmeCreditTypeList(_cmeCreditTypesRaw);
          final Long _tmpCmeDuration;
          if (_stmt.isNull(_columnIndexOfCmeDuration)) {
            _tmpCmeDuration = null;
          } else {
            // cmeDuration keeps the full long value with no int cast, unlike duration and index
            // below.
            _tmpCmeDuration = _stmt.getLong(_columnIndexOfCmeDuration);
          }
          final String _tmpMobileAppCardType;
          if (_stmt.isNull(_columnIndexOfMobileAppCardType)) {
            _tmpMobileAppCardType = null;
          } else {
            _tmpMobileAppCardType = _stmt.getText(_columnIndexOfMobileAppCardType);
          }
          final String _tmpVideoUrl;
          if (_stmt.isNull(_columnIndexOfVideoUrl)) {
            _tmpVideoUrl = null;
          } else {
            _tmpVideoUrl = _stmt.getText(_columnIndexOfVideoUrl);
          }
          final Integer _tmpDuration;
          if (_stmt.isNull(_columnIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            // duration is narrowed to int, so a stored value above the int range would wrap.
            _tmpDuration = (int) (_stmt.getLong(_columnIndexOfDuration));
          }
          final Integer _tmpIndex;
          if (_stmt.isNull(_columnIndexOfIndex)) {
            _tmpIndex = null;
          } else {
            // The `index` column is looked up by its plain name here; the backticks are needed
            // only in the INSERT text.
            _tmpIndex = (int) (_stmt.getLong(_columnIndexOfIndex));
          }
          final Boolean _tmpEnabled;
          final Integer _enabledRaw;
          if (_stmt.isNull(_columnIndexOfEnabled)) {
            _enabledRaw = null;
          } else {
            _enabledRaw = (int) (_stmt.getLong(_columnIndexOfEnabled));
          }
          // enabled is mapped back from 1, 0 or NULL in the same way.
          _tmpEnabled = _enabledRaw == null ? null : _enabledRaw != 0;
          final List<FeedConfigModel> _tmpConfigItems;
          final String _configItemsRaw;
          if (_stmt.isNull(_columnIndexOfConfigItems)) {
            _configItemsRaw = null;
          } else {
            _configItemsRaw = _stmt.getText(_columnIndexOfConfigItems);
          }
          // Config items are rebuilt by toFeedConfigModelList from the text written at bind time.
          _tmpConfigItems = __converters.toFeedConfigModelList(_configItemsRaw);
          final Boolean _tmpCategoryHighlighted;
          final Integer _categoryHighlightedRaw;
          if (_stmt.isNull(_columnIndexOfCategoryHighlighted)) {
            _categoryHighlightedRaw = null;
          } else {
            _categoryHighlightedRaw = (int) (_stmt.getLong(_columnIndexOfCategoryHighlighted));
          }
          // categoryHighlighted is mapped back from 1, 0 or NULL.
          _tmpCategoryHighlighted = _categoryHighlightedRaw == null ? null : _categoryHighlightedRaw != 0;
          final String _tmpCustomTitle;
          if (_stmt.isNull(_columnIndexOfCustomTitle)) {
            _tmpCustomTitle = null;
          } else {
            _tmpCustomTitle = _stmt.getText(_columnIndexOfCustomTitle);
          }
          final String _tmpCustomBody;
          if (_stmt.isNull(_columnIndexOfCustomBody)) {
            _tmpCustomBody = null;
          } else {
            _tmpCustomBody = _stmt.getText(_columnIndexOfCustomBody);
          }
          final String _tmpCtaLink;
          if (_stmt.isNull(_columnIndexOfCtaLink)) {
            _tmpCtaLink = null;
          } else {
            _tmpCtaLink = _stmt.getText(_columnIndexOfCtaLink);
          }
          final String _tmpSummary;
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _tmpSummary = null;
          } else {
            _tmpSummary = _stmt.getText(_columnIndexOfSummary);
          }
          final Author _tmpAuthor;
          final String _authorRaw;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _authorRaw = null;
          } else {
            _authorRaw = _stmt.getText(_columnIndexOfAuthor);
          }
          // author and authors are separate columns, each with its own converter.
          _tmpAuthor = __converters.toAuthor(_authorRaw);
          final Boolean _tmpIsThirdPartyContent;
          final Integer _isThirdPartyContentRaw;
          if (_stmt.isNull(_columnIndexOfIsThirdPartyContent)) {
            _isThirdPartyContentRaw = null;
          } else {
            _isThirdPartyContentRaw = (int) (_stmt.getLong(_columnIndexOfIsThirdPartyContent));
          }
          // isThirdPartyContent is mapped back from 1, 0 or NULL.
          _tmpIsThirdPartyContent = _isThirdPartyContentRaw == null ? null : _isThirdPartyContentRaw != 0;
          final long _tmpCachedTimestamp;
          // No null check is made; SQLite yields 0 when a NULL is read as an integer, and this
          // adapter always writes a value here.
          _tmpCachedTimestamp = _stmt.getLong(_columnIndexOfCachedTimestamp);
          final String _tmpVideoSection;
          if (_stmt.isNull(_columnIndexOfVideoSection)) {
            _tmpVideoSection = null;
          } else {
            _tmpVideoSection = _stmt.getText(_columnIndexOfVideoSection);
          }
          final String _tmpVideoCredits;
          if (_stmt.isNull(_columnIndexOfVideoCredits)) {
            _tmpVideoCredits = null;
          } else {
            _tmpVideoCredits = _stmt.getText(_columnIndexOfVideoCredits);
          }
          final String _tmpVideoDisclaimer;
          if (_stmt.isNull(_columnIndexOfVideoDisclaimer)) {
            _tmpVideoDisclaimer = null;
          } else {
            _tmpVideoDisclaimer = _stmt.getText(_columnIndexOfVideoDisclaimer);
          }
          final String _tmpCopyrightHolder;
          if (_stmt.isNull(_columnIndexOfCopyrightHolder)) {
            _tmpCopyrightHolder = null;
          } else {
            _tmpCopyrightHolder = _stmt.getText(_columnIndexOfCopyrightHolder);
          }
          final String _tmpCitation;
          if (_stmt.isNull(_columnIndexOfCitation)) {
            _tmpCitation = null;
          } else {
            _tmpCitation = _stmt.getText(_columnIndexOfCitation);
          }
          final List<FeedDataAuthor> _tmpAuthors;
          final String _authorsRaw;
          if (_stmt.isNull(_columnIndexOfAuthors)) {
            _authorsRaw = null;
          } else {
            _authorsRaw = _stmt.getText(_columnIndexOfAuthors);
          }
          // The authors list is rebuilt from column 56.
          _tmpAuthors = __converters.toFeedDataAuthorList(_authorsRaw);
          final Boolean _tmpIsAi;
          final Integer _isAiRaw;
          if (_stmt.isNull(_columnIndexOfIsAi)) {
            _isAiRaw = null;
          } else {
            _isAiRaw = (int) (_stmt.getLong(_columnIndexOfIsAi));
          }
          // isAi, the last column, uses the same non-zero-is-true mapping.
          _tmpIsAi = _isAiRaw == null ? null : _isAiRaw != 0;
          // Arguments are passed by position and must follow the order of FeedItemEntity's
          // constructor parameters. Many neighbouring arguments are Strings, so a swap would still
          // compile and silently put values in the wrong fields.
          _result = new FeedItemEntity(_tmpId,_tmpContentId,_tmpContentTypeId,_tmpContentType,_tmpImageUrls,_tmpType,_tmpSubtype,_tmpUrl,_tmpUniqueId,_tmpTitle,_tmpBody,_tmpReplyCount,_tmpDownvoteCount,_tmpTags,_tmpUpvoteCount,_tmpPostId,_tmpCategory,_tmpLatestPostDate,_tmpPublishDate,_tmpTypeOfCredits,_tmpImageUrl,_tmpCmeType,_tmpNumberOfCredits,_tmpPublicationName,_tmpChiefEditor,_tmpUpdatedDate,_tmpHeadline,_tmpNumberOfComments,_tmpIsSaved,_tmpSource,_tmpIsMedlineArticle,_tmpDescription,_tmpByLine,_tmpCmeCredits,_tmpCmeCreditTypes,_tmpCmeDuration,_tmpMobileAppCardType,_tmpVideoUrl,_tmpDuration,_tmpIndex,_tmpEnabled,_tmpConfigItems,_tmpCategoryHighlighted,_tmpCustomTitle,_tmpCustomBody,_tmpCtaLink,_tmpSummary,_tmpAuthor,_tmpIsThirdPartyContent,_tmpCachedTimestamp,_tmpVideoSection,_tmpVideoCredits,_tmpVideoDisclaimer,_tmpCopyrightHolder,_tmpCitation,_tmpAuthors,_tmpIsAi);
        } else {
          // No matching row gives a null result, which reaches the caller as a null
          // FeedItemEntity.
          _result = null;
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a converter throws while a row is
        // being mapped.
        _stmt.close();
      }
    }, $completion);
  }

  // Counts every row in the table, whatever its card type, including rows whose mobileAppCardType
  // is NULL, which neither filtered read returns.
  @Override
  public Object getCachedItemCount(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM cached_feed_items";
    // This is a read-only block with no transaction, like the other queries.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Integer _result;
        // COUNT(*) always produces exactly one non-NULL row, so in practice the null branches
        // below are not reached for this query.
        if (_stmt.step()) {
          final Integer _count;
          if (_stmt.isNull(0)) {
            _count = null;
          } else {
            // The count is narrowed from long to int, as the Integer result type requires.
            _count = (int) (_stmt.getLong(0));
          }
          _result = _count;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns every row whose mobileAppCardType equals 'dailyBrief', in ascending id order. No match
  // gives an empty list, never null, and rows with a NULL card type are not included.
  @Override
  public Object getCachedDailyBriefItems(
      final Continuation<? super List<FeedItemEntity>> $completion) {
    final String _sql = "SELECT * FROM cached_feed_items WHERE mobileAppCardType = 'dailyBrief' ORDER BY id ASC";
    // This is a read-only block with no transaction, so it sees whatever the last committed write
    // left.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column indexes are resolved once before the loop and reused for every row, since they do
        // not change between rows of one result.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfContentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentId");
        final int _columnIndexOfContentTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentTypeId");
        final int _columnIndexOfContentType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentType");
        final int _columnIndexOfImageUrls = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageUrls");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfSubtype = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtype");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfUniqueId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uniqueId");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfBody = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "body");
        final int _columnIndexOfReplyCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "replyCount");
        final int _columnIndexOfDownvoteCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downvoteCount");
        final int _columnIndexOfTags = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tags");
        final int _columnIndexOfUpvoteCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "upvoteCount");
        final int _columnIndexOfPostId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "postId");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfLatestPostDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latestPostDate");
        final int _columnIndexOfPublishDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publishDate");
        final int _columnIndexOfTypeOfCredits = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "typeOfCredits");
        final int _columnIndexOfImageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageUrl");
        final int _columnIndexOfCmeType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cmeType");
        final int _columnIndexOfNumberOfCredits = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numberOfCredits");
        final int _columnIndexOfPublicationName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publicationName");
        final int _columnIndexOfChiefEditor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "chiefEditor");
        final int _columnIndexOfUpdatedDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDate");
        final int _columnIndexOfHeadline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "headline");
        final int _columnIndexOfNumberOfComments = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numberOfComments");
        final int _columnIndexOfIsSaved = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSaved");
        final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
        final int _columnIndexOfIsMedlineArticle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isMedlineArticle");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfByLine = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "byLine");
        final int _columnIndexOfCmeCredits = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cmeCredits");
        final int _columnIndexOfCmeCreditTypes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cmeCreditTypes");
        final int _columnIndexOfCmeDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cmeDuration");
        final int _columnIndexOfMobileAppCardType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mobileAppCardType");
        final int _columnIndexOfVideoUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoUrl");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "index");
        final int _columnIndexOfEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "enabled");
        final int _columnIndexOfConfigItems = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configItems");
        final int _columnIndexOfCategoryHighlighted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "categoryHighlighted");
        final int _columnIndexOfCustomTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customTitle");
        final int _columnIndexOfCustomBody = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customBody");
        final int _columnIndexOfCtaLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ctaLink");
        final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
        final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
        final int _columnIndexOfIsThirdPartyContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isThirdPartyContent");
        final int _columnIndexOfCachedTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cachedTimestamp");
        final int _columnIndexOfVideoSection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoSection");
        final int _columnIndexOfVideoCredits = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoCredits");
        final int _columnIndexOfVideoDisclaimer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoDisclaimer");
        final int _columnIndexOfCopyrightHolder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "copyrightHolder");
        final int _columnIndexOfCitation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "citation");
        final int _columnIndexOfAuthors = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "authors");
        final int _columnIndexOfIsAi = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isAi");
        // The list is created before stepping, so an empty result still returns an empty list.
        final List<FeedItemEntity> _result = new ArrayList<FeedItemEntity>();
        // Each step moves to the next row, in id order because of ORDER BY; the loop ends when
        // step returns false.
        while (_stmt.step()) {
          final FeedItemEntity _item;
          final int _tmpId;
          // id is narrowed to int for each row, exactly as in the single-row query.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpContentId;
          if (_stmt.isNull(_columnIndexOfContentId)) {
            _tmpContentId = null;
          } else {
            _tmpContentId = _stmt.getText(_columnIndexOfContentId);
          }
          final String _tmpContentTypeId;
          if (_stmt.isNull(_columnIndexOfContentTypeId)) {
            _tmpContentTypeId = null;
          } else {
            _tmpContentTypeId = _stmt.getText(_columnIndexOfContentTypeId);
          }
          final String _tmpContentType;
          if (_stmt.isNull(_columnIndexOfContentType)) {
            _tmpContentType = null;
          } else {
            _tmpContentType = _stmt.getText(_columnIndexOfContentType);
          }
          final List<String> _tmpImageUrls;
          final String _imageUrlsRaw;
          if (_stmt.isNull(_columnIndexOfImageUrls)) {
            _imageUrlsRaw = null;
          } else {
            _imageUrlsRaw = _stmt.getText(_columnIndexOfImageUrls);
          }
          // NULL image URL text is handed to toStringList as null, and the converter decides what
          // the entity receives.
          _tmpImageUrls = __converters.toStringList(_imageUrlsRaw);
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          final String _tmpSubtype;
          if (_stmt.isNull(_columnIndexOfSubtype)) {
            _tmpSubtype = null;
          } else {
            _tmpSubtype = _stmt.getText(_columnIndexOfSubtype);
          }
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          final String _tmpUniqueId;
          if (_stmt.isNull(_columnIndexOfUniqueId)) {
            _tmpUniqueId = null;
          } else {
            _tmpUniqueId = _stmt.getText(_columnIndexOfUniqueId);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpBody;
          if (_stmt.isNull(_columnIndexOfBody)) {
            _tmpBody = null;
          } else {
            _tmpBody = _stmt.getText(_columnIndexOfBody);
          }
          final Integer _tmpReplyCount;
          if (_stmt.isNull(_columnIndexOfReplyCount)) {
            _tmpReplyCount = null;
          } else {
            _tmpReplyCount = (int) (_stmt.getLong(_columnIndexOfReplyCount));
          }
          final Integer _tmpDownvoteCount;
          if (_stmt.isNull(_columnIndexOfDownvoteCount)) {
            _tmpDownvoteCount = null;
          } else {
            _tmpDownvoteCount = (int) (_stmt.getLong(_columnIndexOfDownvoteCount));
          }
          final String _tmpTags;
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null;
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags);
          }
          final Integer _tmpUpvoteCount;
          if (_stmt.isNull(_columnIndexOfUpvoteCount)) {
            _tmpUpvoteCount = null;
          } else {
            _tmpUpvoteCount = (int) (_stmt.getLong(_columnIndexOfUpvoteCount));
          }
          final String _tmpPostId;
          if (_stmt.isNull(_columnIndexOfPostId)) {
            _tmpPostId = null;
          } else {
            _tmpPostId = _stmt.getText(_columnIndexOfPostId);
          }
          final String _tmpCategory;
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null;
          } else {
            _tmpCategory = _stmt.getText(_columnIndexOfCategory);
          }
          final String _tmpLatestPostDate;
          if (_stmt.isNull(_columnIndexOfLatestPostDate)) {
            _tmpLatestPostDate = null;
          } else {
            _tmpLatestPostDate = _stmt.getText(_columnIndexOfLatestPostDate);
          }
          final String _tmpPublishDate;
          if (_stmt.isNull(_columnIndexOfPublishDate)) {
            _tmpPublishDate = null;
          } else {
            _tmpPublishDate = _stmt.getText(_columnIndexOfPublishDate);
          }
          final List<String> _tmpTypeOfCredits;
          final String _typeOfCreditsRaw;
          if (_stmt.isNull(_columnIndexOfTypeOfCredits)) {
            _typeOfCreditsRaw = null;
          } else {
            _typeOfCreditsRaw = _stmt.getText(_columnIndexOfTypeOfCredits);
          }
          _tmpTypeOfCredits = __converters.toStringList(_typeOfCreditsRaw);
          final String _tmpImageUrl;
          if (_stmt.isNull(_columnIndexOfImageUrl)) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl);
          }
          final String _tmpCmeType;
          if (_stmt.isNull(_columnIndexOfCmeType)) {
            _tmpCmeType = null;
          } else {
            _tmpCmeType = _stmt.getText(_columnIndexOfCmeType);
          }
          final Double _tmpNumberOfCredits;
          if (_stmt.isNull(_columnIndexOfNumberOfCredits)) {
            _tmpNumberOfCredits = null;
          } else {
            // Credit counts are read with getDouble to keep fractional values.
            _tmpNumberOfCredits = _stmt.getDouble(_columnIndexOfNumberOfCredits);
          }
          final String _tmpPublicationName;
          if (_stmt.isNull(_columnIndexOfPublicationName)) {
            _tmpPublicationName = null;
          } else {
            _tmpPublicationName = _stmt.getText(_columnIndexOfPublicationName);
          }
          final String _tmpChiefEditor;
          if (_stmt.isNull(_columnIndexOfChiefEditor)) {
            _tmpChiefEditor = null;
          } else {
            _tmpChiefEditor = _stmt.getText(_columnIndexOfChiefEditor);
          }
          final String _tmpUpdatedDate;
          if (_stmt.isNull(_columnIndexOfUpdatedDate)) {
            _tmpUpdatedDate = null;
          } else {
            _tmpUpdatedDate = _stmt.getText(_columnIndexOfUpdatedDate);
          }
          final String _tmpHeadline;
          if (_stmt.isNull(_columnIndexOfHeadline)) {
            _tmpHeadline = null;
          } else {
            _tmpHeadline = _stmt.getText(_columnIndexOfHeadline);
          }
          final Integer _tmpNumberOfComments;
          if (_stmt.isNull(_columnIndexOfNumberOfComments)) {
            _tmpNumberOfComments = null;
          } else {
            _tmpNumberOfComments = (int) (_stmt.getLong(_columnIndexOfNumberOfComments));
          }
          final Boolean _tmpIsSaved;
          final Integer _isSavedRaw;
          if (_stmt.isNull(_columnIndexOfIsSaved)) {
            _isSavedRaw = null;
          } else {
            _isSavedRaw = (int) (_stmt.getLong(_columnIndexOfIsSaved));
          }
          // isSaved becomes true for any non-zero value, false for 0 and null for NULL.
          _tmpIsSaved = _isSavedRaw == null ? null : _isSavedRaw != 0;
          final String _tmpSource;
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource);
          }
          final Boolean _tmpIsMedlineArticle;
          final Integer _isMedlineArticleRaw;
          if (_stmt.isNull(_columnIndexOfIsMedlineArticle)) {
            _isMedlineArticleRaw = null;
          } else {
            _isMedlineArticleRaw = (int) (_stmt.getLong(_columnIndexOfIsMedlineArticle));
          }
          _tmpIsMedlineArticle = _isMedlineArticleRaw == null ? null : _isMedlineArticleRaw != 0;
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpByLine;
          if (_stmt.isNull(_columnIndexOfByLine)) {
            _tmpByLine = null;
          } else {
            _tmpByLine = _stmt.getText(_columnIndexOfByLine);
          }
          final List<Eligibility> _tmpCmeCredits;
          final String _cmeCreditsRaw;
          if (_stmt.isNull(_columnIndexOfCmeCredits)) {
            _cmeCreditsRaw = null;
          } else {
            _cmeCreditsRaw = _stmt.getText(_columnIndexOfCmeCredits);
          }
          _tmpCmeCredits = __converters.toEligibilityList(_cmeCreditsRaw);
          final List<CmeCreditType> _tmpCmeCreditTypes;
          final String _cmeCreditTypesRaw;
          if (_stmt.isNull(_columnIndexOfCmeCreditTypes)) {
            _cmeCreditTypesRaw = null;
          } else {
            _cmeCreditTypesRaw = _stmt.getText(_columnIndexOfCmeCreditTypes);
          }
          _tmpCmeCreditTypes = __converters.toCmeCreditTypeList(_cmeCreditTypesRaw);
          final Long _tmpCmeDuration;
          if (_stmt.isNull(_columnIndexOfCmeDuration)) {
            _tmpCmeDuration = null;
          } else {
            // cmeDuration stays a full long.
            _tmpCmeDuration = _stmt.getLong(_columnIndexOfCmeDuration);
          }
          final String _tmpMobileAppCardType;
          if (_stmt.isNull(_columnIndexOfMobileAppCardType)) {
            _tmpMobileAppCardType = null;
          } else {
            _tmpMobileAppCardType = _stmt.getText(_columnIndexOfMobileAppCardType);
          }
          final String _tmpVideoUrl;
          if (_stmt.isNull(_columnIndexOfVideoUrl)) {
            _tmpVideoUrl = null;
          } else {
            _tmpVideoUrl = _stmt.getText(_columnIndexOfVideoUrl);
          }
          final Integer _tmpDuration;
          if (_stmt.isNull(_columnIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            // duration is narrowed to int, unlike cmeDuration.
            _tmpDuration = (int) (_stmt.getLong(_columnIndexOfDuration));
          }
          final Integer _tmpIndex;
          if (_stmt.isNull(_columnIndexOfIndex)) {
            _tmpIndex = null;
          } else {
            _tmpIndex = (int) (_stmt.getLong(_columnIndexOfIndex));
          }
          final Boolean _tmpEnabled;
          final Integer _enabledRaw;
          if (_stmt.isNull(_columnIndexOfEnabled)) {
            _enabledRaw = null;
          } else {
            _enabledRaw = (int) (_stmt.getLong(_columnIndexOfEnabled));
          }
          _tmpEnabled = _enabledRaw == null ? null : _enabledRaw != 0;
          final List<FeedConfigModel> _tmpConfigItems;
          final String _configItemsRaw;
          if (_stmt.isNull(_columnIndexOfConfigItems)) {
            _configItemsRaw = null;
          } else {
            _configItemsRaw = _stmt.getText(_columnIndexOfConfigItems);
          }
          // Config items are rebuilt by the same shared converter instance that wrote them.
          _tmpConfigItems = __converters.toFeedConfigModelList(_configItemsRaw);
          final Boolean _tmpCategoryHighlighted;
          final Integer _categoryHighlightedRaw;
          if (_stmt.isNull(_columnIndexOfCategoryHighlighted)) {
            _categoryHighlightedRaw = null;
          } else {
            _categoryHighlightedRaw = (int) (_stmt.getLong(_columnIndexOfCategoryHighlighted));
          }
          _tmpCategoryHighlighted = _categoryHighlightedRaw == null ? null : _categoryHighlightedRaw != 0;
          final String _tmpCustomTitle;
          if (_stmt.isNull(_columnIndexOfCustomTitle)) {
            _tmpCustomTitle = null;
          } else {
            _tmpCustomTitle = _stmt.getText(_columnIndexOfCustomTitle);
          }
          final String _tmpCustomBody;
          if (_stmt.isNull(_columnIndexOfCustomBody)) {
            _tmpCustomBody = null;
          } else {
            _tmpCustomBody = _stmt.getText(_columnIndexOfCustomBody);
          }
          final String _tmpCtaLink;
          if (_stmt.isNull(_columnIndexOfCtaLink)) {
            _tmpCtaLink = null;
          } else {
            _tmpCtaLink = _stmt.getText(_columnIndexOfCtaLink);
          }
          final String _tmpSummary;
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _tmpSummary = null;
          } else {
            _tmpSummary = _stmt.getText(_columnIndexOfSummary);
          }
          final Author _tmpAuthor;
          final String _authorRaw;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _authorRaw = null;
          } else {
            _authorRaw = _stmt.getText(_columnIndexOfAuthor);
          }
          // The single author object is rebuilt separately from the authors list.
          _tmpAuthor = __converters.toAuthor(_authorRaw);
          final Boolean _tmpIsThirdPartyContent;
          final Integer _isThirdPartyContentRaw;
          if (_stmt.isNull(_columnIndexOfIsThirdPartyContent)) {
            _isThirdPartyContentRaw = null;
          } else {
            _isThirdPartyContentRaw = (int) (_stmt.getLong(_columnIndexOfIsThirdPartyContent));
          }
          _tmpIsThirdPartyContent = _isThirdPartyContentRaw == null ? null : _isThirdPartyContentRaw != 0;
          final long _tmpCachedTimestamp;
          // cachedTimestamp is read without a null check; a NULL would read as 0.
          _tmpCachedTimestamp = _stmt.getLong(_columnIndexOfCachedTimestamp);
          final String _tmpVideoSection;
          if (_stmt.isNull(_columnIndexOfVideoSection)) {
            _tmpVideoSection = null;
          } else {
            _tmpVideoSection = _stmt.getText(_columnIndexOfVideoSection);
          }
          final String _tmpVideoCredits;
          if (_stmt.isNull(_columnIndexOfVideoCredits)) {
            _tmpVideoCredits = null;
          } else {
            _tmpVideoCredits = _stmt.getText(_columnIndexOfVideoCredits);
          }
          final String _tmpVideoDisclaimer;
          if (_stmt.isNull(_columnIndexOfVideoDisclaimer)) {
            _tmpVideoDisclaimer = null;
          } else {
            _tmpVideoDisclaimer = _stmt.getText(_columnIndexOfVideoDisclaimer);
          }
          final String _tmpCopyrightHolder;
          if (_stmt.isNull(_columnIndexOfCopyrightHolder)) {
            _tmpCopyrightHolder = null;
          } else {
            _tmpCopyrightHolder = _stmt.getText(_columnIndexOfCopyrightHolder);
          }
          final String _tmpCitation;
          if (_stmt.isNull(_columnIndexOfCitation)) {
            _tmpCitation = null;
          } else {
            _tmpCitation = _stmt.getText(_columnIndexOfCitation);
          }
          final List<FeedDataAuthor> _tmpAuthors;
          final String _authorsRaw;
          if (_stmt.isNull(_columnIndexOfAuthors)) {
            _authorsRaw = null;
          } else {
            _authorsRaw = _stmt.getText(_columnIndexOfAuthors);
          }
          // The authors list is rebuilt from its own column.
          _tmpAuthors = __converters.toFeedDataAuthorList(_authorsRaw);
          final Boolean _tmpIsAi;
          final Integer _isAiRaw;
          if (_stmt.isNull(_columnIndexOfIsAi)) {
            _isAiRaw = null;
          } else {
            _isAiRaw = (int) (_stmt.getLong(_columnIndexOfIsAi));
          }
          _tmpIsAi = _isAiRaw == null ? null : _isAiRaw != 0;
          // Constructor arguments follow the same positional order as in getCachedFeedItem; both
          // call sites must change together if the entity gains a field.
          _item = new FeedItemEntity(_tmpId,_tmpContentId,_tmpContentTypeId,_tmpContentType,_tmpImageUrls,_tmpType,_tmpSubtype,_tmpUrl,_tmpUniqueId,_tmpTitle,_tmpBody,_tmpReplyCount,_tmpDownvoteCount,_tmpTags,_tmpUpvoteCount,_tmpPostId,_tmpCategory,_tmpLatestPostDate,_tmpPublishDate,_tmpTypeOfCredits,_tmpImageUrl,_tmpCmeType,_tmpNumberOfCredits,_tmpPublicationName,_tmpChiefEditor,_tmpUpdatedDate,_tmpHeadline,_tmpNumberOfComments,_tmpIsSaved,_tmpSource,_tmpIsMedlineArticle,_tmpDescription,_tmpByLine,_tmpCmeCredits,_tmpCmeCreditTypes,_tmpCmeDuration,_tmpMobileAppCardType,_tmpVideoUrl,_tmpDuration,_tmpIndex,_tmpEnabled,_tmpConfigItems,_tmpCategoryHighlighted,_tmpCustomTitle,_tmpCustomBody,_tmpCtaLink,_tmpSummary,_tmpAuthor,_tmpIsThirdPartyContent,_tmpCachedTimestamp,_tmpVideoSection,_tmpVideoCredits,_tmpVideoDisclaimer,_tmpCopyrightHolder,_tmpCitation,_tmpAuthors,_tmpIsAi);
          // Rows are appended as read, so the list keeps the ascending id order of the query.
          _result.add(_item);
        }
        return _result;
      } finally {
        // The statement is closed in finally, so a converter failure mid-loop does not leave it
        // open; the partly filled list is discarded.
        _stmt.close();
      }
    }, $completion);
  }

  // Removes every row whose mobileAppCardType is not 'dailyBrief' and completes with the number of
  // rows deleted. Rows whose card type is NULL stay, because NULL != 'dailyBrief' is not true;
  // only clearAllCachedItems removes them. For example, 4 article rows and 2 dailyBrief rows give
  // a result of 4 and leave the 2.
  @Override
  public Object deleteCachedFeedItem(final Continuation<? super Integer> $completion) {
    final String _sql = "DELETE FROM cached_feed_items WHERE mobileAppCardType != 'dailyBrief'";
    // This runs as a write inside a transaction, so the delete and the change count come from the
    // same unit of work.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // One step executes the DELETE; it yields no result rows, so the return value of step is
        // ignored.
        _stmt.step();
        // The change count is read on the same connection straight after the step, before any
        // other write, so it reflects this DELETE alone.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // With no WHERE clause, every row goes, including NULL card types and both groups; the result is
  // the number of rows removed, so an empty table gives 0.
  @Override
  public Object clearAllCachedItems(final Continuation<? super Integer> $completion) {
    final String _sql = "DELETE FROM cached_feed_items";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A single step runs the unfiltered DELETE.
        _stmt.step();
        // The change count is taken right after the DELETE on the same connection.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Mirrors deleteCachedFeedItem with = instead of !=, removing only the 'dailyBrief' rows.
  // Calling both still leaves any rows whose card type is NULL.
  @Override
  public Object deleteCachedDailyBriefItems(final Continuation<? super Integer> $completion) {
    final String _sql = "DELETE FROM cached_feed_items WHERE mobileAppCardType = 'dailyBrief'";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A single step runs the filtered DELETE.
        _stmt.step();
        // The result is the number of 'dailyBrief' rows removed; 0 means there were none.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns an empty list because the Converters instance is created directly in the __converters
  // field, so Room has no converter objects to supply to this class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
