/*
 * Static helpers for the main screen: a full-screen publish dialog with a spinning close icon,
 * routing of push payloads, and starting or stopping CoreDataService with an action and extras.
 * Push handling parses the custom content as JSON, sends a receipt to the service only when
 * actionType is 0, and posts the "Custom" field on RxBus with code 8193 whenever parsing succeeds.
 * startPolling, requestBasicData and requestUpdateUserConfig each build a Bundle and go through
 * startDataService, which prints and drops any exception from starting the service.
 */
package com.elbevik.app.sst.common.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constants.ActionType;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.service.CoreDataService;

/**
 * 功能描述:公共辅助类<br/>
 */
public class CommonHelper2 {


    /**
     * Turns the view from fromDegrees to toDegrees around its centre (0.5, 0.5) with acceleration;
     * fill-after keeps it at the end angle once the animation finishes.
     */
    public static void rotateView(final ImageView targetView, float fromDegrees, float toDegrees, int duration, Animation.AnimationListener animationListener) {
        Animation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RESTART,
                0.5f, Animation.RESTART, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setInterpolator(new AccelerateInterpolator());
        rotateAnimation.setAnimationListener(animationListener);
        targetView.startAnimation(rotateAnimation);
    }

    /**
     * 显示发布对话框
     */
    public static void showPublishDialog(FragmentActivity activity, boolean isCurrentManager, BaseFragmentDialog.OnClickListener mPublishOnClickListener) {
        // Inflated with no parent; setWidth and setHeight with MATCH_PARENT below make the dialog
        // cover the screen.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_publish, null);

        TextView mTvPublishNotice = (TextView) view.findViewById(R.id.tv_publish_notice);
        final ImageView mIvPublishClose = (ImageView) view.findViewById(R.id.iv_publish_close);

        // The notice entry appears only for a current manager.
        mTvPublishNotice.setVisibility(isCurrentManager ? View.VISIBLE : View.GONE);

        // The close icon spins from -90 to 90 degrees over 300 ms, started 10 ms later through the
        // view's message queue.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                rotateView(mIvPublishClose, -90, 90, 300, null);
            }
        }, 10L);

        // Clicks inside the dialog go to mPublishOnClickListener.
        CommonFragmentDialog.newInstance().setContentView(view)
                .setBackgroundResource(R.color.class_backgroud)
                .setOnClickListener(mPublishOnClickListener)
                .setGravity(Gravity.CENTER)
                .setWidth(LinearLayout.LayoutParams.MATCH_PARENT)
                .setHeight(LinearLayout.LayoutParams.MATCH_PARENT)
                .show(activity.getSupportFragmentManager());
    }

    /**
     * 信鸽推送消息处理
     */
    public static void handlePushMessage(Context context, String customContent, String pushId, int actionType) {
        JSONObject jsonObject = null;
        try {
            // Content that is not valid JSON leaves jsonObject null, so neither a receipt nor an
            // RxBus post happens.
            jsonObject = JSONObject.parseObject(customContent);
        } catch (Exception e) {
            // 内容不是合法JSON时忽略
        }
        if (jsonObject != null) {
            try {
                // Only actionType 0 sends a receipt to CoreDataService carrying the payload's
                // PushTime and pushId as msgId; other types go straight to the RxBus post.
                if (actionType == 0) {
                    Log.d("Jpush", "[JPushMessageReceiver] 推送回执.....");

                    Bundle bundle = new Bundle();
                    bundle.putString("pushTime", jsonObject.getString("PushTime"));
                    bundle.putString("msgId", pushId);// 标识
                    startDataService(context, ActionType.ACTION_PUSH, bundle);
                }
                String xgMessage = jsonObject.getString("Custom");
                Bundle bundle2 = new Bundle();
                bundle2.putString("xgMessage", xgMessage);
                bundle2.putInt("actionType", actionType);

                // Subscribers for code 8193 get the "Custom" string and the actionType; a payload
                // without "Custom" posts a null string.
                RxBus.getInstance().postWithCode(8193, bundle2);

            } catch (Exception e) {
                // A failure while sending the receipt also skips the RxBus post, since both sit in
                // one try block.
                e.printStackTrace();
            }

        }
    }

    /**
     * 开启轮询
     */
    public static void startPolling(Context context, ContentType... contentType) {
        StringBuilder stringBuilder = new StringBuilder();
        // Values are joined with "|", e.g. types whose values are 1 and 3 give "1|3"; null or
        // empty varargs give an empty string.
        if (contentType != null && contentType.length > 0) {
            int i = 0;
            for (ContentType tempContentType : contentType) {
                stringBuilder.append(tempContentType.getValue());
                // The index check leaves no separator after the last value.
                if (i != (contentType.length - 1)) {
                    stringBuilder.append("|");
                }
                i++;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("extra.id", 293);
        bundle.putString("extra.unread.remind.module", stringBuilder.toString());

        startDataService(context, ActionType.ACTION_POLLING, bundle);
    }

    /**
     * 基础数据请求
     */
    public static void requestBasicData(Context context) {
        Bundle bundle = new Bundle();
        // An empty Bundle is passed, so the action reaches the service with no extras.
        startDataService(context, ActionType.ACTION_BASICDATA, bundle);
    }

    /**
     * 更新用户配置请求
     */
    public static void requestUpdateUserConfig(Context context) {
        Bundle bundle = new Bundle();
        startDataService(context, ActionType.ACTION_UPDATE_USERCONFIG, bundle);
    }

    /**
     * 通知启动核心数据服务
     */
    public static void startDataService(Context context, ActionType actionType, Bundle bundle) {
        // Failures from building the intent or starting the service are printed and swallowed, so
        // callers cannot tell whether the action was delivered.
        try {
            Intent intent = new Intent(context, CoreDataService.class);
            intent.setAction(actionType.getAction());
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止核心数据服务
     */
    public static void stopDataService(Context context) {
        try {
            Intent intent = new Intent(context, CoreDataService.class);
            // Stops the service by component, whatever action it was last started with.
            context.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
