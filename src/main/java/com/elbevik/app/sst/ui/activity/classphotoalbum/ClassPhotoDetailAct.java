/*
 * Shows the photos of one class album grouped by the day part of their creation time, with
 * pull-down refresh and pull-up paging. The album comes from the "data" extra; syncList posts its
 * id and the current page to GetClassAlbumPhotoList, and onLoadList merges each page into mapDatas
 * and mapKeys, which the adapter shares, then advances currentPage. Deletes reach syncDelPhoto
 * either from the adapter callback or from a broadcast naming a photo URL, and a successful delete
 * reloads from page 1. Editing, picking images and sending them run through startActivityForResult
 * with codes 64, 4 and 68, which onActivityResult handles. The delete receiver is registered in
 * initView and unregistered in onDestroy.
 */
package com.elbevik.app.sst.ui.activity.classphotoalbum;

import com.elbevik.app.sst.common.constant.SharedPrefKey;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.android.common.c.n;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.CustomListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.listener.OnAdapterSyncListener;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.manager.logic.PersonalInfoLogic;
import com.elbevik.app.sst.model.account.PersonalInfo;
import com.elbevik.app.sst.classalbum.model.ClassPhotoDetail;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.ui.adapter.classphotoalbum.ClassPhotoItemAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ClassPhotoDetailAct extends BaseAppFragmentActivity {
    private TextView tvHeadTitle;
    private ImageButton ibHeadBack;
    private Button btnHeadRight;
    private ImageView ivHeadCover;
    private TextView tvSend;
    private CustomListView listView;
    private ClassPhotoItemAdapter adapter;

    PullToRefreshScrollView scrollView;
    private LinearLayout layoutData;
    private LinearLayout layoutNoData;
    private TextView tvInfo;
    private TextView tvUploadPhoto;

    /**
     * Photos per day key, plus the keys in first-seen order because a HashMap keeps none; the
     * adapter holds these same instances, so onLoadList changes them in place and then calls
     * notifyDataSetChanged.
     */
    Map<String, List<ClassPhotoDetail>> mapDatas = new HashMap<String, List<ClassPhotoDetail>>();
    private List<String> mapKeys = new ArrayList<String>();
    /**
     * currentPage is the next page to request and totalPage the count last reported by the server;
     * both start at 1 so the first request passes the end-of-pages check in syncList.
     */
    int currentPage = 1;
    int totalPage = 1;
    /**
     * Set to 1 on pull-down and 2 on pull-up to mark how the load started.
     */
    int scrollRefresh = 0;
    private String userCode;
    private int delIndex;
    private String photoId;
    private View headView;
    private String oldClassCode;
    private PersonalInfo personalInfo;
    private String personalUserCode;
    private boolean isMine;
    private String schoolCode;

    /**
     * Raw JSON text of the "List" field from the most recent reply.
     */
    private String list;
    private DelPhotoReceiver receiver;

    ClassPhotoList detailData;
    private String albumId;
    private String coverUrl;

    /**
     * Row actions from the adapter; action 1 is a delete and its map carries the "photoId" that
     * syncDelPhoto sends.
     */
    OnAdapterSyncListener onAdapterSyncListener = new OnAdapterSyncListener() {

        @Override
        public void onSyncOptions(int action, HashMap<String, String> map) {
            if (action == 1) {//删除
                syncDelPhoto(map);
            }
        }

    };


    @Override
    protected void setContentView() {
        setContentView(2130903050);
    }

    @Override
    protected void initView() {
        receiver = new DelPhotoReceiver();
        // The same action string is checked again in DelPhotoReceiver.onReceive.
        IntentFilter filter = new IntentFilter("action.photo.view.DeleteAction");
        // From API 33 a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        // userCode and personalUserCode both come from this cached profile, and isMine decides the
        // owner-only controls here and in the adapter.
        personalInfo = PersonalInfoLogic.getCachedPersonalInfo(mPreferences);
        personalUserCode = personalInfo.getUserCode();
        isMine = AccountCache.isSameUserOrFamily(mAppContext, personalUserCode);

        schoolCode = AccountCache.getSchoolCode(mAppContext);
        userCode = personalInfo.getUserCode();
        oldClassCode = PersonalInfoLogic.getOldClassCode(mPreferences);


        // The "data" extra must hold a ClassPhotoList; its id, image URL and name are read once
        // here and reused by every request and by the send flow.
        detailData = (ClassPhotoList) getIntent().getSerializableExtra("data");
        albumId = detailData.getAlbumId();
        coverUrl = detailData.getImgUrl();

        headView = findViewById(R.id.layout_head);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        tvHeadTitle.setText(detailData.getAlbumName());
        ibHeadBack = (ImageButton) findViewById(R.id.ib_head_back);
        btnHeadRight = (Button) findViewById(R.id.ib_head_right);
        btnHeadRight.setText("编辑");
        ivHeadCover = (ImageView) findViewById(R.id.iv_class_photo_cover);
        tvSend = (TextView) findViewById(R.id.tv_class_photo_send);

        listView = (CustomListView) findViewById(R.id.comm_listView);
        adapter = new ClassPhotoItemAdapter(this, mapDatas, mapKeys, "ClassPhotoDetailAct", onAdapterSyncListener, isMine, mPreferences);
        listView.setAdapter(adapter);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.sv_class_photo_list);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which asks for the next page.
        scrollView.setMode(Mode.BOTH);
        scrollView.scrollTo(0, 0);

        layoutData = (LinearLayout) findViewById(R.id.layout_class_photo_detail_data);    //有数据布局
        layoutNoData = (LinearLayout) findViewById(R.id.layout_class_photo_detail_no_data); //无数据布局
        tvInfo = (TextView) findViewById(R.id.tv_class_photo_detail_info); //无数据提示
        tvUploadPhoto = (TextView) findViewById(R.id.tv_class_photo_upload); //上传照片

        // Edit and send start visible only for the owner with identity five; onLoadList later
        // widens the send button to identities 2, 5 or 6 once photos load.
        if (isMine && AccountCache.isIdentityFive(mAppContext)) {
            btnHeadRight.setVisibility(View.VISIBLE);
            tvSend.setVisibility(View.VISIBLE);
        } else {
            btnHeadRight.setVisibility(View.GONE);
            tvSend.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initEvent() {
        ibHeadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnHeadRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops repeated taps so only one edit screen opens.
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(ClassPhotoDetailAct.this, ClassPhotoEditAct.class);
                intent.putExtra("data", detailData);
                // The edit screen's result comes back under request code 64 in onActivityResult.
                startActivityForResult(intent, 64);
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mAppContext, SSTImageSelectorAct.class);
                // 是否显示调用相机拍照
                intent.putExtra("show_camera", true);
                // 最大图片选择数量
                intent.putExtra("max_select_count", 9);
                // 设置模式
                intent.putExtra("select_count_mode", 1);
                intent.putExtra("edit_image", true);
                intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                // Chosen paths come back under request code 4, where they are passed on to the
                // send screen.
                startActivityForResult(intent, 4);
            }
        });
        layoutNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mAppContext, SSTImageSelectorAct.class);
                // 是否显示调用相机拍照
                intent.putExtra("show_camera", true);
                // 最大图片选择数量
                intent.putExtra("max_select_count", 9);
                // 设置模式
                intent.putExtra("select_count_mode", 1);
                intent.putExtra("edit_image", true);
                intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                // The empty-album layout opens the same picker as the send button, with identical
                // extras.
                startActivityForResult(intent, 4);
            }
        });


        scrollView.setOnRefreshListener(new OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Without a network no request is sent, so onRefreshComplete must be called here
                // or the pull indicator keeps spinning.
                if (!AppUtils.isNetworkConnected(mAppContext)) {
                    showToast(getString(R.string.no_available_network));
                    scrollView.onRefreshComplete();
                } else {
                    // Pull-down starts over at page 1; onLoadList clears the groups when the reply
                    // reports page 1.
                    currentPage = 1;
                    scrollRefresh = 1;
                    syncList();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (!AppUtils.isNetworkConnected(mAppContext)) {
                    showToast(getString(R.string.no_available_network));
                    scrollView.onRefreshComplete();
                } else {
                    // Pull-up keeps currentPage, which onLoadList already advanced past the last
                    // page loaded.
                    scrollRefresh = 2;
                    syncList();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 64) {
                if (data != null) {
                    // The edit screen returns the new name and cover, which are applied to the
                    // header without reloading the list.
                    tvHeadTitle.setText(data.getStringExtra("photoAlbumName"));
                    ImageLoader.getInstance().displayImage(data.getStringExtra("photoAlbumCover"), ivHeadCover, ImageOptionsUtil.optDefaultUserHead());
                    getSharedPreferences().edit().putString(SharedPrefKey.CLASS_PHOTO_ALBUM_EDIT, "1").commit();
                }
            } else if (requestCode == 4) {
                if (data != null) {
                    // When n.a returns false or the tap is too fast, only a toast shows and the
                    // send screen is not opened.
                    if (!n.a(mAppContext) || FastClickUtils.isFastClick()) {
                        showToast(getString(2131361932), false);
                        return;
                    }
                    Intent intent = new Intent(mAppContext, ClassPhotoSendAct.class);
                    // The picker's "select_result" paths go on as "selectedPath", with this
                    // album's name, id and cover so the send screen can post into it.
                    intent.putExtra("selectedPath", data.getStringArrayListExtra("select_result"));
                    intent.putExtra("from", "ClassPhotoDetailAct");
                    intent.putExtra("albumName", detailData.getAlbumName());
                    intent.putExtra("albumId", detailData.getAlbumId());
                    intent.putExtra("coverUrl", detailData.getImgUrl());
                    startActivityForResult(intent, 68);
                } else {
                    showToast(getString(2131361935), false);
                }
            } else if (requestCode == 68) {
                // Only a send that reports this album's id resets paging to page 1 and reloads the
                // list.
                if (albumId.equals(data.getStringExtra("albumId"))) {
                    totalPage = 1;
                    currentPage = 1;
                    syncList();
                }
            }
        }
    }

    @Override
    protected void processLogic() {
        syncList();
    }

    /**
     * 查询列表
     */
    final void syncList() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("albumid", albumId);
        jsonObject.put("school", schoolCode);
        jsonObject.put("usercode", userCode);
        // Pages hold 10 photos; p is 1-based and comes from currentPage.
        jsonObject.put("p", currentPage);
        jsonObject.put("ps", 10);
        jsonObject.put("oldclasscode", oldClassCode);
        jsonObject.put("fctype", "2");

        request("GetClassAlbumPhotoList", jsonObject, new OnSyncListener() {
            @Override
            public void onSyncStart(int action) {
                showLoading(getString(2131361890));
            }

            @Override
            public void onSyncSuccess(int action, String tag) {
                hideLoading();
                scrollView.onRefreshComplete();
                // Worked example: after page 3 of 3 loads, currentPage is 4; a pull-up sends p=4,
                // here 4 - 1 >= 3 holds, so a toast shows and the reply is not parsed.
                if ((currentPage - 1) >= totalPage) {
                    showToast(getString(2131361893), false);
                    return;
                }

                onLoadList(tag);
            }

            @Override
            public void onSyncError(int action) {
                hideLoading();
                // The indicator stops and loaded groups stay as they were.
                scrollView.onRefreshComplete();
                showToast(getString(2131361891), false);
            }
        });
    }

    /**
     * 删除照片
     */
    final void syncDelPhoto(HashMap<String, String> map) {
        // Kept in the photoId field so the last requested id stays available after the call.
        photoId = map.get("photoId");

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("albumid", albumId);
        jsonObject.put("school", schoolCode);
        jsonObject.put("usercode", userCode);
        jsonObject.put("photoid", photoId);

        request("RemoveClassAlbumPhoto", jsonObject, new OnSyncListener() {
            @Override
            public void onSyncStart(int action) {

            }

            @Override
            public void onSyncSuccess(int action, String tag) {
                // Paging resets so the list reloads from the first page and is rebuilt without the
                // removed photo.
                currentPage = 1;
                totalPage = 1;
                syncList();

                showToast(getString(2131361900), true);
                // commit writes the album-delete marker synchronously before the method returns.
                getSharedPreferences().edit().putString(SharedPrefKey.CLASS_PHOTO_ALBUM_DEL, "1").commit();
            }

            @Override
            public void onSyncError(int action) {
                hideLoading();
                showToast(getString(2131361899), false);
            }
        });
    }

    /**
     * 显示列表
     */
    protected void onLoadList(String result) {
        // A null reply leaves the groups and paging unchanged.
        if (result == null) {
            showToast(getString(2131361892), false);
            return;
        }

        JSONObject jsonObject = JSONObject.parseObject(result);
        // The server's page numbers overwrite the local ones; its "List" field is JSON text that
        // is parsed again into ClassPhotoDetail items.
        currentPage = jsonObject.getIntValue("CurrentPage");
        totalPage = jsonObject.getIntValue("TotalPage");
        list = jsonObject.getString("List");
        List<ClassPhotoDetail> datas = JSONArray.parseArray(list, ClassPhotoDetail.class);
        // Any reply with no items, on whatever page, switches to the empty layout.
        if (datas != null && datas.size() > 0) {
            scrollView.setVisibility(View.VISIBLE);
            layoutNoData.setVisibility(View.GONE);
            if (isMine && AccountCache.isIdentity2Or5Or6(mAppContext)) {
                tvSend.setVisibility(View.VISIBLE);
                tvUploadPhoto.setVisibility(View.VISIBLE);
            } else {
                tvSend.setVisibility(View.GONE);
            }
            // Page 1 rebuilds the groups from scratch; later pages are appended to them.
            if (currentPage == 1) {
                mapDatas.clear();
                mapKeys.clear();

                // When the album cover ends with "defaultclass.png", the first photo of page 1 is
                // shown as the cover instead.
                ImageLoader.getInstance().displayImage((coverUrl.endsWith("defaultclass.png")) ? datas.get(0).getPhotoUrl() : coverUrl, ivHeadCover, ImageOptionsUtil.optDefaultUserHead());

            }
            for (ClassPhotoDetail dd : datas) {
                // The key is the text before the first space of the creation time, so photos
                // sharing that prefix fall into one group; a key seen for the first time is added
                // to mapKeys, so groups follow the order of the reply.
                String key = dd.getCreateDate().split(" ")[0].trim();
                if (mapDatas.containsKey(key)) {
                    List<ClassPhotoDetail> listTemp = mapDatas.get(key);
                    listTemp.add(dd);
                    mapDatas.put(key, listTemp);
                } else {
                    List<ClassPhotoDetail> listTemp = new ArrayList<ClassPhotoDetail>();
                    listTemp.add(dd);
                    mapDatas.put(key, listTemp);
                    mapKeys.add(key);
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            scrollView.setVisibility(View.GONE);
            layoutNoData.setVisibility(View.VISIBLE);
            if (isMine && AccountCache.isIdentity2Or5Or6(mAppContext)) { //班级成员是老师
                tvInfo.setText("没有照片的相册好孤单");
                tvUploadPhoto.setVisibility(View.VISIBLE);
            } else {
                tvInfo.setText("相册暂时没有照片喔");
                tvUploadPhoto.setVisibility(View.GONE);
            }
        }
        // Worked example: a reply of page 2 of 5 leaves currentPage at 3 for the next pull-up;
        // once currentPage passes totalPage it stops growing.
        if (currentPage <= totalPage) {
            ++currentPage;
        }
    }

    @Override
    protected void setRoleSkin(SkinType skin, SkinResources temp) {
        // getDrawable throws NameNotFoundException when the skin lacks the resource; the header is
        // already styled by then, and only the upload button keeps its previous look.
        try {
            switch (skin) {
                case SKIEN_TYPE_CHILD:
                    setRoleHeadSkin(skin, temp, ibHeadBack, headView);
                    tvUploadPhoto.setBackgroundDrawable(temp.getDrawable("btn_bg_photo"));
                    tvUploadPhoto.setTextColor(Color.parseColor("#EA6948"));
                    break;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setDefaultSkin() {
        super.setDefaultSkin();
        setDefaultHeadSkin(ibHeadBack, headView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the receiver lives only as long as this
        // screen.
        unregisterReceiver(receiver);
    }

    /**
     * Turns a delete broadcast that carries an image URL into a server delete by finding the
     * matching photo's id in the loaded groups.
     */
    class DelPhotoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            abortBroadcast();
            if (intent.getAction().equals("action.photo.view.DeleteAction")) {
                String deleteFlag = intent.getStringExtra("flag");
                // Only a "flag" extra equal to "delete" triggers the lookup; other values are
                // ignored.
                if (!StringUtils.isEmpty(deleteFlag) && deleteFlag.equals("delete")) {
                    String imageUrl = intent.getStringExtra("deleteImageUrl");
                    Collection<List<ClassPhotoDetail>> c = mapDatas.values();
                    Iterator iterator = c.iterator();
                    while (iterator.hasNext()) {
                        List<ClassPhotoDetail> list = (List<ClassPhotoDetail>) iterator.next();
                        // break ends the scan of the current day group only, and the outer loop
                        // goes on to the remaining groups.
                        for (int i = 0; i < list.size(); i++) {
                            if (imageUrl.equals(list.get(i).getPhotoUrl())) {
                                String photoId = list.get(i).getPhotoId();
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("photoId", photoId);
                                syncDelPhoto(map);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
}
