package com.elbevik.app.sst.ui.activity.frame.fragment;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.db.DBCenter;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.base.BaseAppFragment;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.android.common.widget.SwipeListView;
import com.elbevik.app.sst.manager.dao.InteractionItemDao;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.model.interaction.InteractionItem;
import com.elbevik.app.sst.notice.model.Notice;
import com.elbevik.app.sst.module.news.view.activity.ActivitiesHomeAct;
import com.elbevik.app.sst.leave.view.activity.AttendanceHomeAct;
import com.elbevik.app.sst.module.videoclass.view.activity.BabyOnlineHomeAct;
import com.elbevik.app.sst.common.view.activity.SelectContactsAct;
import com.elbevik.app.sst.module.news.view.activity.NewsHomeAct;
import com.elbevik.app.sst.notice.view.activity.NoticeListAct;
import com.elbevik.app.sst.notice.view.activity.NoticePublishAct;
import com.elbevik.app.sst.module.plan.view.activity.XiaoXueWeekPlanHomeAct;
import com.elbevik.app.sst.module.plan.view.activity.XiaoXueWeekPlanParentsHomeAct;
import com.elbevik.app.sst.ui.activity.portal.PortalMainAct;
import com.elbevik.app.sst.module.recipe.view.activity.XiaoXueRecipeHomeAct;
import com.elbevik.app.sst.module.recipe.view.activity.XiaoXueRecipeParentsHomeAct;
import com.elbevik.app.sst.module.vacate.view.activity.XiaoXueVacateHomeAct;
import com.elbevik.app.sst.module.vacate.view.activity.XiaoXueVacateParentsHomeAct;
import com.elbevik.app.sst.leave.view.activity.RealVideoPlayAct;
import com.elbevik.app.sst.module.visitor.view.activity.VisitorsRecordAct;
import com.elbevik.app.sst.ui.adapter.interaction.InteractionAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.base.BaseBroadcastReceiver;

public class InteractionFragment extends BaseAppFragment implements OnRefreshListener2<ScrollView> {

    @ViewInject(R.id.layout_head)
    private View layoutHead;
    @ViewInject(R.id.head_left)
    private ImageButton headLeft;
    @ViewInject(R.id.head_title)
    private TextView headTitle;
    @ViewInject(R.id.refresh_scrollview)
    PullToRefreshScrollView mRefreshScrollView;
    @ViewInject(R.id.lv_home_events)
    SwipeListView lvHomeEvents;
    @ViewInject(R.id.ll_send_notice)
    private View layoutSendNotice;
    @ViewInject(R.id.ly_send_internal)
    private LinearLayout lySendInternal;
    @ViewInject(R.id.ly_send_class)
    private LinearLayout lySendClass;
    @ViewInject(R.id.iv_send_student)
    private LinearLayout ivSendStudent;
    private AppContext mContext;
    ScrollView mScrollView;
    InteractionItemDao interactionItemDao;
    private InteractionAdapter mAdapter;
    int currentPage = 1;
    String userCode;
    private String schoolcode;
    private String mail;
    private String funCode;
    private String classCode;
    private int userType;
    private PushReceiver pushReceiver;

    ArrayList<InteractionItem> dataList = new ArrayList<InteractionItem>();
    ArrayList<InteractionItem> categoryList = new ArrayList<InteractionItem>();
    private ArrayList<InteractionItem> groupList = new ArrayList<InteractionItem>();

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup rootGroup,
                                  Bundle savedInstanceState) {
        mContext = AppContext.instance;
        return inflater.inflate(R.layout.fragment_interaction, rootGroup, false);
    }

    @Override
    public void processResume() {

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (FastClickUtils.isFastClick())
                    return;
                if (AccountCache.isOpenPortal(mAppContext)) {
                    Intent intent = new Intent(mActivity, PortalMainAct.class);
                    mActivity.startActivity(intent);
                }
            }
        });

        lvHomeEvents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                InteractionItem item = dataList.get(position);
                dispatchItemClick(mActivity, item);
            }
        });
        lySendInternal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (FastClickUtils.isFastClick())
                    return;
                Intent intentSelect = new Intent(mActivity, SelectContactsAct.class);
                intentSelect.putExtra("classification", "teacher");
                startActivityForResult(intentSelect, 23);
            }
        });
        lySendClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (FastClickUtils.isFastClick())
                    return;
                Intent intentSelect = new Intent(mActivity, SelectContactsAct.class);
                intentSelect.putExtra("classification", "class");
                startActivityForResult(intentSelect, 23);
            }
        });
        ivSendStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (FastClickUtils.isFastClick())
                    return;
                Intent intentSelect = new Intent(mActivity, SelectContactsAct.class);
                intentSelect.putExtra("classification", "student");
                intentSelect.putExtra("isAllSelectShow", false);
                startActivityForResult(intentSelect, 23);
            }
        });
    }

    @Override
    protected void processLogic() {
        headLeft.setImageResource(R.drawable.img_portal_in_selector);
        headTitle.setText("互动交流");
        schoolcode = AccountCache.getSchoolCode(mAppContext);
        userCode = AccountCache.getUserId(mAppContext);
        mail = AccountCache.getMailNum(mAppContext);
        funCode = AccountCache.getSchoolFunCode(mAppContext);
        classCode = AccountCache.getClassCode(mAppContext);
        userType = AccountCache.getUserType(mAppContext);

        mRefreshScrollView.setMode(Mode.BOTH);
        mRefreshScrollView.setOnRefreshListener(this);
        mScrollView = mRefreshScrollView.getRefreshableView();

        // 初始化listview
        lvHomeEvents.setRightViewWidth(AppUtils.dp2px(mAppContext,
                60.0F));
        mAdapter = new InteractionAdapter(mActivity, dataList,
                lvHomeEvents.getRightViewWidth(), onItemDeleteListener);
        lvHomeEvents.setAdapter(mAdapter);

        layoutSendNotice.requestFocus();
        layoutSendNotice.setFocusableInTouchMode(true);

        if (AppConfig.isAppClientTeacher(mActivity)) {
            layoutSendNotice.setVisibility(View.VISIBLE);
        } else {
            layoutSendNotice.setVisibility(View.GONE);
        }

        if (AccountCache.isOpenPortal(mAppContext)) {
            headLeft.setVisibility(View.VISIBLE);
        } else {
            headLeft.setVisibility(View.GONE);
        }

        interactionItemDao = new InteractionItemDao(DBCenter.getDBCenter(mAppContext, AppConfig.getDBFilePath(mAppContext), 1, null,
                AppConfig.isDevelopMode(mAppContext)).getDBHelper());
        findyDBCategoryList();

        if (AppUtils.isNetworkConnected(mAppContext)) {
            mRefreshScrollView.setRefreshing();
        } else {
            showToast(getString(R.string.no_available_network));
        }
        registReceiver();
    }

    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources skinResource) {
        switch (skinType) {
            case SKIEN_TYPE_CHILD:
                try {
                    int commonHeadBg = skinResource.getColor("common_head_bg");
                    layoutHead.setBackgroundColor(commonHeadBg);
                    Drawable navBg = skinResource.getDrawable("nav_portal_bg");
                    headLeft.setImageDrawable(navBg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setDefaultSkin() {
        super.setDefaultSkin();
        int commonHeadBg = com.elbevik.app.library.support.util.ColorUtils.getColor(mAppContext, R.color.bg_app_head);
        layoutHead.setBackgroundColor(commonHeadBg);
        headLeft.setImageResource(R.drawable.img_portal_in_selector);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent;
        switch (requestCode) {
            case 23:// 选择联系人
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String classCodes = data.getStringExtra("classCodes");
                        String deptCodes = data.getStringExtra("deptCodes");
                        String customDeptCodes = data.getStringExtra("customDeptCodes");
                        String classNames = data.getStringExtra("classNames");
                        String memberMails = data.getStringExtra("memberMails");
                        String memberNames = data.getStringExtra("memberNames");
                        String classification = data.getStringExtra("classification");

                        intent = new Intent(mActivity, NoticePublishAct.class);
                        intent.putExtra("classCodes", classCodes);
                        intent.putExtra("deptCodes", deptCodes);
                        intent.putExtra("customDeptCodes", customDeptCodes);
                        intent.putExtra("classNames", classNames);
                        intent.putExtra("memberMails", memberMails);
                        intent.putExtra("memberNames", memberNames);
                        intent.putExtra("classification", classification);
                        startActivityForResult(intent, 1001);
                    }
                }
                break;
            case 1000:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        ArrayList<String> selectedVideos = (ArrayList<String>) data
                                .getSerializableExtra("selectedVideo");
                        selectedVideos.size();
                    }
                }
                break;
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Notice newNotice = (Notice) data.getSerializableExtra("newNotice");
                        onPublishNewNotice(newNotice);
                    }
                }
                break;
        }
    }

    /* 向下拉 */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        currentPage = 1;
        mRefreshScrollView.setScrollingWhileRefreshingEnabled(true);
        if (AppUtils.isNetworkConnected(mAppContext)) {
            syncCategoryList();
            syncUserPermissions();
        } else {
            showToast(getString(R.string.no_available_network));
            mRefreshScrollView.onRefreshComplete();
        }
    }

    /* 向上拉 */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        mRefreshScrollView.setScrollingWhileRefreshingEnabled(true);
        if (AppUtils.isNetworkConnected(mAppContext)) {
            syncNoticeGroupList();
        } else {
            showToast(getString(R.string.no_available_network));
            mRefreshScrollView.onRefreshComplete();
        }
    }

    private void findyDBCategoryList() {
        List<InteractionItem> list = interactionItemDao.findByUserCode(userCode);
        if (list != null && list.size() > 0) {
            dataList.clear();
            dataList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void syncCategoryList() {
        String lastReqTime = AccountCache.getLastReqTime(mAppContext);
        if (StringUtils.isEmpty(lastReqTime)) {
            lastReqTime = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
        }
        JSONObject params = new JSONObject();
        params.put("school", schoolcode);
        params.put("usercode", userCode);
        params.put("usertype", Integer.valueOf(userType));
        params.put("funcode", funCode);
        params.put("classcode", classCode);
        params.put("mail", mail);
        params.put("cuttime", lastReqTime);
        request("SchoolIndexPage", params, new OnSyncListener() {

            @Override
            public void onSyncStart(int type) {
            }

            @Override
            public void onSyncDate(int type, String date) {
                Log.d(TAG, "home last request time:" + date);
                AccountCache.saveLastReqTime(mAppContext, date);
            }

            @Override
            public void onSyncSuccess(int type, String returnValue) {
                mRefreshScrollView.onRefreshComplete();
                currentPage = 1;
                onLoadCategoryListSuccess(returnValue);
                if (categoryList.size() <= 0) {
                    onPullUpToRefresh(mRefreshScrollView);
                }
            }

            @Override
            public void onSyncError(int type) {
                mRefreshScrollView.onRefreshComplete();
                currentPage = 1;
                if (categoryList.size() <= 0) {
                    onPullUpToRefresh(mRefreshScrollView);
                }
            }

            @Override
            public boolean isShowErrorMsg() {
                return false;
            }

        });
    }

    final void onLoadCategoryListSuccess(String returnValue) {
        List<InteractionItem> list = JSONArray.parseArray(
                returnValue, InteractionItem.class);
        ArrayList<InteractionItem> authorizedList = null;
        if (list != null && list.size() > 0) {
            if (!StringUtils.isEmpty(funCode)) {
                String[] funcodeArray = funCode.split(",");
                authorizedList = InteractionItem.filterList(list, userCode,
                        funcodeArray);
            }

            if (authorizedList != null && authorizedList.size() > 0) {
                categoryList.clear();
                categoryList.addAll(authorizedList);
                refreshDataList();
                interactionItemDao.deleteByUserCode(userCode);
                interactionItemDao.batchSave(authorizedList);
            }
        }
    }

    private void syncNoticeGroupList() {
        JSONObject params = new JSONObject();
        params.put("school", schoolcode);
        params.put("user", userCode);
        params.put("p", Integer.valueOf(currentPage));
        params.put("ps", Integer.valueOf(10));
        request("GetUserNoteGroupList", params, new OnSyncListener() {

            @Override
            public void onSyncStart(int type) {
            }

            @Override
            public void onSyncSuccess(int type, String returnValue) {
                mRefreshScrollView.onRefreshComplete();
                onGroupListLoadSuccess(returnValue);
            }

            @Override
            public void onSyncError(int type) {
                mRefreshScrollView.onRefreshComplete();
            }

            @Override
            public boolean isShowErrorMsg() {
                return false;
            }

        });
    }

    final void onGroupListLoadSuccess(String returnValue) {
        JSONObject json = JSONObject.parseObject(returnValue);
        if (json != null) {
            currentPage = json.getIntValue("CurrentPage");
            int totalPage = json.getIntValue("TotalPage");
            JSONArray jarray = json.getJSONArray("List");
            List<InteractionItem> list = InteractionItem.parseNoticeGroupArray(jarray, userCode);
            if (currentPage == 1) {
                groupList.clear();
            }
            if (list != null && list.size() > 0) {
                groupList.addAll(list);
                refreshDataList();
                mScrollView.post(new Runnable() {

                    @Override
                    public void run() {
                        mScrollView.scrollTo(0, mScrollView.getScrollY() + 120);
                    }
                });
                interactionItemDao.batchSave(list);
            } else {
                refreshDataList();
            }

            if (currentPage < totalPage || currentPage == totalPage) {
                currentPage++;
            }
        }
    }

    private void refreshDataList() {
        dataList.clear();
        dataList.addAll(categoryList);

        deleteRpeatGroup();
        dataList.addAll(groupList);
        mAdapter.notifyDataSetChanged();
        Bundle bundle = new Bundle();
        bundle.putInt("tabRedCnt", getTabRedCnt());
        AppUtil.sendBroadcast(mAppContext, ReceiverActionEnum.ACTION_NOTIFY,
                ReceiverModuleEnum.RECV_MUDULE_NAV, bundle);
    }

    private InteractionAdapter.OnItemDeleteListener onItemDeleteListener = new InteractionAdapter.OnItemDeleteListener() {

        @Override
        public void onDeleteItem(InteractionItem item) {
            String tagetID = item.getTagetID();
            int category = item.getCategory();
            deleteMemeryGroup(tagetID, category);
            syncDeleteGoupNotice(tagetID, category);
        }
    };

    final void syncDeleteGoupNotice(final String tagetID, final int categroy) {
        JSONObject params = new JSONObject();
        params.put("school", schoolcode);
        params.put("usercode", userCode);
        params.put("group", tagetID);
        request("RemoveUserGroup", params, new OnSyncListener() {

            @Override
            public void onSyncStart(int type) {
                try {
                    lvHomeEvents.hiddenRight(lvHomeEvents.getmPreItemView());
                } catch (Exception e) {
                }
                showLoading(getString(R.string.deleteing));
            }

            @Override
            public void onSyncSuccess(int type, String returnValue) {
                hideLoading();
                interactionItemDao.deleteGroupByUserCode(tagetID, userCode);
            }

            @Override
            public void onSyncError(int type) {
                hideLoading();
                showToast(getString(R.string.delete_failure));
            }

            @Override
            public boolean isShowErrorMsg() {
                return false;
            }
        });
    }

    private void onPublishNewNotice(Notice newNotice) {
        try {
            if (newNotice != null) {
                boolean newItem = true;
                for (InteractionItem item : dataList) {
                    if (item.getTagetID().equals(newNotice.getGroupId())) {
                        item.setDescription(newNotice.getContext());
                        newItem = false;
                        break;
                    }
                }
                if (newItem) {
                    InteractionItem item = new InteractionItem();
                    item.setCanSwipe(true);
                    item.setCategory(0);
                    item.setCategoryName(newNotice.getGroupName());
                    item.setCreateTime(newNotice.getSendDate());
                    item.setDescription(newNotice.getContext());
                    item.setIconUrl(newNotice.getImgUrl());
                    item.setTagetID(newNotice.getGroupId());
                    item.setUserCode(userCode);
                    dataList.add(0, item);
                    interactionItemDao.saveOrUpdate(item);
                }
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    final void deleteMemeryGroup(String tagetID, int category) {
        if (!StringUtils.isEmpty(tagetID)) {
            try {
                //删除分组通知和最新通知中的该分组记录
                Iterator<InteractionItem> groupIterator = groupList.iterator();
                while (groupIterator.hasNext()) {
                    InteractionItem item = groupIterator.next();
                    if (item.getTagetID().equals(tagetID)
                            && category == 0) {
                        groupIterator.remove();
                        break;
                    }
                }
                Iterator<InteractionItem> latestIterator = categoryList.iterator();
                while (latestIterator.hasNext()) {
                    InteractionItem item = latestIterator.next();
                    if (item.getTagetID().equals(tagetID)
                            && category == 0) {
                        latestIterator.remove();
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private void deleteRpeatGroup() {
        try {
            if (groupList.size() > 0 && categoryList.size() > 0) {
                for (InteractionItem item : categoryList) {
                    if (item.getCategory() == 0) {
                        int index = -1;
                        for (InteractionItem group : groupList) {
                            if (group.getTagetID().equals(item.getTagetID())) {
                                index = groupList.indexOf(group);
                                break;
                            }
                        }
                        if (index > -1) {
                            groupList.remove(index);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        dataList.clear();
        LocalBroadcastManager.getInstance(mAppContext).unregisterReceiver(pushReceiver);
        super.onDestroy();
    }

    public void addNotifyRed(int targetId, String groupId, int count) {
        boolean flag = false;
        for (final InteractionItem item : dataList) {
            if (item == null)
                continue;
            if (!StringUtils.isEmpty(groupId)) {
                if (!StringUtils.isEmpty(item.getTagetID())
                        && item.getTagetID().equals(groupId)) {
                    item.setNoReadCount(count);
                    flag = true;
                    break;
                }
            } else if (item.getCategory() == targetId) {
                item.setNoReadCount(item.getNoReadCount() + 1);
                flag = true;
                break;
            }
        }
        if (flag) {
            mAdapter.notifyDataSetChanged();
            Bundle bundle = new Bundle();
            bundle.putInt("tabRedCnt", getTabRedCnt());
            AppUtil.sendBroadcast(mAppContext, ReceiverActionEnum.ACTION_NOTIFY,
                    ReceiverModuleEnum.RECV_MUDULE_NAV, bundle);
        }
    }

    private void registReceiver() {
        if (pushReceiver == null) {
            pushReceiver = new PushReceiver(this);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ReceiverActionEnum.ACTION_PUSH.getAction());
        intentFilter.addAction(ReceiverActionEnum.ACTION_NOTIFY.getAction());
        LocalBroadcastManager.getInstance(mAppContext).registerReceiver(pushReceiver,
                intentFilter);
    }

    private int getTabRedCnt() {
        int count = 0;
        for (InteractionItem item : dataList) {
            if (item.getNoReadCount() > 0) {
                count += item.getNoReadCount();
            }
        }
        AccountCache.setInteractionRedCnt(mAppContext, count);
        return count;
    }

    final void dispatchItemClick(Activity mActivity, InteractionItem item) {
        int category = item.getCategory();
        Intent intent = null;
        if (category == 1) {
            mActivity.startActivity(new Intent(mActivity, NoticeListAct.class));
        } else if (category == 3) { // 活动
            mActivity.startActivity(new Intent(mActivity, ActivitiesHomeAct.class));
        } else if (category == 2) {
            mActivity.startActivity(new Intent(mActivity, NewsHomeAct.class));
        } else if (category == 4) {
            mActivity.startActivity(new Intent(mActivity, AttendanceHomeAct.class));
        } else if (category == 7) {// 菜谱
            if (AppConfig.isAppClientTeacher(mActivity)) {
                intent = new Intent(mActivity, XiaoXueRecipeHomeAct.class);
            } else if (AppConfig.isAppClientParent(mActivity)) {
                intent = new Intent(mActivity, XiaoXueRecipeParentsHomeAct.class);
            }
            mActivity.startActivity(intent);
        } else if (category == 8) { // 周工作计划
            if (AppConfig.isAppClientTeacher(mActivity)) {
                intent = new Intent(mActivity, XiaoXueWeekPlanHomeAct.class);
            } else if (AppConfig.isAppClientParent(mActivity)) {
                intent = new Intent(mActivity, XiaoXueWeekPlanParentsHomeAct.class);
            }
            mActivity.startActivity(intent);
        } else if (category == 9) { // 请假
            if (AppConfig.isAppClientTeacher(mActivity)) {
                intent = new Intent(mActivity, XiaoXueVacateHomeAct.class);
            } else if (AppConfig.isAppClientParent(mActivity)) {
                intent = new Intent(mActivity, XiaoXueVacateParentsHomeAct.class);
            }
            mActivity.startActivity(intent);
        } else if (category == 19) {
            mActivity.startActivity(new Intent(mActivity, BabyOnlineHomeAct.class));
        } else if (category == 0) {
            Intent intentGroupDetail = new Intent(mActivity, NoticeListAct.class);
            intentGroupDetail.putExtra("groupId", item.getTagetID());
            intentGroupDetail.putExtra("groupName", item.getCategoryName());
            mActivity.startActivity(intentGroupDetail);
        } else if (category == 33) { // 实时视频观看
            Intent intentCheckClass = new Intent(mActivity, RealVideoPlayAct.class);
            mActivity.startActivity(intentCheckClass);
        } else if (category == 34) { // 访客登记
            mActivity.startActivity(new Intent(mActivity, VisitorsRecordAct.class));
        }
    }

    public void syncUserPermissions() {
        // 获取用户的直播权限标识
        JSONObject params = new JSONObject();
        params.put("school", schoolcode);
        params.put("usercode", userCode);
        request("GetUserAuditFlag", params, new OnSyncListener() {

            @Override
            public void onSyncStart(int type) {
            }

            @Override
            public void onSyncSuccess(int type, String returnValue) {
                getUserPermissions(returnValue);
            }

            @Override
            public void onSyncError(int type) {
                hideLoading();
            }

            @Override
            public boolean isShowErrorMsg() {
                return false;
            }

        });
    }

    final void getUserPermissions(String returnValue) {
        if (returnValue != null) {
            boolean addPopedom = returnValue.contains("522") ? true : false;
            boolean auditPopedom = returnValue.contains("526") ? true : false;
            AccountCache.setLiveUserAddPopedom(mAppContext, addPopedom);
            AccountCache.setLiveUserAuditPopedom(mAppContext, auditPopedom);
        }
    }

    static class PushReceiver extends BaseBroadcastReceiver {
        final InteractionFragment fragment;

        PushReceiver(InteractionFragment interactionFragment) {
            this.fragment = interactionFragment;
        }

        @Override
        public void onActionReceived(String action, String recvModule, Bundle content) {
            if (action.equals(ReceiverActionEnum.ACTION_PUSH.getAction()) && recvModule.equals(ReceiverModuleEnum.RECV_MUDULE_INTERACTION.getModule())) {
                if (content.getInt("actionType", -1) == 5) {
                    this.fragment.addNotifyRed(content.getInt("targetId", -1), null, 0);
                }
            } else if (action.equals(ReceiverActionEnum.ACTION_NOTIFY.getAction()) && recvModule.equals(ReceiverModuleEnum.RECV_MUDULE_NOTICE_COUNT.getModule())) {
                String targetId = content.getString("groupId");
                int noReadCount = content.getInt("groupCnt", 0);
                if (!StringUtils.isEmpty(targetId)) {
                    this.fragment.addNotifyRed(0, targetId, noReadCount);
                }
            }
        }
    }
}
