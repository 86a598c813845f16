/*
 * Holds one patrol record as delivered in the paged record list. Being Serializable, instances can
 * be put in an Intent or Bundle.
 */
package com.elbevik.app.sst.module.patrol.model;

import java.io.Serializable;

public class Patrol  implements Serializable{

    /**
     * Id is an int, so a record without one reads as 0.
     */
    private int Id;
    private String School;
    private String Username;
    private String KQCardNo;
    private String KQJId;
    private String KQJPlace;
    /**
     * Times are plain strings; nothing here parses or checks them.
     */
    private String Dutytime;
    private String Inpttime;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        // The parameter name differs in case from the field, so no this. is needed, unlike
        // setKQCardNo where the names match.
        Id = id;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getKQCardNo() {
        return KQCardNo;
    }

    public void setKQCardNo(String KQCardNo) {
        this.KQCardNo = KQCardNo;
    }

    public String getKQJId() {
        return KQJId;
    }

    public void setKQJId(String KQJId) {
        this.KQJId = KQJId;
    }

    public String getKQJPlace() {
        return KQJPlace;
    }

    public void setKQJPlace(String KQJPlace) {
        this.KQJPlace = KQJPlace;
    }

    public String getDutytime() {
        return Dutytime;
    }

    public void setDutytime(String dutytime) {
        Dutytime = dutytime;
    }

    public String getInpttime() {
        return Inpttime;
    }

    public void setInpttime(String inpttime) {
        Inpttime = inpttime;
    }
}
