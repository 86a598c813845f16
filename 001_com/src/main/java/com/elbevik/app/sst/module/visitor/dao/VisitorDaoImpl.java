package com.elbevik.app.sst.module.visitor.dao;

import android.arch.persistence.a.h;
import android.arch.persistence.room.c_2;
import android.arch.persistence.room.f;
import android.arch.persistence.room.i;
import android.arch.persistence.room.k;
import android.database.Cursor;

import com.elbevik.app.sst.module.visitor.model.Visitors;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements VisitorDao over __db. Column names here must stay in step with the visitors table and
 * the SQL in VisitorDao.
 */
public class VisitorDaoImpl implements VisitorDao {
    private final f __db;
    private final c_2<Visitors> __insertionAdapterOfVisitors;
    private final k __preparedStmtOfDeleteByUserAndType;
    public VisitorDaoImpl(f __db) {
        this.__db = __db;
        // Placeholder positions follow the column order in the INSERT text: 1 is id, 21 is
        // user_id, 22 is check_type. Adding or moving a column means changing that text, the count
        // of ? marks and every index below.
        this.__insertionAdapterOfVisitors = new c_2<Visitors>(__db) {
            @Override
            public String a() {
                // 22 columns and 22 placeholders; the two counts must match.
                return "INSERT OR REPLACE INTO `visitors`(`id`,`visitors_id`,`school_id`,`number`,`xm`,`mann`,`womann`,`unit`,`card_id`,`type`,`place`,`tel`,`reason`,`who`,`link_who`,`e_time`,`sign`,`if_leave`,`l_time`,`remark`,`user_id`,`check_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            @Override
            public void a(h stmt, Visitors value) {
                // Object-valued getters are null-tested and take the one-argument branch. Only
                // mann, womann, type, reason, if_leave and check_type are written without a null
                // test.
                if (value.getPk_id() == null) {
                    stmt.a(1);
                } else {
                    // Only the null branch above avoids calling longValue on pk_id.
                    stmt.a(1, value.getPk_id().longValue());
                }
                if (value.getId() == null) {
                    stmt.a(2);
                } else {
                    // Column id holds pk_id, while column visitors_id holds getId. The names cross
                    // over, and the query below maps them back the same way.
                    stmt.a(2, value.getId());
                }
                if (value.getSchool() == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, value.getSchool());
                }
                if (value.getNumber() == null) {
                    stmt.a(4);
                } else {
                    stmt.a(4, value.getNumber());
                }
                if (value.getXM() == null) {
                    stmt.a(5);
                } else {
                    stmt.a(5, value.getXM());
                }
                stmt.a(6, value.getManN());
                stmt.a(7, value.getWomanN());
                if (value.getUnit() == null) {
                    stmt.a(8);
                } else {
                    stmt.a(8, value.getUnit());
                }
                if (value.getCardId() == null) {
                    stmt.a(9);
                } else {
                    stmt.a(9, value.getCardId());
                }
                stmt.a(10, value.getType());
                if (value.getPlace() == null) {
                    stmt.a(11);
                } else {
                    stmt.a(11, value.getPlace());
                }
                if (value.getTel() == null) {
                    stmt.a(12);
                } else {
                    stmt.a(12, value.getTel());
                }
                stmt.a(13, value.getReason());
                if (value.getWho() == null) {
                    stmt.a(14);
                } else {
                    stmt.a(14, value.getWho());
                }
                if (value.getLinkWho() == null) {
                    stmt.a(15);
                } else {
                    stmt.a(15, value.getLinkWho());
                }
                if (value.getETime() == null) {
                    stmt.a(16);
                } else {
                    stmt.a(16, value.getETime());
                }
                if (value.getSign() == null) {
                    stmt.a(17);
                } else {
                    stmt.a(17, value.getSign());
                }
                stmt.a(18, value.getIfLeave());
                if (value.getLTime() == null) {
                    stmt.a(19);
                } else {
                    stmt.a(19, value.getLTime());
                }
                if (value.getRemark() == null) {
                    stmt.a(20);
                } else {
                    stmt.a(20, value.getRemark());
                }
                if (value.getUserCode() == null) {
                    stmt.a(21);
                } else {
                    // Column user_id is filled from getUserCode, not from a field named user.
                    stmt.a(21, value.getUserCode());
                }
                stmt.a(22, value.getCheckType());
            }
        };
        // Built once in the constructor and reused by every deleteByUserAndType call.
        this.__preparedStmtOfDeleteByUserAndType = new k(__db) {
            @Override
            public String a() {
                return "DELETE FROM visitors WHERE user_id = ? AND check_type = ?";
            }
        };
    }

    @Override
    public void insertAll(List<Visitors> visitorsBeanList) {
        // __db.j() is reached only after every row in the list was written. __db.i() runs in every
        // case, also after an exception. visitorsBeanList is not checked for null here.
        this.__db.h();
        try {
            this.__insertionAdapterOfVisitors.a((Iterable<? extends Visitors>) visitorsBeanList);
            this.__db.j();
        } finally {
            this.__db.i();
        }
    }

    @Override
    public void deleteByUserAndType(String userId, int type) {
        // Obtained before __db.h(). The finally block passes it to a(stmt) after __db.i(), even
        // when binding or execution throws.
        final h stmt = this.__preparedStmtOfDeleteByUserAndType.c();
        this.__db.h();
        try {
            // A null userId takes the one-argument branch, the same shape the insert uses for null
            // fields.
            if (userId == null) {
                stmt.a(1);
            } else {
                stmt.a(1, userId);
            }
            // The parameter named type fills check_type, not the type column; the same holds in
            // queryByUserAndType.
            stmt.a(2, type);
            stmt.b();
            // Reached only if the delete ran without throwing.
            this.__db.j();
        } finally {
            this.__db.i();
            this.__preparedStmtOfDeleteByUserAndType.a(stmt);
        }
    }

    @Override
    public List<Visitors> queryByUserAndType(String userId, int type) {
        final String _sql = "SELECT * FROM visitors WHERE user_id = ? AND check_type = ?";
        // 2 matches the number of ? marks in _sql.
        final i _statement = i.a(_sql, 2);
        if (userId == null) {
            _statement.a(1);
        } else {
            _statement.a(1, userId);
        }
        _statement.a(2, type);
        final Cursor _cursor = this.__db.a(_statement);
        try {
            // Indexes are looked up by name once, before the loop. getColumnIndexOrThrow throws
            // IllegalArgumentException for a missing column, so a renamed column fails here
            // instead of reading the wrong data.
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
            // Sized from the row count. No matching rows give an empty list, never null.
            final List<Visitors> _result = new ArrayList<Visitors>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Visitors _item;
                _item = new Visitors();
                final Long _tmpPk_id;
                // Only id is null-tested. The int columns are read with getInt without any null
                // check.
                if (_cursor.isNull(_cursorIndexOfPkId)) {
                    _tmpPk_id = null;
                } else {
                    _tmpPk_id = _cursor.getLong(_cursorIndexOfPkId);
                }
                _item.setPk_id(_tmpPk_id);
                final String _tmpId;
                // visitors_id goes back into setId and id into setPk_id, mirroring the insert.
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
                // user_id feeds setUserCode, matching how it was written.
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
            // closed and _statement.d() always called.
            _cursor.close();
            _statement.d();
        }
    }

}
