/*
 * Room entity for one upload group in the group_info table, holding its metadata, upload state,
 * target space and destination. The attachments list is not a column and starts empty on every new
 * instance, including rows Room loads, so callers fill it with setAttachments before the count,
 * progress, title and path helpers give useful results. Display helpers turn state, coverType,
 * target, desc and the attachments into a status label, a color resource, a title and a joined
 * path string.
 */
package com.elbevik.app.sst.common.upload;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.elbevik.app.library.support.util.IdGenerator;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 文件上传队列的族群信息
 */
@Entity(tableName = "group_info")
public class GroupInfo implements Serializable {
    @Ignore
    private ArrayList<AttachmentInfo> attachments = new ArrayList<>();

    /**
     * Stored in the state column and read by getStateDesc, getStateColor and isUnComplete;
     * negative values are the failure states.
     */
    public static final int STATE_INIT = 0;// 初始化状态
    public static final int STATE_COMPRESSING = 1;// 压缩中
    public static final int STATE_WAITING = 2;// 队列中等待上传
    public static final int STATE_UPLOADING = 3;// 正在上传
    public static final int STATE_PAUSED = 4;// 被暂停
    public static final int STATE_SUCCESS = 5;// 上传成功
    public static final int STATE_UPLOADING_DELETE = 6;// 正在上传时被删除
    public static final int STATE_FAILURE = -1;// 失败
    public static final int STATE_FAILURE_RETRY = -2;// 失败重试中

    /**
     * Stored in the dest column; isDestBaidu compares it with DEST_BAIDU_VIDEO.
     */
    public static final int DEST_OUR_VIDEO = 0;//自建的视频接口
    public static final int DEST_BAIDU_VIDEO = 1;//百度云视频接口

    //目标空间
    public static final int TARGET_PERSONAL_SPACE = 0;// 个人空间
    public static final int TARGET_CLASS_SPACE = 1;//班级空间
    public static final int TARGET_SCHOOL_SPACE = 2;//学校空间
    /**
     * getTitleName builds a different title for this target than for the others.
     */
    public static final int TARGET_CLASS_ALBUM = 4;//班级相册

    // 主键组ID
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "db_id")
    private
    Long dbId;
    // 组ID
    @ColumnInfo(name = "group_id")
    private
    String groupId;
    // 名字
    @ColumnInfo(name = "name")
    private
    String name;
    // 描述
    @ColumnInfo(name = "desx")
    private
    String desc;
    // 创建时间
    @ColumnInfo(name = "create_date")
    private
    String createDate;
    // 修改时间
    @ColumnInfo(name = "update_date")
    private
    String updateDate;
    // 封面
    @ColumnInfo(name = "cover")
    private
    String cover;
    // 业务类型
    @ColumnInfo(name = "category")
    private
    int category;
    // 封面类型（1：图片，2：视频）
    @ColumnInfo(name = "cover_type")
    private
    int coverType;
    @ColumnInfo(name = "user_code")
    @NonNull
    private
    String userCode;
    //目标空间
    @ColumnInfo(name = "target")
    private
    int target;
    //上传状态
    @ColumnInfo(name = "state")
    private
    int state;
    //优先级
    @ColumnInfo(name = "priority")
    private
    int priority;
    //是否压缩过（1：是）
    @ColumnInfo(name = "compressed")
    private
    int compressed;
    //额外信息
    @ColumnInfo(name = "extra")
    private
    String extra;
    //目标网盘
    @ColumnInfo(name = "dest")
    private
    int dest;

    /**
     * Appends "_" and this row's dbId to the given id, e.g. "abc" with dbId 42 gives "abc_42"; a
     * null dbId gives "abc_null".
     */
    public String getTypeAlbumGroupId(String groupId) {
        return groupId + "_" + dbId;
    }

    /**
     * Reverses getTypeAlbumGroupId by keeping the text before the first "_", so "abc_42" gives
     * "abc" and an id without "_" comes back unchanged.
     */
    public String getTypeAlbumId() {
        String newGroupId = groupId;
        // A null groupId, or one made only of underscores (split returns an empty array), throws
        // here, and the catch returns the groupId as it was.
        try {
            String[] array = groupId.split("_");
            newGroupId = array[0];
        } catch (Exception e) {
            // 出错时保留原 groupId
        }
        return newGroupId;
    }

    /**
     * Only returns a fresh id from the shared generator; it does not assign dbId, so the caller
     * must pass the result to setDbId.
     */
    public long generateDbId() {
        return IdGenerator.getInstance().nextId();
    }


    public int getTotalCount() {
        return attachments.size();
    }

    /**
     * Counts attachments whose own state equals 1; this is the first number in the "(done/total)"
     * labels of getStateDesc.
     */
    public int getCompleteCount() {
        int count = 0;
        for (AttachmentInfo info : attachments) {
            if (info.getState() == 1) {
                count++;
            }
        }
        return count;
    }


    /**
     * Returns createDate up to the first space. A null value, or one with no space (indexOf gives
     * -1), makes substring throw, and "" is returned after the stack trace is printed.
     */
    public String getUploadDateDesc() {
        try {
            return getCreateDate().substring(0, getCreateDate().indexOf(" "));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds the status label from state. STATE_INIT, STATE_UPLOADING_DELETE and unknown values
     * fall to default and return "".
     */
    public String getStateDesc() {
        String stateDesc = "";
        switch (state) {
            case STATE_COMPRESSING: {
                // For video groups compression progress is the mean of each attachment's progress;
                // other groups show the bare label.
                if (isCoverVideo()) {
                    long progress = 0;
                    for (AttachmentInfo info : this.attachments) {
                        progress += info.getProgress();
                    }
                    // The cast applies to the summed progress before the integer division. For
                    // example, 150 over 2 attachments shows 75%. An empty attachment list shows 0%.
                    stateDesc = String.format("压缩中 (" + "%d%%)", (int) progress / Math.max(1, attachments.size()));
                } else {
                    stateDesc = "压缩中";
                }

            }
            break;
            case STATE_WAITING: {
                // Shows finished over total attachments, e.g. 2 of 5 done gives "排队中 (2/5)".
                stateDesc = String.format("排队中 (%d/%d)", getCompleteCount(), getTotalCount());
            }
            break;
            case STATE_UPLOADING: {
                // Video groups show a percentage summed over bytes rather than a count of finished
                // attachments.
                if (isCoverVideo()) {
                    long total = 0;
                    long current = 0;
                    for (AttachmentInfo info : this.attachments) {
                        total += info.getTotal();
                        current += info.getCurrent();
                    }
                    // E.g. current 300 of total 1200 gives (int)(0.25 * 100) = 25%. If either sum
                    // is 0 the plain label is shown, which also keeps the division away from a
                    // zero total.
                    stateDesc = total > 0 && current > 0 ? String.format("上传中 (" + "%d%%)", (int) (current / (float) total * 100)) : "上传中";
                } else {
                    // Image and other groups show finished over total attachments, as in the
                    // waiting state.
                    stateDesc = String.format("上传中 (%d/%d)", getCompleteCount(), getTotalCount());
                }

            }
            break;
            case STATE_PAUSED: {
                stateDesc = "已暂停";
            }
            break;
            case STATE_SUCCESS: {
                stateDesc = "上传成功";
            }
            break;
            case STATE_FAILURE: {
                stateDesc = "上传失败，重新上传";
            }
            break;
            case STATE_FAILURE_RETRY: {
                stateDesc = "失败重试中";
            }
            break;
            default:
                break;
        }
        return stateDesc;
    }

    /**
     * Returns a color resource id, or 0 for states without a case (STATE_FAILURE_RETRY,
     * STATE_UPLOADING_DELETE, unknown), so callers must not treat the result as a valid resource
     * every time.
     */
    public int getStateColor() {
        int color = 0;
        switch (state) {
            case STATE_COMPRESSING: {
                color = R.color.queue_state_normal;
            }
            break;
            case STATE_WAITING: {
                color = R.color.queue_state_normal;
            }
            break;
            case STATE_UPLOADING: {
                color = R.color.queue_state_normal;
            }
            break;
            case STATE_PAUSED: {
                color = R.color.queue_state_normal;
            }
            break;
            case STATE_SUCCESS: {
                color = R.color.queue_state_success;
            }
            break;
            case STATE_FAILURE: {
                color = R.color.queue_state_error;
            }
            break;
            case STATE_INIT: {
                color = R.color.queue_state_normal;
            }
            break;
            default:
                break;
        }
        return color;
    }

    /**
     * coverType 2 marks a video group and 1 an image group; the compressing and uploading labels
     * and getTitleName branch on it.
     */
    public boolean isCoverVideo() {
        return coverType == 2;
    }

    /**
     * The folder name is the dbId as text, so "null" if dbId has not been set.
     */
    public String getQueueFolderName() {
        return dbId + "";
    }

    /**
     * For the class album target the title is name plus desc, with no fallback text. Otherwise an
     * empty desc is replaced by a generated phrase, e.g. name plus "我发布了3张照片" for three
     * attachments and coverType 1. A coverType other than 1 or 2 returns the name alone.
     */
    public String getTitleName() {
        String titieName = getName();
        if (getTarget() == TARGET_CLASS_ALBUM) {//班级相册
            titieName = getName() + getDesc();
        } else {
            if (getCoverType() == 1) {
                titieName += (StringUtils.isEmpty(this.getDesc()) ? "我发布了" + getTotalCount() + "张照片" : this.getDesc());
            } else if (getCoverType() == 2) {
                titieName += (StringUtils.isEmpty(this.getDesc()) ? "我发布了" + getTotalCount() + "视频" : this.getDesc());
            }
        }
        return titieName;
    }

    public String getLocalImagePath() {
        if (StringUtils.isEmpty(this.attachments) || this.attachments.size() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        if (StringUtils.isEmpty(this.attachments) || this.attachments.size() <= 0) {
        } else {
            for (AttachmentInfo data : this.attachments) {
                builder.append("file://").append(data.getPath());
                if (this.attachments.indexOf(data) != this.attachments.size() - 1) {
                    builder.append("|");
                }
            }
        }
        return builder.toString();
    }

    /**
     * Only the value 1 counts as compressed.
     */
    public boolean isCompressed() {
        return compressed == 1;
    }

    /**
     * Every state other than STATE_SUCCESS counts as unfinished, including the failure, paused and
     * deleted states.
     */
    public boolean isUnComplete() {
        return state != STATE_SUCCESS;
    }

    public boolean isDestBaidu() {
        return dest == GroupInfo.DEST_BAIDU_VIDEO;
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
