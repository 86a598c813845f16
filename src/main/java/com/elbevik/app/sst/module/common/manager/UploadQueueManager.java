/*
 * Queues photo batches for upload and sends their images one at a time, keeping queue and image
 * progress in a local database and reporting each change by local broadcast. editQueueImagePath
 * groups the picked images by shooting day, and asyncRequest asks the API for a grow id for each
 * group. On success, DBTask stores the queue and its images off the main thread and, if nothing is
 * uploading, makes it currentQueue and calls uploadImageFromQueue. Each successful
 * FileRequestCallBack drops the head image and sends the next one; an emptied queue hands over
 * through uploadAfterSuccess and pauseQueue to the next queue in state 0. currentQueue and the
 * flags isUploading, isFirstPic and isFailUpload are shared by all these callbacks, and
 * DataReceiver lets other components advance, pause or switch queues.
 */
package com.elbevik.app.sst.module.common.manager;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.model.Image;
import com.elbevik.android.common.listener.OnSyncFileListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.manager.api.AppApiCenter;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.constant.enums.UploadType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.common.model.UploadImage;
import com.elbevik.app.sst.module.common.model.UploadImageInfo;
import com.elbevik.app.sst.module.common.model.UploadQueueInfo;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 描述：上传服务
 **/
public class UploadQueueManager {

    /**
     * Filled lazily by getInstance and then returned on every later call.
     */
    public static UploadQueueManager instance;
    /**
     * Value of DBTask's first parameter that selects saving a queue and its images; onPostExecute
     * compares the parsed code against it.
     */
    final int DB_OPER_TYPE_SAVE_QUEUE_IMAGE = 1;
    final String TAG = getClass().getSimpleName();
    private AppContext context;
    private AppApiCenter appApiCenter;
    private UploadQueueInfoDao uploadDao;
    private DataReceiver dataReceiver;

    private SharedPreferences mPreferences;
    private Account loginAccount;

    /**
     * Images from the latest editQueueImagePath call; cleared there and read again later by
     * RequestCallBack.onSyncError and DBTask when they save rows.
     */
    private List<UploadImage> uploadImageList = new ArrayList<>();
    /**
     * Every upload handler started by uploadImageFromQueue, kept so cancelAllHttpRequest can
     * cancel them; the set is emptied only there.
     */
    protected HashSet<HttpHandler<String>> httpHandlers = new HashSet<>();

    // 当前正在上传的队列
    private UploadQueueInfo currentQueue;

    /**
     * Set true whenever a fresh queue starts, so the first successful image also becomes the
     * queue's first picture; cleared after that write.
     */
    private boolean isFirstPic = true;//是否是第一张图片
    /**
     * Stops DBTask.onPostExecute from starting a second upload chain while one runs; cleared on
     * pause, on a request that cannot be built, and when a queue runs out of images.
     */
    private boolean isUploading = false;//是否在上传
    /**
     * Set just before pauseQueue re-requests a grow id; DBTask copies and resets it, so only that
     * one reply updates an existing queue instead of saving a new one.
     */
    private boolean isFailUpload = false;//是否是上传失败

    /**
     * Takes the application context and database helper from AppContext.instance, so that object
     * must exist first; currentQueue starts as an empty queue and the receiver is registered at
     * once.
     */
    private UploadQueueManager() {
        context = AppContext.instance;
        appApiCenter = new AppApiCenter(context);
        mPreferences = AppConfig.getSharedPreferences(context);
        uploadDao = new UploadQueueInfoDao(context.dbHelper);
        currentQueue = new UploadQueueInfo();

        registReceiver();
    }

    /**
     * The first call builds the manager, which also registers DataReceiver; later calls return the
     * same object.
     */
    public static UploadQueueManager getInstance() {
        if (instance == null) {
            instance = new UploadQueueManager();
        }

        return instance;
    }

    /**
     * 应用退出关闭网络请求
     */
    public void isApplicationDestroy() {
        // Undoes the registration made in the constructor, then cancels outstanding uploads, whose
        // onCancelled callbacks mark their images paused (state 4).
        LocalBroadcastManager.getInstance(context).unregisterReceiver(dataReceiver);
        cancelAllHttpRequest();
    }

    /**
     * 程序退出关闭当前正在上传的队列任务
     */
    public void stopUploadingQueue() {
        // Records the final queue state: -1 (failed) if fewer images were counted than the total,
        // otherwise 2 (done). Example: total 5 and current 3 gives -1.
        if (currentQueue != null) {
            if (currentQueue.getTotal() != currentQueue.getCurrent()) {
                uploadDao.updateQueue(currentQueue.getId(), -1, null);// 上传失败
            } else {
                uploadDao.updateQueue(currentQueue.getId(), 2, null);// 上传完成
            }
        }
    }

    // 停止请求，释放资源
    private void cancelAllHttpRequest() {
        // Cancels every handler, then empties the set so a later call starts from an empty set.
        for (HttpHandler<String> handler : httpHandlers) {
            handler.cancel(true);
        }
        httpHandlers.clear();
    }

    private void sendBroadCastReceiver(UploadQueueInfo uploadQueueInfo, int operType) {
        // Packs the queue and an operation code for listeners; the codes sent here are 1 progress,
        // 2 paused, 3 started, 4 image failed and 5 queue finished.
        Bundle data = new Bundle();
        data.putSerializable("uploadQueueInfo", uploadQueueInfo);// 主要数据
        data.putInt("operType", operType);// 操作类型

        AppUtil.sendBroadcast(context, ReceiverActionEnum.ACTION_UPLOAD_IMAGE,
            ReceiverModuleEnum.RECV_MUDULE_UPLOAD_IMAGE, data);
    }

    // 上传队列
    private void pauseQueue(UploadQueueInfo willUploadQueueInfo, boolean pause) {
        // Pauses currentQueue and, when pause is true and a next queue is given, switches to it
        // and starts it; the lock on the current queue object is held while it is cancelled and
        // replaced.
        if (currentQueue != null) {
            synchronized (currentQueue) {
                isUploading = false;

                List<UploadImageInfo> queueInfos = currentQueue.getUploadImageInfos();
                for (UploadImageInfo imageInfo : queueInfos) {
                    HttpHandler<String> handler = imageInfo.getHandler();
                    // A live handler is cancelled and its onCancelled writes state 4; an image
                    // with no handler, or with one already cancelled, is marked 4 here directly.
                    if (handler != null && !handler.isCancelled()) {
                        handler.cancel();
                    } else {
                        imageInfo.setState(4);// pause
                        uploadDao.updateImageInfo(imageInfo.getId(), 4, null, null);// pause image info
                    }
                }

                // A queue whose count has reached its total is stored as done (2) rather than
                // paused, and pause is forced true so the switch below still happens.
                if (currentQueue.getCurrent() != currentQueue.getTotal()) {
                    uploadDao.updateQueue(currentQueue.getId(), 3, null);// 暂停上传
                } else {
                    uploadDao.updateQueue(currentQueue.getId(), 2, null);// 更改当前上传完成的队列标识 不能暂停
                    pause = true;
                }

                sendBroadCastReceiver(currentQueue, 2);

                if (willUploadQueueInfo != null && pause) {
                    // 接下来上传的队列
                    this.currentQueue = willUploadQueueInfo;
                    // A queue still in state 0 has not sent any image yet, so its first success
                    // should set the first picture.
                    if (currentQueue.getState() == 0) {
                        isFirstPic = true;// 还没有队列的首张图片
                    } else {
                        isFirstPic = false;
                    }
                    // Reloads the queue from the database, so the image states used below are the
                    // stored ones, not those held in memory.
                    UploadQueueInfo queueInfo = uploadDao.findQueueInfo(currentQueue.getUserId(), currentQueue.getId());

                    List<UploadImageInfo> willUploadQueueInfos = queueInfo.getUploadImageInfos();
                    List<Integer> indexList = new ArrayList<>();
                    ArrayList<String> photos = new ArrayList<>();//对应于该成长ID之下未上传成功的图片
                    // Collects every image path for a possible re-request and notes the position
                    // of each image already uploaded (state 5).
                    for (UploadImageInfo uploadImageInfo : willUploadQueueInfos) {
                        if (uploadImageInfo.getState() == 5) {
                            int index = willUploadQueueInfos.indexOf(uploadImageInfo);
                            indexList.add(index);
                        }
                        photos.add(uploadImageInfo.getImageLocalPath());
                    }

                    // Drops as many entries from the front of the list as there are uploaded
                    // images. Example: states [5,5,3,0] give two indices, leaving the images in
                    // states 3 and 0.
                    if (indexList.size() > 0) {
                        for (int i = 0; i < indexList.size(); i++) {
                            willUploadQueueInfos.remove(0);
                        }
                    }

                    // A queue whose id equals its name is re-sent through asyncRequest with all
                    // its paths, and isFailUpload makes DBTask attach the returned grow id to it;
                    // any other queue takes the reloaded images, is stored as uploading (1),
                    // announced with code 3, and sending starts.
                    if (currentQueue.getId().equals(currentQueue.getName())) {
                        isFirstPic = true;
                        isFailUpload = true;
                        asyncRequest(119, photos, currentQueue.getTime());
                    } else {
                        currentQueue.getUploadImageInfos().clear();
                        currentQueue.getUploadImageInfos().addAll(willUploadQueueInfos);
                        uploadDao.updateQueue(currentQueue.getId(), 1, null);// 更改队列的状态为 上传
                        sendBroadCastReceiver(currentQueue, 3);
                        uploadImageFromQueue();
                    }
                }
            }
        } else {
            // With no current queue there is nothing to cancel, so the same switch as above runs
            // directly.
            if (willUploadQueueInfo != null && pause) {
                this.currentQueue = willUploadQueueInfo;

                if (currentQueue.getState() == 0) {
                    isFirstPic = true;// 还没有队列的首张图片
                } else {
                    isFirstPic = false;
                }

                UploadQueueInfo queueInfo = uploadDao.findQueueInfo(currentQueue.getUserId(), currentQueue.getId());
                List<UploadImageInfo> willUploadQueueInfos = queueInfo.getUploadImageInfos();
                List<Integer> indexList = new ArrayList<>();
                ArrayList<String> photos = new ArrayList<>();//对应于该成长ID之下未上传成功的图片
                for (UploadImageInfo uploadImageInfo : willUploadQueueInfos) {
                    if (uploadImageInfo.getState() == 5) {
                        int index = willUploadQueueInfos.indexOf(uploadImageInfo);
                        indexList.add(index);
                    }
                    photos.add(uploadImageInfo.getImageLocalPath());
                }

                if (indexList.size() > 0) {
                    for (int i = 0; i < indexList.size(); i++) {
                        willUploadQueueInfos.remove(0);
                    }
                }

                if (currentQueue.getId().equals(currentQueue.getName())) {
                    isFirstPic = true;
                    isFailUpload = true;
                    asyncRequest(119, photos, currentQueue.getTime());
                } else {
                    currentQueue.getUploadImageInfos().clear();
                    currentQueue.getUploadImageInfos().addAll(willUploadQueueInfos);
                    uploadDao.updateQueue(currentQueue.getId(), 1, null);// 更改队列的状态为 上传
                    sendBroadCastReceiver(currentQueue, 3);
                    uploadImageFromQueue();
                }
            }
        }
    }

    /**
     * 生成新的队列
     *
     * @param images 待上传的图片(路径+时间)
     */
    public void editQueueImagePath(ArrayList<Image> images) {
        // Starts a fresh batch. Image times are in seconds and become a day string, so images from
        // any hour of the same day fall into one group; an image that throws here is skipped.
        uploadImageList.clear();
        for (int i = 0; i < images.size(); i++) {
            try {
                Image image = images.get(i);
                String path = image.getPath();
                String time = DateUtils.format(image.getTime() * 1000L, "yyyy-MM-dd");
                UploadImage uploadImage = new UploadImage(path, time);
                uploadImageList.add(uploadImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
         /* 相同拍摄日期时间的图片传达拍摄日期时间相同的groupDatelist*/
        //1.对图片集合进行分组
        asyncRequestGrowID(uploadImageList);
    }

    /**
     * 图片按相同的拍摄日期时间进行分组
     */
    private void asyncRequestGrowID(List<UploadImage> uploadImageList) {
        // Sends one AddGrowQueue request per distinct day, with that day and the group's paths;
        // indexList holds positions already grouped so later members are skipped. Example: days
        // [A, B, A] send A with images 0 and 2, then B with image 1, and position 2 is skipped.
        List<Integer> indexList = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < uploadImageList.size(); i++) {
            try {
                if (!indexList.contains(i) || i == 0) {
                    // paths is reused for every group; asyncRequest reads only its size while
                    // building the request, so clearing it for the next group leaves the earlier
                    // request unchanged.
                    paths.clear();
                    UploadImage uploadImage = uploadImageList.get(i);
                    indexList.add(0);
                    paths.add(uploadImage.getPath());
                    String time = uploadImage.getTime();
                    for (int j = i + 1; j < uploadImageList.size(); j++) {
                        UploadImage uploadImage2 = uploadImageList.get(j);
                        if (uploadImage.getTime().equals(uploadImage2.getTime())) {
                            indexList.add(j);
                            paths.add(uploadImage2.getPath());
                        }
                    }
                    asyncRequest(119, paths, time);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void asyncRequest(int requestCode, ArrayList<String> currentImages, String time) {
        // Reads the logged-in account on each call, so the request carries the current user's
        // school, class and relationship fields.
        loginAccount = AccountLogic.getLoginUser(mPreferences);
        // Only request code 119 builds a request; any other code does nothing.
        if (requestCode == 119) {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("schoolType", loginAccount.getSchoolType());
            jsonParam.put("userAccountType", loginAccount.getUserAccountType());
            jsonParam.put("studentUserId", loginAccount.getFamilyStudentUserId());
            jsonParam.put("school", loginAccount.getSchoolCode());
            jsonParam.put("userid", loginAccount.getUserId());

            jsonParam.put("truename", loginAccount.getTrueName());
            jsonParam.put("category", PublishCategory.GROWING.getValue());
            // fileCount is the number of images in this group.
            jsonParam.put("fileCount", currentImages.size());
            jsonParam.put("classcodelist", loginAccount.getClassCode());

            jsonParam.put("classnamelist", loginAccount.getClassName());
            jsonParam.put("relationship", loginAccount.getRelationship());
            jsonParam.put("groupDateList", time);

            // The callback keeps the day string so the result can be stored against the same
            // group.
            appApiCenter.request("AddGrowQueue", jsonParam, new RequestCallBack(requestCode, time));
        }
    }

    /**
     * 上传失败的队列
     */
    public void uploadFailedQueue(String growId) {
        // A null id does nothing. The queue is looked up for the logged-in user and restarted
        // through pauseQueue unless it is already done (state 2) with every image counted.
        if (growId != null) {
            UploadQueueInfo uploadQueueInfo = uploadDao.findQueueInfo(AccountLogic.getUserCode(mPreferences), growId);

            if (uploadQueueInfo != null) {
                if (uploadQueueInfo.getState() != 2 || uploadQueueInfo.getCurrent() != uploadQueueInfo.getTotal()) {
                    pauseQueue(uploadQueueInfo, true);
                }
            } else {
                // A queue that is no longer stored only produces a toast.
                CommonToast.showToast(context, R.drawable.bg_prompt_tip, "该队列已删除，无法继续上传");
            }
        }
    }

    private void uploadImageFromQueue() {
        // Sends the head image of currentQueue; once the list is empty or the count has reached
        // the total, the chain ends and the next waiting queue is looked for.
        if (currentQueue.getUploadImageInfos().size() > 0 && currentQueue.getCurrent() != currentQueue.getTotal()) {
            final UploadImageInfo uploadImageInfo = currentQueue.getUploadImageInfos().get(0);
            if (uploadImageInfo.getState() != 5) {// 图片未上传成功时
                isUploading = true;

                HttpUtils http = new HttpUtils();
                //设置超时时间
                http.configSoTimeout(60000);
                try {
                    String apiURL = "https://upload.example/v1/rat/UploadFile";
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("Cmd", UploadType.FILE.getValue());
                    params.addBodyParameter("category", PublishCategory.GROWING.getValue() + "");
                    // The grow id ties each file to the queue created by AddGrowQueue.
                    params.addBodyParameter("growId", currentQueue.getId());//成长ID

                    // The image is compressed before it is attached.
                    params.addBodyParameter("image",
                        AppUtil.compressAppImage(context, uploadImageInfo.getImageLocalPath()));

                    HttpHandler<String> httpHandler =
                        http.send(HttpRequest.HttpMethod.POST,
                            apiURL,
                            params,
                            new FileRequestCallBack(uploadImageInfo));

                    // The handler is stored on the image and on every list entry with the same id,
                    // so pauseQueue can find and cancel it.
                    uploadImageInfo.setHandler(httpHandler);
                    for (UploadImageInfo info : currentQueue.getUploadImageInfos()) {// 保存http对象
                        if (uploadImageInfo.getId() == info.getId()) {
                            info.setHandler(httpHandler);
                        }
                    }
                    httpHandlers.add(httpHandler);
                } catch (Exception e) {
                    // A request that cannot be built stops the chain; isUploading is cleared so a
                    // later DBTask or pause can start sending again.
                    isUploading = false;
                    Log.e(TAG, "upload image failed", e);
                }
            }
        } else {
            isUploading = false;
            uploadAfterSuccess(currentQueue.getId());
        }
    }

    private void updateProgress() {
        if (currentQueue != null) {
            // The progress count is read back from the database, where updateQueue incremented it,
            // and then broadcast with code 1.
            currentQueue.setCurrent(uploadDao.findQueueInfo(currentQueue.getUserId(), currentQueue.getId()).getCurrent());
            sendBroadCastReceiver(currentQueue, 1);
        }
    }

    /**
     * Creates the receiver once and listens only for the upload-image action on the local
     * broadcast manager.
     */
    private void registReceiver() {
        if (dataReceiver == null) {
            dataReceiver = new DataReceiver();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ReceiverActionEnum.ACTION_UPLOAD_IMAGE.getAction());
        LocalBroadcastManager.getInstance(context).registerReceiver(dataReceiver, intentFilter);
    }

    // 上传完后自动上传下一个队列（状态为添加）
    private void uploadAfterSuccess(String queueId) {
        // Picks the first queue in state 0 whose id differs from queueId; a match on queueId is
        // skipped and the scan goes on. With none found, pauseQueue gets null and only settles and
        // announces the current queue.
        List<UploadQueueInfo> queueInfoList = uploadDao.findAllQueue(AccountLogic.getUserCode(mPreferences));

        UploadQueueInfo willUploadqueueInfo = null;
        for (UploadQueueInfo info : queueInfoList) {
            if (info.getState() == 0) {
                willUploadqueueInfo = info;
                if (willUploadqueueInfo.getId().equals(queueId)) {
                    willUploadqueueInfo = null;
                } else {
                    break;
                }
            }
        }

        pauseQueue(willUploadqueueInfo, true);
    }

    //自定义请求返回参数类
    private class RequestCallBack extends OnSyncListener {
        /**
         * Carries the request code and day string of one AddGrowQueue call through to its result.
         */
        private int requestCode;
        private String time;

        public RequestCallBack(int requestCode, String time) {
            this.requestCode = requestCode;
            this.time = time;
        }

        @Override
        public void onSyncStart(int requestType) {

        }

        @Override
        public void onSyncError(int requestType) {
            // On error the batch is still stored, with a null grow id and the current timestamp,
            // and listeners get a code 1 broadcast.
            if (requestCode == 119) {
                CommonToast.showToast(context, R.drawable.bg_prompt_tip, "图片上传失败，请稍后重试");
                String date = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
                uploadDao.saveQueue(null, date, uploadImageList, AccountLogic.getUserCode(mPreferences), time);
                uploadDao.saveImageList(date, uploadImageList, time);

                sendBroadCastReceiver(currentQueue, 1);
            }
        }

        @Override
        public void onSyncSuccess(int requestType, String jsonVal) {
            // An empty reply is ignored; otherwise DBTask stores the result off the main thread,
            // with "1" selecting the save operation.
            if (requestCode == 119 && !TextUtils.isEmpty(jsonVal)) {
                new DBTask().execute(new String[]{"1", jsonVal, time});
            }
        }

        @Override
        public boolean isShowErrorMsg() {
            // Error messages from the request layer are suppressed; onSyncError shows its own
            // toast.
            return false;
        }
    }

    //自定义上传返回参数类
    private class FileRequestCallBack extends OnSyncFileListener<String> {
        /**
         * The image this upload belongs to; every state write uses its id and queue id.
         */
        private UploadImageInfo uploadImageInfo;

        FileRequestCallBack(UploadImageInfo uploadImageInfo) {
            this.uploadImageInfo = uploadImageInfo;
        }

        @Override
        public void onStart() {
            super.onStart();

            // State 1 marks the image as started.
            uploadDao.updateImageInfo(uploadImageInfo.getId(), 1, null, null);// 开始上传
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            super.onLoading(total, current, isUploading);

            // Progress is a whole percentage, and only even values write state 2 with the bytes
            // sent. Example: 300 of 1000 bytes is 30 and is stored, while 310 of 1000 is 31 and is
            // not.
            int progress = (int) ((current / (double) total) * 100);
            if (progress % 2 == 0) {// 执行到2的倍数时, 这样一组数据, 不造成频繁记录
                uploadDao.updateImageInfo(uploadImageInfo.getId(), 2, (int) current, null);
            }
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            JSONObject jsonObject = null;
            try {
                // A body that is not JSON leaves jsonObject null and falls through to onFailure.
                jsonObject = JSONObject.parseObject(responseInfo.result);
            } catch (Exception e) {
            }
            if (jsonObject != null) {
                // Only the first URL parsed from Value is used.
                String[] urls = StringUtils.parseStringArray(jsonObject.getString("Value"));
                if (urls != null && urls.length > 0) {
                    if (isFirstPic) {// 第一张
                        uploadDao.updateQueueFirstPic(uploadImageInfo.getQueueId(), urls[0]);
                        isFirstPic = false;
                    }
                    //将路径更改为线上路径
                    uploadDao.updateImageInfo(uploadImageInfo.getId(), 5,
                        null, urls[0]);// 上传成功
                    // Marks the queue as uploading (1) and adds one to its progress count.
                    uploadDao.updateQueue(uploadImageInfo.getQueueId(), 1, 1);// 更新上传进度（递增模式）

                    // With one image left in the list, this success finishes the queue: state 2
                    // and broadcast code 5 are sent before the head is removed.
                    if (currentQueue.getUploadImageInfos().size() == 1) {
                        uploadDao.updateQueue(uploadImageInfo.getQueueId(), 2, null);// 上传成功
                        sendBroadCastReceiver(currentQueue, 5);// 图片上传完成
                    }

                    if (currentQueue.getUploadImageInfos().size() > 0) {
                        currentQueue.getUploadImageInfos().remove(0);
                    }

                    // Progress is broadcast and then the next head is sent; when the list is now
                    // empty, uploadImageFromQueue moves on to the next queue.
                    updateProgress();
                    uploadImageFromQueue();// 上传下一个
                    return;
                }
            }

            // Without a usable URL the head image is handled as a failed upload.
            onFailure(null, responseInfo.result);
        }

        @Override
        public void onFailure(HttpException e, String msg) {
            // Image state 3 and queue state -1 are stored; this callback sends no further image.
            uploadDao.updateImageInfo(uploadImageInfo.getId(), 3, null, null);
            uploadDao.updateQueue(uploadImageInfo.getQueueId(), -1, null);// 上传失败
            sendBroadCastReceiver(currentQueue, 4);// 图片上传失败
        }

        @Override
        public void onCancelled() {
            super.onCancelled();

            // Reached after pauseQueue or cancelAllHttpRequest cancels this upload; the image is
            // stored as paused (4).
            uploadDao.updateImageInfo(uploadImageInfo.getId(), 4, null, null);// pause image info
        }
    }

    /**
     * Handles one AddGrowQueue reply in the background, storing or updating queue rows, then
     * starts uploading if idle; its parameters are the operation code, the reply text and the day
     * string.
     */
    class DBTask extends AsyncTask<String, Void, Void> {
        private int operType;
        private boolean failUpload;
        private String currentQueueId;
        private UploadQueueInfo queueInfo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work, so the flag and queue id are
            // captured at the moment the reply arrives, and the flag is reset for the next reply.
            failUpload = isFailUpload;
            currentQueueId = isFailUpload ? currentQueue.getId() : null;
            isFailUpload = false;
        }

        @Override
        protected Void doInBackground(String... params) {
            // A non-numeric code becomes 0, and nothing is done.
            operType = StringUtils.toInt(params[0], 0);
            if (operType == 1) {
                String jsonVal = params[1].toString();
                String time = params[2];
                // The grow id is the text after the first double quote, up to the first comma of
                // the reply.
                String growId = jsonVal.substring(jsonVal.indexOf('"') + 1, jsonVal.indexOf(','));
                // failUpload copies isFailUpload, which is set only when a queue is re-sent from
                // pauseQueue. The existing queue then gets the returned grow id, and no new queue
                // or image rows are saved.
                if (failUpload) {
                    uploadDao.updateQueueGrowId(currentQueueId, growId);
                } else {
                    uploadDao.saveQueue(growId, DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"),
                        uploadImageList, AccountLogic.getUserCode(mPreferences), time);
                    uploadDao.saveImageList(growId, uploadImageList, time);
                }

                // The stored queue is reloaded with its images for onPostExecute.
                queueInfo = uploadDao.findQueueInfo(AccountLogic.getUserCode(mPreferences), growId);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            // Uploading starts only when idle; while another queue is being sent, the saved queue
            // is just stored. A null lookup keeps the previous currentQueue.
            if (operType == DB_OPER_TYPE_SAVE_QUEUE_IMAGE) {
                if (!isUploading) {
                    if (queueInfo != null) {
                        currentQueue = queueInfo;
                    }
                    isFirstPic = true;// 新队列，第一张
                    isUploading = true;
                    uploadImageFromQueue();
                }
            }
        }
    }

    class DataReceiver extends BaseBroadcastReceiver {

        @Override
        public void onReceive(String action, String module, Bundle bundle) {
            if (action.equals(ReceiverActionEnum.ACTION_UPLOAD_IMAGE.getAction())
                && module.equals(ReceiverModuleEnum.RECV_MUDULE_UPLOAD_IMAGE.getModule())) {
                // operUploadType 1 moves on from the current queue to the next waiting one, 2
                // pauses the current queue and switches to uploadingObj, and other values are
                // ignored.
                int operType = bundle.getInt("operUploadType");
                UploadQueueInfo uploadingObj = (UploadQueueInfo) bundle.getSerializable("uploadingObj");
                if (operType == 1) {
                    uploadAfterSuccess(currentQueue.getId());
                } else if (operType == 2) {
                    pauseQueue(uploadingObj, true);
                }
            }
        }
    }
}
