/*
 * Describes one user identity as an xUtils table row. Each persisted field is bound to a named
 * column through @Column, and the Long id is marked as the table key with @Id. The class extends
 * BaseModel and is Serializable, and its getters and setters store and return values as given.
 */
package com.elbevik.app.sst.model.actor;

import com.elbevik.app.library.support.base.BaseModel;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 用户信息
 */
@Table(name = "sst_actor_info")
public class ActorInfo extends BaseModel implements Serializable {

    @Column(column = "keep")
    private String Keep;
    @Column(column = "icon_url")
    private String IconUrl;
    @Column(column = "url")
    private String Url;
    @Column(column = "identity")
    private String Identity;   // 身份信息
    @Column(column = "key")
    private String Key;  // 身份名称key老师(tea)，家长(par)
    @Column(column = "user_id")
    private String userId;

    /**
     * Long rather than long, so an object that has not been saved can hold null here; the field is
     * protected, so subclasses can read it directly.
     */
    @Id(column = "id")
    protected Long id;

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after compatible
     * edits to the class.
     */
    private static final long serialVersionUID = 3161280167079314601L;

    public String getKeep() {
        return Keep;
    }

    public void setKeep(String keep) {
        this.Keep = keep;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.IconUrl = iconUrl;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    public String getIdentity() {
        return Identity;
    }

    public void setIdentity(String identity) {
        this.Identity = identity;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        this.Key = key;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
