/*
 * Keeps the upload queue screen's in-memory list of groups in step with the queue database and the
 * background upload jobs. createView injects the album service, registers a local broadcast
 * receiver, loads the current user's groups with their attachments, and subscribes to Boolean bus
 * events; destroyView undoes all of these. Progress, state and added broadcasts update or reload
 * the list through indexOfItem. Pause, resume and delete first change the database in an executor
 * task and then cancel or enqueue jobs. Deleting a group also removes its media folder on disk.
 */
package com.elbevik.app.sst.module.queue.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.library.support.util.FileUtils;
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
import com.elbevik.app.sst.common.f.dao.AttachmentDao;
import com.elbevik.app.sst.common.f.dao.GroupDao;
import com.elbevik.app.sst.common.f.queue.UploadQueueHelper;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.ClassalbumService;
import com.elbevik.app.sst.common.upload.AttachmentInfo;
import com.elbevik.app.sst.common.upload.GroupInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UploadQueueListPresenter extends BaseListPresenter<UploadQueueListContract.View2> implements UploadQueueListContract.Presenter {

    /**
     * Stays null until RouterInjector.inject runs in createView; deleteFiles checks for null
     * before using it.
     */
    @Autowired
    ClassalbumService albumService;
    private Context context;
    private String schoolCode;
    private String userId;
    private GroupDao queueDao;
    private AttachmentDao attachmentDao;

    private ServerApi serverApi;

    /**
     * Positions sent to notifyItemChanged index this list, and getUploadQueue returns the list
     * itself rather than a copy, so the view sees every change made here.
     */
    private ArrayList<GroupInfo> uploadQueue = new ArrayList<>();

    private UploadQueueReceiver uploadReceiver;

    /**
     * The school code and user id are read once here, so the queue shown always belongs to the
     * account active when the presenter was built.
     */
    public UploadQueueListPresenter(UploadQueueListContract.View2 view, Context context, Activity activity) {
        super(view);

        this.context = context;
        schoolCode = AccountCache.getSchoolCode(context);
        userId = AccountCache.getUserId(context);
        serverApi = ServerApi.getInstance();
        queueDao = QueueDatabase.getInstance(context).taskDao();
        attachmentDao = QueueDatabase.getInstance(context).entryDao();
    }

    @Override
    public void createView() {
        // Must run before anything reads albumService.
        RouterInjector.inject(this);

        // The receiver is registered before the first load, so broadcasts sent while loading still
        // reach onItemUpdated or onItemAdded.
        registerUploadReceiver();
        loadQueue();

        // Any Boolean event reaching this subscription only tells the view the queue changed; the
        // value is ignored and the list is not reloaded here.
        RxBus.getInstance().subscribeLogged(this, 99999, ThreadMode.MAIN, Boolean.class, new ResultCallback2<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                getView().onQueueChanged();
            }
        });
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // The receiver object is kept, so a later createView registers the same instance again.
        unregisterUploadReceiver();
        uploadQueue.clear();
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void pauseItem(final GroupInfo group) {
        executor.execute(new LoadingHelper.Task<Boolean>() {
            @Override
            protected Boolean doInBackground() {
                // 4: canceled
                queueDao.updateGroupState(group.getDbId(), 4);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Jobs are cancelled only after state 4 has been written.
                UploadQueueHelper.cancelGroupJobs(context, group);
            }
        });
    }

    @Override
    public void resumeItem(final GroupInfo group) {
        executor.execute(new LoadingHelper.Task<Boolean>() {
            @Override
            protected Boolean doInBackground() {
                // Writes back whatever state the group object currently holds rather than a fixed
                // value, then enqueues its upload job.
                queueDao.updateGroupState(group.getDbId(), group.getState());
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                UploadQueueHelper.enqueueUploadJob(context, group);
            }
        });
    }

    @Override
    public void deleteItem(final GroupInfo group) {
        // The group leaves the in-memory list and the view is redrawn at once, before its rows are
        // deleted; ArrayList.remove matches it through GroupInfo.equals.
        uploadQueue.remove(group);
        getView().refreshQueue();

        executor.execute(new LoadingHelper.Task<Boolean>() {
            @Override
            protected Boolean doInBackground() {
                // The group row is deleted by database id, and its attachment rows by group id.
                queueDao.deleteGroup(group.getDbId());
                attachmentDao.deleteByGroup(group.getGroupId());
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Runs only after the rows are gone: jobs are cancelled, the media folder is
                // deleted in a further task, and the pending flag is recomputed.
                UploadQueueHelper.cancelGroupJobs(context, group);
                deleteFiles(group);
                updateUploadFlag();
            }
        });
    }

    @Override
    public void deleteFiles(final GroupInfo group) {
        executor.execute(new LoadingHelper.Task<Boolean>() {
            @Override
            protected Boolean doInBackground() {
                // coverType 2 deletes the video folder and 1 the image folder; any other value
                // deletes no files and the task still returns true.
                if (group.getCoverType() == 2) {
                    deleteFile(new File(AppConfig.getDatabaseFilePath(context, "upload/video/" + group.getQueueFolderName())));
                } else if (group.getCoverType() == 1) {
                    // unfinished album upload: hand the already uploaded photos to the album service
                    if (group.isUnComplete() && group.getTarget() == 4) {
                        try {
                            // Joins the non-empty URLs with "|". A separator is placed only
                            // between two URLs. For example, urls a, b, c give
                            // "a|b|c".
                            StringBuilder sbPhotoName = new StringBuilder();
                            List<AttachmentInfo> attachments = group.getAttachments();
                            for (AttachmentInfo attachment : attachments) {
                                if (!StringUtils.isEmpty(attachment.getUrl())) {
                                    if (sbPhotoName.length() > 0) {
                                        sbPhotoName.append("|");
                                    }
                                    sbPhotoName.append(attachment.getUrl());
                                }
                            }
                            // When albumService was not injected the photos are not handed over,
                            // but the image folder is still deleted.
                            if (albumService != null) {
                                albumService.uploadAlbumPhoto(TAG, group.getTypeAlbumId(),
                                        sbPhotoName.toString(), schoolCode, userId);
                            }
                        } catch (Exception ex) {
                            // A failure while handing over is only logged, so the folder deletion
                            // below still runs.
                            Log.d(TAG, Log.getStackTraceString(ex));
                        }
                    }
                    deleteFile(new File(AppConfig.getDatabaseFilePath(context, "upload/image/" + group.getQueueFolderName())));
                }
                return true;
            }
        });
    }

    @Override
    public void deleteFile(File file) {
        FileUtils.deleteFile(file);
    }

    @Override
    public int getUploadingCount() {
        // Counts groups in state 3; for example, states 3, 1, 3 give 2.
        int count = 0;
        for (GroupInfo groupInfo : uploadQueue) {
            // 3: uploading
            count = (groupInfo.getState() == 3) ? count + 1 : count;
        }
        return count;
    }

    public ArrayList<GroupInfo> getUploadQueue() {
        return uploadQueue;
    }

    /**
     * Replaces the whole list with the user's groups from the database, each with its attachments
     * loaded in the same background step.
     */
    private void loadQueue() {
        executor.execute(new LoadingHelper.Task<Boolean>() {
            private List<GroupInfo> loadedGroups;

            @Override
            protected Boolean doInBackground() {
                List<GroupInfo> groupInfos = queueDao.findGroupsByUser(userId);
                if (!StringUtils.isEmpty(groupInfos) && groupInfos.size() > 0) {
                    for (GroupInfo group : groupInfos) {
                        List<AttachmentInfo> attachments = attachmentDao.findAttachmentsByGroup(group.getGroupId());
                        // The DAO result is cast to ArrayList, so a different List type would
                        // throw ClassCastException here.
                        group.setAttachments((ArrayList<AttachmentInfo>) attachments);
                    }
                    loadedGroups = groupInfos;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // If the query found no groups, loadedGroups stays null and the old list is kept,
                // but the view is refreshed anyway.
                if (loadedGroups != null) {
                    uploadQueue.clear();
                    uploadQueue.addAll(loadedGroups);
                }
                getView().refreshQueue();
            }
        });
    }

    private void registerUploadReceiver() {
        // Reuses the existing receiver, so registering again after destroyView does not create a
        // second one.
        if (uploadReceiver == null) {
            uploadReceiver = new UploadQueueReceiver(this);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ActionType.ACTION_UPLOAD_QUEUE_LIST.getAction());
        LocalBroadcastManager.getInstance(context).registerReceiver(uploadReceiver, intentFilter);
    }


    private void unregisterUploadReceiver() {
        if (uploadReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(uploadReceiver);
        }
    }

    private void updateUploadFlag() {
        long count = UploadQueueHelper.countPendingGroups(context);
        // Passes true when at least one group is still pending, false when the count is 0.
        UploadQueueHelper.notifyEnterState(context, count > 0);
    }

    /**
     * An unknown dbId triggers a full reload so the new group arrives with its attachments; a
     * known one has already been replaced in place by indexOfItem, and the view is not told.
     */
    private synchronized void onItemAdded(final GroupInfo groupInfo) {
        int findIndex = indexOfItem(groupInfo);
        if (findIndex == -1) {
            loadQueue();
        }
    }

    /**
     * A group that is no longer unfinished is dropped from the list with a full refresh; an
     * unfinished one has just been replaced by indexOfItem, so only its row is redrawn.
     */
    private synchronized void onItemUpdated(GroupInfo groupInfo) {
        int findIndex = indexOfItem(groupInfo);
        if (findIndex > -1) {
            if (!groupInfo.isUnComplete()) {
                uploadQueue.remove(findIndex);
                getView().refreshQueue();
            } else {
                getView().notifyItemChanged(findIndex);
            }
        }
    }

    /**
     * Returns the position of the entry with the same dbId, or -1, and on a match overwrites that
     * entry with the received groupInfo as a side effect.
     */
    private int indexOfItem(GroupInfo groupInfo) {
        int findIndex = -1;
        for (int i = 0; i < uploadQueue.size(); i++) {
            try {
                GroupInfo group = uploadQueue.get(i);
                // Compares long values, not Long objects, since two Long instances with the same
                // value need not be identical; a null dbId throws and is caught below, skipping
                // that entry.
                if (group.getDbId().longValue() != groupInfo.getDbId().longValue()) {
                    continue;
                }
                findIndex = i;
                uploadQueue.set(findIndex, groupInfo);
                break;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return findIndex;
    }

    static class UploadQueueReceiver extends BaseBroadcastReceiver {
        /**
         * The weak reference keeps a still-registered receiver from holding the presenter
         * reachable; once it is cleared, broadcasts are ignored.
         */
        private WeakReference<UploadQueueListPresenter> presenterRef;

        public UploadQueueReceiver(UploadQueueListPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onActionReceived(String action, String module, Bundle bundleRec) {
            if (action.equals(ActionType.ACTION_UPLOAD_QUEUE_LIST.getAction())) {
                // Progress and state broadcasts are handled the same way; any other module for
                // this action is ignored.
                if (module.equals(ReceiveModule.RECV_MUDULE_UPLOAD_QUEUE_LIST_PROGRESS.getModule())
                        || module.equals(ReceiveModule.RECV_MUDULE_UPLOAD_QUEUE_LIST_STATE.getModule())) {
                    // A bundle without this extra yields null and the broadcast is dropped.
                    GroupInfo group = (GroupInfo) bundleRec.getSerializable("extra.upload.queue.groupInfo");
                    if (group != null && presenterRef != null) {
                        UploadQueueListPresenter presenter = presenterRef.get();
                        if (presenter != null) {
                            presenter.onItemUpdated(group);
                        }
                    }
                } else if (module.equals(ReceiveModule.RECV_MUDULE_UPLOAD_QUEUE_LIST_ADDED.getModule())) {
                    GroupInfo group = (GroupInfo) bundleRec.getSerializable("extra.upload.queue.groupInfo");
                    if (group != null && presenterRef != null) {
                        UploadQueueListPresenter presenter = presenterRef.get();
                        if (presenter != null) {
                            presenter.onItemAdded(group);
                        }
                    }
                }
            }
        }
    }
}
