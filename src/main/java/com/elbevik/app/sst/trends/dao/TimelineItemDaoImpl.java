/*
 * Stores and loads TimeLineItem rows in the SQLite table timeline_item through a Room database
 * handed in by the caller. Writes go through a precompiled insert that maps each of the item's 63
 * properties to a numbered parameter and replaces rows that collide on a uniqueness constraint.
 * Two shared delete statements remove rows either by item id for the current user or by timeline
 * source. Each write runs in its own transaction on the shared database and commits only if the
 * statement completes, and pooled statements are handed back afterwards. The single read binds
 * source and owner code, walks the cursor newest send_date first, and rebuilds each item column by
 * column.
 */
package com.elbevik.app.sst.trends.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.sst.trends.model.TimeLineItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the DAO contract on top of one RoomDatabase; all state is the database plus three
 * statement holders built once in the constructor and reused by every call.
 */
public class TimelineItemDaoImpl implements TimeLineItemDao {
  /**
   * Database that every statement, query and transaction in this class runs against; it is shared
   * with the rest of the app, so these transactions nest with or follow whatever else uses it.
   */
  private final RoomDatabase __db;
  /**
   * Holds the insert SQL and the binding logic for one TimeLineItem; insertAll relies on it to
   * write a whole list.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTimeLineItem;
  /**
   * Reusable delete statement for deleteById; it must be acquired before binding and released
   * after use so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;
  /**
   * Reusable delete statement for deleteByTimelineSrc, following the same acquire and release
   * pattern as the id delete.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySrc;

  /**
   * Only creates the holders that carry the SQL text and binding code; no SQL is executed here.
   */
  public TimelineItemDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTimeLineItem = new EntityInsertionAdapter<TimeLineItem>(__db) {
      @Override
      public String createQuery() {
        // Column order here is the contract with bind below: placeholder n receives the value
        // bound at index n, so a new column needs a name, a question mark and a bind call at the
        // same position. OR REPLACE means an item that conflicts with an existing row on a unique
        // or primary key is deleted and rewritten rather than raising an error.
        return "INSERT OR REPLACE INTO `timeline_item`(`is_zan`,`category_name`,`share_url`,`is_teacher_daifa`,`come_from`,`is_can_delete`,`is_can_audit`,`is_can_hidden`,`is_can_collect`,`is_can_share`,`is_can_record`,`db_id`,`id`,`school_id`,`user_id`,`true_name`,`avatar`,`user_type`,`title`,`context`,`state`,`is_my`,`share`,`sort`,`group_id`,`category`,`class_code`,`class_name`,`book_name`,`photo_url`,`video_url`,`sound_url`,`view_count`,`good_count`,`object_count`,`target_id`,`target_user_id`,`target_true_name`,`record_date`,`create_date`,`update_date`,`send_date`,`albumn_name`,`albumn_cover`,`is_uploaded`,`show_state`,`publish_user_id`,`rewards_start_count`,`upload_file_count`,`user_account_type`,`family_user_id`,`target_user_account_type`,`target_family_user_id`,`xv_base_category`,`category_background_color`,`url`,`video_cover_url`,`resend_type`,`timeline_src`,`is_send_sms`,`sms_title`,`sms_content`,`owner_user_code`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TimeLineItem value) {
        // Flag and counter getters such as this one return primitives, so they have no null branch
        // and a missing value is whatever the item holds, typically zero.
        stmt.bindLong(1, value.getIsZan());
        if (value.getCategoryName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCategoryName());
        }
        if (value.getShareUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getShareUrl());
        }
        stmt.bindLong(4, value.getIsTeacherDaiFa());
        if (value.getFrom() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFrom());
        }
        stmt.bindLong(6, value.getIsCanDelete());
        stmt.bindLong(7, value.getIsCanAudit());
        stmt.bindLong(8, value.getIsCanHidden());
        stmt.bindLong(9, value.getIsCanCollect());
        stmt.bindLong(10, value.getIsCanShare());
        stmt.bindLong(11, value.getIsCanRecord());
        // db_id is the only numeric column read from a boxed Long, so it alone can be written as
        // NULL; index 12 matches the twelfth name, db_id.
        if (value.getDbId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getDbId());
        }
        // Index 13 is the id column that deleteById later matches against its first argument.
        if (value.getId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getId());
        }
        if (value.getSchoolId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSchoolId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUserId());
        }
        if (value.getTruename() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTruename());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAvatar());
        }
        stmt.bindLong(18, value.getUserType());
        if (value.getTitle() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTitle());
        }
        if (value.getContext() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getContext());
        }
        stmt.bindLong(21, value.getState());
        stmt.bindLong(22, value.getIsMy());
        stmt.bindLong(23, value.getShare());
        stmt.bindLong(24, value.getSort());
        if (value.getGroupId() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getGroupId());
        }
        stmt.bindLong(26, value.getCategory());
        if (value.getClassCode() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getClassCode());
        }
        if (value.getClassName() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getClassName());
        }
        if (value.getBookName() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getBookName());
        }
        if (value.getPhotoUrl() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getPhotoUrl());
        }
        if (value.getVideoUrl() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getVideoUrl());
        }
        if (value.getSoundUrl() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getSoundUrl());
        }
        stmt.bindLong(33, value.getViewCount());
        stmt.bindLong(34, value.getGoodCount());
        stmt.bindLong(35, value.getObjectCount());
        if (value.getTargetId() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getTargetId());
        }
        if (value.getTargetUserId() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getTargetUserId());
        }
        if (value.getTargetTrueName() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getTargetTrueName());
        }
        // All four date columns are bound as strings, so the database holds them as text and any
        // ordering on them is a text comparison.
        if (value.getRecordDate() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getRecordDate());
        }
        if (value.getCreateDate() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getCreateDate());
        }
        if (value.getUpdateDate() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getUpdateDate());
        }
        if (value.getSendDate() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getSendDate());
        }
        if (value.getAlbumnName() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getAlbumnName());
        }
        if (value.getAlbumnCover() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getAlbumnCover());
        }
        stmt.bindLong(45, value.getIsUploaded());
        stmt.bindLong(46, value.getShowState());
        if (value.getPublishUserId() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getPublishUserId());
        }
        stmt.bindLong(48, value.getRewardsStartCount());
        stmt.bindLong(49, value.getUploadFileCount());
        stmt.bindLong(50, value.getUserAccountType());
        if (value.getFamilyUserId() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getFamilyUserId());
        }
        stmt.bindLong(52, value.getTargetUserAccountType());
        if (value.getTargetFamilyUserId() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.getTargetFamilyUserId());
        }
        stmt.bindLong(54, value.getXVBaseCategory());
        if (value.getCategoryBackgroundColor() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.getCategoryBackgroundColor());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, value.getUrl());
        }
        if (value.getVideoCoverUrl() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindString(57, value.getVideoCoverUrl());
        }
        stmt.bindLong(58, value.getResendType());
        // timeline_src at index 59 is the value deleteByTimelineSrc and getTimeLineItems filter
        // on.
        stmt.bindLong(59, value.getTimeLineSrc());
        stmt.bindLong(60, value.getIsSendSMS());
        if (value.getSmsTitle() == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindString(61, value.getSmsTitle());
        }
        if (value.getSmsContent() == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindString(62, value.getSmsContent());
        }
        // owner_user_code at index 63 is the last placeholder; reads filter on it and deleteById
        // also accepts a match here.
        if (value.getOwnerUserCode() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, value.getOwnerUserCode());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A row is removed only when its id matches and the given user is either its user_id or
        // its owner_user_code; for example id "a" with user "u" deletes a row whose user_id is "x"
        // but owner_user_code is "u", yet leaves it when neither column equals "u".
        return "DELETE FROM timeline_item WHERE id = ? AND (user_id = ? OR owner_user_code = ?)";
      }
    };
    this.__preparedStmtOfDeleteBySrc = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of one source with no owner filter, so items of all owners stored
        // under that source are dropped together.
        return "DELETE FROM timeline_item WHERE timeline_src = ?";
      }
    };
  }

  @Override
  public void insertAll(final List<TimeLineItem> timeLineItems) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTimeLineItem.insert(timeLineItems);
      __db.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction is closed on both success and failure; leaving it open
      // would block later work on the shared database.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final String id, final String curUserId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      // curUserId is matched against both user_id and owner_user_code
      _argIndex = 2;
      if (curUserId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, curUserId);
      }
      // The third placeholder needs the same user value again because the SQL names it twice, once
      // for user_id and once for owner_user_code.
      _argIndex = 3;
      if (curUserId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, curUserId);
      }
      // The affected-row count is discarded, so callers cannot tell whether a row matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction is ended before the statement goes back to its holder, and both happen in
      // finally so an exception neither leaves the transaction open nor keeps the shared statement
      // checked out.
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteByTimelineSrc(final int src) {
    // Acquired before the transaction begins and released only after it ends, mirroring
    // deleteById.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySrc.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // src is a primitive int, so unlike the string deletes there is no null case to bind.
      _stmt.bindLong(_argIndex, src);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBySrc.release(_stmt);
    }
  }

  @Override
  public List<TimeLineItem> getTimeLineItems(final int src, final String ownerUserCode) {
    // send_date is text, so DESC orders by string comparison; dates written in one fixed-width
    // year-first format sort chronologically, and in SQLite NULLs rank below any value, so undated
    // rows come last.
    final String _sql = "SELECT * FROM timeline_item WHERE timeline_src = ? AND owner_user_code = ? ORDER BY send_date DESC";
    // The 2 is the number of arguments the pooled query object must hold; it is released in the
    // finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, src);
    _argIndex = 2;
    // A null owner is bound as NULL, and owner_user_code = NULL is never true, so a null argument
    // always yields an empty list.
    if (ownerUserCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerUserCode);
    }
    // The read runs outside any transaction, so a concurrent insertAll or delete is either fully
    // visible or not at all, depending on when its transaction commits.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up by name, so the order of columns returned by SELECT * does not
      // matter; if the table lacks any listed column, getColumnIndexOrThrow throws before any row
      // is read.
      final int _cursorIndexOfIsZan = _cursor.getColumnIndexOrThrow("is_zan");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfShareUrl = _cursor.getColumnIndexOrThrow("share_url");
      final int _cursorIndexOfIsTeacherDaiFa = _cursor.getColumnIndexOrThrow("is_teacher_daifa");
      final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("come_from");
      final int _cursorIndexOfIsCanDelete = _cursor.getColumnIndexOrThrow("is_can_delete");
      final int _cursorIndexOfIsCanAudit = _cursor.getColumnIndexOrThrow("is_can_audit");
      final int _cursorIndexOfIsCanHidden = _cursor.getColumnIndexOrThrow("is_can_hidden");
      final int _cursorIndexOfIsCanCollect = _cursor.getColumnIndexOrThrow("is_can_collect");
      final int _cursorIndexOfIsCanShare = _cursor.getColumnIndexOrThrow("is_can_share");
      final int _cursorIndexOfIsCanRecord = _cursor.getColumnIndexOrThrow("is_can_record");
      final int _cursorIndexOfDbId = _cursor.getColumnIndexOrThrow("db_id");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("school_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfTruename = _cursor.getColumnIndexOrThrow("true_name");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("user_type");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContext = _cursor.getColumnIndexOrThrow("context");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfIsMy = _cursor.getColumnIndexOrThrow("is_my");
      final int _cursorIndexOfShare = _cursor.getColumnIndexOrThrow("share");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfClassCode = _cursor.getColumnIndexOrThrow("class_code");
      final int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("class_name");
      final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("book_name");
      final int _cursorIndexOfPhotoUrl = _cursor.getColumnIndexOrThrow("photo_url");
      final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
      final int _cursorIndexOfSoundUrl = _cursor.getColumnIndexOrThrow("sound_url");
      final int _cursorIndexOfViewCount = _cursor.getColumnIndexOrThrow("view_count");
      final int _cursorIndexOfGoodCount = _cursor.getColumnIndexOrThrow("good_count");
      final int _cursorIndexOfObjectCount = _cursor.getColumnIndexOrThrow("object_count");
      final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("target_id");
      final int _cursorIndexOfTargetUserId = _cursor.getColumnIndexOrThrow("target_user_id");
      final int _cursorIndexOfTargetTrueName = _cursor.getColumnIndexOrThrow("target_true_name");
      final int _cursorIndexOfRecordDate = _cursor.getColumnIndexOrThrow("record_date");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfSendDate = _cursor.getColumnIndexOrThrow("send_date");
      final int _cursorIndexOfAlbumnName = _cursor.getColumnIndexOrThrow("albumn_name");
      final int _cursorIndexOfAlbumnCover = _cursor.getColumnIndexOrThrow("albumn_cover");
      final int _cursorIndexOfIsUploaded = _cursor.getColumnIndexOrThrow("is_uploaded");
      final int _cursorIndexOfShowState = _cursor.getColumnIndexOrThrow("show_state");
      final int _cursorIndexOfPublishUserId = _cursor.getColumnIndexOrThrow("publish_user_id");
      final int _cursorIndexOfRewardsStartCount = _cursor.getColumnIndexOrThrow("rewards_start_count");
      final int _cursorIndexOfUploadFileCount = _cursor.getColumnIndexOrThrow("upload_file_count");
      final int _cursorIndexOfUserAccountType = _cursor.getColumnIndexOrThrow("user_account_type");
      final int _cursorIndexOfFamilyUserId = _cursor.getColumnIndexOrThrow("family_user_id");
      final int _cursorIndexOfTargetUserAccountType = _cursor.getColumnIndexOrThrow("target_user_account_type");
      final int _cursorIndexOfTargetFamilyUserId = _cursor.getColumnIndexOrThrow("target_family_user_id");
      final int _cursorIndexOfXVBaseCategory = _cursor.getColumnIndexOrThrow("xv_base_category");
      final int _cursorIndexOfCategoryBackgroundColor = _cursor.getColumnIndexOrThrow("category_background_color");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfVideoCoverUrl = _cursor.getColumnIndexOrThrow("video_cover_url");
      final int _cursorIndexOfResendType = _cursor.getColumnIndexOrThrow("resend_type");
      final int _cursorIndexOfTimeLineSrc = _cursor.getColumnIndexOrThrow("timeline_src");
      final int _cursorIndexOfIsSendSMS = _cursor.getColumnIndexOrThrow("is_send_sms");
      final int _cursorIndexOfSmsTitle = _cursor.getColumnIndexOrThrow("sms_title");
      final int _cursorIndexOfSmsContent = _cursor.getColumnIndexOrThrow("sms_content");
      final int _cursorIndexOfOwnerUserCode = _cursor.getColumnIndexOrThrow("owner_user_code");
      // Presized to the row count so the list does not grow while the loop adds items.
      final List<TimeLineItem> _result = new ArrayList<TimeLineItem>(_cursor.getCount());
      // moveToNext starts before the first row, so each loop pass maps exactly one row and the
      // loop ends after the last one.
      while(_cursor.moveToNext()) {
        final TimeLineItem _item;
        _item = new TimeLineItem();
        _item.setIsZan(_cursor.getInt(_cursorIndexOfIsZan));
        _item.setCategoryName(_cursor.getString(_cursorIndexOfCategoryName));
        _item.setShareUrl(_cursor.getString(_cursorIndexOfShareUrl));
        _item.setIsTeacherDaiFa(_cursor.getInt(_cursorIndexOfIsTeacherDaiFa));
        _item.setFrom(_cursor.getString(_cursorIndexOfFrom));
        _item.setIsCanDelete(_cursor.getInt(_cursorIndexOfIsCanDelete));
        _item.setIsCanAudit(_cursor.getInt(_cursorIndexOfIsCanAudit));
        _item.setIsCanHidden(_cursor.getInt(_cursorIndexOfIsCanHidden));
        _item.setIsCanCollect(_cursor.getInt(_cursorIndexOfIsCanCollect));
        _item.setIsCanShare(_cursor.getInt(_cursorIndexOfIsCanShare));
        _item.setIsCanRecord(_cursor.getInt(_cursorIndexOfIsCanRecord));
        // db_id is the only column checked with isNull, restoring a null Long for a NULL value;
        // the other numeric columns are read directly, while the string getters pass NULL through
        // as null.
        final Long _tmpDbId;
        if (_cursor.isNull(_cursorIndexOfDbId)) {
          _tmpDbId = null;
        } else {
          _tmpDbId = _cursor.getLong(_cursorIndexOfDbId);
        }
        _item.setDbId(_tmpDbId);
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setSchoolId(_cursor.getString(_cursorIndexOfSchoolId));
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item.setTruename(_cursor.getString(_cursorIndexOfTruename));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setUserType(_cursor.getInt(_cursorIndexOfUserType));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setContext(_cursor.getString(_cursorIndexOfContext));
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        _item.setIsMy(_cursor.getInt(_cursorIndexOfIsMy));
        _item.setShare(_cursor.getInt(_cursorIndexOfShare));
        _item.setSort(_cursor.getInt(_cursorIndexOfSort));
        _item.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
        _item.setCategory(_cursor.getInt(_cursorIndexOfCategory));
        _item.setClassCode(_cursor.getString(_cursorIndexOfClassCode));
        _item.setClassName(_cursor.getString(_cursorIndexOfClassName));
        _item.setBookName(_cursor.getString(_cursorIndexOfBookName));
        _item.setPhotoUrl(_cursor.getString(_cursorIndexOfPhotoUrl));
        _item.setVideoUrl(_cursor.getString(_cursorIndexOfVideoUrl));
        _item.setSoundUrl(_cursor.getString(_cursorIndexOfSoundUrl));
        // The three count columns are read as long, while most other numeric columns are read as
        // int.
        _item.setViewCount(_cursor.getLong(_cursorIndexOfViewCount));
        _item.setGoodCount(_cursor.getLong(_cursorIndexOfGoodCount));
        _item.setObjectCount(_cursor.getLong(_cursorIndexOfObjectCount));
        _item.setTargetId(_cursor.getString(_cursorIndexOfTargetId));
        _item.setTargetUserId(_cursor.getString(_cursorIndexOfTargetUserId));
        _item.setTargetTrueName(_cursor.getString(_cursorIndexOfTargetTrueName));
        _item.setRecordDate(_cursor.getString(_cursorIndexOfRecordDate));
        _item.setCreateDate(_cursor.getString(_cursorIndexOfCreateDate));
        _item.setUpdateDate(_cursor.getString(_cursorIndexOfUpdateDate));
        _item.setSendDate(_cursor.getString(_cursorIndexOfSendDate));
        _item.setAlbumnName(_cursor.getString(_cursorIndexOfAlbumnName));
        _item.setAlbumnCover(_cursor.getString(_cursorIndexOfAlbumnCover));
        _item.setIsUploaded(_cursor.getInt(_cursorIndexOfIsUploaded));
        _item.setShowState(_cursor.getInt(_cursorIndexOfShowState));
        _item.setPublishUserId(_cursor.getString(_cursorIndexOfPublishUserId));
        _item.setRewardsStartCount(_cursor.getInt(_cursorIndexOfRewardsStartCount));
        // upload_file_count is also read as a long, unlike the neighbouring rewards_start_count,
        // which is read as an int.
        _item.setUploadFileCount(_cursor.getLong(_cursorIndexOfUploadFileCount));
        _item.setUserAccountType(_cursor.getInt(_cursorIndexOfUserAccountType));
        _item.setFamilyUserId(_cursor.getString(_cursorIndexOfFamilyUserId));
        _item.setTargetUserAccountType(_cursor.getInt(_cursorIndexOfTargetUserAccountType));
        _item.setTargetFamilyUserId(_cursor.getString(_cursorIndexOfTargetFamilyUserId));
        _item.setXVBaseCategory(_cursor.getInt(_cursorIndexOfXVBaseCategory));
        _item.setCategoryBackgroundColor(_cursor.getString(_cursorIndexOfCategoryBackgroundColor));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setVideoCoverUrl(_cursor.getString(_cursorIndexOfVideoCoverUrl));
        _item.setResendType(_cursor.getInt(_cursorIndexOfResendType));
        _item.setTimeLineSrc(_cursor.getInt(_cursorIndexOfTimeLineSrc));
        _item.setIsSendSMS(_cursor.getInt(_cursorIndexOfIsSendSMS));
        _item.setSmsTitle(_cursor.getString(_cursorIndexOfSmsTitle));
        _item.setSmsContent(_cursor.getString(_cursorIndexOfSmsContent));
        _item.setOwnerUserCode(_cursor.getString(_cursorIndexOfOwnerUserCode));
        // Rows are appended in cursor order, so the list keeps the newest-first order from the
        // query.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even when a column lookup
      // or a setter throws halfway through the rows.
      _cursor.close();
      _statement.release();
    }
  }
}
