package com.elbevik.app.sst.manager.dao;

import com.elbevik.android.app.base.c.b;
import com.elbevik.app.sst.model.trends.GrowPathMessage;
import com.lidroid.xutils.a_2;

import java.util.List;

/**
 * 成长足迹消息CRUD
 */
public class GrowPathMessageDao extends b {

    public GrowPathMessageDao(a_2 dbUtils) {
        super(dbUtils);
    }

    public List<GrowPathMessage> queryGrowPathMessage() {
        List<GrowPathMessage> growPathMessages = null;
        try {
            growPathMessages = dbHelper.b(GrowPathMessage.class);
        } catch (com.lidroid.xutils.b.b e) {
            e.printStackTrace();
        }
        return growPathMessages;
    }

    public void cleanGrowPathMessage() {
        try {
            dbHelper.a(GrowPathMessage.class);
        } catch (com.lidroid.xutils.b.b e) {
            e.printStackTrace();
        }
    }
}
