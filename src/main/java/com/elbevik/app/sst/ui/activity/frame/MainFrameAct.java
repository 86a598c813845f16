/*
 * Runs the app's main screen: a bottom RadioGroup of four tabs that swaps fragments in one
 * container, count badges on the tabs, and routing of tapped push notifications to feature
 * screens. initView binds the views and sends users without a valid login to LoginAct. initEvent
 * wires the tab listener and selects the news tab. processLogic starts the update check, registers
 * the local receiver and, for some kindergarten accounts, asks for the unfinished task count.
 * Every tab change goes through dispatchFragment, which hides each created fragment, then adds or
 * shows the chosen one and resumes it, while PushReceiver feeds dispatchPushMessageClick and the
 * interaction badge.
 */
package com.elbevik.app.sst.ui.activity.frame;

import com.elbevik.app.sst.common.constant.SharedPrefKey;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.fragment.BaseFragment;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.android.common.b.a_2;
import com.elbevik.android.common.b.b;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.android.common.widget.RemindView;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.manager.api.CommonApi;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.model.push.PushMessage;
import com.elbevik.app.sst.model.push.PushMessageMission;
import com.elbevik.app.sst.model.push.PushMessageNotice;
import com.elbevik.app.sst.ui.activity.AppStartAct;
import com.elbevik.app.sst.ui.activity.account.LoginAct;
import com.elbevik.app.sst.ui.activity.activities.ActivitiesHomeAct;
import com.elbevik.app.sst.leave.view.activity.AttendanceHomeAct;
import com.elbevik.app.sst.ui.activity.baby.BabyOnlineHomeAct;
import com.elbevik.app.sst.ui.activity.classroom.ClassroomAct;
import com.elbevik.app.sst.ui.activity.common.GrowPathDetailsAct;
import com.elbevik.app.sst.ui.activity.cyzz.CyzzHomeAct;
import com.elbevik.app.sst.ui.activity.cyzz.CyzzParentsAct;
import com.elbevik.app.sst.ui.activity.frame.fragment.ChildTaskFragment;
import com.elbevik.app.sst.ui.activity.frame.fragment.InteractionFragment;
import com.elbevik.app.sst.ui.activity.frame.fragment.MissionOnlineFragment;
import com.elbevik.app.sst.ui.activity.frame.fragment.MyTrendsFragment;
import com.elbevik.app.sst.ui.activity.frame.fragment.XiaoXueTrendsFragment;
import com.elbevik.app.sst.ui.activity.frame.fragment.YouErTrendsFragment;
import com.elbevik.app.sst.trends.view.activity.OriginalityAct;
import com.elbevik.app.sst.ui.activity.mission.MissionDisplayAct;
import com.elbevik.app.sst.ui.activity.mission.PublishedMissionDetailAct;
import com.elbevik.app.sst.ui.activity.news.NewsHomeAct;
import com.elbevik.app.sst.notice.view.activity.NoticeDetailAct;
import com.elbevik.app.sst.ui.activity.notice.NoticeListAct;
import com.elbevik.app.sst.ui.activity.plan.WeekPlanHomeAct;
import com.elbevik.app.sst.ui.activity.plan.WeekPlanParentsHomeAct;
import com.elbevik.app.sst.ui.activity.recipe.RecipeHomeAct;
import com.elbevik.app.sst.ui.activity.recipe.RecipeParentsHomeAct;
import com.elbevik.app.sst.ui.activity.vacate.VacateHomeAct;
import com.elbevik.app.sst.ui.activity.vacate.VacateParentsHomeAct;
import com.elbevik.app.sst.ui.activity.visitors.VisitorsRecordAct;
import com.tencent.android.tpush.XGPushManager;

/**
 * Tab fragments are created lazily and kept for the life of the activity; switching tabs only
 * hides and shows them, so each keeps its own state between visits.
 */
public class MainFrameAct extends BaseAppFragmentActivity {

    /**
     * Badge on the interaction tab, the only one that shows a count: it starts from preferences in
     * initView and is updated later by NAV notify broadcasts. It is package-private, so code in
     * the same package can reach it.
     */
    RemindView bvInteraction;
    private RadioGroup rgTab;
    /**
     * initView hides these three badges; only bvMission is made visible again, by
     * onLoadTaskMessage.
     */
    private RemindView bvTrends, bvMission, bvMyTrends;
    private RadioButton rbTrends, rbMyTrends, rbInteraction, rbMissionOnline;
    private FragmentManager fragmentManager;
    /**
     * Fragment of the tab chosen last; processResume, called from dispatchFragment and onResume,
     * acts on it.
     */
    private BaseFragment currentFragment;
    /**
     * Each fragment field stays null until its tab is first chosen; dispatchFragment and
     * hideFragments treat null as never added to the container.
     */
    private XiaoXueTrendsFragment trendsFragment;// 校迅动态
    private YouErTrendsFragment yerTrendsFragment;// 幼儿动态
    private MyTrendsFragment myTrendsFragment;// 我的动态
    private InteractionFragment interactionFragment;// 互动
    private MissionOnlineFragment missionAndWorkFragment;// 在线学习
    private ChildTaskFragment childTaskFragment;// 园所作业

    /**
     * Assigned in processLogic; onResume calls its a() and onPause its b(), so it must be set
     * before the first onResume.
     */
    private a_2 appUpdate;

    /**
     * Non-null once registered; registReceiver checks it so repeated processLogic runs from
     * onNewIntent register no second receiver, and onDestroy unregisters this same instance.
     */
    private PushReceiver pushReceiver;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_frame_main);
    }

    @Override
    protected void initView() {
        // initView also runs again from onNewIntent; repeating it just rebinds the fields to the
        // same views and resets the badges.
        fragmentManager = getSupportFragmentManager();
        rgTab = (RadioGroup) findViewById(R.id.rg_tab);
        rbTrends = (RadioButton) findViewById(R.id.rb_tab_news);
        rbMyTrends = (RadioButton) findViewById(R.id.rb_tab_mytrends);
        rbInteraction = (RadioButton) findViewById(R.id.rb_tab_interaction);
        rbMissionOnline = (RadioButton) findViewById(R.id.rb_tab_mission);
        bvTrends = (RemindView) findViewById(R.id.bv_tab_news);
        bvMission = (RemindView) findViewById(R.id.bv_tab_mission);
        bvInteraction = (RemindView) findViewById(R.id.bv_tab_interaction);
        bvMyTrends = (RemindView) findViewById(R.id.bv_tab_mytrends);

        bvTrends.hide();
        bvMission.hide();
        bvMyTrends.hide();

        // The interaction badge starts from the saved count: for example 3 sets the text "3" and
        // shows it, while 0 or less clears the text and hides it.
        int interactionRedCnt = AccountLogic.getInteractionRedCnt(mPreferences);
        if (interactionRedCnt > 0) {
            bvInteraction.setText(interactionRedCnt + "");
            bvInteraction.show();
        } else {
            bvInteraction.setText("");
            bvInteraction.hide();
        }

        // Without a valid login the login screen opens and this activity finishes.
        if (!AccountCache.hasValidLogin(mAppContext)) {
            startActivity(new Intent(MainFrameAct.this, LoginAct.class));
            finish();
        }
    }

    @Override
    protected void initEvent() {

        // Every check change in the group reaches dispatchFragment. checkedTab and the push
        // routing switch tabs by checking a button, so they pass through here too.
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                dispatchFragment(checkedId);
            }
        });

        // On first run this fires the listener above and shows the news tab. If the button is
        // already checked, as when onNewIntent reruns initEvent, setChecked(true) reports no
        // change and no dispatch happens.
        rbTrends.setChecked(true);
    }

    @Override
    protected void processLogic() {
        // appUpdate is built from the application context and passed to checkUpdate with false as
        // the second argument; the same object is later driven from onResume and onPause.
        appUpdate = b.a(mAppContext);
        CommonApi.getInstance(((AppContext) mAppContext))
                .checkUpdate(appUpdate, false);
        // Returns early if a receiver is already registered.
        registReceiver();
        com.elbevik.android.app.core.b.a().a(AppStartAct.class);

        // 获取园所作业消息条数
        if (AccountCache.isKindergarten(mAppContext)
                && (AccountCache.getIdentity(mAppContext) == 3 || AccountCache.getIdentity(mAppContext) == 4)) {
            // Only kindergarten accounts with identity 3 or 4 request the task count; for other
            // accounts bvMission stays hidden as initView left it.
            syncChildTaskMessage();
        }
    }

    /**
     * 同步园所作业消息
     */
    private void syncChildTaskMessage() {
        // The request sends the account's class code and user id. The start and error callbacks do
        // nothing and isShowErrorMsg returns false, so a failed request shows no message and
        // leaves the badge as it was; only a successful reply reaches onLoadTaskMessage.
        JSONObject mParams = new JSONObject();
        mParams.put("classcode", AccountCache.getClassCode(mAppContext));
        mParams.put("userid", AccountCache.getUserId(mAppContext));
        request("GetQinZiKeTangTaskInfo", mParams, new OnSyncListener() {
            @Override
            public void onSyncStart(int eventCode) {
            }

            @Override
            public void onSyncSuccess(int eventCode, String msg) {
                onLoadTaskMessage(msg);
            }

            @Override
            public void onSyncError(int eventCode) {
            }

            @Override
            public boolean isShowErrorMsg() {
                return false;
            }
        });
    }

    final void onLoadTaskMessage(String message) {
        // The reply is parsed as JSON and g is called with the key UnFinishCount. A result above
        // zero shows the mission badge; zero or less sets it to GONE.
        int count = JSONObject.parseObject(message).g("UnFinishCount");
        if (count > 0) {
            bvMission.setVisibility(View.VISIBLE);
        } else {
            bvMission.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void setDefaultSkin() {
        // The base skin runs first, then tab labels and icons come from app resources. The trends
        // label depends on the a_2.d check. The mission and my-trends labels depend on whether
        // this is the teacher or the parent client; if neither matches, they keep their current
        // text.
        super.setDefaultSkin();
        if (com.elbevik.app.sst.a_2.d(mAppContext)) {
            rbTrends.setText("校园动态");
        } else {
            rbTrends.setText("师生动态");
        }
        if (com.elbevik.app.sst.AppConfig.isAppClientTeacher(mAppContext)) {
            rbMissionOnline.setText("云教学");
            rbMyTrends.setText("我的空间");
        } else if (com.elbevik.app.sst.AppConfig.isAppClientParent(mAppContext)) {
            rbMissionOnline.setText("在线学习");
            rbMyTrends.setText("成长档案");
        }
        // Each icon goes in the top slot of its button with intrinsic bounds, so it sits above the
        // label.
        Drawable tabTrends = getResources().getDrawable(R.drawable.rb_tab_trends_bg);
        Drawable tabMissionOnline = getResources().getDrawable(
                R.drawable.rb_tab_mission_bg);
        Drawable tabInteraction = getResources().getDrawable(
                R.drawable.rb_tab_interaction_bg);
        Drawable tabMyTrends = getResources().getDrawable(
                R.drawable.rb_tab_mytrends_bg);
        rbTrends.setCompoundDrawablesWithIntrinsicBounds(null, tabTrends, null,
                null);
        rbMissionOnline.setCompoundDrawablesWithIntrinsicBounds(null,
                tabMissionOnline, null, null);
        rbInteraction.setCompoundDrawablesWithIntrinsicBounds(null,
                tabInteraction, null, null);
        rbMyTrends.setCompoundDrawablesWithIntrinsicBounds(null, tabMyTrends,
                null, null);
        // All four buttons share one ColorStateList instance, so their text colors follow the
        // checked state in the same way.
        ColorStateList list = getResources().getColorStateList(
                R.drawable.rb_tab_text_bg);
        rbTrends.setTextColor(list);
        rbMissionOnline.setTextColor(list);
        rbInteraction.setTextColor(list);
        rbMyTrends.setTextColor(list);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources skin) {
        super.setRoleSkin(skinType, skin);
        // Only the child skin changes the tabs; any other skin type keeps what the base class and
        // setDefaultSkin set.
        switch (skinType) {
            case SKIEN_TYPE_CHILD:
                try {
                    // In the child skin, trends and mission get fixed labels, while the my-trends
                    // label still depends on whether this is the teacher or the parent client.
                    rbTrends.setText("园所动态");
                    rbMissionOnline
                            .setText("亲子课堂");

                    if (com.elbevik.app.sst.AppConfig.isAppClientTeacher(mAppContext)) {
                        rbMyTrends.setText("我的空间");
                    } else if (com.elbevik.app.sst.AppConfig.isAppClientParent(mAppContext)) {
                        rbMyTrends.setText("成长档案");
                    }

                    // Icons come from the skin by resource name: two through getDrawable and two
                    // through b. Text colors come from the skin's rb_tab_text_bg list. Any
                    // exception is caught and printed, so a failed lookup keeps the labels and any
                    // icons set before it, and later steps do not run.
                    Drawable tabTrends = skin.getDrawable("rb_tab_trends_bg");
                    Drawable tabMissionOnline = skin
                            .b("rb_tab_mission_bg");
                    Drawable tabInteraction = skin
                            .b("rb_tab_interaction_bg");
                    Drawable tabMyTrends = skin.getDrawable("rb_tab_mytrends_bg");

                    rbTrends.setCompoundDrawablesWithIntrinsicBounds(null,
                            tabTrends, null, null);
                    rbMissionOnline.setCompoundDrawablesWithIntrinsicBounds(
                            null, tabMissionOnline, null, null);
                    rbInteraction.setCompoundDrawablesWithIntrinsicBounds(null,
                            tabInteraction, null, null);
                    rbMyTrends.setCompoundDrawablesWithIntrinsicBounds(null,
                            tabMyTrends, null, null);

                    ColorStateList list = skin.getColorStateList("rb_tab_text_bg");
                    rbTrends.setTextColor(list);
                    rbMissionOnline.setTextColor(list);
                    rbInteraction.setTextColor(list);
                    rbMyTrends.setTextColor(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * One transaction first hides every fragment created so far, then adds or shows the chosen
     * one, so after commit one tab fragment is visible. A fragment chosen for the first time is
     * added to fl_tab_fragment; an existing one may be refreshed first and is then shown.
     */
    final void dispatchFragment(int checkedId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (checkedId) {
            case R.id.rb_tab_news:
                // The news and mission tabs pick a kindergarten or a school fragment through
                // AccountCache.isKindergarten. Both variants can exist at once, and hideFragments
                // hides both.
                if (AccountCache.isKindergarten(mAppContext)) {
                    if (yerTrendsFragment == null) {
                        yerTrendsFragment = new YouErTrendsFragment();
                        transaction.add(R.id.fl_tab_fragment, yerTrendsFragment);
                    } else {
                        // Only an existing trends fragment gets syncOptions(12, null) before it is
                        // shown; a newly added one gets no such call.
                        yerTrendsFragment.syncOptions(12, null);
                        transaction.show(yerTrendsFragment);
                    }
                    currentFragment = yerTrendsFragment;
                } else {
                    if (trendsFragment == null) {
                        trendsFragment = new XiaoXueTrendsFragment();
                        transaction.add(R.id.fl_tab_fragment, trendsFragment);
                    } else {
                        trendsFragment.syncOptions(12, null);
                        transaction.show(trendsFragment);
                    }
                    currentFragment = trendsFragment;
                }
                break;
            case R.id.rb_tab_mission:
                if (AccountCache.isKindergarten(mAppContext)) {
                    if (childTaskFragment == null) {
                        childTaskFragment = new ChildTaskFragment();
                        transaction.add(R.id.fl_tab_fragment, childTaskFragment);
                    } else {
                        // The mission fragments are shown again without any refresh call.
                        transaction.show(childTaskFragment);
                    }
                    currentFragment = childTaskFragment;
                } else {
                    if (missionAndWorkFragment == null) {
                        missionAndWorkFragment = new MissionOnlineFragment();
                        transaction.add(R.id.fl_tab_fragment, missionAndWorkFragment);
                    } else {
                        transaction.show(missionAndWorkFragment);
                    }
                    currentFragment = missionAndWorkFragment;
                }
                break;
            case R.id.rb_tab_interaction:
                if (interactionFragment == null) {
                    interactionFragment = new InteractionFragment();
                    transaction.add(R.id.fl_tab_fragment, interactionFragment);
                } else {
                    // An existing interaction fragment refreshes its user permissions each time it
                    // is shown again.
                    interactionFragment
                            .syncUserPermissions();
                    transaction.show(interactionFragment);
                }
                currentFragment = interactionFragment;
                break;
            case R.id.rb_tab_mytrends:
                if (myTrendsFragment == null) {
                    myTrendsFragment = new MyTrendsFragment();
                    transaction.add(R.id.fl_tab_fragment, myTrendsFragment);
                } else {
                    // An existing my-trends fragment always gets syncOptions(8, null, false), and
                    // also syncOptions(10, null, false) when identity is 2 or lower or equals 5.
                    // For example, identity 3 gets only the first call and identity 1 gets both.
                    myTrendsFragment.syncOptions(8, null, false);
                    if (AccountCache.getIdentity(mAppContext) <= 2 || AccountCache.getIdentity(mAppContext) == 5) {
                        myTrendsFragment.syncOptions(10, null, false);
                    }
                    transaction.show(myTrendsFragment);
                }
                currentFragment = myTrendsFragment;
                break;
        }

        // An id that matches no case still commits the hide-only transaction, so no tab fragment
        // is visible and currentFragment keeps its old value.
        transaction.commit();

        // The support library's commit is asynchronous, so a fragment added in this call may not
        // be attached yet when processResume runs.
        processResume();
    }

    private void processResume() {

        // A fragment whose preferences are still null is skipped instead of resumed.
        if (currentFragment != null && currentFragment.getmPreferences() != null) {
            currentFragment.processResume();
        }

    }

    /**
     * Hides each fragment created so far; null fields were never added and are skipped.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (trendsFragment != null) {
            transaction.hide(trendsFragment);
        }
        if (yerTrendsFragment != null) {
            transaction.hide(yerTrendsFragment);
        }
        if (myTrendsFragment != null) {
            transaction.hide(myTrendsFragment);
        }
        if (interactionFragment != null) {
            transaction.hide(interactionFragment);
        }
        if (missionAndWorkFragment != null) {
            transaction.hide(missionAndWorkFragment);
        }
        if (childTaskFragment != null) {
            transaction.hide(childTaskFragment);
        }
    }

    /**
     * Only ACTION_PUSH and ACTION_NOTIFY are registered, through LocalBroadcastManager, so only
     * broadcasts sent within the app arrive.
     */
    private void registReceiver() {
        if (pushReceiver != null) {
            return;
        }
        pushReceiver = new PushReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ReceiverActionEnum.ACTION_PUSH.getAction());
        filter.addAction(ReceiverActionEnum.ACTION_NOTIFY.getAction());
        LocalBroadcastManager.getInstance(mAppContext).registerReceiver(
                pushReceiver, filter);
    }

    /**
     * BaseBroadcastReceiver hands over the action, module id and extras. This receiver handles
     * tapped pushes for the NAV and interaction modules and badge counts for NAV.
     */
    private class PushReceiver extends BaseBroadcastReceiver {

        @Override
        public void onReceive(String action, String moduleId, Bundle data) {
            if (action.equals(ReceiverActionEnum.ACTION_PUSH.getAction())) {
                if (moduleId.equals(ReceiverModuleEnum.RECV_MUDULE_NAV.getModule())
                        || moduleId.equals(ReceiverModuleEnum.RECV_MUDULE_INTERACTION.getModule())) {
                    // actionType defaults to -1, so a missing extra never equals 0. Only
                    // actionType 0 routes the xgMessage payload, and any exception from routing is
                    // swallowed so one bad payload does not stop the receiver.
                    int actionType = data.getInt(
                            "actionType", -1);
                    String message = data
                            .getString("xgMessage");
                    if (actionType == 0) {
                        try {
                            dispatchPushMessageClick(message);
                        } catch (Exception e) {
                        }
                    }
                }
            } else if (action.equals(ReceiverActionEnum.ACTION_NOTIFY.getAction())) {
                if (moduleId.equals(ReceiverModuleEnum.RECV_MUDULE_NAV.getModule())) {
                    // tabRedCnt defaults to 0 when it is missing. For example, 7 sets the
                    // interaction badge text to "7" and shows it, while 0 or less clears and hides
                    // it, as in initView.
                    int tabRedCnt = data
                            .getInt("tabRedCnt", 0);
                    if (tabRedCnt > 0) {
                        bvInteraction.setText(tabRedCnt + "");
                        bvInteraction.show();
                    } else {
                        bvInteraction.setText("");
                        bvInteraction.hide();
                    }
                }
            }
        }
    }

    /**
     * Public way to switch tabs by id. The core call on this activity runs first with exceptions
     * ignored; then the matching button is checked, which goes through the group listener to
     * dispatchFragment. An unknown id changes nothing, and an already checked button fires no
     * change.
     */
    public void checkedTab(int tabId) {

        try {
            com.elbevik.android.app.core.b.a().c(MainFrameAct.this);
        } catch (Exception e) {
        }

        switch (tabId) {
            case R.id.rb_tab_news:
                rbTrends.setChecked(true);
                break;
            case R.id.rb_tab_mission:
                rbMissionOnline.setChecked(true);
                break;
            case R.id.rb_tab_interaction:
                rbInteraction.setChecked(true);
                break;
            case R.id.rb_tab_mytrends:
                rbMyTrends.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "----onNewIntent----");
        super.onNewIntent(intent);

        setIntent(intent);
        if (!AccountCache.hasValidLogin(mAppContext)) {
            startActivity(new Intent(mAppContext, LoginAct.class));
            finish();
        } else {
            initView();
            initEvent();
            processLogic();
        }
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "----onResume----");
        super.onResume();

        // Relies on appUpdate having been set in processLogic; processResume then refreshes the
        // current tab's fragment.
        appUpdate.a();
        processResume();
        XGPushManager.onActivityStarted(this);//统计应用启动数据的接口
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the appUpdate.a() call in onResume.
        appUpdate.b();
    }

    @Override
    protected void onDestroy() {
        // The receiver set in processLogic is unregistered before super.onDestroy runs.
        hideLoading();
        LocalBroadcastManager.getInstance(mAppContext).unregisterReceiver(
                pushReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches the default handling: it opens a confirm dialog and returns true, so
        // the key itself does not finish the activity. Confirming passes mAppContext to the core
        // call, and cancel does nothing. Other keys return the base class result.
        boolean isActionEvent = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                DialogUtil.doubleButtonDialog(MainFrameAct.this, "提示",
                        getString(R.string.sure_quit_app), new com.elbevik.android.common.listener.OnDialogListener() {
                            @Override
                            public void onSure() {
                                com.elbevik.android.app.core.b.a().a(mAppContext);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                break;
            default:
                isActionEvent = super.onKeyDown(keyCode, event);
                break;
        }

        return isActionEvent;
    }

    final void dispatchPushMessageClick(String message) {

        // The payload is first parsed as PushMessage. If parsing throws, the error and the raw
        // message are logged, pushMessage stays null and nothing opens.
        PushMessage pushMessage = null;
        try {
            pushMessage = e.a(message,
                    PushMessage.class);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "推送参数错误:" + message);
        }

        if (pushMessage != null) {

            // Routing goes by module number. Modules 10000, 10001, 10002, 6, 23 and 28 open
            // GrowPathDetailsAct with growId when targetId is not empty. Numbers with no branch
            // open nothing.
            int moduleId = pushMessage.getModule();
            // 成长档案
            if (moduleId == 10000) {
                if (!StringUtils.isEmpty(pushMessage.getTargetId())) {
                    Intent intent = new Intent(mAppContext,
                            GrowPathDetailsAct.class);
                    intent.putExtra("growId", pushMessage.getTargetId());
                    startActivity(intent);
                } else {
                    if (rbMyTrends != null) {
                        // The refresh flag is saved with commit, which writes synchronously,
                        // before the tab switch, so it is already in preferences when the
                        // my-trends fragment is shown. The core call on this activity runs before
                        // the button is checked.
                        mPreferences.edit()
                                .putBoolean(
                                        SharedPrefKey.TRENDS_GROW_PATH_NEED_REFRESH,
                                        true).commit();
                        com.elbevik.android.app.core.b.a().c(MainFrameAct.this);
                        rbMyTrends.setChecked(true);
                    }
                }
            }
            // 校迅
            else if (moduleId == 10001) {
                if (!StringUtils.isEmpty(pushMessage.getTargetId())) {
                    Intent intent = new Intent(mAppContext,
                            GrowPathDetailsAct.class);
                    intent.putExtra("growId", pushMessage.getTargetId());
                    startActivity(intent);
                } else {
                    // Works like the 10000 branch but selects the trends tab; module 10002 below
                    // does the same.
                    if (rbTrends != null) {
                        mPreferences.edit()
                                .putBoolean(SharedPrefKey.TRENDS_GROW_PATH_NEED_REFRESH,
                                        true).commit();
                        com.elbevik.android.app.core.b.a().c(MainFrameAct.this);
                        rbTrends.setChecked(true);
                    }
                }
            }
            // 园迅
            else if (moduleId == 10002) {
                if (!StringUtils.isEmpty(pushMessage.getTargetId())) {
                    Intent intent = new Intent(mAppContext,
                            GrowPathDetailsAct.class);
                    intent.putExtra("growId", pushMessage.getTargetId());
                    startActivity(intent);
                } else {
                    if (rbTrends != null) {
                        mPreferences.edit()
                                .putBoolean(SharedPrefKey.TRENDS_GROW_PATH_NEED_REFRESH,
                                        true).commit();
                        com.elbevik.android.app.core.b.a().c(MainFrameAct.this);
                        rbTrends.setChecked(true);
                    }
                }
            }
            // 通知
            else if (moduleId == 1) {
                // The same payload is parsed again as PushMessageNotice for its group id. If
                // targetId or groupID is missing, NoticeListAct opens; with both, NoticeDetailAct
                // gets groupId and noticeId. A failed parse opens nothing.
                PushMessageNotice pushNoticeBean = null;
                try {
                    pushNoticeBean = e.a(message,
                            PushMessageNotice.class);
                } catch (Exception e) {
                }
                if (pushNoticeBean != null) {
                    if (StringUtils.isEmpty(pushNoticeBean.getTargetId())
                            || StringUtils.isEmpty(pushNoticeBean.getGroupID())) {
                        startActivity(new Intent(mAppContext,
                                NoticeListAct.class));
                    } else {
                        Intent intent = new Intent(mAppContext,
                                NoticeDetailAct.class);
                        intent.putExtra("groupId", pushNoticeBean.getGroupID());
                        intent.putExtra("noticeId", pushNoticeBean.getTargetId());
                        startActivity(intent);
                    }
                }
            }
            // 最新动态
            else if (moduleId == 2) {
                startActivity(new Intent(mAppContext, NewsHomeAct.class));
            }
            // 节日活动
            else if (moduleId == 3) {
                startActivity(new Intent(mAppContext, ActivitiesHomeAct.class));
            }
            // 考勤
            else if (moduleId == 4) {
                startActivity(new Intent(mAppContext,
                        AttendanceHomeAct.class));
            }
            // 运动圈
            else if (moduleId == 6) {
                if (!StringUtils.isEmpty(pushMessage.getTargetId())) {
                    Intent intent = new Intent(mAppContext,
                            GrowPathDetailsAct.class);
                    intent.putExtra("growId", pushMessage.getTargetId());
                    startActivity(intent);
                } else {
                    // Unlike module 10000, this branch selects the my-trends tab without setting
                    // the refresh flag.
                    if (rbMyTrends != null) {
                        com.elbevik.android.app.core.b.a().c(MainFrameAct.this);
                        rbMyTrends.setChecked(true);
                    }
                }
            }
            // 食谱
            else if (moduleId == 7) {
                // The recipe, week plan and leave branches open the teacher screen or the parent
                // screen depending on the client type.
                Intent intent = null;
                if (com.elbevik.app.sst.AppConfig.isAppClientTeacher(mAppContext)) {
                    intent = new Intent(mAppContext, RecipeHomeAct.class);
                } else if (com.elbevik.app.sst.AppConfig.isAppClientParent(mAppContext)) {
                    intent = new Intent(mAppContext,
                            RecipeParentsHomeAct.class);
                }
                startActivity(intent);
            }
            // 周计划
            else if (moduleId == 8) {
                Intent intent = null;
                if (com.elbevik.app.sst.AppConfig.isAppClientTeacher(mAppContext)) {
                    intent = new Intent(mAppContext, WeekPlanHomeAct.class);
                } else if (com.elbevik.app.sst.AppConfig.isAppClientParent(mAppContext)) {
                    intent = new Intent(mAppContext,
                            WeekPlanParentsHomeAct.class);
                }
                startActivity(intent);
            }
            // 请假管理
            else if (moduleId == 9) {
                Intent intent = null;
                if (com.elbevik.app.sst.AppConfig.isAppClientTeacher(mAppContext)) {
                    intent = new Intent(mAppContext, VacateHomeAct.class);
                } else if (com.elbevik.app.sst.AppConfig.isAppClientParent(mAppContext)) {
                    intent = new Intent(mAppContext, VacateParentsHomeAct.class);
                }
                startActivity(intent);
            }
            // 宝宝在线
            else if (moduleId == 19) {
                startActivity(new Intent(mAppContext, BabyOnlineHomeAct.class));
            }
            // 硕果
            else if (moduleId == 14) {
                // The originality screen gets comeFrom set to fruitful.
                Intent intent = new Intent(mAppContext, OriginalityAct.class);
                intent.putExtra("comeFrom", "fruitful");
                startActivity(intent);
            }

            // 任务
            else if (moduleId == 20) {
                // Parsed again as PushMessageMission so its targetId can be passed as missionId; a
                // failed parse opens nothing.
                PushMessageMission pushMissionBean = null;
                try {
                    pushMissionBean = e
                            .a(message, PushMessageMission.class);
                } catch (Exception e) {
                }
                if (pushMissionBean != null) {
                    // The teacher client opens the published mission detail with missionId. Every
                    // other flavor opens the mission display screen with no extras.
                    if (com.elbevik.app.sst.AppConfig.isAppClientTeacher(mAppContext)) {
                        Intent intent = new Intent(mAppContext,
                                PublishedMissionDetailAct.class);
                        intent.putExtra("missionId",
                                pushMissionBean.getTargetId());
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(mAppContext,
                                MissionDisplayAct.class));
                    }
                }
            }

            // 学材
            else if (moduleId == 22) {
                startActivity(new Intent(mAppContext, ClassroomAct.class));
            }
            // 朋友圈
            else if (moduleId == 23) {

                // Without targetId, the teacher client opens CyzzHomeAct and the parent client
                // opens CyzzParentsAct.
                if (!StringUtils.isEmpty(pushMessage.getTargetId())) {
                    Intent intent = new Intent(mAppContext,
                            GrowPathDetailsAct.class);
                    intent.putExtra("growId", pushMessage.getTargetId());
                    startActivity(intent);
                } else {
                    if (com.elbevik.app.sst.AppConfig.isAppClientTeacher(mAppContext)) {
                        Intent intent = new Intent(mAppContext,
                                CyzzHomeAct.class);
                        startActivity(intent);
                    } else if (com.elbevik.app.sst.AppConfig.isAppClientParent(mAppContext)) {
                        startActivity(new Intent(mAppContext,
                                CyzzParentsAct.class));
                    }
                }
            }
            // 评论消息
            else if (moduleId == 28) {
                // Module 28 opens nothing when targetId is empty.
                if (!StringUtils.isEmpty(pushMessage.getTargetId())) {
                    Intent intent = new Intent(mAppContext,
                            GrowPathDetailsAct.class);
                    intent.putExtra("growId", pushMessage.getTargetId());
                    startActivity(intent);
                }
            } else if (moduleId == 34) {
                // The parent client sees the notice list; every other flavor sees the visitors
                // record.
                if (com.elbevik.app.sst.AppConfig.isAppClientParent(mAppContext)) {
                    startActivity(new Intent(mAppContext,
                            NoticeListAct.class));
                } else {
                    startActivity(new Intent(mAppContext,
                            VisitorsRecordAct.class));
                }
            }
        }
    }

}
