/*
 * Implements the homework_learning DAO on a RoomDatabase. The constructor prepares one insertion
 * adapter that binds the four columns of a Learning. insertAll runs that adapter over the list
 * inside a transaction. getAll reads every row back into new Learning objects through their
 * setters, then closes the cursor and releases the pooled query.
 */
package com.elbevik.app.sst.homework.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.elbevik.app.sst.homework.model.Learning;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class LearningDaoImpl implements LearningDao {
    private final RoomDatabase __db;
    /**
     * Built once and reused by each insertAll call.
     */
    private final EntityInsertionAdapter __insertionAdapterOfLearning;

    public LearningDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLearning = new EntityInsertionAdapter<Learning>(__db) {
            @Override
            public String createQuery() {
                // Placeholder order follows this column list: app_name is 1, app_icon is 2,
                // app_url is 3 and app_type is 4.
                return "INSERT OR REPLACE INTO `homework_learning`(`app_name`,`app_icon`,`app_url`,`app_type`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Learning value) {
                if (value.getAppName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAppName());
                }
                if (value.getAppIcon() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAppIcon());
                }
                if (value.getAppUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAppUrl());
                }
                stmt.bindLong(4, value.getAppType());
            }
        };
    }

    @Override
    public void insertAll(List<Learning> learningList) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfLearning.insert(learningList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Learning> getAll() {
        final String _sql = "SELECT * FROM homework_learning";
        // The query has no placeholders, so it is acquired with 0 arguments; it is released in the
        // finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Columns are found by name, so the table's column order does not matter; a missing
            // column throws.
            final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("app_name");
            final int _cursorIndexOfAppIcon = _cursor.getColumnIndexOrThrow("app_icon");
            final int _cursorIndexOfAppUrl = _cursor.getColumnIndexOrThrow("app_url");
            final int _cursorIndexOfAppType = _cursor.getColumnIndexOrThrow("app_type");
            // An empty table gives an empty list.
            final List<Learning> _result = new ArrayList<Learning>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Learning _item = new Learning();
                final String _tmpAppName;
                _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                _item.setAppName(_tmpAppName);
                final String _tmpAppIcon;
                _tmpAppIcon = _cursor.getString(_cursorIndexOfAppIcon);
                _item.setAppIcon(_tmpAppIcon);
                final String _tmpAppUrl;
                _tmpAppUrl = _cursor.getString(_cursorIndexOfAppUrl);
                _item.setAppUrl(_tmpAppUrl);
                final int _tmpAppType;
                _tmpAppType = _cursor.getInt(_cursorIndexOfAppType);
                _item.setAppType(_tmpAppType);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor before returning the query to the pool, whether or not reading
            // threw.
            _cursor.close();
            _statement.release();
        }
    }
}
