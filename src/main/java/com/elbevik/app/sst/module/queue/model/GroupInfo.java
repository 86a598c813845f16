/*
 * Represents one upload batch in a local upload queue, stored by Room in the group_info table,
 * together with its in-memory list of attachments. The state, target, dest and coverType integers
 * drive the display helpers. getStateDesc and getStateColor map the state to a label and a color
 * resource. getTitleName and getLocalImagePath build text from the name, description and
 * attachments. The count and progress helpers read the attachments list, which is not persisted
 * and so must be filled separately after loading a row.
 */
package com.elbevik.app.sst.module.queue.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.elbevik.app.library.support.util.IdGenerator;
import com.elbevik.app.sst.R;
import com.elbevik.app.library.support.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

@Entity(tableName = "group_info")
public class GroupInfo implements Serializable {

    /**
     * These are the queue states held in state. The failure states are negative. STATE_INIT and
     * STATE_UPLOADING_DELETE get an empty label from getStateDesc.
     */
    public static final int STATE_INIT = 0;
    public static final int STATE_COMPRESSING = 1;
    public static final int STATE_WAITING = 2;
    public static final int STATE_UPLOADING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_SUCCESS = 5;
    public static final int STATE_UPLOADING_DELETE = 6;
    public static final int STATE_FAILURE_RETRY = -2;
    public static final int STATE_FAILURE = -1;

    /**
     * 上传到个人空间
     */
    public static final int TARGET_PERSONAL_SPACE = 0;

    /**
     * 上传到班级空间
     */
    public static final int TARGET_CLASS_SPACE = 1;

    /**
     * 上传到学校空间
     */
    public static final int TARGET_SCHOOL_SPACE = 2;

    /**
     * Groups with this target get a different title in getTitleName: the description is always
     * appended to the name.
     */
    public static final int TARGET_CLASS_ALBUM = 4;


    /**
     * 上传到自有视频服务器
     */
    public static final int DEST_OUR_VIDEO = 0;

    /**
     * 上传到百度云服务器
     */
    public static final int DEST_BAIDU_VIDEO = 1;

    /**
     * This is the primary key and it must not be null. Ids come from generateDbId, but the caller
     * has to store one with setDbId before insert.
     */
    @PrimaryKey
    @ColumnInfo(name = "db_id")
    @NonNull
    private Long dbId;

    @ColumnInfo(name = "group_id")
    private String groupId;

    @ColumnInfo(name = "name")
    private String name;

    /**
     * The field is named desc, but it is persisted in the column "desx". Queries must use the
     * column name.
     */
    @ColumnInfo(name = "desx")
    private String desc;

    @ColumnInfo(name = "create_date")
    private String createDate;

    @ColumnInfo(name = "update_date")
    private String updateDate;

    @ColumnInfo(name = "cover")
    private String cover;

    /**
     * A value of 2 means the cover is a video (isCoverVideo). A value of 1 is titled as a photo
     * post in getTitleName.
     */
    @ColumnInfo(name = "cover_type")
    private int coverType;

    @ColumnInfo(name = "state")
    private int state;

    @ColumnInfo(name = "target")
    private int target;

    /**
     * Stored as an int. Only the value 1 counts as compressed in isCompressed.
     */
    @ColumnInfo(name = "compressed")
    private int compressed;

    @ColumnInfo(name = "extra")
    private String extra;

    @ColumnInfo(name = "dest")
    private int dest;

    @ColumnInfo(name = "user_code")
    @NonNull
    private String userCode;

    @ColumnInfo(name = "category")
    private int category;

    @ColumnInfo(name = "priority")
    private int priority;

    /**
     * Room ignores this list, so it is empty after a database load until setAttachments runs.
     * getTotalCount, getCompleteCount, upload progress and getLocalImagePath all depend on it.
     */
    @Ignore
    private ArrayList<AttachmentInfo> attachments = new ArrayList<>();

    // 创建dbId
    public long generateDbId() {
        return IdGenerator.getInstance().nextId();
    }

    /**
     * 获取类型组ID
     *
     * @param type 类型
     * @return 类型组ID
     */
    public String getTypeAlbumGroupId(String type) {
        // For example, type "photo" with dbId 42 gives "photo_42".
        return type + "_" + getDbId();
    }

    public String getTypeAlbumId() {
        String typeAlbumId;
        try {
            // The result is the text before the first underscore, so "photo_42" gives "photo". A
            // groupId with no underscore is returned whole. Only a null groupId reaches the catch,
            // which then returns null.
            typeAlbumId = getGroupId().split("_")[0];
        } catch (Exception e) {
            typeAlbumId = getGroupId();
        }
        return typeAlbumId;
    }

    public int getTotalCount() {
        return attachments.size();
    }

    public int getCompleteCount() {
        int completeCount = 0;
        for (AttachmentInfo attachment : attachments) {
            // An attachment counts as complete only when its state is exactly 1.
            if (attachment.getState() == 1) completeCount++;
        }
        return completeCount;
    }

    public String getUploadDateDesc() {
        String uploadDate = "";
        try {
            // The result is the text before the first space of createDate. With no space, indexOf
            // returns -1, substring throws, and "" is returned. A null createDate also gives "".
            uploadDate = getCreateDate().substring(0, getCreateDate().indexOf(" "));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadDate;
    }

    public String getStateDesc() {
        String stateDesc = "";
        switch (getState()) {
            case STATE_FAILURE:
                stateDesc = "上传失败，重新上传";
                break;
            case STATE_FAILURE_RETRY:
                stateDesc = "失败重试中";
                break;
            case STATE_SUCCESS:
                stateDesc = "上传成功";
                break;
            case STATE_COMPRESSING:
                stateDesc = "压缩中";
                break;
            case STATE_WAITING:
                // For example, 3 of 10 attachments complete gives "排队中 (3/10)".
                stateDesc = String.format("排队中 (%d/%d)", getCompleteCount(), getTotalCount());
                break;
            case STATE_UPLOADING:
                if (isCoverVideo()) {
                    long total = 0;
                    long current = 0;
                    for (AttachmentInfo attachment : attachments) {
                        total += attachment.getTotal();
                        current += attachment.getCurrent();
                    }
                    if (total > 0 && current > 0) {
                        // Progress is measured in summed bytes across all attachments. For
                        // example, current 250 and total 1000 give 25. If either sum is 0, the
                        // label has no percentage.
                        int progress = (int) (current / (float) total * 100);
                        stateDesc = String.format("上传中 (%d%%)", progress);
                    } else {
                        stateDesc = "上传中";
                    }
                } else {
                    stateDesc = String.format("上传中 (%d/%d)", getCompleteCount(), getTotalCount());
                }
                break;
            case STATE_PAUSED:
                stateDesc = "已暂停";
                break;
        }
        return stateDesc;
    }

    public int getStateColor() {
        // The states INIT, COMPRESSING, WAITING, UPLOADING and PAUSED keep this normal color.
        int stateColor = R.color.queue_state_normal;
        switch (getState()) {
            case STATE_FAILURE:
                stateColor = R.color.queue_state_error;
                break;
            case STATE_INIT:
            case STATE_COMPRESSING:
            case STATE_WAITING:
            case STATE_UPLOADING:
            case STATE_PAUSED:
                break;
            case STATE_SUCCESS:
                stateColor = R.color.queue_state_success;
                break;
            // STATE_FAILURE_RETRY, STATE_UPLOADING_DELETE and any unknown state return 0, which is
            // not a color resource id. Callers must check for it before use.
            default:
                stateColor = 0;
                break;
        }
        return stateColor;
    }

    public boolean isCoverVideo() {
        return coverType == 2;
    }

    public String getQueueFolderName() {
        // The queue folder is named after the decimal dbId, so 42 gives "42".
        return dbId + "";
    }

    public String getTitleName() {
        String title = getName();
        if (getTarget() == TARGET_CLASS_ALBUM) {
            //针对班级栏目
            title = getName() + getDesc();
        } else {
            // For other targets, a cover type of 1 or 2 appends either the description or, when
            // the description is empty, a generated text with the attachment count. For example,
            // name "A" with 3 photos and no description gives "A我发布了3张照片". Any other cover type
            // returns the bare name.
            if (getCoverType() == 1) {
                title += StringUtils.isEmpty(getDesc()) ? "我发布了" + getTotalCount() + "张照片" : getDesc();
            } else if (getCoverType() == 2) {
                title += StringUtils.isEmpty(getDesc()) ? "我发布了" + getTotalCount() + "视频" : getDesc();
            }
        }
        return title;
    }

    public String getLocalImagePath() {
        String localPaths = "";
        if (!StringUtils.isEmpty(attachments) && attachments.size() != 0) {
            StringBuilder localImageBuilder = new StringBuilder();
            if (!StringUtils.isEmpty(attachments) && attachments.size() > 0) {
                for (AttachmentInfo attachmentInfo : attachments) {
                    localImageBuilder.append("file://").append(attachmentInfo.getPath());
                    // The separator is skipped when the entry that indexOf finds is the last
                    // position in the list.
                    if (attachments.indexOf(attachmentInfo) != (attachments.size() - 1)) {
                        localImageBuilder.append("|");
                    }
                }
            }
            localPaths = localImageBuilder.toString();
        }
        return localPaths;
    }

    public boolean isCompressed() {
        return compressed == 1;
    }

    /**
     * Every state other than STATE_SUCCESS counts as incomplete, including STATE_FAILURE and
     * STATE_PAUSED.
     */
    public boolean isUnComplete() {
        return getState() != STATE_SUCCESS;
    }

    public boolean isDestBaidu() {
        return getDest() == DEST_BAIDU_VIDEO;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public ArrayList<AttachmentInfo> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<AttachmentInfo> attachments) {
        this.attachments = attachments;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public int getCompressed() {
        return compressed;
    }

    public void setCompressed(int compressed) {
        this.compressed = compressed;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getDest() {
        return dest;
    }

    public void setDest(int dest) {
        this.dest = dest;
    }

    public String getUserCode() {
        return userCode;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
