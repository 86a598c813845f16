/*
 * Bridges a web page's growth-archive calls into native screens. The JavaScript-callable methods
 * parse their arguments, pack them into Messages and pass them to a GrowthHandler, which runs the
 * matching action on the thread whose Looper it was created with. The message code picks the
 * action: MSG_OPEN_DETAIL opens the detail screen, MSG_ADD_GROWTH opens the add screen,
 * MSG_EDIT_GROWTH shows the delete confirmation, and MSG_REMOVE_GROWTH opens the edit screen.
 * Confirming a delete only broadcasts the growth id; this class deletes nothing itself. The
 * handler holds the activity and this object weakly, so queued messages are dropped once the
 * activity is gone or finishing.
 */
package com.elbevik.app.sst.module.frame.manager;

import com.elbevik.app.library.support.util.StringUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.support.widget.ToastUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppJs;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.popup.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.timeline.view.activity.YouErEditGrowthAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowthAddAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowthDetailAct;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ArchivesFragmentJs extends BaseAppJs {
    final String tag = getClass().getSimpleName();

    /**
     * Message codes read only by GrowthHandler, where they need only be distinct. MSG_EDIT_GROWTH
     * leads to the delete dialog and MSG_REMOVE_GROWTH leads to the edit screen.
     */
    static final int MSG_OPEN_DETAIL = 5;
    static final int MSG_ADD_GROWTH = 7;
    static final int MSG_EDIT_GROWTH = 8;
    static final int MSG_REMOVE_GROWTH = 16;
    /**
     * Used for toasts and for building dialogs; the handler keeps its own weak reference to the
     * activity instead of this one.
     */
    private Activity activity;
    private Handler handler;

    public ArchivesFragmentJs(Activity activity) {
        this.activity = activity;
        // The no-argument Handler binds to the Looper of the thread running this constructor.
        // Every action it dispatches therefore runs there, not on the WebView thread that calls
        // the JavaScript methods.
        handler = new GrowthHandler(activity, this);
    }

    /**
     * Called by GrowthHandler for MSG_OPEN_DETAIL with a Bundle built by AppGoGrowthDeatils or by
     * the menu's view item. isright is true only when UserId equals LoginUserId: UserId "a1" with
     * LoginUserId "a1" gives true, while "a1" with "b2" gives false. UserId must be non-null here.
     */
    public void openGrowthDetail(Message msg, Activity activity) {
        Bundle d = msg.getData();
        String userId = d.getString("UserId");
        String loginUserId = d.getString("LoginUserId");
        String url = d.getString("Url");
        Intent intent = new Intent(activity, YouErGrowthDetailAct.class);
        intent.putExtra("weburl", url);
        intent.putExtra("isright", userId.equals(loginUserId));
        activity.startActivity(intent);
    }

    /**
     * 添加记录
     */
    @JavascriptInterface
    public void AppGoAddGrowth() {
        // obtainMessage takes a pooled Message already targeted at this handler. No payload is
        // needed because the handler builds the add URL itself.
        Message msg = handler.obtainMessage();
        msg.what = MSG_ADD_GROWTH;
        handler.sendMessage(msg);
    }

    /**
     * 开启记录详情
     */
    @JavascriptInterface
    public void AppGoGrowthDeatils(String json) {
        // Parse exceptions are swallowed, so malformed JSON and a null parse result both end in
        // the same toast below.
        JSONObject jo = null;
        try {
            jo = JSONObject.parseObject(json);
        } catch (Exception e) {
        }
        if (jo == null) {
            ToastUtils.show(activity, "参数错误", false);
        } else {
            String userId = jo.getString("UserId");
            String loginUserId = jo.getString("LoginUserId");
            String url = jo.getString("Url");

            // Only three string fields are copied into a Bundle, so the handler thread receives
            // plain strings rather than the JSONObject. A missing key is stored as null.
            Message msg = handler.obtainMessage();
            msg.what = MSG_OPEN_DETAIL;
            Bundle d = new Bundle();
            d.putString("UserId", userId);
            d.putString("LoginUserId", loginUserId);
            d.putString("Url", url);
            msg.setData(d);
            handler.sendMessage(msg);
        }
    }

    /**
     * 删除记录
     */
    @JavascriptInterface
    public void RemoveGrowth(String growthId) {
        // Sends MSG_EDIT_GROWTH, which GrowthHandler turns into the delete confirmation for this
        // id. A null or empty id is ignored there.
        Message msg = handler.obtainMessage();
        msg.what = MSG_EDIT_GROWTH;
        msg.obj = growthId;
        handler.sendMessage(msg);
    }

    /**
     * 记录操作菜单
     *
     * @param json 参数数据
     */
    private void showGrowthMenu(String json) {
        JSONObject jo = null;
        try {
            jo = JSONObject.parseObject(json);
        } catch (Exception e) {
        }

        if (jo == null) {
            ToastUtils.show(activity, "参数错误", false);
        } else {
            final String userId = jo.getString("UserId");
            final String loginUserId = jo.getString("LoginUserId");
            final String url = jo.getString("Url");
            final String editUrl = jo.getString("EditUrl");
            boolean canDelete = jo.getBoolean("CanDelete");
            final String growthId = jo.getString("GrowthId");

            // The menu always has the view and edit items and adds delete only when CanDelete is
            // true. The click listener switches on the item text, so these labels must stay
            // identical to the case labels below.
            List<DialogItemInfo> sexDatas = new ArrayList<>();
            sexDatas.add(new DialogItemInfo(R.color.common_color_333333, "查看", 0, 0));
            sexDatas.add(new DialogItemInfo(R.color.common_color_333333, "编辑", 0, 0));
            if (canDelete) {
                sexDatas.add(new DialogItemInfo(R.color.common_color_333333, "删除", 0, 0));
            }

            // The builder chain sets a footer layout with a cancel button, list-style items, an
            // item listener and a footer listener, then shows the dialog. Showing casts the
            // activity to FragmentActivity, so the constructor must receive one.
            CommonFragmentDialog.newInstance().setFooterView(R.layout.dialog_bottom_cancle).setIsListHolder(true).setData(sexDatas)
                    .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {

                        @Override
                        public void onItemClick(int position, Object item, BaseFragmentDialog dialog) {
                            // The guarded cast means an item of another type leaves text null, and
                            // the click is then ignored without dismissing the dialog.
                            String text = null;
                            try {
                                text = ((DialogItemInfo) item).getText();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (text != null) {
                                Message msg = handler.obtainMessage();
                                // Each label maps to a message code: view builds the same Bundle
                                // as AppGoGrowthDeatils, edit sends MSG_REMOVE_GROWTH with
                                // EditUrl, and delete sends MSG_EDIT_GROWTH with GrowthId, just as
                                // RemoveGrowth does.
                                switch (text) {
                                    case "查看": {
                                        msg.what = MSG_OPEN_DETAIL;
                                        Bundle d = new Bundle();
                                        d.putString("UserId", userId);
                                        d.putString("LoginUserId", loginUserId);
                                        d.putString("Url", url);
                                        msg.setData(d);
                                        handler.sendMessage(msg);
                                        break;
                                    }
                                    case "编辑": {
                                        msg.what = MSG_REMOVE_GROWTH;
                                        msg.obj = editUrl;
                                        handler.sendMessage(msg);
                                        break;
                                    }
                                    case "删除": {
                                        msg.what = MSG_EDIT_GROWTH;
                                        msg.obj = growthId;
                                        handler.sendMessage(msg);
                                        break;
                                    }
                                }
                                // The dialog closes for any non-null text, but the obtained
                                // Message is sent only for the three known labels.
                                dialog.dismiss();
                            }
                        }
                    })
                    .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog dialog, View v) {
                            // Only the footer's cancel button is handled; any other view click
                            // leaves the dialog open.
                            switch (v.getId()) {
                                case R.id.btn_action_cancel: {
                                    dialog.dismiss();
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    })
                    .show(((FragmentActivity) activity).getSupportFragmentManager());

        }
    }

    /**
     * Runs on the handler's thread through MSG_EDIT_GROWTH. The dialog only asks: on confirm it
     * broadcasts the id under ACTION_HTML5 with module RECV_MUDULE_DEL_GROWTH, and on cancel
     * nothing is sent.
     */
    public void confirmDelete(final String growthId) {
        // The header, content and footer views are built separately and placed in a centred
        // dialog. The footer supplies the cancel_btn and confirm_btn ids that are matched below.
        final View headerView = new DialogView(activity).getHeaderView(true, null, false, R.drawable.img_layer1);
        final View contentView = new DialogView(activity).getContentView("确定删除成长档案吗?", true);
        final View footerView = new DialogView(activity).getFooterView(true, true, false, activity.getString(R.string.cancel), activity.getString(R.string.sure), "");
        CommonFragmentDialog.newInstance().setContentView(contentView).setHeadView(headerView)
                .setFooterView(footerView).setBackgroundResource(R.drawable.bg_elastic).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog dialog, View v) {
                switch (v.getId()) {
                    case R.id.cancel_btn: {
                        dialog.dismiss();
                        break;
                    }
                    case R.id.confirm_btn: {
                        Bundle args = new Bundle();
                        // The id is stored as a Serializable under the key growthId, so a receiver
                        // must read it with that same key.
                        args.putSerializable("growthId", growthId);
                        AppUtil.sendBroadcast(activity, ReceiverActionEnum.ACTION_HTML5, ReceiverModuleEnum.RECV_MUDULE_DEL_GROWTH, args);
                        dialog.dismiss();
                        break;
                    }
                    default:
                        break;
                }
            }
        }).setGravity(Gravity.CENTER).setWidth(-2).show(((FragmentActivity) activity).getSupportFragmentManager());
    }


    /**
     * Declared static so it holds no implicit reference to the outer object. Both references are
     * weak, so pending messages keep neither the activity nor the bridge alive.
     */
    private static class GrowthHandler extends Handler {
        private WeakReference<Activity> activityRef;
        private WeakReference<ArchivesFragmentJs> jsRef;

        public GrowthHandler(Activity activity, ArchivesFragmentJs js) {
            activityRef = new WeakReference<>(activity);
            jsRef = new WeakReference<>(js);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            // Every message is dropped once the activity is collected or finishing, so no screen
            // or dialog starts on a dead activity.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            if (msg.what == MSG_OPEN_DETAIL) {
                ArchivesFragmentJs js = jsRef.get();
                if (js != null) {
                    js.openGrowthDetail(msg, activity);
                }
            } else if (msg.what == MSG_ADD_GROWTH) {
                // The add page URL carries the current user id from AccountCache, read when the
                // message is handled rather than when the page made the call.
                String url = "http://www.school-app.example/preschool/apph5/addgrowth?loginUserId=" + AccountCache.getUserId(activity);
                Intent intent = new Intent(activity, YouErGrowthAddAct.class);
                intent.putExtra("weburl", url);
                activity.startActivity(intent);
            } else if (msg.what == MSG_EDIT_GROWTH) {
                // This branch needs the bridge because confirmDelete is an instance method; if the
                // bridge has been collected, the message is dropped.
                ArchivesFragmentJs js = jsRef.get();
                if (js != null) {
                    String growthId = (String) msg.obj;
                    if (!StringUtils.isEmpty(growthId)) {
                        js.confirmDelete(growthId);
                    }
                }
            } else if (msg.what == MSG_REMOVE_GROWTH) {
                // A null or empty EditUrl skips the edit screen silently.
                String editUrl = (String) msg.obj;
                if (!StringUtils.isEmpty(editUrl)) {
                    YouErEditGrowthAct.start(activity, editUrl);
                }
            }
        }
    }
}
