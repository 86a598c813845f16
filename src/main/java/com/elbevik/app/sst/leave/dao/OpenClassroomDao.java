/*
 * Stores and reads OpenClassroom rows in the video_class_open_classroom table through Room's
 * low-level statement helpers. The constructor prepares two reusable statements on the given
 * database. One is an insert-or-replace adapter that maps each entity's seventeen properties to
 * columns in a fixed order. The other is a delete keyed by class code and user id. insertAll and
 * deleteByClass run their writes inside a database transaction, while queryByClass runs a one-off
 * SELECT with the same two keys and copies each cursor row into a new OpenClassroom.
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

/**
 * 班级公开课
 */
public class OpenClassroomDao implements OpenClassroomClassDao {

    /**
     * Database that every statement and query runs against; it also supplies the transaction calls
     * used by the two write methods.
     */
    private final RoomDatabase database;
    /**
     * Prepared insert for OpenClassroom entities, reused by every insertAll call.
     */
    private final EntityInsertionAdapter insertionAdapter;
    /**
     * Shared DELETE statement; it must be acquired before binding and released afterwards so the
     * cached statement can be handed out again.
     */
    private final SharedSQLiteStatement deletionAdapter;

    public OpenClassroomDao(RoomDatabase database) {
        this.database = database;
        // Binds entity properties by position; index n here must match the nth column listed in
        // createQuery, so adding a column means changing both places together.
        this.insertionAdapter = new EntityInsertionAdapter<OpenClassroom>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that clashes with an existing row on a unique constraint
                // overwrite that row instead of failing the insert.
                return "INSERT OR REPLACE INTO `video_class_open_classroom`(`pk_id`,`id`,`school`,`add_userid`,`class_code`,`class_name`,`video_name`,`start_date`,`end_date`,`if_play_voice`,`if_record`,`if_public`,`if_audit`,`is_before`,`create_date`,`next_play_string`,`user_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, OpenClassroom entity) {
                // Nullable object properties are bound as SQL NULL when missing; the Long key is
                // unboxed only when present.
                if (entity.getPk_id() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, entity.getPk_id().longValue());
                }

                if (entity.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getId());
                }

                if (entity.getSchool() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getSchool());
                }

                if (entity.getAddUserId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getAddUserId());
                }

                if (entity.getClassCode() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getClassCode());
                }

                if (entity.getClassName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getClassName());
                }

                if (entity.getVideoName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getVideoName());
                }

                if (entity.getStartDate() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.getStartDate());
                }

                if (entity.getEndDate() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.getEndDate());
                }

                // The five flag-style values come from int getters, so they are always bound as
                // numbers and can never be NULL.
                stmt.bindLong(10, (long) entity.getIfPlayvoice());
                stmt.bindLong(11, (long) entity.getIfRecord());
                stmt.bindLong(12, (long) entity.getIfPublic());
                stmt.bindLong(13, (long) entity.getIfAudit());
                stmt.bindLong(14, (long) entity.getIsbefore());

                if (entity.getCreateDate() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, entity.getCreateDate());
                }

                if (entity.getNextPlayString() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, entity.getNextPlayString());
                }

                if (entity.getUserId() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, entity.getUserId());
                }
            }
        };
        this.deletionAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Both conditions must match; a null argument is bound as NULL, and since
                // comparing with NULL is never true in SQL, such a call deletes nothing.
                return "DELETE FROM video_class_open_classroom WHERE class_code = ? AND user_id = ?";
            }
        };
    }

    @Override
    public void insertAll(List<OpenClassroom> classCodeJsonBeans) {
        // The whole list is written in one transaction: if any row throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row of this
        // call. An empty list commits with no changes.
        database.beginTransaction();

        try {
            // The raw Iterable cast hands the list to the adapter's iterable insert, which binds
            // and executes the prepared statement once per element.
            insertionAdapter.insert((Iterable) classCodeJsonBeans);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteByClass(String classCode, String userId) {
        // The statement is taken before the transaction begins and returned in the finally block
        // after endTransaction, so it is released even when binding or executing throws.
        SupportSQLiteStatement stmt = deletionAdapter.acquire();
        database.beginTransaction();

        try {
            if (classCode == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, classCode);
            }

            if (userId == null) {
                stmt.bindNull(2);
            } else {
                stmt.bindString(2, userId);
            }

            // The count of deleted rows is ignored, so finding no match is not treated as an
            // error.
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deletionAdapter.release(stmt);
        }
    }

    @Override
    public List<OpenClassroom> queryByClass(String classCode, String userId) {
        // Same key pair as the delete; a null class code or user id matches no rows and yields an
        // empty list.
        String _sql = "SELECT * FROM video_class_open_classroom WHERE class_code = ? AND user_id = ?";
        // The 2 is the number of bind arguments the pooled query object must hold.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);

        if (classCode == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, classCode);
        }

        if (userId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, userId);
        }

        // The cursor and the pooled statement are both closed in the finally block, on a normal
        // return and on any exception thrown while reading.
        Cursor _cursor = database.query(_statement);

        try {
            // Column positions are looked up once by name before the loop; getColumnIndexOrThrow
            // throws if the result lacks a column instead of reading a wrong index.
            int _cursorIndexOfPkId = _cursor.getColumnIndexOrThrow("pk_id");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfSchool = _cursor.getColumnIndexOrThrow("school");
            int _cursorIndexOfAddUserId = _cursor.getColumnIndexOrThrow("add_userid");
            int _cursorIndexOfClassCode = _cursor.getColumnIndexOrThrow("class_code");
            int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("class_name");
            int _cursorIndexOfVideoName = _cursor.getColumnIndexOrThrow("video_name");
            int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("start_date");
            int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
            int _cursorIndexOfIfPlayvoice = _cursor.getColumnIndexOrThrow("if_play_voice");
            int _cursorIndexOfIfRecord = _cursor.getColumnIndexOrThrow("if_record");
            int _cursorIndexOfIfPublic = _cursor.getColumnIndexOrThrow("if_public");
            int _cursorIndexOfIfAudit = _cursor.getColumnIndexOrThrow("if_audit");
            int _cursorIndexOfIsbefore = _cursor.getColumnIndexOrThrow("is_before");
            int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
            int _cursorIndexOfNextPlayString = _cursor.getColumnIndexOrThrow("next_play_string");
            int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            // Sized from the row count so the list does not grow while filling; with no rows the
            // method returns an empty list, never null.
            List _result = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                OpenClassroom _item = new OpenClassroom();
                Long _tmpPk_id;

                // getLong would give 0 for a NULL key, so the null check keeps a missing pk_id
                // distinct from a real 0.
                if (_cursor.isNull(_cursorIndexOfPkId)) {
                    _tmpPk_id = null;
                } else {
                    _tmpPk_id = Long.valueOf(_cursor.getLong(_cursorIndexOfPkId));
                }

                _item.setPk_id(_tmpPk_id);
                // getString already returns null for NULL columns, so the text properties need no
                // explicit check.
                _item.setId(_cursor.getString(_cursorIndexOfId));
                _item.setSchool(_cursor.getString(_cursorIndexOfSchool));
                _item.setAddUserId(_cursor.getString(_cursorIndexOfAddUserId));
                _item.setClassCode(_cursor.getString(_cursorIndexOfClassCode));
                _item.setClassName(_cursor.getString(_cursorIndexOfClassName));
                _item.setVideoName(_cursor.getString(_cursorIndexOfVideoName));
                _item.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
                _item.setEndDate(_cursor.getString(_cursorIndexOfEndDate));
                // The int columns are read without a NULL check, unlike pk_id.
                _item.setIfPlayvoice(_cursor.getInt(_cursorIndexOfIfPlayvoice));
                _item.setIfRecord(_cursor.getInt(_cursorIndexOfIfRecord));
                _item.setIfPublic(_cursor.getInt(_cursorIndexOfIfPublic));
                _item.setIfAudit(_cursor.getInt(_cursorIndexOfIfAudit));
                _item.setIsbefore(_cursor.getInt(_cursorIndexOfIsbefore));
                _item.setCreateDate(_cursor.getString(_cursorIndexOfCreateDate));
                _item.setNextPlayString(_cursor.getString(_cursorIndexOfNextPlayString));
                _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
                _result.add(_item);
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
