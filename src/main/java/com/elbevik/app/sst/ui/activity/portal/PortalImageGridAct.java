/*
 * Shows a module's school photos in a pull-to-refresh grid, loaded twelve at a time from the
 * school server, and lets teacher clients upload new ones. Pulling down or up calls syncDataList,
 * whose reply goes to onLoadSuccess. That method parses the page, fills dataList for the adapter
 * and rebuilds imageUrls, the list of image addresses handed to the photo viewer on a tap. The
 * edit button opens the image selector with request code 4, and its result reaches
 * publishSchoolPhotos, which posts the files and appends the returned addresses to both lists.
 * processLogic must read the school code and module id before syncDataList builds a URL from them.
 */
package com.elbevik.app.sst.ui.activity.portal;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.AppPathUtil;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.model.portal.SchoolPhoto;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.portal.view.adapter.SchoolPhotoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PortalImageGridAct extends BaseAppFragmentActivity {
    private ImageButton headBack;
    private TextView headTitle;
    private Button headRight;
    private String schoolCode;
    private String moduleType;
    private String moduleName;
    private String moduleId;

    PullToRefreshGridView mRefreshGridView;
    SchoolPhotoAdapter mAdapter;
    /**
     * Image addresses kept in the same order as dataList, so one grid position indexes both. The
     * list is rebuilt after each page load and appended to after each upload.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Page number sent with the next load. onLoadSuccess sets it to the server's CurrentPage and
     * then adds one while it does not exceed TotalPage, so with CurrentPage 2 and TotalPage 3 the
     * next pull-up asks for page 3.
     */
    int currentPage = 1;
    private int totalPage = 1;
    private View layoutHead;


    List<SchoolPhoto> dataList = new ArrayList<>();

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_portal_image_grid);
    }

    @Override
    protected void initView() {
        headBack = (ImageButton) findViewById(R.id.head_btn_back);
        headTitle = (TextView) findViewById(R.id.head_tv_title);
        headRight = (Button) findViewById(R.id.head_btn_right);
        layoutHead = findViewById(R.id.layout_head);
        mRefreshGridView = (PullToRefreshGridView) findViewById(R.id.refreshGridView);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        mRefreshGridView.setMode(Mode.BOTH);
        headTitle.setText("校园介绍");
        headRight.setText("编辑");
        // Only teacher clients get the edit button that starts an upload.
        if (AppConfig.isAppClientTeacher(mAppContext)) {
            headRight.setVisibility(View.VISIBLE);
        } else {
            headRight.setVisibility(View.GONE);
        }
        mAdapter = new SchoolPhotoAdapter(this, dataList);
        mRefreshGridView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headRight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores a quick repeat tap so the selector is not opened twice.
                if (!FastClickUtils.isFastClick()) {
                    Intent imageSelector = new Intent(mAppContext, SSTImageSelectorAct.class);
                    imageSelector.putExtra("show_camera", true);
                    // At most nine images per upload. Request code 4 is the one onActivityResult
                    // handles.
                    imageSelector.putExtra("max_select_count", 9);
                    imageSelector.putExtra("select_count_mode", 1);
                    imageSelector.putExtra("edit_image", true);
                    imageSelector.putExtra("imageRootDir", "/samplecorp/SST/medias/image/");
                    startActivityForResult(imageSelector, 4);
                }
            }
        });

        mRefreshGridView.setOnRefreshListener(new OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Going back to page 1 makes onLoadSuccess clear dataList before adding the
                // returned items.
                currentPage = 1;
                syncDataList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // currentPage already points past the last loaded page, so this requests the
                // following one.
                syncDataList();
            }
        });

        mRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent selector = new Intent(mAppContext, SSTPhotoViewAct.class);
                // The viewer receives the full path built by AppPathUtil, whereas the selector was
                // given the relative root.
                selector.putExtra("imageRootDir", AppPathUtil.getFullPath(mAppContext, "/samplecorp/SST/medias/image/"));
                selector.putExtra("isView", true);
                selector.putExtra("imgPaths", imageUrls);
                // The tapped position is used directly as the index into imageUrls, which relies
                // on imageUrls matching dataList order.
                selector.putExtra("currentIndex", position);
                startActivity(selector);
            }
        });

    }

    @Override
    protected void processLogic() {
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        moduleId = getIntent().getStringExtra("DataId");
        moduleType = getIntent().getStringExtra("ModuleType");
        moduleName = getIntent().getStringExtra("ModuleName");
        // The module name from the intent replaces the default title only when it is non-empty.
        if (!StringUtils.isEmpty(moduleName)) {
            headTitle.setText(moduleName);
        }
        syncDataList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                // A cancelled selection or a missing result intent leaves the grid untouched, and
                // an empty selection list uploads nothing.
                if (data != null && Activity.RESULT_OK == resultCode) {
                    ArrayList<String> selectedPathList = data.getStringArrayListExtra("select_result");
                    if (!StringUtils.isEmpty(selectedPathList)) {
                        publishSchoolPhotos(selectedPathList);
                    }
                }
                break;
        }
    }

    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources settings) {
        // Only the child skin type restyles the header. A failure there is printed and the header
        // keeps its current look.
        switch (skinType) {
            case SKIEN_TYPE_CHILD:
                try {
                    setRoleHeadSkin(skinType, settings, headBack, layoutHead);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void setDefaultSkin() {
        super.setDefaultSkin();
        setDefaultHeadSkin(headBack, layoutHead);
    }

    /** 加载图片列表 */
    final void syncDataList() {
        String webServer = AccountCache.getSchoolServer(mAppContext);
        // The query carries the school code (s), module id (k), server root (uroot), page (p) and
        // a fixed page size of 12.
        String dataUrl = webServer + AppConfig.API_WAP_GETPHOTO + "?s=" + schoolCode + "&k=" + moduleId + "&uroot=" + webServer + "&p=" + currentPage + "&ps=12";

        syncGet(new OnSyncListener() {

            @Override
            public void onSyncSuccess(int reqId, String ret) {
                hideLoading();
                // Success and error both end the pull spinner and hide the loading dialog, so
                // neither outcome leaves the grid stuck refreshing.
                mRefreshGridView.onRefreshComplete();
                onLoadSuccess(ret);
            }

            @Override
            public void onSyncStart(int reqId) {
                showLoading(getString(R.string.sst_loading_get));
            }

            @Override
            public void onSyncError(int reqId) {
                hideLoading();
                mRefreshGridView.onRefreshComplete();
            }

        }, 0, dataUrl);
    }

    /**
     * Parses a page reply holding CurrentPage, TotalPage and a List of photos. Items are mapped to
     * SchoolPhoto by re-serialising the array and parsing it with that class. A reply with no
     * items leaves dataList and imageUrls unchanged, even on a page-1 refresh.
     */
    private void onLoadSuccess(String ret) {
        JSONObject json = JSONObject.parseObject(ret);
        currentPage = json.getIntValue("CurrentPage");
        totalPage = json.getIntValue("TotalPage");

        JSONArray array = json.getJSONArray("List");
        String jsonString = array.toJSONString();
        List<SchoolPhoto> items = JSONArray.parseArray(jsonString, SchoolPhoto.class);
        if (items != null && items.size() > 0) {
            if (currentPage == 1) {
                // Page 1 replaces the grid contents, and later pages append to them.
                dataList.clear();
            }
            dataList.addAll(items);
            mAdapter.notifyDataSetChanged();
            // imageUrls is rebuilt from the whole dataList rather than appended to, keeping both
            // lists aligned.
            imageUrls.clear();
            for (SchoolPhoto item : dataList) {
                imageUrls.add(item.getImageUrl());
            }

        }
        // Advances to the next page. With CurrentPage 3 and TotalPage 3 this still yields 4, which
        // a further pull-up will request.
        if (currentPage <= totalPage) {
            currentPage++;
        }
    }

    /**
     * Uploads the selected local files as one multipart POST with the school code and module id as
     * fields, then adds the returned images to the grid.
     */
    private void publishSchoolPhotos(ArrayList<String> selectedPathList) {

        OnSyncListener publishCallback = new OnSyncListener() {

            @Override
            public void onSyncSuccess(int requestCode, String ret) {
                hideLoading();
                showToast(getString(R.string.sst_publish_success), true);
                Log.d(TAG, ret);
                if (!StringUtils.isEmpty(ret)) {
                    // The reply is a pipe-separated list of image paths. The pipe is escaped
                    // because split takes a regular expression.
                    String[] res = ret.split("\\|");
                    if (res != null && res.length > 0) {
                        String url = "";
                        for (String path : res) {
                            if (path.startsWith("http://") || path.startsWith("https://")) {
                                url = path;
                            } else {
                                url = AccountCache.getSchoolServer(mAppContext) + path;
                            }
                            SchoolPhoto item = new SchoolPhoto();
                            item.setImageUrl(url);
                            dataList.add(item);
                            imageUrls.add(url);
                            // Each new photo goes to the end of both lists, keeping grid positions
                            // and viewer indexes matched.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onSyncStart(int requestCode) {
                showLoading(getString(R.string.sst_publishing));
            }

            @Override
            public void onSyncError(int requestCode) {
                hideLoading();
                showToast(getString(R.string.sst_publish_fail));
            }

            // Returns false here, and onSyncError shows its own failure toast.
            @Override
            public boolean isShowErrorMsg() {
                return false;
            }
        };
        String webServer = AccountCache.getSchoolServer(mAppContext);
        String dataUrl = webServer + AppConfig.API_WAP_TRANPHOTOFILE;
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, File> files = new HashMap<>();
        params.put("s", schoolCode);
        params.put("k", moduleId);
        int count = 0;
        for (String path : selectedPathList) {
            File client = new File(path);
            if (client.exists()) {
                // Keys are "image" plus the selection index. The counter also advances for paths
                // whose file is missing, so with the second of three paths missing the keys are
                // image0 and image2.
                files.put("image" + count, client);
            }
            count++;
        }

        syncPost(publishCallback, 0, dataUrl, params, files);
    }
}
