/*
 * Shows the 雏鹰争章 records of one class as groups keyed by each record's getGrade value, with
 * pull-down reload and pull-up paging. initView reads the account values from AccountCache, fills
 * gradeDatas from the GradeDao row or from the SchoolGradeClassList request, and then either calls
 * showTopClass or asks SchoolClassList for the user's classes. The callback in showTopClass and
 * onLoadClassNum both lead to syncList, which posts ZouYHonorTeacherList with the current class,
 * grade codes and page. onLoadList merges each reply into mapDatas and mapKeys, the collections
 * CyzzAdapter was built with. currentPage, totalPage and scrollRefresh carry the paging state
 * between the pull listeners, syncList and onLoadList.
 */
package com.elbevik.app.sst.ui.activity.cyzz;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.android.common.widget.actionsheet.ActionSheetLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.e.a_2;
import com.elbevik.app.sst.common.e.aa;
import com.elbevik.app.sst.manager.dao.GradeDao;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.model.cyzz.Cyzz;
import com.elbevik.app.sst.ui.adapter.cyzz.CyzzAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.act_cyzz_home)
public class CyzzHomeAct extends BaseAppFragmentActivity {

    @ViewInject(R.id.layoutHeadBack)
    private View headView;
    @ViewInject(R.id.ibHeadBack)
    private ImageButton ibHeadBack;
    @ViewInject(R.id.listView)
    PullToRefreshListView listView;
    @ViewInject(R.id.actionSheetLayout)
    private ActionSheetLayout actionSheetLayout;
    @ViewInject(R.id.layoutCenterTitle)
    private LinearLayout layoutCenterTitle;
    @ViewInject(R.id.tvHeadTitle)
    TextView tvHeadTitle;
    @ViewInject(R.id.ivHeadArrow)
    private ImageView ivHeadArrow;

    private CyzzAdapter adapter;
    private ArrayList<Cyzz> datas = new ArrayList<>();
    /**
     * After a page loads, currentPage holds the next PageIndex to send, and totalPage holds the
     * TotalPage of the last reply; syncList resets both to 1 unless scrollRefresh is 2.
     */
    int currentPage = 1;
    int totalPage = 1;
    int scrollRefresh = 0;// 0:初始化 1:下拉刷新 2:上拉加载
    /**
     * Groups records by getGrade. mapKeys holds each key once, in the order it was first seen, so
     * groups keep the reply order; both collections go to CyzzAdapter in initView and are only
     * cleared and refilled, never reassigned.
     */
    private Map<String, List<Cyzz>> mapDatas = new HashMap<>();
    private List<String> mapKeys = new ArrayList<>();

    private String schoolCode;// 学校码
    String gradeGBKCode; //选中的年级码
    String classCode;
    private String oldClassCode;
    private String className;
    private String userCode;
    private int userType;
    private String list;
    private List<WinChooseGrade> gradeDatas = new ArrayList<>();
    private String gradeJson;
    private int requestType;
    private GradeDao gradeDao;
    /**
     * Sent as GradeCode; onLoadPopClass sets it from classCode and gradeDatas, and the callback in
     * showTopClass overwrites it with the chosen grade.
     */
    String selGradeCode;

    @Override
    protected void initView() {
        super.initView();
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        gradeGBKCode = String.valueOf(AccountCache.getGradeGBK(mAppContext));
        // A stored grade of "0" or an empty string is replaced by the value a_2.a returns for the
        // stored class name.
        if (gradeGBKCode.equals("0") || gradeGBKCode.equals("") || gradeGBKCode == null) {
            gradeGBKCode = a_2.a(AccountCache.getClassName(mAppContext));
        }
        classCode = AccountCache.getClassCode(mAppContext);
        oldClassCode = AccountCache.getOldClassCode(mAppContext);
        className = AccountCache.getClassName(mAppContext);
        userCode = AccountCache.getUserId(mAppContext);
        userType = AccountCache.getUserType(mAppContext);
        gradeDao = new GradeDao(AppContext.instance.dbHelper);
        // Depending on StringUtils.isEmpty of the stored grade JSON, it is either parsed directly or fetched with
        // SchoolGradeClassList. Both paths end in onLoadPopClass.
        gradeJson = gradeDao.queryByConditions(schoolCode, userCode);
        // On the cached path gradeDatas is filled before showTopClass reads it further down; on
        // the request path it stays empty until the SchoolGradeClassList reply arrives.
        if (!StringUtils.isEmpty(gradeJson)) {
            onLoadPopClass(gradeJson);
        } else {
            syncPopClass();
        }
        tvHeadTitle.setText("雏鹰争章");
        // Users passing isIdentityOne, or with identity 2, get the arrow and an enabled title, and
        // showTopClass runs at once; their first list request waits for its callback. All others
        // go through syncClassNum, where onLoadClassNum sets the arrow from the class count.
        if (AccountCache.isIdentityOne(mAppContext) || AccountCache.getIdentity(mAppContext) == 2) {
            ivHeadArrow.setVisibility(View.VISIBLE);
            tvHeadTitle.setEnabled(true);
            showTopClass();
        } else {
            syncClassNum();
        }

        // Mode.BOTH turns on both pull directions handled in initEvent.
        listView.setMode(Mode.BOTH);
        adapter = new CyzzAdapter(this, mapDatas, mapKeys, className);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        //下拉刷新 / 上拉加载
        listView.setOnRefreshListener(new OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Offline, no request is sent, so the onRefreshComplete calls in syncList's
                // callbacks never run. This branch calls listView.onRefreshComplete instead.
                if (AppUtils.isNetworkConnected(mAppContext)) {
                    currentPage = 1;
                    scrollRefresh = 1;
                    syncList();
                } else {
                    showToast(getString(R.string.exception_network));
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (AppUtils.isNetworkConnected(mAppContext)) {
                    // syncList keeps currentPage for this pull, so it sends the next PageIndex.
                    scrollRefresh = 2;
                    syncList();
                } else {
                    showToast(getString(R.string.exception_network));
                    listView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    protected void processLogic() {
    }

    @OnClick(R.id.ibHeadBack)
    public void goBack(View v) {
        finish();
    }

    @OnClick(R.id.layoutCenterTitle)
    public void goChooseClass(View view) {
        showTopClass();
    }

    //主页班级数
    private void syncClassNum() {
        JSONObject params = new JSONObject();
        params.put("usercode", userCode);
        params.put("School", schoolCode);
        params.put("usertype", userType);
        request("SchoolClassList", params,
                new OnSyncListener() {
                    @Override
                    public boolean isShowErrorMsg() {
                        return false;
                    }

                    @Override
                    public void onSyncError(int requestCode) {
                        hideLoading();
                    }

                    @Override
                    public void onSyncStart(int requestCode) {
                        showLoading(getString(R.string.data_loading));
                    }

                    @Override
                    public void onSyncSuccess(int requestCode, String result) {
                        hideLoading();
                        onLoadClassNum(result);
                    }
                });
    }

    //雏鹰争章列表
    final void syncList() {
        // Every call except a pull-up starts again from page 1.
        if (scrollRefresh != 2) {
            currentPage = 1;
            totalPage = 1;
        }
        // Cleared before the request, so the next call resets paging again unless a pull-up sets 2
        // just before it.
        scrollRefresh = 0;
        JSONObject params = new JSONObject();
        params.put("School", schoolCode);
        params.put("ClassCode", classCode);
        params.put("OldClassCode", oldClassCode);
        params.put("GradeCode", selGradeCode);
        params.put("GradeGBKCode", gradeGBKCode);
        params.put("PageSize", 60);
        // currentPage here is 1 after a reset, or the value onLoadList advanced it to after the
        // previous page.
        params.put("PageIndex", currentPage);
        request("ZouYHonorTeacherList", params,
                new OnSyncListener() {
                    @Override
                    public boolean isShowErrorMsg() {
                        return false;
                    }

                    @Override
                    public void onSyncError(int requestCode) {
                        // A failed request ends the pull animation and shows the no-data toast;
                        // mapDatas, mapKeys and the paging values stay as they were.
                        hideLoading();
                        listView.onRefreshComplete();
                        showToast(getString(R.string.list_nodata), false);
                    }

                    @Override
                    public void onSyncStart(int requestCode) {
                        showLoading(getString(R.string.data_loading));
                    }

                    @Override
                    public void onSyncSuccess(int requestCode, String result) {
                        hideLoading();
                        listView.onRefreshComplete();
                        // The page check happens after the reply arrives. Example with TotalPage
                        // 3: pages 1, 2 and 3 load and leave currentPage at 4; the next pull-up
                        // sends PageIndex 4, and 4 - 1 < 3 is false, so the reply is dropped and
                        // the no-more toast shows.
                        if (currentPage - 1 < totalPage) {
                            onLoadList(result);
                        } else {
                            showToast(getString(R.string.list_no_more), false);
                        }
                    }
                });
    }

    //获取年级班级
    private void syncPopClass() {
        // The error callback leaves gradeDatas as it was, so it stays empty when no cached JSON
        // was loaded, and selGradeCode is not set.
        JSONObject params = new JSONObject();
        params.put("usercode", userCode);
        params.put("School", schoolCode);
        params.put("usertype", userType);
        request("SchoolGradeClassList", params,
                new OnSyncListener() {

                    @Override
                    public void onSyncError(int requestCode) {
                        hideLoading();
                        showToast(getString(R.string.list_nodata));
                    }

                    @Override
                    public void onSyncStart(int requestCode) {
                        showLoading(getString(R.string.data_loading));
                    }

                    @Override
                    public void onSyncSuccess(int requestCode, String result) {
                        hideLoading();
                        onLoadPopClass(result);
                    }
                });
    }

    /**
     * The title shows the stored class name, or the default text when that name is empty. With
     * one class or none, the arrow is hidden and the title is disabled. With exactly one class,
     * its code, old code and GBK grade replace the stored values. The list loads in every non-null
     * case.
     */
    final void onLoadClassNum(String json) {
        if (json == null) {
            showToast(getString(R.string.list_nodata), false);
        } else {
            b_2 jsonArray;
            jsonArray = b_2.c(json);
            tvHeadTitle.setText(StringUtils.isEmpty(AccountCache.getClassName(mAppContext)) ? "雏鹰争章" : AccountCache.getClassName(mAppContext));
            ivHeadArrow.setVisibility(jsonArray.size() <= 1 ? View.GONE : View.VISIBLE);
            tvHeadTitle.setEnabled(jsonArray.size() > 1);
            if (jsonArray.size() <= 1) {
                // The same reply is parsed again as typed WinChooseClass records, and only the
                // first one is read; with no records the values read from AccountCache in initView
                // stay.
                List<WinChooseClass> classDatas = JSONArray.parseArray(json, WinChooseClass.class);
                if (classDatas != null && classDatas.size() > 0) {
                    classCode = classDatas.get(0).getCode();
                    oldClassCode = classDatas.get(0).getOldCode();
                    gradeGBKCode = a_2.a(classDatas.get(0).getName());
                }
            }
            syncList();
        }
    }

    /**
     * Rebuilds gradeDatas with one WinChooseGrade per array element, then sets selGradeCode from
     * a_2.a with the current classCode. A null json changes nothing; an empty or unparsed array
     * leaves gradeDatas empty but still recomputes selGradeCode.
     */
    protected void onLoadPopClass(String json) {
        if (json != null) {
            gradeDatas.clear();
            JSONArray jsonArray = b_2.c(json);
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    final WinChooseGrade gradeBean = new WinChooseGrade(
                            jsonArray.getJSONObject(i));
                    gradeDatas.add(gradeBean);
                }
            }
            selGradeCode = a_2.a(classCode, gradeDatas);
        }
    }

    final void onLoadList(String json) {
        if (json == null) {
            showToast(getString(R.string.list_nodata), false);
        } else {
            JSONObject jsonObject = JSONObject.parseObject(json);
            // The reply's CurrentPage and TotalPage replace the local values before grouping, so
            // the page-1 check below uses the page number the server returned.
            currentPage = jsonObject.getIntValue("CurrentPage");
            totalPage = jsonObject.getIntValue("TotalPage");
            list = jsonObject.getString("List");

            List<Cyzz> tmpDatas = JSONArray.parseArray(list, Cyzz.class);
            if (tmpDatas != null && tmpDatas.size() > 0) {
                // Page 1 replaces the whole grouping; a later page is added to it. Records with
                // the same getGrade value keep their reply order inside their group.
                if (currentPage == 1) {
                    mapDatas.clear();
                    mapKeys.clear();
                }
                // Example: records whose grades come back as X, Y, X give mapKeys [X, Y], with two
                // records under X and one under Y.
                for (Cyzz bean : tmpDatas) {
                    String key = bean.getGrade();
                    if (mapDatas.containsKey(key)) {
                        List<Cyzz> tmpList = mapDatas.get(key);
                        tmpList.add(bean);
                        mapDatas.put(key, tmpList);
                    } else {
                        List<Cyzz> tmpList = new ArrayList<Cyzz>();
                        tmpList.add(bean);
                        mapDatas.put(key, tmpList);
                        mapKeys.add(key);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                // An empty or missing List clears every shown group and shows the no-data toast.
                mapDatas.clear();
                mapKeys.clear();
                adapter.notifyDataSetChanged();
                showToast(getString(R.string.list_nodata));
            }
            // Advances to the next PageIndex only while the returned page is within TotalPage; for
            // example, page 2 of 3 sets currentPage to 3.
            if (currentPage <= totalPage) {
                currentPage += 1;
            }
        }
    }

    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources skin) {
        // Only the child skin type applies setRoleHeadSkin to the back button and header; any
        // other type leaves them unchanged here.
        switch (skinType) {
            case SKIEN_TYPE_CHILD:
                setRoleHeadSkin(skinType, skin, ibHeadBack, headView);
                break;
            default:
                break;
        }
    }

    @Override
    protected void setDefaultSkin() {
        // The parent's default skin runs first, and then the header's default skin is set on the
        // back button and header view.
        super.setDefaultSkin();
        setDefaultHeadSkin(ibHeadBack, headView);
    }


    private void showTopClass() {
        // Hands gradeDatas, selGradeCode and classCode to aa.a together with a callback, which is
        // the only place here where a class choice enters this screen.
        aa.a(mAppContext, false, actionSheetLayout, ivHeadArrow, AccountCache.isKindergarten(mAppContext), gradeDatas, selGradeCode, classCode, new com.elbevik.app.sst.common.b.c() {
            @Override
            public void onClick(String classCode, String gradeCode, String className) {
                // The qualified field is needed because the parameter shadows it. The callback
                // also clears gradeGBKCode, so the next request sends an empty GradeGBKCode with
                // the chosen GradeCode. It reloads from page 1 because scrollRefresh is always
                // back to 0 after any earlier syncList.
                CyzzHomeAct.this.classCode = classCode;
                selGradeCode = gradeCode;
                gradeGBKCode = "";
                tvHeadTitle.setText(className + "-雏鹰争章");
                syncList();
            }
        });

    }

}
