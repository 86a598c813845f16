package com.elbevik.app.sst.plan.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.sst.plan.model.WeekPlan;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores week plans through an insert-or-replace statement and two reusable delete statements, all
 * prepared in the constructor against one Room database, and reads them back by mapping cursor
 * rows into WeekPlan objects. Every write runs in its own transaction that commits only when the
 * statement finished without throwing. The deletes run the statement but drop its row count, so
 * callers cannot tell whether anything matched. The read takes a pooled query per call and maps
 * columns by name, while the insert binds by position.
 */
public class WeekPlanDaoImpl implements WeekPlanDao {

    /**
     * Database that owns the connection; the statements below are compiled against it and the
     * transactions are opened on it.
     */
    private final RoomDatabase __db;
    /**
     * Writes each WeekPlan of a list through the insert-or-replace statement defined in the
     * constructor.
     */
    private final EntityInsertionAdapter __insertionAdapterOfWeekPlan;
    /**
     * Acquired and released around each delete so one compiled statement is reused instead of
     * recompiled per call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByUserCode;

    public WeekPlanDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfWeekPlan = new EntityInsertionAdapter<WeekPlan>(__db) {
            @Override
            public String createQuery() {
                // A row that clashes with an existing key is overwritten rather than rejected.
                // Unlike the recipe table there is no send_date or food_type, and class_code and
                // class_name sit at positions 6 and 7.
                return "INSERT OR REPLACE INTO `weekplan`(`_id`,`school`,`user_id`,`true_name`,`state`,`class_code`,`class_name`,`title`,`wcontext`,`file_url`,`create_date`,`update_date`,`user_code`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WeekPlan value) {
                // Fields are bound by position with null mapped to SQL NULL, since bindString
                // rejects null. Indexes must track the column list: the two class columns push
                // wcontext to index 9, where the recipe insert has it at 7.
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

                if (value.getState() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getState());
                }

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

                if (value.getTitle() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTitle());
                }

                if (value.getWContext() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getWContext());
                }

                if (value.getFileUrl() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getFileUrl());
                }

                if (value.getCreateDate() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getCreateDate());
                }

                if (value.getUpdateDate() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getUpdateDate());
                }

                if (value.getUserCode() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getUserCode());
                }

            }
        };
        // One placeholder filled per call, so the same compiled statement serves every id.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM weekplan WHERE _id = ?";
            }
        };
        this.__preparedStmtOfDeleteByUserCode = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM weekplan WHERE user_code = ?";
            }
        };
    }

    @Override
    public void insertAll(List<WeekPlan> weekPlanList) {
        // The whole list is written in one transaction, so a failure on any row leaves none of the
        // list stored; an empty list commits nothing.
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfWeekPlan.insert(weekPlanList);
            // Set only after all rows were written; the finally below commits if it was set and
            // rolls back otherwise.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void deleteById(String targetId) {
        // Takes the cached statement, or a fresh one if another call still holds it.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
        this.__db.beginTransaction();

        try {
            // A null id binds NULL, and _id = NULL never matches in SQL, so nothing is deleted.
            if (targetId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, targetId);
            }

            // The count of removed rows is discarded, so the method returns the same way whether
            // or not a plan matched.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Handed back after the transaction ends, even if the delete threw, so the next call
            // can reuse it.
            this.__preparedStmtOfDeleteById.release(_stmt);
        }

    }

    @Override
    public void deleteByUserCode(String userCode) {
        // Same sequence as deleteById, against the user-code statement; this one may remove many
        // rows at once.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByUserCode.acquire();
        this.__db.beginTransaction();

        try {
            if (userCode == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, userCode);
            }

            // All plans stored under this user code go in one statement, inside the transaction
            // opened above.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByUserCode.release(_stmt);
        }

    }

    @Override
    public List<WeekPlan> findByUserCode(String userCode) {
        // No transaction on the read; the query object comes from a pool and must be released in
        // the finally below.
        String _sql = "SELECT * FROM weekplan where user_code = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userCode);
        }

        Cursor _cursor = this.__db.query(_statement);
        try {
            // Indexes are found by name once before the loop; a column missing from the table
            // throws rather than reading a wrong field.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
            int _cursorIndexOfSchool = _cursor.getColumnIndexOrThrow("school");
            int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            int _cursorIndexOfTruename = _cursor.getColumnIndexOrThrow("true_name");
            int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            int _cursorIndexOfClassCode = _cursor.getColumnIndexOrThrow("class_code");
            int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("class_name");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfWContext = _cursor.getColumnIndexOrThrow("wcontext");
            int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("file_url");
            int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
            int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
            int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("user_code");
            // Sized to the row count; a user code with no rows gives an empty list, never null.
            List<WeekPlan> _result = new ArrayList<>(_cursor.getCount());

            // getString returns null for a NULL column, so each setter may receive null.
            while (_cursor.moveToNext()) {
                WeekPlan _item = new WeekPlan();
                String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmp);
                _tmp = _cursor.getString(_cursorIndexOfSchool);
                _item.setSchool(_tmp);
                _tmp = _cursor.getString(_cursorIndexOfUserId);
                _item.setUserId(_tmp);
                _tmp = _cursor.getString(_cursorIndexOfTruename);
                _item.setTruename(_tmp);
                _tmp = _cursor.getString(_cursorIndexOfState);
                _item.setState(_tmp);
                _tmp = _cursor.getString(_cursorIndexOfClassCode);
                _item.setClassCode(_tmp);
                _tmp = _cursor.getString(_cursorIndexOfClassName);
                _item.setClassName(_tmp);
                _tmp = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmp);
                _tmp = _cursor.getString(_cursorIndexOfWContext);
                _item.setWContext(_tmp);
                _tmp = _cursor.getString(_cursorIndexOfFileUrl);
                _item.setFileUrl(_tmp);
                _tmp = _cursor.getString(_cursorIndexOfCreateDate);
                _item.setCreateDate(_tmp);
                _tmp = _cursor.getString(_cursorIndexOfUpdateDate);
                _item.setUpdateDate(_tmp);
                _tmp = _cursor.getString(_cursorIndexOfUserCode);
                _item.setUserCode(_tmp);
                _result.add(_item);
            }

            return _result;
        } finally {
            // Closes the cursor, then returns the query to its pool; both happen even if building
            // a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
