/*
 * Shows one portal item and lets the user delete it from the school server. The intent's type
 * extra picks the source. Type 1 loads the introduction through GetIntroduction and hides the
 * title and author row. Type 2 fills the views from intent extras. Type 0, which is also the value
 * when the extra is missing, only shows a toast. Both server requests go through syncData with a
 * request code, and the single SyncDataListener passes that code back so onLoadSuccess and the
 * loading and error texts can tell a delete from a load.
 */
package com.elbevik.app.sst.ui.activity.portal;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.android.app.base.model.BaseJson;
import com.elbevik.android.common.listener.OnSyncListener;

public class PortalDetailAct extends BaseAppFragmentActivity {
    private View layoutHead;
    private TextView headTitle;
    private ImageButton headBack;
    private Button headRight;

    private TextView tvTitle;
    private TextView tvName;
    private TextView tvTime;
    private WebView wbContent;
    private LinearLayout layoutTitleAndAuthor;

    private String dataId;
    private String schoolServer;
    private int type;
    /**
     * These request codes also arrive as the type value in every SyncDataListener callback, so
     * they must stay distinct.
     */
    public final static int REQUEST_CODE_SCHOOL_INFO = 100;
    public final static int REQUEST_CODE_DELETE = 101;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_portal_detail);
    }

    @Override
    protected void initView() {
        layoutHead = findViewById(R.id.rl_normal_head);
        headTitle = (TextView) findViewById(R.id.tv_normal_title);
        headBack = (ImageButton) findViewById(R.id.ib_normal_back);
        headRight = (Button) findViewById(R.id.btn_normal_right);

        headTitle.setText("内容详情");
        headRight.setText("删除");

        tvTitle = (TextView) findViewById(R.id.portal_detail_tv_title);
        tvName = (TextView) findViewById(R.id.portal_detail_tv_name);
        tvTime = (TextView) findViewById(R.id.portal_detail_tv_time);
        wbContent = (WebView) findViewById(R.id.portal_detail_wb_content);
        layoutTitleAndAuthor = (LinearLayout) findViewById(R.id.portal_detail_layout_title_and_author);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new BackClickListener(this));
        headRight.setOnClickListener(new DeleteClickListener(this));
    }

    @Override
    protected void processLogic() {
        schoolServer = AccountCache.getSchoolServer(mAppContext);

        dataId = getIntent().getStringExtra("DataId");
        type = getIntent().getIntExtra("type",0);
        if(type == 0){
            showToast("参数type传入错误");
        }else if(type == 1){
            layoutTitleAndAuthor.setVisibility(View.GONE);
            syncData(REQUEST_CODE_SCHOOL_INFO);
        }else if(type == 2){
            // Type 2 needs no request: title, TrueName, CreateDateString and Content all come from
            // the intent.
            String title = getIntent().getStringExtra("title");
            String author = getIntent().getStringExtra("TrueName");
            String time = getIntent().getStringExtra("CreateDateString");
            String content = getIntent().getStringExtra("Content");
            tvTitle.setText(title);
            // The name is set only when the author is not empty. Otherwise the view keeps its
            // layout text.
            if(!StringUtils.isEmpty(author)){
                tvName.setText(getIntent().getStringExtra("TrueName"));
            }
            tvTime.setText(time);
            if(!StringUtils.isEmpty(content)){
                // The content is loaded as HTML with a placeholder base URL, and SINGLE_COLUMN
                // lays it out to fit the screen width.
                wbContent.loadDataWithBaseURL("fake://not/needed",
                        getIntent().getStringExtra("Content"), "text/html", "utf-8", "");
                wbContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
        }
    }

    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources roleSkin) {
        switch (skinType) {
            case SKIEN_TYPE_CHILD:
                try {
                    setRoleHeadSkin(skinType, roleSkin, headBack, layoutHead);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void setDefaultSkin() {
        super.setDefaultSkin();
        setDefaultHeadSkin(headBack, layoutHead);
    }

    final void syncData(int requestCode) {
        SyncDataListener listener = new SyncDataListener(this);
        // Any other code leaves the URL empty, and it is still passed to syncGet.
        String url = "";
        if(requestCode == REQUEST_CODE_DELETE){
            // Delete sends only the id as a query parameter. The introduction request also sends
            // the server root as uroot and the id as k.
            url = schoolServer + "/Manage/wap/DelNews" + "?id=" + dataId;
        }else if(requestCode == REQUEST_CODE_SCHOOL_INFO){
            url = schoolServer + "/Manage/wap/GetIntroduction" + "?uroot=" + schoolServer + "&k=" + dataId;
        }
        syncGet(listener, requestCode, url);
    }

    final void onLoadSuccess(int type, String data) {
        if(type == REQUEST_CODE_DELETE){
            // After a delete, the activity closes without setting a result.
            showToast(getString(R.string.delete_success), true);
            finish();
        }else if(type == REQUEST_CODE_SCHOOL_INFO){
            // The introduction response is parsed as JSON, and only its Content field is shown.
            String content = JSONObject.parseObject(data).getString("Content");
            wbContent.loadDataWithBaseURL("fake://not/needed",
                    content, "text/html", "utf-8", "");
            wbContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
    }

    static class BackClickListener implements View.OnClickListener {
        final PortalDetailAct activity;

        BackClickListener(PortalDetailAct activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    static class DeleteClickListener implements View.OnClickListener {
        final PortalDetailAct activity;

        DeleteClickListener(PortalDetailAct activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (!FastClickUtils.isFastClick()) {
                // Deletion needs a tap that passes the fast-click check and then a confirm in the
                // dialog. onCancel does nothing.
                DialogUtil.doubleButtonDialog(activity, "提示", "是否确认删除", new DeleteConfirmDialogListener(this));
            }
        }

        static class DeleteConfirmDialogListener extends com.elbevik.android.common.listener.OnDialogListener {
            final DeleteClickListener parent;

            DeleteConfirmDialogListener(DeleteClickListener parent) {
                this.parent = parent;
            }

            @Override
            public void onSure() {
                parent.activity.syncData(PortalDetailAct.REQUEST_CODE_DELETE);
            }

            @Override
            public void onCancel() {

            }
        }
    }

    static class SyncDataListener extends OnSyncListener {
        final PortalDetailAct activity;

        SyncDataListener(PortalDetailAct activity) {
            this.activity = activity;
        }

        /**
         * Only the String overload does any work; the BaseJson one is left empty.
         */
        @Override
        public void onSyncSuccess(int type, BaseJson response) {}
        @Override
        public void onSyncSuccess(int type, String data) {
            activity.hideLoading();
            activity.onLoadSuccess(type, data);
        }

        @Override
        public void onSyncStart(int type) {
            // Any code other than delete shows the general loading text.
            if(type == PortalDetailAct.REQUEST_CODE_DELETE){
                activity.showLoading(activity.getString(R.string.delete_ing));
            }else {
                activity.showLoading(activity.getString(R.string.loading));
            }
        }

        @Override
        public void onSyncError(int type) {
            activity.hideLoading();
            // Failure texts follow the same split between delete and load, and the activity stays
            // open in both cases.
            if(type == PortalDetailAct.REQUEST_CODE_DELETE){
                activity.showToast(activity.getString(R.string.delete_fall));
            }else {
                activity.showToast(activity.getString(R.string.load_data_fall));
            }
        }
    }
}
