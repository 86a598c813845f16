/*
 * Shows one class album's photos as a grouped, pull-to-refresh list under a cover header, and lets
 * editors upload photos, edit the album or pick a cover. buildPresenter, reached through
 * injectDependencies, reads the intent extras into fields that initView and setupContent use
 * later, so it must run first. Refresh and load-more go to the presenter's loadPhotos(true/false)
 * after a network check, and the presenter reports back through onLoadStart, onLoadSuccess,
 * showEmptyView and the other view callbacks, while the adapter reads the presenter's photo map
 * and group keys. Upload, publish and edit run in child screens whose results return through
 * onActivityResult, and photo deletions arrive as local broadcasts handled by DeleteImageReceiver.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.android.app.base.adapter.HeaderFooterAdapter;
import com.elbevik.app.library.support.util.RecyclerViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.classalbum.presenter.ClassAlbumDetailContract;
import com.elbevik.app.sst.module.classalbum.presenter.ClassAlbumDetailPresenter;
import com.elbevik.app.sst.classalbum.model.ClassPhotoDetail;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.youer.classalbum.view.adapter.ClassPhotoDetailAdapter;

import java.util.HashMap;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 班级相册-相册详情
 */
public class XiaoXueClassPhotoDetailAct extends BaseAppMVPActivity implements ClassAlbumDetailContract.DetailView,
        com.aspsine.swipetoloadlayout.OnLoadMoreListener, com.aspsine.swipetoloadlayout.OnRefreshListener {
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.layout_no_data)
    LinearLayout layoutNoData;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_upload_photo)
    TextView tvUploadPhoto;

    /**
     * Header row inflated in setupHeadView; it is hidden or shown depending on whether the album
     * has photos or a cover to show.
     */
    private View headView;
    private ImageView headCover;
    private TextView sendView;
    private String albumId;
    private String schoolId;
    private String userCode;
    private String teacherId;
    /**
     * Current cover address: it starts as the album image from the intent and is replaced by an
     * edited cover or by the one chosen in the adapter.
     */
    private String coverUrl;
    private int photoCount;//该相册下图片总数
    private ClassPhotoDetailAdapter adapter;
    /**
     * Album passed in as the "data" extra; its name and cover are updated here before it goes to
     * the edit or publish screen.
     */
    private ClassPhotoList photoList;

    /**
     * Registered in setupContent and unregistered in onDestroy through the same
     * LocalBroadcastManager.
     */
    private DeleteImageReceiver deleteReceiver;

    private boolean isClassTeacher;//老师是否是该班的班主任
    private boolean isFromTrends;//是否来自班级圈

    /**
     * Passes the album, the user code and the origin flag under the same three keys that
     * buildPresenter reads back; FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity
     * start this screen.
     */
    public static void start(Context context, boolean isFromTrends, ClassPhotoList data, String userCode) {
        Intent intent = new Intent(context, XiaoXueClassPhotoDetailAct.class);
        intent.putExtra("data", data);
        intent.putExtra("userCode", userCode);
        intent.putExtra("isFromTrends", isFromTrends);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(deleteReceiver);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_class_photo_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(photoList.getAlbumName());
        tvHeadTitle.requestFocus();
        tvHeadTitle.setFocusableInTouchMode(true);
        btnHeadRight.setText("编辑");
        // The edit button appears only for class teachers who also hold album permission.
        if (isAlbumEditable()) {
            btnHeadRight.setVisibility(View.VISIBLE);
        } else {
            btnHeadRight.setVisibility(View.GONE);
        }

        // The adapter is built on the presenter's photo map and group keys, so later loads reach
        // the screen through notifyDataSetChanged and not by handing the adapter new lists.
        adapter = new ClassPhotoDetailAdapter(this, ((ClassAlbumDetailPresenter) getPresenter()).getPhotoMap(), ((ClassAlbumDetailPresenter) getPresenter())
                .getGroupKeys(), getClass().getSimpleName(), adapterListener, isClassTeacher, getAppPreferences());
        recyclerView.setAdapter(new HeaderFooterAdapter(adapter));
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        // setupContent adds the header and may start a refresh, so it runs after the adapter and
        // layout manager are in place.
        setupContent();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Image loading pauses while the user drags and resumes only at rest; a fling passes
        // through the settling state, which changes nothing here, so loading stays paused until
        // the list stops.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://空闲状态
                        ImageLoader.getInstance().resume();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://滚动状态
                        ImageLoader.getInstance().pause();
                        break;
                }
            }
        });
    }

    @OnClick({R.id.tv_upload_photo, R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any action runs.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_upload_photo://上传照片
                // The selector's result is handled in onActivityResult under request code 4, where
                // the "select_result" paths go on to the publish screen.
                SSTImageSelectorAct.start(this, true, 9, 1, true, true, null, false, 0, 0.0F, 4);
                break;
            case R.id.ib_head_back://返回
                finish();
                break;
            case R.id.btn_head_right://编辑相册
                Intent intent = new Intent(this, XiaoXueClassPhotoEditAct.class);
                // The title is copied into the album first, because a name changed by an earlier
                // edit has so far been stored only in the title view.
                photoList.setAlbumName(tvHeadTitle.getText().toString());
                intent.putExtra("data", photoList);
                // Request code 87 is answered in onActivityResult with the saved name and cover.
                startActivityForResult(intent, 87);
                break;
        }
    }

    /**
     * 初始化内容
     */
    private void setupContent() {
        //注册图片删除的广播
        deleteReceiver = new DeleteImageReceiver();
        // The receiver is registered before any load starts, so deletions broadcast during the
        // first load are already caught.
        IntentFilter filter = new IntentFilter(ReceiverActionEnum.ACTION_DELETE_IMAGE.getAction());
        LocalBroadcastManager.getInstance(appContext).registerReceiver(deleteReceiver, filter);

        setupHeadView();
        // The hint text is set before a state is chosen, so the no-data layout is ready if it is
        // shown at once.
        updateEmptyHint();

        //来自班级圈，直接加载详情
        if (isFromTrends) {
            CommonHelper.autoRefreshLayout(swipeToLoadLayout);
        } else {
            // Outside the trends path, a photo count of zero from the intent shows the no-data
            // layout, hides the header and starts no load; any other count shows the header and
            // refreshes.
            if (photoCount == 0) {
                if (photoCount == 0) {
                    swipeToLoadLayout.setVisibility(View.GONE);
                    layoutNoData.setVisibility(View.VISIBLE);
                    tvUploadPhoto.setEnabled(true);

                    headView.setVisibility(View.GONE);
                } else {
                    headView.setVisibility(View.VISIBLE);
                    CommonHelper.autoRefreshLayout(swipeToLoadLayout);
                }
            } else {
                headView.setVisibility(View.VISIBLE);
                CommonHelper.autoRefreshLayout(swipeToLoadLayout);
            }
        }
    }

    /**
     * 设置头部
     */
    private void setupHeadView() {
        // Inflated against the RecyclerView without attaching, so it takes that parent's layout
        // params before being set as the list header.
        headView = LayoutInflater.from(appContext).inflate(R.layout.layout_include_youer_class_photo_detail_head, recyclerView, false);
        headCover = (ImageView) headView.findViewById(R.id.iv_head_cover);
        headCover.requestFocus();
        headCover.setFocusableInTouchMode(true);

        sendView = (TextView) headView.findViewById(R.id.tv_send);
        // The upload shortcut in the header follows the same editor check as the edit button.
        if (isAlbumEditable()) {
            sendView.setVisibility(View.VISIBLE);
        } else {
            sendView.setVisibility(View.GONE);
        }
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                //上传照片
                SSTImageSelectorAct.start(XiaoXueClassPhotoDetailAct.this, true, 9, 1, true, true, null, false, 0, 0.0F, 4);
            }
        });
        RecyclerViewUtils.setHeaderView(recyclerView, headView);
    }

    /**
     * 详细信息为空的提示
     */
    private void updateEmptyHint() {
        // Editors see an invitation text and the upload button; everyone else sees a plain note
        // with no button.
        if (isAlbumEditable()) {
            tvInfo.setText("没有照片的相册好孤单");
            tvUploadPhoto.setVisibility(View.VISIBLE);
        } else {
            tvInfo.setText("相册暂时没有照片噢");
            tvUploadPhoto.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch needs a successful result that carries data; cancelled or empty results
        // change nothing.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 87) {
                // The edit screen returns the saved name as "photoAlbumName" and the cover as
                // "photoAlbumCover".
                tvHeadTitle.setText(data.getStringExtra("photoAlbumName"));

                String albumCover = data.getStringExtra("photoAlbumCover");
                // An empty cover keeps the current one; a new cover is stored in both coverUrl and
                // photoList, so the header and later edit or publish screens agree.
                if (!StringUtils.isEmpty(albumCover)) {
                    coverUrl = albumCover;
                    ImageLoader.getInstance().displayImage(coverUrl, headCover, ImageOptionsUtil.optImageAd());
                    photoList.setImgUrl(coverUrl);

                    headView.setVisibility(View.VISIBLE);
                }
                // CLASS_PHOTO_ALBUM_EDIT is set true after every successful edit, whether or not
                // the cover changed.
                getAppPreferences().edit().putBoolean(SharedPrefKey.CLASS_PHOTO_ALBUM_EDIT, true).commit();
            } else if (requestCode == 4) {//选择图片
                // Sends the picked paths, together with the album's current name, id and cover, to
                // the publish screen, whose result comes back as request code 97.
                Intent intent = new Intent(appContext, XiaoXueClassPhotoPublishAct.class);
                intent.putExtra("selectedPath", data.getStringArrayListExtra("select_result"));
                intent.putExtra("from", getClass().getSimpleName());
                intent.putExtra("albumName", tvHeadTitle.getText().toString());
                intent.putExtra("albumId", photoList.getAlbumId());
                intent.putExtra("coverUrl", photoList.getImgUrl());
                startActivityForResult(intent, 97);
            } else if (requestCode == 97) {
                // Publish results for another album are ignored; for this album the list reloads
                // from the first page.
                if (albumId.equals(data.getStringExtra("albumId"))) {
                    // photoCount is set only from the intent, so the header and the returned cover
                    // are shown here only when the album opened empty.
                    if (photoCount == 0) {
                        ImageLoader.getInstance().displayImage(data.getStringExtra("coverUrl"), headCover, ImageOptionsUtil.optImageAd());
                        headView.setVisibility(View.VISIBLE);
                    }
                    ((ClassAlbumDetailPresenter) getPresenter()).loadPhotos(true);
                }
            }
        }
    }

    @Override
    public boolean isViewActive() {
        return true;
    }

    @Override
    public void onLoadFinished() {
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    }

    @Override
    public void onLoadStart(int flag) {
        // A blocking loading message appears only for flag 41 and only while the presenter's photo
        // map is empty; once photos are held, loads run without it.
        if (flag == 41) {
            if (((ClassAlbumDetailPresenter) getPresenter()).getPhotoMap().size() <= 0) {
                showLoading(getString(R.string.load_data_start));
            }
        }
    }

    @Override
    public void showLoadDataNone() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
    }

    @Override
    public void onLoadSuccess(boolean refresh, String defaultCover) {
        // A refresh brings the list back over the no-data layout and repaints the header cover; a
        // load-more only notifies the adapter.
        if (refresh) {
            swipeToLoadLayout.setVisibility(View.VISIBLE);
            layoutNoData.setVisibility(View.GONE);

            // The presenter's default cover replaces an empty coverUrl or one ending in
            // defaultclass.png; for example, ".../defaultclass.png" shows defaultCover, while
            // ".../a.jpg" is shown as it is.
            ImageLoader.getInstance().displayImage(StringUtils.isEmpty(coverUrl) || coverUrl.endsWith("defaultclass.png") ? defaultCover : coverUrl, headCover,
                    ImageOptionsUtil.optImageAd());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void reloadData() {
        // Reuses onRefresh(), which checks the network and then calls loadPhotos(true).
        onRefresh();
    }

    @Override
    public void showEmptyView() {
        // The hint is refreshed because editor rights decide which text and button the no-data
        // layout shows.
        swipeToLoadLayout.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.VISIBLE);

        updateEmptyHint();
    }

    @Override
    public void showNoMoreData() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    /**
     * For action 259, the cover address from the adapter's map goes back as the result's
     * "coverUrl" extra and this screen closes; other action types are ignored.
     */
    ClassPhotoDetailAdapter.AdapterListener adapterListener = new ClassPhotoDetailAdapter.AdapterListener() {
        @Override
        public void onAction(int type, HashMap<String, String> map) {
            // 设为封面
            if (type == 259) {
                coverUrl = map.get("coverUrl");

                Intent intent = new Intent(XiaoXueClassPhotoDetailAct.this, XiaoXueClassPhotoEditAct.class);
                intent.putExtra("coverUrl", coverUrl);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    /**
     * Fills the screen's fields from the intent and the account before the presenter is built:
     * albumId, schoolId, userCode and teacherId go to the presenter, while photoList, coverUrl,
     * photoCount and isFromTrends drive the view.
     */
    public ClassAlbumDetailPresenter buildPresenter() {
        userCode = getIntent().getStringExtra("userCode");
        if (StringUtils.isEmpty(userCode)) {
            handleInvalidUser();
        }
        // Class-teacher status is checked for the passed userCode and feeds both isAlbumEditable
        // and the adapter.
        isClassTeacher = AccountHelper.isClassTeacher(mAppContext, userCode);
        schoolId = AccountHelper.getSchoolId(mAppContext);
        teacherId = AccountHelper.getTeacherId(mAppContext);
        photoList = (ClassPhotoList) getIntent().getSerializableExtra("data");

        albumId = photoList.getAlbumId();
        coverUrl = photoList.getImgUrl();
        photoCount = photoList.getPhotoCount();

        isFromTrends = getIntent().getBooleanExtra("isFromTrends", false);

        return new ClassAlbumDetailPresenter(this, albumId, schoolId, userCode, teacherId);
    }

    @Override
    public void onLoadMore() {
        // Without a network, a toast is shown and the loading footer is closed at once so the
        // layout does not stay in its loading state; with a network, the next page is requested.
        if (!AppUtils.isNetworkConnected(appContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            ((ClassAlbumDetailPresenter) getPresenter()).loadPhotos(false);
        }
    }

    @Override
    public void onRefresh() {
        // Uses the same network guard as onLoadMore, but asks the presenter for the first page
        // again.
        if (!AppUtils.isNetworkConnected(appContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            ((ClassAlbumDetailPresenter) getPresenter()).loadPhotos(true);
        }
    }

    /**
     * 相册是否可编辑
     */
    private boolean isAlbumEditable() {
        // Editing needs both conditions: class teacher for this user code and album permission on
        // the account.
        if (isClassTeacher && AccountHelper.hasAlbumPermission(mAppContext)) {
            return true;
        }
        return false;
    }

    /**
     * Handles image-deletion broadcasts: it removes the matching photo from the presenter's
     * groups, refreshes the list and asks the presenter to delete that photo by id.
     */
    private class DeleteImageReceiver extends BaseBroadcastReceiver {
        @Override
        public void onReceiveMessage(String action, String module, Bundle bundle) {
            if (action.equals(ReceiverActionEnum.ACTION_DELETE_IMAGE.getAction())) {
                //删除图片类型
                if (module.equals(ReceiverModuleEnum.RECV_MUDULE_DELETE_IMAGE.getModule())) {
                    // Only a "delete" flag with a non-empty image address goes on; any other flag,
                    // or a missing address, is ignored.
                    String moduleFlag = bundle.getString("flag");
                    if (!StringUtils.isEmpty(moduleFlag) && moduleFlag.equals("delete")) {
                        String deleteImageUrl = bundle.getString("deleteImageUrl");
                        if (!StringUtils.isEmpty(deleteImageUrl)) {
                            // Each group's list is scanned, and break leaves only the current
                            // list, so the same address in another group is removed too.
                            for (List<ClassPhotoDetail> list : ((ClassAlbumDetailPresenter) getPresenter()).getPhotoMap().values()) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (deleteImageUrl.equals(list.get(i).getPhotoUrl())) {
                                        // The id is read before remove, because the entry is no
                                        // longer in the list afterwards.
                                        String photoId = list.get(i).getPhotoId();
                                        list.remove(i);
                                        adapter.notifyDataSetChanged();

                                        ((ClassAlbumDetailPresenter) getPresenter()).deletePhoto(photoId);

                                        // CLASS_PHOTO_ALBUM_DEL is set true once for each photo
                                        // removed.
                                        XiaoXueClassPhotoDetailAct.this.getAppPreferences().edit()
                                                .putBoolean(SharedPrefKey.CLASS_PHOTO_ALBUM_DEL, true).commit();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
