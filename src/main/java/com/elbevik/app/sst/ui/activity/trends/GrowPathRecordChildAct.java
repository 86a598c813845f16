/*
 * Lets a user compose a post of text plus up to nine images or one recorded video, choose its
 * class or children target and its sharing scope, and publish it. initView reads account data,
 * permission flags and intent extras, and the "from" extra picks one of four screen setups;
 * processLogic then settles the target class from the server, the intent or the account cache.
 * Child screens report back through onActivityResult, which rewrites the shared fields classCode,
 * className, share, isMy and the media state. verifyAndPublishMedia checks the input, uploads any
 * media, then sends AddGrowing or AddHomeWork, and sendResult deletes local video files and
 * finishes with RESULT_OK.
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
 * AppClient（教师端、学生端）、Parent（家长端）成长路径添加动态
 * 
 */
public class GrowPathRecordChildAct extends BaseSendSmsActivity {
    /**
     * Shown in the header and also passed along with the work-type option labels.
     */
    String title;
    /**
     * Filled from the intent only for non-personal posts and replaced by request 48. processLogic
     * copies it into classCode for teachers other than identity 1, and for a children target it
     * becomes the publishing userCode.
     */
    String syncCode;
    /**
     * Display name paired with syncCode. After a children target is chosen under request 48, its
     * spaces are turned into "|" before it is used as trueName.
     */
    String syncName;
    /**
     * These four values come from preferences in initView and go unchanged to the sync screen.
     * initShareSwitch reads the first pair for teachers and the second pair otherwise, where 0
     * allows that space.
     */
    int SSTJsqxdtfx;
    int SSTJsbjdtfx;
    int SSTJzqxdtfx;
    int SSTJzbjdtfx;
    /**
     * True for a personal post. The sync extras are skipped, the classCode check in
     * verifyAndPublishMedia is relaxed, the SMS prompt stays off and processLogic takes the class
     * from the account cache.
     */
    boolean isPersonal;
    /**
     * Separates teacher posts from the rest. It picks which flag pair initShareSwitch reads,
     * whether processLogic may open the guide, and whether onLoadRecord can send an SMS.
     */
    boolean isAppClientTeacher;
    /**
     * Starts from the stored SMS preference and follows the checkbox. A children target under
     * request 48 forces it false without changing the stored preference.
     */
    boolean isSmsCheck;
    /**
     * Compared with "MissionOnline", "originally" and "fruitful" in initView and again at send
     * time. Any other value gets the ordinary post setup.
     */
    private String from;
    String classCode;
    String className;
    /**
     * Sent as the AddGrowing category. The from branch in initView sets it, and picking a work
     * type replaces it. The MissionOnline branch leaves it at its default.
     */
    int category;

    /**
     * userCode starts as the account id. verifyAndPublishMedia swaps it for syncCode when a
     * kindergarten teacher posts for children, and the class branch of request 48 sets it back. It
     * goes out with the upload, every request and the SMS.
     */
    private String userCode, trueName, schoolCode;
    /**
     * Only sent with the SchoolClassList request.
     */
    private int userType;
    /**
     * Cached at start. initShareSwitch checks it for 6 on a teacher's personal post, while the
     * identity 1 checks read AccountCache again each time.
     */
    private int identity;

    private CustomGridView gridView;
    RelativeLayout videoRelativeLayout;
    private TextView tvVideoSeconds;
    private ImageView ivVideoCover, ivVideoPlay, ivVideoDel, ivSyncArrow;
    private EditText editText;
    private LinearLayout layoutPhoto, layoutSend;
    ImageView ivVideAdd;
    private RelativeLayout layoutSendUser, layoutSync, layoutType, layoutSms;
    CheckBox cbSmsSend;
    private TextView tvSendUser, tvSyncUser, tvTypeText;
    TextView tvType;
    private View headView;
    /**
     * videoSeconds is in milliseconds and is shown as whole seconds.
     */
    private int videoSeconds, sendType, syncNum;
    private LinearLayout videoLinearLayout;

    ImageEditGridAdapter adapter;
    /**
     * The grid adapter is built on this list, and every change is followed by
     * notifyDataSetChanged. Because of that, the list is changed in place and the field is never
     * reassigned.
     */
    ArrayList<String> uploadUrls = new ArrayList<String>();
    /**
     * Pipe-joined server URLs of the uploaded images. It stays null until an upload succeeds.
     */
    String uploadUrlsSuc;
    private List<String> uploadedImageUrls = new ArrayList<String>();
    /**
     * Picker positions index into this list. Its first four entries always follow the order of
     * originalityItemsOfChild.
     */
    ArrayList<PublishCategory> optionItems = new ArrayList<PublishCategory>();
    /**
     * This order sets both the type picker order and the lookup in getCategoryName.
     */
    private PublishCategory[] originalityItemsOfChild = {PublishCategory.CHILDWORD, PublishCategory.HANDWORK, PublishCategory.DRAW, PublishCategory.PHOTO};
    /**
     * Local recorded file, or "" for none. After a successful upload, the loop in onSuccess
     * replaces it with the uploaded video URL, which then goes out as the video field.
     */
    String videoPath = "";
    /**
     * Thumbnail path. When the recorder gives none it is set to videoPath, so the later deletes of
     * both may target the same file.
     */
    String videoThumb = "";
    private boolean isClassChecked = true;// 当前班级选中tab下选中班级，false表示对象可见选中

    private String workType;// 回家作业类型
    /**
     * Filled only in the kindergarten teacher branch of verifyAndPublishMedia: "" for a class
     * target, or the teacher's id for children. Otherwise it keeps its initial null when
     * AddGrowing is built.
     */
    private String publishUserId;
    private Button btnHeadRight;
    private ImageButton ibHeadBack;
    private TextView tvHeadTitle;
    View frameLayout;

    /**
     * Set only for non-personal posts. onLoadRecord needs it together with isSmsCheck before it
     * sends the class SMS.
     */
    private boolean isShowWin;
    private HttpHandler<String> httpHandler;
    /**
     * The default comes from initShareSwitch and may stay null when no flag allows a space.
     * Requests 16 and 48 overwrite it, and posts from "originally" do not send it.
     */
    private String share;
    /**
     * Sent as ismy. It becomes "0" once the sync screen unchecks the personal space, and goes back
     * to "1" on any request 48 result.
     */
    private String isMy = "1";
    private boolean isSchoolCheck = true;
    private boolean isClassCheck = true;
    private boolean isPersonalCheck = true;
    /**
     * Label built by initShareSwitch. It is kept so that a class target under request 48 can put
     * it back on the sync row.
     */
    private String shareSwitch;
    private String classShare;

    @Override
    protected void setContentView() {
        setContentView(R.layout.sst_act_grow_path_record_child);
    }

    @Override
    protected void initView() {
        // Account values cached at start. classCode is later overwritten by processLogic and by
        // the target pickers.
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

        title = getIntent().getStringExtra("title");
        isPersonal = getIntent().getBooleanExtra("isPersonal", false);
        from = getIntent().getStringExtra("from");
        // Sync target extras are read, and the SMS prompt enabled, only for non-personal posts.
        if (!isPersonal) {
            isShowWin = true;
            syncCode = getIntent().getStringExtra("syncCode");
            syncName = getIntent().getStringExtra("syncName");
        }
        isAppClientTeacher = getIntent().getBooleanExtra("isAppClientTeacher", false);
        // Default 4 shows neither the photo nor the video area, giving a text-only post.
        sendType = getIntent().getIntExtra("sendType", 4);

        tvHeadTitle = (TextView) findViewById(R.id.head_title);
        tvHeadTitle.setText(title);
        ibHeadBack = (ImageButton) findViewById(R.id.head_back);
        btnHeadRight = (Button) findViewById(R.id.head_right_btn);
        // The right header button is the publish action wired in initEvent.
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText("完成");

        // headView and the back button are the views the skin methods restyle.
        headView = findViewById(R.id.child_head_div);

        editText = (EditText) findViewById(R.id.et_content);
        frameLayout = findViewById(R.id.frame_layout);
        layoutPhoto = (LinearLayout) findViewById(R.id.child_photo_layout);

        gridView = (CustomGridView) findViewById(R.id.gv_grid);
        // The adapter shares uploadUrls and the same limit of 9 that the image selector is given.
        adapter = new ImageEditGridAdapter(GrowPathRecordChildAct.this, uploadUrls, 9, false);
        gridView.setAdapter(adapter);

        videoLinearLayout = (LinearLayout) findViewById(R.id.common_linear_video);
        videoRelativeLayout = (RelativeLayout) findViewById(R.id.common_relative_video);
        tvVideoSeconds = (TextView) findViewById(R.id.common_tv_video_seconds);
        ivVideoCover = (ImageView) findViewById(R.id.common_iv_video_cover);
        ivVideoPlay = (ImageView) findViewById(R.id.common_iv_video_start);
        ivVideoDel = (ImageView) findViewById(R.id.common_iv_video_del);
        ivVideAdd = (ImageView) findViewById(R.id.common_iv_video_add);

        ivSyncArrow = (ImageView) findViewById(R.id.iv_arrow);
        layoutSend = (LinearLayout) findViewById(R.id.child_send_time);
        layoutSendUser = (RelativeLayout) findViewById(R.id.rl_send_user);
        tvSendUser = (TextView) findViewById(R.id.tv_send_user);
        layoutSync = (RelativeLayout) findViewById(R.id.rl_sync);
        tvSyncUser = (TextView) findViewById(R.id.tv_sync_user);
        layoutType = (RelativeLayout) findViewById(R.id.rl_type);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvTypeText = (TextView) findViewById(R.id.tv_type_text);
        layoutSms = (RelativeLayout) findViewById(R.id.rl_sms_check);
        cbSmsSend = (CheckBox) findViewById(R.id.cb_sms_send);
        // The checkbox and isSmsCheck both start from the stored preference, which the checkbox
        // listener keeps up to date.
        isSmsCheck = SendSmsLogic.getGrowPathSensSms(mPreferences);
        cbSmsSend.setChecked(SendSmsLogic.getGrowPathSensSms(mPreferences));

        cbSmsSend.setText(SendSmsLogic.getGrowPathSensSms(mPreferences) ? "发送短信提醒" : "不发短信提醒");

        // The caller must pass a "from" extra, since a missing one throws here.
        if (from.equals("MissionOnline")) {// 在线任务-回家作业
            // Homework posts keep the send-user row and hide sync. initShareSwitch and
            // initSendState are not run, and AddHomeWork sends neither share nor category.
            layoutSendUser.setVisibility(View.VISIBLE);
            layoutSync.setVisibility(View.GONE);
        } else if (from.equals("originally")) {
            category = getIntent().getIntExtra("category", PublishCategory.GROWING.getValue());// 在线作品类型
            // Only sendType 1 preloads photos here. The video area is hidden afterwards whatever
            // sendType was, so this setup offers images only.
            if (sendType == 1) {
                List<String> photos = getIntent().getStringArrayListExtra("selectedPath");
                if (photos != null && photos.size() > 0) {
                    uploadUrls.addAll(photos);
                    adapter.notifyDataSetChanged();
                }
            }
            // The label is looked up only after category is known.
            String categoryName = getCategoryName();
            tvType.setText(categoryName);
            tvTypeText.setText("作品类型");
            // initShareSwitch still runs, but syncSendNewsAndAtv sends fixed ismy and share values
            // for this source, and the sync row is hidden.
            initShareSwitch();
            videoLinearLayout.setVisibility(View.GONE);
            layoutPhoto.setVisibility(View.VISIBLE);
            layoutSendUser.setVisibility(View.GONE);
            layoutType.setVisibility(View.VISIBLE);
            layoutSync.setVisibility(View.GONE);
        } else if (from.equals("fruitful")) {
            // Reward posts always take the caller's photos, whatever sendType is.
            category = PublishCategory.REWARD.getValue();// 奖励
            List<String> photos = getIntent().getStringArrayListExtra("selectedPath");
            if (photos != null && photos.size() > 0) {
                uploadUrls.addAll(photos);
                adapter.notifyDataSetChanged();
            }
            // Reward posts show the sync row but no work-type row, and initSendState is not
            // called.
            initShareSwitch();
            videoLinearLayout.setVisibility(View.GONE);
            layoutPhoto.setVisibility(View.VISIBLE);
            layoutSendUser.setVisibility(View.GONE);
            layoutType.setVisibility(View.GONE);
            layoutSync.setVisibility(View.VISIBLE);
        } else {
            category = PublishCategory.GROWING.getValue();// 普通类型
            // Personal posts drop the send-user and SMS rows and keep the sync row visible.
            if (isPersonal) {
                layoutSendUser.setVisibility(View.GONE);
                layoutSync.setVisibility(View.VISIBLE);
                layoutSms.setVisibility(View.GONE);
            }
            initShareSwitch();
            // initSendState chooses between the photo grid, the video card and text only.
            initSendState();
        }

    }


    /**
     * Returns the label of the matching work type, or "" when category is none of the four.
     */
    private String getCategoryName() {
        String name = "";
        // Scans all four work types instead of stopping at the first match.
        for (PublishCategory option : originalityItemsOfChild) {
            if (option.a() == category) {
                name = option.b();
            }
        }
        return name;
    }

    @Override
    protected void initEvent() {
        ibHeadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike onBackPressed, confirming here goes straight to sendResult, which deletes
                // the video files itself with File.delete.
                DialogUtil.doubleButtonDialog(GrowPathRecordChildAct.this, "提示", "是否放弃编辑", new OnDialogListener() {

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
            public void onClick(View v) {
                // A tap that FastClickUtils flags as fast is ignored, so one burst of taps starts
                // at most one publish.
                if (!FastClickUtils.isFastClick()) {
                    k.a(GrowPathRecordChildAct.this, v);
                    verifyAndPublishMedia();
                }
            }
        });
        // 图片
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on an image open the preview, also with nine images chosen.
                // The cell after the images is the add tile (there is none with nine).
                if (position == uploadUrls.size()) {
                    Intent intent = new Intent(mAppContext, SSTImageSelectorAct.class);
                    intent.putExtra("show_camera", true);
                    // The selector allows up to nine images, with the camera and editing enabled,
                    // and its result arrives under request 34.
                    intent.putExtra("max_select_count", 9);
                    intent.putExtra("select_count_mode", 1);
                    intent.putExtra("edit_image", true);
                    intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                    // Passing the current selection lets the selector start from it. Its
                    // result then replaces the whole list.
                    if (uploadUrls != null && uploadUrls.size() > 0) {
                        intent.putStringArrayListExtra("default_list", uploadUrls);
                    }
                    startActivityForResult(intent, 34);
                } else {
                    // Any other position is an image, and it opens the preview at that index.
                    startPhotoViewAct(position);
                }
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                DialogUtil.doubleButtonDialog(GrowPathRecordChildAct.this, "提示", "是否删除该图片", new OnDialogListener() {

                    @Override
                    public void onSure() {
                        // 长按的可能是末尾的添加按钮，不对应任何图片
                        if (uploadUrls.size() > 0 && position < uploadUrls.size()) {
                            // remove returns the removed path, and only a non-empty one refreshes
                            // the grid.
                            if (!StringUtils.isEmpty(uploadUrls.remove(position))) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // Returning true consumes the long press so the item click does not also fire.
                return true;
            }
        });
        // 录制视频
        ivVideoCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the cover and the play icon open the player on the current videoPath.
                VideoPlayerAct.start(GrowPathRecordChildAct.this, videoPath, null, null);
            }
        });
        ivVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayerAct.start(GrowPathRecordChildAct.this, videoPath, null, null);
            }
        });
        ivVideoDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.doubleButtonDialog(GrowPathRecordChildAct.this, "提示", "是否删除该视频", new OnDialogListener() {

                    @Override
                    public void onSure() {
                        if (!StringUtils.isEmpty(videoPath)) {
                            n.c(videoPath);
                        }
                        if (!StringUtils.isEmpty(videoThumb)) {
                            n.c(videoThumb);
                        }
                        // Clearing both fields makes verifyAndPublishMedia and sendResult treat
                        // the post as having no video.
                        videoPath = "";
                        videoThumb = "";
                        // Hiding the card and showing the add button lets a new recording be made.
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
                // The recording comes back under request 6 in onActivityResult.
                CommonHelper.recordVideo(GrowPathRecordChildAct.this, 6);
            }
        });

        // 发送范围
        layoutSendUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Identity 1 picks classes through SelectClassAct (request 9). Everyone else picks
                // a class or children through GrowPathSyncObject (request 48).
                if (AccountCache.getIdentity(mAppContext) == 1) {
                    Intent intent = new Intent(GrowPathRecordChildAct.this, SelectClassAct.class);
                    intent.putExtra("selectType", "学生考勤");
                    startActivityForResult(intent, 9);
                } else {
                    Intent intent = new Intent(GrowPathRecordChildAct.this, GrowPathSyncObject.class);
                    // The current target and class are handed to the picker, whose reply arrives
                    // under request 48.
                    intent.putExtra("syncCode", syncCode);
                    intent.putExtra("syncName", syncName);
                    intent.putExtra("classCode", classCode);
                    intent.putExtra("className", className);
                    startActivityForResult(intent, 48);
                }
            }
        });
        // 同步范围
        layoutSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GrowPathRecordChildAct.this, GrowPathSyncAct.class);
                // The sync screen gets the post kind and all four flags. It replies under request
                // 16 with the new share value and classes.
                intent.putExtra("isPersonal", isPersonal);
                intent.putExtra("isAppClientTeacher", isAppClientTeacher);
                intent.putExtra("SSTJsqxdtfx", SSTJsqxdtfx);
                intent.putExtra("SSTJsbjdtfx", SSTJsbjdtfx);
                intent.putExtra("SSTJzqxdtfx", SSTJzqxdtfx);
                intent.putExtra("SSTJzbjdtfx", SSTJzbjdtfx);
                intent.putExtra("from", "GrowPathRecordChildAct");
                startActivityForResult(intent, 16);
            }
        });
        // 作品类型
        layoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> options = new ArrayList<String>();
                // createOptionItems also appends the same four types to optionItems, which
                // onSelectValue indexes by the chosen position.
                options.addAll(createOptionItems());
                com.elbevik.app.sst.common.e.a_2.a(GrowPathRecordChildAct.this, frameLayout, title, options, 0,
                        new com.elbevik.android.common.a.c() {
                            @Override
                            public void onSelectValue(int position) {
                                final PublishCategory option = optionItems.get(position);
                                tvType.setText(option.b());
                                // Changing category here changes what AddGrowing sends. The label
                                // and the value come from the same enum entry.
                                category = option.a();
                            }
                        });
            }
        });
        // 发送短信
        cbSmsSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The label, the field and the stored preference all change together, so the
                // choice carries over to the next post.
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
     * Works out the default sync scope. A flag value of 0 means that space may be shared to. share
     * "2" goes with the school-wide scope and "1" with the narrower one. For a teacher's personal
     * post with both flags 0, the label becomes "校园空间  班级空间" and share ends as "1", because the
     * class check runs last.
     */
    private void initShareSwitch() {
        // Reset on each call so that the label is rebuilt from the flags alone.
        shareSwitch = "";
        if (isAppClientTeacher) {// 教师端
            if (!isPersonal) {// 班级课程和活动
                if (SSTJsqxdtfx == 0) {// 校园空间
                    shareSwitch = "校园空间  ";
                    share = "2";
                }
                if (SSTJsbjdtfx == 0) {
                    shareSwitch += "个人空间";
                    // Here share becomes "1" only when the school flag is 1. With both flags 0 the
                    // label names both spaces and share stays "2".
                    if (SSTJsqxdtfx == 1) {
                        share = "1";
                    }
                }
            } else {// 个人活动
                // Identity 6 may only share to the school space. If that is not allowed, the whole
                // sync row is hidden and share keeps its previous value.
                if (identity == 6) {
                    if (SSTJsqxdtfx == 0) {// 校园空间
                        shareSwitch = "校园空间  ";
                        share = "2";
                    } else {
                        layoutSync.setVisibility(View.GONE);// 校园空间不可见直接隐藏同步区域
                    }
                } else {
                    if (SSTJsqxdtfx == 0) {
                        shareSwitch = "校园空间  ";
                        share = "2";
                    }
                    if (SSTJsbjdtfx == 0) {// 班级空间
                        shareSwitch += "班级空间";
                        share = "1";
                    }
                }
            }
        } else {
            // Non-teacher posts that are not personal match no branch, which leaves an empty label
            // and share unchanged.
            if (!isAppClientTeacher && isPersonal) {
                if (SSTJzqxdtfx == 0) {// 校园空间
                    // When the school flag is 0 the class flag is not checked, and the label names
                    // both spaces with share "2".
                    shareSwitch = "校园空间和班级空间  ";
                    share = "2";
                } else {
                    if (SSTJzbjdtfx == 0) {// 班级空间
                        shareSwitch = "班级空间";
                        // Inside this branch the school flag is already nonzero, so share becomes
                        // "1" only when that flag is exactly 1.
                        if (SSTJzqxdtfx == 1) {
                            share = "1";
                        }
                    }
                }
            }
        }
        tvSyncUser.setText(shareSwitch);
        // Keeps the computed default so that choosing a class target again under request 48 can
        // restore it after a children target forced "2".
        classShare = share;
    }

    /**
     * sendType 1 means photos from the caller, 3 a recorded video and 4 text only. Any other value
     * leaves the layout as inflated.
     */
    private void initSendState() {
        if (sendType == 1) {
            ArrayList<String> photos = getIntent().getStringArrayListExtra("selectedPath");
            if (photos != null && photos.size() > 0) {
                uploadUrls.addAll(photos);
                adapter.notifyDataSetChanged();
            }
            videoLinearLayout.setVisibility(View.GONE);
            layoutPhoto.setVisibility(View.VISIBLE);
        } else if (sendType == 3) {
            // The video comes from the launching intent, under the same extra names the recorder
            // returns for request 6.
            videoPath = getIntent().getStringExtra("record_video_path");
            videoThumb = getIntent().getStringExtra("record_video_thumbnail");
            videoSeconds = getIntent().getIntExtra("record_video_length", 0);
            // With no thumbnail, the video path itself is used for the cover.
            if (StringUtils.isEmpty(videoThumb)) {
                videoThumb = videoPath;
            }
            ImageLoader.getInstance().displayImage("file://" + videoThumb, ivVideoCover, ImageOptionsUtil.optImageBig());
            // Milliseconds to whole seconds, e.g. 12500 becomes "12″".
            tvVideoSeconds.setText(videoSeconds / 1000 + "″");
            videoLinearLayout.setVisibility(View.VISIBLE);
            layoutPhoto.setVisibility(View.GONE);
        } else if (sendType == 4) {
            videoLinearLayout.setVisibility(View.GONE);
            layoutPhoto.setVisibility(View.GONE);
        }
    }

    /******************************************
     * 子方法
     *****************************************/

    final ArrayList<String> createOptionItems() {
        // Builds a fresh label list on each call. optionItems is appended to rather than cleared,
        // so its first four entries stay the four types in order.
        ArrayList<String> items = new ArrayList<String>();
        for (int i = 0; i != originalityItemsOfChild.length; ++i) {
            PublishCategory option = originalityItemsOfChild[i];
            optionItems.add(option);
            items.add(option.b());
        }
        return items;
    }

    /**
     * 跳转到图片详情页面
     */
    final void startPhotoViewAct(int position) {
        // The preview receives the whole list and the tapped index, in view-only mode.
        Intent intent = new Intent(mAppContext, SSTPhotoViewAct.class);
        intent.putExtra("imgPaths", uploadUrls);
        intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
        intent.putExtra("isView", true);
        intent.putExtra("currentIndex", position);
        startActivity(intent);
    }

    /**
     * 验证输入的正确性，并发布图片、文本
     */
    final void verifyAndPublishMedia() {
        try {
            // 输入验证
            if ((uploadUrls.size() == 0 && StringUtils.isEmpty(videoPath) && StringUtils.isEmpty(editText.getText()
                    .toString()
                    .trim()))) {
                showToast("请正确填写您要发布的内容", false);
                return;
            }
            // 非个人活动验证班级
            if ((!isPersonal && StringUtils.isEmpty(classCode)) || (tvSendUser.getText()
                    .toString()
                    .equals("请选择发送班级") && layoutSendUser.getVisibility() == View.VISIBLE)) {
                // Rejected when a non-personal post has no classCode. It is also rejected when the
                // visible send row still shows the placeholder that onLoadClassNum sets for
                // identity 1 users with several classes.
                showToast("请正确选择发布班级", false);
                return;
            }
            // 孩子端才会传publishUserId
            if (isAppClientTeacher && AccountCache.isKindergarten(mAppContext) && !isPersonal) {
                // For a children target the post goes out under the chosen children. syncCode
                // becomes userid and syncName becomes trueName, and the teacher's own id is sent
                // as publishUserId.
                if (isClassChecked) {
                    userCode = AccountCache.getUserId(mAppContext);
                    trueName = AccountCache.getTrueName(mAppContext);
                    publishUserId = "";
                } else {// 选择的孩子
                    userCode = syncCode;
                    trueName = syncName;
                    publishUserId = AccountCache.getUserId(mAppContext);
                }
            }
            // The loading state opened here is closed by the upload callbacks, the request
            // callbacks or the catch block.
            showLoading("发布中...");
            // Text-only posts skip the upload, so uploadUrlsSuc is still null when it is sent.
            if (uploadUrls.size() == 0 && StringUtils.isEmpty(videoPath)) {
                if (from.equals("MissionOnline")) {// 在线任务-回家作业
                    syncMissionOnline();
                } else {
                    syncSendNewsAndAtv();
                }
            } else {
                // Images and the video go up in one call. onLoading updates the progress text, and
                // onSuccess starts the publish request.
                upload(UploadType.FILE, uploadUrls, videoPath, "", schoolCode, userCode, new com.elbevik.android.common.listener.OnSyncFileListener<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // 上传失败
                        hideLoading();
                        // A failed upload leaves every local path untouched, so the user can tap
                        // publish again.
                        showToast(getString(R.string.sst_text_server_error_tips), false);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        // 上传成功
                        hideLoading();
                        // The upload reply's "Value" field holds the uploaded URLs. A URL that MediaUtil.isVideoFile
                        // accepts becomes videoPath and the rest are joined with "|", e.g. a and b
                        // give "a|b|".
                        String paresJson = JSONObject.parseObject(arg0.result).getString("Value");

                        if (!StringUtils.isEmpty(paresJson)) {
                            StringBuffer uploadString = new StringBuffer();
                            String[] uploadArray = StringUtils.parseStringArray(paresJson);
                            if (uploadArray.length > 0) {
                                for (String url : uploadArray) {
                                    // The server URL of the video overwrites the local videoPath,
                                    // so later sends carry the URL.
                                    if (MediaUtil.isVideoFile(url)) {
                                        videoPath = url;
                                    } else {
                                        uploadString.append(url);
                                        uploadString.append("|");
                                    }
                                }
                            }
                            // Drops the trailing separator, e.g. "a|b|" becomes "a|b". With only a
                            // video uploaded this gives "".
                            if (uploadString.toString().endsWith("|")) {
                                uploadUrlsSuc = uploadString.toString().substring(0, uploadString.length() - 1);
                            } else {
                                uploadUrlsSuc = uploadString.toString();
                            }
                            // hideLoading runs again here, after the call at the top of onSuccess.
                            hideLoading();

                            // Publishing only follows a non-empty "Value". Otherwise the loading
                            // state is cleared and nothing is sent.
                            if (from.equals("MissionOnline")) {// 在线任务-回家作业
                                syncMissionOnline();
                            } else {
                                syncSendNewsAndAtv();
                            }
                        }

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // 上传进度
                        showLoading("发布中..." + (int) (((float) current / total) * 100) + "%");
                    }

                });
            }

        } catch (Exception e) {
            // Any exception thrown while checking input, building a request or starting it ends
            // here, with the loading state cleared and the server error toast shown.
            hideLoading();
            showToast(getString(R.string.sst_text_server_error_tips), false);
        }
    }

    /**
     * 加载班级人数
     */
    private void syncClassNum() {
        // Asks the server for the user's classes. Only a success reply is handled, by
        // onLoadClassNum, while start and error are ignored.
        JSONObject params = new JSONObject();
        params.put("usercode", userCode);
        params.put("School", schoolCode);
        params.put("usertype", userType);
        request("SchoolClassList", params, new OnSyncListener() {

            @Override
            public void onSyncSuccess(int type, final String jsonObject) {
                onLoadClassNum(jsonObject);
            }

            @Override
            public void onSyncStart(int arg0) {
            }

            @Override
            public void onSyncError(int arg0) {
            }
        });
    }

    /**
     * 发动态、发线上作品
     */
    final void syncSendNewsAndAtv() {
        JSONObject params = new JSONObject();
        // Online works are always sent as ismy "1" and share "1", whatever was picked on the sync
        // screen.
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
        // May hold several codes joined by "|" when requests 9 or 16 returned more than one class.
        params.put("classcodelist", classCode);
        params.put("title", "");
        // The text is trimmed, as in the input check, so text made only of spaces counts as empty.
        params.put("content", editText.getText().toString().trim());
        // Images go out as the pipe-joined list from onSuccess, and the video as videoPath, which
        // by now is its server URL or "".
        params.put("photoUrl", uploadUrlsSuc);
        params.put("trueName", trueName);
        params.put("soundurl", "");
        params.put("videourl", videoPath);
        // classnamelist mirrors classcodelist, with one name for each code in the same order.
        params.put("classnamelist", className);
        // 版本
        params.put("ver", 20150310);
        // 发布人
        params.put("publishUserId", publishUserId);
        // On success, onLoadRecord decides between finishing and the SMS step. On error the screen
        // stays open for another try.
        request("AddGrowing", params, new OnSyncListener() {
            @Override
            public void onSyncSuccess(int type, final String jsonObject) {
                hideLoading();
                onLoadRecord(jsonObject);
            }

            @Override
            public void onSyncStart(int arg0) {
            }

            @Override
            public void onSyncError(int arg0) {
                hideLoading();
                showToast(getString(R.string.sst_text_server_error_tips), false);
            }
        });
    }

    private void syncMissionOnline() {
        // workType is read from the launching intent at send time.
        workType = getIntent().getStringExtra("workType");
        JSONObject params = new JSONObject();
        params.put("userid", userCode);
        params.put("school", schoolCode);
        params.put("worktype", workType);
        // Homework sends the text as desc, the media under photo and video, and the target class.
        params.put("desc", editText.getText().toString().trim());
        params.put("photo", uploadUrlsSuc);
        params.put("sound", "");
        params.put("video", videoPath);
        params.put("classcode", classCode);
        params.put("classname", className);
        // A successful homework post finishes at once through sendResult, without the SMS step
        // used by onLoadRecord.
        request("AddHomeWork", params, new OnSyncListener() {
            @Override
            public void onSyncSuccess(int type, final String jsonObject) {
                hideLoading();
                sendResult(true);
            }

            @Override
            public void onSyncStart(int arg0) {
            }

            @Override
            public void onSyncError(int arg0) {
                hideLoading();
                showToast(getString(R.string.sst_text_server_error_tips), false);
            }
        });
    }

    @Override
    protected void processLogic() {
        // Teacher class posts show the guide first. Returning from it (request 50) runs this
        // method again, whatever the result.
        if (isAppClientTeacher && !isPersonal) {// AppClient老师，并且是班级课程
            // While AccountLogic.showGrowPathRecord says the guide is due, the class setup waits
            // until request 50 returns.
            if (AccountLogic.showGrowPathRecord(mPreferences)) {
                Intent intent = new Intent(GrowPathRecordChildAct.this, GrowPathRecordGuideAct.class);
                startActivityForResult(intent, 50);
            } else {
                // Identity 1 loads the class list from the server. Other teachers use the target
                // passed in as syncCode and syncName.
                if (AccountCache.getIdentity(mAppContext) == 1) {
                    // The class row is filled later, when the reply reaches onLoadClassNum.
                    syncClassNum();
                } else {
                    // The intent's sync target serves as the class, so the row shows it at once.
                    classCode = syncCode;
                    className = syncName;
                    tvSendUser.setText(className);
                }
            }
        } else {// Parent、AppClient老师（个人空间）
            // Parents and personal teacher posts use the cached account class.
            classCode = AccountCache.getClassCode(mAppContext);
            className = AccountCache.getClassName(mAppContext);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (httpHandler != null) {
            httpHandler.cancel(true);
            httpHandler = null;
        }
    }

    /******************************************
     * json回调
     *****************************************/

    /**
     * 发布回调
     */
    final void onLoadRecord(String result) {
        // The reply text is not inspected here. Parents finish at once, while teachers get the SMS
        // step only when it is checked and the post is not personal.
        if (!isAppClientTeacher) {
            sendResult(true);
        } else {// 老师
            if (isSmsCheck && isShowWin) {
                // The SMS names classCode and carries the post text after a fixed prefix. Its
                // reply is handed to onLoadSendSms.
                commonSendSmsApi(userCode, schoolCode, classCode, "2", "在师生通上发布了班级动态:", editText.getText().toString(), new d() {

                    @Override
                    public void onSyncOptions(String result) {
                        onLoadSendSms(result);
                    }

                });
            } else {
                // Personal posts, and teachers who turned SMS off, finish straight away.
                sendResult(true);
            }
        }
    }

    /**
     * 发送短信回调
     */
    final void onLoadSendSms(String result) {
        // The dialog is shown only while the activity is alive. Cancelling it leaves the screen
        // open after a successful post.
        if (!isFinishing()) {
            // Confirming the dialog is the only path that finishes the screen after an SMS.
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
    }

    /**
     * 班级人数提示
     */
    final void onLoadClassNum(String result) {
        // One class is picked automatically and its row locked. With several classes, a class
        // leader defaults to their own class and others must choose. An empty class list closes
        // the screen.
        if (result == null) {
            // A null reply only shows a toast and leaves the send row as it was.
            showToast(getString(2131361891), false);
        } else {
            JSONArray dataArray = b_2.c(result);
            // If no array comes back, nothing is changed.
            if (null != dataArray) {
                // Each array entry becomes a GrowPathClassList with a code and a name.
                List<GrowPathClassList> list = JSON.parseArray(dataArray.toString(), GrowPathClassList.class);
                if (list.size() == 1) {
                    // A single class is filled in and the row is disabled, so it cannot be
                    // changed.
                    layoutSendUser.setEnabled(false);
                    classCode = list.get(0).getCode();
                    className = list.get(0).getName();
                    tvSendUser.setText(className);
                } else if (list.size() > 1) {
                    layoutSendUser.setEnabled(true);
                    // Identity five users default to their cached class but may still open the
                    // picker.
                    if (AccountCache.isIdentityFive(mAppContext)) {
                        classCode = AccountCache.getClassCode(mAppContext);
                        className = AccountCache.getClassName(mAppContext);
                        tvSendUser.setText(className);
                    } else {
                        tvSendUser.setText("请选择发送班级");
                    }
                } else {// 尚无任课的班级
                    showToast("尚无任课的班级，无法发送班级动态", false);
                    // With no classes there is nothing to post to, so the screen closes.
                    finish();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recording shows a toast and brings back the add button.
        if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                // Same handling as the video branch of initSendState, with the same fallback of
                // the thumbnail to videoPath.
                videoPath = data.getStringExtra("record_video_path");
                videoThumb = data.getStringExtra("record_video_thumbnail");
                videoSeconds = data.getIntExtra("record_video_length", 0);
                if (StringUtils.isEmpty(videoThumb)) {
                    videoThumb = videoPath;
                }
                ImageLoader.getInstance().displayImage("file://" + videoThumb, ivVideoCover, ImageOptionsUtil.optImageBig());
                tvVideoSeconds.setText(videoSeconds / 1000 + "″");
                videoRelativeLayout.setVisibility(View.VISIBLE);
                // Hiding the add button allows only one video at a time.
                ivVideAdd.setVisibility(View.GONE);
            } else {
                showToast(getString(R.string.sst_text_record_cannel), false);
                videoRelativeLayout.setVisibility(View.GONE);
                ivVideAdd.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 9) {
            if (resultCode == RESULT_OK) {
                // Rebuilds the selection from scratch. Three classes A, B, C give className
                // "A|B|C", shown as "A,B,C".
                className = "";
                classCode = "";
                @SuppressWarnings("unchecked")
                List<GrowPathSelectClass> list = (List<GrowPathSelectClass>) data.getSerializableExtra("chooseDatas");
                // An empty choice leaves classCode as "", so verifyAndPublishMedia rejects a
                // non-personal post.
                if (list.size() == 0) {
                    tvSendUser.setText("暂未选择发送班级");
                } else {
                    if (list.size() == 1) {
                        className = list.get(0).getName();
                        classCode = list.get(0).getCode();
                        tvSendUser.setText(className);
                    } else {
                        // Every name and code except the last gets a trailing "|".
                        for (int i = 0; i < list.size(); i++) {
                            if (i == list.size() - 1) {
                                className += list.get(list.size() - 1).getName();
                                classCode += list.get(list.size() - 1).getCode();
                            } else {
                                className += list.get(i).getName() + "|";
                                classCode += list.get(i).getCode() + "|";
                            }
                        }
                        // Pipes are shown as commas, while className keeps them.
                        tvSendUser.setText(className.replace("|", ","));
                    }
                }
            }
        } else if (requestCode == 34) {
            // 图片
            if (data != null && resultCode == RESULT_OK) {
                // Without a network connection the picked images are dropped and a toast is shown.
                if (!n.a(mAppContext)) {
                    showToast(getString(R.string.sst_text_please_check_network), false);
                } else {
                    // 获取选择的图片
                    ArrayList<String> bitmapPaths = data.getStringArrayListExtra("select_result");
                    // Only a non-empty result replaces the grid content. The list is cleared and
                    // refilled so the adapter keeps the same object.
                    if (!StringUtils.isEmpty(bitmapPaths)) {
                        // 更新现在的图片列表
                        uploadUrls.clear();
                        uploadUrls.addAll(bitmapPaths);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                // This toast is also shown when no data came back.
                showToast(getString(R.string.sst_text_take_cancel), false);
            }

        } else if (requestCode == 16) {
            // 同步范围
            if (data != null && resultCode == RESULT_OK) {
                // The sync screen's choice replaces the default share value.
                share = data.getStringExtra("growingShareWhere");
                isSchoolCheck = data.getBooleanExtra("isSchoolCheck", true);
                isClassCheck = data.getBooleanExtra("isClassCheck", true);
                isPersonalCheck = data.getBooleanExtra("isPersonalCheck", true);
                // syncContent becomes the row label directly. shareSwitch is not changed, so a
                // later class target under request 48 still restores the initial default.
                tvSyncUser.setText(data.getStringExtra("syncContent"));

                @SuppressWarnings("unchecked")
                ArrayList<GrowPathClassList> syncDatas = (ArrayList<GrowPathClassList>) data.getSerializableExtra("chooseClassDatas");
                // isMy drops to "0" when the personal space is unchecked. Only request 48 sets it
                // back to "1".
                if (!isPersonalCheck) {
                    isMy = "0";
                }
                // An empty result keeps the previous class. Several classes give codes like
                // "c1|c2".
                if (syncDatas.size() > 0) {
                    className = "";
                    classCode = "";
                    if (syncDatas.size() == 1) {
                        className = syncDatas.get(0).getName();
                        classCode = syncDatas.get(0).getCode();
                    } else {
                        for (int i = 0; i < syncDatas.size(); i++) {
                            if (i == syncDatas.size() - 1) {
                                className += syncDatas.get(syncDatas.size() - 1).getName();
                                classCode += syncDatas.get(syncDatas.size() - 1).getCode();
                            } else {
                                className += syncDatas.get(i).getName() + "|";
                                classCode += syncDatas.get(i).getCode() + "|";
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 48) {
            if (data != null && resultCode == RESULT_OK) {
                syncCode = data.getStringExtra("syncCode");
                syncName = data.getStringExtra("syncName");
                // syncNum is used only in the children label.
                syncNum = data.getIntExtra("syncNum", 0);
                // A class target restores the default label, share and SMS setting. A children
                // target forces share "2" and "仅对象可见", locks the sync row and turns SMS off.
                isClassChecked = data.getBooleanExtra("isClassChecked", true);
                isMy = "1";
                if (isClassChecked) {// 班级
                    // userCode goes back to the account id, undoing the children swap that
                    // verifyAndPublishMedia may have made.
                    userCode = AccountCache.getUserId(mAppContext);
                    // The row shows className, which processLogic or an earlier pick set, not the
                    // newly returned syncName.
                    tvSendUser.setText(className);
                    tvSyncUser.setText(shareSwitch);
                    layoutSync.setEnabled(true);
                    share = classShare;
                    ivSyncArrow.setVisibility(View.VISIBLE);
                    // The SMS row comes back and isSmsCheck is read from the preference again,
                    // undoing an earlier children choice.
                    layoutSms.setVisibility(View.VISIBLE);
                    isSmsCheck = SendSmsLogic.getGrowPathSensSms(mPreferences);
                } else {// 孩子
                    // Names longer than six characters are cut and followed by the count, e.g.
                    // "abcdefgh" with syncNum 3 shows "abcdef等3人".
                    if (syncName.length() <= 6) {
                        tvSendUser.setText(syncName);
                    } else {
                        tvSendUser.setText(syncName.substring(0, 6) + "等" + syncNum + "人");
                    }
                    tvSyncUser.setText("仅对象可见");
                    // The sync row is disabled and its arrow hidden, so the scope cannot be
                    // changed for children.
                    layoutSync.setEnabled(false);
                    share = "2";
                    // Spaces become "|" only after display. The pipe-joined form is what later
                    // goes out as trueName for a children target.
                    syncName = syncName.replace(" ", "|");
                    ivSyncArrow.setVisibility(View.INVISIBLE);
                    // SMS is hidden and off for children, so onLoadRecord finishes without
                    // sending.
                    layoutSms.setVisibility(View.GONE);
                    isSmsCheck = false;
                }
            }
        } else if (requestCode == 50) {
            // Back from the guide, the class setup is redone.
            processLogic();
        }
    }

    /**
     * The preference records whether the post succeeded. Local video files are removed and
     * RESULT_OK is returned even when editing is abandoned.
     */
    final void sendResult(boolean showFruitfulDialog) {
        if (showFruitfulDialog) {
            showToast(getString(R.string.sst_text_send_success), true);
            // commit writes the flag synchronously before the screen finishes. The toast above
            // appears only for a successful post.
            mPreferences.edit().putBoolean(SharedPrefKey.TRENDS_GROW_PATH_FROM_PUSH, true).commit();
        } else {
            mPreferences.edit().putBoolean(SharedPrefKey.TRENDS_GROW_PATH_FROM_PUSH, false).commit();
        }
        if (!StringUtils.isEmpty(videoPath)) {
            File videoFile = new File(videoPath);
            // The video is deleted only when it exists as a regular file.
            if (videoFile.exists() && videoFile.isFile()) {
                videoFile.delete();
            }
        }
        if (!StringUtils.isEmpty(videoThumb)) {
            File imgFile = new File(videoThumb);
            // When the thumbnail fell back to videoPath, that file is already gone and exists
            // returns false.
            if (imgFile.exists()) {
                imgFile.delete();
            }
        }
        // Both lists are emptied before the screen finishes.
        uploadUrls.clear();
        uploadedImageUrls.clear();
        // 结束本activity
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key shows the same confirm dialog as the header back button.
            DialogUtil.doubleButtonDialog(GrowPathRecordChildAct.this, "提示", "是否放弃编辑", new OnDialogListener() {
                @Override
                public void onSure() {
                    sendResult(false);
                }

                @Override
                public void onCancel() {
                }
            });
            // Returning true without calling super consumes the key, so the default back handling
            // in super.onKeyDown does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources skin) {
        // Only the child skin changes the header. Any other skin keeps the current one.
        switch (skinType) {
            case SKIEN_TYPE_CHILD:
                // The child skin restyles the back button and the header view.
                setRoleHeadSkin(skinType, skin, ibHeadBack, headView);
                break;
            default:
                break;
        }
    }

    @Override
    protected void setDefaultSkin() {
        super.setDefaultSkin();
        // The header is reset to the default look after the base defaults are applied.
        setDefaultHeadSkin(ibHeadBack, headView);
    }

    @Override
    public void onBackPressed() {
        DialogUtil.doubleButtonDialog(GrowPathRecordChildAct.this, "提示", "是否放弃编辑", new OnDialogListener() {
            @Override
            public void onSure() {
                // Abandoning via back also removes the recorded files before finishing.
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
