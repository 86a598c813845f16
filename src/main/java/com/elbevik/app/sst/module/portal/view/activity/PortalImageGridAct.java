/*
 * Shows a refreshable, pageable grid of school-introduction images and lets users who pass the
 * identity check add more. The presenter owns the image list. The adapter wraps getImageList,
 * pull-to-refresh calls loadData(true), load-more calls loadData(false), and the presenter reports
 * back through finishRefresh, onDataChanged, onDataNoMore and onDataEmpty. Tapping a cell opens
 * the photo viewer on getPhotoList at that position. The edit button first requests camera and
 * storage permissions, then opens the image selector with request code 4. onActivityResult passes
 * the selected items to uploadImages.
 */
package com.elbevik.app.sst.module.portal.view.activity;

import com.elbevik.app.sst.common.helper.AccountCache;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.portal.presenter.PortalImageGridContract;
import com.elbevik.app.sst.module.portal.presenter.PortalImageGridPresenter;
import com.elbevik.app.sst.module.portal.view.adapter.PortalImageAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 校园介绍-校解图片
 */
public class PortalImageGridAct extends BaseAppMVPActivity implements PortalImageGridContract.ImageGridView, OnLoadMoreListener, OnRefreshListener {

    /**
     * Package-private so that PortalImageGridAct_ViewBinding can assign these fields.
     */
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.refresh_content)
    GridView mRefreshGridView;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    /**
     * All four are filled from the cached account and intent extras in createPresenter.
     */
    private String userId;
    private String dataId;
    private String moduleType;
    private String moduleName;

    /**
     * Chosen in getLayoutResId together with the layout: a kindergarten account gets img_empty,
     * any other account gets icon_state_empty.
     */
    private int emptyImageRes;
    private PortalImageAdapter imageAdapter;


    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Both layouts serve the same view binding, so each must contain every id it looks up, or
     * binding throws.
     */
    @Override
    protected int getLayoutResId() {
        if (AccountCache.isKindergarten(mAppContext)) {
            this.emptyImageRes = R.drawable.img_empty;
            return R.layout.act_youer_school_info;
        } else {
            this.emptyImageRes = R.drawable.icon_state_empty;
            return R.layout.act_xiaoxue_school_info;
        }
    }

    /**
     * The DataId, ModuleType and ModuleName extras are stored here and also passed to the
     * presenter. initView reads moduleName, so this must run before it.
     */
    public PortalImageGridPresenter createPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        dataId = getIntent().getStringExtra("DataId");
        moduleType = getIntent().getStringExtra("ModuleType");
        moduleName = getIntent().getStringExtra("ModuleName");
        return new PortalImageGridPresenter(this, mAppContext, userId, dataId, moduleType, moduleName);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // These defaults stay in place unless moduleName is non-empty, in which case it replaces
        // the title.
        headTitle.setText("校园介绍");
        headRight.setText("编辑");

        if (!StringUtils.isEmpty(moduleName)) {
            headTitle.setText(moduleName);
        }
        // Only accounts for which isIdentityOne is true see the edit button, and it is the only
        // way to reach the upload flow.
        if (AccountCache.isIdentityOne(mAppContext)) {
            headRight.setVisibility(View.VISIBLE);
        } else {
            headRight.setVisibility(View.GONE);
        }
        // The adapter shares the presenter's list rather than a copy made here, so the presenter's
        // changes show up after onDataChanged calls notifyDataSetChanged.
        imageAdapter = new PortalImageAdapter(this, ((PortalImageGridPresenter) getPresenter()).getImageList());
        mRefreshGridView.setAdapter(imageAdapter);

        //设置刷新事件
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Starts the first load by triggering a refresh, which ends in onRefresh.
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                requestPhotoPermission();
            }
        });
        mRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到图片浏览
                SSTPhotoViewAct.start(PortalImageGridAct.this, "", null,
                        ((PortalImageGridPresenter) getPresenter()).getPhotoList(), position, true, false);
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        ((PortalImageGridPresenter) getPresenter()).loadData(false);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // With no network, the refresh animation is stopped and an error view is shown. Its retry
        // button triggers a refresh on the same layout, which runs this check again.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });

        } else {
            ((PortalImageGridPresenter) getPresenter()).loadData(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 4 matches the requestCode passed to openImageSelector. A cancelled result,
            // missing data or an empty "select_result2" list uploads nothing.
            case 4:
                if (data != null && resultCode == RESULT_OK) {
                    ArrayList<ImageItem> items = (ArrayList<ImageItem>) data.getSerializableExtra(
                            "select_result2");

                    if (!StringUtils.isEmpty(items)) {
                        ((PortalImageGridPresenter) getPresenter()).uploadImages(items);
                    }
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void onDataChanged() {
        imageAdapter.notifyDataSetChanged();
        updateEmptyState();
    }

    private void updateEmptyState() {
        // The adapter's count decides between the grid and the empty view. Example: zero items
        // shows emptyImageRes with the "no message" text.
        if (imageAdapter.getCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(emptyImageRes, getString(R.string.empty_no_message), null);
        }
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // After the base handling, the load-more footer is switched to its no-more-data state, so
        // further pulls stop calling onLoadMore.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
        updateEmptyState();
    }

    /**
     * 打开图片选择器
     *
     * @param activity
     * @param isShowCamera    选择器中是否显示拍照选项
     * @param maxSelectCount  图片的最大选择数量
     * @param selectCountMode 图片选择的数量模式
     * @param isNeedEditImage 是否需要编辑图片
     * @param editImage       未使用
     * @param originalData    原始选择数据
     * @param showClipPath    是否剪裁之后仅保存裁剪的区域
     * @param requestCode     请求码
     */
    public void openImageSelector(Activity activity, boolean isShowCamera, int maxSelectCount, int selectCountMode, boolean isNeedEditImage, boolean editImage,
                                  ArrayList<ImageItem> originalData, boolean showClipPath, int requestCode) {
        // The selector's options are passed as intent extras. Its result comes back to the given
        // activity's onActivityResult under requestCode.
        Intent imageIntent = new Intent(activity, SSTImageSelectorAct.class);
        imageIntent.putExtra("show_camera", isShowCamera); //是否显示拍照
        imageIntent.putExtra("max_select_count", maxSelectCount); //最大照片数
        imageIntent.putExtra("select_count_mode", selectCountMode);
        imageIntent.putExtra("edit_image", isNeedEditImage);//是否编辑图片
        imageIntent.putExtra("extra.imageRootDir", "medias/image/");//图片根目录
        imageIntent.putExtra("edit_show_clip", showClipPath); // 剪切之后是否仅保存裁剪的区域
        imageIntent.putExtra("select_show_original", false);//是否显示原始图按钮
        imageIntent.putExtra("extra_enable_compress", false);//是否压缩
        // A previous selection is passed only when it is non-empty; the current caller passes
        // null, so the selector always starts with nothing selected.
        if (!StringUtils.isEmpty(originalData)) {
            imageIntent.putExtra("default_list2", originalData);
        }
        imageIntent.putExtra("extra.imageCompressDir", "medias/image/compress/");   //设置压缩的路径
        activity.startActivityForResult(imageIntent, requestCode);
    }

    /**
     * 动态申请照相权限
     */
    private void requestPhotoPermission() {
        String per = getString(R.string.permission_app_photo);
        // Asks for camera and storage together under request code 9, using the rationale string
        // shown to the user.
        performCodeWithPermission(per, 9, CommonConst.PERMISSION_CAMERA_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Even after the permissions are granted, a missing SD card stops the flow with a toast.
        if (!FileUtils.isSdCardAvailable(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
            return;
        }
        // The selector opens only when every requested permission was granted. Example: if two are
        // requested and one is granted, perms.size() is 1 and nothing opens. The arguments mean:
        // camera shown, up to 9 images, mode 1, editing on, no prior selection, result code 4.
        if (perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) {
            // 照片选取
            openImageSelector(PortalImageGridAct.this, true, 9, 1, true, true, null, false, 4);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial that is not permanent asks again right away. Once any permission is permanently
        // denied, no new request is made, which stops the prompt from repeating.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestPhotoPermission();
        }
    }
}
