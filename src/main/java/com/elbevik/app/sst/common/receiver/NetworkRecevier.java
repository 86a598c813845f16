package com.elbevik.app.sst.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.f.queue.UploadQueueHelper;
import com.elbevik.app.sst.common.widget.CommonToast;

/**
 * Registered by AppContextLike for connectivity changes: tells the user when the network is lost,
 * and once connected queues again the stored upload groups (those parked for want of an allowed
 * network go on).
 */
public class NetworkRecevier extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        if (!AppUtils.isNetworkConnected(context)) {
            CommonToast.showToast(context, context.getString(R.string.network_not_connected));
        } else {
            UploadQueueHelper.resumeAllGroups(context);
        }
    }
}
