/*
 * Keeps a per-user queue of upload groups (a GroupInfo with its AttachmentInfo list) in a local
 * database and uploads them. saveQueue stores a group and its attachments;
 * queryUnCompelteGroupList later reloads them on a background executor. startUpload then runs one
 * group to the end, choosing the image or video path by cover type. Each state change is set on
 * the shared GroupInfo object, broadcast, and written through the DAOs, in that order. Database,
 * parse and network errors are caught and logged with negative codes rather than thrown, and each
 * path returns an UploadQueueError code. A finished group's rows and folder are then removed.
 */
package com.elbevik.app.sst.module.queue.model;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.video.compress.VideoCompressor;
import com.elbevik.android.common.task.TaskExecutor;
import com.elbevik.android.common.util.FileUtil;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.AppContextLike;
import com.elbevik.android.app.base.api.ApiCenter;
import com.elbevik.app.sst.common.model.BatchUploadResult;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.common.QueueDatabase;
import com.elbevik.app.sst.common.listener.OnGetDataListener;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.queue.dao.AttachmentInfoDao;
import com.elbevik.app.sst.module.queue.dao.GroupInfoDao;
import com.tencent.bugly.crashreport.CrashReport;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @类描述：发送队列任务模型
 */
public class UploadQueueModel {
    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built object.
     */
    private static volatile UploadQueueModel instance;

    /**
     * Taken from AppContextLike.instance rather than from a caller, so the singleton does not keep
     * any caller's Context alive.
     */
    private Context context;

    /**
     * Runs the two background jobs in this class (loading unfinished groups and purging completed
     * ones); onPostExecute delivers the result after doInBackground.
     */
    private TaskExecutor executor;

    /**
     * Read once at construction and sent as "ver" with every batch image upload.
     */
    private String versionName;

    /**
     * Read once at construction and sent as "appsource" with every batch image upload.
     */
    private String appSource;

    /**
     * Sent as "share" when album data is posted: "1" when the account's share state is 0,
     * otherwise an empty string. It is read only in the constructor and not refreshed after that.
     */
    private String share;
    /**
     * One client for every request. The queue folder name passed to each upload is the same key
     * that cancelHttpRequest uses.
     */
    private ApiCenter apiCenter;

    /**
     * Both DAOs come from the same QueueDatabase. A group row and its attachment rows are linked
     * by groupId.
     */
    private GroupInfoDao groupInfoDao;
    private AttachmentInfoDao attachmentInfoDao;

    /**
     * Private; reached only through getInstance, so every caller shares the same DAOs, executor
     * and cached settings.
     */
    private UploadQueueModel() {
        this.context = AppContextLike.instance;
        executor = new TaskExecutor();
        versionName = AppUtils.getVersionName(context);
        appSource = AppConfig.getAppSource(context);
        // Example: share state 0 gives "1"; any other value, such as 1, gives "".
        share = AccountCache.getShareState(context) == 0 ? "1" : "";
        apiCenter = new ApiCenter();

        groupInfoDao = QueueDatabase.getDatabase(context).groupInfoDao();
        attachmentInfoDao = QueueDatabase.getDatabase(context).attachmentInfoDao();
    }

    /**
     * The first null check skips the lock once the instance exists. The second check stops two
     * threads that both saw null from building two instances.
     */
    public static UploadQueueModel getInstance() {
        if (instance == null) {
            synchronized (UploadQueueModel.class) {
                if (instance == null) {
                    instance = new UploadQueueModel();
                }
            }
        }

        return instance;
    }

    /**
     * 保存任务
     */
    public boolean saveQueue(GroupInfo info) {
        // Starts as true and turns false on a bad insert result or on any exception.
        boolean flag = true;
        try {
            // The group row is inserted before the attachments. These are two separate DAO calls,
            // not one call.
            long id = groupInfoDao.insert(info);
            List<Long> ids = attachmentInfoDao.insertAll(info.getAttachments());
            // Every attachment must get an id. Example: three attachments and three returned ids
            // succeed; three attachments and two ids fail.
            boolean isAttachmentSuccess = ids.size() == info.getAttachments().size() ? true : false;// 都成功才算成功

            // insert returns the new row id, so a value of 0 or less is treated as a failed group
            // insert.
            if ((id <= 0) || !isAttachmentSuccess) {
                flag = false;
            }
        } catch (Throwable tr) {
            // Any Throwable counts as failure, including a null attachment list. It is logged as
            // -1000 and sent to Bugly with device details.
            recordErrorLog(new UploadQueueError(-1000).toString());
            uploadBuglyErrorLog(tr, new UploadQueueError(-1000).toString());
            flag = false;
        }
        return flag;
    }

    /**
     * 是否存在组任务
     */
    public boolean isGroupInfoExist(GroupInfo info) {
        boolean flag = false;
        try {
            // Matches on both the database id and the user code, so the same dbId stored under
            // another user counts as absent.
            int ret = groupInfoDao.countGroup(info.getDbId(), info.getUserCode());
            if (ret > 0) {
                flag = true;
            }
        } catch (Throwable tr) {
            recordErrorLog(new UploadQueueError(-1003).toString());
            uploadBuglyErrorLog(tr, new UploadQueueError(-1003).toString());
        }
        // Stays false on a database error, so a failed lookup reads the same as a missing group.
        return flag;
    }

    /**
     * 根据组ID获取附件列表
     */
    public List<AttachmentInfo> getGroupAttachmentList(String groupId) {
        // Returns null, not an empty list, when the query throws, so callers must check for null.
        List<AttachmentInfo> list = null;
        try {
            list = attachmentInfoDao.queryByGroupId(groupId);
        } catch (Throwable tr) {
            recordErrorLog(new UploadQueueError(-1004).toString());
            uploadBuglyErrorLog(tr, new UploadQueueError(-1004).toString());
        }
        return list;
    }

    /**
     * 获取待处理的组列表
     */
    public void queryUnCompelteGroupList(final String userCode, final OnGetDataListener<List<GroupInfo>> onGetDataListener) {
        // The executor is set in the constructor; if it were null, nothing would run and the
        // listener would never be called.
        if (executor != null) {
            executor.execute(new TaskExecutor.Task<List<GroupInfo>>() {
                @Override
                protected List<GroupInfo> doInBackground() {
                    List<GroupInfo> list = null;
                    try {
                        // Loads only the group rows first. Each group's attachments are then
                        // loaded by groupId in the loop below.
                        list = groupInfoDao.queryByUserCode(userCode);
                        if (list != null && list.size() > 0) {
                            for (GroupInfo groupInfo : list) {
                                List<AttachmentInfo> attachmentInfoList = attachmentInfoDao.queryByGroupId(groupInfo.getGroupId());
                                // Groups with no attachment rows keep whatever attachment list
                                // they held after loading.
                                if (attachmentInfoList != null && attachmentInfoList.size() > 0) {
                                    // The cast needs the DAO to return an ArrayList. Any other
                                    // list type throws here, and the whole result becomes null.
                                    groupInfo.setAttachments((ArrayList<AttachmentInfo>) attachmentInfoList);
                                }
                            }
                        }
                    } catch (Throwable tr) {
                        recordErrorLog(new UploadQueueError(-1005).toString());
                        uploadBuglyErrorLog(tr, new UploadQueueError(-1005).toString());
                        // On any failure the listener gets null rather than the groups loaded so
                        // far.
                        list = null;
                    }

                    return list;
                }

                @Override
                protected void onPostExecute(List<GroupInfo> result) {
                    super.onPostExecute(result);
                    // Called with code 0 in every case, including a null result, so only the list
                    // tells success from failure.
                    onGetDataListener.onGetData(result, 0);
                }
            });
        }
    }

    // *******************上传任务******************

    /**
     * 开启
     */
    public UploadQueueError startUpload(GroupInfo groupInfo) {
        UploadQueueError uploadResult;

        // Cover type 1 takes the image path and 2 the video path. Any other value uploads nothing
        // and returns code 1, the same code both paths return on completion.
        switch (groupInfo.getCoverType()) {
            case 1:// 图片
                uploadResult = uploadImage(groupInfo);
                break;

            case 2:// 视频
                uploadResult = uploadVideo(groupInfo);
                break;
            default:
                uploadResult = new UploadQueueError(1);
                break;
        }

        return uploadResult;
    }

    /**
     * 1.压缩视频并把视频和缩略图迁移到应用目录
     * <p>
     * 2.上传视频-->服务器
     * <p>
     * 3.上传视频信息-->服务器
     * <p>
     * 错误日志：-2002=视频压缩失败，-2003=上传成功，但是向服务器传输json数据失败，-2004~-2010=数据库操作异常
     */
    private UploadQueueError uploadVideo(GroupInfo groupInfo) {
        // The queue folder name is passed to the server calls as the request key, matching the key
        // cancelHttpRequest uses.
        String userCode = groupInfo.getQueueFolderName();

        // A group that is already paused returns at once without touching state or files.
        if (groupInfo.getState() == 4) {
            return new UploadQueueError(1001);// 用户暂停
        }

        // State is read again after each long step so that a state 4 set on this object while a
        // step runs ends the loop at the next check.
        for (AttachmentInfo attachmentInfo : groupInfo.getAttachments()) {
            if (groupInfo.getState() == 4) {
                break;
            }

            // Checked before compression. When upload is not allowed, state 2 is saved and the
            // method returns at once, so the remaining attachments wait for a later run.
            if (!isAllowNetworkPermission()) {
                groupInfo.setState(2);
                publishState(groupInfo);
                try {
                    groupInfoDao.updateState(groupInfo.getDbId(), 2);
                } catch (Throwable tr) {
                    recordErrorLog(new UploadQueueError(-2004).toString());
                    uploadBuglyErrorLog(tr, new UploadQueueError(-2004).toString());
                }
                return new UploadQueueError(3001);// 没网络权限
            }

            // The compressed flag belongs to the group, so once one attachment has been compressed
            // and saved, later attachments in the same group skip compression.
            if (!groupInfo.isCompressed()) {// 校验是否压缩过
                groupInfo.setState(1);// 压缩
                publishState(groupInfo);

                try {
                    // Saved before compression starts, so the stored state shows compression even
                    // if the process dies partway.
                    groupInfoDao.updateState(groupInfo.getDbId(), 1);
                } catch (Throwable tr) {
                    recordErrorLog(new UploadQueueError(-2005).toString());
                    uploadBuglyErrorLog(tr, new UploadQueueError(-2005).toString());
                }

                try {
                    VideoInfo item = new VideoInfo();
                    item.setPath(attachmentInfo.getPath());
                    item.setThumbPath(groupInfo.getCover());
                    // Returns a VideoInfo whose path and thumbnail path point at the compressor's
                    // output.
                    item = VideoCompressor.compress(item, VideoCompressor.createCompressConfig(item));

                    /*--------------------迁移文件到app目录----------------------------*/
                    String dirPath = AppConfig.getAppDirPath(context, "upload/video" + File.separator + groupInfo.getQueueFolderName());
                    String toPath = dirPath + File.separator + FileUtils.getFileName(item.getPath());
                    String toThumbPath = dirPath + File.separator + FileUtils.getFileName(item.getThumbPath());
                    // Both the video and the thumbnail are copied. The paths move to the app
                    // folder only if both copies succeed; otherwise they keep the compressor's
                    // output locations.
                    boolean flag = FileUtils.copyFile(item.getPath(), toPath);
                    boolean thumbFlag = FileUtils.copyFile(item.getThumbPath(), toThumbPath);
                    if (flag && thumbFlag) {// 不失败就跟新
                        item.setPath(toPath);
                        item.setThumbPath(toThumbPath);
                    }
                    // Set even when the copy failed, so the attachment always points at the
                    // compressed file, wherever it ended up.
                    attachmentInfo.setPath(item.getPath());// 视频文件地址更新
                    groupInfo.setCover(item.getThumbPath());// 视频缩略图文件地址更新
                    /*---------------------------end----------------------------------*/

                    attachmentInfoDao.updatePath(attachmentInfo.getDbId(), item.getPath());
                    groupInfo.setCompressed(1);// 压缩完成
                    // Saving the thumbnail path and compressed flag to the database lets a resumed
                    // run skip compression for this group.
                    groupInfoDao.updateCoverAndCompressed(groupInfo.getDbId(), item.getThumbPath(), 1);// 缩略图处理成功
                    if (groupInfo.getState() == 4) {// 防止暂停压缩了
                        break;
                    }
                } catch (Throwable tr) {
                    // On a compression failure the flag is reset to 0. The loop then goes on and
                    // uploads the attachment's original, uncompressed path.
                    recordErrorLog(new UploadQueueError(-2002).toString());
                    uploadBuglyErrorLog(tr, new UploadQueueError(-2002).toString());
                    groupInfo.setCompressed(0);
                    groupInfoDao.updateCompressed(groupInfo.getDbId(), 0);
                    if (groupInfo.getState() == 4) {// 防止暂停压缩了
                        break;
                    }
                }

            }

            // Checked again because compression can take long enough for the network state to
            // change.
            if (!isAllowNetworkPermission()) {
                groupInfo.setState(2);
                publishState(groupInfo);
                try {
                    groupInfoDao.updateState(groupInfo.getDbId(), 2);
                } catch (Throwable tr) {
                    recordErrorLog(new UploadQueueError(-2004).toString());
                    uploadBuglyErrorLog(tr, new UploadQueueError(-2004).toString());
                }
                return new UploadQueueError(3001);// 没网络权限
            }

            // Marked as uploading and saved before the pause check, so a pause that arrives now
            // still leaves state 3 stored until the pause is handled.
            groupInfo.setState(3);// 更改状态为正在上传
            publishState(groupInfo);
            try {
                groupInfoDao.updateState(groupInfo.getDbId(), 3);
            } catch (Throwable tr) {
                recordErrorLog(new UploadQueueError(-2006).toString());
                uploadBuglyErrorLog(tr, new UploadQueueError(-2006).toString());
            }
            if (groupInfo.getState() == 4) {
                break;
            }

            String url = "";
            String cdnUrl = "";
            // When this destination flag is true, no upload happens and url stays empty, so the
            // attachment is marked failed further down.
            if (!groupInfo.isDestBaidu()) {
                /**************目的地0**************/
                if (groupInfo.getDest() != 0) {
                    // A destination other than 0 skips the attachment without changing its state
                    // or adding to any count.
                    continue;
                }
                // The path test catches files still outside the app's upload/video folder, such as
                // a group compressed earlier whose copy into the app folder failed.
                if (!attachmentInfo.getPath().contains("upload/video/")) {
                    String dirPath = AppConfig.getAppDirPath(context, "upload/video" + File.separator + groupInfo.getQueueFolderName());
                    String toPath = dirPath + File.separator + FileUtils.getFileName(attachmentInfo.getPath());
                    String toThumbPath = dirPath + File.separator + FileUtils.getFileName(groupInfo.getCover());
                    boolean flag = FileUtils.copyFile(attachmentInfo.getPath(), toPath);
                    boolean thumbFlag = FileUtils.copyFile(groupInfo.getCover(), toThumbPath);
                    if (flag && thumbFlag) {// 不失败就跟新
                        // This deletes the whole parent directory of the old video path, not just
                        // the file. It only runs after both copies report success, and only for a
                        // compressed video. Any other files in that directory go with it.
                        if (groupInfo.isCompressed()) {
                            FileUtil.deleteDir(new File(attachmentInfo.getPath()).getParentFile());
                        }
                        // The new paths are set in memory before the database write, so a failed
                        // write leaves memory and the database out of step until the next save.
                        groupInfo.setCover(toThumbPath);
                        attachmentInfo.setPath(toPath);
                        try {
                            attachmentInfoDao.updatePath(attachmentInfo.getDbId(), toPath);// 视频文件
                            groupInfoDao.updateCoverAndCompressed(groupInfo.getDbId(), toThumbPath, 1);// 缩略图
                        } catch (Throwable tr) {
                            recordErrorLog(new UploadQueueError(-2007).toString());
                            uploadBuglyErrorLog(tr, new UploadQueueError(-2007).toString());
                        }
                    }
                }
                // Blocks until the server responds. Progress arrives through the callback in
                // uploadTrendsVideo while this call runs.
                url = uploadTrendsVideo(userCode, groupInfo, attachmentInfo);
            }
            // Checked after the upload returns, so a pause during a long upload ends the loop
            // without recording that upload's result.
            if (groupInfo.getState() == 4) {
                break;
            }

            if (!TextUtils.isEmpty(url)) {// 如果成功上传服务器
                // The attachment is marked done (state 1) and its URL is stored before the
                // metadata post, so a retry will not upload this file again.
                attachmentInfo.setUrl(url);
                attachmentInfo.setState(1);
                try {
                    attachmentInfoDao.updateResult(attachmentInfo.getDbId(), 1, url, "");
                } catch (Throwable tr) {
                    recordErrorLog(new UploadQueueError(-2009).toString());
                    uploadBuglyErrorLog(tr, new UploadQueueError(-2009).toString());
                }
                if (!TextUtils.isEmpty(cdnUrl)) {// 有CDN缩略图则重新赋值
                    groupInfo.setCover("");
                    try {
                        groupInfoDao.updateCover(groupInfo.getDbId(), "");
                    } catch (Throwable tr) {
                        recordErrorLog(new UploadQueueError(-2008).toString());
                        uploadBuglyErrorLog(tr, new UploadQueueError(-2008).toString());
                    }
                }

                // Posts the group's extra data together with the video URL. A failure is only
                // logged as -2003; the attachment keeps state 1 and the group can still end as
                // complete.
                boolean isTransfer = uploadTrendsVideoData(userCode, groupInfo.getExtra(), url, cdnUrl);
                if (isTransfer) {
                    publishProgress(groupInfo);// 进度条刷新
                    publishState(groupInfo);// 刷新状态
                } else {
                    recordErrorLog(new UploadQueueError(-2003).toString());

                }
            } else {// 上传服务器失败
                // A failed upload is marked -1 in memory and in the database. The loop then goes
                // on to the next attachment instead of stopping.
                attachmentInfo.setState(-1);
                publishState(groupInfo);
                try {
                    attachmentInfoDao.updateState(attachmentInfo.getDbId(), -1);
                } catch (Throwable tr) {
                    recordErrorLog(new UploadQueueError(-2010).toString());
                    uploadBuglyErrorLog(tr, new UploadQueueError(-2010).toString());
                }
            }
        }

        // Completion is judged only by the group's complete and total counts. When they match, the
        // state becomes 5, deleteTask removes the rows and folder, and code 1 is returned.
        if (groupInfo.getCompleteCount() == groupInfo.getTotalCount()) {// 上传完成
            // 改变group_info状态
            groupInfo.setState(5);
            publishState(groupInfo);
            try {
                groupInfoDao.updateState(groupInfo.getDbId(), 5);
            } catch (Throwable tr) {
                recordErrorLog(new UploadQueueError(-2009).toString());
                uploadBuglyErrorLog(tr, new UploadQueueError(-2009).toString());
            }
            publishFlag(groupInfo);// 自定义发送标识
            deleteTask(groupInfo);// 删除任务

            return new UploadQueueError(1);
        } else {
            if (groupInfo.getState() == 4) {// 用户操作暂停
                // A pause here returns 2001, while the image path returns 1001 for the same case,
                // so callers that check for a pause must accept both codes.
                return new UploadQueueError(2001);
            } else { // 其他原因导致队列未完成而终止
                // 改变group_info状态
                groupInfo.setState(-1);
                publishState(groupInfo);
                try {
                    groupInfoDao.updateState(groupInfo.getDbId(), -1);
                } catch (Throwable tr) {
                    recordErrorLog(new UploadQueueError(-2010).toString());
                    uploadBuglyErrorLog(tr, new UploadQueueError(-2010).toString());
                }
                return new UploadQueueError(-2001);
            }
        }
    }

    /**
     * 1.批量上传图片到服务器
     * <p>
     * 2.上传图片信息到服务器
     * <p>
     * -1001队列未完成，-1002相册信息提交失败
     */
    private UploadQueueError uploadImage(GroupInfo groupInfo) {
        // Same queue folder key as in the video path; it reaches the server calls and cancellation
        // through the same route.
        String userCode = groupInfo.getQueueFolderName();

        if (groupInfo.getState() == 4) {
            return new UploadQueueError(1001);// 用户暂停
        }

        // Unlike the video path, upload permission is not checked before this first state change;
        // it is checked inside the loop.
        groupInfo.setState(3);// 更改状态为正在上传
        publishState(groupInfo);
        try {
            groupInfoDao.updateState(groupInfo.getDbId(), 3);
        } catch (Throwable tr) {
            recordErrorLog(new UploadQueueError(-2006).toString());
            uploadBuglyErrorLog(tr, new UploadQueueError(-2006).toString());
        }

        List<AttachmentInfo> attachmentInfos = groupInfo.getAttachments();

        // Collects every uploaded URL with a "|" after each one, for the album data post. Example:
        // two images give "u1|u2|".
        StringBuilder urls = new StringBuilder(); // 图片地址集合
        for (AttachmentInfo attachmentInfo : attachmentInfos) {
            if (groupInfo.getState() == 4) {
                break;
            }

            if (!isAllowNetworkPermission()) {
                groupInfo.setState(2);
                publishState(groupInfo);
                try {
                    groupInfoDao.updateState(groupInfo.getDbId(), 2);
                } catch (Throwable tr) {
                    recordErrorLog(new UploadQueueError(-2004).toString());
                    uploadBuglyErrorLog(tr, new UploadQueueError(-2004).toString());
                }
                return new UploadQueueError(3001);// 没网络权限
            }

            // Attachments already uploaded (state 1) are skipped, so a resumed group sends only
            // the rest. Their stored URLs are still added to urls.
            if (attachmentInfo.getState() == 1) {
                urls.append(attachmentInfo.getUrl()).append("|");
                continue;
            }
            String url = "";
            // Target 4 sends each image to an album and gets back both an id and a URL. Any other
            // target sends it to the group's feed by groupId and gets only a URL.
            if (groupInfo.getTarget() == 4) {
                BatchUploadResult uploadResult = batchUploadAlbumImage(userCode, groupInfo.getExtra(), attachmentInfo.getPath(),
                        groupInfo.getTypeAlbumId());
                if (uploadResult != null) {
                    String remoteId = uploadResult.getId();
                    url = uploadResult.getUrl();
                    attachmentInfo.setState(1);
                    attachmentInfo.setRemoteId(remoteId);
                    attachmentInfo.setUrl(url);
                    // Progress and state are broadcast after each image, so listeners see the
                    // count rise one file at a time.
                    publishProgress(groupInfo);
                    publishState(groupInfo);
                    urls.append(url).append("|");
                    try {
                        attachmentInfoDao.updateResult(attachmentInfo.getDbId(), 1, url, remoteId);
                    } catch (Throwable tr) {
                        recordErrorLog(new UploadQueueError(-2009).toString());
                        uploadBuglyErrorLog(tr, new UploadQueueError(-2009).toString());
                    }
                } else {
                    attachmentInfo.setState(-1);
                    publishState(groupInfo);
                    try {
                        attachmentInfoDao.updateState(attachmentInfo.getDbId(), -1);
                    } catch (Throwable tr) {
                        recordErrorLog(new UploadQueueError(-2010).toString());
                        uploadBuglyErrorLog(tr, new UploadQueueError(-2010).toString());
                    }
                }

            } else {
                // The feed endpoint returns no remote id, so an empty one is stored with the
                // result.
                String remoteId = "";
                url = batchUploadTrendsImage(userCode, groupInfo.getExtra(), attachmentInfo.getPath(), groupInfo.getGroupId());
                if (!TextUtils.isEmpty(url)) {
                    attachmentInfo.setState(1);
                    attachmentInfo.setUrl(url);
                    publishProgress(groupInfo);
                    publishState(groupInfo);
                    urls.append(url).append("|");
                    try {
                        attachmentInfoDao.updateResult(attachmentInfo.getDbId(), 1, url, remoteId);
                    } catch (Throwable tr) {
                        recordErrorLog(new UploadQueueError(-2009).toString());
                        uploadBuglyErrorLog(tr, new UploadQueueError(-2009).toString());
                    }
                } else {// 上传服务器失败
                    attachmentInfo.setState(-1);
                    publishState(groupInfo);
                    try {
                        attachmentInfoDao.updateState(attachmentInfo.getDbId(), -1);
                    } catch (Throwable tr) {
                        recordErrorLog(new UploadQueueError(-2010).toString());
                        uploadBuglyErrorLog(tr, new UploadQueueError(-2010).toString());
                    }
                }
            }
        }

        // If an image failed or the loop stopped early, the counts differ and the album data is
        // not posted.
        if (groupInfo.getCompleteCount() == groupInfo.getTotalCount()) {
            if (groupInfo.getTarget() == 4) {
                // -------------------批量上传完成-------------------------
                boolean isTransfer = uploadAlbumData(userCode, groupInfo.getExtra(), urls.toString().substring(0, urls.length() - 1));
                // A failed album data post is only logged as -1002; the group is still marked 5
                // and deleted after this.
                if (!isTransfer) {
                    recordErrorLog(new UploadQueueError(-1002).toString());
                }
            }
            // 改变子任务状态
            groupInfo.setState(5);
            publishState(groupInfo);
            try {
                groupInfoDao.updateState(groupInfo.getDbId(), 5);
            } catch (Throwable tr) {
                recordErrorLog(new UploadQueueError(-2009).toString());
                uploadBuglyErrorLog(tr, new UploadQueueError(-2009).toString());
            }
            publishFlag(groupInfo);// 自定义发送标识
            deleteTask(groupInfo);// 删除任务

            return new UploadQueueError(1);
        } else {
            if (groupInfo.getState() == 4) {// 用户操作暂停
                return new UploadQueueError(1001);
            } else { // 其他原因导致队列未完成而终止
                // 改变子任务状态
                groupInfo.setState(-1);
                publishState(groupInfo);
                try {
                    groupInfoDao.updateState(groupInfo.getDbId(), -1);
                } catch (Throwable tr) {
                    recordErrorLog(new UploadQueueError(-2010).toString());
                    uploadBuglyErrorLog(tr, new UploadQueueError(-2010).toString());
                }
                // Unfinished for any reason other than a pause: the group is saved as -1 and -1001
                // is returned.
                return new UploadQueueError(-1001);
            }
        }
    }

    /**
     * 批量上传一个相册图片
     */
    private BatchUploadResult batchUploadAlbumImage(String userCode, String extra, String imgPath, String albumnId) {
        // The account fields are read from the group's extra JSON under "userAccountType",
        // "studentUserId", "userid" and "school". That JSON is then also what gets posted as the
        // group's data.
        JSONObject jsonObject = JSONObject.parseObject(extra);
        int userAccountType = jsonObject.getInteger("userAccountType");
        String surrogateUserId = jsonObject.getString("studentUserId");
        String memberId = jsonObject.getString("userid");
        String schoolId = jsonObject.getString("school");

        Map<String, File> fileMap = new HashMap<String, File>();
        fileMap.put("image", new File(imgPath));

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("Cmd", UploadType.FILE.getValue());
        paramsMap.put("category", PublishCategory.CLASSPHOTO.getValue() + "");
        paramsMap.put("albumnId", albumnId);
        paramsMap.put("appsource", appSource);
        paramsMap.put("ver", versionName);
        paramsMap.put("usercode", memberId);
        paramsMap.put("userAccountType", String.valueOf(userAccountType));
        paramsMap.put("studentUserId", surrogateUserId);
        paramsMap.put("school", schoolId);
        paramsMap.put("uploadType", UploadType.CLASSPHOTO_BATCH.getValue());

        // The TypeToken tells the client how to parse the response. The first argument is the
        // request key used for cancellation.
        ApiResponse<JSONObject> result = apiCenter.uploadV2(userCode, paramsMap, fileMap,
                new TypeToken<ApiResponse<JSONObject>>() {
                }, null);

        boolean isUploadSuccess = false;
        if (result != null) {
            // Counts as success only when the response is OK and carries a value.
            if (result.isOk() && result.getValue() != null) {
                isUploadSuccess = true;
            }
        }
        if (isUploadSuccess) {
            JSONObject outerMap = result.getValue();
            List<BatchUploadResult> infos = null;
            try {
                Map<String, Object> innerMap = outerMap.getInnerMap();
                // Expects the value to hold an array under "List" and returns its first entry. A
                // missing key, a parse error or an empty array is logged as -1010 and gives null.
                infos = com.alibaba.fastjson.JSON.parseArray(innerMap.get("List").toString(),
                        BatchUploadResult.class);
                return infos.get(0);
            } catch (Throwable tr) {
                recordErrorLog(new UploadQueueError(-1010).toString());
                uploadBuglyErrorLog(tr, new UploadQueueError(-1010).toString());
            }
        } else {
            // The server's result code and message are logged in square brackets, or an empty
            // string when there was no response at all.
            recordErrorLog(result != null ? "[" + result.getResultCode() + "]" + result.getResultMessage() : "");
        }

        return null;
    }

    /**
     * 批量上传成长圈图片
     */
    private String batchUploadTrendsImage(String userCode, String extra, String imgPath, String growId) {
        // Starts empty, and uploadImage reads an empty return as a failed upload.
        String imgUrl = "";

        JSONObject jsonObject = JSONObject.parseObject(extra);
        int userAccountType = jsonObject.getInteger("userAccountType");
        String surrogateUserId = jsonObject.getString("studentUserId");
        String memberId = jsonObject.getString("userid");
        String schoolId = jsonObject.getString("school");

        Map<String, File> fileMap = new HashMap<String, File>();
        fileMap.put("image", new File(imgPath));

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("Cmd", UploadType.FILE.getValue());
        paramsMap.put("category", PublishCategory.GROWING.getValue() + "");
        paramsMap.put("growId", growId);
        paramsMap.put("appsource", appSource);
        paramsMap.put("ver", versionName);
        paramsMap.put("usercode", memberId);
        paramsMap.put("userAccountType", String.valueOf(userAccountType));
        paramsMap.put("studentUserId", surrogateUserId);
        paramsMap.put("school", schoolId);
        paramsMap.put("uploadType", UploadType.GROW_BATCH.getValue());

        // Same form fields as the album upload, except for the category, the upload type, and
        // growId in place of albumnId.
        ApiResponse<List<String>> result = apiCenter.uploadV2(userCode, paramsMap, fileMap,
                new TypeToken<ApiResponse<List<String>>>() {
                }, null);

        boolean isUploadSuccess = false;
        try {
            if (result != null) {
                isUploadSuccess = (result.isOk() && !StringUtils.isEmpty(result.getValue()));
            }
            if (isUploadSuccess) {
                List<String> resultList = result.getValue();
                if (resultList != null && resultList.size() > 0) {
                    // Only the first returned URL is kept; any others are ignored.
                    imgUrl = resultList.get(0);
                }
            } else {
                recordErrorLog(result != null ? "[" + result.getResultCode() + "]" + result.getResultMessage() : "");
            }
        } catch (Throwable tr) {
            // The whole result check is inside the try block, so a bad response body is logged as
            // -1001 and the empty URL is returned.
            recordErrorLog(new UploadQueueError(-1001).toString());
            uploadBuglyErrorLog(tr, new UploadQueueError(-1001).toString());
        }
        return imgUrl;
    }

    /**
     * 上传成长圈视频缩略图
     */
    private String uploadTrendsVideoCover(String userCode, String extra, String coverPath) {
        String cdnCoverUrl = "";
        JSONObject jsonObject = JSONObject.parseObject(extra);
        int userAccountType = jsonObject.getInteger("userAccountType");
        String surrogateUserId = jsonObject.getString("studentUserId");
        String schoolId = jsonObject.getString("school");
        String memberId = jsonObject.getString("userid");
        List<ImageItem> mediaItems = new ArrayList<ImageItem>();
        // Wraps the cover file as an ImageItem. Its compress path is set to its own path, so the
        // uploader sends the file as it is.
        ImageItem mediaItem = new ImageItem(coverPath, coverPath, FileUtils.getFileName(coverPath), System.currentTimeMillis());
        mediaItem.setCompressPath(mediaItem.getPath());// 没进行压缩
        mediaItems.add(mediaItem);
        // Uses the list-of-items form of uploadV2 with the default upload type, unlike the batch
        // image methods, which send a form map.
        ApiResponse<List<String>> result = apiCenter.uploadV2(userCode, UploadType.DEFUALT, mediaItems, null, null, schoolId,
                memberId, null, null, userAccountType, surrogateUserId, null, null);
        boolean isUploadSuccess = false;
        if (result != null) {
            isUploadSuccess = (result.isOk() && !StringUtils.isEmpty(result.getValue()));
        }
        if (isUploadSuccess) {
            List<String> resultList = result.getValue();
            try {
                cdnCoverUrl = resultList.get(0);
            } catch (Throwable tr) {
                recordErrorLog(new UploadQueueError(-1007).toString());
                uploadBuglyErrorLog(tr, new UploadQueueError(-1007).toString());
            }
        } else {
            recordErrorLog(result != null ? "[" + result.getResultCode() + "]" + result.getResultMessage() : "");
        }

        // Empty on any failure, including an OK response whose list has no first element.
        return cdnCoverUrl;
    }

    /**
     * 上传成长圈视频
     */
    private String uploadTrendsVideo(String userCode, final GroupInfo groupInfo, final AttachmentInfo attachmentInfo) {
        // Empty means failure; uploadVideo marks the attachment -1 when it gets an empty string
        // back.
        String cdnVideoUrl = "";

        JSONObject jsonObject = JSONObject.parseObject(groupInfo.getExtra());
        int userAccountType = jsonObject.getInteger("userAccountType");
        String surrogateUserId = jsonObject.getString("studentUserId");
        String schoolId = jsonObject.getString("school");
        String memberId = jsonObject.getString("userid");

        // The file is sent by path instead of as a media list. The callback only feeds progress;
        // the outcome is read from the return value below.
        ApiResponse<List<String>> result = apiCenter.uploadV2(userCode, UploadType.DEFUALT, null, attachmentInfo.getPath(),
                null, schoolId, memberId, null, null, userAccountType, surrogateUserId, null,
                new UploadCallback<ApiResponse<List<String>>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(long current, long total) {
                        // The byte counts are written onto the shared attachment and the whole
                        // group is broadcast, so listeners read progress from the GroupInfo.
                        attachmentInfo.setCurrent(current);
                        attachmentInfo.setTotal(total);
                        publishProgress(groupInfo);
                    }

                    @Override
                    public void onSuccess(ApiResponse<List<String>> response) {

                    }

                    @Override
                    public void onError(int errorCode, String errorInfo, String errorMessage) {

                    }
                });
        boolean isUploadSuccess = false;
        if (result != null) {
            isUploadSuccess = (result.isOk() && !StringUtils.isEmpty(result.getValue()));
        }
        if (isUploadSuccess) {
            List<String> resultList = result.getValue();
            try {
                cdnVideoUrl = resultList.get(0);
            } catch (Throwable tr) {
                recordErrorLog(new UploadQueueError(-1006).toString());
                uploadBuglyErrorLog(tr, new UploadQueueError(-1006).toString());
            }
        } else {
            recordErrorLog(result != null ? "[" + result.getResultCode() + "]" + result.getResultMessage() : "");
        }

        return cdnVideoUrl;
    }

    /**
     * 上传视频到接口
     */
    private boolean uploadTrendsVideoData(String userCode, String extra, String videoUrl, String videoCoverUrl) {
        // Adds "videourl", and "videocoverurl" only when one is given, to the group's extra JSON,
        // then posts it with the "AddGrowingV2" command.
        boolean isTransferSuccess = false;
        JSONObject jsonObject = JSONObject.parseObject(extra);
        jsonObject.put("videourl", videoUrl);
        if (!TextUtils.isEmpty(videoCoverUrl)) {
            jsonObject.put("videocoverurl", videoCoverUrl);
        }
        try {
            ApiResponse<List<String>> result = apiCenter.syncRequest(userCode, "AddGrowingV2", jsonObject,
                    new TypeToken<ApiResponse<List<String>>>() {
                    });
            if (result != null) {
                // Only the OK flag matters here; the response list is not read.
                isTransferSuccess = result.isOk();
            }
            if (!isTransferSuccess) {
                recordErrorLog(result != null ? "[" + result.getResultCode() + "]" + result.getResultMessage() : "");
            }
        } catch (Throwable tr) {
            recordErrorLog(new UploadQueueError(-1008).toString());
            uploadBuglyErrorLog(tr, new UploadQueueError(-1008).toString());
        }

        return isTransferSuccess;
    }

    /**
     * 上传图片到接口
     */
    private boolean uploadAlbumData(String userCode, String extra, String photoUrls) {
        // Adds "share" and the "|"-joined "photoUrl" to the extra JSON and posts it with the same
        // "AddGrowingV2" command as video data.
        boolean isTransferSuccess = false;

        JSONObject jsonObject = JSONObject.parseObject(extra);
        jsonObject.put("share", share);
        jsonObject.put("photoUrl", photoUrls);
        // This request is not inside the try block, unlike uploadTrendsVideoData, so any exception
        // it throws reaches uploadImage.
        ApiResponse<List<String>> result = apiCenter.syncRequest(userCode, "AddGrowingV2", jsonObject,
                new TypeToken<ApiResponse<List<String>>>() {
                });
        if (result != null) {
            isTransferSuccess = result.isOk();
        }

        try {
            if (!isTransferSuccess) {
                recordErrorLog(result != null ? "[" + result.getResultCode() + "]" + result.getResultMessage() : "");
            }
        } catch (Throwable tr) {
            recordErrorLog(new UploadQueueError(-1011).toString());
            uploadBuglyErrorLog(tr, new UploadQueueError(-1011).toString());
        }
        return isTransferSuccess;
    }

    // **********************辅助方法***************************

    /**
     * 删除任务
     */
    public void deleteTask(GroupInfo groupInfo) {
        // The order is group row, then attachment rows, then files. If one step throws, the steps
        // after it are skipped and the error is logged as -2011.
        try {
            groupInfoDao.delete(groupInfo.getDbId());
            attachmentInfoDao.deleteByGroupId(groupInfo.getGroupId());
            deleteFiles(groupInfo);

        } catch (Throwable tr) {
            recordErrorLog(new UploadQueueError(-2011).toString());
            uploadBuglyErrorLog(tr, new UploadQueueError(-2011).toString());
        }
    }

    /**
     * 删除任务源文件
     */
    private void deleteFiles(GroupInfo groupInfo) {
        // 删除 源文件目记残留路径
        String relativePath = "";
        // The folder is chosen by cover type, matching the folders used for uploads. Any other
        // cover type deletes nothing.
        if (groupInfo.getCoverType() == 2) {
            relativePath = "upload/video" + File.separator + groupInfo.getQueueFolderName();
        } else if (groupInfo.getCoverType() == 1) {
            relativePath = "upload/image" + File.separator + groupInfo.getQueueFolderName();
        }
        if (!TextUtils.isEmpty(relativePath)) {
            // Deletes the whole queue folder for that group, with every file copied into it.
            FileUtil.deleteDir(new File(AppConfig.getAppDirPath(context, relativePath)));
        }
    }

    /**
     * 删除所有已完成任务
     */
    public void deleteCompeleTask(final String userCode) {
        // For each group in state 5, deletes its folder and then its attachment rows in one batch;
        // the group rows themselves are left in the table.
        if (executor != null) {
            executor.execute(new TaskExecutor.Task<Void>() {
                @Override
                protected Void doInBackground() {
                    try {
                        List<GroupInfo> groupInfos = groupInfoDao.queryByUserCodeAndState(userCode, 5);
                        if (groupInfos != null && groupInfos.size() > 0) {
                            List<String> groupIds = new ArrayList<String>();
                            for (GroupInfo groupInfo : groupInfos) {
                                groupIds.add(groupInfo.getGroupId());
                                deleteFiles(groupInfo);
                            }
                            attachmentInfoDao.deleteByGroupIds(groupIds);
                        }
                    } catch (Throwable tr) {
                        recordErrorLog(new UploadQueueError(-2012).toString());
                        uploadBuglyErrorLog(tr, new UploadQueueError(-2012).toString());
                    }
                    return null;
                }
            });
        }
    }

    /**
     * 取消进行中的网络任务
     */
    public void cancelHttpRequest(GroupInfo groupInfo) {
        // Cancels requests by the queue folder name, the same key every upload method receives as
        // userCode.
        apiCenter.cancelHttpRequest(groupInfo.getQueueFolderName(), true);
        if (groupInfo.getDest() == 1) {
        }
    }

    /**
     * 网络权限
     */
    public boolean isAllowNetworkPermission() {
        // Network type 1 is always allowed. Types 2 and 3 are allowed only if the current user's
        // saved setting permits upload on them. Any other type is allowed.
        int networkType = AppUtils.getNetworkType(context);
        if (networkType != 1) {
            if (networkType == 2 || networkType == 3) {
                boolean isUseNetWorkUpload = AppSpUtil.getUseNetWorkUpload(context, AccountCache.getUserId(context));
                if (!isUseNetWorkUpload) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 发送进度更新广播
     */
    private void publishProgress(GroupInfo groupInfo) {
        // Progress and state broadcasts carry the same key and the whole serialised GroupInfo;
        // only the module enum tells them apart.
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra.upload.queue.groupInfo", groupInfo);
        AppUtil.sendBroadcast(context, ReceiverActionEnum.ACTION_UPLOAD_QUEUE_LIST, ReceiverModuleEnum.RECV_MUDULE_UPLOAD_QUEUE_LIST_PROGRESS,
                bundle);
    }

    /**
     * 发送状态更新广播
     */
    public void publishState(GroupInfo groupInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra.upload.queue.groupInfo", groupInfo);
        AppUtil.sendBroadcast(context, ReceiverActionEnum.ACTION_UPLOAD_QUEUE_LIST, ReceiverModuleEnum.RECV_MUDULE_UPLOAD_QUEUE_LIST_STATE,
                bundle);
    }

    private void publishFlag(GroupInfo groupInfo) {
    }

    /**
     * 任务数量获取
     */
    public long getRuningJobCount(String userCode) {
        // -1 marks a failed count, so callers can tell it from a real count of 0.
        long result = -1;
        try {
            result = groupInfoDao.countRunning(userCode);
        } catch (Throwable tr) {
            recordErrorLog(new UploadQueueError(-1009).toString());
            uploadBuglyErrorLog(tr, new UploadQueueError(-1009).toString());
        }
        return result;
    }

    /**
     * 记录上传错误错误
     */
    private void recordErrorLog(String errorMsg) {
        // Writes only to the debug log; nothing is stored or sent to a server.
        Log.d("UploadQueueJob------->", errorMsg);
    }

    /**
     * 腾迅Bugly错误日志记录
     */
    private void uploadBuglyErrorLog(Throwable tr, String errorMsg) {
        // The user data is set before the exception is posted so that this report carries the
        // account, error code, network type, device and time.
        CrashReport.putUserData(context, "userCode", AccountCache.getUserId(context));// 账号
        CrashReport.putUserData(context, "errorMsg", errorMsg);// 错误描述
        CrashReport.putUserData(context, "networkType", String.valueOf(AppUtils.getNetworkType(context)));// 网络状态
        CrashReport.putUserData(context, "mobileModel", Build.MODEL);// 手机型号
        CrashReport.putUserData(context, "mobileVersion", Build.VERSION.RELEASE);// Android版本
        CrashReport.putUserData(context, "createTime", DateUtils.formatNow("yyyy-MM-dd HH:mm"));// 错误时间
        CrashReport.postCatchedException(tr);
    }
}
