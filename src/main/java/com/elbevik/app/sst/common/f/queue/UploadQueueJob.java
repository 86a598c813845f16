/*
 * Runs the upload of one GroupInfo as a persisted job that needs the network. Each job is tagged
 * with the group's queue folder name, which is how UploadQueueHelper.cancelGroupJobs finds it.
 * Jobs are grouped by group id, so the queue runs jobs of the same group one at a time. onAdded
 * stores the group through UploadManager and onRun uploads it. Both the finish path and onCancel
 * recount the user's pending groups to update the has-data flag.
 */
package com.elbevik.app.sst.common.f.queue;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.AppContextLike;
import com.elbevik.app.sst.common.upload.AttachmentInfo;
import com.elbevik.app.sst.common.upload.GroupInfo;
import com.elbevik.app.sst.common.upload.UploadException;
import com.elbevik.app.sst.common.upload.core.UploadManager;

import java.util.List;

public class UploadQueueJob extends Job {

    public static final String TAG = "UploadQueueJob------->";

    /**
     * Stored with the job when it is persisted.
     */
    private GroupInfo groupInfo;
    private String logTag;

    public UploadQueueJob(GroupInfo groupInfo) {
        // The priority comes from the group, and the job queue runs higher values first.
        super(new Params(groupInfo.getPriority())
                .requireNetwork()
                .persist()
                .addTags(new String[]{groupInfo.getQueueFolderName()})
                .groupBy(groupInfo.getGroupId()));

        this.groupInfo = groupInfo;
        this.logTag = groupInfo.getQueueFolderName();

        // Runs on every construction, including the jobs rebuilt by resumeAllGroups, so the queue
        // is marked as having data before the job is even added.
        UploadQueueHelper.notifyEnterState(AppContextLike.instance, true);
    }

    @Override
    public void onAdded() {
        Log.d(TAG, logTag + "-->加入队列");
        if (AppConfig.isDebugBuild()) {
            Log.d(TAG, logTag + "-->附件保存前：" + groupInfo.getTotalCount() + "个附件");
        }
        // When refreshGroupState returns true, nothing more happens. Otherwise addGroup stores the
        // group, and only a successful store is broadcast as added.
        if (!UploadManager.getInstance().refreshGroupState(groupInfo)) {
            if (!UploadManager.getInstance().addGroup(groupInfo)) {
                // A failed store is only logged; the job stays queued and onRun still runs later.
                logError(new UploadException(-1000));
                Log.d(TAG, logTag + "-->队列或附件保存失败");
            } else {
                // notify the upload queue list
                UploadQueueHelper.notifyGroupAdded(AppContextLike.instance, groupInfo);
                if (AppConfig.isDebugBuild()) {
                    List<AttachmentInfo> attachments =
                            UploadManager.getInstance().loadAttachments(groupInfo.getGroupId());
                    int count = attachments == null ? 0 : attachments.size();
                    Log.d(TAG, logTag + "-->附件保存成功：" + count + "个附件");
                }
            }
        }
    }

    @Override
    public void onRun() throws Throwable {
        Log.d(TAG, logTag + "-->开始执行");
        // startUpload reports its outcome as an UploadException object, not by throwing, and
        // isError tells the outcome apart.
        UploadException ex = UploadManager.getInstance().startUpload(groupInfo);
        try {
            // A cancelled job skips the error log and still calls finishGroup. The exception
            // thrown here is rethrown right below after finishGroup, so an upload error is retried.
            if (ex.isError() && !isCancelled()) {
                logError(ex);
                throw new Exception(ex.toString());
            }
            Log.d(TAG, logTag + "-->结束执行");
            finishGroup(groupInfo);
        } catch (Exception e) {
            finishGroup(groupInfo);
            throw e;
        }
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        Log.d(TAG, logTag + "-->暂停或取消执行");
        updateUploadEnabled();
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        // 重试三次才算失败
        if (runCount == 3) {
            // Failures on runs 1 and 2 wait about 2 and 4 seconds. A failure on run 3 cancels the
            // job, which then reaches onCancel.
            return RetryConstraint.CANCEL;
        } else {
            Log.d(TAG, logTag + "-->尝试继续执行");
            return RetryConstraint.createExponentialBackoff(runCount, 2000);
        }
    }


    //*******************************     Helpers

    private void logError(UploadException ex) {
        Log.d(TAG, logTag + ex.toString());
    }

    /**
     * Recounts pending groups for the has-data flag. Only when the group is no longer incomplete
     * does it broadcast a refresh for that group.
     */
    private void finishGroup(GroupInfo groupInfo) {
        updateUploadEnabled();
        if (!groupInfo.isUnComplete()) {
            UploadQueueHelper.notifyGroupRefresh(AppContextLike.instance, groupInfo.getGroupId());
        }
    }

    private void updateUploadEnabled() {
        // The flag is true while countByUser returns more than 0 for the current user.
        long count = UploadQueueHelper.countPendingGroups(AppContextLike.instance);
        UploadQueueHelper.notifyEnterState(AppContextLike.instance, count > 0L);
    }
}
