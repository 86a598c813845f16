/*
 * Stores grouped image and video uploads in a local database, runs them one attachment at a time,
 * and publishes the results to the server. addGroup and loadGroupsAsync write and read groups with
 * their attachments, and startUpload sends a group to the image or video routine according to its
 * cover type. Each state change is written to the group object, persisted through the DAOs and
 * broadcast locally, so a listening screen and a later restart both see the same progress. Group
 * state 4 is checked between steps to stop the loop. A group whose complete count reaches its
 * total count is set to state 5 and then deleted with its files.
 */
package com.elbevik.app.sst.common.upload.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.video.compress.CompressParams;
import com.elbevik.app.library.video.compress.CompressProgressHandler;
import com.elbevik.app.library.video.compress.VideoCompressor;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.AppContextLike;
import com.elbevik.app.sst.common.QueueDatabase;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.common.constants.ActionType;
import com.elbevik.app.sst.common.constants.ReceiveModule;
import com.elbevik.app.sst.common.constants.RecordType;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.listener.ItemSelectListener;
import com.elbevik.app.sst.common.model.BatchUploadResult;
import com.elbevik.app.sst.common.f.dao.AttachmentDao;
import com.elbevik.app.sst.common.f.dao.GroupDao;
import com.elbevik.app.sst.common.upload.AttachmentInfo;
import com.elbevik.app.sst.common.upload.GroupInfo;
import com.elbevik.app.sst.common.upload.UploadException;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传队列任务
 *
 */
public class UploadManager {

    /**
     * The one shared instance keeps only the application context, which the constructor takes from
     * AppContextLike, so no activity is held by the static field.
     */
    @SuppressLint("StaticFieldLeak")
    private static UploadManager sInstance;
    private Context context;
    /**
     * Runs the database work of loadGroupsAsync, deleteGroup and clearCompleted on a background
     * task. Each of those methods checks it for null first.
     */
    private LoadingHelper asyncExecutor;

    /**
     * Both values are read once at construction and sent as "ver" and "appsource" by the batch and
     * growing image uploads.
     */
    private String appVersion;
    private String appSource;
    private String shareFlag;
    private ApiRequestHelper networkClient;

    /**
     * Both DAOs come from the same QueueDatabase. Group rows are addressed by their db id, while
     * attachment rows are found and deleted by the string group id.
     */
    private GroupDao queueDao;
    private AttachmentDao attachmentDao;

    /**
     * AppContextLike.instance must already hold a context before the first getInstance call,
     * because every field is filled from it here.
     */
    private UploadManager() {
        context = AppContextLike.instance.getApplicationContext();
        asyncExecutor = new LoadingHelper();
        appVersion = AppUtils.getVersionName(context);
        appSource = AppConfig.getChannelId(context);
        // Read once when the singleton is built. The "share" flag later sent by addGrowingPhoto is
        // "1" only if the class space was open (state 0) at that moment, and an empty string
        // otherwise.
        shareFlag = AccountCache2.getClassSpaceState(context) == 0 ? "1" : "";
        networkClient = new ApiRequestHelper();
        queueDao = QueueDatabase.getInstance(context).taskDao();
        attachmentDao = QueueDatabase.getInstance(context).entryDao();
    }

    /**
     * Double-checked creation: the first callers race into the class lock, only one builds the
     * instance, and later calls return it without locking.
     */
    public static UploadManager getInstance() {
        if (sInstance == null) {
            synchronized (UploadManager.class) {
                if (sInstance == null) {
                    sInstance = new UploadManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 添加上传任务
     *
     * @return 是否添加成功
     */
    public boolean addGroup(GroupInfo group) {
        // Inserts the group row, then one row per attachment. Success needs a positive group row
        // id and one returned id per attachment, so 3 attachments and 3 ids give true. Any throw
        // gives false after logging.
        boolean isListOK = false;
        try {
            long rowId = queueDao.insertGroup(group);
            List<Long> insertedRowIds = attachmentDao.insertAttachments(group.getAttachments());
            // A list of 3 attachments that returns only 2 row ids leaves isListOK false, so the
            // method returns false even though the group row was written.
            if (insertedRowIds.size() == group.getAttachments().size()) {
                isListOK = true;
            }
            return rowId > 0 && isListOK;
        } catch (Throwable e) {
            logDebug(new UploadException(-1000).toString());
            reportError(e, new UploadException(-1000).toString());
        }
        return false;
    }

    /**
     * 刷新item状态
     */
    public boolean refreshGroupState(GroupInfo groupInfo) {
        // True when at least one row matches both the db id and the user code. A database error
        // also yields false, so callers cannot tell a missing row from a failure.
        try {
            return queueDao.countGroup(groupInfo.getDbId(), groupInfo.getUserCode()) > 0;
        } catch (Throwable e) {
            logDebug(new UploadException(-1003).toString());
            reportError(e, new UploadException(-1003).toString());
        }
        return false;
    }

    /**
     * 加载附件
     */
    public List<AttachmentInfo> loadAttachments(String groupId) {
        // Returns null only when the query throws. Otherwise the DAO's own result is passed
        // through unchanged.
        try {
            return attachmentDao.findAttachmentsByGroup(groupId);
        } catch (Throwable e) {
            logDebug(new UploadException(-1004).toString());
            reportError(e, new UploadException(-1004).toString());
        }
        return null;
    }

    /**
     * 返回上传任务组
     */
    public void loadGroupsAsync(final String userCode, final ItemSelectListener<List<GroupInfo>> listener) {
        // When asyncExecutor is null nothing runs and the listener is never called. Otherwise the
        // listener gets the loaded list, or null on failure, always with position 0.
        if (asyncExecutor != null) {
            asyncExecutor.execute(new LoadingHelper.Task() {
                @Override
                protected Object doInBackground() {
                    return loadGroups();
                }

                @Override
                protected void onPostExecute(Object list) {
                    onGroupsLoaded((List<GroupInfo>) list);
                }


                protected List<GroupInfo> loadGroups() {
                    List<GroupInfo> groups = null;
                    try {
                        // Groups are read for one user, then each one gets its attachments filled
                        // from the attachment table by group id.
                        groups = queueDao.findGroupsByUser(userCode);

                        if (groups != null && groups.size() > 0) {
                            for (GroupInfo groupInfo : groups) {
                                // The DAO result is cast to ArrayList. A group whose query returns
                                // an empty list keeps the attachments it already had.
                                ArrayList<AttachmentInfo> boxAttachments = (ArrayList<AttachmentInfo>) attachmentDao.findAttachmentsByGroup(groupInfo.getGroupId());
                                if (boxAttachments != null && boxAttachments.size() > 0) {
                                    groupInfo.setAttachments(boxAttachments);
                                }
                            }
                        }
                    } catch (Throwable e) {
                        logDebug(new UploadException(-1005).toString());
                        reportError(e, new UploadException(-1005).toString());
                        // Any failure while loading, including the cast above, discards every
                        // group read so far, and the listener receives null.
                        groups = null;
                    }
                    return groups;
                }

                // Called from onPostExecute on the task's result, so the listener runs wherever
                // LoadingHelper delivers post-execute callbacks.
                protected void onGroupsLoaded(List<GroupInfo> groups) {
                    super.onPostExecute(groups);
                    listener.onItemSelected(groups, 0);
                }
            });
        }
    }


    /**
     * 开始上传任务
     */
    public UploadException startUpload(GroupInfo group) {
        // Cover type 1 takes the image path and 2 the video path. Any other value returns
        // UploadException(1) without touching the group or the database.
        UploadException exception;
        switch (group.getCoverType()) {
            case 1:
                exception = uploadImageGroup(group);
                break;
            case 2:
                exception = uploadVideoGroup(group);
                break;
            default:
                exception = new UploadException(1);
                break;
        }

        return exception;
    }

    /**
     * 上传视频
     */
    private UploadException uploadVideoGroup(final GroupInfo group) {
        // The queue folder name tags every request of this group. cancelUpload cancels by the same
        // name, and the compressed copies go into a folder of that name.
        String key = group.getQueueFolderName();

        // A group already in state 4 returns 1001 before any state, broadcast or database change.
        if (group.getState() == 4) {
            return new UploadException(1001);
        }

        for (final AttachmentInfo attachment : group.getAttachments()) {
            if (group.getState() == 4)
                break;

            //网络检测
            boolean canNetWork = isNetworkAllowed();
            // Checked before each attachment. When the network is not allowed, the group moves to
            // state 2 in memory, in a broadcast and in the database, and the method returns 3001
            // with the remaining attachments untouched for a later run.
            if (!canNetWork) {
                group.setState(2);
                sendState(group);
                try {
                    queueDao.updateGroupState(group.getDbId(), 2);
                } catch (Throwable e) {
                    logDebug(new UploadException(-2004).toString());
                    reportError(e, new UploadException(-2004).toString());
                }
                return new UploadException(3001);
            }

            // The compressed flag belongs to the group. Once the first attachment sets it, later
            // attachments in this loop upload from their stored path without compression.
            if (!group.isCompressed()) {
                group.setState(1);
                sendState(group);
                try {
                    queueDao.updateGroupState(group.getDbId(), 1);
                } catch (Throwable e) {
                    logDebug(new UploadException(-2005).toString());
                    reportError(e, new UploadException(-2005).toString());
                }

                try {
                    // Holding the class lock lets only one compression run at a time across
                    // threads that call into this manager.
                    synchronized (UploadManager.class) {
                        //压缩开始
                        VideoInfo src = new VideoInfo();
                        src.setPath(attachment.getPath());
                        src.setThumbPath(group.getCover());

                        CompressParams cp = new CompressParams();
                        cp.setInputVideoInfo(src);
                        cp.setDestVideoDir(AppConfig.getDatabaseFilePath(context, "medias/video/temp/"));

                        CompressProgressHandler progress = new CompressProgressHandler();
                        // Compression progress is written into the attachment as a percent, and
                        // the whole group is broadcast on each step.
                        progress.setOnProgessListener(new onVideoEditorProgressListener() {
                            @Override
                            public void onProgress(VideoEditor v, int percent) {
                                attachment.setProgress(percent);
                                sendProgress(group);
                            }
                        });

                        //压缩开始
                        VideoInfo dest = VideoCompressor.getInstance().compress(progress, cp);
                        // The compressor writes into the temp folder. Its outputs are then copied
                        // into upload/video/<queue folder>, the folder that deleteGroupFiles
                        // removes later.
                        String destFolder = AppConfig.getDatabaseFilePath(context, "upload/video/" + group.getQueueFolderName());
                        String destSrc = destFolder + File.separator + FileUtils.getFileName(dest.getPath());
                        String destThumb = destFolder + File.separator + FileUtils.getFileName(dest.getThumbPath());
                        boolean isSrcDone = FileUtils.copyFile(dest.getPath(), destSrc);
                        boolean isThumbDone = FileUtils.copyFile(dest.getThumbPath(), destThumb);

                        // Paths switch to the copies only if both the video and the thumbnail were
                        // copied. Otherwise the attachment and cover keep pointing at the
                        // compressor's output.
                        if (isSrcDone && isThumbDone) {
                            dest.setPath(destSrc);
                            dest.setThumbPath(destThumb);
                        }
                        attachment.setPath(dest.getPath());
                        group.setCover(dest.getThumbPath());

                        // Persisting the new path and then the cover with compressed = 1 lets a
                        // reloaded group resume from the compressed file instead of compressing
                        // again.
                        attachmentDao.updatePath(attachment.getDbId(), dest.getPath());
                        //压缩结束
                        group.setCompressed(1);
                        queueDao.updateCoverAndCompressed(group.getDbId(), dest.getThumbPath(), 1);

                        // This break, even inside the lock and try, leaves the attachment loop and
                        // goes to the completion check.
                        if (group.getState() == 4) {
                            break;
                        }
                    }
                } catch (Throwable e) {
                    //压缩失败
                    logDebug(new UploadException(-2002).toString());
                    reportError(e, new UploadException(-2002).toString());
                    // On a compression failure the flag is reset to 0 in memory and in the
                    // database. The loop then goes on to upload the attachment at whatever path it
                    // still holds.
                    group.setCompressed(0);
                    queueDao.updateCompressed(group.getDbId(), 0);
                    if (group.getState() == 4) {
                        break;
                    }
                }
            }

            //网络检测
            canNetWork = isNetworkAllowed();
            // The network is checked again, since compression can take long enough for it to
            // change.
            if (!canNetWork) {
                group.setState(2);
                sendState(group);
                try {
                    queueDao.updateGroupState(group.getDbId(), 2);
                } catch (Throwable e) {
                    logDebug(new UploadException(-2004).toString());
                    reportError(e, new UploadException(-2004).toString());
                }
                return new UploadException(3001);
            }

            // State 3 is set, broadcast and persisted before each upload, so the caller sees the
            // group uploading again after a compression phase.
            group.setState(3);
            sendState(group);
            try {
                queueDao.updateGroupState(group.getDbId(), 3);
            } catch (Throwable e) {
                logDebug(new UploadException(-2006).toString());
                reportError(e, new UploadException(-2006).toString());
            }

            if (group.getState() == 4) {
                break;
            }

            // src stays empty when the group is marked for Baidu. The attachment then goes to the
            // failure branch below and is marked -1.
            String src = "";
            if (!group.isDestBaidu()) {
                switch (group.getDest()) {
                    case 0:
                        src = uploadVideo(key, group, attachment);
                        break;
                    default:
                        // other destinations are skipped here
                        continue;
                }
            }

            if (group.getState() == 4) {
                break;
            }

            // On success the attachment becomes state 1 with its remote URL, and an empty remote
            // id is stored.
            if (!TextUtils.isEmpty(src)) {
                attachment.setUrl(src);
                attachment.setState(1);
                // thumb is never filled here. The cover update below is therefore skipped, and
                // addGrowing receives an empty cover, so it omits videocoverurl.
                String thumb = "";
                try {
                    attachmentDao.updateStateUrlRemote(attachment.getDbId(), 1, src, "");
                } catch (Throwable e) {
                    logDebug(new UploadException(-2009).toString());
                    reportError(e, new UploadException(-2009).toString());
                }
                if (!TextUtils.isEmpty(thumb)) {
                    group.setCover(thumb);
                    try {
                        queueDao.updateCover(group.getDbId(), thumb);
                    } catch (Throwable e) {
                        logDebug(new UploadException(-2008).toString());
                        reportError(e, new UploadException(-2008).toString());
                    }
                }

                // Each video is published as soon as it is uploaded. A failed publish is only
                // logged, and the attachment stays in state 1, so it still counts toward
                // completion.
                boolean isAdded = addGrowing(key, group.getExtra(), src, thumb);
                if (isAdded) {
                    //更新进度
                    sendProgress(group);
                } else {
                    //上传回调发表失败
                    logDebug(new UploadException(-2003).toString());
                }

            } else {
                // A failed upload is marked -1 in memory and in the database, and the loop moves
                // on to the next attachment instead of stopping.
                attachment.setState(-1);
                sendState(group);
                try {
                    attachmentDao.updateState(attachment.getDbId(), -1);
                } catch (Throwable e) {
                    logDebug(new UploadException(-2010).toString());
                    reportError(e, new UploadException(-2010).toString());
                }
            }
        }

        // When all attachments are complete, the group becomes state 5, is persisted and
        // broadcast, and deleteGroup then removes its rows and folder in the background. The
        // method returns 1.
        if (group.getCompleteCount() == group.getTotalCount()) {//完成
            group.setState(5);
            sendState(group);

            try {
                queueDao.updateGroupState(group.getDbId(), 5);
            } catch (Throwable e) {
                logDebug(new UploadException(-2009).toString());
                reportError(e, new UploadException(-2009).toString());
            }

            onUploadFinished(group);
            deleteGroup(group);
            return new UploadException(1);
        } else {
            // A group stopped by state 4 returns 2001 and keeps state 4. Any other shortfall sets
            // state -1 and returns -2001.
            if (group.getState() == 4) {
                return new UploadException(2001);
            }

            //失败
            group.setState(-1);
            sendState(group);
            try {
                queueDao.updateGroupState(group.getDbId(), -1);
            } catch (Throwable e) {
                logDebug(new UploadException(-2010).toString());
                reportError(e, new UploadException(-2010).toString());
            }
            return new UploadException(-2001);
        }
    }

    /**
     * 上传图片
     */
    private UploadException uploadImageGroup(GroupInfo group) {
        // Unlike the video routine, state 3 is set only once here, before the loop, because there
        // is no compression phase to return from.
        String key = group.getQueueFolderName();

        if (group.getState() == 4) {
            return new UploadException(1001);
        }

        group.setState(3);
        sendState(group);
        try {
            queueDao.updateGroupState(group.getDbId(), 3);
        } catch (Throwable e) {
            logDebug(new UploadException(-2006).toString());
            reportError(e, new UploadException(-2006).toString());
        }

        // sb gathers each uploaded URL followed by "|", for example "u1|u2|". The trailing
        // separator is cut off before publishing.
        List<AttachmentInfo> attachments = group.getAttachments();
        StringBuilder sb = new StringBuilder();
        for (AttachmentInfo attachment : attachments) {
            if (group.getState() == 4) {
                break;
            }

            // The network check runs before each image. On refusal the group moves to state 2 and
            // the method returns 3001, leaving the attachments that were not yet sent for a later
            // run.
            boolean canNetWork = isNetworkAllowed();
            if (!canNetWork) {
                group.setState(2);
                sendState(group);
                try {
                    queueDao.updateGroupState(group.getDbId(), 2);
                } catch (Throwable e) {
                    logDebug(new UploadException(-2004).toString());
                    reportError(e, new UploadException(-2004).toString());
                }
                return new UploadException(3001);
            }

            String src = "";
            // Attachments already in state 1 are skipped. A resumed group uploads only the rest,
            // and the URLs of the skipped ones are still added to sb.
            if (attachment.getState() != 1) {
                // Target 4 sends the image to the class photo batch endpoint with the album id and
                // keeps the returned remote id. Other targets use the growing image endpoint with
                // the group id.
                if (group.getTarget() == 4) {
                    BatchUploadResult result = uploadBatchImage(key, group.getExtra(), attachment.getPath(), group.getTypeAlbumId());
                    if (result != null) {
                        src = result.getUrl();
                        attachment.setState(1);
                        attachment.setUrl(src);
                        attachment.setRemoteId(result.getId());
                        sendProgress(group);
                        sendState(group);
                        // URLs are appended in attachment order. Skipped attachments that already
                        // had URLs were added in their own place in the loop.
                        sb.append(src).append("|");

                        //进场完成
                        try {
                            attachmentDao.updateStateUrlRemote(attachment.getDbId(), 1, src, result.getId());
                        } catch (Throwable e) {
                            logDebug(new UploadException(-2009).toString());
                            reportError(e, new UploadException(-2009).toString());
                        }
                    } else {
                        attachment.setState(-1);
                        sendState(group);
                        try {
                            attachmentDao.updateState(attachment.getDbId(), -1);
                        } catch (Throwable e) {
                            logDebug(new UploadException(-2010).toString());
                            reportError(e, new UploadException(-2010).toString());
                        }
                    }
                } else {
                    src = uploadGrowingImage(key, group.getExtra(), attachment.getPath(), group.getGroupId());
                    if (!TextUtils.isEmpty(src)) {
                        attachment.setState(1);
                        attachment.setUrl(src);
                        sendProgress(group);
                        sendState(group);
                        sb.append(src).append("|");

                        //进场完成
                        try {
                            attachmentDao.updateStateUrlRemote(attachment.getDbId(), 1, src, "");
                        } catch (Throwable e) {
                            logDebug(new UploadException(-2009).toString());
                            reportError(e, new UploadException(-2009).toString());
                        }
                    } else {
                        attachment.setState(-1);
                        sendState(group);
                        try {
                            attachmentDao.updateState(attachment.getDbId(), -1);
                        } catch (Throwable e) {
                            logDebug(new UploadException(-2010).toString());
                            reportError(e, new UploadException(-2010).toString());
                        }
                    }
                }

            } else if (!TextUtils.isEmpty(attachment.getUrl())) {
                sb.append(attachment.getUrl()).append("|");
            }
        }

        // For target 4, all URLs are published in one request only after every attachment is
        // complete. "a|b|" becomes "a|b", and an empty builder sends "".
        if (group.getCompleteCount() == group.getTotalCount()) {
            if (group.getTarget() == 4) {
                // A failed photo publish is only logged. The group still moves to state 5 and is
                // deleted.
                boolean isAdded = addGrowingPhoto(key, group.getExtra(), sb.length() > 0 ? sb.toString().substring(0, sb.length() - 1) : "");
                if (!isAdded) {
                    String message = new UploadException(-1002).toString();
                    logDebug(message);
                }
            }

            group.setState(5);
            sendState(group);
            try {
                queueDao.updateGroupState(group.getDbId(), 5);
            } catch (Throwable e) {
                logDebug(new UploadException(-2009).toString());
                reportError(e, new UploadException(-2009).toString());
            }
            onUploadFinished(group);
            deleteGroup(group);
            return new UploadException(1);
        } else {
            // A stopped group returns 1001 and keeps state 4. Any other shortfall sets state -1
            // and returns -1001.
            if (group.getState() == 4) {
                return new UploadException(1001);
            }
            group.setState(-1);
            sendState(group);
            try {
                queueDao.updateGroupState(group.getDbId(), -1);
            } catch (Throwable e) {
                logDebug(new UploadException(-2010).toString());
                reportError(e, new UploadException(-2010).toString());
            }
            return new UploadException(-1001);
        }
    }

    /**
     * 批量发表图片
     */
    private BatchUploadResult uploadBatchImage(String key, String extra, String imgPath, String typeAlbumId) {
        //json参数
        JSONObject jcb = JSONObject.parseObject(extra);
        // extra must be JSON holding userAccountType, because its Integer is unboxed into an int.
        // userid, studentUserId and school are read as strings.
        int userAccountType = jcb.getInteger("userAccountType");
        String studentUserId = jcb.getString("studentUserId");
        String userCode = jcb.getString("userid");
        String schoolId = jcb.getString("school");

        //文件参数
        HashMap<String, File> files = new HashMap<>();
        // The image goes under the multipart field "image", with category CLASSPHOTO and the album
        // id as "albumnId".
        files.put("image", new File(imgPath));

        HashMap<String, String> params = new HashMap<>();
        params.put("Cmd", UploadType.FILE.getValue());
        params.put("category", "" + RecordType.CLASSPHOTO.getValue());
        params.put("albumnId", typeAlbumId);
        params.put("appsource", appSource);
        params.put("ver", appVersion);
        params.put("usercode", userCode);
        params.put("userAccountType", String.valueOf(userAccountType));
        params.put("studentUserId", studentUserId);
        params.put("school", schoolId);
        params.put("uploadType", UploadType.CLASSPHOTO_BATCH.getValue());

        //执行发表
        ApiResponse<JSONObject> response = networkClient.uploadV2(key, params, files, new TypeToken<ApiResponse<JSONObject>>() {
        }, null);

        // Success needs an OK response with a non-null value object. A failed response is logged
        // as "[code]message", or as an empty string when there is no response.
        boolean isOk = response != null && response.isOk() && response.getValue() != null;
        if (isOk) {
            Map<String, Object> innerMap = response.getValue().getInnerMap();
            try {
                // The "List" entry is serialized back to JSON and parsed as BatchUploadResult
                // objects, and only the first is returned. A missing entry or an empty list throws
                // into the catch, which logs and reports it and yields null.
                String json = JSON.toJSONString(innerMap.get("List"));
                ArrayList<? extends BatchUploadResult> array = (ArrayList<? extends BatchUploadResult>) JSON.parseArray(json, BatchUploadResult.class);
                return array.get(0);
            } catch (Throwable e) {
                logDebug(new UploadException(-1010).toString());
                reportError(e, new UploadException(-1010).toString());
            }
        } else {
            String message = response != null ? "[" + response.getResultCode() + "]" + response.getResultMessage() : "";
            logDebug(message);
        }
        return null;
    }

    /**
     * 动态图片批量上传
     */
    private String uploadGrowingImage(String key, String extra, String imgPath, String growId) {
        //json参数
        JSONObject jcb = JSONObject.parseObject(extra);
        // Reads the same four account fields from extra as the batch upload, with the same need
        // for userAccountType.
        int userAccountType = jcb.getInteger("userAccountType");
        String studentUserId = jcb.getString("studentUserId");
        String userCode = jcb.getString("userid");
        String schoolId = jcb.getString("school");

        //文件参数
        HashMap<String, File> files = new HashMap<>();
        files.put("image", new File(imgPath));

        HashMap<String, String> params = new HashMap<>();
        params.put("Cmd", UploadType.FILE.getValue());
        // Category GROWING, with growId taken from the group id, marks this image for the growing
        // batch upload type.
        params.put("category", "" + RecordType.GROWING.getValue());
        params.put("growId", growId);
        params.put("appsource", appSource);
        params.put("ver", appVersion);
        params.put("usercode", userCode);
        params.put("userAccountType", String.valueOf(userAccountType));
        params.put("studentUserId", studentUserId);
        params.put("school", schoolId);
        params.put("uploadType", UploadType.GROW_BATCH.getValue());

        //执行发表
        ApiResponse<List<String>> response = networkClient.uploadV2(key, params, files, new TypeToken<ApiResponse<List<String>>>() {
        }, null);

        try {
            // The parsing is guarded, so an unexpected response shape also ends in "" after being
            // logged and reported.
            boolean isOk = response != null && response.isOk() && !StringUtils.isEmpty(response.getValue());
            if (isOk) {
                List<String> list = response.getValue();
                // Returns the first URL of the list. An OK response with an empty list falls
                // through and returns "".
                if (list != null && list.size() > 0)
                    return list.get(0);
            } else {
                String message = response != null ? "[" + response.getResultCode() + "]" + response.getResultMessage() : "";
                logDebug(message);
            }
        } catch (Throwable e) {
            logDebug(new UploadException(-1001).toString());
            reportError(e, new UploadException(-1001).toString());
        }
        return "";
    }

    /**
     * 默认发表图片
     */
    private String uploadDefaultImage(String key, String extra, String imgPath) {
        //json参数
        JSONObject jcb = JSONObject.parseObject(extra);
        // Account fields come from extra as in the other uploads. Here they are passed as
        // arguments to the uploadV2 overload rather than put in a parameter map.
        int userAccountType = jcb.getInteger("userAccountType");
        String studentUserId = jcb.getString("studentUserId");
        String schoolId = jcb.getString("school");
        String userCode = jcb.getString("userid");

        //文件参数
        List<ImageItem> images = new ArrayList<>();
        // One ImageItem is built with the file path as both of its path arguments, plus the file
        // name and the current time. Its compress path is set to the same original path.
        ImageItem imageItem = new ImageItem(imgPath, imgPath, FileUtils.getFileName(imgPath), System.currentTimeMillis());
        imageItem.setCompressPath(imageItem.getPath());
        images.add(imageItem);

        // Sends a one-image list with type DEFUALT and returns the first URL, or "" on a failed
        // response or an empty result.
        ApiResponse<List<String>> response = networkClient.uploadV2(key, UploadType.DEFUALT, images, null, null, schoolId, userCode, null, null, userAccountType, studentUserId, null, null);
        boolean isOk = response != null && response.isOk() && !StringUtils.isEmpty(response.getValue());
        if (isOk) {
            List<String> srcPaths = response.getValue();
            try {
                return srcPaths.get(0);
            } catch (Throwable e) {
                logDebug(new UploadException(-1007).toString());
                reportError(e, new UploadException(-1007).toString());
            }
        } else {
            String message = response != null ? "[" + response.getResultCode() + "]" + response.getResultMessage() : "";
            logDebug(message);
        }
        return "";
    }

    /**
     * 默认视频上传
     */
    private String uploadVideo(String key, final GroupInfo group, final AttachmentInfo attachment) {
        //json参数
        JSONObject jcb = JSONObject.parseObject(group.getExtra());
        // Account fields come from the group's extra, so the video upload runs under the same user
        // as the group.
        int userAccountType = jcb.getInteger("userAccountType");
        String studentUserId = jcb.getString("studentUserId");
        String schoolId = jcb.getString("school");
        String userCode = jcb.getString("userid");

        // The file is sent by path, and the response is read from the return value. Only
        // onProgress does work: it stores the sent and total bytes on the attachment and
        // broadcasts the group for each step.
        ApiResponse<List<String>> response = networkClient.uploadV2(key, UploadType.DEFUALT, null, attachment.getPath(), null, schoolId, userCode, null, null, userAccountType, studentUserId, null, new UploadCallback<ApiResponse<List<String>>>() {
            @Override
            public void onProgress(long currentBytes, long totalBytes) {
                attachment.setCurrent(currentBytes);
                attachment.setTotal(totalBytes);
                sendProgress(group);
            }

            @Override
            public void onError(int errorType, String errorCode, String errorMsg) {

            }

            @Override
            public void onSuccess(ApiResponse<List<String>> response) {

            }

            @Override
            public void onStart() {

            }
        });

        // Returns the first URL of an OK response, otherwise "". uploadVideoGroup reads "" as a
        // failed attachment.
        boolean isOk = response != null && response.isOk() && !StringUtils.isEmpty(response.getValue());
        if (isOk) {
            List<String> srcPaths = response.getValue();
            try {
                return srcPaths.get(0);
            } catch (Throwable e) {
                logDebug(new UploadException(-1006).toString());
                reportError(e, new UploadException(-1006).toString());
            }
        } else {
            String message = response != null ? "[" + response.getResultCode() + "]" + response.getResultMessage() : "";
            logDebug(message);
        }
        return "";
    }

    /**
     * 添加动态
     */
    private boolean addGrowing(String key, String extra, String videoUrl, String videoCoverUrl) {
        // The group's extra JSON becomes the AddGrowingV2 body, with videourl added. The result is
        // false on a not-OK response or on any throw.
        boolean isUpdateVideo = false;
        JSONObject jcb = JSONObject.parseObject(extra);

        jcb.put("videourl", videoUrl);
        // videocoverurl is added only when a cover URL is given, so an empty cover leaves the key
        // out of the body.
        if (!TextUtils.isEmpty(videoCoverUrl)) {
            jcb.put("videocoverurl", videoCoverUrl);
        }

        try {
            ApiResponse<List<String>> response = networkClient.syncRequest(key, "AddGrowingV2", jcb, new TypeToken<ApiResponse<List<String>>>() {
            });
            isUpdateVideo = response != null && response.isOk();
            if (!isUpdateVideo) {
                String message = response != null ? "[" + response.getResultCode() + "]" + response.getResultMessage() : "";
                logDebug(message);
            }
        } catch (Throwable e) {
            logDebug(new UploadException(-1008).toString());
            reportError(e, new UploadException(-1008).toString());
        }
        return isUpdateVideo;
    }

    /**
     * 添加图片动态
     */
    private boolean addGrowingPhoto(String key, String extra, String photoSrc) {
        // Builds the AddGrowingV2 body from extra plus the share flag read at construction and
        // photoUrl, the "|"-joined URL list.
        boolean isUpdatePhoto = false;
        JSONObject jcb = JSONObject.parseObject(extra);
        //需要分享到空间
        jcb.put("share", shareFlag);
        jcb.put("photoUrl", photoSrc);

        // This request is outside any try. Only the formatting of the failure message is guarded.
        ApiResponse<List<String>> response = networkClient.syncRequest(key, "AddGrowingV2", jcb, new TypeToken<ApiResponse<List<String>>>() {
        });
        isUpdatePhoto = response != null && response.isOk();

        if (!isUpdatePhoto) {
            try {
                String message = response != null ? "[" + response.getResultCode() + "]" + response.getResultMessage() : "";
                logDebug(message);
            } catch (Throwable e) {
                logDebug(new UploadException(-1011).toString());
                reportError(e, new UploadException(-1011).toString());
            }
        }
        return isUpdatePhoto;
    }

    /**
     * 删除组
     */
    public void deleteGroup(final GroupInfo groupInfo) {
        // Runs in the background and does nothing when asyncExecutor is null. The group row goes
        // first, then its attachment rows, then its folder, and a failure at any step skips the
        // steps after it.
        if (asyncExecutor != null) {
            asyncExecutor.execute(new LoadingHelper.Task() {
                @Override
                protected Object doInBackground() {
                    return deleteInBackground();
                }

                protected Void deleteInBackground() {
                    try {
                        // The group row is deleted by its db id, while the attachment rows are
                        // deleted by the string group id.
                        queueDao.deleteGroup(groupInfo.getDbId());
                        attachmentDao.deleteByGroup(groupInfo.getGroupId());

                        deleteGroupFiles(groupInfo);
                    } catch (Throwable e) {
                        logDebug(new UploadException(-2011).toString());
                        reportError(e, new UploadException(-2011).toString());
                    }
                    return null;
                }
            });
        }
    }

    private void deleteGroupFiles(GroupInfo groupInfo) {
        String path = "";
        // Cover type 2 maps to upload/video/<queue folder> and type 1 to upload/image/<queue
        // folder>, so folder "q1" of type 1 becomes upload/image/q1 under the database file path.
        // Other types map to no folder.
        if (groupInfo.getCoverType() == 2) {
            path = "upload/video/" + groupInfo.getQueueFolderName();
        } else if (groupInfo.getCoverType() == 1) {
            path = "upload/image/" + groupInfo.getQueueFolderName();
        }

        // An empty path means no folder is deleted at all.
        if (!TextUtils.isEmpty(path)) {
            FileUtils.deleteDirectory(new File(AppConfig.getDatabaseFilePath(context, path)));
        }
    }

    /**
     * 删除完成的组
     */
    public void clearCompleted(final String userCode) {
        if (asyncExecutor != null) {
            asyncExecutor.execute(new LoadingHelper.Task() {
                @Override
                protected Object doInBackground() {
                    return clearInBackground();
                }

                protected Void clearInBackground() {
                    try {
                        // Only groups in state 5 for this user are touched. Their group rows,
                        // attachment rows and folders are removed in one pass.
                        List<GroupInfo> list = queueDao.findGroupsByUserAndState(userCode, 5);
                        // Each group row and its folder are removed inside the loop, while the
                        // group ids are only collected here.
                        if (list != null && list.size() > 0) {
                            List<String> groupIds = new ArrayList<>();
                            for (GroupInfo group : list) {
                                groupIds.add(group.getGroupId());
                                queueDao.deleteGroup(group.getDbId());
                                deleteGroupFiles(group);
                            }
                            // Attachment rows for all the collected groups are deleted in one call
                            // after the loop.
                            attachmentDao.deleteByGroups(groupIds);
                        }
                    } catch (Throwable e) {
                        logDebug(new UploadException(-2012).toString());
                        reportError(e, new UploadException(-2012).toString());
                    }
                    return null;
                }
            });
        }
    }


    /**
     * 取消上传任务
     */
    public void cancelUpload(GroupInfo group) {
        // Requests are tagged with the queue folder name, the key passed to every upload and
        // publish call, so this cancels the group's in-flight requests.
        networkClient.cancelHttpRequest(group.getQueueFolderName(), true);
        if (group.getDest() == 1) {
        }
    }


    /**
     * 判断网络类型
     */
    public boolean isNetworkAllowed() {
        boolean isAllowed;
        int networkType = AppUtils.getNetworkType(context);

        // Allowed when the type is 1, or when it is neither 2 nor 3, or when the user's
        // isUseNetwork preference is on. For example, type 2 with the preference off gives false,
        // type 2 with it on gives true, and type 0 gives true.
        isAllowed = networkType == 1 || !((networkType == 2 || networkType == 3)
                && !AppPrefs.isUseNetwork(context, AccountCache.getUserId(context)));
        return isAllowed;
    }

    private void sendProgress(GroupInfo group) {
        // The whole group, with its attachments' progress, is sent as a serializable extra on the
        // upload queue list action with the progress module.
        Bundle params = new Bundle();
        params.putSerializable("extra.upload.queue.groupInfo", group);
        CommonHelper.sendLocalBroadcast(context, ActionType.ACTION_UPLOAD_QUEUE_LIST, ReceiveModule.RECV_MUDULE_UPLOAD_QUEUE_LIST_PROGRESS, params);
    }

    public void sendState(GroupInfo group) {
        // Uses the same action and extra key as sendProgress. Only the state module constant
        // differs, which lets receivers tell the two kinds of update apart.
        Bundle params = new Bundle();
        params.putSerializable("extra.upload.queue.groupInfo", group);
        CommonHelper.sendLocalBroadcast(context, ActionType.ACTION_UPLOAD_QUEUE_LIST, ReceiveModule.RECV_MUDULE_UPLOAD_QUEUE_LIST_STATE, params);
    }

    private void onUploadFinished(GroupInfo group) {

    }

    /**
     * Returns -1 when the query throws, which keeps a failure apart from a real count of zero.
     */
    public long countByUser(String userCode) {
        try {
            return queueDao.countActiveGroups(userCode);
        } catch (Throwable e) {
            logDebug(new UploadException(-1009).toString());
            reportError(e, new UploadException(-1009).toString());
        }
        return -1;
    }

    private void logDebug(String msg) {
        // Every debug message of this class goes out under this one log tag.
        Log.d("UploadQueueJob------->", msg);
    }

    private void reportError(Throwable e, String msg) {
        //Bugly
        CrashReport.putUserData(context, "userCode", AccountCache.getUserId(context));
        CrashReport.putUserData(context, "errorMsg", msg);
        CrashReport.putUserData(context, "networkType", String.valueOf(AppUtils.getNetworkType(context)));
        CrashReport.putUserData(context, "mobileModel", Build.MODEL);
        CrashReport.putUserData(context, "mobileVersion", Build.VERSION.RELEASE);
        CrashReport.putUserData(context, "createTime", DateUtils.formatNow("yyyy-MM-dd HH:mm"));
        CrashReport.postCatchedException(e);
    }
}
