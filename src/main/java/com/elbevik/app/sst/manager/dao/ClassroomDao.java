/*
 * Caches classrooms and theme classrooms locally and builds a list of theme classrooms from the
 * cache. saveClassroom clears both tables and then routes each item: an id of "0" marks a wrapper
 * whose Theme is saved, and any other id saves the Classroom row itself. queryListClassroom reads
 * only Theme rows back, and only when cardType is 0, wrapping each one in a new Classroom.
 */
package com.elbevik.app.sst.manager.dao;

import com.elbevik.app.sst.base.BaseAppDao;
import com.elbevik.app.sst.common.model.Classroom;
import com.elbevik.app.sst.common.model.Theme;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 教室CRUD
 */
public class ClassroomDao extends BaseAppDao {

    public ClassroomDao(DbUtils dbUtils) {
        super(dbUtils);
    }

    /**
     * Both tables are emptied first, so the input list becomes the whole cache. An item with a
     * null id throws NullPointerException, which the DbException catch does not handle.
     */
    public boolean saveClassroom(List<Classroom> classrooms) {
        boolean result = false;
        try {
            dbHelper.deleteAll(Classroom.class);
            dbHelper.deleteAll(Theme.class);

            for (Classroom classroomItem : classrooms) {
                if (!classroomItem.getId().equals("0")) {
                    dbHelper.save(classroomItem);
                } else {
                    dbHelper.save(classroomItem.getZhuTiInfo());
                }
            }

            result = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Worked cases: cardType 0 filters themes by school_id and class_id and returns one wrapper
     * per theme. cardType 1 selects user_id as the column but runs no query and returns an empty
     * list. Any other value also returns empty. The result is never null, and a database error
     * also yields an empty list.
     */
    public List<Classroom> queryListClassroom(String schoolId, String classId , int cardType) {
        List<Classroom> classRoomList = new ArrayList<Classroom>();
        List<Theme> themeList = new ArrayList<Theme>();
        try {
            String fieldString = "";
            if(cardType == 1){
                fieldString = "user_id";
            }else {
                fieldString = "class_id";
            }
            if (cardType == 0) {
                themeList = dbHelper
                        .findAll(Selector.from(Theme.class).where("school_id", "=", schoolId).and(fieldString, "=", classId));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (cardType != 1) {
            // 主题教室
            if ((themeList != null) && (themeList.size() > 0)) {
                for (int i = 0; i < themeList.size(); i++) {
                    Classroom classroom = new Classroom();
                    classroom.setZhuTiInfo(themeList.get(i));
                    classRoomList.add(classroom);
                }
            }
        }

        return classRoomList;
    }
}
