/*
 * Implements ClassroomDao on a RoomDatabase, mapping Classroom fields to sencond_classroom columns
 * for inserts and back again for queries. The insertion adapter and both delete statements are
 * built once in the constructor and reused. Each write runs in its own transaction, and pooled
 * statements are released in finally blocks so they go back to the pool even when execution
 * throws. The query binds its parameters, reads the Cursor row by row into new Classroom objects,
 * and closes the cursor before returning.
 */
package com.elbevik.app.sst.module.secondclassroom.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.sst.common.model.Classroom;

import java.util.ArrayList;
import java.util.List;

public class ClassroomDaoImpl implements ClassroomDao {
  /**
   * Shared by every statement here; all transactions and queries go through it.
   */
  private final RoomDatabase database;

  /**
   * Builds and binds the INSERT OR REPLACE statement for each Classroom passed to insertAll.
   */
  private final EntityInsertionAdapter<Classroom> insertionAdapter;

  /**
   * Reusable statement; each call must pair acquire with release.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  private final SharedSQLiteStatement deleteByArticleStatement;

  /**
   * The constructor only sets up the helper objects; the SQL that each createQuery returns is
   * compiled when the statement is first used.
   */
  public ClassroomDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Classroom>(database) {
      @Override
      public String createQuery() {
        // Placeholder n fills the n-th column in this list, and bind below fills them in the same
        // order, so adding or moving a column means changing both together.
        return "INSERT OR REPLACE INTO `sencond_classroom`(`id`,`acticle_id`,`interface_id`,`user_id`,`class_id`,`school_id`,`true_name`,`class_name`,`title`,`zhuti_name`,`update_date`,`user_icon`,`img_urls`,`context`,`view_count`,`good_count`,`comment_count`,`is_zan`,`login_userId`,`login_schoolId`,`selected_classId`,`theme_json`,`post_date`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Classroom entity) {
        // A null object field binds SQL NULL rather than a default; every string field below
        // follows the same rule.
        if (entity.getPk_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, entity.getPk_id());
        }
        if (entity.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getId());
        }
        if (entity.getInterfaceID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getInterfaceID());
        }
        if (entity.getUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getUserId());
        }
        if (entity.getClasscode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getClasscode());
        }
        if (entity.getSchool() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getSchool());
        }
        if (entity.getTrueName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getTrueName());
        }
        if (entity.getClassName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getClassName());
        }
        if (entity.getTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.getTitle());
        }
        if (entity.getZhuTiName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.getZhuTiName());
        }
        if (entity.getUpdateDate() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, entity.getUpdateDate());
        }
        if (entity.getAvater() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.getAvater());
        }
        if (entity.getImgUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.getImgUrl());
        }
        if (entity.getContext() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.getContext());
        }
        // The four counters are primitives, so they are always bound as numbers and never as NULL.
        stmt.bindLong(15, entity.getViewCount());
        stmt.bindLong(16, entity.getGoodCount());
        stmt.bindLong(17, entity.getCommentCount());
        stmt.bindLong(18, entity.getIsZan());
        if (entity.getLoginUserId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, entity.getLoginUserId());
        }
        if (entity.getLoginSchoolId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, entity.getLoginSchoolId());
        }
        if (entity.getSelectedClassId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, entity.getSelectedClassId());
        }
        if (entity.getThemeJson() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, entity.getThemeJson());
        }
        if (entity.getPostDate() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, entity.getPostDate());
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sencond_classroom";
        return _query;
      }
    };
    this.deleteByArticleStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The three placeholders are bound by position in deleteByArticle: article id, login user,
        // then login school.
        final String _query = "DELETE FROM sencond_classroom WHERE acticle_id = ? AND login_userId = ? AND login_schoolId = ?";
        return _query;
      }
    };
  }

  /**
   * All rows go in under one transaction, so if any insert throws, the transaction ends without
   * being marked successful and none of the batch is kept. The returned ids follow input order;
   * three items give a three-element array.
   */
  @Override
  public long[] insertAll(List<Classroom> classroom) {
    database.beginTransaction();
    try {
      // Each item is bound and executed through the insertion adapter's single INSERT OR REPLACE
      // statement.
      long[] _result = insertionAdapter.insertAndReturnIdsArray(classroom);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    // The statement is acquired before the transaction starts and released after the transaction
    // ends, even when the delete fails.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      // Returns the number of rows deleted, which is 0 for an empty table.
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public void deleteByArticle(String classroomId, String loginUserId, String loginSchoolId) {
    final SupportSQLiteStatement _stmt = deleteByArticleStatement.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      // A null argument binds NULL, and because NULL = NULL is never true in SQL, a null in any of
      // the three arguments deletes nothing.
      if (classroomId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, classroomId);
      }
      _argIndex = 2;
      if (loginUserId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, loginUserId);
      }
      _argIndex = 3;
      if (loginSchoolId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, loginSchoolId);
      }
      // The affected-row count is discarded, so the caller cannot tell whether any row matched.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByArticleStatement.release(_stmt);
    }
  }

  @Override
  public List<Classroom> queryByUser(String loginUserId, String loginSchoolId, String classId) {
    // This text matches the @Query on ClassroomDao; its parameters are, in order, login user,
    // login school and selected class.
    final String _sql = "SELECT * FROM sencond_classroom WHERE login_userId = ? AND login_schoolId = ? AND selected_classId = ?";
    // Takes a pooled query object sized for the three placeholders; the finally block below
    // releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // As in deleteByArticle, a null argument binds NULL and so matches no row, which gives an
    // empty list.
    if (loginUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loginUserId);
    }
    _argIndex = 2;
    if (loginSchoolId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loginSchoolId);
    }
    _argIndex = 3;
    if (classId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, classId);
    }
    final Cursor _cursor = database.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfPkId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("acticle_id");
      final int _cursorIndexOfInterfaceID = _cursor.getColumnIndexOrThrow("interface_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfClasscode = _cursor.getColumnIndexOrThrow("class_id");
      final int _cursorIndexOfSchool = _cursor.getColumnIndexOrThrow("school_id");
      final int _cursorIndexOfTrueName = _cursor.getColumnIndexOrThrow("true_name");
      final int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("class_name");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfZhuTiName = _cursor.getColumnIndexOrThrow("zhuti_name");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfAvater = _cursor.getColumnIndexOrThrow("user_icon");
      final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("img_urls");
      final int _cursorIndexOfContext = _cursor.getColumnIndexOrThrow("context");
      final int _cursorIndexOfViewCount = _cursor.getColumnIndexOrThrow("view_count");
      final int _cursorIndexOfGoodCount = _cursor.getColumnIndexOrThrow("good_count");
      final int _cursorIndexOfCommentCount = _cursor.getColumnIndexOrThrow("comment_count");
      final int _cursorIndexOfIsZan = _cursor.getColumnIndexOrThrow("is_zan");
      final int _cursorIndexOfLoginUserId = _cursor.getColumnIndexOrThrow("login_userId");
      final int _cursorIndexOfLoginSchoolId = _cursor.getColumnIndexOrThrow("login_schoolId");
      final int _cursorIndexOfSelectedClassId = _cursor.getColumnIndexOrThrow("selected_classId");
      final int _cursorIndexOfThemeJson = _cursor.getColumnIndexOrThrow("theme_json");
      final int _cursorIndexOfPostDate = _cursor.getColumnIndexOrThrow("post_date");
      // Sized to the row count up front; an empty result returns an empty list, never null.
      final List<Classroom> _result = new ArrayList<Classroom>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Classroom _item;
        // Each row becomes a fresh Classroom whose fields are filled through its setters.
        _item = new Classroom();
        final Long _tmpPk_id;
        // The Long id is checked with isNull, so a NULL column stays null instead of becoming a
        // number.
        if (_cursor.isNull(_cursorIndexOfPkId)) {
          _tmpPk_id = null;
        } else {
          _tmpPk_id = _cursor.getLong(_cursorIndexOfPkId);
        }
        _item.setPk_id(_tmpPk_id);
        final String _tmpId;
        // Unlike the id, string columns are passed straight from getString with no null check.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpInterfaceID;
        _tmpInterfaceID = _cursor.getString(_cursorIndexOfInterfaceID);
        _item.setInterfaceID(_tmpInterfaceID);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpClasscode;
        _tmpClasscode = _cursor.getString(_cursorIndexOfClasscode);
        _item.setClasscode(_tmpClasscode);
        final String _tmpSchool;
        _tmpSchool = _cursor.getString(_cursorIndexOfSchool);
        _item.setSchool(_tmpSchool);
        final String _tmpTrueName;
        _tmpTrueName = _cursor.getString(_cursorIndexOfTrueName);
        _item.setTrueName(_tmpTrueName);
        final String _tmpClassName;
        _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        _item.setClassName(_tmpClassName);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpZhuTiName;
        _tmpZhuTiName = _cursor.getString(_cursorIndexOfZhuTiName);
        _item.setZhuTiName(_tmpZhuTiName);
        final String _tmpUpdateDate;
        _tmpUpdateDate = _cursor.getString(_cursorIndexOfUpdateDate);
        _item.setUpdateDate(_tmpUpdateDate);
        final String _tmpAvater;
        _tmpAvater = _cursor.getString(_cursorIndexOfAvater);
        _item.setAvater(_tmpAvater);
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpContext;
        _tmpContext = _cursor.getString(_cursorIndexOfContext);
        _item.setContext(_tmpContext);
        final int _tmpViewCount;
        // The counters are read with getInt without the isNull check used for the id.
        _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount);
        _item.setViewCount(_tmpViewCount);
        final int _tmpGoodCount;
        _tmpGoodCount = _cursor.getInt(_cursorIndexOfGoodCount);
        _item.setGoodCount(_tmpGoodCount);
        final int _tmpCommentCount;
        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
        _item.setCommentCount(_tmpCommentCount);
        final int _tmpIsZan;
        _tmpIsZan = _cursor.getInt(_cursorIndexOfIsZan);
        _item.setIsZan(_tmpIsZan);
        final String _tmpLoginUserId;
        _tmpLoginUserId = _cursor.getString(_cursorIndexOfLoginUserId);
        _item.setLoginUserId(_tmpLoginUserId);
        final String _tmpLoginSchoolId;
        _tmpLoginSchoolId = _cursor.getString(_cursorIndexOfLoginSchoolId);
        _item.setLoginSchoolId(_tmpLoginSchoolId);
        final String _tmpSelectedClassId;
        _tmpSelectedClassId = _cursor.getString(_cursorIndexOfSelectedClassId);
        _item.setSelectedClassId(_tmpSelectedClassId);
        final String _tmpThemeJson;
        _tmpThemeJson = _cursor.getString(_cursorIndexOfThemeJson);
        _item.setThemeJson(_tmpThemeJson);
        final String _tmpPostDate;
        _tmpPostDate = _cursor.getString(_cursorIndexOfPostDate);
        _item.setPostDate(_tmpPostDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object returned to the pool whether reading succeeds or
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
