/*
 * Stores and reads a user's actor list in the local database through xUtils DbUtils. saveActorInfo
 * replaces all rows for a user code: it deletes them, stamps each new actor with the code and
 * saves it. queryActorInfo returns that user's rows.
 */
package com.elbevik.app.sst.manager.dao;

import com.elbevik.android.app.base.db.BaseDao;
import com.elbevik.app.sst.model.actor.ActorInfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class ActorInfoDao extends BaseDao {
    public ActorInfoDao(DbUtils dbUtils) {
        super(dbUtils);
    }

    /**
     * Returns false if any database call throws, and rows deleted before the failure stay deleted.
     */
    public boolean saveActorInfo(List<ActorInfo> actors, String userCode) {
        boolean result = false;
        try {
            dbHelper.delete(ActorInfo.class, WhereBuilder.b("user_id", "=", userCode));
            for (ActorInfo actor : actors) {
                actor.setUserId(userCode);
                dbHelper.save(actor);
            }
            result = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null when the query throws, so callers must handle null as well as an empty list.
     */
    public List<ActorInfo> queryActorInfo(String userCode) {
        List<ActorInfo> actorInfo = null;
        try {
            actorInfo = dbHelper.findAll(Selector.from(ActorInfo.class).where("user_id", "=", userCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return actorInfo;
    }
}
