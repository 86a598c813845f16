/*
 * Collects a title, a text and up to nine images, then submits them as a news item. The photo grid
 * opens an image selector from its trailing cell and a photo viewer from its other cells; the
 * selector's result replaces uploadUrls. Publishing first checks the title and content. If images
 * were chosen, it uploads them, builds uploadImages from the "Value" each upload returns, and
 * submits "AddUpdateSchoolNewAdvisory" only after that. On success it returns RESULT_OK and
 * closes, which NewsHomeAct uses to reload its list. The account fields loaded in processLogic
 * feed both the upload and the request body.
 */
package com.elbevik.app.sst.ui.activity.news;

import com.elbevik.app.sst.common.skin.SkinType;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.android.common.c.n;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.adapter.ImageEditGridAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;

/***
 * 发布新闻
 */

public class NewsPublishAct extends BaseAppFragmentActivity {
    /**
     * Nothing in this class assigns this field; the annotation names its view, and the skin head
     * helpers receive it.
     */
    @ViewInject(R.id.layout_title)
    private View layoutHead;
    private CustomGridView gridView;
    ImageEditGridAdapter adapter;
    private ImageButton headBack;
    private Button headRight;
    private TextView headTitle;
    private EditText etSendTitle;
    private EditText etSendContent;
    /**
     * Local paths of the chosen images. The grid adapter holds this same list, and the selector
     * gets it as its starting selection.
     */
    ArrayList<String> uploadUrls = new ArrayList<String>();
    /**
     * Server values for the uploaded images, joined with "|"; it stays null when no image is
     * chosen and is sent as "fileurl".
     */
    String uploadImages;

    private String schoolCode;
    private String userCode;
    private String userName;
    private String trueName;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (httpHandler != null) {
            httpHandler.cancel(true);
            httpHandler = null;
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.sst_act_news_publish);
    }

    @Override
    protected void initView() {
        super.initView();
        headBack = (ImageButton) findViewById(R.id.ib_head_back);
        headTitle = (TextView) findViewById(R.id.tv_head_content);
        headRight = (Button) findViewById(R.id.btn_head_right);
        gridView = (CustomGridView) findViewById(R.id.gv_photo);
        etSendTitle = (EditText) findViewById(R.id.et_title);
        etSendContent = (EditText) findViewById(R.id.et_content);
        headTitle.setText("发布新闻");
        headRight.setText("完成");
        headRight.setVisibility(View.VISIBLE);
        // The limit 9 matches the selector's max_select_count and the size check in the grid click
        // handler.
        adapter = new ImageEditGridAdapter(this, uploadUrls, 9, false);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Below nine images, the last cell (position + 1 == getCount()) opens the
                // selector; with a count of 4, that is position 3. At nine images, every cell
                // opens the viewer.
                if (uploadUrls.size() < 9) {
                    if (position + 1 == adapter.getCount()) {//点击末尾图片，跳编辑界面
                        Intent intent = new Intent(mAppContext, SSTImageSelectorAct.class);
                        intent.putExtra("show_camera", true);
                        intent.putExtra("max_select_count", 9);
                        intent.putExtra("select_count_mode", 1);
                        intent.putExtra("edit_image", true);
                        intent.putExtra("imageRootDir", "/examplesoft/SST/medias/image/");
                        // The selector starts with the current images selected, and its result
                        // replaces the whole list.
                        intent.putStringArrayListExtra("default_list", uploadUrls);
                        // Request code 4 is matched in onActivityResult.
                        startActivityForResult(intent, 4);
                    } else {
                        startPhotoViewAct(position);
                    }
                } else {
                    startPhotoViewAct(position);
                }
            }
        });
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving asks for confirmation first; cancelling keeps the screen and whatever
                // has been typed.
                DialogUtil.doubleButtonDialog(NewsPublishAct.this, "提示", "是否放弃编辑", new OnDialogListener() {
                    @Override
                    public void onSure() {
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes before validation, so nothing is uploaded or sent while
                // offline.
                if (hasNetwork()) {
                    // 发布新闻
                    verifyAndPublishMedia();
                } else {
                    showToast(getString(R.string.tip_no_net));
                }
            }
        });
    }

    private String title;
    private String content;

    /**
     * 验证并发布
     */
    final void verifyAndPublishMedia() {
        // The title and content are stored in fields because createObject reads them later,
        // possibly after the asynchronous upload.
        title = etSendTitle.getText().toString();
        content = etSendContent.getText().toString();
        if (StringUtils.isEmpty(title)) {
            showToast("你没有输入标题");
            return;
        }
        if (StringUtils.isEmpty(content)) {
            showToast("你没有输入内容");
            return;
        }
        // Cleared before each attempt so values from an earlier upload are not joined again.
        uploadImages = null;
        if (uploadUrls.size() > 0) {
            upload(UploadType.FILE, uploadUrls, null, null, schoolCode, userCode, new com.elbevik.android.common.listener.OnSyncFileListener<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> info) {
                    // Each upload success adds its "Value": a first value "a" gives "a", and a
                    // further value "b" gives "a|b".
                    JSONObject jbd = JSONObject.parseObject(info.result);
                    String value = jbd.getString("Value");
                    if (StringUtils.isEmpty(uploadImages)) {
                        uploadImages = value;
                    } else {
                        uploadImages = uploadImages + "|" + value;
                    }
                    n.b(com.elbevik.app.sst.AppPathUtil.getFullPath(mAppContext, "/examplesoft/SST/medias/image/compress/"));
                    // The news is submitted from here so that "fileurl" already holds the uploaded
                    // value.
                    syncSendNewsAndAtv();
                }

                @Override
                public void onStart() {
                    showLoading(getString(R.string.tip_data_is_loading));
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    // Float division gives the percentage: 512 of 2048 bytes is 0.25, shown as
                    // "25%".
                    showLoading(getString(R.string.hud_data_is_uploading) + (int) ((current / (float) total) * 100) + "%");
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    // On failure only the loading is hidden; nothing is submitted, so tapping the
                    // button again repeats the whole flow.
                    hideLoading();
                }

                @Override
                public void onAllComplete() {
                }

            });
        } else {
            // With no images, the news is submitted at once and "fileurl" stays null.
            syncSendNewsAndAtv();
        }
    }

    @Override
    protected void processLogic() {
        // These values are read once, when the screen starts; both the upload and createObject use
        // them.
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        userCode = AccountCache.getUserId(mAppContext);
        userName = AccountCache.getLoginName(mAppContext);
        trueName = AccountLogic.getLoginTrueName(mPreferences);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                // Only a non-empty selection replaces the images; a cancel or an empty result
                // keeps the current ones.
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> urlList = data.getStringArrayListExtra("select_result");
                    if (!StringUtils.isEmpty(urlList)) {
                        uploadUrls.clear();
                        uploadUrls.addAll(urlList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showToast("取消选图");
                }
                break;
            // Any other request code also shows the cancel toast.
            default:
                showToast("取消选图");
                break;
        }
    }

    @Override
    protected void setRoleSkin(SkinType skienType, SkinResources skinBean) {
        switch (skienType) {
            case SKIEN_TYPE_CHILD:
                try {
                    setRoleHeadSkin(skienType, skinBean, headBack, layoutHead);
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
     * "nacnt" carries the body text; the time and address fields are always sent as empty strings.
     */
    private JSONObject createObject() {
        JSONObject jbd = new JSONObject();
        jbd.put("type", "0");
        jbd.put("school", schoolCode);
        jbd.put("username", userName);
        jbd.put("truename", trueName);
        jbd.put("fileurl", uploadImages);
        jbd.put("title", title);
        jbd.put("nacnt", content);
        jbd.put("stime", "");
        jbd.put("etime", "");
        jbd.put("address", "");
        return jbd;
    }

    private HttpHandler<String> httpHandler;

    /**
     * 同步提交新闻
     */
    final void syncSendNewsAndAtv() {
        // Loading is shown when the request starts, and hidden on both success and error.
        request("AddUpdateSchoolNewAdvisory", createObject(), new OnSyncListener() {

            @Override
            public void onSyncSuccess(int eventId, String content) {
                hideLoading();
                onLoadSuccess(content);
            }

            @Override
            public void onSyncStart(int eventId) {
                showLoading(getString(R.string.tip_data_is_loading));
            }

            @Override
            public void onSyncError(int eventId) {
                hideLoading();
                showToast(getString(R.string.tip_data_load_failed));
            }
        });
    }

    /**
     * 跳转到SSTPhotoViewAct界面
     */
    final void startPhotoViewAct(int currentIndex) {
        Intent intent = new Intent(mAppContext, SSTPhotoViewAct.class);
        // The viewer gets all current paths and opens at the tapped grid position.
        intent.putExtra("imgPaths", uploadUrls);
        intent.putExtra("imageRootDir", "/examplesoft/SST/medias/image/");
        intent.putExtra("isView", true);
        intent.putExtra("currentIndex", currentIndex);
        startActivity(intent);
    }

    /**
     * The response text is not read, so any success counts. RESULT_OK makes NewsHomeAct, which
     * started this screen with request code 35, reload from page 1.
     */
    final void onLoadSuccess(String jsonStr) {
        showToast(getResources().getString(R.string.tip_send_news_success), true);
        setResult(RESULT_OK);
        finish();
    }
}
