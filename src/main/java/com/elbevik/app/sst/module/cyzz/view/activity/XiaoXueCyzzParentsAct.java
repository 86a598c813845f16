/*
 * Shows, in a grid, the students loaded by loadHonorStudents for one grade at a time, for the user
 * code passed in the intent, using ParentsPresenter. createPresenter reads the user code
 * (finishing if it is empty) and the cached school code. initView sets the title and requests the
 * user's account. onAccountLoaded sets the starting grade code and loads that grade's list. The
 * left and right arrows then move gradeLevel between 11 and the account's own grade, reloading on
 * each step. The presenter reaches the adapter's list, the adapter and the grade icon through the
 * contract getters.
 */
package com.elbevik.app.sst.module.cyzz.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.widget.BookShelfGridView;
import com.elbevik.app.sst.module.cyzz.model.CyzzParents;
import com.elbevik.app.sst.module.cyzz.presenter.ParentsContract;
import com.elbevik.app.sst.module.cyzz.presenter.ParentsPresenter;
import com.elbevik.app.sst.module.cyzz.view.adapter.CyzzParentsGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class XiaoXueCyzzParentsAct extends BaseAppMVPActivity<ParentsPresenter> implements ParentsContract.ParentsView {
    /**
     * Intent extra key: start writes the user code under it and createPresenter reads it back.
     */
    public static final String USER_CODE = "userCode";

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.iv_left_arrow)
    ImageView ivLeftArrow;
    @BindView(R.id.iv_right_arrow)
    ImageView ivRightArrow;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.iv_grade)
    ImageView ivGrade;
    @BindView(R.id.gridView)
    BookShelfGridView gridView;

    private CyzzParentsGridAdapter adapter;

    /**
     * userId starts as the intent's user code and is replaced by the account's user id in
     * onAccountLoaded. accountId holds the cached school code.
     */
    private String userId, accountId;
    /**
     * gradeLevel is the grade code on screen. initialGradeLevel is the account's own grade, fixed
     * in onAccountLoaded, and is the highest grade the right arrow can reach.
     */
    private int gradeLevel, initialGradeLevel;

    @Override
    public ParentsPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_cyzz_parents;
    }

    public ParentsPresenter createPresenter() {
        userId = getIntent().getStringExtra(USER_CODE);
        // An empty user code shows a parameter error and finishes the activity. A presenter is
        // returned in both cases.
        if (StringUtils.isEmpty(userId)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.parameter_error));
            finish();
        } else {
            accountId = AccountCache.getSchoolCode(mAppContext);
        }
        return new ParentsPresenter(this, mAppContext);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tvHeadTitle.setText(getString(R.string.cyzz_title));
        tvHeadTitle.requestFocus();
        tvHeadTitle.setFocusableInTouchMode(true);
        getPresenter().loadUserInfo(userId);
    }

    public static void start(Activity context, String usercode) {
        Intent intent = new Intent(context, XiaoXueCyzzParentsAct.class);
        intent.putExtra(USER_CODE, usercode);
        context.startActivity(intent);
    }

    @OnClick({R.id.ib_head_back, R.id.iv_left_arrow, R.id.iv_right_arrow})
    public void onClick(View v) {
        if (FastClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.iv_left_arrow:
                // Grade code 11 is the lowest, so it only shows a toast. Otherwise the code steps
                // down, for example from 13 to 12, and the label and list are refreshed.
                if (gradeLevel == 11) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.cyzz_is_one_grade));
                } else {
                    gradeLevel--;

                    tvGrade.setText(getGradeName(gradeLevel));
                    getPresenter().loadHonorStudents(accountId, userId, gradeLevel);
                }
                break;
            case R.id.iv_right_arrow:
                // Grade code 16 is the highest, so it only shows a toast.
                if (gradeLevel == 16) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.cyzz_is_six_grade));
                } else {
                    // The account's own grade blocks going up. The message is formatted with
                    // (gradeLevel + 1) % 10, so grade code 13 puts 4 into the message.
                    if (gradeLevel == initialGradeLevel) {
                        int gradelevel = (gradeLevel + 1) % 10;
                        showToast(R.drawable.bg_prompt_tip, String.format(getString(R.string.cyzz_is_not_grade_student), gradelevel));
                    } else {
                        gradeLevel++;

                        tvGrade.setText(getGradeName(gradeLevel));
                        getPresenter().loadHonorStudents(accountId, userId, gradeLevel);
                    }
                }
                break;
            default:
                break;
        }
    }

    // grade codes 11..16 stand for the first to the sixth grade
    private String getGradeName(int gradeCode) {
        // Any code outside the listed cases leaves this empty string, which gives a blank label.
        String gradeName = "";
        switch (gradeCode) {
            case 11:
                gradeName = getString(R.string.cyzz_one_grade);
                break;
            case 12:
                gradeName = getString(R.string.cyzz_two_grade);
                break;
            case 13:
                gradeName = getString(R.string.cyzz_three_grade);
                break;
            case 14:
                gradeName = getString(R.string.cyzz_four_grade);
                break;
            case 15:
                gradeName = getString(R.string.cyzz_five_grade);
                break;
            case 16:
                gradeName = getString(R.string.cyzz_six_grade);
                break;
            default:
                break;
        }
        return gradeName;
    }

    @Override
    public void refreshAdapter() {
        // The adapter is created and attached on the first call; later calls only notify it.
        if (adapter == null) {
            adapter = new CyzzParentsGridAdapter(this);
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadingTip() {
        showLoading(getString(R.string.load_data_start));
    }

    @Override
    public void showNoData() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
    }

    @Override
    public void onAccountLoaded(Account account) {
        userId = account.getUserId();
        gradeLevel = account.getGradeGBK();
        // A grade value outside 11..16 falls back to the grade level code derived from the class
        // name. Integer.parseInt throws NumberFormatException if that code is not numeric.
        if (gradeLevel < 11 || gradeLevel > 16) {
            gradeLevel = Integer.parseInt(CommonHelper.getGradeLevelCode(account.getClassName()));
        }
        // Records the starting grade, which bounds the right arrow from then on.
        initialGradeLevel = gradeLevel;
        tvGrade.setText(getGradeName(gradeLevel));
        getPresenter().loadHonorStudents(accountId, userId, gradeLevel);
    }

    @Override
    public List<CyzzParents> getDataList() {
        // Before the adapter exists this returns a new empty list that the activity does not keep.
        return adapter != null ? adapter.dataList : new ArrayList<>();
    }

    @Override
    public CyzzParentsGridAdapter getAdapter() {
        // Before the adapter exists this returns a new adapter that is neither stored nor attached
        // to the grid.
        return adapter != null ? adapter : new CyzzParentsGridAdapter(this);
    }

    @Override
    public ImageView getGradeIcon() {
        return ivGrade;
    }
}
