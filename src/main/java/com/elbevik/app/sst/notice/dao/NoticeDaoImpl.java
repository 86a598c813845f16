/*
 * Implements the notice access interface over a RoomDatabase by binding SQL statements directly.
 * The constructor builds two reusable statement holders on the same database: an insertion adapter
 * whose bind method maps each Notice getter to a numbered placeholder, and a shared delete
 * statement. insertNotices and deleteByUserCode each run inside a transaction that commits only if
 * no exception escapes, while getNoticesByUserCode reads rows through a pooled query and copies
 * every column into a new Notice through its setters. Column names and placeholder positions must
 * stay in step with the column annotations on Notice.
 */
package com.elbevik.app.sst.notice.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.sst.notice.model.Notice;

import java.util.ArrayList;
import java.util.List;

public class NoticeDaoImpl implements NoticeDao {
  private final RoomDatabase __db;

  /**
   * Caches the compiled INSERT OR REPLACE and binds one Notice per row; only insertNotices uses
   * it.
   */
  private final EntityInsertionAdapter<Notice> __insertionAdapterOfNotice;

  /**
   * One reusable compiled DELETE; every acquire must be paired with a release so the statement can
   * be handed out again.
   */
  private final SharedSQLiteStatement __deletionAdapterOfNotice;

  /**
   * Both holders are created up front but compile their SQL lazily, on first acquire.
   */
  public NoticeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotice = new EntityInsertionAdapter<Notice>(__db) {
      @Override
      public String createQuery() {
        // Column list and placeholders are positional: these 24 names fix indexes 1 to 24 in bind,
        // so adding or reordering a column means changing both in step. REPLACE removes any
        // existing row with the same _id before inserting, so saving a notice again overwrites it
        // instead of failing. NoReadCount, GrowingCategory and XVBaseCategory are not in the list
        // and are never stored.
        return "INSERT OR REPLACE INTO `notice`(`_id`,`is_view_note`,`group_id`,`group_name`,`img_url`,`total_user_count`,`total_view_user_count`,`new_notice_id`,`notice_id`,`s_id`,`sender_usermail`,`send_truename`,`accept_mails`,`accept_names`,`title`,`content`,`send_date`,`end_date`,`is_our`,`file_url`,`user_must_sign`,`user_code`,`important`,`send_avater`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notice value) {
        // Boxed fields (id, notice_id and every String) are checked for null and bound as SQL
        // NULL, since bindLong and bindString cannot take null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // Primitive int fields cannot be null and bind directly; an unset one is stored as 0.
        stmt.bindLong(2, value.getIsViewNote());
        if (value.getGroupId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGroupId());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGroupName());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImgUrl());
        }
        stmt.bindLong(6, value.getTotalUserCount());
        stmt.bindLong(7, value.getTotalViewUserCount());
        // new_notice_id is bound as text, while notice_id below is bound as an integer from a
        // Long.
        if (value.getNewNoteId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNewNoteId());
        }
        if (value.getNoteID() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getNoteID());
        }
        if (value.getSID() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSID());
        }
        if (value.getSenderUserMail() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSenderUserMail());
        }
        if (value.getSendTrueName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSendTrueName());
        }
        if (value.getAcceptMailS() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAcceptMailS());
        }
        if (value.getAcceptNames() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAcceptNames());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTitle());
        }
        // The Context field goes into the column named content.
        if (value.getContext() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getContext());
        }
        if (value.getSendDate() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSendDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getEndDate());
        }
        // is_our and user_must_sign are ints and are stored as integers, whatever value the caller
        // set.
        stmt.bindLong(19, value.getIsOur());
        if (value.getFileUrl() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getFileUrl());
        }
        stmt.bindLong(21, value.getUserMustSign());
        // user_code is the key that the delete and select below filter on.
        if (value.getUserCode() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getUserCode());
        }
        if (value.getImportant() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getImportant());
        }
        if (value.getSendAvater() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getSendAvater());
        }
      }
    };
    // Single-parameter delete that deleteByUserCode binds and runs; it matches the @Query on the
    // interface.
    this.__deletionAdapterOfNotice = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM notice WHERE user_code = ?";
      }
    };
  }

  /**
   * The whole list goes in one transaction: if any bind or insert throws, setTransactionSuccessful
   * is skipped and endTransaction rolls back every row of the batch, so a list is stored whole or
   * not at all. An empty list commits a transaction that writes nothing.
   */
  @Override
  public void insertNotices(List<Notice> notices) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotice.insert(notices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUserCode(String userCode) {
    // The statement is acquired before the transaction begins and released in finally after
    // endTransaction, so it returns to the shared holder even when the delete throws.
    final SupportSQLiteStatement stmt = __deletionAdapterOfNotice.acquire();
    __db.beginTransaction();
    try {
      // A null userCode binds NULL, and user_code = NULL is never true in SQL, so the call deletes
      // nothing at all, not the rows whose user_code is null.
      if (userCode == null) {
        stmt.bindNull(1);
      } else {
        stmt.bindString(1, userCode);
      }
      // The affected-row count is not used; the delete commits only if this call returns normally.
      stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deletionAdapterOfNotice.release(stmt);
    }
  }

  @Override
  public List<Notice> getNoticesByUserCode(String userCode) {
    // No transaction is needed for a single read; the same NULL rule means a null userCode returns
    // an empty list.
    final String _sql = "SELECT * FROM notice WHERE user_code = ? ORDER BY send_date DESC";
    // Takes a pooled query sized for one argument, which must be released in finally or that pool
    // entry is lost.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userCode == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userCode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are resolved once by name before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if the table lacks a column, so a schema missing any of these 24
      // names fails here, not per row.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfIsViewNote = _cursor.getColumnIndexOrThrow("is_view_note");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("group_name");
      final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("img_url");
      final int _cursorIndexOfTotalUserCount = _cursor.getColumnIndexOrThrow("total_user_count");
      final int _cursorIndexOfTotalViewUserCount = _cursor.getColumnIndexOrThrow("total_view_user_count");
      final int _cursorIndexOfNewNoteId = _cursor.getColumnIndexOrThrow("new_notice_id");
      final int _cursorIndexOfNoteID = _cursor.getColumnIndexOrThrow("notice_id");
      final int _cursorIndexOfSID = _cursor.getColumnIndexOrThrow("s_id");
      final int _cursorIndexOfSenderUserMail = _cursor.getColumnIndexOrThrow("sender_usermail");
      final int _cursorIndexOfSendTrueName = _cursor.getColumnIndexOrThrow("send_truename");
      final int _cursorIndexOfAcceptMailS = _cursor.getColumnIndexOrThrow("accept_mails");
      final int _cursorIndexOfAcceptNames = _cursor.getColumnIndexOrThrow("accept_names");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContext = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfSendDate = _cursor.getColumnIndexOrThrow("send_date");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
      final int _cursorIndexOfIsOur = _cursor.getColumnIndexOrThrow("is_our");
      final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("file_url");
      final int _cursorIndexOfUserMustSign = _cursor.getColumnIndexOrThrow("user_must_sign");
      final int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("user_code");
      final int _cursorIndexOfImportant = _cursor.getColumnIndexOrThrow("important");
      final int _cursorIndexOfSendAvater = _cursor.getColumnIndexOrThrow("send_avater");
      // Capacity is preset to the row count, so for 10 rows the list never grows while it fills.
      final List<Notice> _result = new ArrayList<Notice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Notice _item;
        _item = new Notice();
        final Long _tmpId;
        // isNull is checked first for Long fields so that a NULL stays null rather than being read
        // back as a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final int _tmpIsViewNote;
        // int columns are read with getInt and no null check; they were written from primitives by
        // bind.
        _tmpIsViewNote = _cursor.getInt(_cursorIndexOfIsViewNote);
        _item.setIsViewNote(_tmpIsViewNote);
        final String _tmpGroupId;
        // String columns use getString directly, which gives null for a NULL column, so no isNull
        // check is needed.
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _item.setGroupName(_tmpGroupName);
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _item.setImgUrl(_tmpImgUrl);
        final int _tmpTotalUserCount;
        _tmpTotalUserCount = _cursor.getInt(_cursorIndexOfTotalUserCount);
        _item.setTotalUserCount(_tmpTotalUserCount);
        final int _tmpTotalViewUserCount;
        _tmpTotalViewUserCount = _cursor.getInt(_cursorIndexOfTotalViewUserCount);
        _item.setTotalViewUserCount(_tmpTotalViewUserCount);
        final String _tmpNewNoteId;
        _tmpNewNoteId = _cursor.getString(_cursorIndexOfNewNoteId);
        _item.setNewNoteId(_tmpNewNoteId);
        final Long _tmpNoteID;
        if (_cursor.isNull(_cursorIndexOfNoteID)) {
          _tmpNoteID = null;
        } else {
          _tmpNoteID = _cursor.getLong(_cursorIndexOfNoteID);
        }
        _item.setNoteID(_tmpNoteID);
        final String _tmpSID;
        _tmpSID = _cursor.getString(_cursorIndexOfSID);
        _item.setSID(_tmpSID);
        final String _tmpSenderUserMail;
        _tmpSenderUserMail = _cursor.getString(_cursorIndexOfSenderUserMail);
        _item.setSenderUserMail(_tmpSenderUserMail);
        final String _tmpSendTrueName;
        _tmpSendTrueName = _cursor.getString(_cursorIndexOfSendTrueName);
        _item.setSendTrueName(_tmpSendTrueName);
        final String _tmpAcceptMailS;
        _tmpAcceptMailS = _cursor.getString(_cursorIndexOfAcceptMailS);
        _item.setAcceptMailS(_tmpAcceptMailS);
        final String _tmpAcceptNames;
        _tmpAcceptNames = _cursor.getString(_cursorIndexOfAcceptNames);
        _item.setAcceptNames(_tmpAcceptNames);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpContext;
        _tmpContext = _cursor.getString(_cursorIndexOfContext);
        _item.setContext(_tmpContext);
        final String _tmpSendDate;
        _tmpSendDate = _cursor.getString(_cursorIndexOfSendDate);
        _item.setSendDate(_tmpSendDate);
        final String _tmpEndDate;
        _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
        _item.setEndDate(_tmpEndDate);
        final int _tmpIsOur;
        _tmpIsOur = _cursor.getInt(_cursorIndexOfIsOur);
        _item.setIsOur(_tmpIsOur);
        final String _tmpFileUrl;
        _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        _item.setFileUrl(_tmpFileUrl);
        final int _tmpUserMustSign;
        _tmpUserMustSign = _cursor.getInt(_cursorIndexOfUserMustSign);
        _item.setUserMustSign(_tmpUserMustSign);
        final String _tmpUserCode;
        _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
        _item.setUserCode(_tmpUserCode);
        final String _tmpImportant;
        _tmpImportant = _cursor.getString(_cursorIndexOfImportant);
        _item.setImportant(_tmpImportant);
        final String _tmpSendAvater;
        _tmpSendAvater = _cursor.getString(_cursorIndexOfSendAvater);
        _item.setSendAvater(_tmpSendAvater);
        _result.add(_item);
      }
      // Rows arrive in send_date descending order as text comparison; with zero-padded yyyy-MM-dd
      // HH:mm:ss values, character order matches time order.
      return _result;
    } finally {
      // Runs after a return or an exception alike: the cursor closes first, then the query goes
      // back to the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
