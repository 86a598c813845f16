/*
 * Shows a paged timeline of growth posts for one user, lets the viewer comment, praise, delete,
 * collect, share and open entries, and caches the first page locally. processLogic reads the login
 * account's values from preferences, wires the adapter and swipe layout, and starts the refresh
 * indicator; onGetUserInfo then supplies the displayed user and fills the list from the database
 * cache. List loads go through queryPageList, and every server reply comes back to a
 * RequestCallBack whose requestCode picks the handling. Page-one results are written back to the
 * cache through onCacheDataListener. Preference flags checked on resume force a reload from page
 * one.
 */
package com.elbevik.app.sst.youer.frame.view.fragment;

import com.elbevik.app.library.video.activity.VideoPlayerAct;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.sst.common.listener.OnCacheDataListener;
import com.elbevik.app.sst.common.listener.OnGetUserInfoListener;
import com.elbevik.app.sst.common.listener.OnTimeLineListener;
import com.elbevik.app.sst.common.listener.OnTimeLinePermissionListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.UmShareUtil;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.NoAnimItemAnimator;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.common.widget.headerviewpager.HeaderViewPagerFragment;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.model.UmShareBean;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.trends.view.activity.TrendsAlbumAct;
import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import com.elbevik.app.sst.youer.classalbum.view.activity.YouErClassPhotoDetailAct;
import com.elbevik.app.sst.youer.frame.manager.UserImageDao;
import com.elbevik.app.sst.youer.frame.model.UserImage;
import com.elbevik.app.sst.youer.frame.view.adapter.YouErTimeLineRecyclerAdapter;
import com.elbevik.app.sst.youer.timeline.manager.TimeLineDao;
import com.elbevik.app.sst.trends.model.TimeLineItem;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowthDetailAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErTrendsDetailAct;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Until onGetUserInfo supplies an account, currentUser is null and queryPageList sends nothing, so
 * a refresh that starts earlier loads no rows.
 */
public class YouErTimeLineFragment extends HeaderViewPagerFragment implements OnRefreshListener, OnLoadMoreListener, OnGetUserInfoListener {

    @ViewInject(R.id.swipeToLoadLayout)
    private SwipeToLoadLayout swipeToLoadLayout;
    @ViewInject(R.id.swipe_target)
    private RecyclerView recyclerView;
    @ViewInject(R.id.empty_layout)
    private EmptyLayout emptyLayout;

    private YouErTimeLineRecyclerAdapter mAdapter;
    /**
     * Adapter positions index this list in praise, delete, collect, share and redirect, so it must
     * hold the same rows in the same order as the adapter; onGetUserInfo fills both.
     */
    private List<TimeLineItem> dataList = new ArrayList<>();

    /**
     * The user whose timeline is shown, which may differ from the logged-in user; it comes only
     * from onGetUserInfo.
     */
    private Account currentUser;
    private String schoolType;
    private String schoolCode;
    private String classCode; //当前孩子的班级
    private String studentUserId; //当前孩子的id
    /**
     * The logged-in user's code; it is sent as the acting user in comment, praise and collect
     * requests.
     */
    private String loginUserCode;

    private int userAccountType;
    /**
     * Set by onGetUserInfo; together they decide the delete group id, whether sharing is offered,
     * the share targets, and whether image URLs are cached per user.
     */
    private boolean isMine, isParentAccount;

    /**
     * Row of the most recent comment add, read when the AddComment reply (code 32) arrives; a
     * second add before that reply replaces it.
     */
    private int positionIndex = 0;

    /**
     * Created lazily in onGetUserInfo; the page-one cache write and the delete-success handler use
     * it, so both expect onGetUserInfo to have run first.
     */
    private TimeLineDao timeLineDao;

    private UserImageDao userImageDao;

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fgmt_youer_timeline, container, false);
    }

    @Override
    protected void processLogic() {
        // These login values are read once per processLogic call, so later preference changes are
        // not seen by requests until it runs again.
        schoolType = AccountLogic.getSchoolType(mPreferences);
        schoolCode = AccountLogic.getSchoolCode(mPreferences);
        loginUserCode = AccountLogic.getUserCode(mPreferences);
        classCode = AccountLogic.getClassCode(mPreferences);
        studentUserId = AccountLogic.getFamilyStudentUserId(mPreferences);
        userAccountType = AccountLogic.getUserAccountType(mPreferences);
        mAdapter = new YouErTimeLineRecyclerAdapter(mActivity, dataList);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        recyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
        recyclerView.setItemAnimator(new NoAnimItemAnimator());
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        mAdapter.setOnTimeLineListener(onTimeLineListener);
        mAdapter.setOnTimeLinePermissionListener(onTimeLinePermissionListener);
        userImageDao = new UserImageDao(AppContext.instance.dbHelper);
        // Posting to the layout's queue defers showing the refresh indicator until the view has
        // been attached and laid out.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void processResume() {
        // Checks the reload flags one second after each resume, on a handler bound to the calling
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshDataList();
            }
        }, 1000);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onRefresh() {
        // Without a network, the indicator is stopped at once so it does not keep spinning while
        // no request runs.
        if(!AppUtils.isNetworkConnected(mAppContext)){
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        }else {
            // The cast expects the parent to be a YouErGrowthArchivesFragment; any other parent
            // type throws ClassCastException, and a missing parent just skips the reload with code
            // 53.
            YouErGrowthArchivesFragment parentFragment = (YouErGrowthArchivesFragment) getParentFragment();
            if (parentFragment != null) {
                parentFragment.asyncRequest(53);
            }
            // Resetting to page one makes the reply count as a first page, so onGetDataList writes
            // it to the cache.
            currentPage = 1;
            onTimeLineListener.queryPageList();
        }
    }

    @Override
    public void onLoadMore() {
        if(!AppUtils.isNetworkConnected(mAppContext)){
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        }else {
            // Load-more leaves currentPage as it is and sends whatever value it holds.
            onTimeLineListener.queryPageList();
        }
    }

    @Override
    public void onGetUserInfo(Account account, boolean isMine, boolean isParentAccount) {
        this.currentUser = account;
        this.isMine = isMine;
        this.isParentAccount = isParentAccount;
        // Reuses the DAO across calls, since onGetUserInfo can run more than once.
        if (timeLineDao == null) {
            timeLineDao = new TimeLineDao(AppContext.instance.dbHelper);
        }
        if (currentUser != null) {
            // Reads the cache under school code, the shown user's class code and user id, and type
            // 3, which is the same key that onGetDataList writes on page one.
            List<TimeLineItem> dbList = timeLineDao.queryTimeLineList(schoolCode, currentUser.getClassCode(),
                    currentUser.getUserId(), 3);
            // An empty cache, or a call made before processLogic has built the adapter, leaves the
            // current rows untouched.
            if (!StringUtils.isEmpty(dbList) && mAdapter != null) {
                dataList.clear();
                dataList.addAll(dbList);
                mAdapter.clear();
                mAdapter.addAll(dbList);
            }
        }
    }

    private OnTimeLinePermissionListener onTimeLinePermissionListener = new OnTimeLinePermissionListener() {

        @Override
        public boolean isAdmin() {
            return AccountLogic.isAdmin(mPreferences);
        }

        @Override
        public SharedPreferences getSharedPreference() {
            return mPreferences;
        }

        @Override
        public int getSpaceType() {
            return 1;
        }

        @Override
        public Account getLoginUserInfo() {
            return AccountLogic.getLoginUser(mPreferences);
        }

        @Override
        public boolean isAppClientTeacher() {
            return AppConfig.isAppClientTeacher(mAppContext);
        }

        @Override
        public String getCurrentUserCode() {
            // Falls back to the login user's code while the shown user is still unknown.
            return currentUser != null ? currentUser.getUserId() : loginUserCode;
        }
    };

    private OnTimeLineListener onTimeLineListener = new OnTimeLineListener() {
        @Override
        public void queryPageList() {
            // The request needs the shown user's id and account fields, so with no currentUser no
            // request is made and no callback follows.
            if (currentUser != null) {
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("schoolType", schoolType);
                jsonParam.put("userAccountType", currentUser.getUserAccountType());
                jsonParam.put("familyStudentUserId", currentUser.getFamilyStudentUserId());
                jsonParam.put("Userid", currentUser.getUserId());
                jsonParam.put("Iscomment", 1);
                jsonParam.put("Ispraised", 1);
                jsonParam.put("Category", CategoryEnum.ALL.getValue());
                jsonParam.put("Classcode", classCode);
                jsonParam.put("Loginuser", loginUserCode);
                jsonParam.put("loginUserAccountType", userAccountType);
                jsonParam.put("loginFamilyStudentUserId", studentUserId);
                // A class leader also sends the old class code read from preferences.
                boolean isLeader = AccountLogic.isClassLeader(mPreferences);
                jsonParam.put("isbanzhuren", isLeader ? 1 : 0);
                if (isLeader) {
                    jsonParam.put("banzhurenoldclasscode", AccountLogic.getOldClassCode(mPreferences));
                }
                // Asks for 15 entries per page with up to 50 comments each, starting at
                // currentPage; the reply is handled under code 41.
                jsonParam.put("from", 0);
                jsonParam.put("Commentcount", 50);
                jsonParam.put("Pagesize", 15);
                jsonParam.put("Pageindex", currentPage);
                request("GetGrowingListV2", jsonParam, new RequestCallBack(41));
            }
        }

        @Override
        public void commentAdd(int position, int categoryType, JSONObject jsonParam) {
            // Stored so the success branch for code 32 can find the row whose first comment gets
            // the new id.
            positionIndex = position;
            jsonParam.put("schoolType", schoolType);
            jsonParam.put("userAccountType", userAccountType);
            jsonParam.put("studentUserId", studentUserId);
            jsonParam.put("school", schoolCode);
            jsonParam.put("userid", loginUserCode);
            request("AddComment", jsonParam, new RequestCallBack(32));
        }

        @Override
        public void commentDel(int position, int categoryType, JSONObject jsonParam) {
            request("RemoveComment", jsonParam, new RequestCallBack(33));
        }

        // An isPraise of 1 means the row is already praised, so it sends RemovePraised (code 67);
        // otherwise it sends AddPraised (code 34). Neither success branch does anything further.
        @Override
        public void praise(int position, int isPraise) {
            TimeLineItem item = dataList.get(position);
            if (item != null) {
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("schoolType", schoolType);
                jsonParam.put("userAccountType", userAccountType);
                jsonParam.put("studentUserId", studentUserId);
                jsonParam.put("target", item.getId());
                jsonParam.put("school", schoolCode);
                jsonParam.put("userid", loginUserCode);
                jsonParam.put("category", AppUtil.getCategory(item.getCategory()));
                if (isPraise == 1) {
                    request("RemovePraised", jsonParam, new RequestCallBack(67));
                } else {
                    request("AddPraised", jsonParam, new RequestCallBack(34));
                }
            }
        }

        @Override
        public void delete(int position) {
            TimeLineItem item = dataList.get(position);
            if (item != null) {
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("Id", item.getId());
                // A group id is sent only when the viewer is on their own space, is not a parent
                // account, and the item has a publisher id.
                if (isMine && !isParentAccount && !StringUtils.isEmpty(item.getPublishUserId())) {
                    jsonParam.put("groupid", item.getGroupId());
                }
                // The row is removed locally before the server call; if code 36 then fails, only a
                // toast is shown and the row stays gone.
                dataList.remove(position);
                mAdapter.notifyItemRemoved(position);
                // Rebinds every row from the removed position on, so their positions match
                // dataList again for later clicks.
                mAdapter.notifyItemRangeChanged(position, mAdapter.getItemCount());
                showOrHideEmptyLayout();
                request("RemoveGrowing", jsonParam, new RequestCallBack(36));
            }
        }

        @Override
        public void collect(int position) {
            TimeLineItem item = dataList.get(position);
            if (item != null) {
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("schoolType", currentUser.getSchoolType());
                jsonParam.put("userAccountType", currentUser.getUserAccountType());
                jsonParam.put("studentUserId", currentUser.getFamilyStudentUserId());
                jsonParam.put("relationship", currentUser.getRelationship());
                jsonParam.put("school", schoolCode);
                jsonParam.put("userid", loginUserCode);
                jsonParam.put("growingType", 2);
                jsonParam.put("cmd", 1);
                jsonParam.put("category", item.getCategory());
                jsonParam.put("targetId", item.getId());
                request("AddGrowing2", jsonParam, new RequestCallBack(49));
            }
        }

        @Override
        public void recommend(int position) {

        }

        @Override
        public void hide(int position) {

        }

        @Override
        public void audit(int position) {

        }

        @Override
        public void share(int position, int learingType) {
            // Sharing is offered only on the viewer's own space; in any other case the call does
            // nothing.
            if (isMine) {
                TimeLineItem item = dataList.get(position);
                if (item != null) {
                    UmShareBean mUmShareBean = new UmShareBean();
                    mUmShareBean.setTarget(item.getId());
                    mUmShareBean.setUserid(loginUserCode);
                    mUmShareBean.setUrl(item.getShareUrl());
                    mUmShareBean.setTitle(item.getTitle());
                    mUmShareBean.setText(item.getContext());
                    if (!StringUtils.isEmpty(item.getPhotoUrl())) {
                        // photoUrl holds pipe-separated URLs and only the first is shared; for
                        // example, "a.jpg|b.jpg" yields "a.jpg". A video is attached only when
                        // there is no photo.
                        String imageUrl = item.getPhotoUrl().split("\\|")[0];
                        mUmShareBean.setImage(imageUrl);
                    } else if (!StringUtils.isEmpty(item.getVideoUrl())) {
                        mUmShareBean.setVideo(item.getVideoUrl());
                    }
                    UmShareUtil.showSharePop(mActivity, isShowShareSchool(), isShowShareClass(), mUmShareBean, isMine);
                }
            }
        }

        @Override
        public void redirect(int position, JSONObject jsonParam, TimeLineRedirectEnum redirectEnum) {
            // The item is looked up for every case, so the position must be valid even for cases
            // that read only jsonParam.
            TimeLineItem item = dataList.get(position);
            switch (redirectEnum) {
                case REDIRECT_TRENDS_DETAIL:
                    YouErTrendsDetailAct.start(mActivity, item.getId(), item.getCategory(), item.getFrom());
                    break;
                case REDIRECT_CLASS_PHOTO:
                    ClassPhotoList classPhotoList = new ClassPhotoList();
                    classPhotoList.setAlbumId(item.getTargetId());
                    classPhotoList.setImgUrl(item.getAlbumnCover());
                    classPhotoList.setAlbumName(item.getAlbumnName());
                    Intent intent = new Intent(mActivity, YouErClassPhotoDetailAct.class);
                    intent.putExtra("data", classPhotoList);
                    intent.putExtra("userCode", currentUser.getUserId());
                    mActivity.startActivity(intent);
                    break;
                case REDIRECT_PHOTO_PREVIEW:
                    ArrayList<String> albumList = (ArrayList<String>) jsonParam.get("imageList");
                    int position_ = jsonParam.getIntValue("index");
                    // Tapping index 8 while more than nine images exist opens the full album list.
                    // For example, with 12 images, index 8 opens TrendsAlbumAct, while index 3
                    // opens the photo viewer at image 3.
                    if (position_ == 8 && albumList.size() > 9) {
                        Intent intent2 = new Intent(mActivity, TrendsAlbumAct.class);
                        intent2.putExtra("albumList", albumList);
                        startActivity(intent2);
                    } else {
                        SSTPhotoViewAct.startIntent(mActivity, item.getId(), PublishCategory.GROWING, albumList, position_, true, false);
                    }
                    break;
                case REDIRECT_VIDEO_PREVIEW:
                    String videoUrl = jsonParam.getString("videoUrl");
                    VideoPlayerAct.start(mActivity, videoUrl, null, null);
                    break;
                case REDIRECT_CZDA:
                    String shareUrl = item.getShareUrl();
                    Intent intent_cz = new Intent(mActivity, YouErGrowthDetailAct.class);
                    intent_cz.putExtra("webtitle", "成长档案");
                    intent_cz.putExtra("weburl", shareUrl);
                    intent_cz.putExtra("isright", isMine);
                    startActivity(intent_cz);
                    break;
                case REDIRECT_USER_SPACE:
                    String userCode = jsonParam.getString("userCode");
                    String familyStudentUserId = jsonParam.getString("studentUserId");
                    // This local variable hides the field of the same name, so the account type
                    // passed here is the one clicked, not the login one.
                    int userAccountType = jsonParam.getIntValue("userAccountType");
                    UserHomeAct.start(mActivity, userCode, userAccountType, familyStudentUserId);
                    break;
                case REDIRECT_RESEND: // 重新发布
                    Bundle bundle = new Bundle();
                    bundle.putString("growId", item.getId());
                    // A resend asks the core data service to upload the images again for this
                    // growth id; the list itself is left unchanged.
                    AppUtil.startCoreDataService(AppContext.instance, ReceiverActionEnum.ACTION_UPLOAD_IMAGE, bundle);
                    break;

            }
        }
    };

    private void refreshDataList() {
        // Each flag triggers a page-one reload and is then removed with commit, so it causes only
        // one reload. If both flags are set, two requests are sent.
        boolean publishSuccess = mPreferences.getBoolean(SharedPrefKey.TRENDS_GROW_PATH_NEED_REFRESH, false);
        if (publishSuccess) {
            currentPage = 1;
            onTimeLineListener.queryPageList();
            mPreferences.edit().remove(SharedPrefKey.TRENDS_GROW_PATH_NEED_REFRESH).commit();
        }

        boolean isFromPush = mPreferences.getBoolean(SharedPrefKey.TRENDS_GROW_PATH_FROM_PUSH, false);
        if (isFromPush) {
            currentPage = 1;
            onTimeLineListener.queryPageList();
            mPreferences.edit().remove(SharedPrefKey.TRENDS_GROW_PATH_FROM_PUSH).commit();
        }
    }

    private OnCacheDataListener onCacheDataListener = new OnCacheDataListener<TimeLineItem>() {

        @Override
        public void onGetDataList(List<TimeLineItem> list, String jsonVal) {
            // Reads the adapter's item count at this point to choose between the empty view and
            // the list.
            showOrHideEmptyLayout();
            // Only page one is cached, stored as the raw reply JSON under the key that
            // onGetUserInfo reads back.
            if (currentPage == 1) {
                timeLineDao.saveOrUpdate(schoolCode, currentUser.getClassCode(), currentUser.getUserId(), 3, jsonVal);
            }
            // On the viewer's own space, each image URL of each item on this page is saved under
            // the login user's code, along with the item's send date and source.
            if (isMine) {
                List<UserImage> userImages = new ArrayList<UserImage>();
                for (TimeLineItem item : list) {
                    if (item.hasImages()) {
                        for (String url : item.getImageList()){
                            UserImage userImage = new UserImage();
                            userImage.setUserId(loginUserCode);
                            userImage.setImageTime(item.getSendDate());
                            userImage.setComeFrom(item.getFrom());
                            userImage.setImage(url);
                            userImages.add(userImage);
                        }
                    }
                }
                userImageDao.saveOrUpdate(loginUserCode, userImages);
            }
        }
    };

    /**
     * One instance is made per request, and its requestCode chooses the success and error
     * handling, independent of the requestType passed in.
     */
    private class RequestCallBack extends OnSyncListener {

        private int requestCode;

        public RequestCallBack(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onSyncStart(int requestType) {
            // The loading dialog appears only for a list load while no rows are shown, so cached
            // rows from onGetUserInfo suppress it.
            if (requestCode == 41 && dataList.size() <= 0) {
                showLoading(getString(R.string.load_data_start));
            }
        }

        @Override
        public void onSyncError(int requestType) {
            hideLoading();
            // A failed list load must also stop the refresh or load-more indicator, or it would
            // keep spinning.
            if (requestCode == 41) {
                CommonHelper.finishRefreshLoad(swipeToLoadLayout);
                showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
            } else if (requestCode == 56) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.load_personal_info_failure));
            } else if (requestCode == 49) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.collect_failure));
            } else if (requestCode == 36) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.del_data_failure));
            }
        }

        @Override
        public boolean isShowErrorMsg() {
            // Returning false keeps generic error messages from showing; the toasts in onSyncError
            // are the only error feedback.
            return false;
        }

        @Override
        public void onSyncSuccess(int requestType, String result) {
            hideLoading();
            if (requestCode == 41) {
                CommonHelper.finishRefreshLoad(swipeToLoadLayout);
                // Stops the indicator, then hands the reply to the inherited page parser along
                // with the adapter and the cache listener.
                parsePageListData(true, result, TimeLineItem.class, mAdapter, onCacheDataListener);
            } else if (requestCode == 36) {
                showToast(getString(R.string.del_data_success), true);
                // After a delete succeeds, this removes the type-3 cache entry for the preference
                // class code and the login user.
                timeLineDao.delete(schoolCode, classCode, loginUserCode, 3);
            } else if (requestCode == 34 || requestCode == 67) {

            } else if (requestCode == 32) {
                // The row's first comment is taken to be the one just added; if it still has no
                // id, it gets the server's reply as its id and is marked deletable.
                TimeLineItem item = dataList.get(positionIndex);
                if (item != null && !StringUtils.isEmpty(item.getCommentList())) {
                    Comment comment = item.getCommentList().get(0);
                    if (StringUtils.isEmpty(comment.getId())) {
                        comment.setId(result);
                        comment.setIsCanDetele(1);
                    }
                }
            } else if (requestCode == 33) {
                showToast(getString(R.string.del_data_success), true);
            } else if (requestCode == 51) {
                showToast(getString(R.string.share_success), true);
            } else if (requestCode == 52) {

            } else if (requestCode == 49) {
                showToast(getString(R.string.collect_success), true);
            }
        }
    }

    private void showOrHideEmptyLayout() {
        // Based on the adapter's current count, so it must run after rows are added or removed.
        if (mAdapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            int showType = R.string.empty_trends_mine_hint;
            // A single hint text is used in every case, whoever owns the space.
            emptyLayout.showEmptyLayout(showType, R.drawable.img_empty);
        }
    }

    /***
     * 管理员在自己的空间时不显示分享至班级
     */
    private boolean isShowShareClass() {
        // False only for an admin on their own space; every other case shows the class target.
        return !AccountLogic.isAdmin(mPreferences) || !isMine;
    }

    /***
     * isMine为true，当空间主人为家长，不显示分享至学校
     */
    private boolean isShowShareSchool() {
        // False only when a parent account views its own space; every other case shows the school
        // target.
        return !isMine || !isParentAccount;
    }
}
