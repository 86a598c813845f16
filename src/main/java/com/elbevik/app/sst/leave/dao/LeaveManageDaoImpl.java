/*
 * Stores and reads leave_manage rows through a RoomDatabase. The constructor builds two reusable
 * statements: an INSERT OR REPLACE covering all thirty columns, and a DELETE keyed on come_from.
 * The write methods run these inside a transaction that commits only when setTransactionSuccessful
 * is reached, so an exception rolls the whole call back. findByFromAndUser runs a one-off SELECT
 * filtered by come_from and user_id and copies each column back into a new LeaveManage through its
 * setters. The column names in the SQL, the bind slots and the cursor lookups must stay in step,
 * or values land in the wrong fields.
 */
package com.elbevik.app.sst.leave.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.sst.leave.model.LeaveManage;

import java.util.ArrayList;
import java.util.List;

public class LeaveManageDaoImpl implements LeaveManageDao {
  /**
   * Database handle shared by every method; it supplies the transactions, the queries and the
   * statements built in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Reusable insert statement for LeaveManage; its bind method fills the thirty placeholders from
   * one entity per row.
   */
  private final EntityInsertionAdapter<LeaveManage> __insertionAdapterOfLeaveManage;

  /**
   * Compiled DELETE reused across calls; it must be acquired before use and released afterwards,
   * as deleteByComeFrom does.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByComeFrom;

  public LeaveManageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter pairs the SQL from createQuery with bind, so slot N in bind must be the Nth
    // column named in the statement.
    this.__insertionAdapterOfLeaveManage = new EntityInsertionAdapter<LeaveManage>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with a stored one on a unique or primary key
        // replaces it, so inserting the same records twice leaves one copy instead of failing.
        return "INSERT OR REPLACE INTO `leave_manage`(`_id`,`school`,`user_id`,`from_type`,`true_name`,`avatar`,`class_code`,`qj_type`,`class_name`,`teaherCode`,`teaher_name`,`qj_days`,`qj_jie_ke`,`reason`,`card1`,`card2`,`card3`,`card4`,`if_have_lunch`,`is_audit`,`qj_source`,`is_parent_know`,`lv_start_date`,`lv_start_date_string`,`lv_end_date`,`lv_end_date_string`,`create_date`,`create_date_string`,`leave_day`,`come_from`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LeaveManage value) {
        // Each nullable String getter is checked first and SQL NULL is bound when it is absent, so
        // bindString is only ever called with a non-null value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getSchool() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSchool());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getFromType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFromType());
        }
        if (value.getTruename() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTruename());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAvatar());
        }
        if (value.getClassCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getClassCode());
        }
        // qj_type is bound straight from an int getter, so it is never NULL; it takes slot 8
        // because it is the eighth column listed.
        stmt.bindLong(8, value.getQjType());
        if (value.getClassName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getClassName());
        }
        if (value.getTeaherCode() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTeaherCode());
        }
        if (value.getTeaherName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTeaherName());
        }
        if (value.getQjDays() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getQjDays());
        }
        if (value.getQjJieke() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getQjJieke());
        }
        if (value.getReason() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getReason());
        }
        if (value.getCard1() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCard1());
        }
        if (value.getCard2() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCard2());
        }
        if (value.getCard3() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCard3());
        }
        if (value.getCard4() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCard4());
        }
        if (value.getIfhaveLunch() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getIfhaveLunch());
        }
        // is_audit, like qj_type, is an int bound without a null check.
        stmt.bindLong(20, value.getIsAudit());
        if (value.getQJSource() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getQJSource());
        }
        if (value.getIsParentKnow() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getIsParentKnow());
        }
        if (value.getLvStartDate() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getLvStartDate());
        }
        if (value.getLvStartDateString() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getLvStartDateString());
        }
        if (value.getLvEndDate() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getLvEndDate());
        }
        if (value.getLvEndDateString() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getLvEndDateString());
        }
        if (value.getCreateDate() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getCreateDate());
        }
        if (value.getCreateDateString() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getCreateDateString());
        }
        if (value.getLeaveDay() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getLeaveDay());
        }
        // come_from in slot 30 is the column that deleteByComeFrom and findByFromAndUser filter
        // on.
        if (value.getComeFrom() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getComeFrom());
        }
      }
    };
    // Statement text for deleteByComeFrom; its single placeholder receives the come_from value.
    this.__preparedStmtOfDeleteByComeFrom = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM leave_manage WHERE come_from = ?";
        return _query;
      }
    };
  }

  /**
   * Writes the whole list in one transaction. With three items the statement runs three times, and
   * if the second insert throws, setTransactionSuccessful is skipped, endTransaction rolls back,
   * and none of the three remain.
   */
  @Override
  public void insertAll(List<LeaveManage> list) {
    __db.beginTransaction();
    try {
      // The cast hands the list to the adapter's Iterable overload, which binds and executes the
      // insert once per element.
      __insertionAdapterOfLeaveManage.insert((Iterable)list);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction in finally runs on success and on failure alike, and commits only if the
      // call above marked the transaction successful.
      __db.endTransaction();
    }
  }

  /**
   * Removes every row whose come_from equals the argument and does not report how many were
   * removed.
   */
  @Override
  public void deleteByComeFrom(String comeFrom) {
    // The shared statement is taken before the transaction opens and returned in the finally
    // block, so it is released even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByComeFrom.acquire();
    __db.beginTransaction();
    try {
      // A null argument binds SQL NULL, and because come_from = NULL is never true in SQLite, that
      // call deletes no rows.
      if (comeFrom == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, comeFrom);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByComeFrom.release(_stmt);
    }
  }

  /**
   * Returns the rows matching both come_from and user_id as fresh LeaveManage objects; no match
   * gives an empty list, not null. As with the delete, a null argument binds NULL and so matches
   * nothing.
   */
  @Override
  public List<LeaveManage> findByFromAndUser(String from, String userId) {
    final String _sql = "SELECT * FROM leave_manage WHERE come_from = ? AND user_id = ?";
    // Takes a query object with two argument slots; release in the finally block hands it back
    // once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (from == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, from);
    }
    if (userId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, userId);
    }
    // The query runs outside any transaction opened in this method, since it only reads.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop. getColumnIndexOrThrow throws if a
      // name is absent from the result, so renaming a table column without updating these strings
      // fails here.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfSchool = _cursor.getColumnIndexOrThrow("school");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfFromType = _cursor.getColumnIndexOrThrow("from_type");
      final int _cursorIndexOfTruename = _cursor.getColumnIndexOrThrow("true_name");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfClassCode = _cursor.getColumnIndexOrThrow("class_code");
      final int _cursorIndexOfQjType = _cursor.getColumnIndexOrThrow("qj_type");
      final int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("class_name");
      final int _cursorIndexOfTeaherCode = _cursor.getColumnIndexOrThrow("teaherCode");
      final int _cursorIndexOfTeaherName = _cursor.getColumnIndexOrThrow("teaher_name");
      final int _cursorIndexOfQjDays = _cursor.getColumnIndexOrThrow("qj_days");
      final int _cursorIndexOfQjJieke = _cursor.getColumnIndexOrThrow("qj_jie_ke");
      final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
      final int _cursorIndexOfCard1 = _cursor.getColumnIndexOrThrow("card1");
      final int _cursorIndexOfCard2 = _cursor.getColumnIndexOrThrow("card2");
      final int _cursorIndexOfCard3 = _cursor.getColumnIndexOrThrow("card3");
      final int _cursorIndexOfCard4 = _cursor.getColumnIndexOrThrow("card4");
      final int _cursorIndexOfIfhaveLunch = _cursor.getColumnIndexOrThrow("if_have_lunch");
      final int _cursorIndexOfIsAudit = _cursor.getColumnIndexOrThrow("is_audit");
      final int _cursorIndexOfQJSource = _cursor.getColumnIndexOrThrow("qj_source");
      final int _cursorIndexOfIsParentKnow = _cursor.getColumnIndexOrThrow("is_parent_know");
      final int _cursorIndexOfLvStartDate = _cursor.getColumnIndexOrThrow("lv_start_date");
      final int _cursorIndexOfLvStartDateString = _cursor.getColumnIndexOrThrow("lv_start_date_string");
      final int _cursorIndexOfLvEndDate = _cursor.getColumnIndexOrThrow("lv_end_date");
      final int _cursorIndexOfLvEndDateString = _cursor.getColumnIndexOrThrow("lv_end_date_string");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfCreateDateString = _cursor.getColumnIndexOrThrow("create_date_string");
      final int _cursorIndexOfLeaveDay = _cursor.getColumnIndexOrThrow("leave_day");
      final int _cursorIndexOfComeFrom = _cursor.getColumnIndexOrThrow("come_from");
      // The cursor's row count sizes the list up front.
      final List<LeaveManage> _result = new ArrayList<LeaveManage>(_cursor.getCount());
      // moveToNext visits each row once; on an empty cursor the loop body never runs.
      while (_cursor.moveToNext()) {
        final LeaveManage _item;
        _item = new LeaveManage();
        final String _tmpId;
        // getString returns null for a NULL column, and the setter stores that null unchanged.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSchool;
        _tmpSchool = _cursor.getString(_cursorIndexOfSchool);
        _item.setSchool(_tmpSchool);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpFromType;
        _tmpFromType = _cursor.getString(_cursorIndexOfFromType);
        _item.setFromType(_tmpFromType);
        final String _tmpTruename;
        _tmpTruename = _cursor.getString(_cursorIndexOfTruename);
        _item.setTruename(_tmpTruename);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.setAvatar(_tmpAvatar);
        final String _tmpClassCode;
        _tmpClassCode = _cursor.getString(_cursorIndexOfClassCode);
        _item.setClassCode(_tmpClassCode);
        final int _tmpQjType;
        // qj_type is read with getInt to match the int it was bound from.
        _tmpQjType = _cursor.getInt(_cursorIndexOfQjType);
        _item.setQjType(_tmpQjType);
        final String _tmpClassName;
        _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        _item.setClassName(_tmpClassName);
        final String _tmpTeaherCode;
        _tmpTeaherCode = _cursor.getString(_cursorIndexOfTeaherCode);
        _item.setTeaherCode(_tmpTeaherCode);
        final String _tmpTeaherName;
        _tmpTeaherName = _cursor.getString(_cursorIndexOfTeaherName);
        _item.setTeaherName(_tmpTeaherName);
        final String _tmpQjDays;
        _tmpQjDays = _cursor.getString(_cursorIndexOfQjDays);
        _item.setQjDays(_tmpQjDays);
        final String _tmpQjJieke;
        _tmpQjJieke = _cursor.getString(_cursorIndexOfQjJieke);
        _item.setQjJieke(_tmpQjJieke);
        final String _tmpReason;
        _tmpReason = _cursor.getString(_cursorIndexOfReason);
        _item.setReason(_tmpReason);
        final String _tmpCard1;
        _tmpCard1 = _cursor.getString(_cursorIndexOfCard1);
        _item.setCard1(_tmpCard1);
        final String _tmpCard2;
        _tmpCard2 = _cursor.getString(_cursorIndexOfCard2);
        _item.setCard2(_tmpCard2);
        final String _tmpCard3;
        _tmpCard3 = _cursor.getString(_cursorIndexOfCard3);
        _item.setCard3(_tmpCard3);
        final String _tmpCard4;
        _tmpCard4 = _cursor.getString(_cursorIndexOfCard4);
        _item.setCard4(_tmpCard4);
        final String _tmpIfhaveLunch;
        _tmpIfhaveLunch = _cursor.getString(_cursorIndexOfIfhaveLunch);
        _item.setIfhaveLunch(_tmpIfhaveLunch);
        final int _tmpIsAudit;
        _tmpIsAudit = _cursor.getInt(_cursorIndexOfIsAudit);
        _item.setIsAudit(_tmpIsAudit);
        final String _tmpQJSource;
        _tmpQJSource = _cursor.getString(_cursorIndexOfQJSource);
        _item.setQJSource(_tmpQJSource);
        final String _tmpIsParentKnow;
        _tmpIsParentKnow = _cursor.getString(_cursorIndexOfIsParentKnow);
        _item.setIsParentKnow(_tmpIsParentKnow);
        final String _tmpLvStartDate;
        _tmpLvStartDate = _cursor.getString(_cursorIndexOfLvStartDate);
        _item.setLvStartDate(_tmpLvStartDate);
        final String _tmpLvStartDateString;
        _tmpLvStartDateString = _cursor.getString(_cursorIndexOfLvStartDateString);
        _item.setLvStartDateString(_tmpLvStartDateString);
        final String _tmpLvEndDate;
        _tmpLvEndDate = _cursor.getString(_cursorIndexOfLvEndDate);
        _item.setLvEndDate(_tmpLvEndDate);
        final String _tmpLvEndDateString;
        _tmpLvEndDateString = _cursor.getString(_cursorIndexOfLvEndDateString);
        _item.setLvEndDateString(_tmpLvEndDateString);
        final String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        _item.setCreateDate(_tmpCreateDate);
        final String _tmpCreateDateString;
        _tmpCreateDateString = _cursor.getString(_cursorIndexOfCreateDateString);
        _item.setCreateDateString(_tmpCreateDateString);
        final String _tmpLeaveDay;
        _tmpLeaveDay = _cursor.getString(_cursorIndexOfLeaveDay);
        _item.setLeaveDay(_tmpLeaveDay);
        final String _tmpComeFrom;
        _tmpComeFrom = _cursor.getString(_cursorIndexOfComeFrom);
        _item.setComeFrom(_tmpComeFrom);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, and both steps run even if
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
