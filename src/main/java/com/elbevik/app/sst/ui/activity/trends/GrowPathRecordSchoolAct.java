/*
 * Composes and publishes a growth record made of text plus either up to nine images or one
 * recorded video; when the "from" extra is "MissionOnline" it publishes a homework entry instead.
 * initView reads the account cache and intent extras and uses "from" to choose which sections are
 * visible, and initEvent wires the listeners. For teacher class records, processLogic loads the
 * class list. Child screens return their choices through onActivityResult, keyed by request code,
 * into shared fields: uploadUrls, videoPath, classCode, className, share and isMy. Publishing runs
 * verifyAndPublishMedia, then upload, then the AddGrowing or AddHomeWork request, then
 * onLoadRecord with an optional SMS step, and finally sendResult, which deletes the local video
 * files and finishes.
 */
package com.elbevik.app.sst.ui.activity.trends;

import com.elbevik.app.library.video.activity.VideoPlayerAct;

import com.elbevik.android.common.util.MediaUtil;

import com.elbevik.app.sst.common.constant.SharedPrefKey;

import com.elbevik.app.sst.common.skin.SkinType;

import com.elbevik.app.sst.common.skin.SkinResources;

import com.elbevik.app.sst.common.helper.CommonHelper;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.android.common.c.n;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.base.BaseSendSmsActivity;
import com.elbevik.app.sst.common.b.d;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.module.account.manager.SendSmsLogic;
import com.elbevik.app.sst.model.trends.GrowPathClassList;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.view.activity.SelectClassAct;
import com.elbevik.app.sst.module.common.view.adapter.ImageEditGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 成长记录(包括学校和个人)
 */
public class GrowPathRecordSchoolAct extends BaseSendSmsActivity {

    private LinearLayout layoutPhoto;
    private CustomGridView gridView;
    private LinearLayout videoLinearLayout;
    private RelativeLayout videoRelativeLayout;
    private TextView tvVideoSeconds;
    private ImageView ivVideoCover;
    private ImageView ivVideoPlay;
    private ImageView ivVideoDel;
    private ImageView ivVideAdd;
    private LinearLayout layoutSend;
    private View headView;
    private ImageButton ibHeadBack;
    private TextView tvHeadTitle;
    private Button btnHeadRight;
    private EditText editText;
    /**
     * Local paths of the selected images. The grid adapter is built on this same list object, so
     * code changes it in place and then calls notifyDataSetChanged. The list also goes to the
     * selector as default_list, to the photo viewer, and to upload.
     */
    ArrayList<String> uploadUrls = new ArrayList<String>();
    /**
     * Built with a limit of 9, which matches the selector's max_select_count.
     */
    ImageEditGridAdapter adapter;
    private HttpHandler<String> httpHandler;
    private String workType;

    private String title;
    private boolean isPersonal;
    private String schoolCode;
    private String classCode;
    private String trueName;
    private String userCode;
    private int userType;
    private int identity;
    /**
     * These four flags are read once in initView. initShareSwitch turns them into the share code
     * and label, and the layoutSync click passes them on unchanged to the sync screen.
     */
    private int SSTJsqxdtfx;
    private int SSTJsbjdtfx;
    private int SSTJzqxdtfx;
    private int SSTJzbjdtfx;
    private String from;
    /**
     * Defaults to 4 when the extra is absent. initSendState preloads images for 1, preloads a
     * recorded video for 3, and hides both media sections for 4.
     */
    private int sendType;

    private String className;

    /**
     * The uploaded image entries joined by "|", set in the upload onSuccess. It is never assigned
     * when only text is published, so photoUrl or photo then goes out with its initial null.
     */
    String uploadUrlsSuc;
    private List<String> uploadedImageUrls = new ArrayList<>();


    /**
     * The numeric category sent to AddGrowing. It is set by the "from" branch in initView and by
     * the type picker.
     */
    int category;
    /**
     * Filled by createOptionItems in the same order as the picker titles, so the picker's index
     * looks up its entry here. Each call appends another four entries, but the first four keep the
     * picker order.
     */
    ArrayList<PublishCategory> optionItems = new ArrayList<PublishCategory>();
    View frameLayout;
    /**
     * The only category array that getCategoryName and createOptionItems read.
     */
    private bk[] originalityItemsOfPrimary = {
            PublishCategory.PAPER, PublishCategory.WRITE,
            PublishCategory.DRAW, PublishCategory.PHOTO};
    private bk[] originalityItemsOfChild = {
            PublishCategory.CHILDWORD, PublishCategory.HANDWORK,
            PublishCategory.DRAW, PublishCategory.PHOTO
    };
    TextView tvType;
    TextView tvTypeText;

    private RelativeLayout layoutType;
    private RelativeLayout layoutSendUser;
    private TextView tvSendUser;
    private RelativeLayout layoutSync;
    private TextView tvSyncUser;
    private CheckBox cbSmsSend;
    boolean isAppClientTeacher;
    private RelativeLayout layoutSms;
    /**
     * Starts from the stored preference and follows the checkbox. It is forced to false for
     * non-teacher or personal growth records. onLoadRecord sends an SMS only when this and
     * isShowWin are both true.
     */
    boolean isSmsCheck;
    /**
     * True only for class (non-personal) records, so personal records never reach the SMS step.
     */
    private boolean isShowWin;

    /**
     * Local path of the recorded video until upload; onSuccess replaces it with the uploaded
     * entry. An empty string means no video.
     */
    String videoPath = "";
    String videoThumb = "";
    /**
     * Length in milliseconds as returned by the recorder. The label shows whole seconds.
     */
    private int videoSeconds;

    /**
     * The code sent as "share". initShareSwitch sets it, and the sync screen (request 16) or the
     * account-sync result (request 48) can overwrite it. classShare keeps the value
     * initShareSwitch computed, so request 48 can restore it.
     */
    private String share;
    private String classShare;
    private String shareSwitch = "";

    /**
     * Set by the request 48 result. When isClassChecked is false, syncCode and syncName become the
     * publishing userCode and trueName in verifyAndPublishMedia.
     */
    private String syncCode;
    private String syncName;
    private int syncNum;
    private String publishUserId;
    private boolean isSchoolCheck = true;
    private boolean isClassCheck = true;
    private boolean isPersonalCheck = true;
    /**
     * Sent as "ismy" for non-"originally" growth records. It is set to "0" when the sync screen
     * reports personal space unchecked, and back to "1" by the request 48 result.
     */
    private String isMy = "1";
    private boolean isClassChecked = true;

    private ImageView ivArrow;

    @Override
    protected void setContentView() {
        setContentView(2130903068);
    }

    @Override
    protected void initView() {
        // Account values are read once here. verifyAndPublishMedia and the request 48 result may
        // later overwrite userCode and trueName.
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        classCode = AccountCache.getClassCode(mAppContext);
        trueName = AccountCache.getTrueName(mAppContext);
        userCode = AccountCache.getUserId(mAppContext);
        userType = AccountCache.getUserType(mAppContext);
        identity = AccountCache.getIdentity(mAppContext);
        SSTJsqxdtfx = AccountLogic.getSSTJsqxdtfx(mPreferences);
        SSTJsbjdtfx = AccountLogic.getSSTJsbjdtfx(mPreferences);
        SSTJzqxdtfx = AccountLogic.getSSTJzqxdtfx(mPreferences);
        SSTJzbjdtfx = AccountLogic.getSSTJzbjdtfx(mPreferences);

        // The intent must carry "from": the branches below call from.equals without a null check,
        // so a missing extra throws NullPointerException.
        title = getIntent().getStringExtra("title");
        isPersonal = getIntent().getBooleanExtra("isPersonal", false);
        from = getIntent().getStringExtra("from");
        if (!isPersonal) {
            isShowWin = true;
        }
        isAppClientTeacher = getIntent().getBooleanExtra("isAppClientTeacher", false);
        // A missing sendType extra counts as 4, so neither media section is preloaded.
        sendType = getIntent().getIntExtra("sendType", 4);


        tvHeadTitle = (TextView) findViewById(R.id.tv_headTitle);
        tvHeadTitle.setText(title);
        ibHeadBack = (ImageButton) findViewById(R.id.ib_headBack);
        btnHeadRight = (Button) findViewById(R.id.btn_head_right);
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText("完成");
        headView = findViewById(R.id.headView);
        editText = (EditText) this.findViewById(R.id.editText);
        frameLayout = findViewById(R.id.fl_pop_frame);

        layoutPhoto = (LinearLayout) this.findViewById(R.id.layout_photo);
        gridView = (CustomGridView) this.findViewById(R.id.gridView);
        adapter = new ImageEditGridAdapter(this, uploadUrls, 9, false);
        gridView.setAdapter(adapter);

        videoLinearLayout = (LinearLayout) this.findViewById(R.id.layout_video);
        videoRelativeLayout = (RelativeLayout) this.findViewById(R.id.rl_video_thumb);
        tvVideoSeconds = (TextView) this.findViewById(R.id.tv_video_seconds);
        ivVideoCover = (ImageView) this.findViewById(R.id.iv_video_cover);
        ivVideoPlay = (ImageView) findViewById(R.id.iv_video_play);
        ivVideoDel = (ImageView) findViewById(R.id.iv_video_del);
        ivVideAdd = (ImageView) this.findViewById(R.id.iv_video_add);

        ivArrow = (ImageView) findViewById(R.id.iv_sync_arrow);
        layoutSend = (LinearLayout) this.findViewById(R.id.layout_send);
        layoutSendUser = (RelativeLayout) this.findViewById(R.id.rl_send_user);
        tvSendUser = (TextView) this.findViewById(R.id.tv_send_user);
        layoutSync = (RelativeLayout) this.findViewById(R.id.layout_sync);
        tvSyncUser = (TextView) this.findViewById(R.id.tv_sync_user);
        layoutType = (RelativeLayout) findViewById(R.id.layout_type);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvTypeText = (TextView) findViewById(R.id.tv_type_text);
        layoutSms = (RelativeLayout) findViewById(R.id.layout_send_sms);
        cbSmsSend = (CheckBox) findViewById(R.id.cb_send_sms);
        // All three reads return the same stored preference, so the flag, the checkbox state and
        // its label start out consistent.
        isSmsCheck = SendSmsLogic.getGrowPathSensSms(mPreferences);
        cbSmsSend.setChecked(SendSmsLogic.getGrowPathSensSms(mPreferences));
        cbSmsSend.setText(SendSmsLogic.getGrowPathSensSms(mPreferences) ? "发送短信提醒" : "不发短信提醒");

        // "MissionOnline" shows only the class picker row and never calls initShareSwitch.
        // "originally" shows the category picker and photos. "fruitful" fixes the category to
        // REWARD and shows photos and the sync row. Any other value is a plain growth record,
        // whose rows depend on the teacher and personal flags.
        if (from.equals("MissionOnline")) {
            layoutSendUser.setVisibility(View.VISIBLE);
            layoutSync.setVisibility(View.GONE);
            layoutSms.setVisibility(View.GONE);
        } else if (from.equals("originally")) {
            // The category label comes from getCategoryName. A value not found in
            // originalityItemsOfPrimary, such as this default, leaves the label empty.
            category = getIntent().getIntExtra("category", PublishCategory.GROWING.getValue());
            // In this branch only sendType 1 preloads media. A sendType of 3 still leaves the
            // video section hidden.
            if (sendType == 1) {
                List<String> selectedPath = getIntent().getStringArrayListExtra("selectedPath");
                if (selectedPath != null && selectedPath.size() > 0) {
                    uploadUrls.addAll(selectedPath);
                    adapter.notifyDataSetChanged();
                }
            }
            tvType.setText(getCategoryName());
            tvTypeText.setText("原创类型");
            initShareSwitch();
            videoLinearLayout.setVisibility(View.GONE);
            layoutPhoto.setVisibility(View.VISIBLE);
            layoutSendUser.setVisibility(View.GONE);
            layoutType.setVisibility(View.VISIBLE);
            layoutSync.setVisibility(View.GONE);
            layoutSms.setVisibility(View.GONE);
        } else if (from.equals("fruitful")) {
            category = PublishCategory.REWARD.getValue();
            // Unlike the "originally" branch, this preloads selectedPath whatever the sendType is.
            List<String> selectedPath = getIntent().getStringArrayListExtra("selectedPath");
            if (selectedPath != null && selectedPath.size() > 0) {
                uploadUrls.addAll(selectedPath);
                adapter.notifyDataSetChanged();
            }
            initShareSwitch();
            videoLinearLayout.setVisibility(View.GONE);
            layoutPhoto.setVisibility(View.VISIBLE);
            layoutSendUser.setVisibility(View.GONE);
            layoutType.setVisibility(View.GONE);
            layoutSync.setVisibility(View.VISIBLE);
            layoutSms.setVisibility(View.GONE);

        } else {
            category = PublishCategory.GROWING.getValue();
            // The condition reduces to !isAppClientTeacher || isPersonal. Those records get no SMS
            // and show the sync row, while teacher class records show layoutSend instead.
            if (!isAppClientTeacher || (isAppClientTeacher && isPersonal)) {
                isSmsCheck = false;
                layoutSendUser.setVisibility(View.GONE);
                layoutSync.setVisibility(View.VISIBLE);
                layoutSms.setVisibility(View.GONE);
            } else if(isAppClientTeacher){
                layoutSend.setVisibility(View.VISIBLE);
            }
            initShareSwitch();
            // Runs after initShareSwitch so that preloaded media are placed into the sections it
            // shows or hides.
            initSendState();
        }
    }

    /**
     * Scans originalityItemsOfPrimary for entries whose a() equals category and returns the b() of
     * the last match. With no match it returns an empty string.
     */
    private String getCategoryName() {
        String categoryName = "";
        bk[] items;

        items = originalityItemsOfPrimary;
        for (PublishCategory item : items) {
            if (item.a() == category) {
                categoryName = item.b();
            }
        }
        return categoryName;
    }

    @Override
    protected void initEvent() {
        // Confirming the dialog calls sendResult(false), which deletes the local video files and
        // finishes. Cancelling keeps editing.
        ibHeadBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogUtil.doubleButtonDialog(GrowPathRecordSchoolAct.this, "提示", "是否放弃编辑", new OnDialogListener() {
                    @Override
                    public void onSure() {
                        sendResult(false);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        btnHeadRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops repeated taps so a second publish is not started while the first is
                // running.
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                k.a(GrowPathRecordSchoolAct.this, view);
                verifyAndPublishMedia();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on an image open the preview. The cell after the images is the add cell
                // (there is none with nine images) and opens the selector.
                if (position == uploadUrls.size()) {
                    // The add cell opens the selector with the camera enabled and a limit of nine.
                    // Request 34 replaces uploadUrls with the returned selection.
                    Intent intent = new Intent(mAppContext, SSTImageSelectorAct.class);
                    // whether show camera
                    intent.putExtra("show_camera", true);
                    // max select image amount
                    intent.putExtra("max_select_count", 9);
                    intent.putExtra("select_count_mode", 1);
                    intent.putExtra("edit_image", true);
                    intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                    // default select images (support array list)
                    if (uploadUrls != null && uploadUrls.size() > 0) {
                        // Passing the current list preselects those images, so the returned list
                        // is the full new selection rather than an addition.
                        intent.putStringArrayListExtra("default_list", uploadUrls);
                    }
                    startActivityForResult(intent, 34);
                } else {
                    startPhotoViewAct(position);
                }
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The position is final so that the dialog callback can use it after the
                // long-click returns.
                DialogUtil.doubleButtonDialog(GrowPathRecordSchoolAct.this, "提示", "是否删除该图片", new OnDialogListener() {
                    @Override
                    public void onSure() {
                        // Only an image cell is removed, not the add cell; the adapter is
                        // refreshed only when the removed path was non-empty.
                        if (position < uploadUrls.size()) {
                            if (!StringUtils.isEmpty(uploadUrls.remove(position))) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                return true;
            }
        });

        ivVideoCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover and the play icon both open the player on videoPath, which is still
                // the local file before upload.
                VideoPlayerAct.start(GrowPathRecordSchoolAct.this, videoPath, null, null);
            }
        });

        ivVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayerAct.start(GrowPathRecordSchoolAct.this, videoPath, null, null);
            }
        });

        ivVideoDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After confirmation both paths are reset to "". verifyAndPublishMedia then treats
                // the record as having no video, and sendResult has nothing to delete.
                DialogUtil.doubleButtonDialog(GrowPathRecordSchoolAct.this, "提示", "是否删除该视频", new OnDialogListener() {
                    @Override
                    public void onSure() {
                        if (!StringUtils.isEmpty(videoPath)) {
                            n.c(videoPath);
                        }
                        if (!StringUtils.isEmpty(videoThumb)) {
                            n.c(videoThumb);
                        }
                        videoPath = "";
                        videoThumb = "";
                        videoRelativeLayout.setVisibility(View.GONE);
                        ivVideAdd.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        ivVideAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recorder result returns under request code 6 and fills videoPath, videoThumb
                // and videoSeconds.
                CommonHelper.recordVideo(GrowPathRecordSchoolAct.this, 6);
            }
        });

        layoutSendUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection returns under request 9 and replaces classCode and className.
                Intent intent = new Intent(GrowPathRecordSchoolAct.this, SelectClassAct.class);
                intent.putExtra("selectType", "学生考勤");
                startActivityForResult(intent, 9);
            }
        });
        layoutSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sync screen returns under request 16 with a new share code, label, isMy
                // state and class list.
                Intent intent = new Intent(GrowPathRecordSchoolAct.this, GrowPathSyncAct.class);
                intent.putExtra("isPersonal", isPersonal);
                intent.putExtra("isAppClientTeacher", isAppClientTeacher);
                intent.putExtra("SSTJsqxdtfx", SSTJsqxdtfx);
                intent.putExtra("SSTJsbjdtfx", SSTJsbjdtfx);
                intent.putExtra("SSTJzqxdtfx", SSTJzqxdtfx);
                intent.putExtra("SSTJzbjdtfx", SSTJzbjdtfx);
                intent.putExtra("from", "GrowPathRecordNewAct");
                startActivityForResult(intent, 16);
            }
        });

        layoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // createOptionItems fills optionItems in step with these titles, so the index the
                // picker reports lines up with optionItems.
                ArrayList<String> list = new ArrayList<String>();
                list.addAll(createOptionItems());
                com.elbevik.app.sst.common.e.a_2.a(GrowPathRecordSchoolAct.this, frameLayout, title, list, 0,
                        new com.elbevik.android.common.a.c() {

                            @Override
                            public void onSelectValue(int index) {
                                // Updates both the visible label and the category that AddGrowing
                                // sends.
                                PublishCategory item = optionItems.get(index);
                                tvType.setText(item.b());
                                category = item.a();
                            }
                        }
                );
            }
        });

        // Storing the choice makes the next screen open with the same SMS setting.
        cbSmsSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbSmsSend.setText("发送短信提醒");
                } else {
                    cbSmsSend.setText("不发短信提醒");
                }
                isSmsCheck = isChecked;
                SendSmsLogic.storeGrowPathSensSms(mPreferences, isChecked);
            }
        });
    }

    /**
     * Builds the sync label (shareSwitch) and the share code from the four flags; a flag of 0 adds
     * that space. For example, a teacher's class record with both school flags at 0 gets share
     * "2". In the teacher personal branch where identity is not 6, both flags at 0 end with share
     * "1", because the second check overrides. When no branch sets them, share stays null and
     * shareSwitch stays empty.
     */
    private void initShareSwitch() {
        if (isAppClientTeacher) {
            if (!isPersonal) {
                if (SSTJsqxdtfx == 0) {
                    shareSwitch = "校园空间  ";
                    share = "2";
                }
                if (SSTJsbjdtfx == 0) {
                    shareSwitch += "个人空间";
                    if (SSTJsqxdtfx == 1)
                        share = "1";
                }
            } else {
                // With identity equal to 6, only the school space is offered. When that flag is
                // not 0, the sync row is hidden and share stays null.
                if (identity == 6) {
                    if (SSTJsqxdtfx == 0) {
                        shareSwitch = "校园空间  ";
                        share = "2";
                    } else {
                        layoutSync.setVisibility(View.GONE);
                    }
                } else {
                    if (SSTJsqxdtfx == 0) {
                        shareSwitch = "校园空间  ";
                        share = "2";
                    }
                    if (SSTJsbjdtfx == 0) {
                        shareSwitch += "班级空间";
                        share = "1";
                    }
                }
            }
        } else if (!isAppClientTeacher && isPersonal) {
            // The else-if means the class flag is considered only when the school flag is not 0.
            // For example, SSTJzqxdtfx 0 gives share "2" whatever SSTJzbjdtfx is.
            if (SSTJzqxdtfx == 0) {
                shareSwitch = "校园空间和班级空间  ";
                share = "2";
            } else if (SSTJzbjdtfx == 0) {
                shareSwitch = "班级空间";
                if (SSTJzqxdtfx == 1)
                    share = "1";
            }
        }
        tvSyncUser.setText(shareSwitch);
        // Kept so that a request 48 result with isClassChecked true can restore this computed code
        // after an account sync replaced it.
        classShare = share;
    }

    private void initSendState() {
        if (sendType == 1) {
            ArrayList<String> selectedPath = getIntent().getStringArrayListExtra("selectedPath");
            if (selectedPath != null && selectedPath.size() > 0) {
                uploadUrls.addAll(selectedPath);
                adapter.notifyDataSetChanged();
            }
            videoLinearLayout.setVisibility(View.GONE);
            layoutPhoto.setVisibility(View.VISIBLE);
        } else if (sendType == 3) {
            // For sendType 3 the thumbnail falls back to the video path when empty. The label
            // shows videoSeconds divided by 1000 with integer division, so 15500 ms shows as 15″.
            videoPath = getIntent().getStringExtra("record_video_path");
            videoThumb = getIntent().getStringExtra("record_video_thumbnail");
            videoSeconds = getIntent().getIntExtra("record_video_length", 0);
            if (StringUtils.isEmpty(videoThumb)) {
                videoThumb = videoPath;
            }
            ImageLoader.getInstance().displayImage("file://" + videoThumb, ivVideoCover, ImageOptionsUtil.optImageBig());
            tvVideoSeconds.setText(videoSeconds / 1000 + "″");
            videoLinearLayout.setVisibility(View.VISIBLE);
            layoutPhoto.setVisibility(View.GONE);
        } else if (sendType == 4) {
            videoLinearLayout.setVisibility(View.GONE);
            layoutPhoto.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the viewer in view-only mode on the full uploadUrls list, starting at the tapped
     * index.
     */
    final void startPhotoViewAct(int position) {
        Intent intent = new Intent(mAppContext, SSTPhotoViewAct.class);
        intent.putExtra("imgPaths", uploadUrls);
        intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
        intent.putExtra("isView", true);
        intent.putExtra("currentIndex", position);
        startActivity(intent);
    }

    /**
     * Checks run in order: content present, then a class chosen, then the publisher for
     * kindergarten teacher class records. A text-only record goes straight to the publish request;
     * otherwise upload runs first and publishing happens in its success callback. Exceptions
     * thrown synchronously hide the loading indicator and show an error toast.
     */
    final void verifyAndPublishMedia() {
        try {
            // Content counts as present when there is any image, a video path, or non-blank text.
            // Text of only spaces with no media is rejected.
            if ((uploadUrls.size() == 0) && StringUtils.isEmpty(videoPath) && StringUtils.isEmpty(editText.getText().toString().trim())) {
                showToast("请正确填写您要发布的内容", false);
            } else if ((!isPersonal && StringUtils.isEmpty(classCode)) || (tvSendUser.getText().toString().equals("请选择发送班级") && layoutSendUser.getVisibility() == View.VISIBLE)) {
                showToast("请正确选择发布班级", false);
            } else {
                // isClassChecked defaults to true and is updated by the request 48 result. When
                // false, the synced accounts publish and the own user id goes out as
                // publishUserId; otherwise publishUserId is empty.
                if (isAppClientTeacher && AccountCache.isKindergarten(mAppContext) && !isPersonal) {
                    if (isClassChecked) {
                        userCode = AccountCache.getUserId(mAppContext);
                        trueName = AccountCache.getTrueName(mAppContext);
                        publishUserId = "";
                    } else {
                        userCode = syncCode;//同步账号变为发布账号
                        trueName = syncName;
                        publishUserId = AccountCache.getUserId(mAppContext);
                    }
                }
                showLoading("发布中...");
                // A record with neither images nor video skips the upload, so uploadUrlsSuc is not
                // refreshed before the request.
                if ((uploadUrls.size() == 0) && StringUtils.isEmpty(videoPath)) {
                    if (from.equals("MissionOnline")) {
                        syncMissionOnline();
                    } else {
                        syncSendNewsAndAtv();
                    }
                } else {
                    // The image list and the video path are uploaded together. The callbacks below
                    // hide the loading indicator on failure and continue to the publish request on
                    // success.
                    upload(UploadType.FILE, uploadUrls, videoPath, "", schoolCode, userCode,
                            new com.elbevik.android.common.listener.OnSyncFileListener<String>() {

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    hideLoading();
                                    showToast(getString(R.string.sst_text_server_error_tips), false);
                                }

                                @Override
                                public void onSuccess(ResponseInfo<String> response) {
                                    hideLoading();
                                    // The upload reply's "Value" is split by StringUtils.parseStringArray. An entry that
                                    // MediaUtil.isVideoFile accepts replaces videoPath, and every other entry is
                                    // joined with "|". For example, entries x, y and a video z
                                    // give uploadUrlsSuc "x|y" and videoPath z. When Value is
                                    // empty, the loading indicator is hidden but nothing is
                                    // published, so the screen stays open.
                                    JSONObject data = JSONObject.parseObject(response.result);
                                    String url = data.getString("Value");
                                    if (!StringUtils.isEmpty(url)) {
                                        StringBuffer imgUrls = new StringBuffer();
                                        String[] strs = StringUtils.parseStringArray(url);
                                        if (strs.length > 0) {
                                            for (String str : strs) {
                                                if (MediaUtil.isVideoFile(str)) {
                                                    videoPath = str;
                                                } else {
                                                    imgUrls.append(str);
                                                    imgUrls.append("|");
                                                }
                                            }
                                        }
                                        // Removes the trailing separator, so "x|y|" becomes "x|y".
                                        // With only a video uploaded, uploadUrlsSuc becomes an
                                        // empty string.
                                        if (imgUrls.toString().endsWith("|")) {
                                            uploadUrlsSuc = imgUrls.toString().substring(0, imgUrls.length() - 1);
                                        } else {
                                            uploadUrlsSuc = imgUrls.toString();
                                        }
                                        hideLoading();
                                        if (from.equals("MissionOnline")) {
                                            syncMissionOnline();
                                        } else {
                                            syncSendNewsAndAtv();
                                        }
                                    }
                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {
                                    // The percentage is current/total times 100, truncated, so 512
                                    // of 2048 shows 25%. With a total of 0, the float division
                                    // gives NaN, which casts to 0, or Infinity, which casts to
                                    // Integer.MAX_VALUE.
                                    showLoading("发布中..." + (int) ((((float) current / total) * 100)) + "%");
                                }


                            });
                }
            }
        } catch (Exception ex) {
            // Only exceptions thrown before the request or upload is handed off are caught here.
            // The callbacks run later, outside this try.
            hideLoading();
            showToast(getString(2131361896), false);
        }
    }

    /**
     * Walks originalityItemsOfPrimary in array order, appending each entry to optionItems and its
     * b() to the returned titles.
     */
    final ArrayList<String> createOptionItems() {
        ArrayList<String> titles = new ArrayList<String>();
        int amount, index = 0;
        PublishCategory item;

        amount = originalityItemsOfPrimary.length;
        for (; index != amount; index++) {
            item = originalityItemsOfPrimary[index];
            optionItems.add(item);
            titles.add(item.b());
        }

        return titles;
    }

    /**
     * Only a successful reply is handled; on error the class row keeps whatever state initView
     * gave it.
     */
    private void syncClassNum() {
        JSONObject params = new JSONObject();
        params.put("usercode", userCode);
        params.put("School", schoolCode);
        params.put("usertype", userType);
        request("SchoolClassList", params, new OnSyncListener() {

            @Override
            public void onSyncStart(int syncId) {

            }

            @Override
            public void onSyncSuccess(int syncId, String result) {
                onLoadClassNum(result);
            }

            @Override
            public void onSyncError(int syncId) {

            }
        });
    }

    /**
     * "originally" records always send ismy and share as "1"; other records send the current isMy
     * and share. classcodelist and classnamelist may be "|"-joined lists built from request 9 or
     * 16 results.
     */
    final void syncSendNewsAndAtv() {
        JSONObject params = new JSONObject();
        if (from.equals("originally")) {
            params.put("ismy", "1");
            params.put("share", "1");
        } else {
            params.put("ismy", isMy);
            params.put("share", share);
        }
        params.put("school", schoolCode);
        params.put("userid", userCode);
        params.put("category", category);
        params.put("classcodelist", classCode);
        params.put("title", "");
        params.put("content", editText.getText().toString().trim());
        params.put("photoUrl", uploadUrlsSuc);
        params.put("trueName", trueName);
        params.put("soundurl", "");
        // After a successful upload this holds the uploaded video entry from the reply rather than
        // the local file path.
        params.put("videourl", videoPath);
        params.put("classnamelist", className);
        params.put("ver", 20150310);
        params.put("publishUserId", publishUserId);
        request("AddGrowing", params, new OnSyncListener() {

            @Override
            public void onSyncStart(int syncId) {

            }

            @Override
            public void onSyncSuccess(int syncId, String result) {
                hideLoading();
                onLoadRecord(result);
            }

            @Override
            public void onSyncError(int syncId) {
                hideLoading();
                showToast(getString(2131361896), false);
            }
        });
    }

    /**
     * workType is read from the intent at send time rather than in initView, and the photo and
     * video fields reuse the upload results.
     */
    private void syncMissionOnline() {
        workType = getIntent().getStringExtra("workType");
        JSONObject params = new JSONObject();
        params.put("userid", userCode);
        params.put("school", schoolCode);
        params.put("worktype", workType);
        params.put("desc", editText.getText().toString().trim());
        params.put("photo", uploadUrlsSuc);
        params.put("sound", "");
        params.put("video", videoPath);
        params.put("classcode", classCode);
        params.put("classname", className);
        request("AddHomeWork", params, new OnSyncListener() {

            @Override
            public void onSyncStart(int syncId) {

            }

            @Override
            public void onSyncSuccess(int syncId, String result) {
                hideLoading();
                onLoadRecord(result);
            }

            @Override
            public void onSyncError(int syncId) {
                hideLoading();
                showToast(getString(2131361896), false);
            }
        });
    }

    /**
     * Teacher class records fetch the teacher's class list; every other record publishes to the
     * cached class. Request 50 runs this again.
     */
    @Override
    protected void processLogic() {
        if (isAppClientTeacher && !isPersonal) {
            syncClassNum();
        } else {
            classCode = AccountCache.getClassCode(mAppContext);
            className = AccountCache.getClassName(mAppContext);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still held in httpHandler so that it does not call back into a
        // destroyed screen.
        if (httpHandler != null) {
            httpHandler.cancel(true);
            httpHandler = null;
        }
    }

    /**
     * Non-teachers, and teachers with SMS unchecked or on a personal record, finish straight away
     * with success. Only a teacher's class record with SMS checked sends an SMS first and waits
     * for the dialog.
     */
    final void onLoadRecord(String result) {
        if (!isAppClientTeacher) {
            sendResult(true);
        } else if (isSmsCheck && isShowWin) {
            // The SMS body is the untrimmed edit text, unlike the content sent to AddGrowing,
            // which is trimmed.
            commonSendSmsApi(userCode, schoolCode, classCode, "2", "在师生通上发布了班级动态:", editText.getText().toString(), new d() {

                @Override
                public void onSyncOptions(String result) {
                    onLoadSendSms(result);
                }
            });
        } else {
            sendResult(true);
        }
    }

    /**
     * A null result shows a toast. With exactly one class, that class is fixed and the row
     * disabled. With several, the row is enabled and either the cached class or the placeholder
     * text is shown; the placeholder blocks publishing until a class is picked. With none, the
     * screen shows a toast and closes.
     */
    final void onLoadClassNum(String result) {
        if (result == null) {
            showToast(getString(2131361891), false);
        } else {
            JSONArray obj = b_2.c(result);
            if (obj != null) {
                if (obj.size() > 0) {
                    List<GrowPathClassList> classNum = JSON.parseArray(obj.toString(), GrowPathClassList.class);
                    if (classNum.size() == 1) {
                        layoutSendUser.setEnabled(false);
                        classCode = classNum.get(0).getCode();
                        className = classNum.get(0).getName();
                        tvSendUser.setText(className);

                    } else if (classNum.size() > 1) {
                        layoutSendUser.setEnabled(true);
                        if (AccountCache.isIdentityFive(mAppContext)) {
                            classCode = AccountCache.getClassCode(mAppContext);
                            className = AccountCache.getClassName(mAppContext);
                            tvSendUser.setText(className);
                        } else {
                            tvSendUser.setText("请选择发送班级");
                        }
                    } else {
                        showToast("尚无任课的班级，无法发送班级动态", false);
                        finish();
                    }
                }
            }
        }
    }

    final void onLoadSendSms(String result) {
        // Skips the dialog when the activity is already closing. Cancelling the dialog leaves the
        // screen open without finishing.
        if (isFinishing())
            return;
        showSendSmsDialog(className, new OnDialogListener() {

            @Override
            public void onSure() {
                sendResult(true);
            }

            @Override
            public void onCancel() {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes match the startActivityForResult calls: 6 video, 9 class picker, 34 image
        // selector, 16 sync screen, 48 account sync, 50 reload. On RESULT_OK, data is read here
        // without a null check.
        if (requestCode == 6) {//短视频
            if (resultCode == RESULT_OK) {
                videoPath = data.getStringExtra("record_video_path");
                videoThumb = data.getStringExtra("record_video_thumbnail");
                videoSeconds = data.getIntExtra("record_video_length", 0);
                if (StringUtils.isEmpty(videoThumb)) {
                    videoThumb = videoPath;
                }
                ImageLoader.getInstance().displayImage("file://" + videoThumb, ivVideoCover, ImageOptionsUtil.optImageBig());
                tvVideoSeconds.setText(videoSeconds / 1000 + "″");
                videoRelativeLayout.setVisibility(View.VISIBLE);
                ivVideAdd.setVisibility(View.GONE);
            } else {
                // A cancelled recording hides the thumbnail and shows the add button, but it does
                // not clear videoPath.
                showToast(getString(2131361933), false);
                videoRelativeLayout.setVisibility(View.GONE);
                ivVideAdd.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 9) {
            if (resultCode == RESULT_OK) {
                // Both fields are cleared before reading the selection. An empty selection
                // therefore leaves classCode as "", and verifyAndPublishMedia rejects a class
                // record.
                className = "";
                classCode = "";
                List<GrowPathSelectClass> chooseClassDatas = (List<GrowPathSelectClass>) data.getSerializableExtra("chooseDatas");
                if (chooseClassDatas.size() == 0) {
                    tvSendUser.setText("暂未选择发送班级");
                    return;
                } else if (chooseClassDatas.size() == 1) {
                    className = chooseClassDatas.get(0).getName();
                    classCode = chooseClassDatas.get(0).getCode();
                    tvSendUser.setText(className);
                } else {
                    // Entries are joined with "|" and no separator follows the last one. Classes
                    // A, B and C give className "A|B|C", displayed as "A,B,C".
                    for (int i = 0; i < chooseClassDatas.size(); i++) {
                        if (i == chooseClassDatas.size() - 1) {
                            className += chooseClassDatas.get(chooseClassDatas.size() - 1).getName();
                            classCode += chooseClassDatas.get(chooseClassDatas.size() - 1).getCode();
                        } else {
                            className += chooseClassDatas.get(i).getName() + "|";
                            classCode += chooseClassDatas.get(i).getCode() + "|";
                        }
                    }
                    tvSendUser.setText(className.replace("|", ","));
                }
            }
        } else if (requestCode == 34) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // When n.a(mAppContext) is false, the selection is ignored and only a toast is
                    // shown.
                    if (!n.a(mAppContext)) {
                        showToast(getString(2131361932), false);
                    } else {
                        ArrayList<String> selectList = data.getStringArrayListExtra("select_result");
                        // An empty selection keeps the current images rather than clearing them.
                        if (!StringUtils.isEmpty(selectList)) {
                            // Clearing and refilling in place keeps the list object the adapter
                            // holds, so notifyDataSetChanged shows the new selection.
                            uploadUrls.clear();
                            uploadUrls.addAll(selectList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                // Any non-OK result, including a cancelled selector, shows a toast; the image list
                // is left unchanged.
                showToast(getString(2131361935), false);
            }
        } else if (requestCode == 16) {//同步空间
            // The share code and label from the sync screen replace the ones computed by
            // initShareSwitch.
            if (resultCode == RESULT_OK && data != null) {
                share = data.getStringExtra("growingShareWhere");
                isSchoolCheck = data.getBooleanExtra("isSchoolCheck", true);
                isClassCheck = data.getBooleanExtra("isClassCheck", true);
                isPersonalCheck = data.getBooleanExtra("isPersonalCheck", true);
                tvSyncUser.setText(data.getStringExtra("syncContent"));
                ArrayList<GrowPathClassList> chooseClassDatas = (ArrayList<GrowPathClassList>) data.getSerializableExtra("chooseClassDatas");
                if (!isPersonalCheck) {
                    isMy = "0";
                }
                // chooseClassDatas must be non-null here. An empty list keeps the previous class.
                if (chooseClassDatas.size() > 0) {
                    // For several classes, className starts with a space before the joined names,
                    // so A and B give " A|B". A single class overwrites it entirely.
                    className = " ";
                    classCode = "";
                    if (chooseClassDatas.size() == 1) {
                        className = chooseClassDatas.get(0).getName();
                        classCode = chooseClassDatas.get(0).getCode();
                    } else {
                        for (int i = 0; i < chooseClassDatas.size(); i++) {
                            if (i == chooseClassDatas.size() - 1) {
                                className += chooseClassDatas.get(chooseClassDatas.size() - 1).getName();
                                classCode += chooseClassDatas.get(chooseClassDatas.size() - 1).getCode();
                            } else {
                                className += chooseClassDatas.get(i).getName() + "|";
                                classCode += chooseClassDatas.get(i).getCode() + "|";
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 48) {//同步账号
            if (data != null && resultCode == RESULT_OK) {
                syncCode = data.getStringExtra("syncCode");
                syncName = data.getStringExtra("syncName");
                syncNum = data.getIntExtra("syncNum", 0);
                isClassChecked = data.getBooleanExtra("isClassChecked", true);
                isMy = "1";
                // A true isClassChecked restores the own account, the original label, the computed
                // share and an enabled sync row. A false one shows the chosen accounts, forces
                // share "2" and disables the sync row.
                if (isClassChecked) {
                    userCode = AccountCache.getUserId(mAppContext);
                    tvSendUser.setText(className);
                    tvSyncUser.setText(shareSwitch);
                    layoutSync.setEnabled(true);
                    share = classShare;
                    ivArrow.setVisibility(View.VISIBLE);
                } else {
                    // Names longer than six characters are cut to six plus the count. For example,
                    // syncName "ABCDEFGH" with syncNum 3 shows "ABCDEF等3人".
                    if (syncName.length() <= 6) {
                        tvSendUser.setText(syncName);
                    } else {
                        tvSendUser.setText(syncName.substring(0, 6) + "等" + syncNum + "人");
                    }
                    tvSyncUser.setText("仅对象可见");
                    layoutSync.setEnabled(false);
                    share = "2";
                    // Spaces become "|" because syncName is sent as trueName for these records.
                    syncName = syncName.replace(" ", "|");
                    ivArrow.setVisibility(View.INVISIBLE);
                }
            }
        } else if (requestCode == 50) {
            processLogic();
        }
    }

    /**
     * Stores a flag saying whether the record was sent, deletes the local video and thumbnail if
     * they exist, clears the image lists and finishes.
     */
    final void sendResult(boolean isSendSuccess) {
        if (isSendSuccess) {
            showToast(getString(2131361895), true);
            mPreferences.edit().putBoolean(SharedPrefKey.TRENDS_GROW_PATH_FROM_PUSH, true).commit();
        } else {
            mPreferences.edit().putBoolean(SharedPrefKey.TRENDS_GROW_PATH_FROM_PUSH, false).commit();
        }
        if (!StringUtils.isEmpty(videoPath)) {
            File file = new File(videoPath);
            if (file.exists() && (file.isFile())) {
                file.delete();
            }
        }
        if (!StringUtils.isEmpty(videoThumb)) {
            File file = new File(videoThumb);
            if (file.exists()) {
                file.delete();
            }
        }
        uploadUrls.clear();
        uploadedImageUrls.clear();
        // The result is RESULT_OK whether the record was published or abandoned; the caller can
        // tell the two apart only by the boolean stored under SharedPrefKey.TRENDS_GROW_PATH_FROM_PUSH just above.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true, and shows the same discard dialog as the header
        // back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtil.doubleButtonDialog(GrowPathRecordSchoolAct.this, "提示", "是否放弃编辑", new OnDialogListener() {
                @Override
                public void onSure() {
                    sendResult(false);
                }

                @Override
                public void onCancel() {

                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setRoleSkin(SkinType roleType, SkinResources skinType) {
        // Only the child skin restyles the header; other skin types leave it as it is.
        switch (roleType) {
            case SKIEN_TYPE_CHILD:
                setRoleHeadSkin(roleType, skinType, ibHeadBack, headView);
                break;
        }
    }

    @Override
    protected void setDefaultSkin() {
        super.setDefaultSkin();
        setDefaultHeadSkin(ibHeadBack, headView);
    }

    @Override
    public void onBackPressed() {
        // Removes the video and thumbnail files through n.c before sendResult(false), which checks
        // for those files again before deleting.
        DialogUtil.doubleButtonDialog(GrowPathRecordSchoolAct.this, "提示", "是否放弃编辑", new OnDialogListener() {
            @Override
            public void onSure() {//删除视频文件
                if (!StringUtils.isEmpty(videoPath)) {
                    n.c(videoPath);
                }
                if (!StringUtils.isEmpty(videoThumb)) {
                    n.c(videoThumb);
                }
                sendResult(false);
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
