/*
 * Lets the user write a post with a title, text and up to nine images, then sends it to the school
 * server. Picking and previewing images go through two other activities, and their results
 * (request codes 4 and 17) replace the shared imageUrls list that the grid adapter shows. The
 * header's right button checks the fields. If there are images, UploadTask compresses and uploads
 * them, and ImageUploadListener stores the returned value in uploadImages before it calls
 * syncPublish; otherwise syncPublish runs at once. processLogic must fill apiRoot and the user
 * fields before publishing, because both requests build their URLs and parameters from them.
 */
package com.elbevik.app.sst.ui.activity.portal;

import com.elbevik.app.sst.common.skin.SkinResources;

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
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.common.view.adapter.ImageEditGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import android.widget.AdapterView;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.android.common.listener.OnSyncFileListener;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.elbevik.android.common.listener.OnSyncListener;
import android.os.AsyncTask;
import com.elbevik.android.app.base.api.ApiCenter;
import java.io.File;
import java.util.List;
import com.lidroid.xutils.http.HttpHandler;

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
     * Paths of the chosen images. The adapter is built on this same list, so changes show after
     * notifyDataSetChanged. The list is also passed to the selector, the viewer and UploadTask.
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
     * Server value for the uploaded images, sent as ImageUrl. ImageUploadListener sets it, and
     * syncPublish turns it into an empty string while it is still null.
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

        // The adapter gets the live list and a limit of 9, which matches the selector's
        // max_select_count and the check in ImageItemClickListener.
        mAdapter = new ImageEditGridAdapter(this, imageUrls, 9, false);
        gvImages.setAdapter(mAdapter);

        // Attaches AppUtil's text watcher to the content field with a bound of 1024.
        AppUtil.addTextWatcher(this, etContent, 1024);
    }

    @Override
    protected void initEvent() {
        gvImages.setOnItemClickListener(new ImageItemClickListener(this));
        headBack.setOnClickListener(new BackClickListener(this));
        headRight.setOnClickListener(new PublishClickListener(this));
    }

    @Override
    protected void processLogic() {
        apiRoot = AccountCache.getSchoolServer(mAppContext);
        trueName = AccountCache.getTrueName(mAppContext);
        userCode = AccountCache.getUserId(mAppContext);
        userName = AccountCache.getLoginName(mAppContext);

        // DataId and ModuleType come from the starting intent and are sent as k and kt when
        // publishing. If they are absent, the fields stay null.
        dataId = getIntent().getStringExtra("DataId");
        moduleType = getIntent().getStringExtra("ModuleType");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 4 is the image selector started from ImageItemClickListener.
            case 4:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    // 刷新图片列表
                    if (!StringUtils.isEmpty(images)) {
                        // The selector returns the whole selection, so it replaces the list
                        // instead of adding to it. When the result is empty, the old list
                        // stays.
                        imageUrls.clear();
                        imageUrls.addAll(images);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Reached when the result is not OK or carries no data.
                    showToast("取消选图");
                }
                break;
            case 17:// 查看大图返回
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> paths = data.getStringArrayListExtra("imgPaths");
                    // The viewer returns the paths that remain, so the list is cleared first. A
                    // null or empty result leaves no images.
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
     * Reads both fields, then checks the title before the content so at most one toast appears.
     * With valid input, the images decide whether to upload first. Example: a filled title and
     * text with two images leads to uploadFiles, and syncPublish runs later from
     * ImageUploadListener.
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
        ImageUploadListener listener = new ImageUploadListener(this);

        // The task runs compression and the upload off the main thread. imageUrls is handed over
        // directly, not copied.
        new UploadTask(this, imageUrls, listener).execute();
    }

    final void syncPublish() {
        PublishListener listener = new PublishListener(this);

        String url = apiRoot + "/Manage/wap/AddNews";
        // With no images, uploadImages was never set, so an empty string is sent instead of null.
        if (uploadImages == null) {
            uploadImages = "";
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("uroot", apiRoot);
        paramMap.put("k", dataId);
        paramMap.put("kt", moduleType);
        paramMap.put("u", userCode);
        paramMap.put("un", userName);
        paramMap.put("title", title);
        paramMap.put("Author", trueName);
        paramMap.put("Content", content);
        paramMap.put("ImageUrl", uploadImages);
        // Type 0 is the request id that comes back in PublishListener's callbacks.
        syncPost(listener, 0, url, paramMap);
    }


    /**
     * Sets RESULT_OK before finishing so the starting screen can tell that a post was made. The
     * data argument is not read.
     */
    final void onLoadSuccess(String data) {
        showToast(getString(R.string.publish_success), true);
        setResult(Activity.RESULT_OK);
        finish();
    }

    static class ImageItemClickListener implements AdapterView.OnItemClickListener {
        final PorltalPublishAct activity;

        ImageItemClickListener(PorltalPublishAct activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions 0 to size-1 are images. A position equal to the size is the cell after
            // them and opens the selector, unless nine images are already chosen. Example: with 3
            // images, tapping position 3 opens the selector and position 1 opens the viewer at
            // index 1.
            if (position == activity.imageUrls.size() && activity.imageUrls.size() != 9) {
                AppUtils.hideSoftInput(activity, view);

                Intent intent = new Intent(activity.mAppContext, SSTImageSelectorAct.class);
                // 是否显示照相机
                intent.putExtra("show_camera", true);
                // 最大可选张数
                intent.putExtra("max_select_count", 9);
                // 选择模式
                intent.putExtra("select_count_mode", 1);
                intent.putExtra("edit_image", true);
                intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                // Passing the current list lets the selector start with these images chosen, and
                // its result replaces the list in onActivityResult.
                intent.putStringArrayListExtra("default_list", activity.imageUrls);
                activity.startActivityForResult(intent, 4);
            } else {
                Intent intent = new Intent(activity.mAppContext, SSTPhotoViewAct.class);
                intent.putExtra("imgPaths", activity.imageUrls);
                intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                // isView false and currentIndex open the viewer at the tapped image. Its result
                // comes back under code 17.
                intent.putExtra("isView", false);
                intent.putExtra("currentIndex", position);
                activity.startActivityForResult(intent, 17);
            }
        }
    }

    static class BackClickListener implements View.OnClickListener {
        final PorltalPublishAct activity;

        BackClickListener(PorltalPublishAct activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Back asks for confirmation. Only onSure finishes the activity, and onCancel does
            // nothing.
            DialogUtil.doubleButtonDialog(activity, "提示", "是否放弃编辑", new DiscardEditDialogListener(this));
        }

        static class DiscardEditDialogListener extends com.elbevik.android.common.listener.OnDialogListener {
            final BackClickListener parent;

            DiscardEditDialogListener(BackClickListener parent) {
                this.parent = parent;
            }

            @Override
            public void onSure() {
                parent.activity.finish();
            }

            @Override
            public void onCancel() {

            }
        }
    }

    static class PublishClickListener implements View.OnClickListener {
        final PorltalPublishAct activity;

        PublishClickListener(PorltalPublishAct activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // FastClickUtils drops repeated taps so one publish is not started twice. The network
            // check comes before any field validation.
            if (!FastClickUtils.isFastClick()) {
                if (activity.hasNetwork()) {
                    activity.verifyAndPublishMedia();
                } else {
                    activity.showToast(activity.getString(R.string.network_tip));
                }
            }
        }
    }

    static class ImageUploadListener extends OnSyncFileListener<String> {
        final PorltalPublishAct activity;

        ImageUploadListener(PorltalPublishAct activity) {
            this.activity = activity;
        }

        @Override
        public void onStart() {
            activity.showLoading(activity.getString(R.string.publishing));
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // The float casts avoid integer division: 512 of 2048 bytes gives 0.25, times 100,
            // shown as 25%.
            int percentage = (int) (((float) current / (float) total) * 100);
            activity.showLoading("发送中" + percentage + "%");
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            try {
                // If the response cannot be read, uploadImages becomes empty and publishing is
                // stopped.
                JSONObject json = JSONObject.parseObject(responseInfo.result);
                // The Value field of the upload response holds what the publish request later
                // sends as ImageUrl.
                activity.uploadImages = json.getString("Value");
                if (activity.uploadImages == null) {
                    activity.uploadImages = "";
                    // Calling onFailure with null arguments reuses its handling: the loading view
                    // is hidden and the failure toast is shown.
                    onFailure(null, null);
                    return;
                }
            } catch (Exception e) {
                activity.uploadImages = "";
                onFailure(null, null);
                return;
            }
            // Publishing starts only after the value was read, so the post carries the uploaded
            // images.
            activity.syncPublish();
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // After an upload failure the post is not published.
            activity.hideLoading();
            activity.showToast(activity.getString(R.string.publish_fall));
        }
    }

    static class PublishListener extends OnSyncListener {
        final PorltalPublishAct activity;

        PublishListener(PorltalPublishAct activity) {
            this.activity = activity;
        }

        @Override
        public void onSyncStart(int type) {
            activity.showLoading(activity.getString(R.string.publishing));
        }

        @Override
        public void onSyncSuccess(int type, String data) {
            // Hides the loading view shown in onSyncStart before onLoadSuccess finishes the
            // activity.
            activity.hideLoading();
            activity.onLoadSuccess(data);
        }

        @Override
        public void onSyncError(int type) {
            activity.hideLoading();
            activity.showToast(activity.getString(R.string.publish_fall));
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }
    }

    static class UploadTask extends AsyncTask<Void, Long, Void> {
        final PorltalPublishAct activity;
        private List<String> imageUrls;
        private OnSyncFileListener<String> mListener;

        /**
         * Raw List and listener types are accepted and assigned to the typed fields unchecked.
         */
        public UploadTask(PorltalPublishAct act, List imageUrls, OnSyncFileListener listener) {
            activity = act;
            this.imageUrls = imageUrls;
            this.mListener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mListener != null) {
                // onPreExecute runs on the main thread, so onStart can show the loading view
                // there.
                mListener.onStart();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            HashMap<String, File> fileMap = new HashMap<>();
            if (imageUrls != null && imageUrls.size() > 0) {
                int j = 0;
                // Paths whose file is missing are skipped, but j still advances, so keys follow
                // list positions. With three paths and the second one missing, the map holds
                // image0 and image2.
                for (int i = 0; i < imageUrls.size(); i++) {
                    File addfile = new File(imageUrls.get(i));
                    if (addfile.exists()) {
                        // Each existing file is replaced by its compressed copy from AppUtil
                        // before the upload.
                        File compressFile = AppUtil.compressAppImage(activity.mAppContext, addfile.getPath());
                        fileMap.put("image" + j, compressFile);
                    }
                    j++;
                }
            }
            String url = activity.apiRoot + "/Manage/Wap/TranFile";
            // asyncUpload returns a handler, and its results reach mListener. The handler is kept
            // in the activity's httpHandlers list, and doInBackground itself returns null.
            HttpHandler<String> httpHandler = ApiCenter.getApiCenter().asyncUpload(activity.mAppContext, mListener, url, true, fileMap);
            activity.httpHandlers.add(httpHandler);
            return null;
        }
    }
}
