/*
 * Shows one class album as a pull-to-refresh list of photos grouped by date, under a header that
 * holds the cover and an upload button. start() packs the album and codes into the intent,
 * createPresenter unpacks them during injectDependencies, and initView checks them before initData
 * picks the first state: reload now, an empty or upload prompt, or an automatic refresh. Refresh
 * and load-more both go through a network check to the presenter's loadPage, which answers through
 * the View2 callbacks. Picking photos leads to the publish screen, whose result can reveal the
 * cover header. needRefresh, fixed at launch, hides every editing control and changes the
 * empty-album handling.
 */
package com.elbevik.app.sst.classalbum.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.base.HeaderFooterRecyclerAdapter;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.RecyclerViewUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.classalbum.R;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoContract;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoDetailPresenter;
import com.elbevik.app.sst.classalbum.view.adapter.ClassPhotoDateAdapter;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constants.RecordType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * @classDescription: 班级相册详情
 */
public class ClassPhotoDetailAct extends BaseAppMVPActivity<ClassPhotoDetailPresenter> implements ClassPhotoContract.View2, OnLoadMoreListener, OnRefreshListener {
    @BindView(com.elbevik.app.sst.R.layout.act_main_frame)
    Button btnHeadRight;

    @BindView(com.elbevik.app.sst.R.layout.homework_layout_include_homework_video)
    ImageButton ibHeadBack;

    @BindView(R.layout.socialize_share_menu_item)
    ProgressFrameLayout mProgressLayout;

    @BindView(R.layout.toast_emphasize)
    RecyclerView mRecyclerView;

    @BindView(R.layout.toast_universal)
    SmartRefreshLayout mRefreshLayout;

    @BindView(2131493535)
    TextView tvHeadTitle;

    /**
     * Read from the account cache in createPresenter and handed only to the presenter's
     * constructor.
     */
    private String schoolCode;
    private String userCode;
    private String classCode;
    /**
     * Comes from the intent or, when that is empty, the account cache. It goes to the presenter
     * and also to the publish screen.
     */
    private String oldClassCode;
    /**
     * The album from the intent. The header button writes the current title into it before passing
     * it to the edit screen, and the publish intent takes its id and cover from it.
     */
    private ClassPhotoList photoList;
    /**
     * Fixed at launch. canEditAlbum, initData and showTeacherEmptyState all branch on it.
     */
    private boolean needRefresh;

    /**
     * Stays null until the first refreshView call builds it. Later calls only notify it.
     */
    private ClassPhotoDateAdapter adapter;
    /**
     * Built once per initView by addHeaderView. initData, onActivityResult and showPhotoCover
     * toggle its visibility or fill its cover.
     */
    private View headerView;
    private ImageView coverView;

    private String extraCode;

    /**
     * These codes tell selector results apart from publish results in onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_PHOTOS = 0x04;
    /**
     * Request code for the publish screen. onActivityResult handles it only when the returned
     * albumId matches this album.
     */
    private static final int REQUEST_CODE_PUBLISH_PHOTOS = 0x61;

    /**
     * needRefresh set to true hides the editing controls and skips the empty-album shortcut in
     * initData.
     */
    public static void start(Activity activity, boolean needRefresh, ClassPhotoList photoList, String userCode, String classCode, String oldClassCode) {
        // The extra keys here must match the ones createPresenter reads. photoList travels as a
        // Serializable extra.
        Intent intent = new Intent(activity, ClassPhotoDetailAct.class);
        intent.putExtra("data", photoList);
        intent.putExtra("userCode", userCode);
        intent.putExtra("isNeedRefresh", needRefresh);
        intent.putExtra("classCode", classCode);
        intent.putExtra("oldClassCode", oldClassCode);
        // Started without a result, so the caller is not told when this screen closes.
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    /**
     * Runs through injectDependencies and fills the fields the presenter and initView depend on.
     * The extra keys must match those written in start(). An empty oldClassCode extra falls back
     * to the cached account value.
     */
    public ClassPhotoDetailPresenter createPresenter() {
        userCode = getIntent().getStringExtra("userCode");
        oldClassCode = getIntent().getStringExtra("oldClassCode");
        if (StringUtils.isEmpty(oldClassCode)) {
            oldClassCode = AccountCache.getOldClassCode(mAppContext);
        }
        classCode = getIntent().getStringExtra("classCode");
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        photoList = (ClassPhotoList) getIntent().getSerializableExtra("data");
        // Defaults to false when the extra is missing, which enables the editing controls for
        // qualifying identities.
        needRefresh = getIntent().getBooleanExtra("isNeedRefresh", false);
        // The presenter receives these values at construction, so reassigning the fields later
        // does not reach it.
        return new ClassPhotoDetailPresenter(this, mAppContext, photoList, schoolCode, userCode, oldClassCode);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Without userCode or photoList the screen cannot work, so it closes. The return keeps the
        // code below from reading photoList.
        if (StringUtils.isEmpty(userCode) || photoList == null) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.parameter_error));
            finish();
            return;
        }

        // The title doubles as the current album name: the header button and the publish intent
        // both read it back from this view.
        tvHeadTitle.setText(photoList.getAlbumName());
        tvHeadTitle.requestFocus();
        tvHeadTitle.setFocusableInTouchMode(true);

        btnHeadRight.setText(getString(R.string.common_audit_text));
        // Uses the same rule as the upload button in the header view.
        btnHeadRight.setVisibility(canEditAlbum() ? View.VISIBLE : View.GONE);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        // Runs after both listeners are attached, because the refresh started here reaches
        // onRefresh through the layout.
        initData();
    }

    @OnClick({2131493092, 2131492939})
    public void onClick(View view) {
        // Taps arriving too soon after a previous one are dropped.
        if(FastClickUtils.isFastClick()){
            return;
        }
        int resId = view.getId();
        if (resId == R.id.ib_head_back) {
            finish();
        } else if (resId == R.id.btn_head_right) {
            // 进入编辑
            photoList.setAlbumName(tvHeadTitle.getText().toString());
            // The edit screen gets photoList carrying the album name currently shown in the title,
            // not the name it arrived with.
            ClassPhotoEditAct.start(this, photoList);
        }
    }

    /**
     * The header is always added first. With needRefresh the list reloads at once. An album with
     * zero photos shows the empty state with the header hidden. Otherwise the refresh layout
     * starts its own refresh.
     */
    private void initData() {
        addHeaderView();
        if (needRefresh) {
            // Called directly rather than through the layout, so the offline check in onRefresh
            // still applies but no pull animation is started.
            onRefresh(mRefreshLayout);
        } else if (getPresenter().getAlbumInfo().getPhotoCount() == 0) {
            // 没有照片的情况
            if (isTeacher()) {
                // Teachers get the error state rather than the empty state because its button
                // opens the photo selector, allowing up to 9 images.
                mProgressLayout.showError(R.drawable.img_empty, getString(R.string.classalbum_detail_teacher_no_photo), null, getString(R.string.classalbum_upload_photo), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ClassPhotoDetailAct.this, SSTImageSelectorAct.class);
                        intent.putExtra("show_camera", true);
                        intent.putExtra("edit_image", true);
                        intent.putExtra("select_show_original", false);
                        intent.putExtra("select_count_mode", 1);
                        intent.putExtra("max_select_count", 9);
                        intent.putExtra("extra.imageRootDir", "medias/image/temp/");
                        intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
                        startActivityForResult(intent, REQUEST_CODE_SELECT_PHOTOS);
                    }
                });
                mProgressLayout.setErrorStateButtomBackground(getUploadButtonBackground());
                mProgressLayout.setErrorStateButtonTextColor(ContextCompat.getColor(mAppContext, R.color.nav_action_color_xiaoxue));
            } else {
                mProgressLayout.showEmpty(R.drawable.img_empty, getString(R.string.classalbum_detail_student_no_photo), null);
            }
            // The cover header stays hidden for an empty album until a publish result for this
            // album shows it again.
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
            // Lets the layout start the refresh, which reaches onRefresh and then loadPage(true).
            CommonHelper.autoRefreshLayout(mRefreshLayout);
        }
    }

    private void addHeaderView() {
        // Inflated against the list but not attached, because RecyclerViewUtils.setHeaderView adds
        // it below.
        headerView = LayoutInflater.from(mAppContext).inflate(R.layout.classalbum_layout_class_photo_detail_top, mRecyclerView, false);
        coverView = (ImageView) headerView.findViewById(R.id.iv_head_cover);
        coverView.requestFocus();
        coverView.setFocusableInTouchMode(true);

        TextView sendView = (TextView) headerView.findViewById(R.id.tv_send);
        // Only users who can edit the album see the upload entry in the header.
        sendView.setVisibility(canEditAlbum() ? View.VISIBLE : View.GONE);
        sendView.setBackgroundColor(ContextCompat.getColor(mAppContext, R.color.nav_action_color_xiaoxue));
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(FastClickUtils.isFastClick()){
                    return;
                }
                // Same selector extras as the empty-state button: camera on, editing on, up to 9
                // images. The selected paths come back to onActivityResult.
                Intent intent = new Intent(ClassPhotoDetailAct.this, SSTImageSelectorAct.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("edit_image", true);
                intent.putExtra("select_show_original", false);
                intent.putExtra("select_count_mode", 1);
                intent.putExtra("max_select_count", 9);
                intent.putExtra("extra.imageRootDir", "medias/image/temp/");
                intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
                startActivityForResult(intent, REQUEST_CODE_SELECT_PHOTOS);
            }
        });
        RecyclerViewUtils.setHeaderView(mRecyclerView, headerView);
    }

    /**
     * Shows the upload prompt only to teachers on a screen not opened with needRefresh. Everyone
     * else gets the plain empty view.
     */
    private void showTeacherEmptyState() {
        // Unlike initData, this path does not restyle the error button and leaves the header's
        // visibility unchanged.
        if (isTeacher() && !needRefresh) {
            mProgressLayout.showError(R.drawable.img_empty, getString(R.string.classalbum_detail_teacher_no_photo), null, getString(R.string.classalbum_upload_photo), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ClassPhotoDetailAct.this, SSTImageSelectorAct.class);
                    intent.putExtra("show_camera", true);
                    intent.putExtra("edit_image", true);
                    intent.putExtra("select_show_original", false);
                    intent.putExtra("select_count_mode", 1);
                    intent.putExtra("max_select_count", 9);
                    intent.putExtra("extra.imageRootDir", "medias/image/temp/");
                    intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
                    startActivityForResult(intent, REQUEST_CODE_SELECT_PHOTOS);
                }
            });
        } else {
            mProgressLayout.showEmpty(R.drawable.img_empty, getString(R.string.classalbum_detail_student_no_photo), null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first, and the filtering below applies only to this
        // screen's own codes.
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_SELECT_PHOTOS) {
            // The selected paths are handed to the publish screen together with the current title,
            // album id, cover and class codes. The publish result returns to this screen.
            ArrayList<String> result = (ArrayList<String>) data.getSerializableExtra("select_result2");
            Intent intent = new Intent(mAppContext, ClassPhotoPublishAct.class);
            intent.putExtra("selectedPath", result);
            intent.putExtra("from", "ClassPhotoDetailAct");
            intent.putExtra("albumName", tvHeadTitle.getText().toString());
            intent.putExtra("albumId", photoList.getAlbumId());
            intent.putExtra("coverUrl", photoList.getImgUrl());
            intent.putExtra("classCode", classCode);
            intent.putExtra("oldClassCode", oldClassCode);
            startActivityForResult(intent, REQUEST_CODE_PUBLISH_PHOTOS);
        } else if (requestCode == REQUEST_CODE_PUBLISH_PHOTOS && getPresenter().getAlbumInfo().getAlbumId().equals(data.getStringExtra("albumId")) && getPresenter().getAlbumInfo().getPhotoCount() == 0) {
            ImageLoader.displayImage(mAppContext, data.getStringExtra("coverUrl"), coverView, GlideOptions.getAdOptions());
            headerView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isPageLoadEnabled() {
        return true;
    }

    @Override
    public void refreshView() {
        // The adapter is built once, wrapped in HeaderFooterRecyclerAdapter, and given the presenter's
        // lists. Later calls only notify it.
        if (adapter == null) {
            // The adapter holds the presenter's own lists, so a plain notifyDataSetChanged shows
            // whatever the presenter has put in them.
            adapter = new ClassPhotoDateAdapter(mAppContext, getPresenter().getPhotosByDate(), getPresenter().getDates());
            HeaderFooterRecyclerAdapter eAdapter = new HeaderFooterRecyclerAdapter(adapter);
            mRecyclerView.setAdapter(eAdapter);
            // The layout manager is set together with the adapter, so the list has no layout
            // before the first refreshView.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            adapter.setItemClickListener(new ClassPhotoDateAdapter.OnPhotoClickListener() {
                @Override
                public void onPhotoClick(String recordId, ArrayList<String> paths, int position, String userCode) {
                    // The flag passed here is false for identity 2 or 5.
                    SSTPhotoViewAct.start(ClassPhotoDetailAct.this, recordId, RecordType.CLASSPHOTO, paths, position, !isSharedMode(), false);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishLoading() {
        // Stops both the refresh and the load-more spinners, whichever is running.
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void showLoading(int dataType) {
        // The loading view appears only for dataType 41, and only while no photos are loaded yet.
        if (dataType == 41 && getPresenter().getPhotosByDate().size() <= 0) {
            showLoading(getString(R.string.load_data_start));
        }
    }

    @Override
    public void showNetworkError() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
    }

    @Override
    public void showPhotoCover(boolean onRefresh, String defCover) {
        // Stops the spinners and swaps the progress layout back to content before the cover is
        // updated.
        CommonHelper.finishRefreshLoad(mRefreshLayout);
        mProgressLayout.showContent();
        if (onRefresh) {
            mRefreshLayout.setVisibility(View.VISIBLE);
            String imgUrl = getPresenter().getAlbumInfo().getImgUrl();
            // An empty URL or one ending in defaultclass.png shows defCover. For example,
            // ".../defaultclass.png" gives defCover, while ".../a.jpg" is shown as is.
            ImageLoader.displayImage(mAppContext,
                    TextUtils.isEmpty(imgUrl) || imgUrl.endsWith("defaultclass.png") ?
                            defCover : imgUrl,
                    coverView,
                    GlideOptions.getAdOptions());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPhotoDeleted() {
        // The delete callback can arrive after the screen has started closing, and this check
        // skips the reload in that case.
        if (isFinishing() || mRefreshLayout == null) {
            return;
        }
        // After a deletion the list reloads from the first page instead of removing the item in
        // place.
        onRefresh(mRefreshLayout);
    }

    @Override
    public void showEmptyView() {
        if (isFinishing() && mRefreshLayout == null) {
            return;
        }
        showTeacherEmptyState();
    }

    @Override
    public void showNoMoreData() {
        // The base no-more-data handling runs before the finishing check.
        super.onDataNoMore();
        if (isFinishing() && mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void showAlbumCover(String coverUrl) {
        if (isFinishing()) {
            return;
        }
        if (!TextUtils.isEmpty(coverUrl)) {
            // An empty coverUrl leaves the stored cover unchanged. A non-empty one is stored
            // before the refresh starts, so a later showPhotoCover with onRefresh true reads it.
            getPresenter().getAlbumInfo().setImgUrl(coverUrl);
        }
        CommonHelper.autoRefreshLayout(mRefreshLayout);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Offline, the spinner is stopped and a retry button is shown. Retrying triggers the
        // layout's refresh, which comes back here.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            // Stops the spinner first so it does not keep turning behind the error state.
            CommonHelper.finishRefreshLoad(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonHelper.autoRefreshLayout(refreshLayout);
                }
            });
            return;
        }
        // true asks the presenter for the first page. onLoadMore passes false for the next page.
        getPresenter().loadPage(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Offline handling matches onRefresh. Only a connected load-more requests the next page.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            // This uses the field rather than the callback's parameter, and the retry button
            // restarts a full refresh rather than another load-more.
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonHelper.autoRefreshLayout(mRefreshLayout);
                }
            });
            return;
        }
        // Requests the page after the ones already loaded. The presenter answers with
        // showNoMoreData when nothing is left.
        getPresenter().loadPage(false);
    }

    @Override
    public ClassPhotoDetailPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    public void resetView() {
        // The presenter can close the screen through this callback.
        finish();
    }

    /**
     * Always false when the screen was opened with needRefresh. Otherwise it requires identity 2,
     * 5 or 6 and excludes identity one.
     */
    private boolean canEditAlbum() {
        // For example, a user with identity 5 who is not identity one, on a screen opened without
        // needRefresh, gets true. The same user with needRefresh gets false.
        return !needRefresh && AccountCache.isIdentity2Or5Or6(mAppContext) && !AccountCache.isIdentityOne(mAppContext);
    }

    private boolean isSharedMode() {
        // When true, the photo viewer gets false for the flag shown in refreshView.
        return AccountCache.isIdentity2Or5(mAppContext);
    }

    /**
     * Same identity check as canEditAlbum, without the needRefresh and identity-one conditions.
     */
    private boolean isTeacher() {
        // Decides between the upload prompt and the plain empty view for an empty album.
        return AccountCache.isIdentity2Or5Or6(mAppContext);
    }

    private Drawable getUploadButtonBackground() {
        return ColorUtils.getDrawable(mAppContext, R.drawable.upload_photo_bg_xiaoxue);
    }
}
