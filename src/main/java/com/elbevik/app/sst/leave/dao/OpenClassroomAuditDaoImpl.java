/*
 * Reads and writes video_class_open_classroom rows through a RoomDatabase, filtered by school,
 * user_id and if_audit. The constructor prepares a seventeen-column INSERT OR REPLACE and a DELETE
 * keyed on those three values; insertAll and deleteByAudit run them inside transactions.
 * queryByAudit issues a SELECT with the same three filters and rebuilds each row as an
 * OpenClassroom. Because the delete and the select use identical filters, deleting with a given
 * triple clears exactly the rows that the same triple would return. Column order in the insert,
 * the bind slots and the cursor lookups must stay aligned.
 */
package com.elbevik.app.sst.leave.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.sst.leave.model.OpenClassroom;

import java.util.ArrayList;
import java.util.List;

public class OpenClassroomAuditDaoImpl implements OpenClassroomAuditDao {
  /**
   * Database handle that every method uses for transactions and queries.
   */
  private final RoomDatabase __db;

  /**
   * Insert statement reused for every OpenClassroom that insertAll writes.
   */
  private final EntityInsertionAdapter<OpenClassroom> __insertionAdapterOfOpenClassroom;

  /**
   * Compiled DELETE reused across calls; deleteByAudit acquires it and releases it when done.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByAudit;

  public OpenClassroomAuditDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOpenClassroom = new EntityInsertionAdapter<OpenClassroom>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an incoming row that collides on a unique or primary key overwrite the
        // stored one.
        return "INSERT OR REPLACE INTO `video_class_open_classroom`(`pk_id`,`id`,`school`,`add_userid`,`class_code`,`class_name`,`video_name`,`start_date`,`end_date`,`if_play_voice`,`if_record`,`if_public`,`if_audit`,`is_before`,`create_date`,`next_play_string`,`user_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OpenClassroom value) {
        // pk_id is a boxed Long, so this null check keeps bindLong from unboxing null and throwing
        // NullPointerException; a null pk_id is stored as SQL NULL.
        if (value.getPk_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getPk_id());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getSchool() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSchool());
        }
        if (value.getAddUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddUserId());
        }
        if (value.getClassCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getClassCode());
        }
        if (value.getClassName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getClassName());
        }
        if (value.getVideoName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVideoName());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStartDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEndDate());
        }
        // The five flag columns in slots 10 to 14 come from int getters and are bound without null
        // checks, so they are never NULL on insert.
        stmt.bindLong(10, value.getIfPlayvoice());
        stmt.bindLong(11, value.getIfRecord());
        stmt.bindLong(12, value.getIfPublic());
        stmt.bindLong(13, value.getIfAudit());
        stmt.bindLong(14, value.getIsbefore());
        if (value.getCreateDate() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCreateDate());
        }
        if (value.getNextPlayString() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getNextPlayString());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUserId());
        }
      }
    };
    // Statement text for deleteByAudit; its three placeholders take school, user_id and if_audit,
    // in that order.
    this.__preparedStmtOfDeleteByAudit = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM video_class_open_classroom WHERE school = ? AND user_id = ? AND if_audit = ?";
        return _query;
      }
    };
  }

  /**
   * All rows go in under one transaction, so a failure partway through rolls back the rows already
   * written in this call.
   */
  @Override
  public void insertAll(List<OpenClassroom> dataList) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfOpenClassroom.insert((Iterable)dataList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * For example, deleteByAudit("s1", "u1", 1) binds "s1", "u1" and 1 to slots 1 to 3 and removes
   * only rows where all three columns match. A null school or user binds NULL, which matches no
   * row.
   */
  @Override
  public void deleteByAudit(String schoolId, String userId, int state) {
    // Acquired before the transaction begins and released in finally, so the shared statement is
    // returned even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByAudit.acquire();
    __db.beginTransaction();
    try {
      if (schoolId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, schoolId);
      }
      if (userId == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, userId);
      }
      _stmt.bindLong(3, state);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByAudit.release(_stmt);
    }
  }

  @Override
  public List<OpenClassroom> queryByAudit(String schoolId, String userId, int state) {
    final String _sql = "SELECT * FROM video_class_open_classroom WHERE school = ? AND user_id = ? AND if_audit = ?";
    // Query object with three argument slots, released in the finally block after the cursor
    // closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (schoolId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, schoolId);
    }
    if (userId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, userId);
    }
    // state is an int and is bound directly, so slot 3 needs no null branch.
    _statement.bindLong(3, state);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved once before iterating; a column missing from the result makes
      // getColumnIndexOrThrow throw here.
      final int _cursorIndexOfPkId = _cursor.getColumnIndexOrThrow("pk_id");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSchool = _cursor.getColumnIndexOrThrow("school");
      final int _cursorIndexOfAddUserId = _cursor.getColumnIndexOrThrow("add_userid");
      final int _cursorIndexOfClassCode = _cursor.getColumnIndexOrThrow("class_code");
      final int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("class_name");
      final int _cursorIndexOfVideoName = _cursor.getColumnIndexOrThrow("video_name");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("start_date");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
      final int _cursorIndexOfIfPlayvoice = _cursor.getColumnIndexOrThrow("if_play_voice");
      final int _cursorIndexOfIfRecord = _cursor.getColumnIndexOrThrow("if_record");
      final int _cursorIndexOfIfPublic = _cursor.getColumnIndexOrThrow("if_public");
      final int _cursorIndexOfIfAudit = _cursor.getColumnIndexOrThrow("if_audit");
      final int _cursorIndexOfIsbefore = _cursor.getColumnIndexOrThrow("is_before");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfNextPlayString = _cursor.getColumnIndexOrThrow("next_play_string");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final List<OpenClassroom> _result = new ArrayList<OpenClassroom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OpenClassroom _item;
        _item = new OpenClassroom();
        final Long _tmpPk_id;
        // pk_id is tested with isNull so that a NULL column becomes a null Long instead of being
        // read as a number.
        if (_cursor.isNull(_cursorIndexOfPkId)) {
          _tmpPk_id = null;
        } else {
          _tmpPk_id = _cursor.getLong(_cursorIndexOfPkId);
        }
        _item.setPk_id(_tmpPk_id);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSchool;
        _tmpSchool = _cursor.getString(_cursorIndexOfSchool);
        _item.setSchool(_tmpSchool);
        final String _tmpAddUserId;
        _tmpAddUserId = _cursor.getString(_cursorIndexOfAddUserId);
        _item.setAddUserId(_tmpAddUserId);
        final String _tmpClassCode;
        _tmpClassCode = _cursor.getString(_cursorIndexOfClassCode);
        _item.setClassCode(_tmpClassCode);
        final String _tmpClassName;
        _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        _item.setClassName(_tmpClassName);
        final String _tmpVideoName;
        _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        _item.setVideoName(_tmpVideoName);
        final String _tmpStartDate;
        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        _item.setStartDate(_tmpStartDate);
        final String _tmpEndDate;
        _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
        _item.setEndDate(_tmpEndDate);
        final int _tmpIfPlayvoice;
        // The flag columns are read with getInt, matching the int values they were bound from.
        _tmpIfPlayvoice = _cursor.getInt(_cursorIndexOfIfPlayvoice);
        _item.setIfPlayvoice(_tmpIfPlayvoice);
        final int _tmpIfRecord;
        _tmpIfRecord = _cursor.getInt(_cursorIndexOfIfRecord);
        _item.setIfRecord(_tmpIfRecord);
        final int _tmpIfPublic;
        _tmpIfPublic = _cursor.getInt(_cursorIndexOfIfPublic);
        _item.setIfPublic(_tmpIfPublic);
        final int _tmpIfAudit;
        _tmpIfAudit = _cursor.getInt(_cursorIndexOfIfAudit);
        _item.setIfAudit(_tmpIfAudit);
        final int _tmpIsbefore;
        _tmpIsbefore = _cursor.getInt(_cursorIndexOfIsbefore);
        _item.setIsbefore(_tmpIsbefore);
        final String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        _item.setCreateDate(_tmpCreateDate);
        final String _tmpNextPlayString;
        _tmpNextPlayString = _cursor.getString(_cursorIndexOfNextPlayString);
        _item.setNextPlayString(_tmpNextPlayString);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the query object are freed whether or not the loop completes.
      _cursor.close();
      _statement.release();
    }
  }
}
