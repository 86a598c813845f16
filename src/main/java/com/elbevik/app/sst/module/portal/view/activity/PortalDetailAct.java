/*
 * Shows one portal content item in a WebView and offers a delete action. createPresenter, reached
 * through injectDependencies, reads the user id, DataId and type before anything else reads them.
 * processLogic then branches on type: 1 makes the page ask the presenter for data (code 40), 2
 * fills the page straight from intent extras, and 0 shows an error toast. The presenter answers
 * through showDetail or closePage. The right header button confirms through a dialog before
 * sending code 36. onDestroy detaches and destroys the WebView.
 */
package com.elbevik.app.sst.module.portal.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.popup.dialog.DialogView;
import com.elbevik.app.sst.module.portal.presenter.PortalDetailContract;
import com.elbevik.app.sst.module.portal.presenter.PortalDetailPresenter;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.helper.AccountCache;

public class PortalDetailAct extends BaseAppMVPActivity implements PortalDetailContract.DetailView {

    private TextView tvHeadTitle;
    private ImageButton ibHeadBack;
    private Button btnHeadRight;
    /**
     * 标题
     */
    private TextView tvTitle;
    /**
     * 详情
     */
    private WebView webContent;
    /**
     * 作者
     */
    private TextView tvName;

    /**
     * 创建时间
     */
    private TextView tvTime;
    private View layoutHead;

    //作者和创建时间
    private LinearLayout layoutTitleAndAuthor;

    private LinearLayout llContent;

    private String userId;
    private String dataId;
    /**
     * Read from the intent's "type" extra and defaults to 0 when it is absent. processLogic treats
     * 0 as bad input, and values above 2 fall through every branch with no effect.
     */
    private int type;

    /**
     * Creating the presenter here also fills userId, dataId and type, so type stays 0 until this
     * has run.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_portal_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        layoutHead = findViewById(R.id.layout_head);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_center_title);
        ibHeadBack = (ImageButton) findViewById(R.id.ib_head_back);
        btnHeadRight = (Button) findViewById(R.id.btn_head_right);
        // The header starts with a fixed detail title and relabels the right button as delete;
        // showDetail may later replace the title.
        tvHeadTitle.setText(getString(R.string.portal_content_detail));
        btnHeadRight.setText(getString(R.string.common_delete_text));

        tvTitle = (TextView) findViewById(R.id.act_xxtactivitieshomedata_title);
        tvName = (TextView) findViewById(R.id.act_xxtactivitieshomedata_name);
        tvTime = (TextView) findViewById(R.id.act_xxtactivitieshomedata_time);
        webContent = (WebView) findViewById(R.id.act_xxtactivitieshomedata_context);
        layoutTitleAndAuthor = (LinearLayout) findViewById(R.id.layout_title_and_author);
        llContent = (LinearLayout)findViewById(R.id.ll_xxtactivitieshomedata);
    }

    @Override
    protected void initEvent() {
        ibHeadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnHeadRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps close together are dropped so that only one confirmation dialog opens.
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                showDeleteDialog();
            }
        });
    }

    /**
     * The dialog's body, header and footer are built by three separate DialogView instances and
     * then put together. The footer supplies the cancel_btn and confirm_btn ids handled below.
     */
    private void showDeleteDialog() {
        View contentView = new DialogView(this)
                .getContentView(getString(R.string.cancel_del), false);
        View headerView = new DialogView(this)
                .getHeaderView(false, getString(R.string.prompt), false, -1);
        View footerView = new DialogView(this)
                .getFooterView(false, false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance().setContentView(contentView).setHeadView(headerView)
                .setFooterView(footerView).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog dialog, View view) {
                switch (view.getId()) {
                    case R.id.cancel_btn:
                        dialog.dismiss();
                        break;
                    // The dialog is dismissed before request code 36 goes to the presenter, so it
                    // is already gone when the presenter responds, for example through closePage.
                    case R.id.confirm_btn:
                        dialog.dismiss();
                        ((PortalDetailPresenter) getPresenter()).request(36);
                        break;
                }
            }
        }).show(getSupportFragmentManager());
    }

    @Override
    protected void processLogic() {
        // Example: an intent with type 1 shows the author/time row and waits for showDetail. Type
        // 2 makes no request at all.
        if (type == 0) {
            showToast(R.drawable.bg_prompt_tip, "参数type传入错误");
        } else if (type == 1) {
            layoutTitleAndAuthor.setVisibility(View.VISIBLE);
            ((PortalDetailPresenter) getPresenter()).request(40);
        } else if (type == 2) {
            // Type 2 takes the title, author, time and HTML body from intent extras. The author is
            // set only when it is non-empty, so otherwise the label keeps its layout text.
            String title = getIntent().getStringExtra("title");
            String name = getIntent().getStringExtra("TrueName");
            String time = getIntent().getStringExtra("CreateDateString");
            String content = getIntent().getStringExtra("Content");
            tvTitle.setText(title);
            if (!StringUtils.isEmpty(name)) {//非空判断
                tvName.setText(getIntent().getStringExtra("TrueName"));
            }
            tvTime.setText(time);
            // The WebView is loaded only for a non-empty body, so an empty Content extra leaves it
            // blank.
            if (!StringUtils.isEmpty(content)) {
                // Loads the HTML string directly as UTF-8 text/html. The base URL is a placeholder
                // and the history URL is empty.
                webContent.loadDataWithBaseURL("fake://not/needed",
                        getIntent().getStringExtra("Content"),
                        "text/html",
                        "utf-8", "");
                WebSettings settings = webContent.getSettings();
                // SINGLE_COLUMN fits the content to the screen width.
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 适应屏幕
            }
        }
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showDetail(String content, String title) {
        // The fetched title goes to the header. The in-page title and llContent are hidden, so the
        // HTML body is the main content shown.
        tvHeadTitle.setText(title);
        tvTitle.setVisibility(View.GONE);
        llContent.setVisibility(View.GONE);
        webContent.loadDataWithBaseURL("fake://not/needed",
                content,
                "text/html",
                "utf-8", "");
        WebSettings settings = webContent.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 适应屏幕
    }

    /**
     * Reads the intent extras and the cached user id here, so mAppContext must already be set when
     * injectDependencies runs.
     */
    public PortalDetailPresenter createPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        dataId = getIntent().getStringExtra("DataId");
        type = getIntent().getIntExtra("type", 0);
        return new PortalDetailPresenter(this, mAppContext, userId, dataId);
    }

    @Override
    protected void onDestroy() {
        releaseWebView();
        super.onDestroy();
    }

    /**
     * The WebView is taken out of its parent before destroy, and the field is then nulled so a
     * repeated call does nothing. FastClickUtils is also reset here.
     */
    private void releaseWebView() {
        if (webContent != null) {
            FastClickUtils.reset();
            webContent.removeAllViews();
            ((ViewGroup) webContent.getParent()).removeView(webContent);
            webContent.setTag(null);
            webContent.clearHistory();
            webContent.destroy();
            webContent = null;
        }
    }
}
