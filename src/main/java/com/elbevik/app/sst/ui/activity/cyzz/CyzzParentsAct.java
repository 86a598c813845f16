/*
 * Shows the signed-in user's 雏鹰争章 records for one grade in a grid under a header image, and lets
 * the user step between grades. initView takes the user and grade from the cached PersonalInfo and
 * fixes the highest reachable grade at that starting value. processLogic and each arrow click call
 * syncContacts, which posts ZouYHonorStudentList for the current gradeGBKCode. onLoadSuccess then
 * replaces the header image and the grid items with the reply. Pull-to-refresh is disabled, so
 * data loads only through these calls.
 */
package com.elbevik.app.sst.ui.activity.cyzz;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.e.a_2;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.widget.BookShelfGridView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.manager.logic.PersonalInfoLogic;
import com.elbevik.app.sst.model.account.PersonalInfo;
import com.elbevik.app.sst.model.cyzz.CyzzParents;
import com.elbevik.app.sst.ui.adapter.cyzz.CyzzParentsAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.act_cyzz_parents)
public class CyzzParentsAct extends BaseAppFragmentActivity {

    @ViewInject(R.id.layoutHeadBack)
    private View headView;
    @ViewInject(R.id.ibHeadBack)
    private ImageButton ibHeadBack;
    @ViewInject(R.id.tvHeadTitle)
    private TextView tvHeadTitle;
    @ViewInject(R.id.gridView)
    private BookShelfGridView gridView;
    @ViewInject(R.id.scrollView)
    private PullToRefreshScrollView scrollView;
    @ViewInject(R.id.ivGrade)
    private ImageView ivGrade;
    @ViewInject(R.id.ivLeftArrow)
    private ImageView ivLeftArrow;
    @ViewInject(R.id.tvGrade)
    private TextView tvGrade;
    @ViewInject(R.id.ivRightArrow)
    private ImageView ivRightArrow;

    private CyzzParentsAdapter adapter;
    /**
     * Given to CyzzParentsAdapter in initView; onLoadSuccess only clears and refills it, never
     * reassigns it.
     */
    private ArrayList<CyzzParents> datas = new ArrayList<>();
    /**
     * Never changed, so every request asks for page 1 with PageSize 10.
     */
    private int currentPage = 1;

    private PersonalInfo personalInfo;
    private String schoolCode;// 学校码
    private String userCode;
    private int gradeGBKCode; // 11-16 代表 一年级 到 六年级
    /**
     * Set once in initView from the starting grade, and used by goNextGrade as the upper bound.
     */
    private int maxGradeGBKCode; // 最大的 11-16 代表 一年级 到 六年级
    private String headUrl;
    private String list;

    @Override
    protected void initView() {
        super.initView();
        personalInfo = PersonalInfoLogic.getCachedPersonalInfo(mPreferences);
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        userCode = personalInfo.getUserCode();
        gradeGBKCode = personalInfo.getGradeCodeGbk();
        // A GBK code outside 11 to 16 is replaced by the value a_2.a returns for the class name,
        // parsed as an int.
        if (gradeGBKCode < 11 || gradeGBKCode > 16) {
            gradeGBKCode = Integer.parseInt(a_2.a(personalInfo.getClassName()));
        }
        maxGradeGBKCode = gradeGBKCode;
        tvHeadTitle.setText("雏鹰争章");
        tvGrade.setText(getGradeContent(gradeGBKCode));

        adapter = new CyzzParentsAdapter(this, datas);
        gridView.setAdapter(adapter);
        scrollView.setMode(Mode.DISABLED);
        scrollView.scrollTo(0, 0);
    }

    @Override
    protected void processLogic() {
        syncContacts();
    }

    @OnClick(R.id.ibHeadBack)
    public void goBack(View v) {
        finish();
    }

    @OnClick(R.id.ivLeftArrow)
    public void goLastGrade(View view) {
        // Grade 11 is the lower bound. Each step sets tvGrade first and then reloads; for example,
        // 13 becomes 12 and shows 二年级.
        if (gradeGBKCode == 11) {
            showToast("当前已是一年级", false);
        } else {
            gradeGBKCode--;
            tvGrade.setText(getGradeContent(gradeGBKCode));
            syncContacts();
        }
    }

    @OnClick(R.id.ivRightArrow)
    public void goNextGrade(View view) {
        // The toast names the next grade by its last digit. For example, at a top grade of 13, (13
        // + 1) % 10 gives 4, so the toast names grade 4.
        if (gradeGBKCode == maxGradeGBKCode) {
            showToast("你还不是" + (gradeGBKCode + 1) % 10 + "年级的学生", false);
        } else {
            gradeGBKCode++;
            tvGrade.setText(getGradeContent(gradeGBKCode));
            syncContacts();
        }
    }

    /**
     * Maps 11 to 16 onto the six grade names; any other value returns an empty string, which
     * leaves tvGrade blank.
     */
    private String getGradeContent(int grade) {
        String gradeStr = "";
        switch (grade) {
            case 11:
                gradeStr = "一年级";
                break;
            case 12:
                gradeStr = "二年级";
                break;
            case 13:
                gradeStr = "三年级";
                break;
            case 14:
                gradeStr = "四年级";
                break;
            case 15:
                gradeStr = "五年级";
                break;
            case 16:
                gradeStr = "六年级";
                break;
            default:
                break;
        }
        return gradeStr;
    }

    /**
     * The arrows change gradeGBKCode before calling this, so each request asks for the grade just
     * written to tvGrade.
     */
    private void syncContacts() {
        JSONObject params = new JSONObject();
        params.put("School", schoolCode);
        params.put("UserId", userCode);
        params.put("GradeGBKCode", gradeGBKCode);
        params.put("PageIndex", currentPage);
        params.put("PageSize", 10);
        request("ZouYHonorStudentList", params, new OnSyncListener() {
            @Override
            public boolean isShowErrorMsg() {
                return false;
            }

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
                onLoadSuccess(result);
            }
        });
    }

    final void onLoadSuccess(String json) {
        if (json == null) {
            showToast(getString(R.string.list_nodata), false);
        } else {
            JSONObject jsonObject = JSONObject.parseObject(json);
            // The reply's List value is itself a JSON object string, so it is parsed a second time
            // to read HonorHeadImg and honorList.
            JSONObject jsonObject2 = JSONObject.parseObject(jsonObject.getString("List"));
            headUrl = jsonObject2.getString("HonorHeadImg");
            list = jsonObject2.getString("honorList");
            // The header image updates before honorList is checked, so it changes even when the
            // list comes back empty.
            ImageLoader.getInstance().displayImage(headUrl, ivGrade, ImageOptionsUtil.optDefaultUserHead());
            List<CyzzParents> tmpDatas = JSONArray.parseArray(list, CyzzParents.class);
            // An empty honorList clears the previous grade's items from datas, so the list matches
            // the grade shown in tvGrade.
            if (tmpDatas != null && tmpDatas.size() > 0) {
                datas.clear();
                datas.addAll(tmpDatas);
                adapter.notifyDataSetChanged();
            } else {
                datas.clear();
                adapter.notifyDataSetChanged();
                showToast(getString(R.string.list_nodata));
            }
        }
    }


    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources skin) {
        // Only the child skin type applies setRoleHeadSkin to the back button and header; any
        // other type leaves them unchanged.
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

}
