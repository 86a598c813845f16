/*
 * Lets the user enter a name for a new primary-school class album and submit it. initView reads
 * the school, user and class ids from AccountCache, with the class id possibly taken from the
 * launching intent instead, and sets up the header. The back button asks for confirmation before
 * closing, and the right header button submits the trimmed name with those ids through the
 * presenter. The presenter reports back through showLoading, showError and onEditSuccess, and
 * success closes the screen with RESULT_OK.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoEditContract;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoEditPresenter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

/**
 *
 * 小学班级相册——新建相册
 * 
 */

public class XiaoXueClassPhotoCreateAct extends BaseAppMVPActivity<ClassPhotoEditPresenter> implements ClassPhotoEditContract.ClassPhotoEditView {

    @BindView(R.id.tv_head_center_title)
    TextView      tvHeadTitle;                    // 头部标题
    @BindView(R.id.ib_head_back)
    ImageButton   ibHeadBack;                     // 头部返回按钮
    @BindView(R.id.btn_head_right)
    Button        btnHeadRight;                   // 右边按钮

    @BindView(R.id.editText)
    EditText      editText;

    /**
     * These three ids are filled in initView and sent with every submit, so onClick relies on
     * initView having run first.
     */
    private String schoolId;
    private String userId;
    private String classCode;

    @Override
    public ClassPhotoEditPresenter injectDependencies() {
        return newPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_class_photo_create;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        schoolId = AccountCache.getSchoolCode(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        classCode = AccountCache.getClassCode(mAppContext);

        // The "oldClassCode" extra overrides the account's class code. The account value is used
        // only when StringUtils.isEmpty treats the extra as empty.
        classCode = getIntent().getStringExtra("oldClassCode");
        if (StringUtils.isEmpty(classCode)) {
            classCode = AccountCache.getClassCode(mAppContext);
        }

        // The header views are fetched again by id before their text is set; the right button is
        // made visible and labelled as the submit action.
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_center_title);
        tvHeadTitle.setText("新建相册");
        ibHeadBack = (ImageButton) findViewById(R.id.ib_head_back);

        btnHeadRight = (Button) findViewById(R.id.btn_head_right);
        btnHeadRight.setText("完成");
        btnHeadRight.setVisibility(View.VISIBLE);

        editText = (EditText) findViewById(R.id.editText);

    }

    @OnClick({ R.id.ib_head_back, R.id.btn_head_right })
    public void onClick(View view) {
        // Clicks that FastClickUtils reports as too quick are dropped before either branch, on top
        // of the debouncing done by the binding's listeners.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                // Leaving needs confirmation: confirm_btn finishes the activity and dismisses the
                // dialog, cancel_btn only dismisses it, and clicks on any other dialog view do
                // nothing.
                new CommonDialogUtils(this).showTextCompleteDialog(
                    Gravity.CENTER, new OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            switch (view.getId()) {
                                case R.id.confirm_btn: {
                                    finish();
                                    dialog.dismiss();
                                    break;
                                }
                                case R.id.cancel_btn: {
                                    dialog.dismiss();
                                    break;
                                }
                            }
                        }
                    });

                break;
            case R.id.btn_head_right:
                // The name is trimmed before both the check and the submit, so a name of only
                // spaces is rejected with a tip toast, and "  Trip  " is sent as "Trip".
                if (StringUtils.isEmpty(editText.getText().toString().trim())) {
                    showToast(R.drawable.bg_prompt_tip, "请正确填写相册名称");
                } else {
                    getPresenter().deletePhoto(editText.getText().toString().trim(), schoolId,
                        userId, classCode, "");
                }

                break;
        }
    }

    /**
     * The code argument is ignored; every request shows the same submit-in-progress message.
     */
    @Override
    public void showLoading(int code) {
        showLoading(getString(R.string.submit_data_start));
    }

    /**
     * Any failure code gives the same generic failure toast and leaves the screen open.
     */
    @Override
    public void showError(int code) {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.submit_data_failure));
    }

    @Override
    public void onEditSuccess(int code) {
        showToast(getString(R.string.submit_data_success), true);
        // Code 39 tells the album lists to reload. The empty RESULT_OK intent only signals
        // success to the caller.
        RxBus.getInstance().postWithCode(39, true);
        // The result is set before finish so the launching activity receives RESULT_OK.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    public ClassPhotoEditPresenter newPresenter() {
        return new ClassPhotoEditPresenter(this);
    }

}
