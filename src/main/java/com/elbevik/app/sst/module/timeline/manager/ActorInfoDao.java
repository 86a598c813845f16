/*
 * Stores each user's ActorInfo list under the user_id column, replacing the whole set on save and
 * reading it back per user.
 */
package com.elbevik.app.sst.module.timeline.manager;

import com.elbevik.android.app.base.db.BaseDao;
import com.elbevik.app.sst.model.actor.ActorInfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class ActorInfoDao extends BaseDao {

    public ActorInfoDao(DbUtils dbHelper) {
        super(dbHelper);
    }

    /**
     * Deletes the user's rows, then saves each item with userId stamped on it. These are separate
     * calls, so a DbException part way through leaves the old rows gone, only some new rows
     * written, and the method returns false. An empty list just clears the user's rows and returns
     * true.
     */
    public boolean saveActorInfo(List<ActorInfo> infoList, String userId) {
        boolean isSuccess = false;
        try {
            dbHelper.delete(ActorInfo.class, WhereBuilder.b("user_id", "=", userId));
            for (ActorInfo info : infoList) {
                info.setUserId(userId);
                dbHelper.save(info);
            }
            isSuccess = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Catches any Exception, not only DbException, and then returns null.
     */
    public List<ActorInfo> queryActorInfo(String loginUserId) {
        List<ActorInfo> infoList = null;
        try {
            infoList = dbHelper
                    .findAll(Selector.from(ActorInfo.class).where("user_id", "=", loginUserId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoList;
    }
}
