package com.elbevik.app.sst.ui.activity.portal;

import com.elbevik.app.sst.common.d.SkinResources;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.d.SkinType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.common.view.adapter.ImageEditGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Publish screen for a title, content and up to 9 images, posted to the school server. Any images
 * are uploaded first, and the value that upload returns is sent with the post.
 */
public class PorltalPublishAct extends BaseAppFragmentActivity {
    private View layoutHead;
    private ImageButton headBack;
    private TextView headTitle;
    private Button headRight;

    private CustomGridView gvImages;
    private ImageEditGridAdapter mAdapter;
    private EditText etTitle;
    private EditText etContent;

    /**
     * The adapter and the upload task both hold this list. Always change it in place and notify
     * the adapter; never assign a new list to it.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    String apiRoot;
    private String trueName;
    private String userCode;
    private String userName;

    private String dataId;
    private String moduleType;
    private String title;
    private String content;
    /**
     * Set by the upload listener and sent as ImageUrl.
     */
    String uploadImages;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_portal_pubulish);
    }

    @Override
    protected void initView() {
        super.initView();
        layoutHead = findViewById(R.id.rl_normal_head);
        headBack = (ImageButton) findViewById(R.id.ib_normal_back);
        headTitle = (TextView) findViewById(R.id.tv_normal_title);
        headRight = (Button) findViewById(R.id.btn_normal_right);

        headRight.setText("完成");
        headRight.setVisibility(View.VISIBLE);
        headTitle.setText("发布");

        gvImages = (CustomGridView) findViewById(R.id.gv_circle_release_image);

        etTitle = (EditText) findViewById(R.id.portal_publish_titlePub);
        etContent = (EditText) findViewById(R.id.portal_publish_contenPub);

        // 9 is the image cap. The item click listener and the image selector use the same count.
        mAdapter = new ImageEditGridAdapter(this, imageUrls, 9, false);
        gvImages.setAdapter(mAdapter);

        AppUtil.addTextWatcher(this, etContent, 1024);
    }

    @Override
    protected void initEvent() {
        gvImages.setOnItemClickListener(new PorltalPublishAct$1(this));
        headBack.setOnClickListener(new PorltalPublishAct$2(this));
        headRight.setOnClickListener(new PorltalPublishAct$3(this));
    }

    @Override
    protected void processLogic() {
        apiRoot = AccountCache.getSchoolServer(mAppContext);
        trueName = AccountCache.getTrueName(mAppContext);
        userCode = AccountCache.getUserId(mAppContext);
        userName = AccountCache.getLoginName(mAppContext);

        // Each of these is null when the starting intent lacks the extra, and is then sent as null
        // in k or kt.
        dataId = getIntent().getStringExtra("DataId");
        moduleType = getIntent().getStringExtra("ModuleType");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 4 comes from the image selector that the grid's add slot opens.
            case 4:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    // 刷新图片列表
                    if (!StringUtils.isEmpty(images)) {
                        // The selector returns the whole selection, so it replaces the list
                        // instead of adding to it. When q.a rejects the result, the old list
                        // stays.
                        imageUrls.clear();
                        imageUrls.addAll(images);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    showToast("取消选图");
                }
                break;
            case 17:// 查看大图返回
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> paths = data.getStringArrayListExtra("imgPaths");
                    // The list is cleared even when no paths come back, so removing every image in
                    // the viewer empties it.
                    imageUrls.clear();
                    if (paths != null && paths.size() != 0) {
                        imageUrls.addAll(paths);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources roleSkin) {
        // Only the child skin changes the header. A skinning exception is printed, and the screen
        // still opens.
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

    /**
     * The fields are read once here, so text edited during an upload is not sent. Title is checked
     * before content, so only the first missing field is reported. With images, publishing waits
     * for the upload listener.
     */
    final void verifyAndPublishMedia() {
        title = etTitle.getText().toString();
        content = etContent.getText().toString();

        if (StringUtils.isEmpty(title)) {
            showToast("请输入标题");
        } else if (StringUtils.isEmpty(content)) {
            showToast("请输入内容");
        } else if (imageUrls.size() > 0) {
            uploadFiles();
        } else {
            syncPublish();
        }
    }

    private void uploadFiles() {
        PorltalPublishAct$4 listener = new PorltalPublishAct$4(this);

        new PorltalPublishAct$UploadTask(this, imageUrls, listener).execute();
    }

    final void syncPublish() {
        PorltalPublishAct$5 listener = new PorltalPublishAct$5(this);

        String url = apiRoot + "/Manage/wap/AddNews";
        // Keeps ImageUrl from being null when there were no images or the upload never set a
        // value.
        if (uploadImages == null) {
            uploadImages = "";
        }
        Map<String, String> paramMap = new HashMap<>();
        // apiRoot is used both as the URL prefix and as the uroot value.
        paramMap.put("uroot", apiRoot);
        paramMap.put("k", dataId);
        paramMap.put("kt", moduleType);
        paramMap.put("u", userCode);
        paramMap.put("un", userName);
        paramMap.put("title", title);
        paramMap.put("Author", trueName);
        paramMap.put("Content", content);
        paramMap.put("ImageUrl", uploadImages);
        syncPost(listener, 0, url, paramMap);
    }


    final void onLoadSuccess(String data) {
        showToast(getString(R.string.publish_success), true);
        // Lets the starting activity receive RESULT_OK before this screen closes.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
