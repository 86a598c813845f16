/*
 * Lets the user type a name for a new class album and submit it. initView reads the user id, user
 * type and class code from AccountCache. An "oldClassCode" intent extra replaces the class code
 * when it is present. The back button asks for confirmation before closing. The right-hand header
 * button checks the trimmed name and passes it, with the account values, to
 * ClassAlbumEditPresenter.createAlbum. The presenter is built with this activity as its EditView,
 * and showLoading, showError and onSubmitSuccess report the submission's progress.
 */
package com.elbevik.app.sst.youer.classalbum.view.activity;

import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.module.classalbum.presenter.ClassAlbumContract;
import com.elbevik.app.sst.module.classalbum.presenter.ClassAlbumEditPresenter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

public class YouErClassPhotoCreateAct extends BaseAppMVPActivity implements ClassAlbumContract.EditView {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.editText)
    EditText editText;

    /**
     * Set once in initView and passed unchanged to createAlbum on every submit.
     */
    private String userId;
    private String userType;
    private String classCode;

    @Override
    public MvpContract.PresenterLifecycle initPresenter() {
        // Delegates to createPresenter, so the presenter always receives this activity as its
        // view.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_class_photo_create;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        userId = AccountCache.getUserId(mAppContext);
        userType = AccountCache.getUserType(mAppContext);
        classCode = AccountCache.getClassCode(mAppContext);

        // A non-empty "oldClassCode" extra wins; when it is missing or empty, the class code falls
        // back to the one cached for the account.
        classCode = getIntent().getStringExtra("oldClassCode");
        if (StringUtils.isEmpty(classCode)) {
            classCode = AccountCache.getClassCode(mAppContext);
        }

        //-----------toolbar-----------
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_center_title);
        tvHeadTitle.setText("新建相册");
        ibHeadBack = (ImageButton) findViewById(R.id.ib_head_back);
        btnHeadRight = (Button) findViewById(R.id.btn_head_right);
        // The right header button acts as this screen's submit action, so it is labelled and made
        // visible here.
        btnHeadRight.setText("完成");
        btnHeadRight.setVisibility(View.VISIBLE);

        editText = (EditText) findViewById(R.id.editText);

    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View v) {
        // isFastClick gates the whole switch, so a tap that it reports as too close to the
        // previous one does nothing.
        if (!FastClickUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.ib_head_back:
                    // Only confirm_btn closes the screen. cancel_btn just dismisses the dialog,
                    // and any other view id leaves it open.
                    new CommonDialogUtils(this).showTextCompleteDialog(17, new OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            switch (view.getId()) {
                                case R.id.cancel_btn:
                                    dialog.dismiss();
                                    break;
                                case R.id.confirm_btn:
                                    finish();
                                    dialog.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    break;
                case R.id.btn_head_right:
                    // A name that is empty or only whitespace gets a prompt and no request.
                    // Otherwise the trimmed text is sent to createAlbum with the cached user id,
                    // user type and class code, and an empty string as the last argument.
                    if (StringUtils.isEmpty(editText.getText().toString().trim())) {
                        showToast(R.drawable.bg_prompt_tip, "请正确填写相册名称");
                        return;
                    }
                    ((ClassAlbumEditPresenter) getPresenter()).createAlbum(editText.getText()
                            .toString().trim(), userId, userType, classCode, "");
                    break;
            }
        }
    }

    @Override
    public void showLoading() {
        // Shows a blocking dialog while the album is being submitted.
        showLoadingDialog(getString(R.string.submit_data_start));
    }

    @Override
    public void showError() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.submit_data_failure));
    }

    @Override
    public void onSubmitSuccess() {
        showResultTip(getString(R.string.submit_data_success), true);

        // Records under CLASS_PHOTO_CREATE that an album was created. commit() writes
        // synchronously, so the flag is stored before finish() runs.
        getAppPreferences().edit().putBoolean(SharedPrefKey.CLASS_PHOTO_CREATE, true).commit();
        // RESULT_OK with an empty intent tells a caller that used startActivityForResult that
        // creation succeeded.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    public ClassAlbumEditPresenter createPresenter() {
        return new ClassAlbumEditPresenter(this);
    }

}
