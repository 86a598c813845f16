/*
 * Implements SingleClassPersonalDao directly on Room's support classes, mapping
 * SingleClassPersonal to the thirteen columns of single_class_personal. The constructor builds one
 * insert adapter, and insertAll runs it over a list inside a transaction. getByLoginUserId binds
 * the user id into a pooled query and copies each matching row into a new object. The INSERT
 * column list, bind indexes 1 to 13 and the cursor column names must stay in step. isSelect is the
 * only field that is not bound as text.
 */
package com.elbevik.app.sst.trends.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.elbevik.app.sst.common.model.SingleClassPersonal;

import java.util.ArrayList;
import java.util.List;

public class SingleClassPersonalDaoImpl implements SingleClassPersonalDao {
  /**
   * Database that both methods use for transactions and queries.
   */
  private final RoomDatabase __db;
  /**
   * Built once in the constructor and reused by every insertAll call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSingleClassPersonal;

  public SingleClassPersonalDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSingleClassPersonal = new EntityInsertionAdapter<SingleClassPersonal>(__db) {
      @Override
      public String createQuery() {
        // Placeholder n receives the n-th column named here, so login_user_id, listed last, takes
        // index 13.
        return "INSERT OR REPLACE INTO `single_class_personal`(`user_code`,`class_name`,`true_name`,`avatar`,`mail_number`,`jz_tel`,`grow_state`,`comment_state`,`is_bind_token`,`class_code`,`school`,`is_select`,`login_user_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SingleClassPersonal value) {
        // Each String getter is checked first, so a null field becomes SQL NULL instead of
        // reaching bindString.
        if (value.getUserCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserCode());
        }
        if (value.getClassName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getClassName());
        }
        if (value.getTrueName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTrueName());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAvatar());
        }
        if (value.getMailNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMailNumber());
        }
        if (value.getJzTel() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getJzTel());
        }
        if (value.getGrowState() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGrowState());
        }
        if (value.getCommmentState() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCommmentState());
        }
        if (value.getIsBindToken() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIsBindToken());
        }
        if (value.getClassCode() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getClassCode());
        }
        if (value.getSchool() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSchool());
        }
        final int _tmp;
        // The boolean is stored as an integer: true binds 1 and false binds 0.
        _tmp = value.isSelect() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        if (value.getLoginUserId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLoginUserId());
        }
      }
    };
  }

  @Override
  public void insertAll(List<SingleClassPersonal> singleClassPersonalList) {
    // All rows go in under one transaction. A failure on any row skips setTransactionSuccessful,
    // and endTransaction rolls the whole batch back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSingleClassPersonal.insert((Iterable<? extends SingleClassPersonal>)singleClassPersonalList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SingleClassPersonal> getByLoginUserId(String loginUserId) {
    final String _sql = "SELECT * FROM single_class_personal WHERE login_user_id = ?";
    // One argument slot, matching the single ? in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL. Because login_user_id = NULL is never true in SQL, that call
    // returns an empty list rather than the rows whose id is null.
    if (loginUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loginUserId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the loop. A missing column makes
      // getColumnIndexOrThrow throw IllegalArgumentException.
      final int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("user_code");
      final int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("class_name");
      final int _cursorIndexOfTrueName = _cursor.getColumnIndexOrThrow("true_name");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfMailNumber = _cursor.getColumnIndexOrThrow("mail_number");
      final int _cursorIndexOfJzTel = _cursor.getColumnIndexOrThrow("jz_tel");
      final int _cursorIndexOfGrowState = _cursor.getColumnIndexOrThrow("grow_state");
      final int _cursorIndexOfCommmentState = _cursor.getColumnIndexOrThrow("comment_state");
      final int _cursorIndexOfIsBindToken = _cursor.getColumnIndexOrThrow("is_bind_token");
      final int _cursorIndexOfClassCode = _cursor.getColumnIndexOrThrow("class_code");
      final int _cursorIndexOfSchool = _cursor.getColumnIndexOrThrow("school");
      final int _cursorIndexOfIsSelect = _cursor.getColumnIndexOrThrow("is_select");
      final int _cursorIndexOfLoginUserId = _cursor.getColumnIndexOrThrow("login_user_id");
      // Presized to the row count. When no rows match, the result is an empty list, never null.
      final List<SingleClassPersonal> _result = new ArrayList<SingleClassPersonal>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SingleClassPersonal _item;
        _item = new SingleClassPersonal();
        final String _tmpUserCode;
        _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
        _item.setUserCode(_tmpUserCode);
        final String _tmpClassName;
        _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        _item.setClassName(_tmpClassName);
        final String _tmpTrueName;
        _tmpTrueName = _cursor.getString(_cursorIndexOfTrueName);
        _item.setTrueName(_tmpTrueName);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.setAvatar(_tmpAvatar);
        final String _tmpMailNumber;
        _tmpMailNumber = _cursor.getString(_cursorIndexOfMailNumber);
        _item.setMailNumber(_tmpMailNumber);
        final String _tmpJzTel;
        _tmpJzTel = _cursor.getString(_cursorIndexOfJzTel);
        _item.setJzTel(_tmpJzTel);
        final String _tmpGrowState;
        _tmpGrowState = _cursor.getString(_cursorIndexOfGrowState);
        _item.setGrowState(_tmpGrowState);
        final String _tmpCommmentState;
        _tmpCommmentState = _cursor.getString(_cursorIndexOfCommmentState);
        _item.setCommmentState(_tmpCommmentState);
        final String _tmpIsBindToken;
        _tmpIsBindToken = _cursor.getString(_cursorIndexOfIsBindToken);
        _item.setIsBindToken(_tmpIsBindToken);
        final String _tmpClassCode;
        _tmpClassCode = _cursor.getString(_cursorIndexOfClassCode);
        _item.setClassCode(_tmpClassCode);
        final String _tmpSchool;
        _tmpSchool = _cursor.getString(_cursorIndexOfSchool);
        _item.setSchool(_tmpSchool);
        final boolean _tmpIsSelect;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelect);
        // Any non-zero stored value reads as true: 1 gives true and 0 gives false, matching the
        // 1/0 written on insert.
        _tmpIsSelect = _tmp != 0;
        _item.setSelect(_tmpIsSelect);
        final String _tmpLoginUserId;
        _tmpLoginUserId = _cursor.getString(_cursorIndexOfLoginUserId);
        _item.setLoginUserId(_tmpLoginUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released on both the normal and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }
}
