/*
 * Implements AttachmentDao over a RoomDatabase by binding parameters to SQLite statements by hand.
 * The constructor builds one insertion adapter and five reusable statements, each fixed in shape.
 * Each write method acquires its statement, binds the arguments in placeholder order, executes it
 * and releases it. findAttachmentsByGroup maps cursor rows back into AttachmentInfo objects column
 * by column. deleteByGroups builds its SQL on each call because the number of placeholders depends
 * on the list size. Every statement is created against the same database handle.
 */
package com.elbevik.app.sst.common.f.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.elbevik.app.sst.common.upload.AttachmentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Each write runs its statement between db.beginTransaction() and db.setTransactionSuccessful(). db.endTransaction() sits in finally, so it runs even
 * when the write throws.
 */
public class AttachmentDaoImpl implements AttachmentDao {
    /**
     * Database that every statement is compiled against and every transaction is opened on.
     */
    private final RoomDatabase db;

    /**
     * Holds the INSERT OR REPLACE and binds each AttachmentInfo into it. Only insertAttachments
     * uses it.
     */
    private final EntityInsertionAdapter __insertionAdapterOfAttachmentInfo;

    /**
     * Each SharedSQLiteStatement field holds one compiled statement that acquire() hands out and
     * release() takes back, so repeated calls can reuse it instead of compiling the SQL again.
     */
    private final SharedSQLiteStatement deleteByGroupStatement;

    private final SharedSQLiteStatement updateStateStatement;

    private final SharedSQLiteStatement updateRemoteIdStatement;

    private final SharedSQLiteStatement updatePathStatement;

    private final SharedSQLiteStatement updateStateUrlRemoteStatement;

    public AttachmentDaoImpl(RoomDatabase __db) {
        this.db = __db;
        // Bind positions must match the column list in createQuery, from 1 for db_id through 12
        // for user_code. Reordering either the columns or the binds without the other would write
        // values into the wrong columns.
        this.__insertionAdapterOfAttachmentInfo = new EntityInsertionAdapter<AttachmentInfo>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `attachment_info`(`db_id`,`group_id`,`type`,`path`,`url`,`total`,`current`,`state`,`create_date`,`update_date`,`remote_id`,`user_code`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AttachmentInfo value) {
                // db_id is a boxed Long and may be null, so it is bound as SQL NULL in that case.
                // The other object fields follow the same pattern.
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
                // type, total, current and state are primitives, so they are bound directly
                // without a null check.
                stmt.bindLong(3, value.getType());
                if (value.getPath() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPath());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getUrl());
                }
                stmt.bindLong(6, value.getTotal());
                stmt.bindLong(7, value.getCurrent());
                stmt.bindLong(8, value.getState());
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
                if (value.getRemoteId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getRemoteId());
                }
                if (value.getUserCode() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getUserCode());
                }
            }
        };
        // Each query below is bound by index in its matching method. Reordering the SET or WHERE
        // terms means changing those bind indexes too.
        this.deleteByGroupStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM attachment_info WHERE group_id = ?";
                return _query;
            }
        };
        this.updateStateStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE attachment_info SET state = ? WHERE db_id = ?";
                return _query;
            }
        };
        this.updateRemoteIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE attachment_info SET remote_id = ? WHERE db_id = ?";
                return _query;
            }
        };
        this.updatePathStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE attachment_info SET path = ? WHERE db_id = ?";
                return _query;
            }
        };
        this.updateStateUrlRemoteStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE attachment_info SET state = ?, url = ?, remote_id = ? WHERE db_id = ?";
                return _query;
            }
        };
    }

    @Override
    public List<Long> insertAttachments(List<AttachmentInfo> attachments) {
        // insertAndReturnIdsList inserts every list element inside this one transaction. Either
        // all rows are committed, or none are if any insert throws. Three items give three ids, in
        // the same order as the items.
        this.db.beginTransaction();
        try {
            List<Long> ids = this.__insertionAdapterOfAttachmentInfo.insertAndReturnIdsList(attachments);
            this.db.setTransactionSuccessful();
            return ids;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void deleteByGroup(String groupId) {
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it goes back to its holder whether or not the delete throws.
        final SupportSQLiteStatement stmt = this.deleteByGroupStatement.acquire();
        this.db.beginTransaction();
        try {
            // A null groupId binds NULL, and group_id = NULL is never true in SQL, so nothing is
            // deleted.
            if (groupId == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, groupId);
            }
            stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteByGroupStatement.release(stmt);
        }
    }

    @Override
    public void updateState(long dbId, int state) {
        final SupportSQLiteStatement stmt = this.updateStateStatement.acquire();
        this.db.beginTransaction();
        try {
            // state goes to placeholder 1 and dbId to placeholder 2, following their order in the
            // SQL, not the method's parameter order.
            int _argIndex = 1;
            stmt.bindLong(_argIndex, state);
            _argIndex = 2;
            stmt.bindLong(_argIndex, dbId);
            stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.updateStateStatement.release(stmt);
        }
    }

    @Override
    public void updateRemoteId(long dbId, String remoteId) {
        final SupportSQLiteStatement stmt = this.updateRemoteIdStatement.acquire();
        this.db.beginTransaction();
        try {
            int _argIndex = 1;
            // A null remoteId is written as NULL into remote_id, not skipped.
            if (remoteId == null) {
                stmt.bindNull(_argIndex);
            } else {
                stmt.bindString(_argIndex, remoteId);
            }
            _argIndex = 2;
            stmt.bindLong(_argIndex, dbId);
            stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.updateRemoteIdStatement.release(stmt);
        }
    }

    @Override
    public void updatePath(long dbId, String path) {
        final SupportSQLiteStatement stmt = this.updatePathStatement.acquire();
        this.db.beginTransaction();
        try {
            int _argIndex = 1;
            // As in updateRemoteId, a null path clears the column to NULL.
            if (path == null) {
                stmt.bindNull(_argIndex);
            } else {
                stmt.bindString(_argIndex, path);
            }
            _argIndex = 2;
            stmt.bindLong(_argIndex, dbId);
            stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.updatePathStatement.release(stmt);
        }
    }

    @Override
    public void updateStateUrlRemote(long dbId, int state, String url, String remoteId) {
        final SupportSQLiteStatement stmt = this.updateStateUrlRemoteStatement.acquire();
        this.db.beginTransaction();
        try {
            // The four placeholders are bound in SQL order: state, url, remote_id, then db_id for
            // the WHERE clause. All three columns change in a single UPDATE statement.
            int _argIndex = 1;
            stmt.bindLong(_argIndex, state);
            _argIndex = 2;
            if (url == null) {
                stmt.bindNull(_argIndex);
            } else {
                stmt.bindString(_argIndex, url);
            }
            _argIndex = 3;
            if (remoteId == null) {
                stmt.bindNull(_argIndex);
            } else {
                stmt.bindString(_argIndex, remoteId);
            }
            _argIndex = 4;
            stmt.bindLong(_argIndex, dbId);
            stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.updateStateUrlRemoteStatement.release(stmt);
        }
    }

    @Override
    public List<AttachmentInfo> findAttachmentsByGroup(String groupId) {
        // Runs outside any transaction. RoomSQLiteQuery.acquire takes a pooled query object sized
        // for one argument, which is released only after the cursor is closed.
        final String _sql = "SELECT * FROM attachment_info WHERE group_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null groupId binds NULL, which matches no rows, so the result is an empty list, not
        // null.
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        final Cursor _cursor = this.db.query(_statement);
        try {
            // Column indexes are looked up once, by name, before the loop. getColumnIndexOrThrow
            // throws if a column is missing, so a schema mismatch shows up before any row is read.
            final int _cursorIndexOfDbId = _cursor.getColumnIndexOrThrow("db_id");
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("total");
            final int _cursorIndexOfCurrent = _cursor.getColumnIndexOrThrow("current");
            final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
            final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
            final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remote_id");
            final int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("user_code");
            // Sized to the row count up front. No matching rows give an empty list.
            final List<AttachmentInfo> _result = new ArrayList<AttachmentInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final AttachmentInfo _item;
                _item = new AttachmentInfo();
                final Long _tmpDbId;
                // Only db_id is null-checked, because it maps to a boxed Long. String columns pass
                // straight through getString, and primitive columns are read with no null check.
                if (_cursor.isNull(_cursorIndexOfDbId)) {
                    _tmpDbId = null;
                } else {
                    _tmpDbId = _cursor.getLong(_cursorIndexOfDbId);
                }
                _item.setDbId(_tmpDbId);
                final String _tmpGroupId;
                _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                _item.setGroupId(_tmpGroupId);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                _item.setPath(_tmpPath);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item.setUrl(_tmpUrl);
                final long _tmpTotal;
                _tmpTotal = _cursor.getLong(_cursorIndexOfTotal);
                _item.setTotal(_tmpTotal);
                final long _tmpCurrent;
                _tmpCurrent = _cursor.getLong(_cursorIndexOfCurrent);
                _item.setCurrent(_tmpCurrent);
                final int _tmpState;
                _tmpState = _cursor.getInt(_cursorIndexOfState);
                _item.setState(_tmpState);
                final String _tmpCreateDate;
                _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
                _item.setCreateDate(_tmpCreateDate);
                final String _tmpUpdateDate;
                _tmpUpdateDate = _cursor.getString(_cursorIndexOfUpdateDate);
                _item.setUpdateDate(_tmpUpdateDate);
                final String _tmpRemoteId;
                _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                _item.setRemoteId(_tmpRemoteId);
                final String _tmpUserCode;
                _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
                _item.setUserCode(_tmpUserCode);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and _statement.release() runs even when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteByGroups(List<String> groupIds) {
        // The SQL is built on each call because the IN list needs exactly one placeholder per id.
        // For three ids, appendPlaceholders adds ?,?,? and the SQL ends in IN (?,?,?).
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM attachment_info WHERE group_id IN (");
        // groupIds must not be null, since size() is called on it. An empty list produces IN ()
        // with no placeholders.
        final int _inputSize = groupIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = this.db.compileStatement(_sql);
        int _argIndex = 1;
        // _argIndex starts at 1 and advances once per element, so list order is placeholder order.
        // A null element binds NULL and matches no row.
        for (String _item : groupIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // Binding is done before the transaction begins; only the execution runs inside it.
        this.db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }
}
