package com.elbevik.app.sst.manager.dao;

import com.elbevik.android.common.c.q;
import com.elbevik.app.sst.base.b;
import com.elbevik.app.sst.model.notice.Notice;
import com.lidroid.xutils.a_2;
import com.lidroid.xutils.db.b.g;
import com.lidroid.xutils.db.b.k;

import java.util.ArrayList;
import java.util.List;

public class NoticeDao extends b {

    public NoticeDao(a_2 dbUtils) {
        super(dbUtils);
    }

    public boolean deleteByUserCode(String userCode, String groupId) {
        boolean result = false;
        try {
            k deleteWhere;
            if (!q.a(groupId)) {
                deleteWhere = k
                        .a("user_code", "=", userCode).b("group_id", "=", groupId);
            } else {
                deleteWhere = k.a("user_code", "=", userCode);
            }

            dbHelper.a(Notice.class, deleteWhere);
            result = true;
        } catch (com.lidroid.xutils.b.b e) {
        }
        return result;
    }

    public boolean batchSaveOrUpdate(List<Notice> noticeList, String userCode) {
        boolean result = false;
        try {
            if ((noticeList == null) || (noticeList.size() <= 0)) {
                return result;
            }
            List<Notice> updateList = new ArrayList<Notice>();
            List<Notice> insertList = new ArrayList<Notice>();
            for (Notice item : noticeList) {
                item.setUserCode(userCode);

                Notice resultItem = null;
                try {
                    List<Notice> noticeItems = dbHelper.b(g.a(Notice.class)
                            .a("user_code", "=", userCode)
                            .b("new_notice_id", "=", item.getNewNoteId())
                            .b("notice_id", "=", item.getNoteID()));
                    if ((noticeItems != null) && (noticeItems.size() > 0)) {
                        resultItem = noticeItems.get(0);
                    }
                } catch (Exception ex) {
                }
                if (resultItem != null) {
                    updateList.add(item);
                } else {
                    insertList.add(item);
                }
            }

            if (updateList.size() > 0) {
                for (Notice update : updateList) {
                    k whereNotice = k
                            .a("user_code", "=", userCode)
                            .b("new_notice_id", "=", update.getNewNoteId())
                            .b("notice_id", "=", update.getNoteID());
                    dbHelper.a(update, whereNotice, "is_view_note",
                            "group_id",
                            "group_name",
                            "img_url",
                            "total_user_count");
                }
            }
            if (insertList.size() > 0) {
                dbHelper.b(insertList);
            }

            result = true;
        } catch (com.lidroid.xutils.b.b e) {
            e.printStackTrace();
        }
        return result;
    }

    public List<Notice> findByUserCode(String userCode, String groupId) {
        List<Notice> itemList = null;
        try {
            g gW;
            if (!q.a(groupId)) {
                gW = g
                        .a(Notice.class)
                        .a("user_code", "=", userCode)
                        .b("group_id", "=", groupId);
            } else {
                gW = g.a(Notice.class)
                        .a("user_code", "=", userCode)
                        .b("group_id", "=", null);
            }

            itemList = dbHelper.b(gW);
        } catch (com.lidroid.xutils.b.b e) {
            e.printStackTrace();
        }
        return itemList;
    }

}
