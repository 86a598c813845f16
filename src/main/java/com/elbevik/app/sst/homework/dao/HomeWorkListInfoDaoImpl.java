/*
 * Implements the homework_list_info DAO on a RoomDatabase using the Room runtime's statement
 * helpers. The constructor builds three reusable statements: an INSERT OR REPLACE adapter that
 * binds all 28 columns of a HomeWorkListInfo, and two shared DELETE statements. Writes run inside
 * a database transaction, so a failure partway rolls the whole call back, and each acquired
 * statement is released in a finally block. The two reads bind user_code and integer filters into
 * a pooled query. They then walk the cursor, copy each column into a new HomeWorkListInfo through
 * its setters, and afterwards close the cursor and return the query to the pool.
 */
package com.elbevik.app.sst.homework.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.sst.homework.model.HomeWorkListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Silences the unchecked-call warnings from using the raw EntityInsertionAdapter field type.
 */
@SuppressWarnings("unchecked")
public class HomeWorkListInfoDaoImpl implements HomeWorkListInfoDao {
    /**
     * Database passed to each helper below; every transaction, statement and query in this class
     * runs on it.
     */
    private final RoomDatabase __db;
    /**
     * Built once in the constructor and reused by every insertAll call, which rebinds it for each
     * entity in the list.
     */
    private final EntityInsertionAdapter __insertionAdapterOfHomeWorkListInfo;
    /**
     * Shared DELETE statement. acquire hands out the compiled statement and release gives it back,
     * so each use must be paired with a release or later callers cannot reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByListType;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByCategory;

    /**
     * Only builds the helpers here; each helper gets its SQL text from its createQuery override.
     */
    public HomeWorkListInfoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Adapter whose bind callback maps one HomeWorkListInfo onto the 28 placeholders of the
        // INSERT below.
        this.__insertionAdapterOfHomeWorkListInfo = new EntityInsertionAdapter<HomeWorkListInfo>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes the placeholder numbers used in bind: db_id is 1, id
                // is 2, and so on up to score at 28. Adding or reordering a column therefore means
                // renumbering every bind call below. OR REPLACE makes a row that clashes with an
                // existing key or unique value replace the old row instead of failing.
                return "INSERT OR REPLACE INTO `homework_list_info`(`db_id`,`id`,`true_name`,`user_avatar`,`browse_count`,`work_quality`,`class_list`,`class_name_list`,`state`,`category`,`description`,`submit_count`,`join_user_count`,`video_url`,`sound_url`,`photo_url`,`user_code`,`is_read`,`begin_date`,`end_date`,`create_date_string`,`update_date_string`,`create_date`,`update_date`,`show_type`,`list_type`,`student_work_state`,`score`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HomeWorkListInfo value) {
                // db_id is a Long, so a null value is written as NULL rather than unboxed. What
                // SQLite then stores depends on the table definition.
                if (value.getDbId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getDbId());
                }
                // id is bound with no null check, so this column is never written as NULL from
                // here.
                stmt.bindLong(2, value.getId());
                if (value.getTrueName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTrueName());
                }
                if (value.getUserAvatar() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUserAvatar());
                }
                // browse_count and work_quality, like the other int columns, go through bindLong,
                // which widens the int to a long.
                stmt.bindLong(5, value.getBrowseCount());
                stmt.bindLong(6, value.getWorkQuality());
                if (value.getClassList() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getClassList());
                }
                if (value.getClassNameList() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getClassNameList());
                }
                // state and category are plain numbers; category is the value that getByCategory
                // and deleteByCategory later match against.
                stmt.bindLong(9, value.getState());
                stmt.bindLong(10, value.getCategory());
                if (value.getDescription() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getDescription());
                }
                // Positions 12 and 13 must match submit_count and join_user_count in the column
                // list above.
                stmt.bindLong(12, value.getSubmitCount());
                stmt.bindLong(13, value.getJoinUserCount());
                if (value.getVideoUrl() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getVideoUrl());
                }
                if (value.getSoundUrl() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getSoundUrl());
                }
                if (value.getPhotoUrl() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getPhotoUrl());
                }
                // Every query and delete in this class filters on user_code. An entity stored with
                // a null user_code gets NULL here, and a user_code = ? filter never matches it.
                if (value.getUserCode() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getUserCode());
                }
                stmt.bindLong(18, value.getIsRead());
                // The date fields are strings and are stored as text without any parsing or format
                // check.
                if (value.getBeginDate() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getBeginDate());
                }
                if (value.getEndDate() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getEndDate());
                }
                if (value.getCreateDateString() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getCreateDateString());
                }
                if (value.getUpdateDateString() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getUpdateDateString());
                }
                // create_date and update_date are also read through string getters and stored with
                // bindString, the same as the *_date_string columns.
                if (value.getCreateDate() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getCreateDate());
                }
                if (value.getUpdateDate() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getUpdateDate());
                }
                // The last four bindings fill positions 25 to 28, which are the last four columns
                // of the INSERT list.
                stmt.bindLong(25, value.getShowType());
                // list_type is the value that deleteByListType and getByListTypeExcludingCategory
                // filter on.
                stmt.bindLong(26, value.getListType());
                stmt.bindLong(27, value.getStudentWorkState());
                stmt.bindLong(28, value.getScore());
            }
        };
        // Shared delete for one user's rows of a given list_type; both placeholders are bound
        // afresh on each call.
        this.__preparedStmtOfDeleteByListType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String query = "DELETE FROM homework_list_info WHERE user_code = ? AND list_type = ?";
                return query;
            }
        };
        // Shared delete for one user's rows of a given category, used by deleteByCategory.
        this.__preparedStmtOfDeleteByCategory = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String query = "DELETE FROM homework_list_info WHERE user_code = ? AND category = ?";
                return query;
            }
        };
    }

    @Override
    public void insertAll(List<HomeWorkListInfo> homeWorkListInfoList) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfHomeWorkListInfo.insert(homeWorkListInfoList);
            __db.setTransactionSuccessful();
        } finally {
            // Runs on success and on failure; the transaction commits only if the success flag was
            // set above.
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByListType(String userCode, int listType) {
        // Acquired before the transaction and released in the finally block, so the shared
        // statement is given back even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByListType.acquire();
        __db.beginTransaction();
        try {
            // Placeholder 1 is user_code and placeholder 2 is list_type, matching the order in the
            // statement's SQL.
            int _argIndex = 1;
            // A null userCode is bound as NULL. Since user_code = NULL is never true in SQL, the
            // delete then removes no rows.
            if (userCode == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, userCode);
            }
            _argIndex = 2;
            _stmt.bindLong(_argIndex, listType);
            // Runs the delete; the count of removed rows it returns is ignored.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after the transaction ends, so the statement can be handed to the next
            // caller.
            __preparedStmtOfDeleteByListType.release(_stmt);
        }
    }

    /**
     * Same steps as deleteByListType, but the second placeholder is category. For example, a call
     * with ("u1", 3) removes user u1's category-3 rows across every list_type.
     */
    @Override
    public void deleteByCategory(String userCode, int category) {
        // Acquired before the transaction and released in the finally block even if binding or the
        // delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCategory.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (userCode == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, userCode);
            }
            // Placeholder 2 is category, matching the statement's SQL.
            _argIndex = 2;
            _stmt.bindLong(_argIndex, category);
            // Nothing is rolled back unless this throws before the success flag is set.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Returns the shared statement for reuse after endTransaction.
            __preparedStmtOfDeleteByCategory.release(_stmt);
        }
    }

    @Override
    public List<HomeWorkListInfo> getByListTypeExcludingCategory(String userCode, int listType, int category) {
        final String _sql = "SELECT * FROM homework_list_info WHERE user_code = ? AND list_type = ? AND category <> ?";
        // Takes a query object from Room's pool sized for 3 arguments; the finally block gives it
        // back after the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // A null userCode is bound as NULL, which matches no row, so the result is then empty.
        if (userCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userCode);
        }
        // Placeholders 2 and 3 are list_type and the excluded category, in the order they appear
        // in the SQL.
        _argIndex = 2;
        _statement.bindLong(_argIndex, listType);
        _argIndex = 3;
        _statement.bindLong(_argIndex, category);
        // Runs the query; the cursor keeps the rows until it is closed in the finally block.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up once by name rather than assumed from SELECT *, so
            // the loop does not depend on the table's column order. A missing column makes
            // getColumnIndexOrThrow throw IllegalArgumentException.
            final int _cursorIndexOfDbId = _cursor.getColumnIndexOrThrow("db_id");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTrueName = _cursor.getColumnIndexOrThrow("true_name");
            final int _cursorIndexOfUserAvatar = _cursor.getColumnIndexOrThrow("user_avatar");
            final int _cursorIndexOfBrowseCount = _cursor.getColumnIndexOrThrow("browse_count");
            final int _cursorIndexOfWorkQuality = _cursor.getColumnIndexOrThrow("work_quality");
            final int _cursorIndexOfClassList = _cursor.getColumnIndexOrThrow("class_list");
            final int _cursorIndexOfClassNameList = _cursor.getColumnIndexOrThrow("class_name_list");
            final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfSubmitCount = _cursor.getColumnIndexOrThrow("submit_count");
            final int _cursorIndexOfJoinUserCount = _cursor.getColumnIndexOrThrow("join_user_count");
            final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
            final int _cursorIndexOfSoundUrl = _cursor.getColumnIndexOrThrow("sound_url");
            final int _cursorIndexOfPhotoUrl = _cursor.getColumnIndexOrThrow("photo_url");
            final int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("user_code");
            final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("is_read");
            final int _cursorIndexOfBeginDate = _cursor.getColumnIndexOrThrow("begin_date");
            final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
            final int _cursorIndexOfCreateDateString = _cursor.getColumnIndexOrThrow("create_date_string");
            final int _cursorIndexOfUpdateDateString = _cursor.getColumnIndexOrThrow("update_date_string");
            final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
            final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
            final int _cursorIndexOfShowType = _cursor.getColumnIndexOrThrow("show_type");
            final int _cursorIndexOfListType = _cursor.getColumnIndexOrThrow("list_type");
            final int _cursorIndexOfStudentWorkState = _cursor.getColumnIndexOrThrow("student_work_state");
            final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
            // Sizes the list up front from the cursor's row count.
            final List<HomeWorkListInfo> _result = new ArrayList<HomeWorkListInfo>(_cursor.getCount());
            // Builds one new entity per row, copying every column through its matching setter.
            while (_cursor.moveToNext()) {
                final HomeWorkListInfo _item = new HomeWorkListInfo();
                final Long _tmpDbId;
                // db_id is checked with isNull so the entity gets null instead of a number. The
                // other columns are read without such a check.
                if (_cursor.isNull(_cursorIndexOfDbId)) {
                    _tmpDbId = null;
                } else {
                    _tmpDbId = _cursor.getLong(_cursorIndexOfDbId);
                }
                _item.setDbId(_tmpDbId);
                final int _tmpId;
                // The remaining fields are copied in the same order as the column lookups above.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTrueName;
                _tmpTrueName = _cursor.getString(_cursorIndexOfTrueName);
                _item.setTrueName(_tmpTrueName);
                final String _tmpUserAvatar;
                _tmpUserAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
                _item.setUserAvatar(_tmpUserAvatar);
                final int _tmpBrowseCount;
                _tmpBrowseCount = _cursor.getInt(_cursorIndexOfBrowseCount);
                _item.setBrowseCount(_tmpBrowseCount);
                final int _tmpWorkQuality;
                _tmpWorkQuality = _cursor.getInt(_cursorIndexOfWorkQuality);
                _item.setWorkQuality(_tmpWorkQuality);
                final String _tmpClassList;
                _tmpClassList = _cursor.getString(_cursorIndexOfClassList);
                _item.setClassList(_tmpClassList);
                final String _tmpClassNameList;
                _tmpClassNameList = _cursor.getString(_cursorIndexOfClassNameList);
                _item.setClassNameList(_tmpClassNameList);
                final int _tmpState;
                _tmpState = _cursor.getInt(_cursorIndexOfState);
                _item.setState(_tmpState);
                final int _tmpCategory;
                // category is read back as stored, so each returned item's category differs from
                // the one passed in.
                _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
                _item.setCategory(_tmpCategory);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _item.setDescription(_tmpDescription);
                final int _tmpSubmitCount;
                _tmpSubmitCount = _cursor.getInt(_cursorIndexOfSubmitCount);
                _item.setSubmitCount(_tmpSubmitCount);
                final int _tmpJoinUserCount;
                _tmpJoinUserCount = _cursor.getInt(_cursorIndexOfJoinUserCount);
                _item.setJoinUserCount(_tmpJoinUserCount);
                final String _tmpVideoUrl;
                _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                _item.setVideoUrl(_tmpVideoUrl);
                final String _tmpSoundUrl;
                _tmpSoundUrl = _cursor.getString(_cursorIndexOfSoundUrl);
                _item.setSoundUrl(_tmpSoundUrl);
                final String _tmpPhotoUrl;
                _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
                _item.setPhotoUrl(_tmpPhotoUrl);
                final String _tmpUserCode;
                // user_code is read back too, even though every returned row has the user_code
                // that was passed in.
                _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
                _item.setUserCode(_tmpUserCode);
                final int _tmpIsRead;
                _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
                _item.setIsRead(_tmpIsRead);
                final String _tmpBeginDate;
                _tmpBeginDate = _cursor.getString(_cursorIndexOfBeginDate);
                _item.setBeginDate(_tmpBeginDate);
                final String _tmpEndDate;
                _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                _item.setEndDate(_tmpEndDate);
                final String _tmpCreateDateString;
                _tmpCreateDateString = _cursor.getString(_cursorIndexOfCreateDateString);
                _item.setCreateDateString(_tmpCreateDateString);
                final String _tmpUpdateDateString;
                _tmpUpdateDateString = _cursor.getString(_cursorIndexOfUpdateDateString);
                _item.setUpdateDateString(_tmpUpdateDateString);
                final String _tmpCreateDate;
                _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
                _item.setCreateDate(_tmpCreateDate);
                final String _tmpUpdateDate;
                _tmpUpdateDate = _cursor.getString(_cursorIndexOfUpdateDate);
                _item.setUpdateDate(_tmpUpdateDate);
                final int _tmpShowType;
                _tmpShowType = _cursor.getInt(_cursorIndexOfShowType);
                _item.setShowType(_tmpShowType);
                final int _tmpListType;
                _tmpListType = _cursor.getInt(_cursorIndexOfListType);
                _item.setListType(_tmpListType);
                final int _tmpStudentWorkState;
                _tmpStudentWorkState = _cursor.getInt(_cursorIndexOfStudentWorkState);
                _item.setStudentWorkState(_tmpStudentWorkState);
                final int _tmpScore;
                _tmpScore = _cursor.getInt(_cursorIndexOfScore);
                _item.setScore(_tmpScore);
                // Items are added in cursor order; the SQL has no ORDER BY, so the order is
                // whatever SQLite returns.
                _result.add(_item);
            }
            // The returned ArrayList is new on each call; changing it does not touch the database.
            return _result;
        } finally {
            // Closes the cursor and then returns the query object to the pool, whether reading
            // succeeded or threw.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<HomeWorkListInfo> getByCategory(String userCode, int category) {
        final String _sql = "SELECT * FROM homework_list_info WHERE user_code = ? AND category = ?";
        // Pooled query sized for the 2 placeholders bound below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userCode);
        }
        // Placeholder 2 is category.
        _argIndex = 2;
        _statement.bindLong(_argIndex, category);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Same lookup of columns by name as the other read. Keep both reads in step with the
            // INSERT column list when the table changes.
            final int _cursorIndexOfDbId = _cursor.getColumnIndexOrThrow("db_id");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTrueName = _cursor.getColumnIndexOrThrow("true_name");
            final int _cursorIndexOfUserAvatar = _cursor.getColumnIndexOrThrow("user_avatar");
            final int _cursorIndexOfBrowseCount = _cursor.getColumnIndexOrThrow("browse_count");
            final int _cursorIndexOfWorkQuality = _cursor.getColumnIndexOrThrow("work_quality");
            final int _cursorIndexOfClassList = _cursor.getColumnIndexOrThrow("class_list");
            final int _cursorIndexOfClassNameList = _cursor.getColumnIndexOrThrow("class_name_list");
            final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfSubmitCount = _cursor.getColumnIndexOrThrow("submit_count");
            final int _cursorIndexOfJoinUserCount = _cursor.getColumnIndexOrThrow("join_user_count");
            final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
            final int _cursorIndexOfSoundUrl = _cursor.getColumnIndexOrThrow("sound_url");
            final int _cursorIndexOfPhotoUrl = _cursor.getColumnIndexOrThrow("photo_url");
            final int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("user_code");
            final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("is_read");
            final int _cursorIndexOfBeginDate = _cursor.getColumnIndexOrThrow("begin_date");
            final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
            final int _cursorIndexOfCreateDateString = _cursor.getColumnIndexOrThrow("create_date_string");
            final int _cursorIndexOfUpdateDateString = _cursor.getColumnIndexOrThrow("update_date_string");
            final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
            final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
            final int _cursorIndexOfShowType = _cursor.getColumnIndexOrThrow("show_type");
            final int _cursorIndexOfListType = _cursor.getColumnIndexOrThrow("list_type");
            final int _cursorIndexOfStudentWorkState = _cursor.getColumnIndexOrThrow("student_work_state");
            final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
            final List<HomeWorkListInfo> _result = new ArrayList<HomeWorkListInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HomeWorkListInfo _item = new HomeWorkListInfo();
                final Long _tmpDbId;
                // Same null handling for db_id as in the other read; every other column is copied
                // without a null check.
                if (_cursor.isNull(_cursorIndexOfDbId)) {
                    _tmpDbId = null;
                } else {
                    _tmpDbId = _cursor.getLong(_cursorIndexOfDbId);
                }
                _item.setDbId(_tmpDbId);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTrueName;
                _tmpTrueName = _cursor.getString(_cursorIndexOfTrueName);
                _item.setTrueName(_tmpTrueName);
                final String _tmpUserAvatar;
                _tmpUserAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
                _item.setUserAvatar(_tmpUserAvatar);
                final int _tmpBrowseCount;
                _tmpBrowseCount = _cursor.getInt(_cursorIndexOfBrowseCount);
                _item.setBrowseCount(_tmpBrowseCount);
                final int _tmpWorkQuality;
                _tmpWorkQuality = _cursor.getInt(_cursorIndexOfWorkQuality);
                _item.setWorkQuality(_tmpWorkQuality);
                final String _tmpClassList;
                _tmpClassList = _cursor.getString(_cursorIndexOfClassList);
                _item.setClassList(_tmpClassList);
                final String _tmpClassNameList;
                _tmpClassNameList = _cursor.getString(_cursorIndexOfClassNameList);
                _item.setClassNameList(_tmpClassNameList);
                final int _tmpState;
                _tmpState = _cursor.getInt(_cursorIndexOfState);
                _item.setState(_tmpState);
                final int _tmpCategory;
                _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
                _item.setCategory(_tmpCategory);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _item.setDescription(_tmpDescription);
                final int _tmpSubmitCount;
                _tmpSubmitCount = _cursor.getInt(_cursorIndexOfSubmitCount);
                _item.setSubmitCount(_tmpSubmitCount);
                final int _tmpJoinUserCount;
                _tmpJoinUserCount = _cursor.getInt(_cursorIndexOfJoinUserCount);
                _item.setJoinUserCount(_tmpJoinUserCount);
                final String _tmpVideoUrl;
                _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                _item.setVideoUrl(_tmpVideoUrl);
                final String _tmpSoundUrl;
                _tmpSoundUrl = _cursor.getString(_cursorIndexOfSoundUrl);
                _item.setSoundUrl(_tmpSoundUrl);
                final String _tmpPhotoUrl;
                _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
                _item.setPhotoUrl(_tmpPhotoUrl);
                final String _tmpUserCode;
                _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
                _item.setUserCode(_tmpUserCode);
                final int _tmpIsRead;
                _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
                _item.setIsRead(_tmpIsRead);
                final String _tmpBeginDate;
                _tmpBeginDate = _cursor.getString(_cursorIndexOfBeginDate);
                _item.setBeginDate(_tmpBeginDate);
                final String _tmpEndDate;
                _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                _item.setEndDate(_tmpEndDate);
                final String _tmpCreateDateString;
                _tmpCreateDateString = _cursor.getString(_cursorIndexOfCreateDateString);
                _item.setCreateDateString(_tmpCreateDateString);
                final String _tmpUpdateDateString;
                _tmpUpdateDateString = _cursor.getString(_cursorIndexOfUpdateDateString);
                _item.setUpdateDateString(_tmpUpdateDateString);
                final String _tmpCreateDate;
                _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
                _item.setCreateDate(_tmpCreateDate);
                final String _tmpUpdateDate;
                _tmpUpdateDate = _cursor.getString(_cursorIndexOfUpdateDate);
                _item.setUpdateDate(_tmpUpdateDate);
                final int _tmpShowType;
                _tmpShowType = _cursor.getInt(_cursorIndexOfShowType);
                _item.setShowType(_tmpShowType);
                final int _tmpListType;
                _tmpListType = _cursor.getInt(_cursorIndexOfListType);
                _item.setListType(_tmpListType);
                final int _tmpStudentWorkState;
                _tmpStudentWorkState = _cursor.getInt(_cursorIndexOfStudentWorkState);
                _item.setStudentWorkState(_tmpStudentWorkState);
                final int _tmpScore;
                _tmpScore = _cursor.getInt(_cursorIndexOfScore);
                _item.setScore(_tmpScore);
                // One item per matching row; with no match the loop never runs and the empty list
                // is returned.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor before returning the query object to the pool, on every exit from
            // the try block.
            _cursor.close();
            _statement.release();
        }
    }
}
