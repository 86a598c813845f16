/*
 * Implements VisitorDao against a RoomDatabase by copying Visitors objects to and from the 22
 * columns of the visitors table. The constructor builds two reusable statements: an
 * insert-or-replace adapter whose bind writes each field by position, and a shared delete
 * statement. insertAll and deleteByUserAndType each run inside one transaction on __db.
 * queryByUserAndType reads through a pooled RoomSQLiteQuery and a Cursor and copies each row into
 * a new Visitors. The column order in the INSERT text, the bind indexes and the column names read
 * back must stay in step, so a new Visitors field means editing all three.
 */
package com.elbevik.app.sst.module.visitor.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.sst.module.visitor.model.Visitors;

import java.util.ArrayList;
import java.util.List;

public class VisitorDaoImpl implements VisitorDao {
    /**
     * All three operations go through this one database. Its transactions and queries are the only
     * way this class touches storage.
     */
    private final RoomDatabase __db;
    /**
     * Reused across insertAll calls. It prepares the statement from createQuery and calls bind
     * once per Visitors.
     */
    private final EntityInsertionAdapter<Visitors> __insertionAdapterOfVisitors;
    /**
     * Pooled delete statement. acquire hands out a compiled statement, and release returns it so
     * the next call can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByUserAndType;
    public VisitorDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfVisitors = new EntityInsertionAdapter<Visitors>(__db) {
            @Override
            public String createQuery() {
                // Placeholders are numbered from 1 in the column order listed here, so each bind
                // index below depends on this exact order. OR REPLACE makes SQLite delete any
                // existing row that clashes on a unique or primary key before inserting the new
                // one.
                return "INSERT OR REPLACE INTO `visitors`(`id`,`visitors_id`,`school_id`,`number`,`xm`,`mann`,`womann`,`unit`,`card_id`,`type`,`place`,`tel`,`reason`,`who`,`link_who`,`e_time`,`sign`,`if_leave`,`l_time`,`remark`,`user_id`,`check_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            @Override
            public void bind(SupportSQLiteStatement stmt, Visitors value) {
                // Index 1 is the id column. getPk_id returns a boxed Long, so null is bound as SQL
                // NULL instead of calling longValue(), which would throw NullPointerException.
                if (value.getPk_id() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getPk_id().longValue());
                }
                // getId fills visitors_id at index 2, not the id column. The id column comes from
                // getPk_id above.
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getId());
                }
                if (value.getSchool() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSchool());
                }
                if (value.getNumber() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getNumber());
                }
                if (value.getXM() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getXM());
                }
                // ManN and WomanN are bound with bindLong and no null check, unlike the string
                // fields. They are read back with getInt below.
                stmt.bindLong(6, value.getManN());
                stmt.bindLong(7, value.getWomanN());
                if (value.getUnit() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getUnit());
                }
                if (value.getCardId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getCardId());
                }
                stmt.bindLong(10, value.getType());
                if (value.getPlace() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getPlace());
                }
                if (value.getTel() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getTel());
                }
                // reason is bound as a number even though the fields around it are strings. It is
                // read back with getInt.
                stmt.bindLong(13, value.getReason());
                if (value.getWho() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getWho());
                }
                if (value.getLinkWho() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getLinkWho());
                }
                if (value.getETime() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getETime());
                }
                if (value.getSign() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getSign());
                }
                stmt.bindLong(18, value.getIfLeave());
                if (value.getLTime() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getLTime());
                }
                if (value.getRemark() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getRemark());
                }
                // getUserCode fills user_id, the column that the delete and the query filter on. A
                // null here stores NULL, and the filter user_id = ? can never match NULL, so such
                // a row is unreachable by those two methods.
                if (value.getUserCode() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getUserCode());
                }
                // check_type is the last placeholder. Together with user_id it forms the filter of
                // the other two methods.
                stmt.bindLong(22, value.getCheckType());
            }
        };
        // Same SQL as the @Query on VisitorDao.deleteByUserAndType, with positional placeholders
        // in place of the named ones. Placeholder 1 takes the user id and placeholder 2 takes the
        // check type.
        this.__preparedStmtOfDeleteByUserAndType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM visitors WHERE user_id = ? AND check_type = ?";
            }
        };
    }

    @Override
    public void insertAll(List<Visitors> visitorsBeanList) {
        // __db.setTransactionSuccessful() is reached only after every row in the list was written. __db.endTransaction() runs in every
        // case, also after an exception. visitorsBeanList is not checked for null here.
        this.__db.beginTransaction();
        try {
            // An exception on any element rolls back the rows already written in this call. An
            // empty list writes nothing and commits an empty transaction.
            this.__insertionAdapterOfVisitors.insert(visitorsBeanList);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteByUserAndType(String userId, int type) {
        // Obtained before __db.beginTransaction(). The finally block releases it after __db.endTransaction(), even
        // when binding or execution throws.
        final SupportSQLiteStatement stmt = this.__preparedStmtOfDeleteByUserAndType.acquire();
        this.__db.beginTransaction();
        try {
            // A null userId is bound as NULL. Because user_id = NULL is never true in SQL, the
            // delete then removes no rows.
            if (userId == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, userId);
            }
            stmt.bindLong(2, type);
            // The count of deleted rows is ignored. Zero matches is not an error.
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByUserAndType.release(stmt);
        }
    }

    @Override
    public List<Visitors> queryByUserAndType(String userId, int type) {
        // Same filter as the delete. A null userId therefore also matches nothing here, and the
        // method returns an empty list.
        final String _sql = "SELECT * FROM visitors WHERE user_id = ? AND check_type = ?";
        // The 2 is the number of bind arguments. The query object comes from a shared pool sized
        // for that count.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        _statement.bindLong(2, type);
        // Runs without a transaction, directly on __db.
        final Cursor _cursor = this.__db.query(_statement);
        try {
            // Each column index is looked up by name once, before the loop. getColumnIndexOrThrow
            // throws IllegalArgumentException if the table lacks a column, for example after a
            // rename in the schema.
            final int _cursorIndexOfPkId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("visitors_id");
            final int _cursorIndexOfSchool = _cursor.getColumnIndexOrThrow("school_id");
            final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
            final int _cursorIndexOfXM = _cursor.getColumnIndexOrThrow("xm");
            final int _cursorIndexOfManN = _cursor.getColumnIndexOrThrow("mann");
            final int _cursorIndexOfWomanN = _cursor.getColumnIndexOrThrow("womann");
            final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
            final int _cursorIndexOfCardId = _cursor.getColumnIndexOrThrow("card_id");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfPlace = _cursor.getColumnIndexOrThrow("place");
            final int _cursorIndexOfTel = _cursor.getColumnIndexOrThrow("tel");
            final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
            final int _cursorIndexOfWho = _cursor.getColumnIndexOrThrow("who");
            final int _cursorIndexOfLinkWho = _cursor.getColumnIndexOrThrow("link_who");
            final int _cursorIndexOfETime = _cursor.getColumnIndexOrThrow("e_time");
            final int _cursorIndexOfSign = _cursor.getColumnIndexOrThrow("sign");
            final int _cursorIndexOfIfLeave = _cursor.getColumnIndexOrThrow("if_leave");
            final int _cursorIndexOfLTime = _cursor.getColumnIndexOrThrow("l_time");
            final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
            final int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfCheckType = _cursor.getColumnIndexOrThrow("check_type");
            // getCount only sets the list's starting capacity. When no row matches, the loop never
            // runs and an empty list is returned, never null.
            final List<Visitors> _result = new ArrayList<Visitors>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Visitors _item;
                _item = new Visitors();
                final Long _tmpPk_id;
                // Only id gets an isNull check, because it maps to a boxed Long that can hold
                // null. The int columns go straight through getInt.
                if (_cursor.isNull(_cursorIndexOfPkId)) {
                    _tmpPk_id = null;
                } else {
                    _tmpPk_id = _cursor.getLong(_cursorIndexOfPkId);
                }
                _item.setPk_id(_tmpPk_id);
                final String _tmpId;
                // visitors_id is read into setId, mirroring the bind at index 2.
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpSchool;
                _tmpSchool = _cursor.getString(_cursorIndexOfSchool);
                _item.setSchool(_tmpSchool);
                final String _tmpNumber;
                _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                _item.setNumber(_tmpNumber);
                final String _tmpXM;
                _tmpXM = _cursor.getString(_cursorIndexOfXM);
                _item.setXM(_tmpXM);
                final int _tmpManN;
                _tmpManN = _cursor.getInt(_cursorIndexOfManN);
                _item.setManN(_tmpManN);
                final int _tmpWomanN;
                _tmpWomanN = _cursor.getInt(_cursorIndexOfWomanN);
                _item.setWomanN(_tmpWomanN);
                final String _tmpUnit;
                _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
                _item.setUnit(_tmpUnit);
                final String _tmpCardId;
                _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
                _item.setCardId(_tmpCardId);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpPlace;
                _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
                _item.setPlace(_tmpPlace);
                final String _tmpTel;
                _tmpTel = _cursor.getString(_cursorIndexOfTel);
                _item.setTel(_tmpTel);
                final int _tmpReason;
                _tmpReason = _cursor.getInt(_cursorIndexOfReason);
                _item.setReason(_tmpReason);
                final String _tmpWho;
                _tmpWho = _cursor.getString(_cursorIndexOfWho);
                _item.setWho(_tmpWho);
                final String _tmpLinkWho;
                _tmpLinkWho = _cursor.getString(_cursorIndexOfLinkWho);
                _item.setLinkWho(_tmpLinkWho);
                final String _tmpETime;
                _tmpETime = _cursor.getString(_cursorIndexOfETime);
                _item.setETime(_tmpETime);
                final String _tmpSign;
                _tmpSign = _cursor.getString(_cursorIndexOfSign);
                _item.setSign(_tmpSign);
                final int _tmpIfLeave;
                _tmpIfLeave = _cursor.getInt(_cursorIndexOfIfLeave);
                _item.setIfLeave(_tmpIfLeave);
                final String _tmpLTime;
                _tmpLTime = _cursor.getString(_cursorIndexOfLTime);
                _item.setLTime(_tmpLTime);
                final String _tmpRemark;
                _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                _item.setRemark(_tmpRemark);
                final String _tmpUserCode;
                // user_id is read into UserCode, mirroring the bind at index 21.
                _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
                _item.setUserCode(_tmpUserCode);
                final int _tmpCheckType;
                _tmpCheckType = _cursor.getInt(_cursorIndexOfCheckType);
                _item.setCheckType(_tmpCheckType);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on every path, including when a column lookup throws, so the cursor is always
            // closed and _statement.release() always called.
            _cursor.close();
            _statement.release();
        }
    }

}
