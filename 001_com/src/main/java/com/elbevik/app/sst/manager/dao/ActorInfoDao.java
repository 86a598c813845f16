package com.elbevik.app.sst.manager.dao;

import com.elbevik.android.app.base.c.b;
import com.elbevik.app.sst.model.actor.ActorInfo;
import com.lidroid.xutils.a_2;
import com.lidroid.xutils.db.b.g;
import com.lidroid.xutils.db.b.k;

import java.util.List;

public class ActorInfoDao extends b {
    public ActorInfoDao(a_2 dbUtils) {
        super(dbUtils);
    }

    public boolean saveActorInfo(List<ActorInfo> actors, String userCode) {
        boolean result = false;
        try {
            dbHelper.a(ActorInfo.class, k.a("user_id", "=", userCode));
            for (ActorInfo actor : actors) {
                actor.setUserId(userCode);
                dbHelper.b(actor);
            }
            result = true;
        } catch (com.lidroid.xutils.b.b e) {
            e.printStackTrace();
        }
        return result;
    }

    public List<ActorInfo> queryActorInfo(String userCode) {
        List<ActorInfo> actorInfo = null;
        try {
            actorInfo = dbHelper.b(g.a(ActorInfo.class).a("user_id", "=", userCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return actorInfo;
    }
}
