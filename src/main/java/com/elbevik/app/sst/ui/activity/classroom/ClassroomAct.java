/*
 * Shows a paged, pull-to-refresh list of second-classroom entries for the user whose cached
 * profile is being viewed, plus a grade and class picker in the header. Every network call goes
 * through syncOptions with a numeric type: 1 loads the grade and class tree, 2 loads one page of
 * entries, and any other type sends a status update from the list adapter. Replies come back
 * through onLoadClassroomList, which routes grade data to getGradeList and pages to getClassroom.
 * Paging state lives in currentPage, totalPage and scrollRefresh, which the refresh callbacks, the
 * page parser and the edit-result handler all read and reset.
 */
package com.elbevik.app.sst.ui.activity.classroom;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.a.a_2;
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
import com.elbevik.app.sst.common.e.aa;
import com.elbevik.app.sst.manager.dao.ClassroomDao;
import com.elbevik.app.sst.manager.dao.GradeDao;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.manager.logic.PersonalInfoLogic;
import com.elbevik.app.sst.common.model.Classroom;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.ui.activity.common.BrowserViewAct;
import com.elbevik.app.sst.ui.adapter.classroom.ClassroomAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.elbevik.app.sst.common.util.AppUtil;

@ContentView(R.layout.act_classroom)
public class ClassroomAct extends BaseAppFragmentActivity {
    @ViewInject(R.id.head_back)
    private ImageButton headBack;
    @ViewInject(R.id.head_title)
    protected TextView headTitle;
    @ViewInject(R.id.right_back)
    private Button rightBack;
    @ViewInject(R.id.head_arrow)
    private ImageView headArrow;

    @ViewInject(R.id.action_sheet_layout)
    private ActionSheetLayout actionSheetLayout;

    @ViewInject(R.id.layout_head)
    private View layoutHead;
    private ClassroomAdapter classroomAdapter;

    private String schoolId;
    String classId;
    private String loginUserId;
    /**
     * Comes from the cached personal profile, so it can differ from loginUserId; grade lookups,
     * page requests and isMine all use it.
     */
    private String otherUserId;
    private int otherUserType;
    private boolean isMine;
    private GradeDao gradeDao;
    private ClassroomDao classroomDao;
    AppContext context;
    private List<WinChooseGrade> grades = new ArrayList<WinChooseGrade>();
    private List<Classroom> roomList = new ArrayList<Classroom>();
    String selectedGradeCode = "";
    /**
     * Also picks which toast appears when a page comes back empty.
     */
    int scrollRefresh = 0;//0 : default; 1: scroll down; 2:scroll up.
    /**
     * Holds the page number the next type-2 request asks for.
     */
    int currentPage = 1;
    private int totalPage = 1;

    @ViewInject(R.id.second_class_hint)
    private TextView classroomHint;
    @ViewInject(R.id.second_class_listview)
    PullToRefreshListView listView;

    @Override
    protected void initEvent() {
        headTitle.setText("第二课堂");
        rightBack.setText("帮助");
        rightBack.setVisibility(View.VISIBLE);
        // Uses the same identity check as testButtonClick, so the arrow shows only when tapping
        // the title opens the class picker.
        headArrow.setVisibility((AccountCache.isIdentity2Or5Or6(mAppContext) || AccountCache.isIdentityOne(mAppContext)) ? View.VISIBLE : View.GONE);
        // processLogic and the refresh callbacks use this context for the database helper and the
        // network check, so it must be set before either runs.
        context = (AppContext) mAppContext;
        classroomDao = new ClassroomDao(context.dbHelper);
        listView.setOnRefreshListener(new OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                if (!AppUtils.isNetworkConnected(context))
                {
                    showToast(getString(R.string.module_no_net), false);
                } else {
                    // Pull-down resets to page 1, so getClassroom clears the list and replaces it
                    // with the new first page.
                    scrollRefresh = 1;
                    currentPage = 1;
                    syncOptions(2, null);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (!AppUtils.isNetworkConnected(context))
                {
                    showToast(getString(R.string.module_no_net), false);
                } else {
                    // Pull-up keeps currentPage, which getClassroom already moved to the next
                    // page.
                    scrollRefresh = 2;
                    syncOptions(2, null);
                }
            }
        });
    }

    @OnClick(R.id.head_back)
    public void goBack(View v) {
        finish();
    }

    @OnClick(R.id.head_title)
    public void testButtonClick(View v) {
        if (AccountCache.isIdentity2Or5Or6(mAppContext) || AccountCache.isIdentityOne(mAppContext)) {
            showHeadDialog();
        }

    }

    @OnClick(R.id.right_back)
    public void goHelp(View v) {
        if(!FastClickUtils.isFastClick()){
            Intent intent = new Intent(ClassroomAct.this, BrowserViewAct.class);
            intent.putExtra("weburl", "http://app.example/help/index");
            intent.putExtra("webtitle", "什么是第二课堂");
            intent.putExtra("isright", false);
            startActivity(intent);
        }
    }

    @Override
    protected void processLogic() {
        // Reads the context set in initEvent.
        gradeDao = new GradeDao(context.dbHelper);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        classId = AccountCache.getClassCode(mAppContext);
        loginUserId = AccountCache.getUserId(mAppContext);
        otherUserId = PersonalInfoLogic.getCachedPersonalInfo(mPreferences).getUserCode();
        otherUserType =PersonalInfoLogic.getCachedPersonalInfo(mPreferences).getUserType();
        isMine = AccountCache.isSameUserOrFamily(mAppContext, otherUserId);
        // Only when the user is viewing their own or a family member's profile and no class is
        // bound does the empty list show the "not bound" hint instead of the generic empty hint.
        if(isMine && StringUtils.isEmpty(classId)){
            classroomHint.setText(getString(R.string.hint_not_bind_class));
        }else{
            classroomHint.setText(getString(R.string.hint_empty_room));
        }
        listView.getRefreshableView().setEmptyView(classroomHint);
        classroomAdapter = new ClassroomAdapter(this, roomList, isMine, onAdapterSyncListener, mPreferences);
        listView.setAdapter(classroomAdapter);
        // Mode.BOTH turns on both pull-down and pull-up.
        listView.setMode(Mode.BOTH);
        init();
    }

    /**
     * Lets the adapter trigger requests through syncOptions; a status-update type there must pass
     * params holding "id" and optionally "type".
     */
    private a_2 onAdapterSyncListener = new a_2() {
        @Override
        public void onSyncOptions(int type, HashMap<String, String> params) {
            syncOptions(type, params);
        }
    };

    /**
     * For identity one the page list is not requested directly; a class is picked only after the
     * grades arrive, from the cache or from type 1, and getGradeList then requests the page. Other
     * identities request page 1 at once for their bound classId and load the grades alongside.
     */
    private void init() {
        String gradeJson = gradeDao.queryByConditions(schoolId, otherUserId);
        if (AccountCache.isIdentityOne(mAppContext)) {
            if (!StringUtils.isEmpty(gradeJson)) {
                getGradeList(gradeJson);
            } else {
                syncOptions(1, null);
            }
        } else {
            syncOptions(2, null);
            if (!StringUtils.isEmpty(gradeJson)) {
                getGradeList(gradeJson);
            } else {
                syncOptions(1, null);
            }
        }
    }

    /**
     * The final type is captured so the success callback can route the reply; params are read only
     * by status-update types.
     */
    final void syncOptions(final int type, HashMap<String, String> params) {
        String url = getApiUrl(type);
        JSONObject jsonObject = getJsonObject(type, params);
        request(url, jsonObject, new OnSyncListener() {
            @Override
            public void onSyncStart(int taskInvokeId) {
                showLoading(getString(R.string.module_on_loading));
            }

            @Override
            public void onSyncSuccess(int taskInvokeId, String result) {
                hideLoading();
                onLoadClassroomList(type, result);
            }

            @Override
            public void onSyncError(int taskInvokeId) {
                // Stops the pull indicator on failure so the list can be pulled again.
                hideLoading();
                listView.onRefreshComplete();
            }

            @Override
            public boolean isShowErrorMsg() {
                return false;
            }
        });
    }

    private String getApiUrl(int type) {
        String apiUrl = "";
        switch (type) {
            case 1:
                apiUrl = "SchoolGradeClassList";
                break;
            case 2:
                // user types 3 and 4 read the student list
                apiUrl = (otherUserType == 3 || otherUserType == 4) ? "SecondClassStudentList" : "SecondClassTeacherList";
                break;
            default:
                apiUrl = "SecondClassUpdateStatus";
                break;
        }
        return apiUrl;
    }

    /**
     * Type 2 sends ClassCode only for user types other than 3 and 4 and always asks for 10 rows.
     * Any other type dereferences params, so params must not be null there; a missing "type" entry
     * is sent as an empty State.
     */
    private JSONObject getJsonObject(int type, HashMap<String, String> params) {
        JSONObject jsons = new JSONObject();
        switch (type) {
            case 1:
                jsons.put("usercode", loginUserId);
                jsons.put("school", schoolId);
                jsons.put("usertype", AccountCache.getIdentity(mAppContext));
                break;
            case 2:
                jsons.put("School", schoolId);
                jsons.put("UserId", otherUserId);
                if(otherUserType != 3 && otherUserType != 4) {
                    jsons.put("ClassCode", classId);
                }
                jsons.put("PageIndex", currentPage);
                jsons.put("PageSize", 10);
                break;
            default:
                String statue = params.get("type");
                jsons.put("Id", params.get("id"));
                jsons.put("School", schoolId);
                jsons.put("UserId", loginUserId);
                jsons.put("State", StringUtils.isEmpty(statue) ? "" : statue);
                break;
        }
        return jsons;
    }

    final void onLoadClassroomList(int type, String result) {
        switch (type) {
            case 1:
                getGradeList(result);
                break;
            case 2:
                getClassroom(result, false);
                break;
            // Status updates show only a toast; the list is not reloaded here.
            default:
                showToast(getString(R.string.module_morning_error), true);
                break;
        }
    }

    private void getGradeList(String result) {
        // Clears the old tree first so a repeated load does not add duplicate grades.
        grades.clear();
        hideLoading();
        if ((result == null)) {
            showToast("暂无数据");
        } else {
            JSONArray gradeArray = b_2.c(result);
            if (gradeArray != null && gradeArray.size() > 0) {
                for (int i = 0; i < gradeArray.size(); i++) {
                    WinChooseGrade grade = new WinChooseGrade(gradeArray.getJSONObject(i));
                    grades.add(grade);
                }
            } else {
                showToast("该班级很安静，没有班级空间发布");
            }
            // Recomputed on every load so the picker highlights a grade that matches the current
            // classId.
            selectedGradeCode = AppUtil.getDefaultGradeCode(classId, grades);
            // For identity one, when at least two grades exist and the second has classes, the
            // first class of the second grade becomes classId and its first page is requested.
            // With one grade or none, no page request is made from here.
            if (AccountCache.isIdentityOne(mAppContext) && grades.size() > 1 && !StringUtils.isEmpty(grades.get(1).getDatas())) {
                classId = ((WinChooseClass) grades.get(1).getDatas().get(0)).getCode();
                syncOptions(2, null);
            }
        }

    }

    /**
     * When isSign is false the pull indicator is stopped before parsing, whether or not data
     * arrived.
     */
    private void getClassroom(String jsonString, boolean isSign) {
        if (!isSign) {
            listView.onRefreshComplete();
        }
        if ((jsonString == null)) {
            hideLoading();
            showToast(getString(R.string.module_no_data));
        } else {
            JSONObject json = JSONObject.parseObject(jsonString);
            // Paging follows the server's numbers, not the requested page.
            currentPage = json.getIntValue("CurrentPage");
            totalPage = json.getIntValue("TotalPage");
            JSONArray array = json.getJSONArray("List");

            List<Classroom> items = new ArrayList<Classroom>();
            if (array != null && array.size() > 0) {
                items = com.alibaba.fastjson.JSON.parseArray(array.toString(), Classroom.class);
                // Only page 1 replaces the list and is saved through classroomDao; later pages are
                // appended.
                if (currentPage == 1) {
                    roomList.clear();
                    classroomDao.saveClassroom(items);
                }
            } else {
                // An empty reply on a reset or pull-down clears the list so the empty-view hint
                // shows; on pull-up the existing rows stay.
                if (scrollRefresh == 0 || scrollRefresh == 1) {
                    roomList.clear();
                    showToast(getString(R.string.module_no_more_data));
                } else {
                    showToast(getString(R.string.module_up_has_no_more));
                }
            }
            loadClassroom(items);
            // For example, CurrentPage 1 and TotalPage 3 set currentPage to 2 for the next
            // pull-up. On page 3 of 3 it becomes 4, and a pull-up then requests page 4, which
            // normally comes back empty and shows the "no more" toast.
            if (currentPage <= totalPage) {
                currentPage++;
            }
            hideLoading();
        }
    }

    /**
     * Appends and redraws; the caller clears roomList first for page 1.
     */
    private void loadClassroom(List<Classroom> items) {
        roomList.addAll(items);
        classroomAdapter.notifyDataSetChanged();
    }

    private void showHeadDialog() {
        com.elbevik.app.sst.common.b.c listener = new com.elbevik.app.sst.common.b.c() {
            @Override
            public void onClick(String classCode, String gradeCode, String className) {
                // Storing the chosen grade and class here means the next type-2 request pages that
                // class.
                selectedGradeCode = gradeCode;
                classId = classCode;
                headTitle.setText(className + "-第二课堂");
                s.a(listView, 200L);
            }
        };
        aa.a(mAppContext, false, actionSheetLayout, headArrow, AccountCache.isKindergarten(mAppContext), grades,
                selectedGradeCode, classId, listener);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A successful edit resets paging to the default state and reruns init, which reloads
            // the grades and the first page.
            case 69:
                if (resultCode == Activity.RESULT_OK)
                {
                    showToast("编辑成功！");
                    scrollRefresh = 0;
                    currentPage = 1;
                    init();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources skin) {
        switch (skinType) {
            case SKIEN_TYPE_CHILD:
                // A failure while applying the child skin is only logged, so the activity keeps
                // its current header look.
                try {
                    setRoleHeadSkin(skinType, skin, headBack, layoutHead);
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
        // Applies the default look to the same header views that the child skin changes.
        setDefaultHeadSkin(headBack, layoutHead);
    }
}
