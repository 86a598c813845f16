/*
 * Keeps one JSON string of timeline items per school, class, user and type in the TimeLineList
 * table through xUtils DbUtils, and reads it back as TimeLineItem objects with fastjson.
 * saveOrUpdate writes the string, delete removes matching rows and queryTimeLineList parses the
 * first matching row. Exceptions from the database work are swallowed: the two writers then return
 * false and the query returns an empty list.
 */
package com.elbevik.app.sst.youer.timeline.manager;

import com.elbevik.app.library.support.util.StringUtils;
import com.alibaba.fastjson.JSONArray;
import com.elbevik.app.sst.base.BaseAppDao;
import com.elbevik.app.sst.trends.model.TimeLineItem;
import com.elbevik.app.sst.youer.timeline.model.TimeLineList;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

public class TimeLineDao extends BaseAppDao{
	public TimeLineDao(DbUtils dbHelper) {
		super(dbHelper);
	}
	public boolean saveOrUpdate(String schoolCode,String classCode,String userCode,int type,String jsonData){
		boolean flag = false;
		try{
			TimeLineList timeline = new TimeLineList();
			timeline.setSchoolCode(schoolCode);
			timeline.setClassCode(classCode);
			timeline.setUserCode(userCode);
			timeline.setJsonData(jsonData);
			timeline.setType(type);
			// The lookup uses all four key values; when a row matches, its id is copied so update
			// rewrites that row instead of adding a second one.
			List<TimeLineList> listData = super.dbHelper
					.findAll(Selector
							.from(TimeLineList.class)
					.where(("schoolCode"), "=", (schoolCode))
					.and("classCode", "=", classCode)
					.and("userCode", "=", userCode)
					.and("type", "=", type));
			if(!StringUtils.isEmpty(listData)){
				timeline.setId(listData.get(0).getId());
				// Only the jsonData column is written, since the key columns already match.
				dbHelper.update(timeline, "jsonData");
				flag = true;
			}else{
				dbHelper.save(timeline);
				flag = true;
			}
		}catch(Exception ex){
		}
		return flag;
	}
	
	public boolean delete(String schoolCode,String classCode,String userCode,int type){
		boolean flag = false;
		try{
			TimeLineList timeline = new TimeLineList();
			timeline.setSchoolCode(schoolCode);
			timeline.setClassCode(classCode);
			timeline.setUserCode(userCode);
			timeline.setType(type);
			WhereBuilder whereBuilder=WhereBuilder.b("schoolCode", "=", schoolCode);
			whereBuilder.and("userCode", "=", userCode);
			whereBuilder.and("type", "=", type);
			// An empty classCode leaves the class out of the filter, so rows for every class of
			// that school, user and type are deleted.
			if(!StringUtils.isEmpty(classCode)){
				whereBuilder.and("classCode", "=", classCode);
			}
			dbHelper.delete(TimeLineList.class, whereBuilder);
			flag = true;
		}catch(Exception ex){
		}
		return flag;
	}
	
	public List<TimeLineItem> queryTimeLineList(String schoolCode,String classCode,String userCode,int type){
		List<TimeLineItem> models = new ArrayList<>();
		// Without a userCode nothing is queried and an empty list comes back; an empty schoolCode
		// or classCode only drops that filter, so the first matching row from any school or class
		// is used.
		if(!StringUtils.isEmpty(userCode)) {
			Selector selector = Selector.from(TimeLineList.class).where("userCode", "=", userCode).and("type", "=", type);
			if(!StringUtils.isEmpty(schoolCode)){
				selector.and("schoolCode", "=", schoolCode);
			}
			if(!StringUtils.isEmpty(classCode)){
				selector.and("classCode", "=", classCode);
			}
			try {
				List<TimeLineList> lists = dbHelper.findAll(selector);
				if (!StringUtils.isEmpty(lists)) {
					TimeLineList timeLineList = lists.get(0);
					String jsonData = timeLineList.getJsonData();
					// Malformed JSON throws here and is caught, giving an empty list.
					List<TimeLineItem> temps = JSONArray.parseArray(jsonData, TimeLineItem.class);
					if(!StringUtils.isEmpty(temps)){
						models.addAll(temps);
					}
				}
			} catch (Exception ex) {
			}
		}
		return models;
	}
}
