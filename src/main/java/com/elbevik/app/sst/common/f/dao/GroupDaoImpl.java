/*
 * Stores, changes, deletes and reads rows of the group_info table, mapping each row to and from a
 * GroupInfo object whose sixteen fields match its sixteen columns. The constructor compiles one
 * insert adapter and five single-row update or delete statements against the shared database.
 * Later calls borrow those statements through acquire and release. Every write runs inside a
 * beginTransaction/endTransaction pair, so a write that throws is rolled back. Reads build a
 * pooled query per call, bind the user code and other filters, copy cursor rows into GroupInfo
 * objects, and always close the cursor and release the query.
 */
package com.elbevik.app.sst.common.f.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.sst.common.upload.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method binds its arguments by placeholder position, so the order of the ? marks in each SQL
 * string must match the bind calls beneath it.
 */
public class GroupDaoImpl implements GroupDao {
  /**
   * Database shared by every statement and query here; it also owns the transactions that each
   * write opens and closes.
   */
  private final RoomDatabase __db;
  /**
   * Writes a whole GroupInfo as one row; built once in the constructor and reused for every
   * insertGroup call.
   */
  private final EntityInsertionAdapter<GroupInfo> __insertionAdapterOfGroupInfo;
  /**
   * The five SharedSQLiteStatement fields each hold one fixed UPDATE or DELETE. Each one is
   * compiled on first acquire and reused afterwards, so callers must pair every acquire with a
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetState;
  private final SharedSQLiteStatement __preparedStmtOfSetCompressed;
  private final SharedSQLiteStatement __preparedStmtOfSetCover;
  private final SharedSQLiteStatement __preparedStmtOfSetCoverAndCompressed;
  private final SharedSQLiteStatement __preparedStmtOfDeleteGroup;

  /**
   * Creates the adapter and statements without touching the database; the SQL is only compiled
   * when a statement is first used.
   */
  public GroupDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a row that clashes with an existing one on a primary key or unique
    // constraint makes SQLite delete the old row and insert this one, rather than failing.
    this.__insertionAdapterOfGroupInfo = new EntityInsertionAdapter<GroupInfo>(__db) {
      @Override
      public String createQuery() {
        // The sixteen columns listed here are bound as placeholders 1 to 16 in the same order by
        // bind below. Adding or moving a column means changing both places together. The desx
        // column carries the desc property.
        return "INSERT OR REPLACE INTO `group_info`(`db_id`,`group_id`,`name`,`desx`,`create_date`,`update_date`,`cover`,`cover_type`,`state`,`target`,`user_code`,`compressed`,`dest`,`category`,`extra`,`priority`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one GroupInfo into the insert's placeholders. Object-typed fields are checked for
      // null and bound as SQL NULL, because binding a null string directly is not allowed. The int
      // fields are always bound as numbers.
      @Override
      public void bind(SupportSQLiteStatement stmt, GroupInfo value) {
        // A null dbId binds NULL to db_id, leaving SQLite to fill or reject that column according
        // to the table definition.
        if (value.getDbId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getDbId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDesc());
        }
        if (value.getCreateDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreateDate());
        }
        if (value.getUpdateDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUpdateDate());
        }
        if (value.getCover() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCover());
        }
        // Primitive int fields cannot be null, so they skip the null check; an unset one is stored
        // as 0.
        stmt.bindLong(8, value.getCoverType());
        stmt.bindLong(9, value.getState());
        stmt.bindLong(10, value.getTarget());
        if (value.getUserCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUserCode());
        }
        stmt.bindLong(12, value.getCompressed());
        stmt.bindLong(13, value.getDest());
        stmt.bindLong(14, value.getCategory());
        if (value.getExtra() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getExtra());
        }
        // Priority is placeholder 16, the last one; the count here must equal the sixteen ? marks
        // in createQuery.
        stmt.bindLong(16, value.getPriority());
      }
    };
    this.__preparedStmtOfSetState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE group_info SET state = ? WHERE db_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetCompressed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE group_info SET compressed = ? WHERE db_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetCover = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE group_info SET cover = ? WHERE db_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetCoverAndCompressed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE group_info SET cover = ?, compressed = ? WHERE db_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM group_info WHERE db_id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns the SQLite row id of the new row, or of the replacing row when a conflict caused a
   * replace.
   */
  @Override
  public long insertGroup(GroupInfo group) {
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction in the
    // finally block rolls the insert back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfGroupInfo.insertAndReturnId(group);
      // Marks the work to be committed; the commit itself happens in endTransaction. The result is
      // returned only after this point.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets the state of the single row with this db_id. An unknown dbId matches no row and changes
   * nothing, with no error, because the count from executeUpdateDelete is discarded.
   */
  @Override
  public void updateGroupState(long dbId, int state) {
    // The statement is taken before the transaction opens and handed back only after the
    // transaction ends, so it is returned even if binding or executing throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetState.acquire();
    __db.beginTransaction();
    try {
      // Placeholder 1 is the new state and placeholder 2 is the row id, matching "SET state = ?
      // WHERE db_id = ?".
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, state);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, dbId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing returns the statement for reuse. Skipping it would stop later calls from reusing
      // the compiled statement.
      __preparedStmtOfSetState.release(_stmt);
    }
  }

  /**
   * Works like updateGroupState but writes the compressed column: compressed binds to placeholder
   * 1 and dbId to placeholder 2.
   */
  @Override
  public void updateCompressed(long dbId, int compressed) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetCompressed.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, compressed);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, dbId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetCompressed.release(_stmt);
    }
  }

  /**
   * Writes a new cover value to one row. A null coverPath clears the column to NULL instead of
   * throwing.
   */
  @Override
  public void updateCover(long dbId, String coverPath) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetCover.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Binding a null String directly is rejected, so null is routed to bindNull.
      if (coverPath == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, coverPath);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, dbId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetCover.release(_stmt);
    }
  }

  /**
   * Updates cover and compressed together in one statement and one transaction, so a reader never
   * sees only one of the two changed. For example, (7, "a.jpg", 1) binds "a.jpg" to placeholder 1,
   * 1 to placeholder 2 and 7 to placeholder 3.
   */
  @Override
  public void updateCoverAndCompressed(long dbId, String coverPath, int compressed) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetCoverAndCompressed.acquire();
    __db.beginTransaction();
    try {
      // The bind order follows the SQL text: cover, then compressed, then the db_id filter.
      int _argIndex = 1;
      if (coverPath == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, coverPath);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, compressed);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, dbId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Same release-after-endTransaction order as the other writers, so the statement comes back
      // even if execution fails.
      __preparedStmtOfSetCoverAndCompressed.release(_stmt);
    }
  }

  /**
   * Removes the row with this db_id, or does nothing if no row has that db_id.
   */
  @Override
  public void deleteGroup(long dbId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroup.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, dbId);
      // executeUpdateDelete is used for the DELETE as well, since it runs any statement that
      // changes rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGroup.release(_stmt);
    }
  }

  /**
   * Returns every row whose user_code and state both equal the arguments, in no set order, since
   * the SQL has no ORDER BY. With no match the list is empty, never null.
   */
  @Override
  public List<GroupInfo> findGroupsByUserAndState(String userCode, int state) {
    // A null userCode binds NULL, and in SQL the test user_code = NULL is never true, so that call
    // returns an empty list.
    final String _sql = "SELECT * FROM group_info WHERE user_code = ? AND state = ?";
    // Takes a pooled query object sized for two arguments. It is given back by release in the
    // finally block once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userCode);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, state);
    // The query runs straight on the database outside any transaction, so the result reflects
    // whatever was committed at that moment.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are found once by name before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the table lacks a column, so renaming a column breaks this
      // read at once.
      final int _cursorIndexOfDbId = _cursor.getColumnIndexOrThrow("db_id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // The desx column is read into the desc property, matching the mapping used by the insert.
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desx");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("cover");
      final int _cursorIndexOfCoverType = _cursor.getColumnIndexOrThrow("cover_type");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfTarget = _cursor.getColumnIndexOrThrow("target");
      final int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("user_code");
      final int _cursorIndexOfCompressed = _cursor.getColumnIndexOrThrow("compressed");
      final int _cursorIndexOfDest = _cursor.getColumnIndexOrThrow("dest");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      // The list starts with room for exactly the number of rows in the cursor, so it never has to
      // grow.
      final List<GroupInfo> _result = new ArrayList<GroupInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupInfo _item;
        final Long _tmpDbId;
        // db_id is checked with isNull so a NULL stays null in the Long field. The int columns
        // below have no such check, so a NULL in any of them is read as 0.
        if (_cursor.isNull(_cursorIndexOfDbId)) {
          _tmpDbId = null;
        } else {
          _tmpDbId = _cursor.getLong(_cursorIndexOfDbId);
        }
        String _tmpGroupId;
        // getString returns null for a NULL column, so the text fields need no separate null
        // check.
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        String _tmpUpdateDate;
        _tmpUpdateDate = _cursor.getString(_cursorIndexOfUpdateDate);
        String _tmpCover;
        _tmpCover = _cursor.getString(_cursorIndexOfCover);
        int _tmpCoverType;
        _tmpCoverType = _cursor.getInt(_cursorIndexOfCoverType);
        int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        int _tmpTarget;
        _tmpTarget = _cursor.getInt(_cursorIndexOfTarget);
        String _tmpUserCode;
        _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
        int _tmpCompressed;
        _tmpCompressed = _cursor.getInt(_cursorIndexOfCompressed);
        int _tmpDest;
        _tmpDest = _cursor.getInt(_cursorIndexOfDest);
        int _tmpCategory;
        _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        // Each row gets a fresh GroupInfo filled through its setters. The returned objects share
        // no state with the cursor, which is closed before the caller uses them.
        _item = new GroupInfo();
        _item.setDbId(_tmpDbId);
        _item.setGroupId(_tmpGroupId);
        _item.setName(_tmpName);
        _item.setDesc(_tmpDesc);
        _item.setCreateDate(_tmpCreateDate);
        _item.setUpdateDate(_tmpUpdateDate);
        _item.setCover(_tmpCover);
        _item.setCoverType(_tmpCoverType);
        _item.setState(_tmpState);
        _item.setTarget(_tmpTarget);
        _item.setUserCode(_tmpUserCode);
        _item.setCompressed(_tmpCompressed);
        _item.setDest(_tmpDest);
        _item.setCategory(_tmpCategory);
        _item.setExtra(_tmpExtra);
        _item.setPriority(_tmpPriority);
        _result.add(_item);
      }
      // Returning inside try still runs the finally block, so the cursor is closed and the query
      // released before the caller gets the list.
      return _result;
    } finally {
      // The cursor is closed before the query is released, so the query is given back only after
      // its cursor is done.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Like findGroupsByUserAndState, but instead of matching one state it keeps every row whose
   * state is not 5, for the given user.
   */
  @Override
  public List<GroupInfo> findGroupsByUser(String userCode) {
    // The number 5 is fixed in the SQL rather than bound, so changing the excluded state means
    // changing this string. The same literal appears in findGroup and countActiveGroups.
    final String _sql = "SELECT * FROM group_info WHERE user_code = ? AND state != 5";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userCode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfDbId = _cursor.getColumnIndexOrThrow("db_id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desx");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("cover");
      final int _cursorIndexOfCoverType = _cursor.getColumnIndexOrThrow("cover_type");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfTarget = _cursor.getColumnIndexOrThrow("target");
      final int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("user_code");
      final int _cursorIndexOfCompressed = _cursor.getColumnIndexOrThrow("compressed");
      final int _cursorIndexOfDest = _cursor.getColumnIndexOrThrow("dest");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      final List<GroupInfo> _result = new ArrayList<GroupInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupInfo _item;
        final Long _tmpDbId;
        if (_cursor.isNull(_cursorIndexOfDbId)) {
          _tmpDbId = null;
        } else {
          _tmpDbId = _cursor.getLong(_cursorIndexOfDbId);
        }
        String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        String _tmpUpdateDate;
        _tmpUpdateDate = _cursor.getString(_cursorIndexOfUpdateDate);
        String _tmpCover;
        _tmpCover = _cursor.getString(_cursorIndexOfCover);
        int _tmpCoverType;
        _tmpCoverType = _cursor.getInt(_cursorIndexOfCoverType);
        int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        int _tmpTarget;
        _tmpTarget = _cursor.getInt(_cursorIndexOfTarget);
        String _tmpUserCode;
        _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
        int _tmpCompressed;
        _tmpCompressed = _cursor.getInt(_cursorIndexOfCompressed);
        int _tmpDest;
        _tmpDest = _cursor.getInt(_cursorIndexOfDest);
        int _tmpCategory;
        _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        _item = new GroupInfo();
        _item.setDbId(_tmpDbId);
        _item.setGroupId(_tmpGroupId);
        _item.setName(_tmpName);
        _item.setDesc(_tmpDesc);
        _item.setCreateDate(_tmpCreateDate);
        _item.setUpdateDate(_tmpUpdateDate);
        _item.setCover(_tmpCover);
        _item.setCoverType(_tmpCoverType);
        _item.setState(_tmpState);
        _item.setTarget(_tmpTarget);
        _item.setUserCode(_tmpUserCode);
        _item.setCompressed(_tmpCompressed);
        _item.setDest(_tmpDest);
        _item.setCategory(_tmpCategory);
        _item.setExtra(_tmpExtra);
        _item.setPriority(_tmpPriority);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row that matches, or null if none does. With several matches, which one
   * comes first is not fixed, because the SQL has no ORDER BY.
   */
  @Override
  public GroupInfo findGroup(String userCode, String groupId) {
    // group_id is compared with LIKE, so groupId acts as a pattern: % matches any run of
    // characters and _ matches any single character. SQLite's default LIKE also ignores case for
    // ASCII letters, so "ab" matches "AB".
    final String _sql = "SELECT * FROM group_info WHERE user_code = ? AND state != 5 AND group_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userCode);
    }
    _argIndex = 2;
    // A null groupId binds NULL, and group_id LIKE NULL is never true, so the method returns null.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfDbId = _cursor.getColumnIndexOrThrow("db_id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desx");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("cover");
      final int _cursorIndexOfCoverType = _cursor.getColumnIndexOrThrow("cover_type");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfTarget = _cursor.getColumnIndexOrThrow("target");
      final int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("user_code");
      final int _cursorIndexOfCompressed = _cursor.getColumnIndexOrThrow("compressed");
      final int _cursorIndexOfDest = _cursor.getColumnIndexOrThrow("dest");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      final GroupInfo _result;
      // moveToFirst is false on an empty cursor, which leads to the null result. Any rows after
      // the first are ignored.
      if(_cursor.moveToFirst()) {
        final Long _tmpDbId;
        if (_cursor.isNull(_cursorIndexOfDbId)) {
          _tmpDbId = null;
        } else {
          _tmpDbId = _cursor.getLong(_cursorIndexOfDbId);
        }
        String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        String _tmpUpdateDate;
        _tmpUpdateDate = _cursor.getString(_cursorIndexOfUpdateDate);
        String _tmpCover;
        _tmpCover = _cursor.getString(_cursorIndexOfCover);
        int _tmpCoverType;
        _tmpCoverType = _cursor.getInt(_cursorIndexOfCoverType);
        int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        int _tmpTarget;
        _tmpTarget = _cursor.getInt(_cursorIndexOfTarget);
        String _tmpUserCode;
        _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
        int _tmpCompressed;
        _tmpCompressed = _cursor.getInt(_cursorIndexOfCompressed);
        int _tmpDest;
        _tmpDest = _cursor.getInt(_cursorIndexOfDest);
        int _tmpCategory;
        _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        _result = new GroupInfo();
        _result.setDbId(_tmpDbId);
        _result.setGroupId(_tmpGroupId);
        _result.setName(_tmpName);
        _result.setDesc(_tmpDesc);
        _result.setCreateDate(_tmpCreateDate);
        _result.setUpdateDate(_tmpUpdateDate);
        _result.setCover(_tmpCover);
        _result.setCoverType(_tmpCoverType);
        _result.setState(_tmpState);
        _result.setTarget(_tmpTarget);
        _result.setUserCode(_tmpUserCode);
        _result.setCompressed(_tmpCompressed);
        _result.setDest(_tmpDest);
        _result.setCategory(_tmpCategory);
        _result.setExtra(_tmpExtra);
        _result.setPriority(_tmpPriority);
      } else {
        // No matching row gives null rather than an empty GroupInfo, so callers must check for
        // null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts the user's rows whose state is not 5, using the same filter as findGroupsByUser without
   * loading the rows.
   */
  @Override
  public long countActiveGroups(String userCode) {
    // count(*) with no GROUP BY always returns exactly one row, so the answer is at column 0 of
    // the first row.
    final String _sql = "SELECT count(*) FROM group_info WHERE user_code = ? AND state != 5";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userCode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // The fallback to 0 applies only if the cursor has no row; with count(*) that case does not
      // arise.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts rows matching both the id and the user, for example to check that a row with this dbId
   * belongs to this user. A result of 0 means no such row.
   */
  @Override
  public int countGroup(long dbId, String userCode) {
    // Placeholder 1 is db_id and placeholder 2 is user_code; as in the other queries, a null
    // userCode makes the count 0.
    final String _sql = "SELECT count(*) FROM group_info WHERE db_id = ? AND user_code = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dbId);
    _argIndex = 2;
    if (userCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userCode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // The count is read as an int here, unlike countActiveGroups, which reads a long.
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
