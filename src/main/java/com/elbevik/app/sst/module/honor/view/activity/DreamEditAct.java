/*
 * Lets the user edit one dream text and save it through DreamEditPresenter. The caller passes the
 * current text in the dreamContent extra. It gets back RESULT_OK with the extras isContentChanged
 * and dreamContent. Whether the account is a kindergarten one (isYouer) is read in
 * createComponent, and initView then uses it to pick the title, hint and exit prompt. The complete
 * button sends the text to updateDream, and onUpdateSuccess or onUpdateError reports the outcome.
 * Leaving with unsaved edits goes through a confirm dialog, which returns the original text.
 */
package com.elbevik.app.sst.module.honor.view.activity;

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
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.ActivityHost;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.honor.presenter.DreamEditContract;
import com.elbevik.app.sst.module.honor.presenter.DreamEditPresenter;

public class DreamEditAct extends BaseAppMVPActivity implements DreamEditContract.DreamEditView {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.et_dream_content)
    EditText etDreamContent;
    @BindView(R.id.til_dream)
    TextInputLayout tilDream;

    /**
     * Set in createComponent when the presenter is built; initView reads it, so it only holds the
     * right value once injectDependencies has run.
     */
    private boolean isYouer;
    private String userId;
    /**
     * Prompt shown in the leave dialog, chosen in initView to match isYouer.
     */
    private String exitTip;
    /**
     * Baseline for change detection in showExitConfirm; processLogic stores "" when the extra is
     * empty, so equals is called on a string.
     */
    private String originalContent;
    /**
     * Text captured when complete is tapped; onUpdateSuccess returns this value, so it matches
     * what was sent rather than whatever the editor holds later.
     */
    private String newContent;


    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createComponent();
    }

    /**
     * Both start overloads put the text under dreamContent, the key processLogic reads; this one
     * delivers the result to the given activity, the other through the ActivityHost.
     */
    public static void start(Activity context, String dreamContent, int requestCode) {
        Intent intent = new Intent(context, DreamEditAct.class);
        intent.putExtra("dreamContent", dreamContent);
        context.startActivityForResult(intent, requestCode);
    }

    public static void start(ActivityHost host, String dreamContent, int requestCode) {
        Intent intent = new Intent(host.getActivity(), DreamEditAct.class);
        intent.putExtra("dreamContent", dreamContent);
        host.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_honor_dream_edit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headRight.setVisibility(View.VISIBLE);
        headRight.setText(getString(R.string.common_btn_text_complete));
        if (isYouer) {
            headTitle.setText(getString(R.string.dream_youer));
            tilDream.setHint(getString(R.string.dream_content_hint_youer));
            exitTip = getString(R.string.dream_exit_tip_youer);
        } else {
            headTitle.setText(getString(R.string.dream_xiaoxue));
            exitTip = getString(R.string.dream_exit_tip_xiaoxue);
            tilDream.setHint(getString(R.string.dream_content_hint_xiaoxue));
        }
    }

    @Override
    protected void processLogic() {
        userId = AccountCache.getUserId(mAppContext);
        originalContent = getIntent().getStringExtra("dreamContent");
        if (!StringUtils.isEmpty(originalContent)) {
            AppUtil.setTextByHtml(this, etDreamContent, "", originalContent);
        } else {
            originalContent = "";
            etDreamContent.setText("");
        }
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps are ignored; the keyboard is hidden before the change check
                // may open a dialog.
                if (!FastClickUtils.isFastClick()) {
                    AppUtils.hideSoftInput(DreamEditAct.this, view);
                    showExitConfirm();
                }
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.isFastClick()) {
                    // Empty text is rejected with a toast and no request is made; otherwise
                    // newContent is kept for onUpdateSuccess before updateDream is called.
                    newContent = etDreamContent.getText().toString();
                    if (StringUtils.isEmpty(newContent)) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.portal_warn_set_content));
                    } else {
                        ((DreamEditPresenter) getPresenter()).updateDream(userId, newContent);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the system back key goes through the same change
        // check as the header back button.
        showExitConfirm();
    }

    private void showExitConfirm() {
        // Skipped while the activity is already finishing, so no dialog is shown over a closing
        // screen.
        if (!isFinishing()) {
            String currentContent = etDreamContent.getText().toString();
            // Any difference from the loaded text counts as a change; identical text finishes at
            // once without setting a result.
            boolean isContentChanged = !originalContent.equals(currentContent);
            if (isContentChanged) {
                View headView = DialogView.newInstance().getHeaderView(mAppContext, false, getString(R.string.common_tip_text), false, -1);
                View contentView = DialogView.newInstance().getContentView(mAppContext, exitTip, false);
                View footerView = DialogView.newInstance().getFooterView(this, false, isYouer, false, getString(R.string.cancel), getString(R.string.sure), "");
                CommonFragmentDialog.newInstance()
                        .setHeadView(headView)
                        .setFooterView(footerView)
                        .setContentView(contentView)
                        .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                            @Override
                            public void onClick(BaseFragmentDialog dialog, View view) {
                                switch (view.getId()) {
                                    // Cancel only closes the dialog and leaves the editor open.
                                    case R.id.cancel_btn:
                                        dialog.dismiss();
                                        break;
                                    case R.id.confirm_btn:
                                        dialog.dismiss();
                                        Intent intent = new Intent();
                                        // Confirm discards the edits: the result still carries
                                        // RESULT_OK, but reports no change and hands back the
                                        // original text.
                                        intent.putExtra("isContentChanged", false);
                                        intent.putExtra("dreamContent", originalContent);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                        .show(getSupportFragmentManager());
            } else {
                finish();
            }
        }
    }

    @Override
    public void onUpdateSuccess() {
        // After a successful save the caller receives isContentChanged true and the text that was
        // sent.
        showToast(getString(R.string.common_update_success), true);
        Intent intent = new Intent();
        intent.putExtra("isContentChanged", true);
        intent.putExtra("dreamContent", newContent);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onUpdateError() {
        // On failure the screen stays open with the edited text, so the user can submit again.
        showToast(R.drawable.bg_prompt_tip, getString(R.string.common_update_error));
    }

    public DreamEditPresenter createComponent() {
        // isYouer has to be set here, before initView reads it.
        isYouer = AccountCache.isKindergarten(mAppContext);
        return new DreamEditPresenter(this);
    }

}
