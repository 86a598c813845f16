/*
 * Maps one city row of the xUtils database table "city" onto fields, with Id as the key column;
 * Prvcode ties it to its province, and Citycode is the value that county rows point back to.
 */
package com.elbevik.app.sst.youer.personinfo.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "city")
public class City implements Serializable {
    @Id(column = "Id")
    private int Id;
    private String Prvcode;
    /**
     * The address activity compares this against a stored city code to find where the picker
     * starts; if nothing matches, it falls back to index 0.
     */
    private String Citycode;
    private String Cityname;
    private String Webcode;
    private int Ishidden;
    private String Addtime;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getPrvcode() {
        return Prvcode;
    }

    public void setPrvcode(String prvcode) {
        Prvcode = prvcode;
    }

    public String getCitycode() {
        return Citycode;
    }

    public void setCitycode(String citycode) {
        Citycode = citycode;
    }

    public String getCityname() {
        return Cityname;
    }

    public void setCityname(String cityname) {
        Cityname = cityname;
    }

    public String getWebcode() {
        return Webcode;
    }

    public void setWebcode(String webcode) {
        Webcode = webcode;
    }

    public int getIshidden() {
        return Ishidden;
    }

    public void setIshidden(int ishidden) {
        Ishidden = ishidden;
    }

    public String getAddtime() {
        return Addtime;
    }

    public void setAddtime(String addtime) {
        Addtime = addtime;
    }
}
