/*
 * Maps one row of the sst_timeline_list table through xUtils annotations: an int key, three string
 * codes, an int type and a text column holding JSON. The codes and the type can only be written
 * through this class, while the key and the JSON can also be read back.
 */
package com.elbevik.app.sst.youer.timeline.model;

import com.elbevik.app.library.support.base.BaseModel;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * One cached timeline page (the raw JSON of its items), kept by TimeLineDao per school, class,
 * user and list type.
 */
@Table(name = "sst_timeline_list")
public class TimeLineList extends BaseModel {

    @Id(column = "id")
    private int id;

    @Column(column = "schoolCode")
    private String schoolCode;

    @Column(column = "classCode")
    private String classCode;

    @Column(column = "userCode")
    private String userCode;

    @Column(column = "type")
    private int type;

    /**
     * The JSON is kept as one opaque string; nothing in this class parses or checks it.
     */
    @Column(column = "jsonData")
    private String jsonData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
