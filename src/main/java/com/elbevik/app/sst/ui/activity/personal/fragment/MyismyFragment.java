/*
 * Shows the current user's profile (head image, name, school, class, dream text) and a paged grid
 * of family photos in a pull-to-refresh scroll view, with upload, editing and deletion gated by
 * isMine. processLogic registers a receiver for photo-delete broadcasts, loads the cached personal
 * info, binds the grid adapter, then sends request 52 for profile details and starts a refresh
 * that pages photos through request 41. A request code picks both the API name in getApiUrl and
 * the body in createObject, while code 36 is sent to its own delete endpoint. Paging state lives
 * in currentPage, totalPage and scrollRefresh.
 */
package com.elbevik.app.sst.ui.activity.personal.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragment;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.manager.logic.PersonalInfoLogic;
import com.elbevik.app.sst.model.account.PersonalInfo;
import com.elbevik.app.sst.common.model.UserPhoto;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.account.view.activity.DreamEditAct;
import com.elbevik.app.sst.account.view.activity.MyInformationAct;
import com.elbevik.app.sst.account.view.activity.PersonalProfileFragmentAct;
import com.elbevik.app.sst.ui.adapter.honor.HonorPreviewGridAdapter;

import java.util.ArrayList;
import java.util.List;
import com.elbevik.app.sst.common.util.AppUtil;

public class MyismyFragment extends BaseAppFragment {

    // ======================控件=======================
    private ImageView ivHeadimg; // 头像
    private TextView tvUserName; // 姓名
    private TextView tvSchoolName; // 学校
    private TextView tvClassName; // 班级
    private TextView tvDreamDesc; // 梦想
    private TextView tvDreamText; // 描述
    PullToRefreshScrollView svRefresh; // 滑动控件
    private CustomGridView gvImages; // 照片
    private LinearLayout layoutUserInfo;
    private LinearLayout layoutDreamArrow;
    PersonalProfileFragmentAct frameView;

    // ===================数据参数===========================
    PersonalInfo personalInfo; // 用户的基本信息(包括童鞋和家长)
    private DisplayImageOptions headOptions; // 头像
    private String avatar; // 头像
    private String userCode;

    /**
     * The receiver sets this before calling syncDeletePhoto, because createObject(36) reads it
     * from this field.
     */
    String photoId; // 要删除照片ID
    String dreamContent; // 梦想
    /**
     * userPhotos holds the photo records and imageUrlItems holds the URLs the adapter shows. The
     * paging code and refreshPhotoList update both lists.
     */
    List<UserPhoto> userPhotos = new ArrayList<UserPhoto>();
    private ArrayList<String> imageUrlItems = new ArrayList<String>();
    private ArrayList<String> optionItems = new ArrayList<String>();
    /**
     * currentPage is the next page to request. With totalPage 3, pages 1, 2 and 3 load, then
     * currentPage becomes 4. The next pull-up is still sent, but its reply only triggers the "no
     * more" toast.
     */
    int currentPage = 1;
    int totalPage = 1;
    /**
     * 2 appends the reply to the lists. Any other value replaces them.
     */
    int scrollRefresh = 0; // 0初始化加载 1下刷新 2上滑动

    // ===================工具类参数===========================
    private g_2 imageLoader;
    private HonorPreviewGridAdapter mAdapter;
    private PersonalProfileReciever mReciever;

    // ===================回调标记================
    final int REQUEST_EDIT_DREAM = 1; // 梦想
    /**
     * Set in processLogic. It controls the upload tile, dream editing, the viewer's isView flag
     * and refreshPhotoList.
     */
    boolean isMine = false; // 是否是自己
    public boolean isContentChanged = false; // 是否更改梦想
    public boolean isSexChanged = false;
    public boolean isBirthdayChanged = false;

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_act_personalprofile_my, null);
    }

    @Override
    protected void initView(View view) {
        ivHeadimg = (ImageView) view.findViewById(R.id.iv_head_image);
        tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        tvSchoolName = (TextView) view.findViewById(R.id.tv_school_name);
        tvClassName = (TextView) view.findViewById(R.id.tv_class_name);
        tvDreamDesc = (TextView) view.findViewById(R.id.tv_dream_desc);
        tvDreamText = (TextView) view.findViewById(R.id.tv_dream_text);
        svRefresh = (PullToRefreshScrollView) view.findViewById(R.id.sv_refresh);
        gvImages = (CustomGridView) view.findViewById(R.id.gv_images);
        layoutUserInfo = (LinearLayout) view.findViewById(R.id.layout_userinfo);
        layoutDreamArrow = (LinearLayout) view.findViewById(R.id.layout_dream_arrow);
        // Assumes the host activity is a PersonalProfileFragmentAct. Any other host makes this
        // cast throw.
        frameView = (PersonalProfileFragmentAct) mActivity;
    }

    @Override
    protected void initEvent() {

        layoutUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(mActivity, MyInformationAct.class);
                    startActivity(intent);
                }
            }
        });

        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For the owner, position 0 starts photo selection, so the photos are shifted by
                // one. An owner tapping position 3 opens the viewer at index 2. For other users,
                // position 0 is the first photo.
                if (position == 0) { // 查看和上传
                    if (isMine) {// 是我的参与者
                        frameView.startSelectPhoto(1);
                    } else { // 关注者
                        startMultiImageViewer(position); // 查看大图
                    }
                } else {// 查看大图
                    startMultiImageViewer(isMine ? position - 1 : position);
                }
            }
        });

        layoutDreamArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For users other than the owner, a tap here does nothing.
                if (isMine) {// 是我的参与者，可以进行编辑
                    Intent intent = new Intent(mActivity, DreamEditAct.class);
                    intent.putExtra("dreamContent", dreamContent);
                    startActivityForResult(intent, REQUEST_EDIT_DREAM);
                }
            }
        });

        svRefresh.setOnRefreshListener(new OnRefreshListener2() {
            // Pull-down goes back to page 1 and uses replace mode, so the reply rebuilds the grid
            // from scratch.
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                scrollRefresh = 1;
                currentPage = 1;
                totalPage = 1;
                syncUserInfo(41);
            }

            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up keeps currentPage, which the previous load already advanced to the next
                // page.
                scrollRefresh = 2;
                syncUserInfo(41);
            }
        });
    }// end initEvent

    @Override
    protected void processLogic() {
        // Registered here and unregistered in onDestroy. On TIRAMISU and later it is registered as
        // not exported, so only this app's broadcasts reach it.
        mReciever = new PersonalProfileReciever(MyismyFragment.this);
        IntentFilter filter = new IntentFilter("action.photo.view.DeleteAction");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(mReciever, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(mReciever, filter);
        }
        // A cached PersonalInfo is assumed to exist, because getUserCode is called on it directly.
        personalInfo = PersonalInfoLogic.getCachedPersonalInfo(mPreferences);
        userCode = personalInfo.getUserCode();

        // This must be computed before the adapter is created below, because the adapter receives
        // isMine at construction.
        isMine = AccountCache.isSameUserOrFamily(mAppContext, userCode);

        imageLoader = ImageLoader.getInstance();

        if (AccountCache.isKindergarten(mAppContext)) {
            tvDreamText.setText("");
        } else {
            tvDreamText.setText("");
        }

        // 顶部刷新和底部加载
        svRefresh.setMode(Mode.BOTH);

        // The adapter reads imageUrlItems by reference, so later clear or addAll calls followed by
        // notifyDataSetChanged update the grid.
        mAdapter = new HonorPreviewGridAdapter(mActivity, imageUrlItems, isMine);
        gvImages.setAdapter(mAdapter);

        initSexData();

        // Sends the profile request first. The refresh that follows fires onPullDownToRefresh,
        // which loads photo page 1.
        syncUserInfo(52);
        // 激活滚动条
        svRefresh.setRefreshing();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The head image is reloaded from the account cache on every resume, so an avatar changed
        // on another screen shows here.
        setHeadImage(AccountCache.getAvatar(mAppContext));
    }

    @Override
    public void processResume() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_EDIT_DREAM:
                // The text is only replaced when the editor returns OK with isContentChanged true.
                // dreamContent is updated too, so the next edit starts from the new text.
                if (resultCode == mActivity.RESULT_OK && data != null) {
                    isContentChanged = data.getBooleanExtra("isContentChanged", false);
                    if (isContentChanged) {
                        dreamContent = data.getStringExtra("dreamContent");
                        AppUtil.setTextByHtml(mActivity, tvDreamDesc, "", dreamContent
                                        + "");
                    }
                }
                break;

            // This case matches startMultiImageViewer. The viewer's returned URL list replaces
            // imageUrlItems, and userPhotos is not touched here.
            case 17:   //浏览照片
                if (resultCode == mActivity.RESULT_OK && data != null) {
                    ArrayList<String> path = data.getStringArrayListExtra("imgPaths");

                    imageUrlItems.clear();
                    imageUrlItems.addAll(path);
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void initSexData() {
        optionItems.clear();
        optionItems.add("");// 男
        optionItems.add("");// 女
    }

    /**
     * 填充个人信息页面数据
     */
    final void fillUserInfoData() {
        // Runs after request 52 has merged its fields into personalInfo.
        if (personalInfo != null) {
            avatar = personalInfo.getAvatar();
            if (StringUtils.isEmpty(avatar))
                headOptions = ImageOptionsUtil.optImageUserHead();
            imageLoader.a(avatar, ivHeadimg, headOptions);

            tvUserName.setText(personalInfo.getTrueName());
            tvSchoolName.setText(personalInfo.getSchoolName());
            tvClassName.setText(personalInfo.getClassName());
            if (!StringUtils.isEmpty(personalInfo.getDream()))
                AppUtil.setTextByHtml(mActivity, tvDreamDesc, "", ""
                                + personalInfo.getDream());
            // dreamContent is assigned even when the dream is empty, so the editor then receives
            // that empty or null value.
            dreamContent = personalInfo.getDream();
        } else {
            showToast("个人信息错误！");
        }
    }

    // 更新头像
    public void setHeadImage(String avatar) {
        // The image is loaded with whatever headOptions hold at the time of the call.
        imageLoader.a(avatar, ivHeadimg, headOptions);
        this.avatar = avatar;
    }

    /**
     * Code 52 asks for the profile with userex "yes". Code 41 asks for the currentPage page of
     * category "1" photos, 10 per page. Code 36 carries photoId. Any other code gets an empty
     * object.
     */
    private JSONObject createObject(int requestCode) {
        JSONObject parmsObject = new JSONObject();
        if (requestCode == 52) {
            parmsObject.put("usercode", personalInfo.getUserCode());
            parmsObject.put("userex", "yes");
        } else if (requestCode == 41) {
            parmsObject.put("usercode", personalInfo.getUserCode()); // 用户编号
            parmsObject.put("category", "1");// 类别 ： 1家庭照片
            parmsObject.put("", Integer.valueOf(currentPage)); // 当前页
            parmsObject.put("", Integer.valueOf(10)); // 每页记录数
        } else if (requestCode == 36) {
            parmsObject.put("", photoId);
        }
        return parmsObject;
    }

    /**
     * Returns an empty name for codes other than 52 and 41. The delete request passes its endpoint
     * name directly.
     */
    private String getApiUrl(int requestCode) {
        String apiUrl = "";
        if (requestCode == 52) {
            apiUrl = "GetUserInfoMation"; // 获取个人信息
        } else if (requestCode == 41) {
            apiUrl = "GetUserFamilyPhoto";// 获取用户家庭相片列表
        }
        return apiUrl;
    }

    /**
     * requestCode is final so the single listener below can tell which request its reply belongs
     * to.
     */
    final void syncUserInfo(final int requestCode) {
        JSONObject parmsObject = createObject(requestCode);
        request(getApiUrl(requestCode), parmsObject, new OnSyncListener() {

            @Override
            public void onSyncStart(int code) {
            }

            @Override
            public void onSyncSuccess(int code, String resultJson) {
                // Only the dream, dream view count, sex, birthday and blood fields are copied into
                // the cached info. Name, school and class keep their cached values. The merged
                // info is stored before the views are filled.
                if (requestCode == 52) {
                    PersonalInfo personalTemp = e.a(resultJson,
                            PersonalInfo.class);
                    if (personalTemp == null) {
                        showToast("");
                    } else {
                        personalInfo.setDream(personalTemp.getDream());
                        personalInfo.setDreamViewCount(personalTemp.getDreamViewCount());
                        personalInfo.setSex(personalTemp.getSex());
                        personalInfo.setBirthday(personalTemp.getBirthday());
                        personalInfo.setBlood(personalTemp.getBlood());
                        PersonalInfoLogic.storePersonalInfo(mPreferences, personalInfo);
                        fillUserInfoData();
                    }

                } else if (requestCode == 41) {
                    hideLoading();
                    svRefresh.onRefreshComplete();
                    // This check runs before parsing. Once currentPage has passed totalPage, the
                    // reply is discarded and only the toast is shown.
                    if (currentPage > totalPage)
                        showToast(getString(R.string.txt_personal_info_photo_not_more));
                    else
                        fullUserPhotoData(resultJson);
                }
            }

            @Override
            public void onSyncError(int code) {
                if (requestCode == 52) {
                    hideLoading();
                } else if (requestCode == 41) {
                    svRefresh.onRefreshComplete();
                    hideLoading();
                }
            }
        });
    }// sync end

    final void fullUserPhotoData(String json) {
        JSONObject parmsObject = JSONObject.parseObject(json);
        if (parmsObject != null) {
            int page = parmsObject.getIntValue("CurrentPage");
            // A missing or zero CurrentPage keeps the local page number.
            currentPage = page == 0 ? currentPage : page;
            // TotalPage becomes 0 when missing. Then currentPage 1 is not advanced below, and the
            // next successful load hits the "no more" toast.
            totalPage = parmsObject.getIntValue("TotalPage");
            JSONArray userPhotoListJson = parmsObject
                    .e("List");
            List<UserPhoto> userPhotoList = UserPhoto
                    .parseArray(userPhotoListJson);
            if (userPhotoList != null && userPhotoList.size() != 0) {
                // Pull-down and the initial load replace the lists, while pull-up appends to them.
                if (scrollRefresh != 2) {
                    userPhotos.clear();
                    imageUrlItems.clear();
                }
                userPhotos.addAll(userPhotoList);
                imageUrlItems.addAll(UserPhoto
                        .imageUrlItems(userPhotoListJson));
            } else {
                // An empty reply outside append mode clears both lists, so the grid shows no
                // photos.
                if (scrollRefresh != 2) {
                    userPhotos.clear();
                    imageUrlItems.clear();
                } else if (scrollRefresh == 1) {
                    showToast(getString(2131361892));
                } else {
                    showToast(getString(R.string.txt_personal_info_photo_not_more));
                }
            }
            mAdapter.notifyDataSetChanged();
            // Advances to the next page only while pages remain. After the last page, currentPage
            // ends one past totalPage.
            if (currentPage <= totalPage) {
                currentPage++;
            }
        }
    }// end fullUserPhotoData

    /**
     * index refers to imageUrlItems. isView is true for users other than the owner. The reply
     * comes back as request 17.
     */
    final void startMultiImageViewer(int index) {
        Intent img_intent = new Intent(mActivity,
                SSTPhotoViewAct.class);
        img_intent.putExtra("imgPaths", imageUrlItems);
        img_intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
        img_intent.putExtra("isView", !isMine);
        img_intent.putExtra("currentIndex", index);
        startActivityForResult(img_intent, 17);
    }

    /**
     * Keeps a reference to the fragment so a delete broadcast can change its lists and send the
     * delete request.
     */
    class PersonalProfileReciever extends BroadcastReceiver {
        final MyismyFragment fragment;

        PersonalProfileReciever(MyismyFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            abortBroadcast();
            if (intent.getAction().equals("action.photo.view.DeleteAction")) {
                String flag = intent.getStringExtra("flag");
                if (StringUtils.isEmpty(flag))
                    return;
                if (flag.equals("delete")) {
                    String deleteImageUrl = intent
                            .getStringExtra("deleteImageUrl");
                    UserPhoto deleteUserPhoto = null;
                    int index = 0;
                    // Finds the first photo whose URL equals deleteImageUrl. Only userPhotos is
                    // trimmed here, and imageUrlItems is replaced when the viewer returns with
                    // request 17.
                    for (UserPhoto photo : fragment.userPhotos) {
                        if (photo.getImageUrl().equals(deleteImageUrl)) {
                            deleteUserPhoto = photo;
                            index = fragment.userPhotos.indexOf(photo);
                            break;
                        }
                    }
                    // Nothing is sent when no photo matches or the match has no id.
                    if (deleteUserPhoto == null
                            || StringUtils.isEmpty(deleteUserPhoto.getId()))
                        return;
                    fragment.userPhotos.remove(index);
                    // photoId must be set before syncDeletePhoto, because createObject(36) reads
                    // it.
                    fragment.photoId = deleteUserPhoto.getId();
                    fragment.syncDeletePhoto(36);
                }
            }
        }
    }

    // ============================删除照片=====================================
    final void syncDeletePhoto(int requestCode) {
        JSONObject parmsObject = createObject(requestCode);
        // Success and failure each only show a toast. The photo list is not reloaded.
        request("RemoveUserFamilyPhoto", parmsObject, new OnSyncListener() {

            @Override
            public void onSyncStart(int requestCode) {
            }

            @Override
            public void onSyncSuccess(int requestCode, String resultJson) {
                showToast(getString(R.string.txt_personal_info_photo_delete_success), true);
            }

            @Override
            public void onSyncError(int requestCode) {
                showToast(getString(R.string.txt_personal_info_photo_delete_error));
            }

            @Override
            public boolean isShowErrorMsg() {
                return false;
            }
        });
    }

    // 把新照片加到列表前面并刷新
    public void refreshPhotoList(List<UserPhoto> userPhotoList) {
        // Only the owner, with a non-empty list, gets new photos. They go to the front, and
        // imageUrlItems is rebuilt from all of userPhotos so the two lists stay in the same order.
        // For example, [A, B] plus new [C] becomes [C, A, B].
        if (isMine && userPhotoList != null && userPhotoList.size() > 0) { // 只有我的参与才有权限
            userPhotos.addAll(0, userPhotoList);
            imageUrlItems.clear();
            for (UserPhoto userPhoto : userPhotos)
                imageUrlItems.add(userPhoto.getImageUrl());
            mAdapter.notifyDataSetChanged();
            // The adapter is set again after the notify, so the grid rebinds to it.
            gvImages.setAdapter(mAdapter);
        }
    }

    @Override
    public void onDestroy() {
        // The null check and the reset ensure the receiver is unregistered only once.
        if (mReciever != null) {
            mActivity.unregisterReceiver(mReciever);
            mReciever = null;
        }
        userPhotos.clear();
        imageUrlItems.clear();
        super.onDestroy();
    }
}
