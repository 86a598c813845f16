/*
 * Stores classroom and theme rows in the local database through the DbUtils helper kept by
 * BaseAppDao, and reads them back. saveClassroom replaces both tables with the given list. It
 * stores classrooms whose id is "0" only as their theme record. queryListClassroom rebuilds list
 * items from stored themes alone. Each such item is a new Classroom that carries only its theme
 * info.
 */
package com.elbevik.app.sst.module.classroom.manager;

import com.elbevik.app.sst.base.BaseAppDao;
import com.elbevik.app.sst.module.classroom.model.Classroom;
import com.elbevik.app.sst.common.model.Theme;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 课堂 数据库 ClassroomDao
 */
public class ClassroomDao extends BaseAppDao {

    public ClassroomDao(DbUtils dbUtils) {
        super(dbUtils);
    }

    /**
     * 保存 课堂 数据（id 为 "0" 的条目只保存其主题信息）
     */
    public boolean saveClassroom(List<Classroom> classroomList) {
        // The result stays false unless every delete and save finishes without a DbException.
        boolean flag = false;
        try {
            // The tables are cleared first, so the given list replaces all stored classrooms and
            // themes, and an empty list leaves them empty.
            dbHelper.deleteAll(Classroom.class);
            dbHelper.deleteAll(Theme.class);
            for (Classroom classroom : classroomList) {
                // Each classroom must have a non-null id. Id "0" marks an entry that only carries
                // theme data, so only its theme is written.
                if (!classroom.getId().equals("0")) {
                    dbHelper.save(classroom);
                } else {
                    dbHelper.save(classroom.getZhuTiInfo());
                }
            }
            flag = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 获取 课堂 数据
     */
    public List<Classroom> queryListClassroom(String schoolId, String classId, int index) {
        List<Classroom> classrooms = new ArrayList<>();
        List<Theme> list = new ArrayList<>();
        try {
            // With index 0 this resolves to "class_id", so the query filters on school_id and
            // class_id.
            String mineId = index == 1 ? "user_id" : "class_id";
            // Only index 0 reads the database. Any other index leaves the list empty and returns
            // an empty result.
            if (index == 0) {
                list = dbHelper.findAll(Selector.from(Theme.class).where("school_id", "=", schoolId).and(mineId, "=", classId));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (index != 1) {
            // The null check covers findAll returning nothing. Each stored theme becomes one
            // Classroom with only its theme info set; for example, three matching themes give
            // three items.
            if (list != null && list.size() > 0) {
                Theme theme;
                for (int i = 0; i < list.size(); i++) {
                    theme = list.get(i);
                    Classroom classroom = new Classroom();
                    classroom.setZhuTiInfo(theme);
                    classrooms.add(classroom);
                }
            }
        }
        return classrooms;
    }
}
