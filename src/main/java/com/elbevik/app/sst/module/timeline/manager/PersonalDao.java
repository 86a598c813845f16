/*
 * Caches one personal JSON string per pair of login user and viewed user, in the personal_json
 * column keyed by login_user_id and user_id. savePersonal first reads the stored string through
 * queryByConditions, then inserts, updates or skips based on it.
 */
package com.elbevik.app.sst.module.timeline.manager;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.base.BaseAppDao;
import com.elbevik.app.sst.module.timeline.model.Personal;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

public class PersonalDao extends BaseAppDao {

    public PersonalDao(DbUtils dbHelper) {
        super(dbHelper);
    }

    /**
     * Returns true only when it wrote something. A stored empty string, a missing row and a failed
     * read all come back as "", so each leads to an insert. Equal JSON leads to no write and a
     * result of false. Different JSON updates only the personal_json column of the rows matching
     * both ids.
     */
    public boolean savePersonal(String personalJson, String loginUserCode, String userCode) {
        boolean result = false;
        String dbJson = queryByConditions(loginUserCode, userCode);
        Personal personal = new Personal();
        personal.setLoginUserId(loginUserCode);
        personal.setUserId(userCode);
        try {
            if (StringUtils.isEmpty(dbJson)) {
                personal.setPersonalJson(personalJson);
                dbHelper.save(personal);
                result = true;
            } else {
                if (!dbJson.equals(personalJson)) {
                    personal.setPersonalJson(personalJson);

                    dbHelper.update(personal,
                            WhereBuilder.b("user_id", "=", userCode)
                                    .and("login_user_id", "=", loginUserCode),
                            "personal_json");

                    result = true;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return result;
    }

    public String queryByConditions(String loginUserId, String userId) {
        Personal personal = null;
        try {
            personal = dbHelper.findFirst(Selector.from(Personal.class)
                    .where("login_user_id", "=", loginUserId)
                    .and("user_id", "=", userId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // A missing row or a DbException both yield "", not null.
        return personal != null ? personal.getPersonalJson() : "";
    }

}
