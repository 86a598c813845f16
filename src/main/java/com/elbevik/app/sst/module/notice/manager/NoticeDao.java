/*
 * Caches Notice rows in a local database through xUtils DbUtils, with every lookup, update and
 * delete scoped to a user_code and, where given, a group_id. batchSaveOrUpdate sorts incoming
 * notices into updates and inserts by matching stored rows. findByUserCode reads them back, and
 * deleteByUserCode clears them.
 */
package com.elbevik.app.sst.module.notice.manager;

import com.elbevik.app.sst.base.BaseAppDao;
import com.elbevik.app.sst.notice.model.Notice;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeDao extends BaseAppDao {

	public NoticeDao(DbUtils dbHelper) {
		super(dbHelper);
	}

	/**
	 * 根据用户code删除
	 * 
	 * @param userCode
	 * @param groupId
	 * @return
	 */
	public boolean deleteByUserCode(String userCode, String groupId) {
		// Returns true only when the delete ran without a DbException, which is swallowed. An
		// empty groupId deletes the user's notices in every group.
		boolean result = false;
		try {
			WhereBuilder builder;
			if (!StringUtils.isEmpty(groupId)) {
				builder = WhereBuilder.b("user_code", "=", userCode).and("group_id", "=", groupId);
			}else{
				builder = WhereBuilder.b("user_code", "=", userCode);
			}
			dbHelper.delete(Notice.class, builder);
			result = true;
		} catch (DbException e) {
		}
		return result;
	}

	/**
	 * 列表批量保存或更新
	 * 
	 * @param dataList
	 * @param userCode
	 * @return
	 */
	public boolean batchSaveOrUpdate(List<Notice> dataList, String userCode) {
		boolean result = false;
		if (dataList != null && dataList.size() > 0) {
			try {
				List<Notice> updateList = new ArrayList<Notice>();
				List<Notice> insertList = new ArrayList<Notice>();
				for (Notice notice : dataList) {
					// Stamps userCode onto the caller's Notice objects, so they stay changed even
					// if saving fails later.
					notice.setUserCode(userCode);
					List<Notice> noticeList = null;
					try {
						// A failed lookup leaves noticeList null, so the notice is treated as new.
						// All lookups run before any write, so two unstored notices with the same
						// ids are both inserted.
						noticeList = dbHelper.findAll(Selector.from(Notice.class).where("user_code", "=", userCode).and("new_notice_id", "=", notice.getNewNoteId()).and("notice_id", "=", notice.getNoteID()));
					} catch (Exception e) {
					}
					if (noticeList != null && noticeList.size() > 0) {
						updateList.add(notice);
					} else {
						insertList.add(notice);
					}
				}
				if (updateList.size() > 0) {
					for (Notice notice : updateList) {
						// Only these five columns are rewritten and every other stored field is
						// kept. For example, three notices with one matching row give one update
						// here and two rows in saveAll below.
						dbHelper.update(notice, WhereBuilder.b("user_code", "=", userCode).and("new_notice_id", "=", notice.getNewNoteId()).and("notice_id", "=", notice.getNoteID()), "is_view_note", "group_id", "group_name", "img_url", "total_user_count");
					}
				}
				if (insertList.size() > 0) {
					dbHelper.saveAll(insertList);
				}
				result = true;
			} catch (DbException e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}

	/**
	 * 根据用户code查询
	 * 
	 * @param userCode
	 * @param groupId
	 * @return
	 */
	public List<Notice> findByUserCode(String userCode, String groupId) {
		List<Notice> result = null;
		try {
			Selector selector;
			if (!StringUtils.isEmpty(groupId)) {
				// The true flag asks xUtils for descending send_date, newest first. A DbException
				// returns null rather than an empty list.
				selector = Selector.from(Notice.class).where("user_code", "=", userCode).and("group_id", "=", groupId).orderBy("send_date", true);	
			}else{
				selector = Selector.from(Notice.class).where("user_code", "=", userCode).orderBy("send_date", true);
			}
			result = dbHelper.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return result;
	}
}
