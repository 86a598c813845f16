package com.elbevik.app.sst.module.timeline.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * The school/class trends' last page as the server sent it (JSON), cached per user and class by
 * SchoolDao.
 */
@Table(name = "sst_school")
public class School {

    @Id(column = "id")
    private Long id;
    @Column(column = "user_id")
    private String userId;
    @Column(column = "class_id")
    private String classId;
    @Column(column = "school_json")
    private String schoolJson;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getSchoolJson() {
        return schoolJson;
    }

    public void setSchoolJson(String schoolJson) {
        this.schoolJson = schoolJson;
    }
}
