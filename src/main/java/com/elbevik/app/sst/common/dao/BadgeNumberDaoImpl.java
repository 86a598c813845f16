/*
 * Implements BadgeNumberDao on a RoomDatabase. The constructor prepares one insert adapter and two
 * shared statements, one for the count increment and one for the delete by type. Writes run inside
 * a transaction and release their shared statement in finally. The two reads build a one-off
 * query, read column 0 of the first row, and fall back to 0 when no row comes back. Parameter
 * indices follow the placeholder order in each SQL string, which is not always the Java parameter
 * order.
 */
package com.elbevik.app.sst.common.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.sst.common.model.BadgeNumber;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class BadgeNumberDaoImpl implements BadgeNumberDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BadgeNumber> __insertionAdapterOfBADGENUMBER;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCount;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByType;

  public BadgeNumberDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBADGENUMBER = new EntityInsertionAdapter<BadgeNumber>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `badge_number`(`type`,`count`,`display_mode`,`module`,`user_code`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BadgeNumber value) {
        // Bind indices 1 to 5 match the column list type, count, display_mode, module, user_code.
        stmt.bindLong(1, value.getType());
        stmt.bindLong(2, value.getCount());
        stmt.bindLong(3, value.getDisplayMode());
        stmt.bindLong(4, value.getModule());
        if (value.getUserCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserCode());
        }
      }
    };
    this.__preparedStmtOfUpdateCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE badge_number SET count=(? + count) WHERE type=? AND user_code=? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM badge_number WHERE type=? ";
        return _query;
      }
    };
  }

  @Override
  public long[] insertAll(List<BadgeNumber> badgeNumbers) {
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfBADGENUMBER.insertAndReturnIdsArray(badgeNumbers);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the row id of the inserted or replacing row.
  @Override
  public long insert(BadgeNumber badgeNumber) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfBADGENUMBER.insertAndReturnId(badgeNumber);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // addCount is bound first because it fills the SET placeholder. Example: for a row with type 3,
  // user u1 and count 5, updateCount(3, "u1", 2) leaves count 7 and returns 1. With no such row it
  // returns 0 and inserts nothing. A negative addCount lowers the count, and nothing stops it at
  // 0.
  @Override
  public int updateCount(long type, String userCode, long addCount) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCount.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, addCount);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, type);
      _argIndex = 3;
      if (userCode == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userCode);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCount.release(_stmt);
    }
  }

  // Deletes rows of that type for every user_code, since the statement has no user condition.
  @Override
  public void deleteByType(int type) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByType.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, type);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByType.release(_stmt);
    }
  }

  // Binds in SQL order: displayMode, userCode, typeMin, typeMax. TOTAL gives 0.0 rather than NULL
  // when nothing matches, and getInt truncates its floating result. For example, counts 2 and 3 in
  // range sum to 5.0, and the method returns 5. A null userCode matches no rows and returns 0.
  @Override
  public int sumCount(long typeMin, long typeMax, int displayMode, String userCode) {
    final String _sql = "SELECT TOTAL(count) as totalCount FROM badge_number WHERE display_mode=? AND user_code=? AND type>=? AND type<=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, displayMode);
    _argIndex = 2;
    if (userCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userCode);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, typeMin);
    _argIndex = 4;
    _statement.bindLong(_argIndex, typeMax);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns 0 both when the stored count is 0 and when no row exists, so the result alone cannot
  // tell these apart.
  @Override
  public int getCount(long type, String userCode) {
    final String _sql = "SELECT count FROM badge_number WHERE user_code=? AND type=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userCode);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
