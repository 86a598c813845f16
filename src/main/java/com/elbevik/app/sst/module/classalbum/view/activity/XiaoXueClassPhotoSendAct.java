/*
 * Screen that publishes up to nine photos into a class album and then posts a matching
 * growth-timeline entry. initView reads account codes and permission flags from preferences, takes
 * the selected paths, the album and the caller marker "from" from the intent, and either fetches
 * the album list to preselect the first album or shows the album passed in. The done button calls
 * verifyAndPublish, which uploads the local files and joins the returned server paths into
 * uploadUrlsSuc. syncUpload then adds those paths to the album, and onLoadUpload posts AddGrowing,
 * sets a result for the caller and finishes. onActivityResult handles three request codes: 96 for
 * the album choice, 89 for the sharing scope and 34 for reselected images. uploadUrls, albumId and
 * share are shared state across all these steps.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoDetailAct;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.android.common.listener.OnSyncFileListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.android.common.util.FileUtil;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseSkinActivity;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.adapter.ImageEditGridAdapter;
import com.elbevik.app.sst.module.timeline.view.activity.GrowPathSyncAct;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class XiaoXueClassPhotoSendAct extends BaseSkinActivity {

    private ImageButton ibHeadBack;
    private TextView tvHeadTitle;
    private Button btnHeadRight;
    private TextView tvNum;
    private TextView tvAlbumName;
    private ImageView ivAlbumCover;
    private TextView tvSyncUser;
    private CustomGridView gridView;
    private RelativeLayout layoutSetAlbum;
    private RelativeLayout layoutSync;
    private ImageEditGridAdapter adapter;
    /**
     * Local paths of the chosen photos; the adapter is built over this same list, so every change
     * must be followed by notifyDataSetChanged to redraw the grid.
     */
    private ArrayList<String> uploadUrls = new ArrayList<String>();
    /**
     * Server paths returned by the upload, joined with "|", e.g. "a.jpg|b.jpg"; the same string is
     * sent to both AddClassAlbumPhoto and AddGrowing.
     */
    private String uploadUrlsSuc;
    private String schoolCode;
    private String classCode;
    private String oldClassCode;
    private String className;
    private String userCode;
    private String trueName;
    /**
     * Set to albumId just before AddGrowing is sent.
     */
    private String targetId;

    /**
     * Target album; publishing is refused while it is empty. It is filled from the intent extras,
     * from the first album in the list or from the album picker result.
     */
    private String albumId;

    /**
     * Caller marker, matched by substring; it decides how the album is first chosen and which
     * result is returned on success.
     */
    private String from;

    /**
     * Both values are overwritten from the list response, but only the page held here (initially
     * 1) is ever requested.
     */
    private int currentPage = 1; // 当前第几页
    private int totalPage = 1; // 总页数
    private String list;

    /**
     * Sent unchanged as "ismy" in AddGrowing.
     */
    private String isMy = "0";
    /**
     * Sharing scope code: "2" labels school and class space, "1" class space only. It is sent in
     * AddGrowing and handed to the sync screen.
     */
    private String share = "2";

    // 权限
    private int SSTJsqxdtfx;
    /**
     * Permission flags read at start; initSync tests them for 0, and all four are forwarded to
     * GrowPathSyncAct.
     */
    private int SSTJsbjdtfx;
    private int SSTJzqxdtfx;
    private int SSTJzbjdtfx;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_class_photo_send);
    }

    @Override
    protected void initView() {
        schoolCode = AccountLogic.getSchoolCode(mPreferences);
        userCode = AccountLogic.getUserCode(mPreferences);
        classCode = getIntent().getStringExtra("classCode");
        oldClassCode = getIntent().getStringExtra("oldClassCode");
        // Intent extras take precedence; the stored account values are used only when an extra is
        // empty.
        if (StringUtils.isEmpty(classCode)) {
            classCode = AccountLogic.getClassCode(mPreferences);
        }
        if (StringUtils.isEmpty(oldClassCode)) {
            oldClassCode = AccountLogic.getOldClassCode(mPreferences);
        }
        className = AccountLogic.getClassName(mPreferences);
        trueName = AccountLogic.getTrueName(mPreferences);
        // 权限
        SSTJsqxdtfx = AccountLogic.getSSTJsqxdtfx(mPreferences);
        SSTJsbjdtfx = AccountLogic.getSSTJsbjdtfx(mPreferences);
        SSTJzqxdtfx = AccountLogic.getSSTJzqxdtfx(mPreferences);
        SSTJzbjdtfx = AccountLogic.getSSTJzbjdtfx(mPreferences);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_center_title);
        tvHeadTitle.setText("发布相册");
        ibHeadBack = (ImageButton) findViewById(R.id.ib_head_back);
        btnHeadRight = (Button) findViewById(R.id.btn_head_right);
        btnHeadRight.setText("完成");
        btnHeadRight.setVisibility(View.VISIBLE);
        gridView = (CustomGridView) findViewById(R.id.gridView);
        layoutSetAlbum = (RelativeLayout) findViewById(R.id.layout_set_album);
        layoutSync = (RelativeLayout) findViewById(R.id.layout_sync);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvAlbumName = (TextView) findViewById(R.id.tv_album_name);
        ivAlbumCover = (ImageView) findViewById(R.id.iv_album_cover);
        tvSyncUser = (TextView) findViewById(R.id.tv_sync_user);
        // Must run after tvSyncUser is found at the line above, because initSync writes its label.
        initSync();
        // Capped at nine items, the same limit the selector and the count label use.
        adapter = new ImageEditGridAdapter(mAppContext, uploadUrls, 9, false);
        List<String> selectImageUrls = getIntent().getStringArrayListExtra("selectedPath");
        if (null != selectImageUrls && selectImageUrls.size() > 0) {
            uploadUrls.addAll(selectImageUrls);
            adapter.notifyDataSetChanged();
            // The count label reads, e.g., "照片(3/9)" for three passed paths; it is set here only
            // when paths were passed in.
            tvNum.setText("照片(" + selectImageUrls.size() + "/9)");
        }
        gridView.setAdapter(adapter);
        from = getIntent().getStringExtra("from");
        // From the album list screen no album is known yet, so the list is fetched and its first
        // album preselected; from the detail screen the album id, name and cover come from the
        // extras.
        if (from.indexOf("ClassPhotoFragmentAct") != -1) {
            syncList();
        } else if (from.indexOf("ClassPhotoDetailAct") != -1) {
            albumId = getIntent().getStringExtra("albumId");
            tvAlbumName.setText(getIntent().getStringExtra("albumName"));
            ImageLoader.getInstance().displayImage(getIntent().getStringExtra("coverUrl"), ivAlbumCover, ImageOptionsUtil.optImageClassAlbum());
        }
    }

    /**
     * Chooses the default scope: SSTJsqxdtfx 0 gives both spaces and share "2"; otherwise
     * SSTJsbjdtfx 0 gives class space and share "1". With flags (1, 0) the label is "班级空间"; with
     * neither flag 0 the label stays empty and share keeps its initial "2".
     */
    private void initSync() {
        String content = "";
        if (SSTJsqxdtfx == 0) {
            content = "校园空间和班级空间";
            share = "2";
        } else {
            if (SSTJsbjdtfx == 0) {
                content = "班级空间";
                // Narrows the scope to "1" to match the class-space label.
                share = "1";
            }
        }
        tvSyncUser.setText(content);
    }

    @Override
    protected void initEvent() {
        ibHeadBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The fast-click guard drops rapid repeat taps, and the dialog asks before
                // discarding the edits.
                if (!FastClickUtils.isFastClick()) {
                    DialogUtil.doubleButtonDialog(XiaoXueClassPhotoSendAct.this, "提示", "是否放弃编辑", new OnDialogListener() {
                        @Override
                        public void onSure() {
                            finish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
            }
        });

        btnHeadRight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checked before verifyAndPublish, so no upload starts without a network
                // connection.
                if (!AppUtils.isNetworkConnected(mAppContext)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                    return;
                }
                verifyAndPublish();
            }
        });

        layoutSetAlbum.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mAppContext, XiaoXueClassPhotoSetAlbumAct.class);
                intent.putExtra("from", "ClassPhotoSendAct");
                intent.putExtra("classCode", classCode);
                intent.putExtra("oldClassCode", oldClassCode);
                // Result code 96 is read in onActivityResult to replace albumId, name and cover.
                startActivityForResult(intent, 96);
            }
        });

        layoutSync.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mAppContext, GrowPathSyncAct.class);
                // Forwards the permission flags and the current share so the sync screen can start
                // from the present scope; its answer returns under code 89.
                intent.putExtra("isPersonal", true);
                intent.putExtra("isAppClientTeacher", true);
                intent.putExtra("SSTJsqxdtfx", SSTJsqxdtfx);
                intent.putExtra("SSTJsbjdtfx", SSTJsbjdtfx);
                intent.putExtra("SSTJzqxdtfx", SSTJzqxdtfx);
                intent.putExtra("SSTJzbjdtfx", SSTJzbjdtfx);
                intent.putExtra("from", "ClassPhotoSendAct");
                intent.putExtra("share", share);
                startActivityForResult(intent, 89);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                // The add cell after the photos (there is none with nine photos) opens the image
                // selector. Any other cell opens the full-screen viewer at that index.
                if (position == uploadUrls.size()) {
                    Intent intent = new Intent(mAppContext, SSTImageSelectorAct.class);
                    intent.putExtra("show_camera", true);
                    // Reselection may pick up to nine again; the returned list replaces uploadUrls
                    // as a whole rather than appending.
                    intent.putExtra("max_select_count", 9);
                    intent.putExtra("select_count_mode", 1);
                    intent.putExtra("edit_image", true);
                    intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                    // The current photos are passed as default_list only when there are some, so
                    // they appear preselected.
                    if (null != uploadUrls && uploadUrls.size() > 0) {
                        intent.putStringArrayListExtra("default_list", uploadUrls);
                    }
                    startActivityForResult(intent, 34);
                } else {
                    // 图片全屏显示
                    Intent intent = new Intent(mAppContext, SSTPhotoViewAct.class);
                    // The viewer gets the whole path list and opens at the tapped index.
                    intent.putExtra("imgPaths", uploadUrls);
                    intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                    intent.putExtra("isView", true);
                    intent.putExtra("currentIndex", position);
                    startActivity(intent);
                }
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                DialogUtil.doubleButtonDialog(mAppContext, "提示", "是否删除该图片", new OnDialogListener() {
                    @Override
                    public void onSure() {
                        // The position comes from the long-press; removal runs only for a photo
                        // cell, not the add cell.
                        if (position < uploadUrls.size()) {
                            String removeResult = uploadUrls.remove(position);
                            // The grid and the count label are refreshed only when the removed
                            // entry was a non-empty path.
                            if (!StringUtils.isEmpty(removeResult)) {
                                adapter.notifyDataSetChanged();
                                tvNum.setText("照片(" + uploadUrls.size() + "/9)");
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // Returning true consumes the long-press, so the short-click handler does not also
                // fire.
                return true;
            }
        });
    }

    /**
     * Guards against fast repeat taps, then requires at least one photo and a chosen album before
     * starting the upload; otherwise it shows a prompt and returns.
     */
    protected void verifyAndPublish() {
        if (!FastClickUtils.isFastClick()) {
            if (uploadUrls.size() == 0) {
                showToast(R.drawable.bg_prompt_tip, "请选择上传照片");
                return;
            }
            if (StringUtils.isEmpty(albumId)) {
                showToast(R.drawable.bg_prompt_tip, "请正确选择您要发布的相册");
                return;
            }
            OnSyncFileListener<String> onSyncFileListener = new OnSyncFileListener<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    // An upload failure hides the loading view and says so; the screen stays open
                    // for another try.
                    hideLoading();
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
                }

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    // The response's "Value" field holds the uploaded paths. Each one gets "|"
                    // appended, and the trailing bar is cut: ["x/1.jpg", "x/2.jpg"] gives
                    // "x/1.jpg|x/2.jpg|", then "x/1.jpg|x/2.jpg". With no paths uploadUrlsSuc
                    // becomes "" and syncUpload still runs.
                    String result = JSONObject.parseObject(response.result).getString("Value"); // 替换成功后的路径
                    StringBuffer stringBuffer = new StringBuffer();
                    String[] path = StringUtils.parseStringArray(result);
                    if (path != null && path.length > 0) {
                        for (String eachPath : path) {
                            stringBuffer.append(eachPath);
                            stringBuffer.append("|");
                        }
                    }
                    if (stringBuffer.toString().endsWith("|")) {
                        uploadUrlsSuc = stringBuffer.toString().substring(0, stringBuffer.length() - 1);
                    } else {
                        uploadUrlsSuc = stringBuffer.toString();
                    }
                    syncUpload();
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    // Converts bytes to a percent shown in the loading text: 512 of 2048 gives 25,
                    // so the text reads "发布中 25%".
                    int progress = (int) (((float) current / total) * 100);
                    showLoading("发布中 " + progress + "%");
                }
            };
            // Uploads every local path in uploadUrls through the inherited upload helper, with the
            // school and user codes.
            upload(UploadType.FILE, uploadUrls, "", "", schoolCode, userCode, onSyncFileListener);
        }
    }

    /**
     * Second step: registers the uploaded paths in the chosen album. The loading view stays shown
     * until onLoadUpload hides it, or the error branch here hides it and keeps the screen open.
     */
    protected void syncUpload() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("school", schoolCode);
        jsonObject.put("usercode", userCode);
        jsonObject.put("photourl", uploadUrlsSuc);
        jsonObject.put("photoname", "");
        jsonObject.put("albumid", albumId);
        request("AddClassAlbumPhoto", jsonObject, new OnSyncListener() {
            @Override
            public void onSyncStart(int requestType) {
            }

            @Override
            public void onSyncSuccess(int requestType, String jsonVal) {
                onLoadUpload();
            }

            @Override
            public void onSyncError(int requestType) {
                hideLoading();
                showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
            }
        });
    }

    /**
     * Hides loading and reports success before the timeline post, because the album write has
     * already succeeded at this point.
     */
    protected void onLoadUpload() {
        hideLoading();
        showToast(getString(R.string.send_data_success), true);
        targetId = albumId;
        // 发成长轨迹
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ismy", isMy);
        jsonObject.put("share", share);
        jsonObject.put("school", schoolCode);
        jsonObject.put("userid", userCode);
        // The entry is tagged as a class-photo post and points at the album through targetId, with
        // the single current class as the class code and name lists.
        jsonObject.put("category", PublishCategory.CLASSPHOTO.getValue());
        jsonObject.put("classcodelist", classCode);
        jsonObject.put("title", "");
        jsonObject.put("content", "");
        jsonObject.put("photoUrl", uploadUrlsSuc);
        jsonObject.put("trueName", trueName);
        jsonObject.put("soundurl", "");
        jsonObject.put("videourl", "");
        jsonObject.put("classnamelist", className);
        jsonObject.put("targetId", targetId);

        // Both callbacks do nothing, so the outcome of this post does not change the steps that
        // follow.
        request("AddGrowing", jsonObject, new OnSyncListener() {
            @Override
            public void onSyncStart(int requestType) {
            }

            @Override
            public void onSyncSuccess(int requestType, String jsonVal) {

            }

            @Override
            public void onSyncError(int requestType) {
            }
        });
        // 发成长轨迹完毕
        uploadUrls.clear();
        // The detail screen receives the album id; the album list screen gets a committed
        // CLASS_PHOTO_SEND preference flag set before finish. For any other caller no result is
        // set and the screen only closes.
        if (from.indexOf("ClassPhotoDetailAct") != -1) {
            Intent intent = new Intent(mAppContext, XiaoXueClassPhotoDetailAct.class);
            intent.putExtra("albumId", albumId);
            setResult(RESULT_OK, intent);
        } else if (from.indexOf("ClassPhotoFragmentAct") != -1) {
            mPreferences.edit().putBoolean(SharedPrefKey.CLASS_PHOTO_SEND, true).commit();
            Intent intent = new Intent(mAppContext, XiaoXueClassPhotoFragmentAct.class);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled; a cancelled child screen leaves the current state
        // untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == 96) {
                if (null != data) {
                    // The album picker returns the chosen album as a serializable ClassPhotoList
                    // under "data".
                    ClassPhotoList requestData = (ClassPhotoList) data.getSerializableExtra("data");
                    tvAlbumName.setText(requestData.getAlbumName());
                    albumId = requestData.getAlbumId();
                    ImageLoader.getInstance().displayImage(requestData.getImgUrl(), ivAlbumCover, ImageOptionsUtil.optImageClassAlbum());
                }
            } else if (requestCode == 89) {
                if (null != data) {
                    // The scope code comes back as "growingShareWhere"; the label is first set
                    // from that code and then replaced with the returned "syncContent" text.
                    share = data.getStringExtra("growingShareWhere");
                    if (share.equals("2")) {
                        tvSyncUser.setText("校园空间和班级空间");
                    } else if (share.equals("1")) {
                        tvSyncUser.setText("班级空间");
                    }
                    tvSyncUser.setText(data.getStringExtra("syncContent"));
                }
            } else if (requestCode == 34) {
                if (null != data) {// 选择照片
                    // When the SD card is unavailable the method returns before the list or the
                    // count label changes.
                    if (!FileUtils.isSdCardAvailable(mAppContext)) { // SD卡是否可用
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
                        return;
                    }
                    ArrayList<String> tempList = data.getStringArrayListExtra("select_result");
                    // A non-empty selection replaces the whole list; null data means the choice
                    // was cancelled. The count label is refreshed in both cases.
                    if (!StringUtils.isEmpty(tempList)) {
                        uploadUrls.clear();
                        uploadUrls.addAll(tempList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.cancel_select_photo));
                }
                tvNum.setText("照片(" + uploadUrls.size() + "/9)");
            }
        }
    }

    @Override
    protected void processLogic() {

    }

    /**
     * Requests one page of 15 albums for oldClassCode; request errors are ignored, so the album
     * label keeps its layout text.
     */
    private void syncList() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("school", schoolCode);
        jsonObject.put("usercode", userCode);
        jsonObject.put("oldclasscode", oldClassCode);
        jsonObject.put("p", currentPage);
        jsonObject.put("ps", 15);
        request("GetClassPhotoAlbumList", jsonObject, new OnSyncListener() {
            @Override
            public void onSyncStart(int requestType) {
            }

            @Override
            public void onSyncSuccess(int requestType, String jsonVal) {
                onLoadList(jsonVal);
            }

            @Override
            public void onSyncError(int requestType) {
            }
        });
    }

    /**
     * An empty reply or a parse exception shows the same "no data" toast. When the list has
     * albums, the first one becomes the target; when it is empty, albumId stays unset and
     * verifyAndPublish will refuse to publish.
     */
    protected void onLoadList(String jsonVal) {
        if (StringUtils.isEmpty(jsonVal)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
        } else {
            try {
                JSONObject jsonObject = JSONObject.parseObject(jsonVal);
                currentPage = jsonObject.getIntValue("CurrentPage");
                totalPage = jsonObject.getIntValue("TotalPage");
                list = jsonObject.getString("List");
                List<ClassPhotoList> listDatas = JSON.parseArray(list, ClassPhotoList.class);
                if (listDatas != null && listDatas.size() > 0) {
                    albumId = listDatas.get(0).getAlbumId();
                    tvAlbumName.setText(listDatas.get(0).getAlbumName());
                    ImageLoader.getInstance().displayImage(listDatas.get(0).getImgUrl(), ivAlbumCover, ImageOptionsUtil.optImageClassAlbum());
                } else {
                    tvAlbumName.setText("请选择您要发布的相册");
                }
            } catch (Exception e) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
            }
        }
    }

    /**
     * Does not call super, so back closes the screen only through the dialog's confirm button.
     */
    @Override
    public void onBackPressed() {
        DialogUtil.doubleButtonDialog(XiaoXueClassPhotoSendAct.this, "提示", "是否放弃编辑", new OnDialogListener() {
            @Override
            public void onSure() {
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
