package com.elbevik.app.sst.module.timeline.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A personal space's last page of posts as the server sent it (JSON), cached per signed-in user
 * and space owner by PersonalDao.
 */
@Table(name = "sst_personal")
public class Personal {

    @Id(column = "id")
    private Long id;
    @Column(column = "login_user_id")
    private String loginUserId;
    @Column(column = "user_id")
    private String userId;
    @Column(column = "personal_json")
    private String personalJson;

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPersonalJson() {
        return personalJson;
    }

    public void setPersonalJson(String personalJson) {
        this.personalJson = personalJson;
    }
}
