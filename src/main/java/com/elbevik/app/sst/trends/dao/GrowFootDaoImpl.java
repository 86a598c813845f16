/*
 * Implements GrowFootDao directly on Room's support classes, mapping GrowFootBean to the ten
 * columns of grow_foot_manage. The constructor builds a reusable insert adapter and a shared
 * DELETE statement once. insertAll and deleteAll run these inside a transaction, while getAll runs
 * a fresh query and copies each cursor row into a new bean. The column order in the INSERT text,
 * bind indexes 1 to 10 and the cursor column names must all stay in step.
 */
package com.elbevik.app.sst.trends.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.sst.trends.model.GrowFootBean;

import java.util.ArrayList;
import java.util.List;

public class GrowFootDaoImpl implements GrowFootDao {
  /**
   * Database that all three methods begin transactions on, end them on and query through.
   */
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfGrowFootBean;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public GrowFootDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGrowFootBean = new EntityInsertionAdapter<GrowFootBean>(__db) {
      @Override
      public String createQuery() {
        // Placeholder n takes the column named at position n, so adding or moving a column means
        // changing both this list and the bind indexes below.
        return "INSERT OR REPLACE INTO `grow_foot_manage`(`user_id`,`true_name`,`avatar`,`teacher_count`,`parent_count`,`class_code`,`class_name`,`old_class_code`,`user_account_type`,`family_userid`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GrowFootBean value) {
        // Each String getter is checked first: a null value is written as SQL NULL through
        // bindNull, otherwise it is bound as text.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getTrueName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTrueName());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAvatar());
        }
        // The counts and the account type go through bindLong directly, with no null branch.
        stmt.bindLong(4, value.getTeacherCount());
        stmt.bindLong(5, value.getParentCount());
        if (value.getClassCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getClassCode());
        }
        if (value.getClassName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getClassName());
        }
        if (value.getOldClassCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOldClassCode());
        }
        stmt.bindLong(9, value.getUserAccountType());
        if (value.getFamilyUserId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFamilyUserId());
        }
      }
    };
    // Built once and reused: SharedSQLiteStatement hands out one compiled statement, which
    // deleteAll must release after each use.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM grow_foot_manage";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<GrowFootBean> growFootBeansList) {
    // The whole list is inserted in one transaction. If any row throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back every row of the batch. An empty list commits with
    // no change.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGrowFootBean.insert((Iterable<? extends GrowFootBean>)growFootBeansList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released only in the finally block
    // after endTransaction, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<GrowFootBean> getAll() {
    final String _sql = "SELECT * FROM grow_foot_manage";
    // Zero bound arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are resolved by name once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks a column, for example after a schema change.
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfTrueName = _cursor.getColumnIndexOrThrow("true_name");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfTeacherCount = _cursor.getColumnIndexOrThrow("teacher_count");
      final int _cursorIndexOfParentCount = _cursor.getColumnIndexOrThrow("parent_count");
      final int _cursorIndexOfClassCode = _cursor.getColumnIndexOrThrow("class_code");
      final int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("class_name");
      final int _cursorIndexOfOldClassCode = _cursor.getColumnIndexOrThrow("old_class_code");
      final int _cursorIndexOfUserAccountType = _cursor.getColumnIndexOrThrow("user_account_type");
      final int _cursorIndexOfFamilyUserId = _cursor.getColumnIndexOrThrow("family_userid");
      // Presized to the row count. An empty table yields an empty list, never null.
      final List<GrowFootBean> _result = new ArrayList<GrowFootBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GrowFootBean _item;
        _item = new GrowFootBean();
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpTrueName;
        _tmpTrueName = _cursor.getString(_cursorIndexOfTrueName);
        _item.setTrueName(_tmpTrueName);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.setAvatar(_tmpAvatar);
        final int _tmpTeacherCount;
        _tmpTeacherCount = _cursor.getInt(_cursorIndexOfTeacherCount);
        _item.setTeacherCount(_tmpTeacherCount);
        final int _tmpParentCount;
        _tmpParentCount = _cursor.getInt(_cursorIndexOfParentCount);
        _item.setParentCount(_tmpParentCount);
        final String _tmpClassCode;
        _tmpClassCode = _cursor.getString(_cursorIndexOfClassCode);
        _item.setClassCode(_tmpClassCode);
        final String _tmpClassName;
        _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        _item.setClassName(_tmpClassName);
        final String _tmpOldClassCode;
        _tmpOldClassCode = _cursor.getString(_cursorIndexOfOldClassCode);
        _item.setOldClassCode(_tmpOldClassCode);
        final int _tmpUserAccountType;
        _tmpUserAccountType = _cursor.getInt(_cursorIndexOfUserAccountType);
        _item.setUserAccountType(_tmpUserAccountType);
        final String _tmpFamilyUserId;
        _tmpFamilyUserId = _cursor.getString(_cursorIndexOfFamilyUserId);
        _item.setFamilyUserId(_tmpFamilyUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released whether the mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }
}
