/*
 * Screen where the user types a name and submits it through ClassPhotoEditPresenter. The header's
 * complete button checks the trimmed text and hands it to the presenter, along with the school
 * code, user id and old class code gathered when the presenter is created. The presenter reports
 * back through showLoading, showError and onEditSuccess. Success posts an RxBus event, returns
 * RESULT_OK to the starting activity and closes the screen. Both the system back button and the
 * header back button open a confirmation dialog instead of closing at once.
 */
package com.elbevik.app.sst.classalbum.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.classalbum.R;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoEditContract;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoEditPresenter;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;

public class ClassPhotoCreateAct extends BaseAppMVPActivity<ClassPhotoEditPresenter> implements ClassPhotoEditContract.ClassPhotoEditView {

    @BindView(com.elbevik.app.sst.R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(com.elbevik.app.sst.R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(com.elbevik.app.sst.R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(com.elbevik.app.sst.R.id.editText)
    EditText editText;

    /**
     * schoolCode, userId and oldClassCode are set only in createPresenter, so they stay null until
     * the presenter has been created.
     */
    private String schoolCode;
    private String userId;
    private String oldClassCode;

    /**
     * Intent extra key for the old class code that start writes and createPresenter reads back.
     */
    private static final String EXTRA_OLD_CLASS_CODE = "extar.old.class.code";

    @Override
    public ClassPhotoEditPresenter injectDependencies() {
        return createPresenter();
    }

    public static void start(Activity activity, String oldClassCode) {
        Intent intent = new Intent(activity, ClassPhotoCreateAct.class);
        intent.putExtra(EXTRA_OLD_CLASS_CODE, oldClassCode);
        // Started for a result under request code 86, so the caller gets RESULT_OK back in
        // onActivityResult after a successful submit.
        activity.startActivityForResult(intent, 86);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.classalbum_act_class_photo_create;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.classalbum_create));
        btnHeadRight.setText(getString(R.string.common_btn_text_complete));
        btnHeadRight.setVisibility(View.VISIBLE);
    }

    @OnClick({com.elbevik.app.sst.R.id.ib_head_back, com.elbevik.app.sst.R.id.btn_head_right})
    public void onClick(View view) {
        // ignore repeated taps
        if (!FastClickUtils.isFastClick()) {
            int id = view.getId();
            if (id == R.id.ib_head_back) {
                showExitDialog();
            } else if (id == R.id.btn_head_right) {
                // Because of the trim, a name made only of spaces counts as empty and shows the
                // fill-in-name toast instead of submitting.
                if (StringUtils.isEmpty(editText.getText().toString().trim())) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.classalbum_fill_name));
                } else {
                    // The trimmed name goes first, followed by the cached school code and user id,
                    // the old class code from the intent, and an empty string as the last
                    // argument.
                    getPresenter().deletePhoto(editText.getText().toString().trim(), schoolCode, userId, oldClassCode, "");
                }
            }
        }
    }

    @Override
    public void showLoading(int total) {
        // The total count is ignored; a fixed submitting message is shown.
        showLoading(getString(R.string.submit_data_start));
    }

    @Override
    public void showError(int failure) {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.submit_data_failure));
    }

    @Override
    public void onEditSuccess(int success) {
        // Posts true under event code 39, so subscribers to that code are notified before this
        // screen finishes.
        RxBus.getInstance().postWithCode(39, true);
        showToast(getString(R.string.submit_data_success), true);
        // An empty result intent with RESULT_OK tells the activity that called start that the
        // submit worked.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    public ClassPhotoEditPresenter createPresenter() {
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        oldClassCode = getIntent().getStringExtra(EXTRA_OLD_CLASS_CODE);

        return new ClassPhotoEditPresenter(this);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; only the dialog's confirm
        // button finishes it.
        showExitDialog();
    }


    private void showExitDialog() {
        // The soft keyboard is hidden first so it does not stay open over the dialog.
        AppUtils.hideSoftInput(this, editText);
        View headView = DialogView.newInstance().getHeaderView(this, false, getString(R.string.prompt), false, -1);
        View contentView = DialogView.newInstance().getContentView(this, getString(R.string.cancel_edit), false);
        View footerView = DialogView.newInstance().getFooterView(this, false, false, getString(R.string.cancel),
                getString(R.string.sure), "");

        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setHeadView(headView)
                .setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog fragmentDialog, View v) {
                        int id = v.getId();
                        // Cancel only dismisses the dialog and keeps the entered text; confirm
                        // dismisses it and then finishes without submitting.
                        if (id == R.id.cancel_btn) {
                            fragmentDialog.dismiss();
                        } else if (id == R.id.confirm_btn) {
                            fragmentDialog.dismiss();
                            finish();
                        }

                    }
                })
                .show(getSupportFragmentManager());
    }

}
