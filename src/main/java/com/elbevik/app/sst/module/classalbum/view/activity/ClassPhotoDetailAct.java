/*
 * Shows one class album's photos as a pull-to-refresh, paged list under a header view that holds
 * the cover image and an upload button. launch packs the album, user code, class codes and a
 * refresh flag into the Intent, and initPresenter reads them back into fields that initView,
 * updateListState and the permission checks all use. Refresh and load-more call the presenter's
 * loadData with true or false when the network is up, and the presenter answers through
 * showPhotoList, onDataLoaded, onNoMoreData and the other view callbacks. Uploading chains two
 * screens: the image selector returns under request code 4, its picks go to the publish screen
 * under 97, and that result reloads the list. A request code 87 result updates the title and cover
 * and posts code 32 on RxBus, which this activity also subscribes to so that it refreshes itself.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.base.HeaderFooterRecyclerAdapter;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.util.RecyclerViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.rxbus.SubscribeConsumer;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoContract;
import com.elbevik.app.sst.module.classalbum.presenter.ClassPhotoPresenter;
import com.elbevik.app.sst.module.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.module.classalbum.view.adapter.ClassPhotoCoverAdapter;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * Implements both refresh-layout listeners so that pull and load-more gestures call onRefresh and
 * onLoadMore on this activity.
 */
public class ClassPhotoDetailAct extends BaseAppMVPActivity implements ClassPhotoContract.ClassPhotoView, OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    /**
     * Created on the first showPhotoList call and null until then; onDataLoaded uses it without a
     * null check.
     */
    private ClassPhotoCoverAdapter adapter;
    private ImageView coverImage;
    /**
     * Replaced each time initHeaderView runs; its visibility is switched between the empty state
     * and a loaded cover.
     */
    private View headerView;
    private String accountId;
    private String classCode;
    /**
     * Comes from the Intent and falls back to the account's cached class code when empty;
     * classCode has no fallback.
     */
    private String oldClassCode;
    private String userCode;
    private String albumId;
    /**
     * Starts as the album's image URL and is replaced by a cover from a request code 87 result;
     * onDataLoaded swaps in the presenter's default when it is empty or ends in defaultclass.png.
     */
    private String coverUrl;
    private String extraText;
    private ClassPhotoList photoList;
    /**
     * Taken from the album extra; 0 selects the empty layout in updateListState and makes a 97
     * result show the returned cover.
     */
    private int photoCount;
    /**
     * When true it also turns off publishing through canPublish and the upload-button empty state.
     */
    private boolean needRefresh;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return initPresenter();
    }

    /**
     * The extra keys must match the ones initPresenter reads back; the album is read with
     * getSerializableExtra, so it travels as a Serializable.
     */
    public static void launch(Activity mAppContext, boolean needRefresh, ClassPhotoList photoList, String userCode, String classCode, String oldClassCode) {
        Intent intent = new Intent(mAppContext, ClassPhotoDetailAct.class);
        intent.putExtra("data", photoList);
        intent.putExtra("userCode", userCode);
        intent.putExtra("isNeedRefresh", needRefresh);
        intent.putExtra("classCode", classCode);
        intent.putExtra("oldClassCode", oldClassCode);
        mAppContext.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super ends the code-32 subscription so it no longer drives this
        // activity's refresh layout.
        RxBus.getInstance().unRegister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        // Both layouts must contain every id the view binding requires, since a missing one makes
        // binding throw.
        return AccountCache.isKindergarten(mAppContext) ? R.layout.layout_common_toolbar_refresh_recyclerview_youer : R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // photoList stays null when initPresenter finished early on an empty user code, so no
        // listeners, header or subscription are set up.
        if (photoList == null) {
            return;
        }
        tvHeadTitle.setText(photoList.getAlbumName());
        tvHeadTitle.requestFocus();
        tvHeadTitle.setFocusableInTouchMode(true);
        btnHeadRight.setText(getString(R.string.common_audit_text));
        // The right-hand button opens the edit screen and is shown only to users allowed to
        // publish.
        btnHeadRight.setVisibility(canPublish() ? View.VISIBLE : View.GONE);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        updateListState(); //初始化头部View并设置 RefreshLayout 状态
        registerRefreshBus();
    }

    private void registerRefreshBus() {
        // The Boolean payload is ignored: any post with code 32, including the one after a request
        // code 87 result, makes the list auto-refresh on the main thread.
        RxBus.getInstance().register(this, 32, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer<Boolean>() {
            @Override
            public void acceptData(Boolean aBoolean) throws Exception {
                AppUtil.autoRefreshUI(mRefreshLayout);
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        if(FastClickUtils.isFastClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                // The title on screen may have changed through a request code 87 result, so it is
                // copied into the album before that album goes to the edit screen.
                photoList.setAlbumName(tvHeadTitle.getText().toString());
                ClassPhotoEditAct.start(this, photoList);
                break;
        }
    }

    /**
     * Example: needRefresh false, photoCount 0 and a user who may publish gives the error layout
     * with an upload button and a hidden header; a count of 3 shows the header and refreshes.
     */
    private void updateListState() {
        initHeaderView(); //初始化正常显示内容的 header view
        if (needRefresh) {
            onRefresh(mRefreshLayout);  //自动刷新
        } else {
            if (photoCount == 0) {
                //没有图片,显示空布局
                if (canPublish()) { //教师可以上传图片
                    // The error state is used here because it carries a button, which the plain
                    // empty state lacks.
                    mProgressLayout.showError(R.drawable.img_empty, getString(R.string.class_photo_detail_teacher_no_photo), null, getString(R.string.class_photo_upload_photo), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent1 = new Intent(ClassPhotoDetailAct.this, SSTImageSelectorAct.class);
                            intent1.putExtra("show_camera", true);
                            // 显示拍摄图片
                            intent1.putExtra("edit_image", true);
                            // 编辑提示
                            intent1.putExtra("select_show_original", false);
                            //显示原图按钮
                            intent1.putExtra("select_count_mode", 1);
                            // 选择图片数量
                            intent1.putExtra("max_select_count", 9);
                            //最大选择数量
                            intent1.putExtra("extra.imageRootDir", "medias/image/");
                            intent1.putExtra("extra.imageCompressDir", "medias/image/compress/");
                            startActivityForResult(intent1, 4);
                        }
                    });
                    mProgressLayout.setErrorStateButtomBackground(getUploadButtonBackground());
                    // Button colour follows the same kindergarten/primary split as the layout and
                    // background.
                    mProgressLayout.setErrorStateButtonTextColor(AccountCache.isKindergarten(mAppContext)?ContextCompat.getColor(mAppContext, R.color.nav_action_color_youer) : ContextCompat.getColor(mAppContext, R.color.nav_action_color_xiaoxue));
                } else { // 学生不能上传图片
                    mProgressLayout.showEmpty(R.drawable.img_empty, getString(R.string.class_photo_detail_student_no_photo), null);
                }
                // Hiding the header leaves only the empty layout visible until a cover arrives.
                headerView.setVisibility(View.GONE);
            } else {
                // 正常加载
                headerView.setVisibility(View.VISIBLE);
                onRefresh(mRefreshLayout);  //自动刷新
            }
        }
    }

    private void initHeaderView() {
        boolean isYouEr = AccountCache.isKindergarten(mAppContext);
        // Inflated against the RecyclerView without attaching, so it gets that parent's layout
        // params; RecyclerViewUtils.setHeaderView adds it to the list.
        headerView = LayoutInflater.from(mAppContext).inflate(R.layout.layout_class_photo_detail_top, mRecyclerView, false);
        coverImage = (ImageView) headerView.findViewById(R.id.iv_head_cover);
        coverImage.requestFocus();
        coverImage.setFocusableInTouchMode(true);
        TextView sendView = (TextView) headerView.findViewById(R.id.tv_send);
        sendView.setVisibility(canPublish() ? View.VISIBLE : View.GONE);
        sendView.setBackgroundColor(ContextCompat.getColor(mAppContext, isYouEr ? R.color.nav_action_color_youer : R.color.nav_action_color_xiaoxue));
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //上传发送图片
                if(!FastClickUtils.isFastClick()){
                    Intent intent = new Intent(ClassPhotoDetailAct.this, SSTImageSelectorAct.class);
                    intent.putExtra("show_camera", true);
                    // 显示拍摄图片
                    intent.putExtra("edit_image", true);
                    // 编辑提示
                    intent.putExtra("select_show_original", false);
                    //显示原图按钮
                    intent.putExtra("select_count_mode", 1);
                    // 选择图片数量
                    intent.putExtra("max_select_count", 9);
                    //最大选择数量
                    intent.putExtra("extra.imageRootDir", "medias/image/");
                    intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
                    // Request code 4 is answered in onActivityResult, which hands the chosen paths
                    // to the publish screen.
                    startActivityForResult(intent, 4);
                }
            }
        });
        RecyclerViewUtils.setHeaderView(mRecyclerView, headerView);
    }

    private void showTeacherEmptyState() {
        // Checks identity only, without the publish restriction that canPublish adds, so this path
        // can offer the upload button to a restricted teacher.
        if (isTeacher() && !needRefresh) {
            mProgressLayout.showError(R.drawable.img_empty, getString(R.string.class_photo_detail_teacher_no_photo), null, getString(R.string.class_photo_upload_photo), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent1 = new Intent(ClassPhotoDetailAct.this, SSTImageSelectorAct.class);
                    intent1.putExtra("show_camera", true);
                    // 显示拍摄图片
                    intent1.putExtra("edit_image", true);
                    // 编辑提示
                    intent1.putExtra("select_show_original", false);
                    //显示原图按钮
                    intent1.putExtra("select_count_mode", 1);
                    // 选择图片数量
                    intent1.putExtra("max_select_count", 9);
                    //最大选择数量
                    intent1.putExtra("extra.imageRootDir", "medias/image/");
                    intent1.putExtra("extra.imageCompressDir", "medias/image/compress/");
                    startActivityForResult(intent1, 4);
                }
            });
        } else {
            mProgressLayout.showEmpty(R.drawable.img_empty, getString(R.string.class_photo_detail_student_no_photo), null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result from any request is dropped before the request code is
        // checked.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 87 && data != null) {
            //更新封面和标题
            tvHeadTitle.setText(data.getStringExtra("photoAlbumName"));
            coverUrl = data.getStringExtra("photoAlbumCover");
            // An empty cover keeps the current image, but the title is still updated.
            if (!StringUtils.isEmpty(coverUrl)) {
                ImageLoader.displayImage(mAppContext, coverUrl, coverImage, ImageGlideOptionsUtil.optImageAd());
                // Storing the new cover in the album means later upload and edit screens receive
                // it.
                photoList.setImgUrl(coverUrl);
                headerView.setVisibility(View.VISIBLE);
            }
            // This post reaches this activity's own code-32 subscription and refreshes the list.
            RxBus.getInstance().postWithCode(32, true);
        } else if (requestCode == 4 && data != null) {
            // The selector's paths are forwarded with the current title, album id, cover and both
            // class codes; the publish screen answers under request code 97.
            ArrayList<String> selectedImage = (ArrayList<String>) data.getSerializableExtra("select_result2");
            Intent coverintent = new Intent(mAppContext, YouErClassPhotoPublishAct.class);
            coverintent.putExtra("selectedPath", selectedImage);
            coverintent.putExtra("from", "ClassPhotoDetailAct");
            coverintent.putExtra("albumName", tvHeadTitle.getText().toString());
            coverintent.putExtra("albumId", photoList.getAlbumId());
            coverintent.putExtra("coverUrl", photoList.getImgUrl());
            coverintent.putExtra("classCode", classCode);
            coverintent.putExtra("oldClassCode", oldClassCode);
            startActivityForResult(coverintent, 97);
        } else if (requestCode == 97 && albumId.equals(data.getStringExtra("albumId"))) {
            // With no photos the header was hidden in updateListState, so it is shown again with
            // the cover the publish screen returned.
            if (photoCount == 0) {
                //无图时，上传发送图片后更新头部view的封面图
                ImageLoader.displayImage(mAppContext, data.getStringExtra("coverUrl"), coverImage, ImageGlideOptionsUtil.optImageAd());
                headerView.setVisibility(View.VISIBLE);
            }
            ((ClassPhotoPresenter) getPresenter()).loadData(true);  //重新获取数据
        }
    }

    @Override
    public boolean isViewActive() {
        return true;
    }

    @Override
    public void showPhotoList() {
        if (adapter == null) {
            // The adapter is built once from the presenter's lists; later calls only notify it of
            // changes.
            adapter = new ClassPhotoCoverAdapter(mAppContext, ((ClassPhotoPresenter) getPresenter()).getDataList(), ((ClassPhotoPresenter) getPresenter()).getDisplayData());
            // Wrapping lets header and footer rows sit around the photo rows.
            mRecyclerView.setAdapter(new HeaderFooterRecyclerAdapter(adapter));
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            adapter.setOnCoverSelectListener(new ClassPhotoCoverAdapter.OnCoverSelectListener() {
                @Override
                public void onCoverSelect(String photoAlbumId, ArrayList<String> imgUrls, int selectPosition, String imgType) {
                    // The second-to-last flag is true for any user whose type is neither 5 nor 2.
                    SSTPhotoViewAct.start(ClassPhotoDetailAct.this, photoAlbumId, PublishCategory.CLASSPHOTO, imgUrls, selectPosition, !isSpecialRole(), false);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishRefresh() {   //设置刷新完成
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showLoadingIfEmpty(int type) {  //request type
        // The loading view appears only for request type 41 on an empty list, so a refresh over
        // existing photos keeps them visible.
        if (type == 41 && ((ClassPhotoPresenter) getPresenter()).getDataList().size() <= 0) {
            showLoading(getString(R.string.load_data_start));
        }
    }

    @Override
    public void showNoDataToast() {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
    }

    @Override
    public void onDataLoaded(boolean refreshCover, String defaultCoverUrl) {
        AppUtil.onRefreshComplete(mRefreshLayout);
        // Replaces whichever empty, error or loading state was showing.
        mProgressLayout.showContent();
        if (refreshCover) {
            mRefreshLayout.setVisibility(View.VISIBLE);
            // Example: a coverUrl ending in defaultclass.png or an empty one loads
            // defaultCoverUrl; any other value loads coverUrl itself.
            ImageLoader.displayImage(mAppContext, StringUtils.isEmpty(coverUrl) || coverUrl.endsWith("defaultclass.png") ? defaultCoverUrl : coverUrl, coverImage, ImageGlideOptionsUtil.optImageAd());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void autoRefresh() {
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    public void showTeacherEmpty() {
        showTeacherEmptyState();
    }

    @Override
    public void onNoMoreData() {
        super.onDataNoMore();
        // Stops the refresh layout from offering further load-more.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * With an empty user code it shows a toast and finishes but still builds a presenter, with the
     * album and class fields left null.
     */
    public ClassPhotoPresenter initPresenter() {
        userCode = getIntent().getStringExtra("userCode");
        if (StringUtils.isEmpty(userCode)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.parameter_error));
            finish();
        } else {
            oldClassCode = getIntent().getStringExtra("oldClassCode");
            if (StringUtils.isEmpty(oldClassCode)) {
                oldClassCode = AccountCache.getClassCode(mAppContext);
            }
            classCode = getIntent().getStringExtra("classCode");
            accountId = AccountCache.getUserId(mAppContext);
            photoList = (ClassPhotoList) getIntent().getSerializableExtra("data");
            // The album id, cover and count are copied out so later steps need not read the album
            // again.
            albumId = photoList.getAlbumId();
            coverUrl = photoList.getImgUrl();
            photoCount = photoList.getPhotoCount();
            needRefresh = getIntent().getBooleanExtra("isNeedRefresh", false);
        }

        return new ClassPhotoPresenter(this, mAppContext, albumId, accountId, userCode, oldClassCode);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Offline, the refresh animation is ended and the network error's retry button asks the
        // layout to auto-refresh.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
        } else {
            ((ClassPhotoPresenter) getPresenter()).loadData(true);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            // Offline, load-more ends the same way as refresh, and its retry also asks for a full
            // auto-refresh rather than another page.
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.autoRefreshUI(mRefreshLayout);
                }
            });
        } else {
            ((ClassPhotoPresenter) getPresenter()).loadData(false);
        }
    }

    /**
     * 是否可以上传图片
     */
    private boolean canPublish() {
        // All three must hold: no forced refresh, identity 2, 5 or 6, and no publish restriction.
        return !needRefresh && AccountCache.isIdentity2Or5Or6(mAppContext) && !AccountCache.isPublishRestricted(mAppContext);
    }

    /**
     * 是否为特殊角色（role 为 5 或 2）
     */
    private boolean isSpecialRole() {
        // True only for user type 5 or 2; it gates the flag passed to the photo viewer.
        return AccountCache.getUserType(mAppContext) == 5 || AccountCache.getUserType(mAppContext) == 2;
    }

    /**
     * 是否是教师
     */
    private boolean isTeacher() {
        return AccountCache.isIdentity2Or5Or6(mAppContext);
    }

    private Drawable getUploadButtonBackground() {
        // The upload button background follows the kindergarten/primary split.
        return AccountCache.isKindergarten(mAppContext) ? mAppContext.getResources().getDrawable(R.drawable.upload_photo_bg_youer) : mAppContext.getResources().getDrawable(R.drawable.upload_photo_bg_xiaoxue);
    }
}
