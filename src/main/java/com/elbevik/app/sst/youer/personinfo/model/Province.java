/*
 * Maps one province row of the xUtils table "province", keyed by the Id column; the address
 * activity matches Prvcode against a saved code to preselect the picker, and saves Prvname and
 * Prvcode after a pick.
 */
package com.elbevik.app.sst.youer.personinfo.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "province")
public class Province implements Serializable {
    @Id(column = "Id")
    private int Id;
    private String Prvcode;
    private String Prvname;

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

    public String getPrvname() {
        return Prvname;
    }

    public void setPrvname(String prvname) {
        Prvname = prvname;
    }
}
