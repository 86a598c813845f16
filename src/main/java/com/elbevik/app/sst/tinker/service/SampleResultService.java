/*
 * Handles the outcome of a Tinker patch attempt. A null result is logged and dropped. A failure is
 * only logged. On success the raw patch file is deleted and checkIfNeedKill decides whether the
 * app must restart. If it must, the app's processes are killed at once when the app is in the
 * background, or once the screen turns off when it is in the foreground, so the user is not cut
 * off mid-use. ScreenOffWaiter provides that wait through a receiver that unregisters itself after
 * the first screen-off broadcast.
 */
package com.elbevik.app.sst.tinker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.elbevik.app.library.support.util.AppUtils;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;

public class SampleResultService extends DefaultTinkerResultService {
    private static final String TAG = "Tinker.SampleResultService";

    @Override
    public void onPatchResult(final PatchResult result) {
        // A null result carries no outcome, so nothing else is done.
        if (result == null) {
            TinkerLog.e(TAG, "SampleResultService received null result!!!!");
            return;
        }
        TinkerLog.i(TAG, "SampleResultService receive result: %s", result.toString());

        //首先检查Tinker进程，并且杀掉自己
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        if (result.isSuccess) {
            TinkerLog.i(TAG, "patch success, please restart process");
            // The raw patch file is removed only after success.
            deleteRawPatchFile(new File(result.rawPatchFilePath));
            // When no restart is needed, the else branch logs that the new patch version is
            // already in use.
            if (checkIfNeedKill(result)) {
                // In the background the process can be killed right away without the user
                // noticing.
                if (!AppUtils.isAppForeground(getApplicationContext(), getPackageName())) {
                    TinkerLog.i(TAG, "it is in background, just restart process");
                    killSelfProcess();
                } else {
                    TinkerLog.i(TAG, "tinker wait screen to restart process");
                    // The waiter is not stored; its receiver registration alone keeps the callback
                    // alive until the screen turns off.
                    new ScreenOffWaiter(getApplicationContext(), new ScreenOffWaiter.ScreenOffCallback() {
                        @Override
                        public void onScreenOff() {
                            killSelfProcess();
                        }
                    });
                }
            } else {
                TinkerLog.i(TAG, "I have already install the newly patch version!");
            }
        } else {
            // 应该并没有应用补丁
            TinkerLog.i(TAG, "patch fail, please check reason");
        }
    }

    /**
     * 先杀掉应用的其他进程，再杀掉当前进程。
     */
    private void killSelfProcess() {
        // Other processes of the app are killed first so none keep running after this one ends.
        ShareTinkerInternals.killAllOtherProcess(getApplicationContext());

        TinkerLog.i(TAG, "app is background now, i can kill quietly");
        // Killing this process's own pid ends it, so no code after this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 监听锁屏，锁屏后注销监听并回调。
     */
    static class ScreenOffWaiter {
        interface ScreenOffCallback {
            void onScreenOff();
        }

        /**
         * Registration happens in the constructor, so creating the object is enough to start
         * waiting.
         */
        ScreenOffWaiter(Context context, final ScreenOffCallback callback) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A null intent becomes an empty action, which fails the screen-off check
                    // below.
                    String action = intent == null ? "" : intent.getAction();
                    TinkerLog.i(TAG, "ScreenReceiver action [%s] ", action);
                    if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        // Unregistering before the callback makes the callback fire at most once.
                        context.unregisterReceiver(this);
                        // With a null callback the receiver is only removed.
                        if (callback != null) {
                            callback.onScreenOff();
                        }
                    }
                }
            }, filter);
        }
    }
}
