/*
 * Static entry points that tie the upload queue together. Groups are turned into UploadQueueJob
 * instances on the shared job manager and cancelled through their queue folder tag. Groups are
 * also counted, reloaded or deleted through UploadManager for the current account, which is read
 * from AccountCache on each call. Changes are announced through local broadcasts on
 * ACTION_UPLOAD_QUEUE_LIST. Job state and stored group state are changed separately, so
 * removeGroup cancels jobs before it deletes data.
 */
package com.elbevik.app.sst.common.f.queue;

import android.content.Context;
import android.os.Bundle;

import com.birbit.android.jobqueue.CancelResult;
import com.birbit.android.jobqueue.TagConstraint;
import com.elbevik.app.sst.common.constants.ActionType;
import com.elbevik.app.sst.common.constants.ReceiveModule;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.SdkInitializer;
import com.elbevik.app.sst.common.listener.ItemSelectListener;
import com.elbevik.app.sst.common.upload.GroupInfo;
import com.elbevik.app.sst.common.upload.core.UploadManager;

import java.util.List;

public class UploadQueueHelper {

    public static void enqueueUploadJob(Context context, GroupInfo groupInfo) {
        // Building the job already saves the has-data flag and broadcasts it. The job itself is
        // added on a background thread.
        UploadQueueJob job = new UploadQueueJob(groupInfo);
        SdkInitializer.getInstance().getJobManager(context).addJobInBackground(job);
    }

    public static void addCallback(Context context, com.birbit.android.jobqueue.callback.JobManagerCallback callback) {
        SdkInitializer.getInstance().getJobManager(context).addCallback(callback);
    }

    public static void removeCallback(Context context, com.birbit.android.jobqueue.callback.JobManagerCallback callback) {
        SdkInitializer.getInstance().getJobManager(context).removeCallback(callback);
    }

    /**
     * Cancels the upload and the queued jobs of the given group.
     */
    public static void cancelGroupJobs(Context context, GroupInfo groupInfo) {
        // interrupt upload
        UploadManager.getInstance().cancelUpload(groupInfo);
        // cancel group
        SdkInitializer.getInstance().getJobManager(context).cancelJobsInBackground(new CancelResult.AsyncCancelCallback() {
            // The result is ignored, and cancellation runs asynchronously, so jobs may still exist
            // when cancelGroupJobs returns. TagConstraint.ALL with this single tag matches every
            // job carrying the group's queue folder name, the tag UploadQueueJob gives itself.
            @Override
            public void onCancelled(CancelResult result) {
            }
        }, TagConstraint.ALL, groupInfo.getQueueFolderName());
    }

    /**
     * Count for the current user as reported by UploadManager.countByUser. UploadQueueJob uses it
     * to decide whether the queue still has data.
     */
    public static long countPendingGroups(Context context) {
        return UploadManager.getInstance()
                .countByUser(AccountCache.getUserId(context));
    }

    /**
     * Groups load asynchronously, and each one returned is enqueued as a new job. A null or empty
     * list enqueues nothing, and the id argument is ignored.
     */
    public static void resumeAllGroups(final Context context) {
        UploadManager.getInstance().loadGroupsAsync(AccountCache.getUserId(context),
                new ItemSelectListener<List<GroupInfo>>() {
                    @Override
                    public void reset() {

                    }

                    @Override
                    public void onItemSelected(List<GroupInfo> entities, int id) {
                        if (entities != null && entities.size() > 0) {
                            for (GroupInfo entity : entities) {
                                enqueueUploadJob(context, entity);
                            }
                        }
                    }
                });
    }

    /**
     * Passes the current user to UploadManager.clearCompleted. No jobs are cancelled here.
     */
    public static void deleteAllGroups(Context context) {
        String userCode = AccountCache.getUserId(context);
        UploadManager.getInstance().clearCompleted(userCode);
    }

    public static void removeGroup(Context context, GroupInfo groupInfo) {
        // Cancellation is requested and the running upload interrupted before the stored group is
        // deleted.
        cancelGroupJobs(context, groupInfo);
        UploadManager.getInstance().deleteGroup(groupInfo);
    }

    public static void notifyGroupAdded(Context context, GroupInfo groupInfo) {
        // The whole GroupInfo goes into the broadcast through putSerializable, so GroupInfo has to
        // stay Serializable.
        Bundle args = new Bundle();
        args.putSerializable("extra.upload.queue.groupInfo", groupInfo);
        CommonHelper.sendLocalBroadcast(context, ActionType.ACTION_UPLOAD_QUEUE_LIST,
                ReceiveModule.RECV_MUDULE_UPLOAD_QUEUE_LIST_ADDED, args);
    }

    /**
     * Notifies listeners to refresh the given group.
     * @param groupId GroupId
     */
    public static void notifyGroupRefresh(Context context, String groupId) {
        Bundle args = new Bundle();
        // Only the group id is sent, not the group itself.
        args.putString("extra.upload.queue.groupId", groupId);
        CommonHelper.sendLocalBroadcast(context, ActionType.ACTION_UPLOAD_QUEUE_LIST,
                ReceiveModule.RECV_MUDULE_UPLOAD_QUEUE_REFRESH, args);
    }

    public static void notifyEnterState(Context context, boolean hasData) {
        // The flag is saved per user before the broadcast, and the broadcast carries an empty
        // bundle, so the value is available only through AppPrefs.
        AppPrefs.setUploadQueueHasData(context, hasData, AccountCache.getUserId(context));
        Bundle args = new Bundle();
        CommonHelper.sendLocalBroadcast(context, ActionType.ACTION_UPLOAD_QUEUE_LIST,
                ReceiveModule.RECV_MUDULE_UPLOAD_QUEUE_ENTER_STATE, args);
    }

}
