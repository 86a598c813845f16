/*
 * Maps one county row of the xUtils table "country"; Prvcode and Citycode name its parent province
 * and city, and Countycode with Countyname is what the address activity saves after a pick.
 */
package com.elbevik.app.sst.youer.personinfo.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "country")
public class Country implements Serializable {
    @Id(column = "Id")
    private int Id;
    private String Prvcode;
    private String Citycode;
    /**
     * Matched against the account's stored county code to restore the picker position; when a city
     * has no counties, the activity saves an empty code instead.
     */
    private String Countycode;
    private String Countyname;
    private int Ishidden;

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

    public String getCountycode() {
        return Countycode;
    }

    public void setCountycode(String countycode) {
        Countycode = countycode;
    }

    public String getCountyname() {
        return Countyname;
    }

    public void setCountyname(String countyname) {
        Countyname = countyname;
    }

    public int getIshidden() {
        return Ishidden;
    }

    public void setIshidden(int ishidden) {
        Ishidden = ishidden;
    }
}
