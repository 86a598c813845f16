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
import com.elbevik.app.sst.common.d.SkinResources;
import com.elbevik.app.sst.common.d.SkinType;
import com.elbevik.app.sst.common.helper.AccountCache;

/**
 * Shows one portal entry and lets it be deleted. The type extra picks the source: 1 loads from the
 * server, 2 uses intent extras, and 0 means the extra is missing.
 */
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
     * These request codes also serve as the sync type. The listener passes that type back to
     * onLoadSuccess and its start and error callbacks.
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
        headBack.setOnClickListener(new PortalDetailAct$1(this));
        headRight.setOnClickListener(new PortalDetailAct$2(this));
    }

    @Override
    protected void processLogic() {
        schoolServer = AccountCache.getSchoolServer(mAppContext);

        dataId = getIntent().getStringExtra("DataId");
        type = getIntent().getIntExtra("type",0);
        // Type values other than 0, 1 and 2 leave the screen empty with no message.
        if(type == 0){
            showToast("参数type传入错误");
        }else if(type == 1){
            // The server reply supplies only the content, so the title and author block is hidden.
            layoutTitleAndAuthor.setVisibility(View.GONE);
            syncData(REQUEST_CODE_SCHOOL_INFO);
        }else if(type == 2){
            String title = getIntent().getStringExtra("title");
            String author = getIntent().getStringExtra("TrueName");
            String time = getIntent().getStringExtra("CreateDateString");
            String content = getIntent().getStringExtra("Content");
            tvTitle.setText(title);
            // The name is set only when q.a accepts the author. Otherwise the view keeps its
            // layout text.
            if(!StringUtils.isEmpty(author)){
                tvName.setText(getIntent().getStringExtra("TrueName"));
            }
            tvTime.setText(time);
            if(!StringUtils.isEmpty(content)){
                // A base URL is passed so the HTML loads through loadDataWithBaseURL. Relative
                // links in it resolve against that URL.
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
        PortalDetailAct$3 listener = new PortalDetailAct$3(this);
        String url = "";
        // Any other request code leaves url empty.
        if(requestCode == REQUEST_CODE_DELETE){
            url = schoolServer + "/Manage/wap/DelNews" + "?id=" + dataId;
        }else if(requestCode == REQUEST_CODE_SCHOOL_INFO){
            url = schoolServer + "/Manage/wap/GetIntroduction" + "?uroot=" + schoolServer + "&k=" + dataId;
        }
        syncGet(listener, requestCode, url);
    }

    final void onLoadSuccess(int type, String data) {
        if(type == REQUEST_CODE_DELETE){
            showToast(getString(R.string.delete_success), true);
            // Closes without setResult, so the starting activity receives no result code.
            finish();
        }else if(type == REQUEST_CODE_SCHOOL_INFO){
            String content = JSONObject.parseObject(data).getString("Content");
            wbContent.loadDataWithBaseURL("fake://not/needed",
                    content, "text/html", "utf-8", "");
            wbContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
    }
}
