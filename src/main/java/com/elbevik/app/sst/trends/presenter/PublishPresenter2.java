/*
 * Publishes growth posts, either through direct TrendsApi and ServerApi requests or by building a
 * queued upload group. submitGrowPath builds a GroupInfo off the main thread with JSON extras and
 * attachments. Image posts then go through submitImages, which compresses the images into the
 * group's queue folder (or copies them if compression fails) and hands them to submitFiles.
 * submitFiles patches the attachment paths, saves the group and enqueues an upload job. Video
 * posts are copied into the folder while the group is built and are enqueued directly. Paths
 * recorded by submitImagesAndVideo accumulate in pendingFiles until release passes them to the
 * temp file cleaner after an enqueue.
 */
package com.elbevik.app.sst.trends.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.constants.RecordType;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.upload.AttachmentInfo;
import com.elbevik.app.sst.common.upload.GroupInfo;
import com.elbevik.app.sst.common.upload.core.UploadManager;
import com.elbevik.app.sst.common.f.queue.TempFileCleaner;
import com.elbevik.app.sst.common.f.queue.UploadQueueHelper;
import com.elbevik.app.sst.trends.R;
import com.elbevik.app.sst.trends.api.TrendsApi;
import com.elbevik.app.sst.trends.model.GrowPathInterfaceExtra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class PublishPresenter2 extends BaseListPresenter <GrowPathContract.GrowPathView> implements GrowPathContract.GrowPathActions {

    private Context context;
    private TrendsApi service;
    private Account account;
    private ServerApi uploader;

    /**
     * Every group and JSON extra built here uses the GROWING record type, and nothing in this
     * class changes it.
     */
    private int category = RecordType.GROWING.getValue();

    /**
     * A set, so a path added more than once, such as an image whose compress path equals its
     * original path, is held once.
     */
    private HashSet<String> pendingFiles = new HashSet<>();

    public PublishPresenter2(GrowPathContract.GrowPathView view, Context context, Account account) {
        super(view);
        this.context = context;
        this.service = new TrendsApi();
        this.account = account;
        this.uploader = ServerApi.getInstance();
    }

    @Override
    public void createView() {

    }

    @Override
    public void submit(GrowPathInterfaceExtra extra) {
        // Request code 80 routes the reply to the submission branches of ResultCallback2, which
        // clear the input on start and pass the returned paths to showPaths.
        service.addGrowingV2FromExtra(TAG, extra, new ResultCallback2(80));
    }

    @Override
    public void submitVideo(String userCode, String schoolCode, int appTypeId) {
        // Request code 55 routes the reply to showClasses with the returned class list.
        uploader.getSchoolClassList(TAG, schoolCode, userCode, appTypeId, new ResultCallback2(55));
    }

    @Override
    public void handleVideo(String filePath) {
        // Progress and the result are reported through FileUploadCallback, which updates the loading
        // text.
        uploader.uploadFiles(TAG, null, filePath,
                account.getUserId(),
                account.getSchoolCode(),
                account.getUserAccountType(),
                account.getFamilyStudentUserId(),
                new FileUploadCallback());
    }

    @Override
    public void submitImages(final ArrayList<ImageItem> images, final GroupInfo group) {
        // Does no work for an empty list. Otherwise the image paths are recorded in pendingFiles
        // first, so that release can clean them up later.
        if (StringUtils.isEmpty((Collection<?>) images) || images.size() <= 0) {
            return;
        }
        submitImagesAndVideo(images, null);

        // Compressed or copied images go into a per-group folder under the database file path,
        // named by the group's queue folder. The trailing separator lets file names be appended
        // directly.
        final String folder = AppConfig
                .getDatabaseFilePath(context, "upload/image/" + group.getQueueFolderName()) + File.separator;
        final ArrayList<String> paths = new ArrayList<>();
        for (ImageItem item : images) {
            paths.add(item.getPath());
        }

        /**
         * 压缩图片
         */
        getView().showLoading(context.getString(R.string.common_image_compressing));
        ImageCompressor.with(context, folder).load(paths)
                .launch(new ImageCompressor.CompressListener() {
                    @Override
                    public void onSuccess(List<File> compressedFiles) {
                        if (!getView().isLoading()) {
                            getView().hideLoading();
                        }
                        // The compressed files are passed in the order the compressor returns
                        // them, and attachFiles pairs them with attachments by index.
                        submitFiles(compressedFiles, group);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.e(TAG, Log.getStackTraceString(throwable));

                        if (!getView().isLoading()) {
                            getView().hideLoading();
                        }

                        // If compression fails, the original images are copied unchanged into the
                        // same folder on the executor, and submission continues with the copies.
                        executor.execute(new LoadingHelper.Task() {
                            @Override
                            protected Object doInBackground() {
                                return copyImages();
                            }

                            @Override
                            protected void onPostExecute(Object result) {
                                onFilesReady((List<File>) result);
                            }

                            protected List<File> copyImages() {
                                List<File> files = new ArrayList<>();
                                for (ImageItem imageItem : images) {
                                    // A failed copy is logged and skipped, so the returned list
                                    // can be shorter than the attachment list. In that case
                                    // attachFiles keeps the original attachment paths.
                                    try {
                                        String path = folder + FileUtils.getFileName(imageItem.getPath());
                                        FileUtils.copyFile(imageItem.getPath(),
                                                path);
                                        files.add(new File(path));
                                    } catch (Exception e) {
                                        Log.d(TAG, Log.getStackTraceString(e));
                                    }
                                }
                                return files;
                            }

                            protected void onFilesReady(List<File> compressedFiles) {
                                submitFiles(compressedFiles, group);
                            }
                        });
                    }
                });
    }

    @Override
    public void submitFiles(final List<File> files, final GroupInfo group) {
        executor.execute(new LoadingHelper.Task() {
            @Override
            protected Object doInBackground() {
                return saveGroup();
            }

            @Override
            protected void onPostExecute(Object result) {
                onSaved((Boolean) result);
            }

            // Runs on the executor. The group's attachments are pointed at the new files and the
            // group is saved before any upload job exists for it.
            protected Boolean saveGroup() {
                attachFiles(group, files);
                return UploadManager.getInstance().addGroup(group);
            }

            protected void onSaved(Boolean saveRes) {
                // Only a successful save enqueues the job, releases pending temp files and
                // re-enables submit. On false or null nothing happens, and pendingFiles keeps its
                // paths.
                if (null != saveRes && saveRes) {
                    UploadQueueHelper.enqueueUploadJob(context, group);

                    release();

                    getView().setSubmitEnabled(true);
                }
            }
        });
    }

    @Override
    public void submitGrowPath(final GrowPathInterfaceExtra extra,
                               boolean isFollow,
                               final String groupId,
                               final VideoInfo videoInfo,
                               final ArrayList<ImageItem> images,
                               final int type) {
        executor.execute(new LoadingHelper.Task() {
            @Override
            protected Object doInBackground() {
                return buildGroup();
            }

            @Override
            protected void onPostExecute(Object result) {
                onGroupBuilt((GroupInfo) result);
            }

            // Runs off the main thread because the video branch copies files. The create and
            // update dates both start as the current time in yyyy-MM-dd HH:mm:ss form.
            protected GroupInfo buildGroup() {
                GroupInfo group = new GroupInfo();
                group.setDbId(group.generateDbId());
                group.setGroupId(groupId);
                group.setCreateDate(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
                group.setUpdateDate(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
                group.setCoverType(1);
                group.setState(2);
                group.setTarget(Integer.valueOf(extra.getShare()));
                group.setUserCode(account.getUserId());
                group.setCategory(category);
                group.setCompressed(1);
                // Each group takes the next value from a shared counter that is decremented on
                // every call. For example, starting from 0, two groups get -1 and then -2.
                group.setPriority(AppConfig.getRequestCounter().decrementAndGet());

                // These extras carry the post fields for the upload job. title, photoUrl, soundurl
                // and active are sent as empty strings.
                com.alibaba.fastjson.JSONObject extraJson = new com.alibaba.fastjson.JSONObject();
                extraJson.put("ismy", extra.getIsMy());
                extraJson.put("share", extra.getShare());
                extraJson.put("school", account.getSchoolCode());
                extraJson.put("userid", account.getUserId());
                extraJson.put("category", category);
                extraJson.put("classcodelist", extra.getClassCode());
                extraJson.put("title", "");
                extraJson.put("content", extra.getContent());
                extraJson.put("photoUrl", "");
                extraJson.put("trueName", account.getTrueName());
                extraJson.put("soundurl", "");
                // videourl is added only for video posts that have a VideoInfo.
                if(type == 2 && videoInfo != null){
                    extraJson.put("videourl", extra.getVideoPath());
                }
                extraJson.put("classnamelist", extra.getClassName());
                extraJson.put("userAccountType", account.getUserAccountType());
                extraJson.put("studentUserId", account.getFamilyStudentUserId());
                extraJson.put("schoolType", account.getSchoolType());
                extraJson.put("issms", extra.getIsSms());
                extraJson.put("active", "");
                // Only image posts carry the batch fields. For example, three images give
                // isBatchUpload 1 and uploadCount 3, and an empty list gives 0 and 0.
                if(type == 1){
                    extraJson.put("isBatchUpload", images.size()>0 ? 1:0);
                    extraJson.put("uploadCount", images.size());
                }
                group.setExtra(extraJson.toString());
                if(type == 2){
                    // The video and its thumbnail are copied into the group's video folder, and
                    // VideoInfo is repointed at the copies, so the cover and the later attachment
                    // refer to files inside the queue folder.
                    String folder = AppConfig
                            .getDatabaseFilePath(context, "upload/video/" + group.getQueueFolderName() + File.separator);

                    //特别处理视频
                    String path = folder + FileUtils.getFileName(videoInfo.getPath());
                    FileUtils.copyFile(videoInfo.getPath(),
                            path);
                    videoInfo.setPath(path);

                    String covPath = folder + FileUtils.getFileName(videoInfo.getThumbPath());
                    FileUtils.copyFile(videoInfo.getThumbPath(),
                            covPath);
                    videoInfo.setThumbPath(covPath);

                    group.setCover(covPath);
                    group.setDest(0);

                    //表示是否压缩过的，如果没有压缩过的视频则需要后台继续进行压缩
                    group.setCompressed(videoInfo.isSelect() ? 0 : 1);
                }
                // Attachments are built after the video copy so they see the copied path. Image
                // attachments still hold the original paths at this point and get the compressed
                // ones in attachFiles.
                group.setAttachments(buildAttachments(groupId, type, videoInfo, images));
                // The name uses the description and total count as the group reports them once the
                // attachments are set.
                group.setName(buildTitle(type, group.getDesc(), group.getTotalCount()));

                return group;
            }

            protected void onGroupBuilt(GroupInfo group) {
                // Image posts continue into submitImages, which enqueues later from submitFiles.
                // Video posts are enqueued right away and submit is disabled. Any other type
                // leaves the built group unused.
                switch (type){
                    case 1://图片
                        submitImages(images, group);
                        break;
                    case 2://视频
                        UploadQueueHelper.enqueueUploadJob(context, group);

                        release();

                        getView().setSubmitEnabled(false);
                        break;
                }
            }
        });
    }

    /**
     * Builds one attachment for the video (type 2) or one per image in list order (type 1), each
     * with state 0 and the given group id. Any other type, or an empty image list, gives an empty
     * list.
     */
    private ArrayList<AttachmentInfo> buildAttachments(String groupId, int type, VideoInfo videoInfo, ArrayList<ImageItem> images) {
        ArrayList<AttachmentInfo> attachmentInfos = new ArrayList<>();
        if(type == 2){
            AttachmentInfo video = new AttachmentInfo();
            video.setDbId(video.generateDbId());
            video.setGroupId(groupId);
            video.setType(2);
            video.setState(0);

            video.setCreateDate(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
            video.setUpdateDate(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
            video.setUserCode(account.getUserId());

            video.setPath(videoInfo.getPath());
            attachmentInfos.add(video);
        }else if(type == 1){
            if(images != null && images.size() > 0){
                for (ImageItem item : images){
                    AttachmentInfo photo = new AttachmentInfo();
                    photo.setGroupId(groupId);
                    photo.setType(1);
                    photo.setPath(item.getPath());
                    photo.setState(0);

                    photo.setCreateDate(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
                    photo.setUpdateDate(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
                    photo.setUserCode(account.getUserId());

                    photo.setDbId(photo.generateDbId());
                    attachmentInfos.add(photo);
                }
            }
        }
        return attachmentInfos;
    }

    private void attachFiles(GroupInfo group, List<File> compressedFiles) {
        // Attachments and files are matched by index only when the counts are equal. Three
        // attachments with three compressed files get the three new paths; with two files for
        // three attachments, only the update dates change.
        ArrayList<AttachmentInfo> attachments = group.getAttachments();

        if (null != compressedFiles && null != attachments) {
            if (compressedFiles.size() != attachments.size()) {
                for (AttachmentInfo attachment : attachments) {
                    attachment.setUpdateDate(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
                }
            } else {
                for (int i = 0; i < attachments.size(); i++) {
                    AttachmentInfo attachment = attachments.get(i);
                    attachment.setPath(compressedFiles.get(i).getPath());
                    attachment.setUpdateDate(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
                }
            }
            group.setAttachments(attachments);
            // The cover is taken from the first attachment after its path has been patched.
            group.setCover(attachments.get(0).getPath());
        }
    }

    /**
     * Puts a fixed tag before the title and uses the description when it is present. With an empty
     * description, a video post uses the video fallback text with its count, and an image post
     * with 3 photos uses the photo text with 3. Other types give an empty title.
     */
    private String buildTitle(int type, String desc, int count) {
        String title = "";
        if(type == 2){//视频
            String publishTitle = "[ 动态 ]";
            title = publishTitle + (TextUtils.isEmpty(desc) ? "我发布了"+count+"个视频" : desc);
        }else if(type == 1){//图文
            String publishTitle = "[ 动态 ]";
            title = publishTitle + (StringUtils.isEmpty(desc)? "我发布了"+count+"张照片":desc);
        }
        return title;
    }

    @Override
    public void submitImagesAndVideo(ArrayList<ImageItem> images, VideoInfo videoInfo) {
        // Collects the paths to delete after upload: each image's original path and any compress
        // path, plus the video and its thumbnail.
        if(images != null && images.size() > 0){
            for (ImageItem item: images) {
                pendingFiles.add(item.getPath());
                if (!TextUtils.isEmpty(item.getCompressPath())) {
                    pendingFiles.add(item.getCompressPath());
                }
            }
        }

        if(videoInfo != null){
            pendingFiles.add(videoInfo.getPath());
            pendingFiles.add(videoInfo.getThumbPath());
        }
    }

    @Override
    public void release() {
        // The set is cleared straight after it is handed to the cleaner, so the next submission
        // starts with no pending paths.
        TempFileCleaner.addDeleteTempJob(context, pendingFiles);
        pendingFiles.clear();
    }

    class FileUploadCallback extends UploadCallback<ApiResponse<List<String>>> {

        @Override
        public void onProgress(long current, long total) {
            // The percentage is computed in float and truncated, so 512 of 2048 bytes gives 25.
            // Each progress call replaces the loading text.
            getView().showLoading("发布中 " + ((int) (current / (float) total * 100)) + "%");
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errType, String errorCode, String errorMessage) {
            getView().hideLoading();
            getView().onPublishSuccess();
        }

        @Override
        public void onSuccess(ApiResponse<List<String>> result) {
            getView().hideLoading();
            List<String> arrs = null;
            // If reading the value throws, arrs stays null and the reply is handled as the success
            // case without a video path.
            try {
                arrs = result.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A non-empty first element goes to publishWithVideo as the video path, and
            // onPublishSuccess is not called. A null or empty list counts as success.
            if (null != arrs && arrs.size() > 0) {
                String msg = arrs.get(0);
                // A list whose first element is empty ends here, with neither publishWithVideo nor
                // onPublishSuccess called.
                if (!StringUtils.isEmpty(msg)) {
                    getView().publishWithVideo(msg);
                }
            } else {
                getView().onPublishSuccess();
            }
        }
    }

    class ResultCallback2<T> extends RequestCallback<ApiResponse<T>> {

        private int requestCode;

        public ResultCallback2(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // Only submissions (code 80) clear the input, and they do it when the request starts,
            // before its outcome is known.
            if (requestCode == 80) {
                getView().clearInput();
            }
        }

        @Override
        public void onError(int errType, String errorCode, String errorMessage) {
            Log.d("onError", errType+"/errorDetail = " + errorCode + "/errorMsg = " + errorMessage);
            getView().hideLoading();

            if (requestCode == 80) {
                getView().onPublishSuccess();
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            // Class list replies hide loading and pass the raw value to showClasses. Submission
            // replies pass the returned paths to showPaths, or null when reading them fails.
            if (requestCode == 55) {
                getView().hideLoading();
                getView().showClasses((List) result.getValue());
            } else if (requestCode == 80) {
                List paths = null;
                try {
                    paths = (List) result.getValue();
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }

                getView().showPaths(paths);
            }
        }
    }

}
