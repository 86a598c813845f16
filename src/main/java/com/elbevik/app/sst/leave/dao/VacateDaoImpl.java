/*
 * Implements VacateDao directly with Room's runtime classes. An insertion adapter binds the 25
 * string fields of each Leave into an INSERT OR REPLACE. A shared prepared statement deletes by
 * user_code. findByUserCode builds a pooled query on each call and maps cursor rows back into new
 * Leave objects. Both writes run inside a transaction on the given RoomDatabase, but the read does
 * not open one. The insert column list, the bind indexes and the column names read from the cursor
 * must stay in step with the vacate table and with Leave's accessors.
 */
package com.elbevik.app.sst.leave.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.sst.leave.model.Leave;

import java.util.ArrayList;
import java.util.List;

public class VacateDaoImpl implements VacateDao {
    /**
     * Database that every statement, transaction and query in this class runs against.
     */
    private final RoomDatabase __db;

    /**
     * Created once in the constructor and reused by every insertAll call.
     */
    private final EntityInsertionAdapter<Leave> __insertionAdapterOfVacate;

    /**
     * Shared holder for the delete statement; each use must acquire it and release it again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByUserCode;

    public VacateDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfVacate = new EntityInsertionAdapter<Leave>(database) {
            @Override
            public String createQuery() {
                // 25 columns and 25 placeholders; placeholder n receives the value bound at index
                // n below. OR REPLACE makes SQLite delete and reinsert a row that would break a
                // uniqueness constraint, so inserting a repeated key overwrites the row instead of
                // throwing.
                return "INSERT OR REPLACE INTO `vacate`(`_id`,`school`,`user_id`,`true_name`,`avatar`,`class_code`,`class_name`,`teacher_code`,`teacher_name`,`reason`,`card1`,`card2`,`card3`,`card4`,`if_have_lunch`,`is_audit`,`qj_source`,`lv_start_date`,`lv_start_date_string`,`lv_end_date`,`lv_end_date_string`,`create_date`,`create_date_string`,`leave_day`,`user_code`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Leave value) {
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
                if (value.getTruename() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTruename());
                }
                if (value.getAvatar() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getAvatar());
                }
                if (value.getClasssCode() == null) {
                    stmt.bindNull(6);
                } else {
                    // getClasssCode feeds class_code at index 6; accessor names here must match
                    // Leave exactly as spelled.
                    stmt.bindString(6, value.getClasssCode());
                }
                if (value.getClassName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getClassName());
                }
                if (value.getTeaherCode() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTeaherCode());
                }
                if (value.getTeaherName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getTeaherName());
                }
                if (value.getReason() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getReason());
                }
                if (value.getCard1() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getCard1());
                }
                if (value.getCard2() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getCard2());
                }
                if (value.getCard3() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getCard3());
                }
                if (value.getCard4() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getCard4());
                }
                if (value.getIfhaveLunch() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getIfhaveLunch());
                }
                if (value.getIsAudit() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getIsAudit());
                }
                if (value.getQJSource() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getQJSource());
                }
                // Raw dates and their string forms are stored as separate columns (18 and 19, 20
                // and 21, 22 and 23); no conversion between them happens here.
                if (value.getLvStartDate() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getLvStartDate());
                }
                if (value.getLvStartDateString() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getLvStartDateString());
                }
                if (value.getLvEndDate() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getLvEndDate());
                }
                if (value.getLvEndDateString() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getLvEndDateString());
                }
                if (value.getCreateDate() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getCreateDate());
                }
                if (value.getCreateDateString() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getCreateDateString());
                }
                if (value.getLeaveDay() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getLeaveDay());
                }
                // user_code, the last index, is the column that findByUserCode and
                // deleteByUserCode filter on.
                if (value.getUserCode() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getUserCode());
                }
            }
        };
        // One placeholder bound per call; sharing the statement lets repeated deletes reuse it.
        this.__preparedStmtOfDeleteByUserCode = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM vacate WHERE user_code = ?";
            }
        };
    }

    /**
     * Inserts the whole list in one transaction. If any row throws, setTransactionSuccessful is
     * never reached and endTransaction rolls back every row of the batch.
     */
    @Override
    public void insertAll(List<Leave> vacate) {
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfVacate.insert(vacate);
            // Must run after all inserts and before endTransaction, or the batch is discarded.
            this.__db.setTransactionSuccessful();
        } finally {
            // In finally so the transaction always ends, committing or rolling back, even when an
            // insert throws.
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteByUserCode(String userCode) {
        // Acquired before the transaction opens and released in finally only after it has ended.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByUserCode.acquire();
        this.__db.beginTransaction();
        try {
            // A null userCode binds NULL, and user_code = NULL is never true in SQL, so the call
            // deletes no rows.
            if (userCode == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, userCode);
            }
            // The count of deleted rows that this returns is discarded.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Returns the statement to the shared holder so the next call can reuse it.
            this.__preparedStmtOfDeleteByUserCode.release(_stmt);
        }
    }

    @Override
    public List<Leave> findByUserCode(String userCode) {
        // Must match the query declared on VacateDao.findByUserCode.
        final String _sql = "SELECT * FROM vacate WHERE user_code = ?";
        // Takes a pooled query sized for one argument; it is released in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // As with the delete, a null userCode matches no rows and yields an empty list.
        if (userCode == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userCode);
        }
        // The query runs outside any transaction.
        final Cursor _cursor = this.__db.query(_statement);
        try {
            // Each lookup throws IllegalArgumentException if the column is absent, for example
            // when the table no longer has a column named here.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
            final int _cursorIndexOfSchool = _cursor.getColumnIndexOrThrow("school");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfTruename = _cursor.getColumnIndexOrThrow("true_name");
            final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
            final int _cursorIndexOfClasssCode = _cursor.getColumnIndexOrThrow("class_code");
            final int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("class_name");
            final int _cursorIndexOfTeaherCode = _cursor.getColumnIndexOrThrow("teacher_code");
            final int _cursorIndexOfTeaherName = _cursor.getColumnIndexOrThrow("teacher_name");
            final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
            final int _cursorIndexOfCard1 = _cursor.getColumnIndexOrThrow("card1");
            final int _cursorIndexOfCard2 = _cursor.getColumnIndexOrThrow("card2");
            final int _cursorIndexOfCard3 = _cursor.getColumnIndexOrThrow("card3");
            final int _cursorIndexOfCard4 = _cursor.getColumnIndexOrThrow("card4");
            final int _cursorIndexOfIfhaveLunch = _cursor.getColumnIndexOrThrow("if_have_lunch");
            final int _cursorIndexOfIsAudit = _cursor.getColumnIndexOrThrow("is_audit");
            final int _cursorIndexOfQJSource = _cursor.getColumnIndexOrThrow("qj_source");
            final int _cursorIndexOfLvStartDate = _cursor.getColumnIndexOrThrow("lv_start_date");
            final int _cursorIndexOfLvStartDateString = _cursor.getColumnIndexOrThrow("lv_start_date_string");
            final int _cursorIndexOfLvEndDate = _cursor.getColumnIndexOrThrow("lv_end_date");
            final int _cursorIndexOfLvEndDateString = _cursor.getColumnIndexOrThrow("lv_end_date_string");
            final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
            final int _cursorIndexOfCreateDateString = _cursor.getColumnIndexOrThrow("create_date_string");
            final int _cursorIndexOfLeaveDay = _cursor.getColumnIndexOrThrow("leave_day");
            final int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("user_code");
            // Presized to the row count; zero rows give an empty list, never null.
            final List<Leave> _result = new ArrayList<Leave>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once and ends
            // after the last one.
            while(_cursor.moveToNext()) {
                final Leave _item;
                _item = new Leave();
                // getString returns null for a NULL column, so fields stored through bindNull come
                // back as null.
                _item.setId(_cursor.getString(_cursorIndexOfId));
                _item.setSchool(_cursor.getString(_cursorIndexOfSchool));
                _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
                _item.setTruename(_cursor.getString(_cursorIndexOfTruename));
                _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
                _item.setClasssCode(_cursor.getString(_cursorIndexOfClasssCode));
                _item.setClassName(_cursor.getString(_cursorIndexOfClassName));
                _item.setTeaherCode(_cursor.getString(_cursorIndexOfTeaherCode));
                _item.setTeaherName(_cursor.getString(_cursorIndexOfTeaherName));
                _item.setReason(_cursor.getString(_cursorIndexOfReason));
                _item.setCard1(_cursor.getString(_cursorIndexOfCard1));
                _item.setCard2(_cursor.getString(_cursorIndexOfCard2));
                _item.setCard3(_cursor.getString(_cursorIndexOfCard3));
                _item.setCard4(_cursor.getString(_cursorIndexOfCard4));
                _item.setIfhaveLunch(_cursor.getString(_cursorIndexOfIfhaveLunch));
                _item.setIsAudit(_cursor.getString(_cursorIndexOfIsAudit));
                _item.setQJSource(_cursor.getString(_cursorIndexOfQJSource));
                _item.setLvStartDate(_cursor.getString(_cursorIndexOfLvStartDate));
                _item.setLvStartDateString(_cursor.getString(_cursorIndexOfLvStartDateString));
                _item.setLvEndDate(_cursor.getString(_cursorIndexOfLvEndDate));
                _item.setLvEndDateString(_cursor.getString(_cursorIndexOfLvEndDateString));
                _item.setCreateDate(_cursor.getString(_cursorIndexOfCreateDate));
                _item.setCreateDateString(_cursor.getString(_cursorIndexOfCreateDateString));
                _item.setLeaveDay(_cursor.getString(_cursorIndexOfLeaveDay));
                _item.setUserCode(_cursor.getString(_cursorIndexOfUserCode));
                // Each row becomes a new Leave; nothing is cached between calls.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor and returns the pooled query even if mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}
