package com.elbevik.app.sst.ui.activity.cyzz;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b.g_2;
import com.alibaba.fastjson.b_2;
import com.alibaba.fastjson.e;
import com.elbevik.android.common.a.f;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.d.c;
import com.elbevik.app.sst.common.e.a_2;
import com.elbevik.app.sst.common.e.u_2;
import com.elbevik.app.sst.common.widget.BookShelfGridView;
import com.elbevik.app.sst.manager.logic.AccountLogic;
import com.elbevik.app.sst.manager.logic.PersonalInfoLogic;
import com.elbevik.app.sst.model.account.PersonalInfo;
import com.elbevik.app.sst.model.cyzz.CyzzParents;
import com.elbevik.app.sst.ui.adapter.cyzz.CyzzParentsAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one student's badges for one grade. The arrows step the grade between 11 and the student's
 * own grade.
 */
@ContentView(R.layout.act_cyzz_parents)
public class CyzzParentsAct extends BaseAppActivity {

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
    private ArrayList<CyzzParents> datas = new ArrayList<>();
    private int currentPage = 1;

    private PersonalInfo personalInfo;
    private String schoolCode;// 学校码
    private String userCode;
    private int gradeGBKCode; // 11-16 代表 一年级 到 六年级
    private int maxGradeGBKCode; // 最大的 11-16 代表 一年级 到 六年级
    private String headUrl;
    private String list;

    @Override
    protected void initView() {
        super.initView();
        personalInfo = PersonalInfoLogic.getCachedPersonalInfo(mPreferences);
        schoolCode = AccountLogic.getSchoolCode(mPreferences);
        userCode = personalInfo.getUserCode();
        gradeGBKCode = personalInfo.getGradeCodeGbk();
        // A GBK code outside 11–16 is replaced by a_2.a of the class name. Integer.parseInt throws
        // NumberFormatException if that value is not integer text.
        if (gradeGBKCode < 11 || gradeGBKCode > 16) {
            gradeGBKCode = Integer.parseInt(a_2.a(personalInfo.getClassName()));
        }
        // The starting grade is the upper limit for the right arrow, so grades above the student's
        // own cannot be browsed.
        maxGradeGBKCode = gradeGBKCode;
        tvHeadTitle.setText("雏鹰争章");
        tvGrade.setText(getGradeContent(gradeGBKCode));

        adapter = new CyzzParentsAdapter(this, datas);
        gridView.setAdapter(adapter);
        // Pulling is disabled, so only the arrows reload data.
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
        // Grade 11 is the lower limit.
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
        if (gradeGBKCode == maxGradeGBKCode) {
            // The next grade number is (gradeGBKCode + 1) % 10. At 13 that is 14 % 10 = 4, so the
            // toast names grade 4.
            showToast("你还不是" + (gradeGBKCode + 1) % 10 + "年级的学生", false);
        } else {
            gradeGBKCode++;
            tvGrade.setText(getGradeContent(gradeGBKCode));
            syncContacts();
        }
    }

    /**
     * Maps 11–16 to grade labels. Any other value gives an empty string.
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
     * currentPage is never changed in this class, so every request asks for page 1 with 10 items.
     */
    private void syncContacts() {
        e params = new e();
        params.a("School", schoolCode);
        params.a("UserId", userCode);
        params.a("GradeGBKCode", gradeGBKCode);
        params.a("PageIndex", currentPage);
        params.a("PageSize", 10);
        request("ZouYHonorStudentList", params, new f() {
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
            e jsonObject = e.b(json);
            // "List" holds JSON object text, which is parsed again to reach HonorHeadImg and
            // honorList.
            e jsonObject2 = e.b(jsonObject.h("List"));
            headUrl = jsonObject2.h("HonorHeadImg");
            list = jsonObject2.h("honorList");
            // The header image is loaded before the list is checked, so it updates even when
            // honorList is empty.
            g_2.a().a(headUrl, ivGrade, u_2.c());
            List<CyzzParents> tmpDatas = b_2.b(list, CyzzParents.class);
            // An empty honorList leaves the previous grade's items in datas, while tvGrade already
            // shows the new grade.
            if (tmpDatas != null && tmpDatas.size() > 0) {
                datas.clear();
                datas.addAll(tmpDatas);
                adapter.notifyDataSetChanged();
            } else {
                showToast(getString(R.string.list_nodata));
            }
        }
    }


    @Override
    protected void setRoleSkin(c skinType, com.elbevik.app.sst.common.d.a_2 skin) {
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
        super.setDefaultSkin();
        setDefaultHeadSkin(ibHeadBack, headView);
    }

}
