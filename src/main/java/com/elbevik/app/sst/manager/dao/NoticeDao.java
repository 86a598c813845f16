/*
 * Caches notices per user code, and optionally per group. batchSaveOrUpdate stamps each notice
 * with the user code and looks it up by user code, new notice id and notice id. A match is updated
 * in a fixed set of columns; anything else is inserted in one batch. findByUserCode and
 * deleteByUserCode narrow to a group only when groupId is non-empty.
 */
package com.elbevik.app.sst.manager.dao;

import com.elbevik.app.sst.base.b;
import com.elbevik.app.sst.notice.model.Notice;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;
import com.elbevik.app.library.support.util.StringUtils;

public class NoticeDao extends b {

    public NoticeDao(DbUtils dbUtils) {
        super(dbUtils);
    }

    /**
     * An empty groupId deletes every notice of the user across all groups. Exceptions are dropped,
     * so false means the delete threw.
     */
    public boolean deleteByUserCode(String userCode, String groupId) {
        boolean result = false;
        try {
            WhereBuilder deleteWhere;
            if (!StringUtils.isEmpty(groupId)) {
                deleteWhere = WhereBuilder
                        .b("user_code", "=", userCode).and("group_id", "=", groupId);
            } else {
                deleteWhere = WhereBuilder.b("user_code", "=", userCode);
            }

            dbHelper.delete(Notice.class, deleteWhere);
            result = true;
        } catch (DbException e) {
        }
        return result;
    }

    /**
     * Returns false for null or empty input without touching the database. Otherwise it returns
     * true unless an update or the batch insert throws.
     */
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
                // A failed lookup is ignored and treated as not found, so that notice goes to the
                // insert list.
                try {
                    List<Notice> noticeItems = dbHelper.findAll(Selector.from(Notice.class)
                            .where("user_code", "=", userCode)
                            .and("new_notice_id", "=", item.getNewNoteId())
                            .and("notice_id", "=", item.getNoteID()));
                    if ((noticeItems != null) && (noticeItems.size() > 0)) {
                        resultItem = noticeItems.get(0);
                    }
                } catch (Exception ex) {
                }
                // Only whether a row exists matters here; the found row is not read further.
                if (resultItem != null) {
                    updateList.add(item);
                } else {
                    insertList.add(item);
                }
            }

            if (updateList.size() > 0) {
                for (Notice update : updateList) {
                    WhereBuilder whereNotice = WhereBuilder
                            .b("user_code", "=", userCode)
                            .and("new_notice_id", "=", update.getNewNoteId())
                            .and("notice_id", "=", update.getNoteID());
                    // Only these five columns are overwritten on existing rows, and every other
                    // stored field keeps its value.
                    dbHelper.update(update, whereNotice, "is_view_note",
                            "group_id",
                            "group_name",
                            "img_url",
                            "total_user_count");
                }
            }
            // All inserts go in a single saveAll after the updates have run.
            if (insertList.size() > 0) {
                dbHelper.saveAll(insertList);
            }

            result = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * With an empty groupId, the query passes null as the group value, so it filters on an absent
     * group rather than dropping the group filter as deleteByUserCode does. Returns null if the
     * query throws.
     */
    public List<Notice> findByUserCode(String userCode, String groupId) {
        List<Notice> itemList = null;
        try {
            Selector gW;
            if (!StringUtils.isEmpty(groupId)) {
                gW = Selector
                        .from(Notice.class)
                        .where("user_code", "=", userCode)
                        .and("group_id", "=", groupId);
            } else {
                gW = Selector.from(Notice.class)
                        .where("user_code", "=", userCode)
                        .and("group_id", "=", null);
            }

            itemList = dbHelper.findAll(gW);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return itemList;
    }

}
