/*
 * Implements GradeDao on a RoomDatabase. The constructor builds one insert adapter and one shared
 * update statement, and reads use a one-off query. Writes run in a transaction and release the
 * shared statement in finally. The read returns the grade_json of the first matching row.
 */
package com.elbevik.app.sst.common.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.sst.common.model.Grade;

@SuppressWarnings({"unchecked", "deprecation"})
public class GradeDaoImpl implements GradeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Grade> __insertionAdapterOfGrade;

  private final SharedSQLiteStatement __preparedStmtOfUpdateGradeJson;

  public GradeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGrade = new EntityInsertionAdapter<Grade>(__db) {
      @Override
      public String createQuery() {
        // getId returns a nullable number: when it is null, NULL is bound for _id. The other
        // fields are bound in column order user_id, school_id, grade_json.
        return "INSERT OR REPLACE INTO `school_class`(`_id`,`user_id`,`school_id`,`grade_json`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Grade value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getSchoolId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSchoolId());
        }
        if (value.getGradeJson() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGradeJson());
        }
      }
    };
    this.__preparedStmtOfUpdateGradeJson = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE school_class SET grade_json = ? WHERE user_id = ? AND school_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Grade grade) {
    __db.beginTransaction();
    try {
      // Discards the new row id, unlike the long-returning inserts in the other DAOs.
      __insertionAdapterOfGrade.insert(grade);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Only changes an existing row. If no row matches the user and school, nothing is written and no
  // error is raised, so a Grade must be inserted first to store its JSON. A null userCode or
  // schoolCode matches no row.
  @Override
  public void updateGradeJson(String gradeJson, String userCode, String schoolCode) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGradeJson.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (gradeJson == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, gradeJson);
      }
      _argIndex = 2;
      if (userCode == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userCode);
      }
      _argIndex = 3;
      if (schoolCode == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, schoolCode);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGradeJson.release(_stmt);
    }
  }

  // Binds userId to placeholder 1 and schoolId to placeholder 2 to follow the SQL, the reverse of
  // the Java parameter order. Returns null both when no row matches and when grade_json is NULL.
  @Override
  public String queryGradeJson(String schoolId, String userId) {
    final String _sql = "SELECT grade_json FROM school_class WHERE user_id = ? AND school_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (schoolId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, schoolId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
