/*
 * A screen for composing a post of text plus either images or one video, choosing its sharing
 * scope and target classes, and optionally flagging an SMS notice. injectDependencies runs
 * startRecognition, which loads the account, the device mode and the intent extras into fields
 * that initView then uses to set up the grid, the visibility rules and the scope checkboxes.
 * Tapping the add button asks for permissions, then opens the image selector (result 4) or video
 * capture or selection (6 or 7); onActivityResult stores the picks in selectedImages or videoInfo
 * and switches publishType. The publish button runs submitPublish, which validates, reads the
 * scope checkboxes and sends a GrowPathInterfaceExtra to the presenter. The presenter answers
 * through publishWithVideo, showPaths and setSubmitEnabled, which end in a toast, the SMS dialog
 * or finish.
 */
package com.elbevik.app.sst.trends.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseIflytekActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.constants.RecordType;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.view.activity.SelectClassAct;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.trends.helper.GrowPathHelper;
import com.elbevik.app.sst.trends.presenter.GrowPathContract;
import com.elbevik.app.sst.trends.presenter.PublishPresenter2;
import com.elbevik.app.sst.trends.model.GrowPathInterfaceExtra;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 新建成长轨迹
 */
public class TrendsPublishAct extends BaseIflytekActivity<PublishPresenter2> implements GrowPathContract.GrowPathView {

  /**
   * Intent extra keys written by start and read back in startRecognition.
   */
  private static final String EXTRA_TITLE = "extra.title";
  private static final String EXTRA_PUBLISH_TYPE = "extra.publish.type";
  private static final String EXTRA_CLASS_NAME = "extra.class.name";
  private static final String EXTRA_CLASS_CODE = "extra.class.code";

  /**
   * Request codes for showConfirmDialog; each picks the dialog text and what its confirm button
   * does.
   */
  private static final int REQUEST_CANCEL_EDIT = 0x0100;
  private static final int REQUEST_DELETE_VIDEO = 0x0101;
  private static final int REQUEST_SMS_SENT = 0x0102;
  /**
   * TYPE_PHOTO is both the image publish type and a permission request code; TYPE_CAMERA is only a
   * permission request code, while the video publish type is the literal 3 used throughout.
   */
  private static final int TYPE_PHOTO = 1;
  private static final int TYPE_CAMERA = 2;

  @BindView(R.layout.act_main_frame)
  Button btnHeadRight;
  @BindView(R.layout.act_xiaoxue_growpath_publish_new)
  CheckBox cbSmsSend;
  @BindView(R.layout.act_xiaoxue_message)
  CheckBox cbClass;
  @BindView(R.layout.bracelet_bottom_action_button)
  CheckBox cbSchool;
  @BindView(com.elbevik.app.sst.trends.R.layout.activity_main)
  CheckBox cbPersonal;
  @BindView(com.elbevik.app.sst.trends.R.layout.grid_item_expression)
  EditText etContent;
  @BindView(R.layout.leave_realplay_layout_control)
  View layoutClass;

  @BindView(R.layout.leave_recycler_item_visual_record)
  LinearLayout layoutRoot;

  @BindView(2131493495)
  RelativeLayout layoutSms;

  @BindView(com.elbevik.app.sst.trends.R.layout.list_item_growpath_select_class)
  LinearLayout layoutView;
  @BindView(R.layout.homework_item_test_word)
  GridImageEditView gridView;
  @BindView(R.layout.homework_list_item_pubulished_mission_detail_sound)
  ImageButton ibHeadBack;
  @BindView(com.elbevik.app.sst.trends.R.layout.layout_image_group_selector)
  ImageView ivMicro;
  @BindView(2131493600)
  TextView tvHeadTitle;

  @BindView(2131493633)
  TextView tvSendUser;

  /**
   * Loaded in startRecognition; initPublishCheckBoxes and buildGrowPathExtra dereference it
   * without a null check.
   */
  private Account account;

  private VideoInfo videoInfo;
  private GrowPathInterfaceExtra growPathExtra;
  /**
   * Rebuilt from selectedImages on every preview tap, so it always matches their current order.
   */
  private ArrayList<String> photoPaths = new ArrayList<>();
  private ArrayList<ImageItem> selectedImages = new ArrayList<>();
  /**
   * Passed to SelectClassAct as the preselection and replaced by onClassesChosen; startRecognition
   * seeds it with the current class.
   */
  private ArrayList<WinChooseClass> selectedClasses = new ArrayList<>();
  private GrowPathHelper growPathHelper;
  /**
   * Mirrors the saved SMS preference; isSmsSendOff comes from AccountCache2 and both hides the SMS
   * row and forces the SMS flag to 0.
   */
  private boolean isSmsChecked;
  private boolean isSchoolMode;
  private boolean isSmsSendOff;

  private String content;
  private String className;
  private String classCode;
  private String pageTitle;
  private int publishType;

  private int category = RecordType.GROWING.getValue();
  private String shareScope = "2"; // 0：不分享 1：只分享班级 2:分享班级和校园（默认为分享班级和校园）
  private String isMyScope = "1"; // 0：不是自己 1：自己（默认是自己）

  /**
   * Snapshots of the scope checkboxes, taken in submitPublish; buildGrowPathExtra sends class name
   * and code only when isClassChecked is true.
   */
  private boolean isSchoolChecked = true;
  private boolean isClassChecked = true;

  /**
   * The class name and code extras are only read back in school mode; in the other mode they come
   * from AccountCache.
   */
  public static void start(Activity activity, String title, int publishType, String className,
      String classCode) {
    Intent intent = new Intent(activity, TrendsPublishAct.class);
    intent.putExtra(EXTRA_TITLE, title);
    intent.putExtra(EXTRA_PUBLISH_TYPE, publishType);
    intent.putExtra(EXTRA_CLASS_NAME, className);
    intent.putExtra(EXTRA_CLASS_CODE, classCode);
    activity.startActivity(intent);
  }

  @Override
  protected void onDestroy() {
    // The presenter is released before the base class tears down the activity.
    getPresenter().release();
    super.onDestroy();
  }

  @Override
  protected int getLayoutResId() {
    return com.elbevik.app.sst.trends.R.layout.act_xiaoxue_growpath_publish_new;
  }

  @Override
  public PublishPresenter2 injectDependencies() {
    // startRecognition fills account, mode, type, title and class fields as a side effect before
    // it builds the presenter.
    return startRecognition();
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    // Falls back to the default publish title when the caller passed no title or an empty one.
    tvHeadTitle.setText(TextUtils.isEmpty(pageTitle) ? getString(com.elbevik.app.sst.trends.R.string.trends_btn_publish_dt) : pageTitle);
    btnHeadRight.setVisibility(View.VISIBLE);
    btnHeadRight.setText(getString(com.elbevik.app.sst.trends.R.string.common_btn_text_complete));

    // The checkbox state and label are restored from the preference saved by the click listener
    // below.
    isSmsChecked = AppPrefs.isGrowPathPublishSms(mAppContext);
    cbSmsSend.setChecked(isSmsChecked);
    cbSmsSend.setText(isSmsChecked ? getString(com.elbevik.app.sst.trends.R.string.common_send_sms) : getString(com.elbevik.app.sst.trends.R.string.common_no_send_sms));

    // The grid and helper are set up first because the visibility and checkbox steps only touch
    // views that exist by then.
    initGridAndHelper();
    initSmsAndClassVisibility();
    initPublishCheckBoxes();
  }

  @Override
  protected void initEvent() {
    super.initEvent();

    cbSmsSend.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The toggle flips the label text rather than reading the checkbox state.
        if (cbSmsSend.getText().toString().equals(getString(com.elbevik.app.sst.trends.R.string.common_send_sms))) {
          cbSmsSend.setText(getString(com.elbevik.app.sst.trends.R.string.common_no_send_sms));
        } else {
          cbSmsSend.setText(getString(com.elbevik.app.sst.trends.R.string.common_send_sms));
        }
        // isSmsChecked is derived from whether the new label contains 不, so the "no SMS" string
        // must contain that character and the "send SMS" string must not.
        isSmsChecked = !cbSmsSend.getText().toString().contains("不");
        AppPrefs.setGrowPathPublishSms(mAppContext, isSmsChecked);
      }
    });

    gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
      @Override
      public void onAddClick() {
        if (!FastClickUtils.isFastClick()) {
          // 3 为视频类型
          if (publishType == 3) {
            requestPermissionsFor(TYPE_CAMERA);
          } else {
            requestPermissionsFor(TYPE_PHOTO);
          }
        }
      }

      @Override
      public void onItemClick(int position) {
        if (!FastClickUtils.isFastClick()) {
          // Each entry uses the compressed path when present, else the original path; an item with
          // compress path "" and path "/a.jpg" adds "/a.jpg".
          photoPaths.clear();
          for (ImageItem imageItem : selectedImages) {
            if (!StringUtils.isEmpty(imageItem.getCompressPath())) {
              photoPaths.add(imageItem.getCompressPath());
            } else {
              photoPaths.add(imageItem.getPath());
            }
          }
          // position indexes photoPaths, which was built in the same order as selectedImages and
          // the grid.
          SSTPhotoViewAct.start(TrendsPublishAct.this, "", null, photoPaths, position, true, false);
        }
      }

      @Override
      public void onItemDelete(int position) {
        // 更新选中数据和界面
        selectedImages.remove(position);
        // The grid is updated with the same index so that it and selectedImages stay aligned;
        // position must be a valid index.
        gridView.removeIndexImage(position);
      }
    });
  }

  @OnClick({com.elbevik.app.sst.trends.R.id.ib_head_back, com.elbevik.app.sst.trends.R.id.btn_head_right,com.elbevik.app.sst.trends.R.id.layout_video_data,
    com.elbevik.app.sst.trends.R.id.iv_video_del, com.elbevik.app.sst.trends.R.id.tv_send_user, com.elbevik.app.sst.trends.R.id.iv_micro})
  public void onClick(View view) {
    // Taps that come too soon after the previous one are dropped for every button handled here.
    if (FastClickUtils.isFastClick()) {
      return;
    }
    int id = view.getId();
    if (id == com.elbevik.app.sst.trends.R.id.ib_head_back) {
      showConfirmDialog(REQUEST_CANCEL_EDIT);
    } else if (id == com.elbevik.app.sst.trends.R.id.btn_head_right) {
      // validateInput repeats this check, so a lost connection after this point is still caught.
      if (!AppUtils.isNetworkConnected(mAppContext)) {
        showToast(com.elbevik.app.sst.trends.R.drawable.bg_prompt_tip, getString(com.elbevik.app.sst.trends.R.string.network_not_connected));
        return;
      }
      submitPublish();
    } else if (id == com.elbevik.app.sst.trends.R.id.layout_video_data) {
      if (null != videoInfo) {
        // Nothing happens when no video has been picked or it was deleted.
        CommonHelper.playVideo(this, videoInfo.getPath(), videoInfo.getThumbPath(), null);
      }
    } else if (id == com.elbevik.app.sst.trends.R.id.iv_video_del) {
      showConfirmDialog(REQUEST_DELETE_VIDEO);
    } else if (id == com.elbevik.app.sst.trends.R.id.tv_send_user) {
      // The result comes back under request code 9 and is handled by onClassesChosen.
      SelectClassAct.start(this, true, true, getString(com.elbevik.app.sst.trends.R.string.sel_class), "学生考勤", "",
          selectedClasses, 9);

    } else if (id == com.elbevik.app.sst.trends.R.id.iv_micro) {
      // Focus goes to etContent first so that text from onRecognized is inserted into it.
      etContent.requestFocus();
      retryMicrophonePermission();
    }
  }

  @Override
  public void onBackPressed() {
    // Back goes through the discard-edit dialog instead of closing the screen at once.
    showConfirmDialog(REQUEST_CANCEL_EDIT);
  }

  public PublishPresenter2 startRecognition() {
    account = AccountCache.loadAccount(mAppContext);
    isSmsSendOff = AccountCache2.isGroupingClosed(mAppContext);
    isSchoolMode = AppConfig.isTabletDevice(this);
    // When no type was passed, the screen defaults to an image post.
    publishType = getIntent().getIntExtra(EXTRA_PUBLISH_TYPE, TYPE_PHOTO);
    pageTitle = getIntent().getStringExtra(EXTRA_TITLE);

    // Outside school mode the class comes from the cached account; in school mode it comes from
    // the launching intent.
    if (!isSchoolMode) {
      className = AccountCache.getClassName(mAppContext);
      classCode = AccountCache.getClassCode(mAppContext);
    } else {
      className = getIntent().getStringExtra(EXTRA_CLASS_NAME);
      classCode = getIntent().getStringExtra(EXTRA_CLASS_CODE);
    }

    // Shows the class name, or the "select class" prompt when it is empty.
    tvSendUser.setText(TextUtils.isEmpty(className) ? getString(com.elbevik.app.sst.trends.R.string.common_select_class) : className);

    // The current class is preselected only when both its name and its code are non-empty.
    if (!TextUtils.isEmpty(className) && !TextUtils.isEmpty(classCode)) {
      WinChooseClass wcc = new WinChooseClass();
      wcc.setCode(classCode);
      wcc.setName(className);
      wcc.setSelected(true);
      selectedClasses.add(wcc);
    }
    return new PublishPresenter2(this, mAppContext, account);
  }

  @Override
  public void showClasses(List<WinChooseClass> classList) {
  }

  @Override
  public void clearInput() {
    showLoading(getString(com.elbevik.app.sst.trends.R.string.send_data_start), false);
  }

  @Override
  public void publishWithVideo(String videoPath) {
    // The extra is rebuilt from the current fields, then its video path is replaced with the path
    // the presenter returns.
    growPathExtra = buildGrowPathExtra();
    growPathExtra.setVideoPath(videoPath);
    getPresenter().submit(growPathExtra);
  }

  @Override
  public void showPaths(List<String> paths) {
    // The publish button is re-enabled here for both branches, after submitPublish disabled it.
    btnHeadRight.setEnabled(true);
    switch (publishType) {
      case TYPE_PHOTO:
        // 没有图片时直接提示发送成功
        if (selectedImages.size() == 0) {
          showToast(com.elbevik.app.sst.trends.R.drawable.bg_prompt_complete, getString(com.elbevik.app.sst.trends.R.string.send_data_success));
          setSubmitEnabled(true);
        } else {
          if (!StringUtils.isEmpty(paths)) {
            StringBuilder pathBuilder = new StringBuilder();
            // Duplicate paths are dropped before joining; HashSet iteration order is unspecified,
            // so the joined order can differ from the order of paths.
            HashSet<String> listwithoutdup = new HashSet<>();
            for (String path : paths) {
              listwithoutdup.add(path);
            }

            Iterator<String> it = listwithoutdup.iterator();
            while (it.hasNext()) {
              pathBuilder.append(it.next()).append("|");
            }

            String driftbottles = "";
            if (!StringUtils.isEmpty(pathBuilder.toString())
                && pathBuilder.toString().endsWith("|")) {
              // Only the trailing "|" is removed; for paths ["a", "b", "a"] driftbottles becomes
              // "a|b" or "b|a".
              driftbottles = pathBuilder.substring(0, pathBuilder.length() - 1);
            }

            growPathExtra = buildGrowPathExtra();
            getPresenter().submitGrowPath(
                growPathExtra,
                isSchoolMode,
                driftbottles,
                videoInfo,
                selectedImages,
                TYPE_PHOTO
            );
          }
        }
        break;
      case 3:
        // For a video post this callback only reports success and closes the screen.
        showToast(com.elbevik.app.sst.trends.R.drawable.bg_prompt_complete, getString(com.elbevik.app.sst.trends.R.string.send_data_success));
        setSubmitEnabled(true);

        break;
    }
  }

  @Override
  public void setSubmitEnabled(boolean isEnabled) {
    // Loading is hidden before the screen either finishes or opens the SMS dialog.
    hideLoading();

    // Events 5 and 2 are posted on every completion, whether or not submission was enabled.
    RxBus.getInstance().postWithCode(5, Boolean.valueOf(true));
    RxBus.getInstance().postWithCode(2, Boolean.valueOf(true));

    if (isEnabled) {
      // The SMS confirmation shows only when SMS was chosen and not switched off; its only button
      // finishes the screen.
      if (isSmsChecked && !isSmsSendOff) {
        showConfirmDialog(REQUEST_SMS_SENT);
      } else {
        finish();
      }
    } else {
      finish();
    }

  }

  @Override
  public boolean isLoading() {
    return isFinishing();
  }

  @Override
  public void onPublishSuccess() {
    btnHeadRight.setEnabled(true);
    showToast(com.elbevik.app.sst.trends.R.drawable.bg_prompt_tip, getString(com.elbevik.app.sst.trends.R.string.send_data_failure));
  }

  @Override
  protected void onRecognized(final String recognizedText) {
    insertText(etContent, recognizedText);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // A cancelled pick or one with no data leaves the current selection untouched.
    if (null == intent || resultCode != RESULT_OK) {
      return;
    }
    switch (requestCode) {
      case 4:
        // The image selector result replaces the whole selection, because its preselection was the
        // current list, and switches the post to images.
        publishType = TYPE_PHOTO;
        selectedImages = (ArrayList<ImageItem>) growPathHelper.getSelectedResult(4, intent);
        growPathHelper.showImages(selectedImages);
        getPresenter().submitImagesAndVideo(selectedImages, (VideoInfo) null);
        break;
      case 9:
        onClassesChosen(intent);
        break;
      // 6 is a recorded video and 7 a selected one; both switch the post to video.
      case 6:
      case 7:
        publishType = 3;
        videoInfo = (VideoInfo) growPathHelper.getSelectedResult(requestCode, intent);
        growPathHelper.showVideo(videoInfo);
        getPresenter().submitImagesAndVideo(null, videoInfo);
        break;
      default:
        break;
    }
  }

  private void initGridAndHelper() {
    // The add button label follows the publish type set before initView.
    gridView.setAddBtnText(publishType == 3 ? "添加视频" : "添加图片");
    // The helper draws the image or video preview inside layoutView.
    growPathHelper = new GrowPathHelper(mAppContext, layoutView);
    if (publishType == 3) {
      getPresenter().submitImagesAndVideo(null, videoInfo);
      growPathHelper.showVideo(videoInfo);
    } else {
      getPresenter().submitImagesAndVideo(selectedImages, (VideoInfo) null);
      growPathHelper.showImages(selectedImages);
    }
    getPresenter().submitImagesAndVideo(selectedImages, videoInfo);
  }

  private void initSmsAndClassVisibility() {
    // Outside school mode both the class picker label and the SMS row are hidden.
    if (!isSchoolMode) {
      tvSendUser.setVisibility(View.GONE);
      layoutSms.setVisibility(View.GONE);
    } else {
      tvSendUser.setVisibility(View.VISIBLE);
      // In school mode the SMS row shows only when SMS has not been switched off for the account.
      layoutSms.setVisibility(isSmsSendOff ? View.GONE : View.VISIBLE);
    }
  }

  /**
   * For each account flag, 0 means its checkbox is shown and pre-checked and any other value hides
   * it. School mode uses SSTJsqxdtfx and SSTJsbjdtfx, and identity 6 hides the class row. The
   * other mode uses SSTJzqxdtfx and SSTJzbjdtfx.
   */
  private void initPublishCheckBoxes() {
    int SSTJsqxdtfx = account.getSSTJsqxdtfx();
    int SSTJsbjdtfx = account.getSSTJsbjdtfx();
    int SSTJzqxdtfx = account.getSSTJzqxdtfx();
    int SSTJzbjdtfx = account.getSSTJzbjdtfx();
    int identity = account.getIdentity();
    if (isSchoolMode) {
      if (identity == 6) {
        cbSchool.setVisibility(SSTJsqxdtfx == 0 ? View.VISIBLE : View.GONE);
        cbSchool.setChecked(SSTJsqxdtfx == 0);
        layoutClass.setVisibility(View.GONE);
      } else {
        cbSchool.setVisibility(SSTJsqxdtfx == 0 ? View.VISIBLE : View.GONE);
        cbSchool.setChecked(SSTJsqxdtfx == 0);
        layoutClass.setVisibility(SSTJsbjdtfx == 0 ? View.VISIBLE : View.GONE);
        cbClass.setChecked(SSTJsbjdtfx == 0);
      }
      // In school mode the personal box is always checked and cannot be changed, so isMyScope
      // becomes "1".
      cbPersonal.setChecked(true);
      cbPersonal.setEnabled(false);
    } else {
      cbPersonal.setVisibility(View.GONE);
      cbSchool.setVisibility(SSTJzqxdtfx == 0 ? View.VISIBLE : View.GONE);
      cbSchool.setChecked(SSTJzqxdtfx == 0);
      layoutClass.setVisibility(SSTJzbjdtfx == 0 ? View.VISIBLE : View.GONE);
      cbClass.setChecked((SSTJzbjdtfx == 0));
    }
  }

  private boolean validateInput() {
    if (!AppUtils.isNetworkConnected(mAppContext)) {
      showToast(com.elbevik.app.sst.trends.R.drawable.bg_prompt_tip, getString(com.elbevik.app.sst.trends.R.string.network_not_connected));
      return false;
    }

    // content is stored in the field here, and buildGrowPathExtra reads it later.
    content = etContent.getText().toString();
    switch (publishType) {
      case TYPE_PHOTO:
        // An image post needs at least one image or some text.
        if (selectedImages.size() == 0 && StringUtils.isEmpty(content)) {
          showToast(com.elbevik.app.sst.trends.R.drawable.bg_prompt_tip, getString(com.elbevik.app.sst.trends.R.string.time_line_pubish_tip));
          return false;
        }
        break;
      case 3:
        // A video post needs a picked video with a non-empty path; text alone is not enough.
        if (videoInfo == null || StringUtils.isEmpty(videoInfo.getPath())) {
          showToast(com.elbevik.app.sst.trends.R.drawable.bg_prompt_tip, getString(com.elbevik.app.sst.trends.R.string.time_line_pubish_tip));
          return false;
        }
        break;
    }
    // A class must be picked only when the label shows the no-selection text, the class row is
    // visible and classCode is empty.
    if (tvSendUser.getText().toString().equals(getString(com.elbevik.app.sst.trends.R.string.time_line_no_select_class))
        && layoutClass.getVisibility() == View.VISIBLE && StringUtils.isEmpty(classCode)) {
      showToast(com.elbevik.app.sst.trends.R.drawable.bg_prompt_tip, getString(com.elbevik.app.sst.trends.R.string.time_line_select_class_tip));
      return false;
    } else if (content.length() > 1024) {
      showToast(com.elbevik.app.sst.trends.R.drawable.bg_prompt_tip, getString(com.elbevik.app.sst.trends.R.string.publish_content_error));
      return false;
    }
    return true;
  }

  private void submitPublish() {
    AppUtils.hideSoftInput(mAppContext, etContent);
    if (!validateInput()) {
      return;
    }

    // The button stays disabled until showPaths, onPublishSuccess or one of the branches below
    // enables it again.
    btnHeadRight.setEnabled(false);
    isMyScope = cbPersonal.isChecked() ? "1" : "0";
    isSchoolChecked = cbSchool.isChecked();
    isClassChecked = cbClass.isChecked();
    // School takes precedence: both boxes checked gives "2", only class gives "1", neither gives
    // "0".
    if (isSchoolChecked) {
      shareScope = "2";
    } else if (isClassChecked) {
      shareScope = "1";
    } else {
      shareScope = "0";
    }

    switch (publishType) {
      case TYPE_PHOTO:
        if (selectedImages.size() == 0) {
          getPresenter().submit(buildGrowPathExtra());
        } else {
          growPathExtra = buildGrowPathExtra();
          getPresenter().submit(growPathExtra);
        }
        break;
      case 3:
        // This branch is reached only if the video vanished after validation, so the button is
        // simply re-enabled.
        if (videoInfo == null || TextUtils.isEmpty(videoInfo.getPath())) {
          btnHeadRight.setEnabled(true);
        } else {
          // The loading indicator is shown before the presenter processes the video, which is
          // expected to call back publishWithVideo.
          clearInput();
          getPresenter().handleVideo(videoInfo.getPath());
        }
        break;
      default:
        btnHeadRight.setEnabled(true);
    }
  }

  private GrowPathInterfaceExtra buildGrowPathExtra() {
    // Each call builds a new object from the current fields and also stores it in growPathExtra.
    growPathExtra = new GrowPathInterfaceExtra();
    growPathExtra.setIsMy(isMyScope);
    growPathExtra.setShare(shareScope);
    growPathExtra.setSchoolCode(account.getSchoolCode());
    growPathExtra.setUserCode(account.getUserId());
    growPathExtra.setCategory(category);
    // Class code and name are sent empty when the class box was not checked at submit.
    growPathExtra.setClassCode(isClassChecked ? classCode : "");
    growPathExtra.setContent(content);
    growPathExtra.setTrueName(account.getTrueName());
    if (null != videoInfo && !TextUtils.isEmpty(videoInfo.getPath())) {
      growPathExtra.setVideoPath(videoInfo.getPath());
    }
    growPathExtra.setClassName((isClassChecked ? className : ""));
    growPathExtra.setPublishUserId("");
    growPathExtra.setUserAccountType(account.getUserAccountType());
    growPathExtra.setSchoolType(AccountCache.getSchoolType(mAppContext));
    // The SMS flag is 1 only when SMS is chosen and not switched off for the account.
    growPathExtra.setIsSms(isSmsEnabled() ? 1 : 0);
    growPathExtra.setActive("");
    // Batch upload is 1 whenever at least one image is selected, and the count equals the number
    // of images.
    growPathExtra.setIsBatchUpload(selectedImages.size() > 0 ? 1 : 0);
    growPathExtra.setUploadCount(selectedImages.size());
    return growPathExtra;
  }

  private void onClassesChosen(Intent data) {
    // The selection is reset first so that an empty result clears any earlier classes.
    className = "";
    classCode = "";
    selectedClasses.clear();
    List<WinChooseClass> chooseArrays = (List<WinChooseClass>) data
        .getSerializableExtra("extra.chooseDatas");
    if (!StringUtils.isEmpty(chooseArrays) && chooseArrays.size() > 0) {
      selectedClasses.addAll(chooseArrays);
      StringBuilder nameBuilder = new StringBuilder();
      StringBuilder codeBuilder = new StringBuilder();
      // Names and codes are joined with "|"; picking A (code 01) and B (code 02) gives className
      // "A|B", classCode "01|02" and the label "A,B".
      for (WinChooseClass wcc : chooseArrays) {
        nameBuilder.append(wcc.getName());
        codeBuilder.append(wcc.getCode());
        if (chooseArrays.indexOf(wcc) != chooseArrays.size() - 1) {
          nameBuilder.append("|");
          codeBuilder.append("|");
        }
      }
      className = nameBuilder.toString();
      classCode = codeBuilder.toString();
      tvSendUser.setText(className.replace("|", ","));
    } else {
      // This label text is the one validateInput checks when it requires a class.
      tvSendUser.setText(getString(com.elbevik.app.sst.trends.R.string.time_line_no_select_class));
    }
  }

  private boolean isSmsEnabled() {
    return isSmsChecked && !isSmsSendOff;
  }

  private void showConfirmDialog(final int requestCode) {
    // The keyboard is hidden so it does not cover the dialog.
    AppUtils.hideSoftInput(mAppContext, etContent);
    View headerView;
    View contentView;
    View footerView;
    headerView = DialogView.newInstance().getHeaderView(this, false,
        getString(com.elbevik.app.sst.trends.R.string.prompt), false, -1);
    switch (requestCode) {
      case REQUEST_CANCEL_EDIT:
        contentView = DialogView.newInstance()
            .getContentView(this, getString(com.elbevik.app.sst.trends.R.string.cancel_edit), false);
        footerView = DialogView.newInstance()
            .getFooterView(this, false, false, getString(com.elbevik.app.sst.trends.R.string.cancel),
                getString(com.elbevik.app.sst.trends.R.string.sure), "");
        break;
      case REQUEST_DELETE_VIDEO:
        contentView = DialogView.newInstance()
            .getContentView(this, getString(com.elbevik.app.sst.trends.R.string.common_sure_del_video),
                false);
        footerView = DialogView.newInstance()
            .getFooterView(this, false, false, getString(com.elbevik.app.sst.trends.R.string.cancel),
                getString(com.elbevik.app.sst.trends.R.string.sure), "");
        break;
      case REQUEST_SMS_SENT:
        String message = "内容已由应用和短信方式,成功发送给"
            + className.replace("|", ",");
        // Messages longer than 50 characters keep their first 48 and gain "...", so at most 51
        // characters are shown.
        message =
            message.length() > 50 ? message.substring(0, 48) + "..." : message;
        contentView = DialogView.newInstance().getContentView(this, message, false);
        // The SMS dialog has only a neutral button, which closes both the dialog and the screen.
        footerView = DialogView.newInstance().getFooterView(this, false, true, "", "",
            getString(com.elbevik.app.sst.trends.R.string.sure));
        break;
      default:
        // An unknown code leaves the dialog without content or footer views.
        contentView = footerView = null;
        break;
    }

    CommonFragmentDialog.newInstance()
        .setContentView(contentView)
        .setHeadView(headerView)
        .setFooterView(footerView)
        .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
          @Override
          public void onClick(BaseFragmentDialog dialog, View view) {
            if (view.getId() == com.elbevik.app.sst.trends.R.id.cancel_btn) {
              dialog.dismiss();
            } else if (view.getId() == com.elbevik.app.sst.trends.R.id.confirm_btn) {
              // Confirming the discard releases the presenter and closes the screen.
              if (requestCode == REQUEST_CANCEL_EDIT) {
                dialog.dismiss();
                getPresenter().release();
                finish();
              } else if (requestCode == REQUEST_DELETE_VIDEO) {
                // Deleting the video keeps the post as a video post but clears videoInfo and hides
                // its preview, so validateInput blocks publishing until a new video is picked.
                publishType = 3;
                dialog.dismiss();
                getPresenter().release();
                videoInfo = null;
                growPathHelper.showVideo(null);
              }
            } else if (view.getId() == com.elbevik.app.sst.trends.R.id.neutral_btn) {
              dialog.dismiss();
              finish();
            }
          }
        })
        .show(getSupportFragmentManager());
  }

  /**
   * The request code is passed through to the permission callbacks, which use it to choose the
   * image or the video path.
   */
  private void requestPermissionsFor(int requestCode) {
    switch (requestCode) {
      case TYPE_PHOTO:
        ensurePermissions(getString(com.elbevik.app.sst.trends.R.string.permission_app_photo), TYPE_PHOTO,
            AppConstants.CAMERA_STORAGE_PERMISSIONS);
        break;
      case TYPE_CAMERA:
        ensurePermissions(getString(com.elbevik.app.sst.trends.R.string.permission_app_camera), TYPE_CAMERA,
            AppConstants.CAMERA_AUDIO_STORAGE_PERMISSIONS);
        break;
    }
  }

  @Override
  public void onPermissionsGranted(int requestCode, List<String> permissions) {
    super.onPermissionsGranted(requestCode, permissions);
    if (requestCode == TYPE_PHOTO) {
      // The selector opens only when the granted list is as long as the requested set, meaning
      // every permission was granted.
      if (AppConstants.CAMERA_STORAGE_PERMISSIONS.length == permissions.size()) {
        if (!FileUtils.isSdCardAvailable(mAppContext)) {
          showToast(com.elbevik.app.sst.trends.R.drawable.bg_prompt_tip, getString(com.elbevik.app.sst.trends.R.string.sd_card_not_available));
        } else {
          Intent intent = new Intent(this, SSTImageSelectorAct.class);
          intent.putExtra("show_camera", true);
          intent.putExtra("edit_image", true);
          intent.putExtra("select_show_original", true);
          intent.putExtra("extra_enable_compress", false);
          // The selector allows up to 50 images, preselects the current list and returns under
          // request code 4.
          intent.putExtra("max_select_count", 50);
          intent.putExtra("select_count_mode", 1);
          intent.putExtra("extra.imageRootDir", "medias/image/temp/");
          intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
          if (!StringUtils.isEmpty(selectedImages)) {
            intent.putExtra("default_list2", selectedImages);
          }
          startActivityForResult(intent, 4);
        }
      }
    } else if (requestCode == TYPE_CAMERA) {
      if (AppConstants.CAMERA_AUDIO_STORAGE_PERMISSIONS.length == permissions.size()) {
        // Outside school mode a new video is recorded (result 6); in school mode one is selected
        // into the temp video folder (result 7).
        if (!isSchoolMode) {
          CommonHelper.recordVideo(this, 6);
        } else {
          CommonHelper.selectVideo(this, 7,
              AppConfig.getDirPath(mAppContext, "medias/video/temp/"), 180 * 1000L,
              10 * 1000L, false, true);
        }
      }
    }
  }

  @Override
  public void onPermissionsDenied(int requestCode, List<String> permissions) {
    super.onPermissionsDenied(requestCode, permissions);
    // A denial asks again for the same permission set. A permanent denial is not asked again,
    // as the system would refuse at once.
    if (EasyPermissions.somePermissionPermanentlyDenied(this, permissions)) {
      return;
    } else if (requestCode == TYPE_PHOTO) {
      requestPermissionsFor(requestCode);
    } else if (requestCode == TYPE_CAMERA) {
      requestPermissionsFor(requestCode);
    }
  }

}
