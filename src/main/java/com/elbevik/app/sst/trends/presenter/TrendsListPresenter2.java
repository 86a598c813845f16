/*
 * Drives a paged timeline list whose rows live in timeLineItems, the list the view's row positions
 * index into. Rows come first from the local database (loadTimeline, task 1) and then from server
 * pages (loadPage, request type 41). Each server page is merged through onDataResponse and written
 * back to the cache by listHandler. Row actions look up an item by position and fire a server
 * call, and the TrendsCallback request type passed with it decides the toast or follow-up in
 * onSuccess and onError. Database and upload-queue work runs on the inherited executor as
 * TrendsLoadTask jobs. createView registers the upload-queue broadcast receiver and the RxBus
 * subscriptions, and destroyView removes both and empties the list.
 */
package com.elbevik.app.sst.trends.presenter;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.RequestCallback;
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
import com.elbevik.app.sst.common.constants.ReceiveModule;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.listener.ValidationCallback;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.f.dao.AttachmentDao;
import com.elbevik.app.sst.common.f.dao.GroupDao;
import com.elbevik.app.sst.common.upload.AttachmentInfo;
import com.elbevik.app.sst.common.upload.GroupInfo;
import com.elbevik.app.sst.common.f.queue.TempFileCleaner;
import com.elbevik.app.sst.common.f.queue.UploadQueueHelper;
import com.elbevik.app.sst.trends.R;
import com.elbevik.app.sst.trends.TrendsMoudleDatabase;
import com.elbevik.app.sst.trends.api.TrendsApi;
import com.elbevik.app.sst.trends.dao.TimeLineItemDao;
import com.elbevik.app.sst.trends.model.TimeLineItem;
import com.elbevik.app.sst.trends.util.TrendsUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TrendsListPresenter2 extends BaseListPresenter<TimelineContract.View2> implements TimelineContract.Presenter {
    private Context context;
    /**
     * Set from AppConfig.isTabletDevice rather than from the account; deleteTimelineItem uses it
     * to decide the owner flag sent with a removal.
     */
    private boolean isTeacher;
    private Account account;//用户信息
    /**
     * Both start from the cached account and are replaced by commentOn when a class-switch event
     * arrives; loadPage sends classCode but reads the old class code from AccountCache instead of
     * this field.
     */
    private String classCode, oldClassCode;
    private TrendsApi trendsService;
    private ServerApi commonService;
    private TimeLineItemDao growthDao;
    private GroupDao queueDao;
    private AttachmentDao uploadDao;

    /**
     * Picks the list source: true uses the school endpoint and cache source 1, false uses the
     * class endpoint and source 2; stays false until a class-switch event sets it.
     */
    private boolean isFamilyMode;
    /**
     * Row index of the last comment sent; read when the request-type 32 success arrives, so only
     * one pending comment is tracked and a second send before the first reply overwrites it.
     */
    private int pendingCommentPosition = 0;

    private UploadQueueReceiver uploadReceiver;

    /**
     * Original and compressed local image paths gathered by uploadImages; a set, so the same path
     * added twice is scheduled for cleanup once.
     */
    private HashSet<String> imagePaths;

    /**
     * Mirrors the adapter's rows, so each removal here is paired with onDeleteTrends at the same
     * position to keep both in step.
     */
    private List<TimeLineItem> timeLineItems;

    /**
     * The account is read once here and must be non-null, since its class codes are read straight
     * away.
     */
    public TrendsListPresenter2(TimelineContract.View2 view, Context context) {
        super(view);
        this.context = context;
        this.commonService = ServerApi.getInstance();
        this.trendsService = new TrendsApi();

        this.growthDao = TrendsMoudleDatabase.getInstance(context).timelineItemDao();
        this.queueDao = QueueDatabase.getInstance(context).taskDao();
        this.uploadDao = QueueDatabase.getInstance(context).entryDao();

        this.account = AccountCache.loadAccount(context);
        this.classCode = account.getClassCode();
        this.oldClassCode = account.getOldClassCode();
        this.isTeacher = AppConfig.isTabletDevice(context);

        this.timeLineItems = new ArrayList<>();
        this.imagePaths = new HashSet<>();
    }

    @Override
    public void createView() {
        // Must run before upload broadcasts or RxBus events can reach this presenter; destroyView
        // undoes both registrations.
        registerUploadReceiver();//上传队列广播
        registerEvents();//RxBus订阅刷新
    }

    @Override
    public void destroyView() {
        super.destroyView();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(uploadReceiver);
        RxBus.getInstance().unregister(this);
        timeLineItems.clear();
    }

    /**
     * Fills the list from the local cache for the current mode; does nothing if the inherited
     * executor is null, and the result arrives in onTaskResult case 1.
     */
    @Override
    public void loadTimeline() {
        if (null != this.executor) {
            executor.execute(new TrendsLoadTask(1, growthDao, account, null, this));
        }
    }

    @Override
    public void loadPage(int type) {
        // type 2 loads the class excellent-works list; any other value loads the growth list,
        // choosing the school endpoint in family mode and the class endpoint otherwise. All three
        // use request type 41, so they share one paging and caching path in onSuccess, with
        // currentPage taken from the base class.
        if (type == 2) {
            trendsService.getClassExcellentWorksList(TAG, AppConfig.getChannelId(context), account.getSchoolCode(), classCode, account.getUserId(), currentPage, new TrendsCallback(41));
        } else {
            boolean isIdentityFive = AccountCache.isIdentityFive(context);
            // Re-read from AccountCache, not the oldClassCode field that commentOn updates.
            String oldClassCode = AccountCache.getOldClassCode(context);
            if (isFamilyMode) {
                trendsService.getGrowingListForSchoolV2(TAG, account.getUserId(), account.getSchoolCode(), currentPage, isIdentityFive, oldClassCode, account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(), new TrendsCallback(41));
            } else {
                trendsService.getGrowingListV2(TAG, account.getUserId(), classCode, currentPage, isIdentityFive, oldClassCode, account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(), new TrendsCallback(41));
            }
        }
    }

    @Override
    public void saveTimelineItem(int position, int type, String pinglunConstent, String jsonData, String pinglunId, String toUserId, String param) {
        // Remembered so the type 32 success handler can write the returned id onto this row's
        // newest comment; the type argument is not used.
        pendingCommentPosition = position;
        commonService.addComment(TAG, pinglunConstent, account.getSchoolCode(), account.getUserId(), pinglunId, jsonData, toUserId, param, new TrendsCallback(32));
    }

    @Override
    public void loadFilteredTimeline(int position, int type, String moduleId, String circleId) {
        // Sends a comment removal for moduleId and circleId; position and type are not used and
        // the list is not changed locally, success only showing a toast (33).
        commonService.removeComment(TAG, moduleId, circleId, account.getUserId(), new TrendsCallback(33));
    }

    @Override
    public void loadPageOfType(int position, int type) {
        // An out-of-range position is caught, logged and leaves growthItem null, so nothing is
        // sent.
        TimeLineItem growthItem = null;
        try {
            growthItem = timeLineItems.get(position);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
        if (null != growthItem) {
            // type 1 removes the user's praise (request 67), any other value adds it (34); the row
            // is not updated locally and neither success shows a message.
            if (type == 1) {
                commonService.removePraised(TAG, account.getUserId(), account.getSchoolCode(), growthItem.getId(), growthItem.getXVBaseCategory(), growthItem.getCategory(), account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(), new TrendsCallback(67));
            } else {
                commonService.addPraised(TAG, account.getUserId(), account.getSchoolCode(), growthItem.getId(), growthItem.getXVBaseCategory(), growthItem.getCategory(), account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(), new TrendsCallback(34));
            }
        }
    }

    @Override
    public void deleteTimelineItem(int position) {
        // Deletes optimistically: the row leaves the list and the view at once, before the server
        // replies. Rows with an empty id are left in place and nothing is sent for them.
        TimeLineItem growthItem = null;
        try {
            growthItem = timeLineItems.get(position);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
        if (null != growthItem) {
            if (!StringUtils.isEmpty(growthItem.getId())) {
                // Items not yet uploaded also get their pending upload group removed (task 3) on
                // the worker thread.
                if (!growthItem.isUploaded()) {
                    executor.execute(new TrendsLoadTask(3, growthDao, account, growthItem, this));//移除队列
                }
                // true only on a tablet device with a non-empty publisher id; it does not compare
                // the publisher with the current user.
                boolean isOwner = false;
                if (isTeacher && !StringUtils.isEmpty(growthItem.getPublishUserId())) {
                    isOwner = true;
                }
                trendsService.removeGrowingFromGroup(TAG, isOwner, growthItem.getId(), growthItem.getGroupId(), new TrendsCallback(36));  //删除
                // Task 2 removes the cached copy so a later loadTimeline does not bring the row
                // back.
                executor.execute(new TrendsLoadTask(2, growthDao, account, growthItem, this));
                timeLineItems.remove(position);

                getView().onDeleteTrends(position);
            }
        }
    }

    @Override
    public void togglePraise(int position) {
        // Flags the item with 1 through setClassExcellentWorks and drops it from the list; unlike
        // deleteTimelineItem, the row is removed even when its id is empty, and then no request or
        // cache cleanup happens.
        TimeLineItem growthItem = null;
        try {
            growthItem = timeLineItems.get(position);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
        if (null != growthItem) {
            String growthId = growthItem.getId();
            if (!StringUtils.isEmpty(growthId)) {
                if (!growthItem.isUploaded()) {
                    executor.execute(new TrendsLoadTask(3, growthDao, account, growthItem, this));//移除队列
                }
                executor.execute(new TrendsLoadTask(2, growthDao, account, growthItem, this));
                // Uses request 36, so success and failure show the delete toasts.
                trendsService.setClassExcellentWorks(TAG, account.getSchoolCode(), account.getClassCode(), account.getUserId(), growthId, 1, new TrendsCallback(36));
            }
            timeLineItems.remove(position);
            getView().onDeleteTrends(position);
        }
    }

    @Override
    public void updatePraiseCount(int position, int type) {
        // Sends recommend with value 2 for the row's id; type is not used, and the result maps to
        // the share toasts (request 51).
        TimeLineItem growthItem = null;
        try {
            growthItem = timeLineItems.get(position);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
        if (null != growthItem) {
            trendsService.updateGrowingSimple(TAG, "recommend", "2", growthItem.getId(), account.getUserId(), "", new TrendsCallback(51));
        }
    }

    @Override
    public void openComments(int position) {
        // Sends setClassExcellentWorks with flag 0 and keeps the row; request 272 shows the record
        // toasts, and on error type -4 the toast text is the requestUrl argument.
        TimeLineItem growthItem = null;
        try {
            growthItem = timeLineItems.get(position);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
        if (null != growthItem) {
            String growthId = growthItem.getId();
            trendsService.setClassExcellentWorks(TAG, account.getSchoolCode(), account.getClassCode(), account.getUserId(), growthId, 0, new TrendsCallback(272));
        }
    }

    @Override
    public void openDetail(int position) {
        // Adds a growth record for the row using the old class code held on the account object;
        // the result maps to the collect toasts (request 49).
        TimeLineItem growthItem = null;
        try {
            growthItem = timeLineItems.get(position);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
        if (null != growthItem) {
            trendsService.addGrowingRecord(TAG, "1", 2, account.getUserId(), account.getSchoolCode(), account.getOldClassCode(), null, null, account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(), account.getRelationship(), growthItem.getCategory(), growthItem.getId(), new TrendsCallback(49));
        }
    }

    @Override
    public void shareTimelineItem(int position) {
        // Sets audit to -1 and hides the row. Remove sits inside the try after get, so a bad
        // position throws before any removal and nothing else runs.
        TimeLineItem growthItem = null;
        try {
            growthItem = timeLineItems.get(position);
            timeLineItems.remove(position);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
        if (null != growthItem) {
            trendsService.updateGrowingSimple(TAG, "audit", "-1", growthItem.getId(), account.getUserId(), "", new TrendsCallback(66));
            executor.execute(new TrendsLoadTask(2, growthDao, account, growthItem, this));
            getView().onDeleteTrends(position);
        }
    }

    @Override
    public void reportTimelineItem(int position) {
        // Sets audit to 1 without touching the list; success shows the audit toast (65).
        TimeLineItem growthItem = null;
        try {
            growthItem = timeLineItems.get(position);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
        if (null != growthItem) {
            trendsService.updateGrowingSimple(TAG, "audit", "1", growthItem.getId(), account.getUserId(), "", new TrendsCallback(65));
        }
    }

    @Override
    public void showTimelineItem(TimeLineItem item) {
        // Task 4 re-enqueues the item's upload group if one is found for the current user; nothing
        // happens otherwise.
        executor.execute(new TrendsLoadTask(4, growthDao, account, item, this));
    }

    @Override
    public void uploadImages(ArrayList<ImageItem> imgList) {
        // Only records paths for later cleanup; nothing is uploaded here, and a blank compressed
        // path is skipped.
        for (ImageItem imageItem : imgList) {
            imagePaths.add(imageItem.getPath());
            if (!TextUtils.isEmpty(imageItem.getCompressPath())) {
                imagePaths.add(imageItem.getCompressPath());
            }
        }
    }

    @Override
    public void refreshTimeline() {
        // Cleared after scheduling so the same paths are not scheduled twice by the next call.
        TempFileCleaner.addDeleteTempJob(context, imagePaths);
        imagePaths.clear();
    }

    @Override
    public void commentOn(String classCode, String oldClassCode) {
        // Only stores the codes; the class-switch subscriber calls autoRefresh afterwards to
        // reload with them.
        this.classCode = classCode;
        this.oldClassCode = oldClassCode;
    }

    /**
     * Starts task 5 for each row that is not yet uploaded and has an id, so local image paths are
     * attached in the background; returns the same list it received, and userId is not used.
     */
    public synchronized List<TimeLineItem> attachUploadPhotos(String userId, List<TimeLineItem> photoGrowths) {
        try {
            if (null != photoGrowths && photoGrowths.size() > 0) {
                for (TimeLineItem item : photoGrowths) {
                    if (!item.isUploaded() && !TextUtils.isEmpty(item.getId())) {
                        executor.execute(new TrendsLoadTask(5, growthDao, account, item, this));
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
        return photoGrowths;
    }

    /**
     * Inner task whose taskType picks the work: 1 reads cached rows, 2 deletes a cached row, 3
     * removes the row's upload group, 4 enqueues it, 5 attaches local images. Only type 1 returns
     * a list; the others return null.
     */
    class TrendsLoadTask extends LoadingHelper.Task {
        private int taskType;
        private Account account;
        /**
         * Holds the timeline DAO despite its name; the outer GroupDao field of the same name is
         * reached through TrendsListPresenter2.this.
         */
        private TimeLineItemDao queueDao;
        private TimeLineItem timeLineItem;
        private WeakReference<TrendsListPresenter2> presenterRef;

        public TrendsLoadTask(int type, TimeLineItemDao queueDao, Account account, TimeLineItem timeLineItem, TrendsListPresenter2 presenter) {
            this.taskType = type;
            this.queueDao = queueDao;
            this.account = account;
            this.timeLineItem = timeLineItem;
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        protected Object doInBackground() {
            return runTask();
        }

        protected List<TimeLineItem> runTask() {
            List<TimeLineItem> resultList = null;
            switch (taskType) {
                case 1: {//从数据库中获取数据
                    try {
                        // Source 1 in family mode, 2 otherwise, matching the tag listHandler
                        // writes; isFamilyMode is read when the task runs, not when it was
                        // created.
                        resultList = null == account ? null : queueDao.getTimeLineItems((isFamilyMode ? 1 : 2), account.getUserId());
                    } catch (Exception e) {
                    }
                    break;
                }
                case 2: {
                    try {
                        // Keyed by both the item id and the item's own user id.
                        queueDao.deleteById(timeLineItem.getId(), timeLineItem.getUserId());
                    } catch (Exception e) {
                    }
                    break;
                }
                case 3:
                    // Every case swallows its exceptions, so a failed lookup or queue call leaves
                    // things unchanged without any log.
                    try {
                        // Wraps the id in percent signs on both sides, e.g. abc becomes %abc%,
                        // before the group lookup for the current user.
                        String timelineId = "%" + timeLineItem.getId() + "%";
                        GroupInfo groupDto = TrendsListPresenter2.this.queueDao.findGroup(account.getUserId(), timelineId);
                        if (null != groupDto) {
                            UploadQueueHelper.removeGroup(context, groupDto);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 4:
                    try {
                        String trendsId = "%" + timeLineItem.getId() + "%";
                        GroupInfo groupDto = TrendsListPresenter2.this.queueDao.findGroup(account.getUserId(), trendsId);
                        if (null != groupDto) {
                            UploadQueueHelper.enqueueUploadJob(context, groupDto);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 5:
                    try {
                        String trendId = "%" + timeLineItem.getId() + "%";
                        GroupInfo groupDto = TrendsListPresenter2.this.queueDao.findGroup(account.getUserId(), trendId);
                        if (null != groupDto) {
                            // Attachments are set only when at least one exists; the row's photo
                            // URL then switches to the group's local image path, changed on the
                            // same object the list holds.
                            List attachments = uploadDao.findAttachmentsByGroup(groupDto.getGroupId());
                            if (null != attachments && attachments.size() > 0) {
                                // The cast needs the returned list to be an ArrayList; otherwise
                                // the exception is swallowed and the row keeps its URL.
                                groupDto.setAttachments((ArrayList<AttachmentInfo>) attachments);
                                timeLineItem.setPhotoUrl(groupDto.getLocalImagePath());
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
            return resultList;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Delegates to onTaskResult, which also calls the base onPostExecute.
            onTaskResult((List<TimeLineItem>) result);
        }

        protected void onTaskResult(List<TimeLineItem> resultList) {
            super.onPostExecute(resultList);
            // UI work is skipped once the weak reference is cleared.
            if (null != presenterRef && null != presenterRef.get()) {
                switch (taskType) {
                    case 1: {
                        // A null or empty cache result leaves the current list alone, so a failed
                        // read never blanks rows already shown.
                        if (resultList != null && resultList.size() > 0) {
                            timeLineItems.clear();
                            timeLineItems.addAll(resultList);
                            getView().refreshListAdapter();
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Static with a weak reference so the registration does not hold the presenter; forwards only
     * the upload-queue list action.
     */
    static class UploadQueueReceiver extends BaseBroadcastReceiver {

        private WeakReference<TrendsListPresenter2> presenterRef;

        public UploadQueueReceiver(TrendsListPresenter2 presenter) {
            this.presenterRef = new WeakReference(presenter);
        }

        @Override
        public void onActionReceived(String action, String moudleName, Bundle params) {
            if (action.equals(ActionType.ACTION_UPLOAD_QUEUE_LIST.getAction())) {
                TrendsListPresenter2 presenter = presenterRef.get();
                if (presenter != null) {
                    presenter.onUploadQueueState(moudleName, params);
                }
            }
        }
    }

    private void registerUploadReceiver() {
        // Creates and registers the receiver once; later calls while it exists do nothing.
        if (this.uploadReceiver == null) {
            uploadReceiver = new UploadQueueReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ActionType.ACTION_UPLOAD_QUEUE_LIST.getAction());
            LocalBroadcastManager.getInstance(context).registerReceiver(uploadReceiver, intentFilter);
        }
    }

    private void onUploadQueueState(String moudleName, Bundle params) {
        // Only the upload-queue list state module is handled; params must be non-null, and a
        // missing group does nothing.
        if (moudleName.equals(ReceiveModule.RECV_MUDULE_UPLOAD_QUEUE_LIST_STATE.getModule())) {
            GroupInfo group = (GroupInfo) params.getSerializable("extra.upload.queue.groupInfo");
            // A group that is no longer incomplete triggers a full reload after 2 seconds;
            // otherwise state 3 sets the matching row's upload state to 0 and state -1 sets it to
            // 2, refreshing just that row when found (index above -1).
            boolean refresh = group != null && !group.isUnComplete();//刷新本条或列表
            if (refresh) {
                android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // Resets to page 1 and reloads the growth list (type 1), even if the
                        // excellent-works list was showing.
                        currentPage = 1;
                        loadPage(1);
                    }
                }, 2000);
            } else if (group != null) {
                if (group.getState() == 3) {
                    int index = TrendsUtil.updateUploadState(timeLineItems, group.getGroupId(), 0);
                    if (index > -1) getView().refreshItemAdapter(index);
                } else if (group.getState() == -1) {
                    int index = TrendsUtil.updateUploadState(timeLineItems, group.getGroupId(), 2);
                    if (index > -1) getView().refreshItemAdapter(index);
                }
            }
        }
    }

    private void registerEvents() {
        // 接收刷新消息事件
        RxBus.getInstance().subscribeLogged(this, 3, ThreadMode.MAIN, Boolean.class,
                new ResultCallback2<Boolean>() {
                    @Override
                    public void accept(Boolean comment) throws Exception {
                        if (comment) {
                            android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    getView().refreshDataList();
                                }
                            }, 1000);
                        }
                    }
                });
        // 接收刷新消息事件
        RxBus.getInstance().subscribeLogged(this, 5, ThreadMode.MAIN, Boolean.class,
                new ResultCallback2<Boolean>() {
                    @Override
                    public void accept(Boolean msg) throws Exception {
                        if (msg) {
                            android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    getView().refreshDataList();
                                }
                            }, 1000);
                        }
                    }
                });
        // 接收切换班级消息事件
        RxBus.getInstance().subscribeLogged(this, 48, ThreadMode.MAIN, WinChooseClass.class,
                new ResultCallback2<WinChooseClass>() {
                    @Override
                    public void accept(WinChooseClass msg) throws Exception {
                        // Mode and class codes are set before autoRefresh so the reload uses the
                        // new class; a null event only switches to family mode without refreshing.
                        if (null != msg) {
                            setFamilyMode(msg.isSelectSchool());
                            commentOn(msg.getCode(), msg.getOldCode());
                            getView().autoRefresh();
                        } else {
                            setFamilyMode(true);
                        }
                    }
                });
    }

    public Account getAccount() {
        return account;
    }

    public List<TimeLineItem> getTimeLineItems() {
        return timeLineItems;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public boolean isFamilyMode() {
        return isFamilyMode;
    }

    public void setFamilyMode(boolean isFamilyMode) {
        this.isFamilyMode = isFamilyMode;
    }

    public String getClassCode() {
        return classCode;
    }

    public String getOldClassCode() {
        return oldClassCode;
    }

    /**
     * Given to onDataResponse for page results: tags each item with the mode source and owner,
     * then replaces all cached rows of that source with this batch, so the cache ends up holding
     * only the latest batch passed in.
     */
    private ValidationCallback listHandler = new ValidationCallback<List<TimeLineItem>>() {

        @Override
        public boolean validate(List<TimeLineItem> cacheValues, String errorMessage) {
            for (TimeLineItem item : cacheValues) {
                item.setTimeLineSrc(isFamilyMode ? 1 : 2);//数据源加家校标识
                item.setOwnerUserCode(account.getUserId());
            }
            growthDao.deleteByTimelineSrc(isFamilyMode ? 1 : 2);
            growthDao.insertAll(cacheValues);
            return true;
        }

        @Override
        public void onProgress(boolean success) {

        }
    };

    /**
     * Maps requestType to UI outcomes: 41 page load, 32 add comment, 33 remove comment, 34 and 67
     * praise, 36 delete or excellent flag, 49 record, 51 recommend, 65 and 66 audit, 272 excellent
     * flag 0. Each handler first checks isAdded, so replies after the fragment detaches are
     * dropped.
     */
    private class TrendsCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestType;

        public TrendsCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            // The loading indicator shows only for page loads over an empty list, so refreshing
            // over existing rows shows none.
            if (getView().isAdded() && requestType == 41 && timeLineItems.size() <= 0) {
                getView().showLoading(context.getString(R.string.load_data_start));
            }
        }

        @Override
        public void onError(int errorType, String errorMsg, String requestUrl) {
            if (getView().isAdded()) {
                getView().hideLoading();
                if (requestType == 41) {
                    // A page-load failure prefers the server message and falls back to the generic
                    // failure text, then ends the refresh.
                    getView().showToast(R.drawable.bg_prompt_tip, TextUtils.isEmpty(errorMsg) ? context.getString(R.string.load_data_failure) : errorMsg);
                    getView().onRefreshComplete();
                    getView().refreshListAdapter();
                } else if (requestType == 49) getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.collect_failure));
                else if (requestType == 36) getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.del_data_failure));
                else if (requestType == 34) getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.praise_failure));
                else if (requestType == 67) getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.unpraise_failure));
                else if (requestType == 51) getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.share_error));
                else if (requestType == 272) {
                    if (errorType == -4) getView().showToast(R.drawable.bg_prompt_tip, requestUrl);
                    else getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.record_error));
                } else if (requestType != 80 && requestType != 64) {
                    // Reached for any code other than 80 and 64 not handled above; 327 shows
                    // requestUrl as text, 275 and the rest do nothing.
                    if (requestType == 327) getView().showToast(R.drawable.bg_prompt_tip, requestUrl);
                    else if (requestType == 275) {
                    }
                }
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> res) {
            if (getView().isAdded()) {
                getView().hideLoading();
                if (requestType == 41) {
                    PageInfo trendPages = null;
                    try {
                        // A value that is not a PageInfo is caught and ignored, and refresh still
                        // completes below.
                        trendPages = (PageInfo) res.getValue();
                    } catch (Exception e) {
                    }
                    if (null != trendPages) {
                        // This local list is the page's own list; attachUploadPhotos returns it
                        // unchanged, so setList keeps it.
                        List<TimeLineItem> timeLineItems = attachUploadPhotos(account.getUserId(), trendPages.getList());
                        if (null != timeLineItems) {
                            trendPages.setList(timeLineItems);
                        }
                        // Merges the page into the presenter's list, not the local of the same
                        // name above, and caches it through listHandler.
                        onDataResponse(TrendsListPresenter2.this.timeLineItems, trendPages, listHandler);
                    }
                    getView().onRefreshComplete();
                    getView().refreshListAdapter();
                } else if (requestType == 36) (getView()).showToast(context.getString(R.string.del_data_success), true);
                else if (requestType == 67 || requestType == 34) {
                    // praise results show no message
                } else if (requestType == 32) {
                    //点评
                    TimeLineItem commentGrowth = null;
                    try {
                        // Uses the position recorded by saveTimelineItem when the comment was
                        // sent.
                        commentGrowth = timeLineItems.get(pendingCommentPosition);
                    } catch (Exception e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                    }
                    if (null != commentGrowth && !StringUtils.isEmpty(commentGrowth.getCommentList())) {
                        String moduleId = (String) res.getValue();
                        // Targets the last comment in the row's list, e.g. with 3 comments index
                        // 2; its id is filled from the response only if still empty, and it is
                        // marked deletable with 1.
                        int lastPos = commentGrowth.getCommentList().size() - 1;
                        Comment comment = commentGrowth.getCommentList().get(lastPos);
                        if (StringUtils.isEmpty(comment.getId())) {
                            comment.setId(moduleId);
                            comment.setIsCanDetele(1);
                        }
                    }
                } else if (requestType == 33) getView().showToast(context.getString(R.string.del_data_success), true);
                else if (requestType == 51) getView().showToast(context.getString(R.string.share_success), true);
                else if (requestType == 49) getView().showToast(context.getString(R.string.collect_success), true);
                else if (requestType == 65) getView().showToast(context.getString(R.string.audit_success), true);
                else if (requestType == 66) getView().showToast(context.getString(R.string.hide_success), true);
                else if (requestType == 272) getView().showToast(context.getString(R.string.record_success), true);
            }
        }
    }
}
