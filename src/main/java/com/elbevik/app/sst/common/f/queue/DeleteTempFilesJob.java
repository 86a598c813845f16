/*
 * Queues a persisted background job that needs no network and deletes a fixed set of temporary
 * file paths through CommonHelper.deleteTempFiles. After a failure it retries with growing delays,
 * and it gives up when its third run fails.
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
import com.elbevik.app.sst.common.helper.CommonHelper;

import java.util.HashSet;

public class DeleteTempFilesJob extends Job {

    public static final String TAG = DeleteTempFilesJob.class.getSimpleName();

    /**
     * The job's own copy of the paths, filled in the constructor, so later changes to the caller's
     * set do not change the job. It is stored along with the job because the job is persisted.
     */
    private HashSet<String> tempList = new HashSet<>();

    public DeleteTempFilesJob(HashSet<String> tempList) {
        // decrementAndGet gives each new job a lower priority than the one created before it from
        // the same counter.
        super(new Params(AppConfig.getRequestCounter().decrementAndGet())
                .persist()
                .setRequiresNetwork(false)
                .addTags(new String[]{TAG}));

        this.tempList.addAll(tempList);
    }

    @Override
    public void onAdded() {
        Log.d(TAG, "-->删除临时文件加入队列");
    }

    @Override
    public void onRun() throws Throwable {
        Log.d(TAG, "-->删除临时文件开始执行");
        CommonHelper.deleteTempFiles(AppContextLike.instance, tempList);
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        Log.d(TAG, "-->删除临时文件暂停或取消执行");
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        // 重试三次才算失败
        if (runCount == 3) {
            return RetryConstraint.CANCEL;
        } else {
            Log.d(TAG, "-->删除临时文件尝试继续执行");
            return RetryConstraint.createExponentialBackoff(runCount, 10 * 1000);
        }
    }
}
