/*
 * Edits one free-text "dream" entry that arrives in the "dreamContent" extra, and hands the
 * outcome back to the caller through setResult. processLogic keeps the starting text in
 * originalContent. The right header button sends the edited text through the presenter, and
 * onChangeSuccess or onChangeFailure reports the outcome; only success returns the new text. Both
 * the back arrow and the system back key go through handleBackPress, which asks for confirmation
 * only when the text differs from originalContent. Both result paths use the same two extras,
 * "isContentChanged" and "dreamContent", for the caller's onActivityResult.
 */
package com.elbevik.app.sst.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.R2;
import com.elbevik.app.sst.account.presenter.ChangePasswordContract;
import com.elbevik.app.sst.account.presenter.ChangePasswordPresenter;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.CommonBaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;

public class DreamEditAct extends BaseAppMVPActivity implements ChangePasswordContract.ChangePasswordViewApi {

    @BindView(R2.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R2.id.ib_head_back)
    ImageButton headBack;
    @BindView(R2.id.btn_head_right)
    Button headRight;
    @BindView(R2.id.et_dream_content)
    EditText etDreamContent;
    @BindView(R2.id.til_dream)
    TextInputLayout tilDream;

    /**
     * Read from AccountCache.getUserId in processLogic and passed as the first argument when the
     * text is submitted.
     */
    private String classCode;
    /**
     * Holds the starting text and is never null after processLogic, because an absent extra
     * becomes "". This lets the equals call in handleBackPress run without throwing.
     */
    private String originalContent;
    /**
     * Holds the text captured at the moment of submit or back press. onChangeSuccess returns this
     * captured value and does not reread the field.
     */
    private String currentContent;
    /**
     * Message for the discard-confirmation dialog, loaded once in initView.
     */
    private String exitTip;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * desc: 跳转到梦想编辑页
     *
     * @param activity          发起跳转的activity
     * @param dream             梦想（上个页面带来的数据）
     * @param dreamEditActivity 请求码
     */
    public static void start(Activity activity, String dream, int dreamEditActivity) {
        // Both start overloads write the same "dreamContent" key that processLogic reads back. The
        // request code comes back unchanged in the caller's onActivityResult.
        Intent intent = new Intent(activity, DreamEditAct.class);
        intent.putExtra("dreamContent", dream);
        activity.startActivityForResult(intent, dreamEditActivity);
    }

    /**
     * desc: 跳转到梦想编辑页
     *
     * @param ct                发起跳转的fragment
     * @param dream             梦想（上个页面带来的数据）
     * @param dreamEditActivity 请求码
     */
    public static void start(CommonBaseFragment ct, String dream, int dreamEditActivity) {
        // Starting from the fragment instead of its activity makes the result arrive in the
        // fragment's own onActivityResult.
        Intent intent = new Intent(ct.getActivity(), DreamEditAct.class);
        intent.putExtra("dreamContent", dream);
        ct.startActivityForResult(intent, dreamEditActivity);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.account_act_honor_dream_edit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The right header button is this screen's submit control; it is made visible and given
        // its label here.
        headRight.setVisibility(View.VISIBLE);

        headRight.setText(getString(R.string.common_btn_text_complete));
        headTitle.setText(getString(R.string.account_dream_xiaoxue));
        exitTip = getString(R.string.account_dream_exit_tip_xiaoxue);
        tilDream.setHint(getString(R.string.account_dream_content_hint_xiaoxue));
    }

    @Override
    protected void processLogic() {
        classCode = AccountCache.getUserId(mAppContext);
        originalContent = getIntent().getStringExtra("dreamContent");
        // Example: a null or "" extra takes the else branch, so originalContent becomes "" and the
        // field starts blank. "fly" is passed to CommonHelper.setNameAndContent with an empty
        // name.
        if (!StringUtils.isEmpty(originalContent)) {
            CommonHelper.setNameAndContent(this, etDreamContent, "", originalContent);
        } else {
            originalContent = "";
            etDreamContent.setText("");
        }
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A quick repeated tap is dropped, so handleBackPress does not run twice for one
                // gesture.
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                // Hides the keyboard before the confirmation dialog may appear.
                AppUtils.hideSoftInput(DreamEditAct.this, v);
                handleBackPress();
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                // Kept in the field, not a local, because onChangeSuccess later returns this exact
                // text.
                currentContent = etDreamContent.getText().toString();
                // Empty text is refused with a toast and nothing is sent to the presenter.
                if (StringUtils.isEmpty(currentContent)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.edittext_hint));
                } else {
                    ((ChangePasswordPresenter) getPresenter()).changePassword(classCode, currentContent);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    private void handleBackPress() {
        // Once finish() has been called, further back presses do nothing, so no second dialog
        // opens over a closing screen.
        if (isFinishing())
            return;

        currentContent = etDreamContent.getText().toString();
        // Example: if the screen started with "fly" and the field still reads "fly", it finishes
        // without setting a result, so the caller sees RESULT_CANCELED. If the field reads "fly!",
        // the dialog opens instead.
        boolean isContentChanged = !originalContent.equals(currentContent);

        if (isContentChanged) {
            View themedXHeadView = DialogView.newInstance().getHeaderView(this, false, getString(R.string.common_tip_text), false, -1);
            View themedXContentView = DialogView.newInstance().getContentView(this, exitTip, false);
            View themedXFooterView = DialogView.newInstance().getFooterView(this, false, false,
                    getString(R.string.cancel),
                    getString(R.string.sure), "");
            CommonFragmentDialog.newInstance()
                    .setHeadView(themedXHeadView)
                    .setFooterView(themedXFooterView)
                    .setContentView(themedXContentView)
                    .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog dialog, View view) {
                            // Confirm discards the edit: the caller still gets RESULT_OK, but with
                            // isContentChanged false and the original text, so it can keep its old
                            // value. Cancel only closes the dialog, and editing continues.
                            if (view.getId() == R.id.confirm_btn) {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                intent.putExtra("isContentChanged", false);
                                intent.putExtra("dreamContent", originalContent);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else if (view.getId() == R.id.cancel_btn) {
                                dialog.dismiss();
                            }
                        }
                    })
                    .show(getSupportFragmentManager());
        } else {
            finish();
        }
    }

    @Override
    public void onChangeSuccess() {
        // Returns the text captured when submit was tapped, flagged as changed.
        showToast(getString(R.string.common_modify_success), true);
        Intent intent = new Intent();
        intent.putExtra("isContentChanged", true);
        intent.putExtra("dreamContent", currentContent);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onChangeFailure() {
        // On failure the screen stays open with the edited text, so the user can submit again.
        showToast(R.drawable.bg_prompt_tip, getString(R.string.common_modify_error));
    }

    /**
     * Called by injectDependencies. This activity is passed in as the view whose onChangeSuccess
     * and onChangeFailure receive the outcome.
     */
    public ChangePasswordPresenter createPresenter() {
        return new ChangePasswordPresenter(this);
    }
}
