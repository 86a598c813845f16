/*
 * Form for creating a relative record with a name, or renaming and deleting an existing one.
 * Whether the launching Intent carries a record decides the mode: without one the complete button
 * calls fetchInfo, with one it calls updateInfo and the delete button is shown. The presenter
 * reports back through showActionLoading, showError, onActionSuccess and showInfo, each picking
 * its text by load type code. Successes post RxBus codes 70 or 71 and close the screen, while both
 * back paths pass through a confirmation dialog first.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.model.KaoqingStudentRelativeInfo;
import com.elbevik.app.sst.leave.presenter.RelativeInfoContract;
import com.elbevik.app.sst.leave.presenter.RelativeInfoPresenter;

/**
 * 人脸考勤 信息编辑
 */
public class FaceAttendanceEditAct extends BaseAppMVPActivity implements RelativeInfoContract.RelativeInfoView {

    /**
     * Same key string as FaceAttendanceDetailAct uses, so a record can be passed between the two
     * screens.
     */
    private static final String EXTRA_DATA = "extar.data";

    public static void start(Activity activity, KaoqingStudentRelativeInfo data) {
        Intent intent = new Intent(activity, FaceAttendanceEditAct.class);
        intent.putExtra(EXTRA_DATA, data);
        activity.startActivity(intent);
    }

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;

    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.et_name)
    EditText etName;


    @BindView(R.id.btn_delete)
    Button btnDelete;

    @Override
    protected int getLayoutResId() {
        return R.layout.leave_act_face_entry_edit;
    }

    /**
     * A null record puts the screen in create mode; isEditing and the complete button both depend
     * on this.
     */
    public RelativeInfoPresenter createPresenter() {
        KaoqingStudentRelativeInfo data = (KaoqingStudentRelativeInfo) getIntent().getSerializableExtra(EXTRA_DATA);
        return new RelativeInfoPresenter(this, this, data);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.common_mine_rlkqlr));

        btnHeadRight.setText(getString(R.string.common_btn_text_complete));
        btnHeadRight.setVisibility(View.VISIBLE);

        // In edit mode the field starts with the current name; in create mode it stays empty.
        if (((RelativeInfoPresenter) getPresenter()).getRelativeInfo() != null) {
            etName.setText(((RelativeInfoPresenter) getPresenter()).getRelativeInfo().getAppellation());
        }

        // Deleting needs a record id, so the button is shown only in edit mode.
        btnDelete.setVisibility(isEditing() ? View.VISIBLE : View.GONE);
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.btn_delete})
    public void onClick(View v) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ib_head_back) {
            showCancelDialog();
        } else if (id == R.id.btn_head_right) {
            // Trimmed first, so a name of only spaces counts as empty and shows the input prompt
            // instead of a request.
            String name = etName.getText().toString().trim();
            if (StringUtils.isEmpty(name)) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.account_face_entry_input_nickname));
            } else {
                RelativeInfoPresenter presenter = (RelativeInfoPresenter) getPresenter();
                // No record means create; otherwise the existing record id is updated with the new
                // name, using the account's user id and school code.
                if (presenter.getRelativeInfo() == null) {
                    presenter.fetchInfo(presenter.getAccount().getUserId(), presenter.getAccount().getSchoolCode(), name);
                } else {
                    presenter.updateInfo(presenter.getAccount().getUserId(), presenter.getAccount().getSchoolCode(), presenter.getRelativeInfo().getId(), name);
                }
            }
        } else if (id == R.id.btn_delete) {
            showDeleteDialog();
        }
    }

    /**
     * The system back key goes through the same confirmation as the header back button.
     */
    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    @Override
    public void showActionLoading(int loadType) {
        // Each load type gets its own loading text; any other code shows no loading.
        if (loadType == 340) {
            showLoading(getString(R.string.common_create_loading));
        } else if (loadType == 341) {
            showLoading(getString(R.string.common_update_loading));
        } else if (loadType == 342) {
            showLoading(getString(R.string.submit_data_start));
        }
    }

    @Override
    public void showError(int loadType, String tip) {
        if (loadType == 340) {
            // An empty or null tip from the presenter falls back to the default message for that
            // load type.
            showToast(R.drawable.bg_prompt_tip, TextUtils.isEmpty(tip) ? getString(R.string.common_create_error) : tip);
        } else if (loadType == 341) {
            showToast(R.drawable.bg_prompt_tip, TextUtils.isEmpty(tip) ? getString(R.string.common_update_error) : tip);
        } else if (loadType == 342) {
            showToast(R.drawable.bg_prompt_tip, TextUtils.isEmpty(tip) ? getString(R.string.account_face_entry_delete_error) : tip);
        }
    }

    @Override
    public void onActionSuccess(int loadType) {
        // Code 341 posts the trimmed name with code 70, code 342 posts true with code 71; the
        // screen closes for every code, including ones without a toast.
        if (loadType == 341) {
            showToast(R.drawable.bg_prompt_complete, getString(R.string.common_update_success));
            RxBus.getInstance().postWithCode(70, etName.getText().toString().trim());
        } else if (loadType == 342) {
            RxBus.getInstance().postWithCode(71, true);
            showToast(R.drawable.bg_prompt_complete, getString(R.string.account_face_entry_delete_success));
        }
        finish();
    }

    @Override
    public void showInfo(KaoqingStudentRelativeInfo info) {
        // A null result shows an error toast and keeps the form open for another try.
        if (info == null) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.common_create_error));
        } else {
            showToast(R.drawable.bg_prompt_complete, getString(R.string.common_create_success));
            // Posts the new name, opens the detail screen for the created record and closes the
            // form, so back from the detail screen skips the form.
            RxBus.getInstance().postWithCode(70, etName.getText().toString().trim());
            FaceAttendanceDetailAct.start(this, info);
            finish();
        }
    }

    // 正在编辑,区别于新建
    private boolean isEditing() {
        return ((RelativeInfoPresenter) getPresenter()).getRelativeInfo() != null;
    }

    private void showCancelDialog() {
        // Hides the keyboard so it does not stay over the dialog.
        AppUtils.hideSoftInput(this, etName);
        String title = getString(R.string.prompt);
        String content = getString(R.string.cancel_edit);

        // Header, content and footer are built separately and assembled into one dialog; its
        // buttons carry the ids cancel_btn and confirm_btn.
        View headView = DialogView.newInstance().getHeaderView(this, false, title, false, -1);
        View contentView = DialogView.newInstance().getContentView(this, content, false);
        View footerView = DialogView.newInstance().getFooterView(this,
                false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog dialog = CommonFragmentDialog.newInstance();
        dialog.setContentView(contentView).setHeadView(headView).setFooterView(footerView).
                setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        int id = view.getId();
                        if (id == R.id.cancel_btn) {
                            dialog.dismiss();
                        } else if (id == R.id.confirm_btn) {
                            dialog.dismiss();
                            // Confirming discards the edit and closes the form; cancel only closes
                            // the dialog.
                            FaceAttendanceEditAct.this.finish();
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    private void showDeleteDialog() {
        String title = getString(R.string.prompt);
        String content = getString(R.string.common_delete_tip);

        View headView = DialogView.newInstance().getHeaderView(this, false, title, false, -1);
        View contentView = DialogView.newInstance().getContentView(this, content, false);
        View footerView = DialogView.newInstance().getFooterView(this,
                false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog dialog = CommonFragmentDialog.newInstance();
        dialog.setContentView(contentView).setHeadView(headView).setFooterView(footerView).
                setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        int id = view.getId();
                        if (id == R.id.cancel_btn) {
                            dialog.dismiss();
                        } else if (id == R.id.confirm_btn) {
                            dialog.dismiss();
                            // This dialog is reached only through the delete button, which is
                            // shown only in edit mode, so the record id is available here.
                            RelativeInfoPresenter presenter = (RelativeInfoPresenter) getPresenter();
                            presenter.deleteInfo(presenter.getAccount().getUserId(),
                                    presenter.getAccount().getSchoolCode(),
                                    presenter.getRelativeInfo().getId());
                        }
                    }
                }).show(getSupportFragmentManager());
    }
}
