/*
 * Runs a timeline screen: it shows items cached in a local DAO, then fetches pages from the
 * server, merges them into timeLineItems and writes the result back to the cache through
 * timeLineCallback. Comment, praise, delete, share, collect, record and background actions go
 * through ApiRequestCallback, whose integer request code picks the branch that runs in onSuccess
 * or onError. Database work runs as TimeLineLoadTask jobs on the inherited executor and reports
 * back in deliverResult. Upload queue broadcasts and RxBus events update single rows or trigger a
 * reload. createView registers those listeners and destroyView removes them, so the two must be
 * paired.
 */
package com.elbevik.app.sst.trends.presenter;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.QueueDatabase;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.constants.ActionType;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.constants.ReceiveModule;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.listener.ItemSelectListener;
import com.elbevik.app.sst.common.listener.ValidationCallback;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.AccountDetail;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.f.dao.AttachmentDao;
import com.elbevik.app.sst.common.f.dao.GroupDao;
import com.elbevik.app.sst.common.upload.AttachmentInfo;
import com.elbevik.app.sst.common.upload.GroupInfo;
import com.elbevik.app.sst.common.f.queue.TempFileCleaner;
import com.elbevik.app.sst.common.f.queue.UploadQueueHelper;
import com.elbevik.app.sst.trends.R;
import com.elbevik.app.sst.trends.TrendsMoudleDatabase;
import com.elbevik.app.sst.trends.api.TrendsApi;
import com.elbevik.app.sst.trends.config.enums.SpaceLevel;
import com.elbevik.app.sst.trends.config.enums.SpaceType;
import com.elbevik.app.sst.trends.dao.TimeLineItemDao;
import com.elbevik.app.sst.trends.model.TimeLineItem;
import com.elbevik.app.sst.trends.model.Zone;
import com.elbevik.app.sst.trends.util.TrendsUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Holds the screen's shared state: the shown list, the cached account detail and a few flags. It
 * relies on currentPage, executor, TAG, getView and onDataResponse from its supertypes. Callbacks
 * and tasks are inner classes that read and write these fields directly.
 */
public class TrendsPresenter2 extends BaseListPresenter<TrendsContract3.TrendsView> implements
        TrendsContract3.TrendsPresenter {
    private Context context;

    private String identity;
    private Account account;
    private AccountDetail accountDetail;
    private boolean isSelfView;
    /**
     * Set from the account detail (grow state 0 gives true) when code 56 succeeds, and sent to the
     * server as 1 or 0 by loadAccountInfo(57).
     */
    private boolean growEnabled;
    /**
     * Fixed at construction from the tablet check; deleteTrends reads it to decide whether an item
     * is removed as a class post.
     */
    private boolean publishEnabled;
    private ImageItem imageItem;
    /**
     * Remembered by sendComment so that a code 32 success can write the server's id into that
     * item's newest comment.
     */
    private TimeLineItem currentItem;
    /**
     * The list the view draws from. A cached load replaces its contents; server pages are merged
     * into it by onDataResponse.
     */
    private List<TimeLineItem> timeLineItems = new ArrayList<>();
    private UploadQueueReceiver uploadReceiver;

    private TimeLineItemDao trendsDao;
    private GroupDao uploadQueueDao;
    private AttachmentDao uploadFileDao;
    private ServerApi commonApi;
    private TrendsApi trendsApi;
    /**
     * A set, so a path recorded twice is only handed to the cleaner once.
     */
    private HashSet<String> tempFilePaths = new HashSet<>();

    public TrendsPresenter2(TrendsContract3.TrendsView view, Context context, String identity, Account account, boolean isSelfView) {
        super(view);
        this.context = context;
        this.identity = identity;
        this.account = account;
        this.isSelfView = isSelfView;
        trendsDao = TrendsMoudleDatabase.getInstance(context).timelineItemDao();
        uploadQueueDao = QueueDatabase.getInstance(context).taskDao();
        uploadFileDao = QueueDatabase.getInstance(context).entryDao();
        commonApi = ServerApi.getInstance();
        trendsApi = new TrendsApi();
        this.publishEnabled = AppConfig.isTabletDevice(context);
    }

    @Override
    public void createView() {
        // The receiver and the RxBus subscriptions must exist before uploads report progress, and
        // destroyView undoes both.
        registerUploadReceiver();
        subscribeRefreshEvents();
    }

    @Override
    public void destroyView() {
        // Unregisters the receiver created in createView; the subscriptions are then dropped by
        // owner with unregister(this).
        LocalBroadcastManager.getInstance(context).unregisterReceiver(uploadReceiver);
        RxBus.getInstance().unregister(this);
        super.destroyView();
        // Cleared after the base teardown, so a late cached load that passes its presenter check
        // has nothing stale to show.
        timeLineItems.clear();
    }

    @Override
    public void loadCachedList() {
        // Cached loads are skipped while the executor is null, leaving the list empty until the
        // server responds.
        if (executor != null) {
            executor.execute(new TimeLineLoadTask(TimeLineLoadTask.GET_TIME_LINES, trendsDao, account, null, this));
        }
    }

    @Override
    public void loadAccountInfo(int requestCode) {
        // The request code doubles as the callback code. 56 fetches the account detail, which sets
        // accountDetail and growEnabled. 57 pushes growEnabled to the server under the "grow" key,
        // and on success the view is told to update.
        if (requestCode == 56) {
            commonApi.getAccountDetail(TAG, identity, new ApiRequestCallback<AccountDetail>(requestCode));
        } else if (requestCode == 57) {
            commonApi.updateUserAudit(TAG, identity, account.getSchoolCode(), growEnabled ? 1 : 0, "grow", new ApiRequestCallback<String>(requestCode));
        }
    }

    /**
     * Only a user viewing their own timeline subscribes. Events with code 2 or 3 carrying true
     * schedule a reload of page 1 one second later on the main looper; false is ignored.
     */
    private void subscribeRefreshEvents() {
        if (isSelfView) {
            RxBus.getInstance().subscribeLogged(this, 2, ThreadMode.MAIN, Boolean.class, new ResultCallback2<Boolean>() {
                @Override
                public void accept(Boolean isChanged) throws Exception {
                    if (isChanged) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refresh();
                            }
                        }, 1000);
                    }
                }
            });

            RxBus.getInstance().subscribeLogged(this, 3, ThreadMode.MAIN, Boolean.class, new ResultCallback2<Boolean>() {
                @Override
                public void accept(Boolean isChanged) throws Exception {
                    if (isChanged) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refresh();
                            }
                        }, 1000);
                    }
                }
            });
        }
    }

    @Override
    public void refresh() {
        // Resetting to page 1 makes the next response count as a fresh first page rather than an
        // appended one.
        currentPage = 1;
        requestTimeLines();
    }

    @Override
    public void requestTimeLines() {
        // Before the code 56 response arrives, accountDetail is null, so the request sends account
        // type 0 and no family student id.
        int userAccountType = accountDetail == null ? 0 : accountDetail.getUserAccountType();
        String familyStudentUserId = accountDetail == null ? null : accountDetail.getFamilyStudentUserId();
        boolean identity5 = AccountCache.isIdentityFive(context);
        // The page is handled by the code 41 branches: a loading indicator on start, a merge and
        // cache write on success, and a failure toast on error.
        trendsApi.getFamilyGrowingListV2(TAG, identity, account.getClassCode(), account.getOldClassCode(), currentPage, account.getSchoolType(), userAccountType, familyStudentUserId, account.getUserId(), account.getUserAccountType(), account.getFamilyStudentUserId(), identity5, new ApiRequestCallback<PageInfo<TimeLineItem>>(41));
    }

    @Override
    public void sendComment(TimeLineItem timeLine, int adatperpostion, String groupId, String content, String replyUser, String cmtUserCode, String cmtUserName) {
        // Only the most recent target is kept. The code 32 success reads it later to fill in the
        // comment id.
        this.currentItem = timeLine;
        commonApi.addComment(TAG, groupId, account.getSchoolCode(), account.getUserId(), replyUser, content, cmtUserCode, cmtUserName, new ApiRequestCallback<String>(32));
    }

    @Override
    public void deleteComment(TimeLineItem timeLine, int adatperpostion, String commentId, String groupId) {
        // The local comment list is left as it is; a code 33 success only shows a toast.
        commonApi.removeComment(TAG, commentId, groupId, identity, new ApiRequestCallback<String>(33));
    }

    @Override
    public void togglePraise(TimeLineItem timeLine, int status) {
        // Items without an id are ignored, so nothing is sent for them.
        if (timeLine != null && !StringUtils.isEmpty(timeLine.getId())) {
            // Status 1 calls removePraised, whose errors come back as code 67. Any other status
            // calls addPraised, code 34, whose success branch does nothing.
            if (status == 1) {
                commonApi.removePraised(TAG, account.getUserId(), account.getSchoolCode(), timeLine.getId(), timeLine.getXVBaseCategory(), timeLine.getCategory(), account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(), new ApiRequestCallback<String>(67));
            } else {
                commonApi.addPraised(TAG, account.getUserId(), account.getSchoolCode(), timeLine.getId(), timeLine.getXVBaseCategory(), timeLine.getCategory(), account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(), new ApiRequestCallback<String>(34));
            }
        }
    }

    @Override
    public void deleteTrends(TimeLineItem item) {

        if (item != null && !StringUtils.isEmpty(item.getId())) {
            // Items not yet uploaded still have a queued upload group, so that group is removed
            // first to keep it from being uploaded after deletion.
            if (!item.isUploaded()) {
                executor.execute(new TimeLineLoadTask(TimeLineLoadTask.DELETE_TIME_LINE_BY_CATEGORY, trendsDao, account, item, this));
            }

            // True only on a tablet and only when the item names a publishing user; otherwise the
            // item is removed as a personal post.
            boolean isClassDyn = publishEnabled && !StringUtils.isEmpty(item.getPublishUserId());
            trendsApi.removeGrowingFromGroup(TAG, isClassDyn, item.getId(), item.getGroupId(), new ApiRequestCallback<String>(36));
            // The local row is removed at the same time as the server call, without waiting for
            // code 36. A server failure only shows a toast; the row is not restored.
            executor.execute(new TimeLineLoadTask(TimeLineLoadTask.DELETE_TIME_LINE, trendsDao, account, item, this));
            // The index is taken from the shown list, so an item that is not in it gives -1 to the
            // view.
            getView().onDeleteTrends(timeLineItems.indexOf(item));
        }
    }

    @Override
    public void shareTrends(TimeLineItem item, int shareType) {
        if (item != null) {
            // Only share type 1 sends a request (the "recommend" field set to "1"); other types do
            // nothing.
            if (shareType == 1) {
                trendsApi.updateGrowingSimple(TAG, "recommend", "1", item.getId(), account.getUserId(), "", new ApiRequestCallback<String>(51));
            }
        }
    }

    @Override
    public void collectTrends(TimeLineItem item) {
        if (item != null) {
            trendsApi.addGrowingRecord(TAG, "1", 2, account.getUserId(), account.getSchoolCode(), account.getOldClassCode(),
                    null, null, account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(), account
                            .getRelationship(), item.getCategory(), item.getId(), new ApiRequestCallback<String>(49));
        }
    }

    @Override
    public void recordTrends(TimeLineItem item) {
        if (item != null) {
            String id = item.getId();
            // The request passes 0 as the last value. On failure, error -4 shows the server's own
            // text and other errors show a generic message.
            trendsApi.setClassExcellentWorks(TAG, account.getSchoolCode(), account.getClassCode(), account.getUserId(), id, 0, new ApiRequestCallback<String>(272));
        }
    }

    @Override
    public void loadHeaderBg(Account account) {
        // Uses the account passed in rather than the field. A non-empty URL is forwarded with code
        // 264; an empty one is ignored.
        trendsApi.loadZoneBackground(context, TAG, SpaceLevel.PERSONAL.getValue(), account, "", new ItemSelectListener<String>() {
            @Override
            public void reset() {
            }

            @Override
            public void onItemSelected(String url, int position) {
                if (!TextUtils.isEmpty(url)) {
                    getView().updateHeaderBg(264, url);
                }
            }
        });
    }

    @Override
    public void updateZoneBg(Account account, String zoneId, String bgImgPath) {
        // The request uses the passed account, but the code 265 success saves the returned URL
        // under the field account's user id.
        trendsApi.setSstZoneImage(TAG, SpaceLevel.PERSONAL.getValue(), zoneId, account.getSchoolCode(), account.getUserId(), account.getUserId(),
                bgImgPath, new ApiRequestCallback<Zone>(265));
    }

    @Override
    public void uploadImages(ArrayList<ImageItem> images, String bucket, String folder) {
        // Paths are recorded before the upload starts, so both the error and success branches of
        // ImageUploadCallback can clean them up.
        addUploadPaths(images);
        commonApi.uploadFileV2(TAG, UploadType.FILE, images, null, null, folder, bucket, null, null,
                account.getUserAccountType(), account.getFamilyStudentUserId(), null, new ImageUploadCallback(3));
    }

    @Override
    public void removeUploadRecord(TimeLineItem item) {
        // Looks up the queued upload group whose key contains the item id and enqueues its upload
        // job again; nothing is delivered back to the view.
        executor.execute(new TimeLineLoadTask(TimeLineLoadTask.GET_UNSUBMITTED_LINES, trendsDao, account, item, this));
    }

    @Override
    public List<SpaceType> getVisibleCategories() {
        // GRDA is always listed. YCTT and SGLL are added when the identity code passes
        // isCodeStartingWith345, and DEKT and CYZZ when hasHonorOrClassroom is true. For example,
        // a self view with an identity code that passes that check and a function string holding
        // the honor value yields all five.
        List<SpaceType> types = new ArrayList<>();
        types.add(SpaceType.GRDA);
        if(isStudentIdentity()){
            types.add(SpaceType.YCTT);
            types.add(SpaceType.SGLL);
        }
        if(hasHonorOrClassroom()) {
            types.add(SpaceType.DEKT);
            types.add(SpaceType.CYZZ);
        }
        return types;
    }

    // 学校是否开通荣誉或课堂功能
    private boolean hasHonorOrClassroom() {
        // Reads accountDetail without a null check, so it must only run after the code 56 response
        // has set it. Content codes are matched as text inside the function string.
        String function = accountDetail.getSchoolFunCode();
        // Identity codes that do not pass this check also need a self view and a non identity 6
        // user before the function string is consulted.
        if (!AccountCache.isCodeStartingWith345(identity)) {
            if (!isSelfView) {
                return false;
            } else if (AccountCache.isIdentity6(context) || StringUtils.isEmpty(function)
                    || (!function.contains(ContentType.HONOR.getValue() + "")
                        && !function.contains(ContentType.CLASSROOM.getValue() + ""))) {
                return false;
            }
        } else if (StringUtils.isEmpty(function)
                || (!function.contains(ContentType.HONOR.getValue() + "")
                    && !function.contains(ContentType.CLASSROOM.getValue() + ""))) {
            return false;
        }
        return true;
    }

    private boolean isStudentIdentity(){
        return AccountCache.isCodeStartingWith345(identity);
    }

    /**
     * Returns the same list object at once. Each item that is not uploaded and has an id gets a
     * background lookup that may later swap in a local photo. Any exception is logged and the list
     * is still returned.
     */
    public synchronized List<TimeLineItem> queueUnuploaded(String userId, List<TimeLineItem> list) {
        try {
            if (list != null && list.size() > 0) {
                for (TimeLineItem timeLine : list) {
                    // 获取待上传队列
                    if (!timeLine.isUploaded() && !TextUtils.isEmpty(timeLine.getId())) {
                        executor.execute(new TimeLineLoadTask(TimeLineLoadTask.GET_UNUPLOAD_TIME_LINE, trendsDao, account, timeLine, this));
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
        return list;
    }

    public List<TimeLineItem> getTimeLineItems() {
        return timeLineItems;
    }

    /**
     * Lets the caller pick the page that the next requestTimeLines sends.
     */
    public void setCurrentPage(int page) {
        currentPage = page;
    }

    public void setImageItem(ImageItem imageItem) {
        this.imageItem = imageItem;
    }

    public boolean isGrowEnabled() {
        return growEnabled;
    }

    public void setGrowEnabled(boolean growEnabled) {
        this.growEnabled = growEnabled;
    }


    private void registerUploadReceiver() {
        // The null guard keeps a second createView from registering a second receiver.
        if (uploadReceiver == null) {
            uploadReceiver = new UploadQueueReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ActionType.ACTION_UPLOAD_QUEUE_LIST.getAction());
            // Registered with the local broadcast manager, so only broadcasts sent within this app
            // reach it.
            LocalBroadcastManager.getInstance(context).registerReceiver(uploadReceiver, filter);
        }
    }

    private void onUploadQueueState(String module, Bundle extras) {

        // Other modules on the same action are ignored, and so are bundles without a group.
        if (module.equals(ReceiveModule.RECV_MUDULE_UPLOAD_QUEUE_LIST_STATE.getModule())) {
            GroupInfo groupInfo = (GroupInfo) extras.getSerializable("extra.upload.queue.groupInfo");
            if (groupInfo == null) {
                return;
            }
            // A finished group triggers a page 1 reload after two seconds. Group state 3 marks the
            // matching row with 0 and state -1 marks it with 2. Any other state is ignored.
            if (!groupInfo.isUnComplete()) {
                // 成功处理
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = 1;
                        requestTimeLines();
                    }
                }, 2000);
            } else if (groupInfo.getState() == 3) {
                // 上传成功
                int index = TrendsUtil.updateUploadState(timeLineItems, groupInfo.getGroupId(), 0);
                // A negative index means the group's item is not in the shown list, so no row is
                // redrawn.
                if (index > -1) {
                    getView().refreshItemAdapter(index);
                }
            } else if (groupInfo.getState() == -1) {
                // 上传失败
                int index = TrendsUtil.updateUploadState(timeLineItems, groupInfo.getGroupId(), 2);
                if (index > -1) {
                    getView().refreshItemAdapter(index);
                }
            }
        }
    }

    @Override
    public void addUploadPaths(ArrayList<ImageItem> images) {
        for (ImageItem image : images) {
            tempFilePaths.add(image.getPath());
            // The compressed copy is recorded only when one exists.
            if (!TextUtils.isEmpty(image.getCompressPath())) {
                tempFilePaths.add(image.getCompressPath());
            }
        }
    }

    @Override
    public void clearTempFiles() {
        TempFileCleaner.addDeleteTempJob(context, tempFilePaths);
        // Emptying the set after queuing the cleanup means the next upload starts with no stale
        // paths.
        tempFilePaths.clear();
    }

    /**
     * Static, and it holds the presenter only weakly, so a registered receiver does not keep the
     * presenter alive. Events that arrive after the presenter is collected are dropped.
     */
    static class UploadQueueReceiver extends BaseBroadcastReceiver {
        private WeakReference<TrendsPresenter2> presenterRef;

        public UploadQueueReceiver(TrendsPresenter2 activityRef) {
            this.presenterRef = new WeakReference<>(activityRef);
        }

        @Override
        public void onActionReceived(String action, String module, Bundle bundle) {
            if (action.equals(ActionType.ACTION_UPLOAD_QUEUE_LIST.getAction())) {
                TrendsPresenter2 presenter = presenterRef.get();
                if (presenter != null) {
                    presenter.onUploadQueueState(module, bundle);
                }
            }
        }
    }

    /**
     * Runs one DAO or queue job per instance. doInBackground calls loadData and onPostExecute
     * hands the result to deliverResult. As an inner class it also uses the outer uploadQueueDao,
     * uploadFileDao, context and timeLineItems.
     */
    class TimeLineLoadTask extends LoadingHelper.Task {

        /**
         * The task type chooses the switch branch in both loadData and deliverResult. Only
         * GET_TIME_LINES returns a list; every other type returns null.
         */
        public static final int GET_TIME_LINES = 1;
        public static final int DELETE_TIME_LINE = 2;
        public static final int DELETE_TIME_LINE_BY_CATEGORY = 3;
        public static final int GET_UNSUBMITTED_LINES = 4;
        public static final int GET_UNUPLOAD_TIME_LINE = 5;
        private int taskType;
        private TimeLineItemDao trendsDao;
        private Account account;
        private TimeLineItem item;
        private WeakReference<TrendsPresenter2> presenterRef;
        /**
         * Written during the GET_UNUPLOAD_TIME_LINE lookup and read when the result is delivered,
         * so both steps belong to the same task instance.
         */
        private boolean hasLocalPhoto;
        private String localPhotoUrl;

        public TimeLineLoadTask(int taskType, TimeLineItemDao trendsDao, Account account, TimeLineItem item, TrendsPresenter2 presenter) {
            this.taskType = taskType;
            this.trendsDao = trendsDao;
            this.account = account;
            this.item = item;
            this.presenterRef = new WeakReference<>(presenter);
        }

        protected List<TimeLineItem> loadData() {
            List<TimeLineItem> result = null;
            switch (taskType) {
                case GET_TIME_LINES:
                    try {
                        // Source 3 matches what timeLineCallback stamps on saved items, so this
                        // reads back the last list cached for this user. A missing account or any
                        // exception yields null.
                        result = account != null ? trendsDao.getTimeLineItems(3, account.getUserId()) : null;
                    } catch (Exception e) {
                    }
                    break;
                case DELETE_TIME_LINE_BY_CATEGORY:
                    try {
                        // The id is wrapped in percent signs so the group lookup can match it as a
                        // pattern; for example id "ab12" becomes "%ab12%".
                        String key = "%" + item.getId() + "%";
                        GroupInfo group = uploadQueueDao.findGroup(account.getUserId(), key);
                        if (group != null) {
                            // Takes the queued group out of the upload queue so the deleted item
                            // is not uploaded later.
                            UploadQueueHelper.removeGroup(context, group);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case GET_UNSUBMITTED_LINES:
                    try {
                        String key = "%" + item.getId() + "%";
                        GroupInfo group = uploadQueueDao.findGroup(account.getUserId(), key);
                        if (group != null) {
                            // The same lookup as above, but the group is enqueued for upload again
                            // instead of removed.
                            UploadQueueHelper.enqueueUploadJob(context, group);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case GET_UNUPLOAD_TIME_LINE:
                    try {
                        String key = "%" + item.getId() + "%";
                        GroupInfo group = uploadQueueDao.findGroup(account.getUserId(), key);
                        if (group != null) {
                            // Only groups that still have attachments change the item. Its photo
                            // URL is pointed at the local image path, so an unfinished upload can
                            // show its picture. The item is changed on the main thread when the
                            // result is delivered, after queueUnuploaded has returned the list.
                            ArrayList<AttachmentInfo> attachmentInfos = (ArrayList<AttachmentInfo>) uploadFileDao.findAttachmentsByGroup(group.getGroupId());
                            if (attachmentInfos != null && attachmentInfos.size() > 0) {
                                group.setAttachments(attachmentInfos);
                                localPhotoUrl = group.getLocalImagePath();
                                hasLocalPhoto = true;
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
                case DELETE_TIME_LINE:
                    try {
                        // Deletes the cached row by item id and the item's own user id; errors are
                        // swallowed.
                        trendsDao.deleteById(item.getId(), item.getUserId());
                    } catch (Exception e) {
                    }
                    break;
            }
            return result;
        }

        protected void deliverResult(List<TimeLineItem> result) {
            super.onPostExecute(result);
            // The task holds the presenter only weakly. Once the presenter is gone, the result is
            // dropped. Only the cached-list load and the unuploaded-item lookup deliver anything.
            // An empty or null cache leaves the shown list as it is.
            if (presenterRef == null || presenterRef.get() == null) {
                return;
            }

            switch (taskType) {
                case GET_TIME_LINES:
                    if (result != null && result.size() > 0) {
                        // The cache replaces the shown list wholesale rather than merging with it.
                        timeLineItems.clear();
                        timeLineItems.addAll(result);
                        getView().refreshListAdapter();
                    }
                    break;
                case GET_UNUPLOAD_TIME_LINE:
                    if (hasLocalPhoto) {
                        item.setPhotoUrl(localPhotoUrl);
                        getView().refreshListAdapter();
                    }
                    break;
            }
        }

        @Override
        protected Object doInBackground() {
            return loadData();
        }

        @Override
        protected void onPostExecute(Object result) {
            // loadData only ever returns a list or null, so the cast holds.
            deliverResult((List<TimeLineItem>) result);
        }
    }

    /**
     * Passed to onDataResponse for server pages. It stamps each item with source 3 and the current
     * user, deletes every cached row of source 3, then inserts the new list. Returning true lets
     * the data through.
     */
    private ValidationCallback<List<TimeLineItem>> timeLineCallback = new ValidationCallback<List<TimeLineItem>>() {
        @Override
        public boolean validate(List<TimeLineItem> list, String message) {
            for (TimeLineItem item : list) {
                item.setTimeLineSrc(3);
                item.setOwnerUserCode(account.getUserId());
            }
            trendsDao.deleteByTimelineSrc(3);
            trendsDao.insertAll(list);
            return true;
        }

        @Override
        public void onProgress(boolean start) {

        }
    };

    /**
     * Branches on code 21 (avatar) or code 3 (background image). Temp files are cleared only while
     * the view is still added, since every cleanup sits inside that check.
     */
    private class ImageUploadCallback extends UploadCallback<ApiResponse<List<String>>> {
        private int requestType;


        public ImageUploadCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            if (getView().isAdded()) {
                getView().showLoading("上传中");
            }
        }

        @Override
        public void onProgress(long current, long total) {
            // The float division keeps fractions; for example 512 of 2048 bytes gives 0.25, times
            // 100, shown as 25%.
            int percent = (int) (((float) current / total) * 100);
            getView().showLoading("提交中 " + percent + "%");
        }

        @Override
        public void onError(int errorNo, String strMsg, String strResult) {
            if (getView().isAdded()) {
                getView().hideLoading();
                if (requestType == 21) {
                    getView().showToast(R.drawable.bg_prompt_tip, "头像上传失败，请检查网络或重新选择！");
                } else if (requestType == 3) {
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.operation_fail));
                }
                clearTempFiles();
            }
        }

        @Override
        public void onSuccess(ApiResponse<List<String>> response) {
            if (getView().isAdded()) {
                getView().hideLoading();
                if (requestType == 21) {
                    // The first returned file name becomes the avatar. It is stored in the account
                    // and the cache, its change time is saved, and RxBus code 1 is posted. An
                    // empty list shows nothing.
                    try {
                        List<String> fileNames = response.getValue();
                        if (fileNames != null && fileNames.size() > 0) {
                            String headUrl = fileNames.get(0);
                            if (!StringUtils.isEmpty(headUrl)) {
                                getView().showToast("修改头像成功！", true);
                                AppPrefs.setAvatarChangeTime(context, System.currentTimeMillis());

                                account.setAvatar(headUrl);
                                AccountCache.saveAvatar(context, headUrl);

                                RxBus.getInstance().postWithCode(1, true);
                            } else {
                                getView().showToast(R.drawable.bg_prompt_tip, "头像上传失败，请检查网络或重新选择！");
                            }
                        }
                    } catch (Exception e) {
                        // The finally block still clears temp files on this early return.
                        return;
                    } finally {
                        clearTempFiles();
                    }
                } else if (requestType == 3) {
                    try {
                        List<String> fileNames = response.getValue();
                        // The first returned name is passed to the view with code 265;
                        // updateZoneBg then saves it on the server.
                        if (!StringUtils.isEmpty(fileNames) && fileNames.size() > 0) {
                            String headUrl = fileNames.get(0);
                            getView().updateHeaderBg(265, headUrl);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        clearTempFiles();
                    }
                }
            }
        }
    }

    /**
     * One callback type for every plain request. The constructor's code picks the branch, and all
     * UI work is skipped once the view is no longer added.
     */
    private class ApiRequestCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestType;

        public ApiRequestCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            // The loading indicator appears only for the list request and only while the list is
            // empty, so a pull to refresh over shown items does not cover them.
            if (getView().isAdded() && requestType == 41 && timeLineItems.size() <= 0) {
                getView().showLoading(context.getString(R.string.load_data_start));
            }
        }

        @Override
        public void onError(int errorNo, String strMsg, String strResult) {
            if (getView().isAdded()) {
                getView().hideLoading();
                // A list failure still ends the refresh and redraws, so the view stops waiting and
                // keeps its current rows.
                if (requestType == 41) {
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
                    getView().onRefreshComplete();
                    getView().refreshListAdapter();
                } else if (requestType == 56) {
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_personal_info_failure));
                } else if (requestType == 49) {
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.collect_failure));
                } else if (requestType == 36) {
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.del_data_failure));
                } else if (requestType == 34) {
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.praise_failure));
                } else if (requestType == 67) {
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.unpraise_failure));
                } else if (requestType == 272) {
                    if (errorNo == -4) {
                        getView().showToast(R.drawable.bg_prompt_tip, strResult);
                    } else {
                        getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.record_error));
                    }
                }
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            if (getView().isAdded()) {
                getView().hideLoading();
                if (requestType == 41) {
                    // A failed cast is swallowed; a null page skips the merge but still ends the
                    // refresh.
                    PageInfo result = null;
                    try {
                        result = (PageInfo) response.getValue();
                    } catch (Exception e) {
                    }
                    if (result != null) {
                        // Only a self view checks for unuploaded items. The returned list is the
                        // same object, so setList keeps the page's contents. Local photos arrive
                        // later through the background tasks.
                        List<TimeLineItem> unSubmitTimeLineItems =
                                isSelfView ? queueUnuploaded(account.getUserId(), result.getList()) : null;
                        if (unSubmitTimeLineItems != null) {
                            result.setList(unSubmitTimeLineItems);
                        }
                        // The page is merged into the shown list according to currentPage, and the
                        // result is cached through timeLineCallback.
                        onDataResponse(timeLineItems, result, timeLineCallback);
                    }
                    getView().onRefreshComplete();
                    getView().refreshListAdapter();
                } else if (requestType == 36) {
                    getView().showToast(context.getString(R.string.del_data_success), true);
                } else if (requestType == 34) {

                } else if (requestType == 32) {

                    // 回填新评论的id
                    if (currentItem != null && !StringUtils.isEmpty(currentItem.getCommentList())) {
                        // The new comment is taken to be the last one in the list; for example,
                        // with three comments the id goes to index 2, and only if that comment has
                        // no id yet.
                        String commentId = (String) response.getValue();
                        int lastPosition = currentItem.getCommentList().size() - 1;
                        Comment comment = currentItem.getCommentList().get(lastPosition);
                        if (StringUtils.isEmpty(comment.getId())) {
                            comment.setId(commentId);
                        }
                    }
                } else if (requestType == 33) {
                    getView().showToast(context.getString(R.string.del_data_success), true);
                } else if (requestType == 51) {
                    getView().showToast(context.getString(R.string.share_success), true);
                } else if (requestType == 52) {

                } else if (requestType == 49) {
                    getView().showToast(context.getString(R.string.collect_success), true);
                } else if (requestType == 272) {
                    getView().showToast(context.getString(R.string.record_success), true);
                } else if (requestType == 56) {
                    // Cleared first so that a failed cast leaves null rather than the previous
                    // account's detail.
                    accountDetail = null;
                    try {
                        accountDetail = (AccountDetail) response.getValue();
                    } catch (Exception e) {

                    }
                    if (accountDetail != null) {
                        // Grow state 0 turns growEnabled on; any other value turns it off.
                        growEnabled = accountDetail.getGrowState() == 0;
                        getView().updateTopUI(accountDetail);
                        getView().onObtainPersonalInfoSuccess(accountDetail);
                    } else {
                        getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_personal_info_failure));
                    }
                } else if (requestType == 57) {
                    getView().updateSilenceUI();
                } else if (requestType == 265) {
                    // The returned zone's background URL is saved in preferences for the current
                    // user before the success toast.
                    Zone zone = (Zone) response.getValue();
                    String headUrl = zone.getZoneBGImgUrl();
                    AppPrefs.savePersonalHeaderBg(context, account.getUserId(), headUrl);
                    getView().showToast(context.getString(R.string.operation_success), true);
                } else if (requestType == 264) {
                    // The URL from a code 264 response is handed to the view under that same code.
                    Zone zone = (Zone) response.getValue();
                    String headUrl = zone.getZoneBGImgUrl();
                    getView().updateHeaderBg(requestType, headUrl);
                }
            }
        }
    }
}
