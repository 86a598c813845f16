/*
 * Stores recipes through an insert-or-replace statement and two reusable delete statements, all
 * prepared in the constructor against one Room database, and reads them back by mapping cursor
 * rows into Recipe objects. Each write runs in its own transaction that commits only if the
 * statement finished without throwing. Each read takes a fresh pooled query and returns it when
 * done. Binding is by position, so the column order in the insert and the setter calls in the read
 * must both match the recipe table.
 */
package com.elbevik.app.sst.plan.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.sst.plan.model.Recipe;

import java.util.ArrayList;
import java.util.List;

public class RecipeDaoImpl implements RecipeDao {
    /**
     * Database that owns the connection; every statement below is compiled against it and every
     * transaction is opened on it.
     */
    private final RoomDatabase __db;
    /**
     * Writes each Recipe of a list through the insert-or-replace statement defined in the
     * constructor.
     */
    private final EntityInsertionAdapter __insertionAdapterOfRecipe;
    /**
     * A shared statement is handed out by acquire and must be handed back by release, so one
     * compiled statement serves repeated calls.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByUserCode;

    public RecipeDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRecipe = new EntityInsertionAdapter<Recipe>(__db) {
            @Override
            public String createQuery() {
                // A row that clashes with an existing key is replaced rather than rejected, so
                // inserting a recipe whose key is already stored overwrites that row. Placeholder
                // N takes the Nth column named here.
                return "INSERT OR REPLACE INTO `recipe`(`_id`,`school`,`user_id`,`true_name`,`state`,`title`,`wcontext`,`file_url`,`create_date`,`update_date`,`send_date`,`food_type`,`user_code`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Recipe value) {
                // Each field is bound by position, with null written as SQL NULL because
                // bindString rejects null. The index must follow the column order of the insert:
                // for example index 7 is wcontext and takes getWContext.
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

                if (value.getTitle() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTitle());
                }

                if (value.getWContext() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getWContext());
                }

                if (value.getFileUrl() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getFileUrl());
                }

                if (value.getCreateDate() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getCreateDate());
                }

                if (value.getUpdateDate() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getUpdateDate());
                }

                if (value.getSendDate() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getSendDate());
                }

                if (value.getFoodType() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getFoodType());
                }

                if (value.getUserCode() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getUserCode());
                }

            }
        };
        // Only the id differs between calls, so one compiled statement with a single placeholder
        // is reused.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM recipe WHERE _id = ?";
            }
        };
        this.__preparedStmtOfDeleteByUserCode = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM recipe WHERE user_code = ?";
            }
        };
    }

    @Override
    public void insertAll(List<Recipe> recipeList) {
        // One transaction covers the whole list: if any row throws, endTransaction runs without
        // the success mark and none of the list is kept. An empty list simply commits nothing.
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfRecipe.insert(recipeList);
            // Reached only after every row was written; the finally below then commits, otherwise
            // it rolls back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public int deleteById(String targetId) {
        // Takes the cached statement, or a new one if another call is still holding it.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
        this.__db.beginTransaction();
        int _result;
        try {
            // A null id binds NULL, and _id = NULL is never true in SQL, so the call removes
            // nothing and returns 0.
            if (targetId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, targetId);
            }

            // Result is the number of rows removed, for example 0 when no recipe has this id.
            _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Released after the transaction ends, and even when the delete threw, so the next
            // call can reuse the statement.
            this.__preparedStmtOfDeleteById.release(_stmt);
        }

        return _result;
    }

    @Override
    public int deleteByUserCode(String userCode) {
        // Same acquire, bind, execute, release sequence as deleteById, against the user-code
        // statement.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByUserCode.acquire();
        this.__db.beginTransaction();
        int _result;
        try {
            if (userCode == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, userCode);
            }

            // May remove many rows at once; the returned count covers all recipes stored under
            // this user code.
            _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByUserCode.release(_stmt);
        }

        return _result;
    }

    @Override
    public List<Recipe> findByUserCode(String userCode) {
        // The read runs without a transaction; the query object comes from a pool and must be
        // released in the finally below.
        String _sql = "SELECT * FROM recipe WHERE user_code = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userCode);
        }

        Cursor _cursor = this.__db.query(_statement);
        try {
            // Column indexes are resolved by name once, before the loop; a missing column throws
            // instead of silently reading the wrong field.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
            int _cursorIndexOfSchool = _cursor.getColumnIndexOrThrow("school");
            int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            int _cursorIndexOfTruename = _cursor.getColumnIndexOrThrow("true_name");
            int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfWContext = _cursor.getColumnIndexOrThrow("wcontext");
            int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("file_url");
            int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
            int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
            int _cursorIndexOfSendDate = _cursor.getColumnIndexOrThrow("send_date");
            int _cursorIndexOfFoodType = _cursor.getColumnIndexOrThrow("food_type");
            int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("user_code");
            // Sized to the row count so the list does not grow while it fills; a user code with no
            // rows yields an empty list, not null.
            List<Recipe> _result = new ArrayList<>(_cursor.getCount());

            // A NULL column comes back from getString as null, so any setter may receive null.
            while (_cursor.moveToNext()) {
                Recipe _item = new Recipe();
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
                _tmp = _cursor.getString(_cursorIndexOfSendDate);
                _item.setSendDate(_tmp);
                _tmp = _cursor.getString(_cursorIndexOfFoodType);
                _item.setFoodType(_tmp);
                _tmp = _cursor.getString(_cursorIndexOfUserCode);
                _item.setUserCode(_tmp);
                _result.add(_item);
            }

            return _result;
        } finally {
            // The cursor is closed first, then the query goes back to its pool; both run even if
            // mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
