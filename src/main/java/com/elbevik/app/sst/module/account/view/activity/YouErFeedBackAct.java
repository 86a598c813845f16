/*
 * Collects a free-text suggestion and sends it, together with cached account values, through
 * FeedbackPresenter. processLogic sets up the header, reads the account fields and opens the
 * keyboard. The header's right button sends the text with submitFeedback, but only when
 * validateContent accepts it. The header back button and the system back key both go through
 * confirmExit, which asks before throwing away typed text. clearInput, part of the view contract,
 * closes the screen rather than emptying the field.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.popup.dialog.DialogView;
import com.elbevik.app.sst.account.presenter.FeedbackContract;
import com.elbevik.app.sst.account.presenter.FeedbackPresenter;
import com.elbevik.app.sst.common.helper.AccountCache;

public class YouErFeedBackAct extends BaseAppMVPActivity implements FeedbackContract.FeedbackViewApi {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.et_seggustion)
    EditText etSuggestion;

    /**
     * These values are read once in processLogic and reused on every submit tap, so account
     * changes made while the screen is open are not picked up.
     */
    private String schoolId;
    private String classId;
    private String userType;
    private String userName;
    private String phone;

    /**
     * The casts to FeedbackPresenter in goFinish depend on this returning a FeedbackPresenter.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    public FeedbackPresenter createPresenter() {
        return new FeedbackPresenter(this, this);
    }

    /**
     * No extras are passed, because every value the screen needs comes from AccountCache.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, YouErFeedBackAct.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_feedback;
    }

    @Override
    protected void processLogic() {
        headTitle.setText(getString(R.string.help_and_feedback));
        headRight.setText(getString(R.string.common_submit_text));
        headRight.setVisibility(View.VISIBLE);

        // These fields are named after the submitFeedback parameters they fill, not after the
        // AccountCache getters they are read from.
        schoolId = AccountCache.getUserId(mAppContext);
        classId = AccountCache.getTrueName(mAppContext);
        userType = AccountCache.getMailNum(mAppContext);
        userName = AccountCache.getSchoolCode(mAppContext);
        phone = AccountCache.getMobile(mAppContext);

        // Opens the keyboard on entry, so the user can type at once. The toggle itself runs 500 ms
        // later, inside setInputEnabled.
        setInputEnabled(true, etSuggestion);
        // A stored mobile number wins. Only an empty cached value falls back to
        // AppUtils.getPhoneNumber.
        if (StringUtils.isEmpty(phone)) {
            phone = AppUtils.getPhoneNumber(mAppContext);
        }
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View view) {
        // Ignores rapid repeat taps, so a double tap cannot stack two confirmation dialogs.
        if (!FastClickUtils.isFastClick()) {
            // Hides the keyboard first, so it does not stay over the dialog or the previous
            // screen.
            AppUtils.hideSoftInput(YouErFeedBackAct.this, view);
            confirmExit();
        }
    }


    @OnClick(R.id.btn_head_right)
    public void goFinish(View view) {
        // The same debounce keeps a double tap from sending the same feedback twice.
        if (!FastClickUtils.isFastClick()) {
            String content = etSuggestion.getText().toString();
            // Text that fails validateContent is never sent. The arguments follow the presenter's
            // parameter order, not the order in which the fields were filled.
            if (((FeedbackPresenter)getPresenter()).validateContent(content)) {
                ((FeedbackPresenter)getPresenter()).submitFeedback(userName, userType, phone, schoolId, classId, content);
            }
        }
    }

    /**
     * Ends the activity instead of emptying the field, so a completed submission leaves the
     * screen.
     */
    @Override
    public void clearInput() {
        finish();
    }

    /**
     * When show is true the keyboard is toggled, not forced open, so a call made while the
     * keyboard is already up would close it. When show is false the keyboard is hidden from the
     * edit text's window.
     */
    @Override
    public void setInputEnabled(final boolean show, final EditText editText) {
        // Delay so the window is ready before the keyboard is toggled
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // "input_method" is the name behind Context.INPUT_METHOD_SERVICE.
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService("input_method");
                if (show) {
                    inputManager.toggleSoftInput(0, 2);
                } else {
                    inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        }, 500L);
    }

    /**
     * Replaces the default finish, so the system back key gets the same discard check as the
     * header back button.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Does nothing once the activity is finishing. Empty text finishes at once. Any typed text
     * shows the dialog. For example, "" finishes directly, while a single space asks first.
     */
    private void confirmExit() {
        if (!isFinishing()) {
            String rhyme = etSuggestion.getText().toString();
            if (rhyme.length() > 0 && !isFinishing()) {
                // The header and content views are built with the application context, but the
                // footer with the button ids is built with this activity.
                View headView = new DialogView(mAppContext).getHeaderView(false, getString(R.string.common_tip_text), false, -1);
                View contentView = new DialogView(mAppContext).getContentView(getString(R.string.common_giveup_opera_text), false);
                View footerView = new DialogView(YouErFeedBackAct.this).getFooterView(false, true, false, getString(R.string.cancel), getString(R.string.sure), "");
                CommonFragmentDialog.newInstance().setHeadView(headView).setFooterView(footerView)
                        .setContentView(contentView).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        // Cancel only closes the dialog and keeps the text. Confirm closes the
                        // dialog and then finishes, which discards the text.
                        switch (view.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                finish();
                                break;
                        }
                    }
                }).show(getSupportFragmentManager());
            } else {
                finish();
            }
        }
    }
}
