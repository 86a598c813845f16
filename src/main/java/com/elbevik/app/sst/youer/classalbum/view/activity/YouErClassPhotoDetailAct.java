/*
 * Shows one album's photos in a swipe-to-refresh list, with a cover header attached as a recycler
 * header. createPresenter reads the intent extras into fields that initView and initContent later
 * use, so the presenter must be created before initView runs. Refresh and load-more call the
 * presenter's loadData, and the presenter answers through the DetailView callbacks, such as
 * refreshData and showNoData. An album owner who is a teacher can rename the album or change its
 * cover (request 0x57), and can pick photos (request 4) that are then published (request 0x61). A
 * local broadcast of a deleted image URL removes that photo from the presenter's map and asks the
 * presenter to delete it.
 */
package com.elbevik.app.sst.youer.classalbum.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.helper.AccountCache;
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
import com.elbevik.app.library.support.base.HeaderFooterRecyclerAdapter;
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
import com.elbevik.app.sst.classalbum.model.ClassPhotoDetail;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoDetailContract;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoDetailPresenter;
import com.elbevik.app.sst.module.classalbum.view.activity.XiaoXueClassPhotoEditAct;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.youer.classalbum.view.adapter.ClassPhotoDetailAdapter;

import java.util.HashMap;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class YouErClassPhotoDetailAct extends BaseAppMVPActivity implements
        com.aspsine.swipetoloadlayout.OnLoadMoreListener, com.aspsine.swipetoloadlayout.OnRefreshListener, ClassPhotoDetailContract.DetailView {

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
     * Built in initView from the presenter's photo map and group list. The DeleteImageReceiver
     * edits that same map before calling notifyDataSetChanged.
     */
    private ClassPhotoDetailAdapter adapter;
    private String userCode;
    private String userId;
    private String classCode;
    private ClassPhotoList classPhotoList;
    private String albumId;
    private String coverUrl;
    /**
     * Taken from the launching ClassPhotoList in createPresenter and never reassigned in this
     * class, so it always reflects the count at launch.
     */
    private int photoCount;
    /**
     * True when AccountHelper.isOwner matches the "userCode" extra. Together with the teacher
     * check, it controls editing and uploading.
     */
    private boolean isOwner;
    private boolean fromTrends;
    /**
     * Registered in initContent and unregistered in onDestroy.
     */
    private DeleteImageReceiver deleteReceiver;
    private View headView;
    private ImageView coverView;
    private TextView sendView;
    private String pendingCode;

    @Override
    public MvpContract.PresenterLifecycle initPresenter() {
        return createPresenter();
    }

    /**
     * Packs the album, the owner's user code and the origin flag into the extras that
     * createPresenter reads. FLAG_ACTIVITY_NEW_TASK lets callers start the screen from a
     * non-Activity context.
     */
    public static void start(Context context, boolean isFromTrends, ClassPhotoList classPhotoList, String userCode) {
        Intent intent = new Intent(context, YouErClassPhotoDetailAct.class);
        intent.putExtra("data", classPhotoList);
        intent.putExtra("userCode", userCode);
        intent.putExtra("isFromTrends", isFromTrends);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销删除相片时通知
        LocalBroadcastManager.getInstance(context).unregisterReceiver(deleteReceiver);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_class_photo_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        //-----------toolbar-----------
        tvHeadTitle.setText(classPhotoList.getAlbumName());
        tvHeadTitle.requestFocus();
        tvHeadTitle.setFocusableInTouchMode(true);
        btnHeadRight.setText("编辑");
        // The edit button is shown only when canUpload holds, that is, the viewer owns the album
        // and is a teacher.
        if (canUpload()) {
            btnHeadRight.setVisibility(View.VISIBLE);
        } else {
            btnHeadRight.setVisibility(View.GONE);
        }

        adapter = new ClassPhotoDetailAdapter(this,
                ((ClassPhotoDetailPresenter) getPresenter()).getPhotoMap(),
                ((ClassPhotoDetailPresenter) getPresenter()).getGroupList(),
                this.getClass().getSimpleName(), coverSelectListener,
                isOwner, getAppPreferences());
        // Wrapped in HeaderFooterRecyclerAdapter so addHeadView can attach the cover header.
        recyclerView.setAdapter(new HeaderFooterRecyclerAdapter(adapter));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Must run after the adapter is set, because addHeadView attaches the header to this
        // recycler view.
        initContent();
    }

    @Override
    protected void initListener() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // ImageLoader is paused while a finger drags the list and resumed once scrolling stops.
        // SCROLL_STATE_SETTLING matches no case, so during a fling the loader keeps whatever state
        // it already had.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        ImageLoader.getInstance().resume();
                        break;
                    case RecyclerView.SCROLL_STATE_TOUCH_SCROLL:
                        ImageLoader.getInstance().pause();
                        break;
                }
            }
        });

    }

    /**
     * Back closes the screen without confirmation. Edit opens YouErClassPhotoEditAct for result
     * 0x57. Upload opens the image selector.
     */
    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.tv_upload_photo})
    public void onClick(View v) {
        if (!FastClickUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.ib_head_back:
                    finish();
                    break;
                case R.id.btn_head_right:
                    Intent intent3 = new Intent(this, YouErClassPhotoEditAct.class);
                    // The displayed title is copied into classPhotoList first, so a name changed
                    // by an earlier 0x57 result reaches the edit screen.
                    classPhotoList.setAlbumName(tvHeadTitle.getText().toString());
                    intent3.putExtra("data", classPhotoList);
                    startActivityForResult(intent3, 0x57);
                    break;
                case R.id.tv_upload_photo:
                    SSTImageSelectorAct.start(this, true, 9, 1,
                            true, true, null, false, 0, 0.0F, 4);
                    break;
            }
        }
    }

    /**
     * 初始化控件内容
     */
    private void initContent() {

        // Local broadcasts with the delete-image action are delivered to DeleteImageReceiver until
        // onDestroy unregisters it.
        deleteReceiver = new DeleteImageReceiver();
        IntentFilter filterDelete = new IntentFilter(ReceiverActionEnum.ACTION_DELETE_IMAGE.getAction());
        LocalBroadcastManager.getInstance(context).registerReceiver(deleteReceiver, filterDelete);

        // The header must exist before the branches below, because they toggle headView's
        // visibility.
        addHeadView();
        updateEmptyHint();

        // From trends the list always auto-refreshes. Otherwise an album launched with 0 photos
        // shows the empty layout, hides the header and loads nothing, while any positive count
        // shows the header and triggers a refresh.
        if (fromTrends) {
            CommonHelper.autoRefreshLayout(swipeToLoadLayout);
        } else {
            if (photoCount == 0) {
                if (photoCount == 0) {
                    swipeToLoadLayout.setVisibility(View.GONE);
                    layoutNoData.setVisibility(View.VISIBLE);
                    // Only enables the upload link; whether it is visible was already decided in
                    // updateEmptyHint.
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
     * Inflates the cover header and sets it on the recycler view. Its send link is visible only to
     * an owner who is a teacher, and it opens the same image selector as tv_upload_photo.
     */
    private void addHeadView() {
        // The recycler view is passed only for layout params; attachToRoot is false because
        // RecyclerViewUtils.setHeaderView adds the header.
        headView = LayoutInflater.from(context).inflate(
                R.layout.layout_include_youer_class_photo_detail_head, recyclerView, false);
        coverView = (ImageView) headView.findViewById(R.id.iv_head_cover);
        coverView.requestFocus();
        coverView.setFocusableInTouchMode(true);
        sendView = (TextView) headView.findViewById(R.id.tv_send);
        if (isOwner) {
            if (AccountHelper.isTeacher(mAppContext)) {
                sendView.setVisibility(View.VISIBLE);
            } else {
                sendView.setVisibility(View.GONE);
            }
        } else {
            sendView.setVisibility(View.GONE);
        }
        sendView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    SSTImageSelectorAct.start(YouErClassPhotoDetailAct.this, true, 9, 1,
                            true, true, null, false, 0, 0.0F, 4);
                }
            }
        });

        RecyclerViewUtils.setHeaderView(recyclerView, headView);
    }

    /**
     * Picks the empty-state text for viewers who can upload or cannot, and shows the upload link
     * only to those who can.
     */
    private void updateEmptyHint() {
        if (canUpload()) {
            tvInfo.setText("没有照片的相册好孤单");
            tvUploadPhoto.setVisibility(View.VISIBLE);
        } else {
            tvInfo.setText("相册暂时没有照片噢");
            tvUploadPhoto.setVisibility(View.GONE);
        }
    }

    /**
     * Handles three request codes and ignores every result other than RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The edit screen returns a new name and, optionally, a new cover. An empty cover
            // keeps the current one. The CLASS_PHOTO_ALBUM_EDIT flag is committed whenever data
            // came back.
            if (requestCode == 0x57) {
                if (data != null) {
                    tvHeadTitle.setText(data.getStringExtra("photoAlbumName"));
                    String newCover = data.getStringExtra("photoAlbumCover");
                    if (!StringUtils.isEmpty(newCover)) {
                        coverUrl = newCover;
                        ImageLoader.getInstance().displayImage(coverUrl,
                                coverView, ImageOptionsUtil.optImageAd());
                        classPhotoList.setImgUrl(coverUrl);
                        headView.setVisibility(View.VISIBLE);
                    }
                    getAppPreferences().edit().putBoolean(
                            SharedPrefKey.CLASS_PHOTO_ALBUM_EDIT, true).commit();
                }
            } else if (requestCode == 4) {
                // The selector's "select_result" paths are forwarded, with the current title,
                // album id and cover, to YouErClassPhotoPublishAct under request 0x61. A null
                // intent gets the cancel-selection toast.
                if (data != null) {
                    Intent intent = new Intent(context, YouErClassPhotoPublishAct.class);
                    intent.putExtra("selectedPath", data
                            .getStringArrayListExtra("select_result"));
                    intent.putExtra("from", "ClassPhotoDetailAct");
                    intent.putExtra("albumName", tvHeadTitle.getText().toString());
                    intent.putExtra("albumId", classPhotoList.getAlbumId());
                    intent.putExtra("coverUrl", classPhotoList.getImgUrl());
                    startActivityForResult(intent, 0x61);
                } else {
                    showToast(R.drawable.bg_prompt_tip,
                            getString(R.string.cancel_select_photo));
                }
            } else if (requestCode == 0x61) {
                // Reacts only when the publish screen reports this album's id. If the album was
                // launched empty, the returned cover is shown first, then the list is reloaded
                // with loadData(true).
                if (albumId.equals(data.getStringExtra("albumId"))) {
                    if (photoCount == 0) {
                        ImageLoader.getInstance().displayImage(data.getStringExtra("coverUrl"),
                                coverView, ImageOptionsUtil.optImageAd());
                        headView.setVisibility(View.VISIBLE);
                    }
                    ((ClassPhotoDetailPresenter) getPresenter()).loadData(true);
                }
            }
        }
    }

    @Override
    public boolean isRefreshEnabled() {
        // Always true, so pull-to-refresh stays available.
        return true;
    }

    @Override
    public void onRefreshComplete() {
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    }

    @Override
    public void showLoading(int action) {
        // The blocking dialog appears only for action 41, and only while the photo map is still
        // empty. Loads after data is present show just the swipe indicator.
        if (action == 41) {
            if (((ClassPhotoDetailPresenter) getPresenter()).getPhotoMap().size() <= 0) {
                showLoadingDialog(getString(R.string.load_data_start));
            }
        }
    }

    @Override
    public void showEmpty() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
    }

    @Override
    public void refreshData(boolean isAppend, String imgUrl) {
        // When isAppend is true, the list replaces the empty layout. The cover keeps coverUrl
        // unless it ends with "defaultclass.png": for example, coverUrl ".../defaultclass.png"
        // with imgUrl "a.jpg" displays "a.jpg". The adapter is notified in both cases.
        if (isAppend) {
            swipeToLoadLayout.setVisibility(View.VISIBLE);
            layoutNoData.setVisibility(View.GONE);
            String url = !coverUrl.endsWith("defaultclass.png") ? coverUrl : imgUrl;
            ImageLoader.getInstance().displayImage(url,
                    coverView, ImageOptionsUtil.optImageAd());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        // Loads the next page, with the same network check as onRefresh.
        a();
    }

    @Override
    public void showNoData() {
        swipeToLoadLayout.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.VISIBLE);
        // Uses the same owner-and-teacher rule as canUpload to decide whether the upload link
        // appears on the empty layout.
        if (isOwner) {
            if (AccountHelper.isTeacher(mAppContext)) {
                tvUploadPhoto.setVisibility(View.VISIBLE);
            } else {
                tvUploadPhoto.setVisibility(View.GONE);
            }
        } else {
            tvUploadPhoto.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoMore() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    /**
     * Receives actions from the adapter. Only action 259 is handled; every other action is
     * ignored.
     */
    ClassPhotoDetailAdapter.OnItemActionListener coverSelectListener = new ClassPhotoDetailAdapter.OnItemActionListener() {

        @Override
        public void onResult(int action, HashMap<String, String> map) {
            // 259: a photo was picked as the album cover
            if (action == 259) {
                coverUrl = map.get("coverUrl");
                // setResult only hands this intent back to the caller. The class set on it
                // launches nothing, and only its "coverUrl" extra matters.
                Intent intent = new Intent(YouErClassPhotoDetailAct.this,
                        XiaoXueClassPhotoEditAct.class);
                intent.putExtra("coverUrl", coverUrl);
                setResult(RESULT_OK, intent);
                finish();
            }

        }
    };

    /**
     * 删除相片时通知显示
     */
    private class DeleteImageReceiver extends BaseBroadcastReceiver {

        @Override
        public void onReceive(String action, String module, Bundle extras) {
            // The broadcast must carry both the delete-image action and the delete-image module,
            // plus a "delete" flag and a non-empty "deleteImageUrl"; otherwise nothing happens.
            if (action.equals(ReceiverActionEnum.ACTION_DELETE_IMAGE.getAction())
                    && module.equals(ReceiverModuleEnum.RECV_MUDULE_DELETE_IMAGE.getModule())) {
                String flag = extras.getString("flag");
                if (!StringUtils.isEmpty(flag)) {
                    if (flag.equals("delete")) {
                        String url = extras.getString("deleteImageUrl");
                        if (!StringUtils.isEmpty(url)) {
                            // Scans every list in the photo map for a photo whose URL equals the
                            // deleted one. It removes the photo locally, refreshes the adapter,
                            // asks the presenter to delete it by id, and commits
                            // CLASS_PHOTO_ALBUM_DEL.
                            for (List<ClassPhotoDetail> datas : ((ClassPhotoDetailPresenter) getPresenter()).getPhotoMap().values()) {
                                for (int i = 0; i < datas.size(); i++) {
                                    if (url.equals(datas.get(i).getPhotoUrl())) {
                                        // The id is read before remove(i), because once the item
                                        // is removed, that index points at a different photo.
                                        String photoId = datas.get(i).getPhotoId();
                                        datas.remove(i);
                                        adapter.notifyDataSetChanged();
                                        ((ClassPhotoDetailPresenter) getPresenter()).deletePhoto(photoId);
                                        getAppPreferences().edit().putBoolean(
                                                SharedPrefKey.CLASS_PHOTO_ALBUM_DEL, true).commit();
                                        // The break leaves only the inner loop, so the remaining
                                        // lists in the map are still scanned.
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

    public ClassPhotoDetailPresenter createPresenter() {
        // "userCode" identifies whose album this is; isOwner below compares it with the signed-in
        // account.
        userCode = getIntent().getStringExtra("userCode");
        if (StringUtils.isEmpty(userCode)) {
            finishForMissingUser();
        }
        isOwner = AccountHelper.isOwner(mAppContext, userCode);
        userId = AccountCache.getUserId(mAppContext);
        classCode = AccountCache.getClassCode(mAppContext);
        // The "data" extra must be a ClassPhotoList. albumId, coverUrl and photoCount come from it
        // and are used by initView, initContent and onActivityResult.
        classPhotoList = (ClassPhotoList) getIntent().getSerializableExtra("data");
        albumId = classPhotoList.getAlbumId();
        coverUrl = classPhotoList.getImgUrl();
        photoCount = classPhotoList.getPhotoCount();
        fromTrends = getIntent().getBooleanExtra("isFromTrends", false);

        // The presenter is given this activity as its DetailView, along with the album id, the
        // viewer's user id, the owner's user code and the class code.
        return new ClassPhotoDetailPresenter(this, albumId, userId, userCode, classCode);
    }

    @Override
    public void a() {
        // Without a network connection, a toast is shown and the swipe indicator is stopped so it
        // does not keep spinning. Otherwise the next page is requested with loadData(false).
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            ((ClassPhotoDetailPresenter) getPresenter()).loadData(false);
        }
    }

    @Override
    public void onRefresh() {
        // Uses the same network check as a(), but calls loadData(true), the same call made after a
        // successful publish.
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            ((ClassPhotoDetailPresenter) getPresenter()).loadData(true);
        }
    }

    /**
     * True only for the album's owner while the signed-in account is a teacher. It controls the
     * edit button and the empty-state upload link.
     */
    private boolean canUpload() {
        return isOwner && AccountHelper.isTeacher(mAppContext);
    }

}
