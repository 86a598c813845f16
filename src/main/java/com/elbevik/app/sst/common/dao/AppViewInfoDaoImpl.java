/*
 * Implements AppViewInfoDao on a RoomDatabase by spelling out the SQL and the mapping between
 * AppViewInfo fields and columns. The constructor builds a reusable insert adapter and a shared
 * delete statement once. insertAll and deleteByUser run these inside a transaction.
 * queryByUserAndView runs a one-off query and maps the first row back into an AppViewInfo. The
 * column order in the insert string must match bind indices 1 to 8.
 */
package com.elbevik.app.sst.common.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.sst.common.model.AppViewInfo;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class AppViewInfoDaoImpl implements AppViewInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AppViewInfo> __insertionAdapterOfVIEWINFO;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUser;

  public AppViewInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVIEWINFO = new EntityInsertionAdapter<AppViewInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of 0 when dbId is 0, so an AppViewInfo whose dbId was
        // never set does not write 0 into db_id.
        return "INSERT OR REPLACE INTO `app_view_info`(`db_id`,`view_id`,`user_id`,`view_name`,`view_order`,`view_icon_url`,`view_show_type`,`view_moudles`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppViewInfo value) {
        // Indices follow the column list above: 1 db_id, 2 view_id, 3 user_id, 4 view_name, 5
        // view_order, 6 view_icon_url, 7 view_show_type, 8 view_moudles. Null strings go through
        // bindNull because bindString rejects null.
        stmt.bindLong(1, value.getDbId());
        stmt.bindLong(2, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        stmt.bindLong(5, value.getOrder());
        if (value.getIconUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIconUrl());
        }
        stmt.bindLong(7, value.getShowType());
        if (value.getMoudles() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMoudles());
        }
      }
    };
    this.__preparedStmtOfDeleteByUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM app_view_info WHERE user_id = ? ";
        return _query;
      }
    };
  }

  @Override
  public long[] insertAll(List<AppViewInfo> appViewInfos) {
    // The whole list goes in one transaction: if any row fails, endTransaction without
    // setTransactionSuccessful rolls all of them back. The returned array holds one row id per
    // item, in list order.
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfVIEWINFO.insertAndReturnIdsArray(appViewInfos);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUser(String userCode) {
    // acquire hands out the shared compiled statement. It is released in finally, after the
    // transaction ends, so the next caller can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUser.acquire();
    __db.beginTransaction();
    try {
      // A null userCode binds NULL, and user_id = NULL is never true in SQL, so nothing is
      // deleted.
      if (userCode == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, userCode);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUser.release(_stmt);
    }
  }

  @Override
  public AppViewInfo queryByUserAndView(String userCode, int viewId) {
    final String _sql = "SELECT * FROM app_view_info WHERE user_id = ? ANd view_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (userCode == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userCode);
    }
    _statement.bindLong(2, viewId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks any of these
      // columns, before any row is read.
      final int _cursorIndexOfDbId = _cursor.getColumnIndexOrThrow("db_id");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("view_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("view_name");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("view_order");
      final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("view_icon_url");
      final int _cursorIndexOfShowType = _cursor.getColumnIndexOrThrow("view_show_type");
      final int _cursorIndexOfMoudles = _cursor.getColumnIndexOrThrow("view_moudles");
      final AppViewInfo _result;
      // Only the first row is mapped; if several rows share the user and view id, the rest are
      // ignored. When there is no row, the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new AppViewInfo();
        final long _tmpDbId;
        _tmpDbId = _cursor.getLong(_cursorIndexOfDbId);
        _result.setDbId(_tmpDbId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _result.setOrder(_tmpOrder);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        _result.setIconUrl(_tmpIconUrl);
        final int _tmpShowType;
        _tmpShowType = _cursor.getInt(_cursorIndexOfShowType);
        _result.setShowType(_tmpShowType);
        final String _tmpMoudles;
        _tmpMoudles = _cursor.getString(_cursorIndexOfMoudles);
        _result.setMoudles(_tmpMoudles);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when the mapping throws, so the cursor is closed and the query object released
      // on every path.
      _cursor.close();
      _statement.release();
    }
  }
}
