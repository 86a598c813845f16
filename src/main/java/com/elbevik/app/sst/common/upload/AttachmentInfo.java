package com.elbevik.app.sst.common.upload;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.elbevik.app.library.support.util.IdGenerator;

import java.io.Serializable;

/**
 * 上传队列中一组的附件（图片或视频）
 */
@Entity(tableName = "attachment_info")
public class AttachmentInfo implements Serializable {
    // 主键
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "db_id")
    private Long dbId;
    // 所属组ID
    @NonNull
    @ColumnInfo(name = "group_id")
    private String groupId;
    // 类型（1：图片，2：视频）
    @ColumnInfo(name = "type")
    private int type;
    // 本地路径
    @NonNull
    @ColumnInfo(name = "path")
    private String path;
    // 上传后的地址
    @ColumnInfo(name = "url")
    private String url;
    // 总字节数
    @ColumnInfo(name = "total")
    private long total;
    // 已上传字节数
    @ColumnInfo(name = "current")
    private long current;
    // 状态（1：已上传，-1：失败）
    @ColumnInfo(name = "state")
    private int state;
    /**
     * Both dates are plain strings, so Room needs no type converter and their format is whatever
     * the caller writes.
     */
    @ColumnInfo(name = "create_date")
    private String createDate;
    @ColumnInfo(name = "update_date")
    private String updateDate;
    // 服务器上的编号（班级相册照片）
    @ColumnInfo(name = "remote_id")
    private String remoteId;
    @NonNull
    @ColumnInfo(name = "user_code")
    private String userCode;
    // 压缩进度（百分比）
    @Ignore
    private int progress;

    /**
     * Only returns a new id; the caller passes it to setDbId.
     */
    public long generateDbId() {
        // Each call draws the next id from the shared IdGenerator instance, so call it once per
        // attachment and keep the result.
        return IdGenerator.getInstance().nextId();
    }

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTotal() {
        return total;
    }

    /**
     * Byte counts are long, so files over Integer.MAX_VALUE bytes, about 2 GB, still fit.
     */
    public void setTotal(long total) {
        this.total = total;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    /**
     * A new object starts at 0, which is neither uploaded (1) nor failed (-1).
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
