/*
 * A screen where the user types a name and submits it to create a class album through
 * ClassPhotoCreatePresenter. The presenter reports back through showSubmitLoading,
 * showSubmitFailure and showSubmitSuccess. On success the screen posts event code 32 on RxBus,
 * returns RESULT_OK to its caller and closes. The header back button and the system back key both
 * open a confirmation dialog before discarding the input. The class code comes from the intent
 * extra set by start(), and the user fields are filled from AccountCache when the presenter is
 * created.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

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
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.presenter.BasePresenter;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.classalbum.presenter.ClassPhotoContract2;
import com.elbevik.app.sst.module.classalbum.presenter.ClassPhotoCreatePresenter;

public class ClassPhotoCreateAct extends BaseAppMVPActivity implements ClassPhotoContract2.ClassPhotoCreateView {

    /**
     * Intent extra key; start() writes the class code under it, and createPresenter() reads it
     * back.
     */
    private static final String EXTRA_OLD_CLASS_CODE = "extar.old.class.code";

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.editText)
    EditText editText;

    private String userId;
    private String userCode;
    private String oldClassCode;

    /**
     * Delegates to createPresenter(), which also fills userId, userCode and oldClassCode, so those
     * fields hold values only after this has run.
     */
    @Override
    public BasePresenter injectDependencies() {
        return createPresenter();
    }

    public static void start(Activity context, String classCode) {
        Intent intent = new Intent(context, ClassPhotoCreateAct.class);
        intent.putExtra(EXTRA_OLD_CLASS_CODE, classCode);
        // Started for result with request code 86; the caller receives RESULT_OK under that code
        // only when submission succeeds.
        context.startActivityForResult(intent, 86);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_class_photo_create;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.class_photo_create));
        btnHeadRight.setText(getString(R.string.common_btn_text_complete));
        // The right header button serves as the submit button, so its label is set and it is shown
        // here.
        btnHeadRight.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        // Clicks are ignored whenever isFastClick() returns true, which keeps a burst of taps from
        // submitting twice.
        if (!FastClickUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.ib_head_back:
                    confirmExit();
                    break;
                case R.id.btn_head_right:
                    // The name is trimmed before both the check and the submission. For example, "
                    // Trip  " is sent as "Trip", while "   " only shows the fill-in-a-name prompt
                    // and sends nothing.
                    if (StringUtils.isEmpty(editText.getText().toString().trim())) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.class_photo_fill_name));
                    } else {
                        ((ClassPhotoCreatePresenter) getPresenter()).createAlbum(editText.getText().toString().trim(), userId, userCode, oldClassCode, "");
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void showSubmitLoading() {
        showLoading(getString(R.string.submit_data_start));
    }

    @Override
    public void showSubmitFailure() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.submit_data_failure));
    }

    @Override
    public void showSubmitSuccess() {
        showToast(getString(R.string.submit_data_success), true);
        // Subscribers listening for code 32 receive true; the result is then set before finish()
        // so the caller's result callback sees RESULT_OK.
        RxBus.getInstance().postWithCode(32, true);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    public ClassPhotoCreatePresenter createPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        userCode = AccountCache.getUserId(mAppContext);
        oldClassCode = getIntent().getStringExtra(EXTRA_OLD_CLASS_CODE);
        return new ClassPhotoCreatePresenter(this);
    }

    /**
     * Replaces the default behaviour without calling super, so the back key never closes the
     * screen directly and always goes through the same confirmation as the header button.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Hides the keyboard first, then builds the dialog from separate header, content and footer
     * views. Cancel only dismisses the dialog. Confirm dismisses it and finishes the screen,
     * dropping the typed name without submitting it or setting a result.
     */
    private void confirmExit() {
        AppUtils.hideSoftInput(this, editText);
        View headView = DialogView.newInstance().getHeaderView(this, false, getString(R.string.prompt), false, -1);
        View contentView = DialogView.newInstance().getContentView(this, getString(R.string.cancel_edit), false);
        View footView = DialogView.newInstance().getFooterView(this, false, false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance().setContentView(contentView).setHeadView(headView).setFooterView(footView).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog dialog, View view) {
                switch (view.getId()) {
                    case R.id.cancel_btn:
                        dialog.dismiss();
                        break;
                    case R.id.confirm_btn:
                        dialog.dismiss();
                        finish();
                        break;
                    default:
                        break;
                }
            }
        }).show(getSupportFragmentManager());
    }
}
