/*
 * Caches one personal-feed JSON string for each pair of login user id and user id, using the
 * xUtils DbUtils helper held as dbHelper. savePersonal reads the stored string through
 * queryByConditions, then inserts a row, updates its JSON column, or skips the write. Its boolean
 * says whether a write took place.
 */
package com.elbevik.app.sst.manager.dao;

import com.elbevik.app.sst.base.b;
import com.elbevik.app.sst.model.trends.Personal;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.elbevik.app.library.support.util.StringUtils;

public class PersonalDao extends b {

    public PersonalDao(DbUtils dbHelper) {
        super(dbHelper);
    }

    /**
     * 保存个人动态
     *
     * @param personal
     * @param loginUserId
     * @param userId
     * @return
     */
    public boolean savePersonal(String personal, String loginUserId, String userId) {
        boolean result = true;
        // An empty result covers three cases: no row, a stored empty string, or a failed read.
        // Each of them takes the insert branch below.
        String personalPersonal = queryByConditions(loginUserId, userId);
        Personal personalModel = new Personal();
        personalModel.setLoginUserId(loginUserId);
        personalModel.setUserId(userId);
        try {
            if (StringUtils.isEmpty(personalPersonal)) {
                personalModel.setPersonalJson(personal);
                dbHelper.save(personalModel);
            } else {
                // Example: with "{a}" stored, passing "{b}" updates the row and returns true,
                // while passing "{a}" writes nothing and returns false.
                if (!personalPersonal.equals(personal)) {
                    personalModel.setPersonalJson(personal);
                    WhereBuilder where = WhereBuilder.b("user_id", "=", userId)
                            .and("login_user_id", "=", loginUserId);
                    // Only the personal_json column is written, and only on rows that match both
                    // ids.
                    dbHelper.update(personalModel, where, "personal_json");
                } else {
                    result = false;
                }
            }
        } catch (DbException e) {
            // A database failure also returns false, so false alone does not mean the data was
            // unchanged.
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 查询个人动态
     *
     * @param loginUserId
     * @param userId
     * @return
     */
    public String queryByConditions(String loginUserId, String userId) {
        Personal personal = null;
        try {
            Selector sqlInfo = Selector
                    .from(Personal.class)
                    .where("login_user_id", "=", loginUserId)
                    .and("user_id", "=", userId);
            // findFirst yields null when no row matches, and a caught DbException also leaves
            // null, so both cases return "".
            personal = dbHelper.findFirst(sqlInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (personal != null) {
            return personal.getPersonalJson();
        } else {
            return "";
        }
    }

}
