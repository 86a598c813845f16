/*
 * Lists the live video devices for one class and opens the player when a row is tapped. The class
 * comes from AccountCache. When none is stored, processLogic first loads the school's grade and
 * class list through syncPopClass and onLoadPopClass. The callback passed along with gradeDatas
 * stores the picked class code and calls syncList, whose reply onLoadList puts into the list.
 * classCode, selectedGradeCode and gradeDatas are shared by the title click handler, the class
 * loader and the refresh listener, so a later pull-to-refresh reloads the last class picked. The
 * skin hooks restyle the header back button and header view.
 */
package com.elbevik.app.sst.ui.activity.baby;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.android.common.widget.actionsheet.ActionSheetLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.e.aa;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.model.baby.BabyOnline;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.ui.activity.common.BabyOnlineVideoPlayerAct;
import com.elbevik.app.sst.ui.adapter.baby.BabyOnlineHomeAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class BabyOnlineHomeAct extends BaseAppFragmentActivity {

    /** ***************************Activity注解声明*************************************** */
    @ViewInject(R.id.head_view)
    private View headView;
    @ViewInject(R.id.actionSheetLayout)
    ActionSheetLayout actionSheetLayout;

    private ImageButton ibHeadBack;
    private TextView tvDate;
    TextView tvHeadTitle;
    ImageView ivHeadArrow;
    private LinearLayout layoutCenterTitle;
    String classCode;
    private String className;
    private String userCode;
    private String schoolCode;
    private int userType;
    PullToRefreshListView listView;

    /** ***************************变量声明*************************************** */
    List<BabyOnline> datas = new ArrayList<BabyOnline>();
    private BabyOnlineHomeAdapter adapter;
    private int scrollRefresh = 0;// 0第一次加载、1下拉刷新、2上拉加载

    /**
     * Starts empty. It is replaced by the grade of the picked class and passed back each time the
     * class list is opened.
     */
    String selectedGradeCode = "";
    /**
     * Filled only by onLoadPopClass. When it is non-empty, a title tap reuses it without a new
     * request.
     */
    List<WinChooseGrade> gradeDatas = new ArrayList<WinChooseGrade>();

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_baby_online_home);
    }

    @Override
    protected void initView() {
        super.initView();

        className = AccountCache.getClassName(mAppContext);
        classCode = AccountCache.getClassCode(mAppContext);
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        userType = AccountCache.getUserType(mAppContext);
        userCode = AccountCache.getUserId(mAppContext);

        ibHeadBack = (ImageButton) findViewById(R.id.ib_head_back);
        ibHeadBack.setVisibility(View.VISIBLE);
        tvHeadTitle = (TextView) findViewById(R.id.tv_title);
        ivHeadArrow = (ImageView) findViewById(R.id.iv_head_arrow);
        layoutCenterTitle = (LinearLayout) findViewById(R.id.head_center);

        adapter = new BabyOnlineHomeAdapter(this, datas);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        // There is no paging here; each pull-down reloads the whole device list for classCode.
        listView.setMode(Mode.PULL_FROM_START);
        listView.setAdapter(adapter);

        tvDate = (TextView) findViewById(R.id.tv_date);

        // When StringUtils.isEmpty(classCode) holds, the title becomes a picker with an arrow. Otherwise the
        // account's class is fixed and the title is disabled.
        if (StringUtils.isEmpty(classCode)) {
            tvHeadTitle.setText("宝宝在线");
            ivHeadArrow.setVisibility(View.VISIBLE);
            layoutCenterTitle.setEnabled(true);
        } else {
            ivHeadArrow.setVisibility(View.GONE);
            if (StringUtils.isEmpty(className)) {
                tvHeadTitle.setText("宝宝在线");
            } else {
                tvHeadTitle.setText(className);
            }
            layoutCenterTitle.setEnabled(false);
        }

    }

    @Override
    protected void initEvent() {
        layoutCenterTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If the class list was never loaded, for example because the account already had
                // a class or an earlier load failed, it is fetched first. onLoadPopClass then
                // calls aa.a with the same kind of callback.
                if (gradeDatas.size() > 0) {
                    aa.a(mAppContext, false, actionSheetLayout, ivHeadArrow,
                            AccountCache.isKindergarten(mAppContext), gradeDatas,
                            selectedGradeCode, classCode, new com.elbevik.app.sst.common.b.c() {

                                @Override
                                public void onClick(String code, String gradeCode, String title) {
                                    classCode = code;
                                    selectedGradeCode = gradeCode;
                                    tvHeadTitle.setText(title);
                                    syncList();
                                }

                            });
                } else {
                    syncPopClass();
                }

            }
        });

        ibHeadBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The empty-list check keeps the index below from running on a list with no rows.
                if (datas.size() == 0) {
                    return;
                }

                if (!FastClickUtils.isFastClick()) {
                    // Positions count one leading header row in the pull-to-refresh list. Tapping
                    // position 1 therefore reads datas index 0.
                    String machineId = datas.get(position - 1).getMachineId();
                    Intent intent = new Intent(BabyOnlineHomeAct.this,
                            BabyOnlineVideoPlayerAct.class);
                    intent.putExtra("deviceid", machineId);
                    startActivity(intent);
                }
            }
        });

        listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                syncList();
            }
        });

    }

    /**
     * Without a class code nothing can be listed, so the class list is requested first and
     * syncList waits for a class to be picked.
     */
    @Override
    protected void processLogic() {
        if (StringUtils.isEmpty(classCode)) {//未选择班级
            syncPopClass();
        } else {
            syncList();
        }
    }

    /**
     * The request body carries only the school and the class code. A null classCode is sent as it
     * is.
     */
    final void syncList() {
        JSONObject object = new JSONObject();
        object.put("school", schoolCode);
        object.put("classcode", classCode);

        request("GetLitterClassVideo", object, new OnSyncListener() {

            @Override
            public void onSyncSuccess(int statusCode, String content) {
                hideLoading();
                onLoadList(content);
            }

            @Override
            public void onSyncStart(int statusCode) {
                showLoading(getString(R.string.loading_default));
            }

            @Override
            public void onSyncError(int statusCode) {
                hideLoading();
                // onRefreshComplete runs here on failure; on success it runs in onLoadList.
                listView.onRefreshComplete();
                showToast(getString(R.string.no_data), false);
            }

        });
    }

    final void syncPopClass() {
        JSONObject object = new JSONObject();
        object.put("usercode", userCode);
        object.put("School", schoolCode);
        object.put("usertype", userType);

        request("SchoolGradeClassList", object, new OnSyncListener() {

            @Override
            public void onSyncSuccess(int statusCode, String content) {
                hideLoading();
                onLoadPopClass(content);
            }

            @Override
            public void onSyncStart(int statusCode) {
                showLoading(getString(R.string.loading_default));
            }

            @Override
            public void onSyncError(int statusCode) {
                // Failure only hides the loading view. gradeDatas stays as it was, so when it is
                // empty the next title tap asks again.
                hideLoading();
            }

        });
    }

    protected void onLoadList(String content) {
        listView.onRefreshComplete();
        // A null reply leaves the previous rows and time stamp in place.
        if (content != null) {
            List<BabyOnline> items = JSON.parseArray(content, BabyOnline.class);
            if (items != null && items.size() > 0) {
                datas.clear();
                datas.addAll(items);
                adapter.notifyDataSetChanged();
                tvDate.setVisibility(View.VISIBLE);
                // The time shown is the device's clock when the reply was handled, not a value
                // taken from the server.
                tvDate.setText("今天  " + DateUtils.formatNow("HH:mm:ss"));
            } else {
                // An empty reply hides the time stamp and clears the previous rows.
                datas.clear();
                adapter.notifyDataSetChanged();
                tvDate.setVisibility(View.GONE);
                // scrollRefresh starts at 0, which selects the no-data toast here.
                if (scrollRefresh == 0) {
                    showToast(getString(R.string.no_data));
                } else if (scrollRefresh == 2) {
                    showToast(getString(R.string.list_no_more));
                }
            }
        }
    }

    protected void onLoadPopClass(String content) {
        if (content == null) {
            showToast(getString(R.string.no_data), false);
        } else {
            // The list is cleared before parsing, so a null or empty array leaves it empty and the
            // next title tap requests it again.
            gradeDatas.clear();
            JSONArray array = b_2.c(content);
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    // Each array element is wrapped as one WinChooseGrade entry, in the order the
                    // array gives.
                    WinChooseGrade item = new WinChooseGrade(array.getJSONObject(i));
                    gradeDatas.add(item);
                }
                // The same picked-class handling as the title click: store the code, grade and
                // title, then reload the list.
                aa.a(mAppContext, false, actionSheetLayout, ivHeadArrow,
                        AccountCache.isKindergarten(mAppContext), gradeDatas, selectedGradeCode,
                        classCode, new com.elbevik.app.sst.common.b.c() {

                            @Override
                            public void onClick(String code, String gradeCode, String title) {
                                classCode = code;
                                selectedGradeCode = gradeCode;
                                tvHeadTitle.setText(title);
                                syncList();
                            }

                        });
            }
        }
    }

    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources bat) {
        // Only the child skin restyles the header here; other skin types leave it as it is.
        switch (skinType) {
            case SKIEN_TYPE_CHILD:
                setRoleHeadSkin(skinType, bat, ibHeadBack, headView);
                break;
        }
    }

    @Override
    protected void setDefaultSkin() {
        // The base default skin is applied first, and then the header back button and header view
        // are reset.
        super.setDefaultSkin();
        setDefaultHeadSkin(ibHeadBack, headView);
    }

}
