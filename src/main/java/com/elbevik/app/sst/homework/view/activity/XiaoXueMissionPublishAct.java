/*
 * Lets the user compose a homework item or a work notice and publish it to the classes and members
 * chosen before this screen opens. Either static start method packs that selection into intent
 * extras. injectDependencies then runs createPresenter, which reads those extras and account
 * values into fields that initView uses to shape the form. Photos, one audio recording or one
 * video are added through a permission request, and their results arrive in onActivityResult. On
 * send, showSubmitting validates the form and either uploads the files first, with
 * showUploadedFiles then publishing the returned paths, or publishes text alone. onSubmitSuccess
 * removes temporary files and closes the screen.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseIflytekActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.DialogHelper;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.enums.MediaType;
import com.elbevik.app.sst.homework.enums.TaskType;
import com.elbevik.app.sst.homework.model.SelectClassMemberInfo;
import com.elbevik.app.sst.homework.presenter.MissionPublishContract;
import com.elbevik.app.sst.homework.presenter.MissionPublishPresenter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class XiaoXueMissionPublishAct extends BaseIflytekActivity<MissionPublishPresenter> implements MissionPublishContract.MissionPublishView {
    /**
     * Permission request codes; the same values are passed back to onPermissionsGranted and
     * onPermissionsDenied to pick the follow-up action.
     */
    private static final int REQUEST_PHOTO = 2;
    private static final int REQUEST_AUDIO = 4;
    private static final int REQUEST_VIDEO = 3;

    /**
     * Key for the boolean extra written by both start methods and read in createPresenter. When
     * the extra is missing, getBooleanExtra returns false, so the screen behaves as homework.
     */
    private static final String KEY_IS_WORK_NOTICE = "isWorkNotice";

    @BindView(R.layout.act_image_selector_view)
    Button btnHeadRight;
    @BindView(R.layout.homework_layout_include_mission_submit_now)
    GridImageEditView gvImages;
    @BindView(com.elbevik.app.sst.R.layout.grid_item_cyzz)
    EditText etContent;
    @BindView(com.elbevik.app.sst.R.layout.homework_recycler_item_homework_check_student)
    ImageButton ibBack;
    @BindView(R.layout.layout_vertify_code)
    ImageView ivMicro;
    @BindView(R.layout.layout_view_homework_inputbox)
    ImageView ivAudioDel;
    @BindView(R.layout.layout_image_selector)
    ImageView ivSoundCover;
    @BindView(com.elbevik.app.sst.R.layout.layout_include_frame_home_attendance_item)
    ImageView ivVideoCover;
    @BindView(com.elbevik.app.sst.R.layout.leave_act_leave_manage)
    ImageView ivVideoDel;
    @BindView(com.elbevik.app.sst.R.layout.layout_include_frame_home_attendance_student)
    ImageView ivVideoPlay;
    @BindView(com.elbevik.app.sst.R.layout.layout_frame_mine_header)
    ImageView ivSmsRight;
    @BindView(2131493655)
    TextView tvSoundSeconds;
    @BindView(2131493660)
    TextView tvVideoSeconds;
    @BindView(2131493564)
    View layoutSendType;
    @BindView(2131493563)
    View layoutSendClass;
    @BindView(2131493661)
    TextView tvType;
    @BindView(2131493761)
    TextView tvClassTip;
    @BindView(2131493654)
    TextView tvSendClass;
    @BindView(2131493659)
    TextView tvEndTip;
    @BindView(2131493802)
    TextView tvStartTip;

    @BindView(2131493577)
    View layoutSendSms;
    @BindView(2131493537)
    SwitchButton sbSendSms;
    @BindView(2131493603)
    View layoutStartTime;
    @BindView(2131493656)
    TextView tvStartTime;
    @BindView(2131493851)
    View layoutEndTime;
    @BindView(2131493658)
    TextView tvEndTime;
    @BindView(2131493582)
    LinearLayout soundLinearLayout;
    @BindView(2131493879)
    LinearLayout videoLinearLayout;
    @BindView(2131493628)
    TextInputLayout tilContent;
    @BindView(2131493716)
    TextView tvTitle;

    /**
     * Recipient details from the intent extra, passed unchanged to publishMission. This is null
     * when the caller put no list in the intent.
     */
    private List<SelectClassMemberInfo> classMemberInfos;
    /**
     * Set in initView and replaced by the type picker result. updateSendButton calls getName on
     * it, so it must be non-null whenever that method runs. getImageCount turns it into the
     * numeric task type.
     */
    private TaskType sendType;
    /**
     * A null startDate means "now": the pickers, the checks in showSubmitting and the publish
     * arguments all substitute the current time or an empty string. A null endDate means no
     * deadline.
     */
    private Date startDate, endDate;
    /**
     * The first video returned by the video selector. It is passed to recordTempFiles and
     * uploadAndSubmit, and clearSelection sets it back to null.
     */
    private VideoInfo videoInfo;
    /**
     * content is re-read from the text field in showSubmitting and hideKeyboard. showUploadedFiles
     * publishes the value captured at submit time, not what is in the field when the upload
     * finishes.
     */
    private String content, teacherId, videoPath, videoThumbPath, audioPath, schoolId, tempImagePath, periodId;
    private String memberClassNames;
    /**
     * mediaType stays 0 until a media result sets it to 1, 2 or 3, or clearSelection sets it to 4.
     * gradeId is passed unchanged to uploadAndSubmit.
     */
    private int gradeId, mediaType, audioSeconds;
    /**
     * An empty classCodes blocks sending. refreshClassInfo rewrites classNames into a "|"-joined
     * list before it is published.
     */
    private String classCodes, classMemberNames, classNames;
    /**
     * showDeleteError controls the delete-failure toast in showEmptyMedia. smsSupported and
     * workNotice are filled in createPresenter before initView reads them.
     */
    private boolean showDeleteError = true, smsSupported = true, workNotice = false;
    /**
     * Shared with the grid, the image selector and the preview. Grid positions index straight into
     * this list, so both must change together.
     */
    private ArrayList<ImageItem> imageList = new ArrayList<>();
    /**
     * A single player serves the audio cover. onPause stops it so playback does not continue after
     * the screen leaves the foreground.
     */
    private AudioPlayer audioPlayer = new AudioPlayer();

    /**
     * Opens the screen without waiting for a result. The member list is cast to Serializable, so a
     * list type that does not implement it throws ClassCastException here, before the activity
     * starts.
     */
    public static void start(Activity activity, String classCodes, String classNames, String classMembers, String memberClassNames, List<SelectClassMemberInfo> classMemberInfos, boolean isWorkNotice) {
        Intent intent = new Intent(activity, XiaoXueMissionPublishAct.class);
        intent.putExtra("extra.class_codes", classCodes);
        intent.putExtra("extra.class_names", classNames);
        intent.putExtra("extra.class_membernames", classMembers);
        intent.putExtra("extra.member_class_names", memberClassNames);
        intent.putExtra("extra.class_member_infos", (Serializable) classMemberInfos);
        intent.putExtra(KEY_IS_WORK_NOTICE, isWorkNotice);
        activity.startActivity(intent);
    }

    /**
     * Puts the same extras as start, but starts for a result under the caller's code.
     * onSubmitSuccess sets RESULT_OK only for a work notice; homework finishes without setting a
     * result.
     */
    public static void startForResult(Activity activity, String classCodes, String classNames, String classMembers,
                                      String memberClassNames, List<SelectClassMemberInfo> classMemberInfos, boolean isWorkNotice, int required) {
        Intent intent = new Intent(activity, XiaoXueMissionPublishAct.class);
        intent.putExtra("extra.class_codes", classCodes);
        intent.putExtra("extra.class_names", classNames);
        intent.putExtra("extra.class_membernames", classMembers);
        intent.putExtra("extra.member_class_names", memberClassNames);
        intent.putExtra("extra.class_member_infos", (Serializable) classMemberInfos);
        intent.putExtra(KEY_IS_WORK_NOTICE, isWorkNotice);
        activity.startActivityForResult(intent, required);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.homework_act_mission_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // The title text is the same for homework and for a work notice. Only the hint, the
        // content limit and which rows are shown differ between the two.
        tvTitle.setText(getString(R.string.homework_publish_work));

        // The header's right button acts as the send button; its click listener calls
        // showSubmitting.
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText(getString(R.string.send_text));

        layoutSendType.setVisibility(View.VISIBLE);
        // A work notice is always text-only (WORD); homework starts as PHOTO until the type picker
        // returns something else.
        sendType = workNotice ? TaskType.WORD : TaskType.PHOTO;
        // For a work notice, sendType is WORD here, so updateSendButton first hides both time
        // rows. Lines further down then set the final visibility.
        updateSendButton();

        // The recipient row is disabled because the recipients are fixed by the caller through the
        // intent extras.
        layoutSendClass.setEnabled(false);
        tvClassTip.setText(getString(R.string.homework_publish_object));

        // Binds the grid to imageList, which is still empty at this point.
        refreshMedia();

        layoutStartTime.setVisibility(View.VISIBLE);
        tvStartTip.setText(getString(R.string.homework_publish_start_time));
        // The start row shows the "now" label while startDate stays null. null is what publishing
        // treats as immediate.
        tvStartTime.setText(getString(R.string.homework_publish_now));

        layoutEndTime.setVisibility(View.VISIBLE);
        tvEndTip.setText(getString(R.string.homework_publish_end_time));
        // Homework gets a default deadline one day after now; a work notice leaves endDate null,
        // which is sent as an empty string.
        if (!workNotice) {
            endDate = DateUtils.addDays(new Date(), 1);
            tvEndTime.setText(DateUtils.format(endDate, "MM月dd日 HH:mm"));
        }

        // sms
        layoutSendSms.setVisibility(smsSupported ? View.GONE : View.VISIBLE);
        sbSendSms.setVisibility(View.VISIBLE);
        ivSmsRight.setVisibility(View.GONE);
        // Restores the switch state that onSubmitSuccess saved for this teacherId on an earlier
        // successful publish.
        sbSendSms.setChecked(AppPrefs.isHomeworkSendSmsState(mAppContext, teacherId));

        // work notice
        layoutStartTime.setVisibility(View.VISIBLE);
        layoutEndTime.setVisibility(workNotice ? View.GONE : View.VISIBLE);
        layoutSendType.setVisibility(!workNotice ? View.VISIBLE : View.GONE);
        // The counter maximum and the length filter must agree: 300 characters for a work notice,
        // 1024 for homework.
        tilContent.setCounterMaxLength(workNotice ? 300 : 1024);
        etContent.setFilters(new InputFilter[] {new InputFilter.LengthFilter(!workNotice ? 1024 : 300)});
        etContent.setHint(workNotice ? getString(R.string.homework_work_notice_hint) : getString(R.string.edit_hint));
        tilContent.setCounterEnabled(true);

        // Must run only once per screen, because it overwrites classNames; see its own comments.
        refreshClassInfo();
    }

    @Override
    protected void onRecognized(String text) {
        // Speech results go into the content field through insertText.
        insertText(etContent, text);
    }

    @Override
    protected void initEvent() {
        // The header back button uses the same discard check as the hardware back key and
        // onBackPressed.
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler ignores taps that FastClickUtils reports as repeated.
                if (!FastClickUtils.isFastClick())
                    hideKeyboard();
            }
        });
        btnHeadRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick())
                    showSubmitting();
            }
        });

        // The picker receives the current type so it can show it as selected. The chosen type
        // comes back through onActivityResult.
        layoutSendType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick())
                    XiaoXueTypeSelectAct.start(XiaoXueMissionPublishAct.this, sendType);
            }
        });

        ivSoundCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the cover toggles playback of the recorded audio.
                if (!FastClickUtils.isFastClick()) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop(true);
                    } else {
                        audioPlayer.play(audioPath, ivSoundCover, false);
                    }
                }
            }
        });

        ivAudioDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // The same confirmation dialog serves audio and video, and confirming clears
                    // both, since at most one of them is attached.
                    showDeleteDialog();
                }
            }
        });

        ivVideoCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // The cover and the play icon do the same thing: showSelectedMembers opens the
                    // local video in a player.
                    showSelectedMembers();
                }
            }
        });
        ivVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    showSelectedMembers();
                }
            }
        });
        ivVideoDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    showDeleteDialog();
                }
            }
        });
        ivMicro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // Focus moves to the content field first so recognized text is inserted there
                    // through onRecognized.
                    etContent.requestFocus();
                    retryMicrophonePermission();
                }
            }
        });

        layoutStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // Start-time picker is capped at 7 days after now.
                    Date maxDate = DateUtils.addDays(new Date(), 7);
                    Calendar calMaxDate = Calendar.getInstance();
                    calMaxDate.setTime(maxDate);

                    // The picker opens on the current startDate, or on now when none has been
                    // chosen.
                    DialogHelper.showTimePicker(XiaoXueMissionPublishAct.this, getString(R.string.homework_set_start_time),
                            true, false, new boolean[] {true, true, true, true, true, false},
                            (startDate == null ? new Date() : startDate), DateUtils.getCurrentYear(), DateUtils.getCurrentMonth() + 1, DateUtils.getCurrentDay(),
                            calMaxDate.get(Calendar.YEAR), calMaxDate.get(Calendar.MONTH) + 1, calMaxDate.get(Calendar.DAY_OF_MONTH), new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    // The chosen start is not compared with now here.
                                    // showSubmitting checks only the end against now, so a start
                                    // already in the past is sent as picked.
                                    startDate = date;
                                    tvStartTime.setText(DateUtils.format(startDate, "MM月dd日 HH:mm"));
                                    // Keeps the end at least 5 minutes after the new start.
                                    // Example: start 10:00 with end 10:03 moves the end to 10:00
                                    // the next day. The minute count is integer division, so 4m59s
                                    // counts as 4 and is pushed.
                                    if (!workNotice && endDate != null && (DateUtils.compare(startDate, endDate) >= 0
                                            || DateUtils.diffMillis(startDate, endDate) / 60000L < 5L)) {
                                        endDate = DateUtils.addDays(startDate, 1);
                                        tvEndTime.setText(DateUtils.format(endDate, "MM月dd日 HH:mm"));
                                    }
                                }
                            });
                }
            }
        });

        layoutEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // These label strings are compared by text in showEndTimeOptions, so both
                    // places must use the same resources.
                    List<DialogItemInfo> dialogItemInfos = new ArrayList<>();
                    dialogItemInfos.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.homework_set_auto_end_time), 0, 0));
                    dialogItemInfos.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.homework_set_no_end_time), 0, 0));
                    showEndTimeOptions(dialogItemInfos);
                }
            }
        });

        gvImages.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                // The preview gets plain paths in the same order as imageList, so position maps to
                // the same image.
                ArrayList<String> result = new ArrayList<>();
                for (ImageItem item : imageList) {
                    result.add(item.getPath());
                }
                // Passes the tapped position and the full path list so the preview opens on the
                // tapped image.
                SSTPhotoViewAct.start(XiaoXueMissionPublishAct.this, "", null, result, position, true, false);
            }

            @Override
            public void onAddClick() {
                // With no images yet, the user may pick photos, audio or video; once images exist
                // only more photos can be added.
                if (imageList.size() == 0) {
                    List<DialogItemInfo> dialogData = new ArrayList<>();
                    DialogItemInfo takePhotoItem = new DialogItemInfo(0, MediaType.XIAOXUE_PHOTO.getName(), MediaType.XIAOXUE_PHOTO.getValue(), 0);
                    DialogItemInfo takeAudioItem = new DialogItemInfo(0, MediaType.AUDIO.getName(), MediaType.AUDIO.getValue(), 0);
                    DialogItemInfo takeVideoItem = new DialogItemInfo(0, MediaType.XIAOXUE_VIDEO.getName(), MediaType.XIAOXUE_VIDEO.getValue(), 0);
                    dialogData.add(takePhotoItem);
                    dialogData.add(takeAudioItem);
                    dialogData.add(takeVideoItem);
                    // The number of columns equals the item count, so the three choices sit in one
                    // row.
                    CommonFragmentDialog.newInstance()
                            .setHeadView(R.layout.dialog_header_seleteclass)
                            .setIsGrideHolder(true)
                            .setData(dialogData)
                            .setNumColumns(dialogData.size())
                            .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                                @Override
                                public void onItemClick(int position, Object data, BaseFragmentDialog dialog) {
                                    // Positions follow the order the three items were added:
                                    // photo, audio, video.
                                    switch (position) {
                                        case 0:
                                            // Each choice only asks for permissions. The actual
                                            // selector or recorder starts in onPermissionsGranted
                                            // under the same request code.
                                            requestPermission(REQUEST_PHOTO);
                                            dialog.dismiss();
                                            break;
                                        case 1:
                                            requestPermission(REQUEST_AUDIO);
                                            dialog.dismiss();
                                            break;
                                        case 2:
                                            requestPermission(REQUEST_VIDEO);
                                            dialog.dismiss();
                                            break;
                                        default:
                                            dialog.dismiss();
                                            break;
                                    }
                                }
                            })
                            .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                                @Override
                                public void onClick(BaseFragmentDialog dialog, View view) {
                                    // Both branches dismiss the dialog, so any click on the header
                                    // closes it.
                                    if (view.getId() == R.id.iv_class_back) {
                                        dialog.dismiss();
                                    } else {
                                        dialog.dismiss();
                                    }
                                }
                            })
                            .setGravity(Gravity.TOP)
                            .setOutCancel(true)
                            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .show(getSupportFragmentManager());
                } else {
                    requestPermission(REQUEST_PHOTO);
                }
            }

            @Override
            public void onItemDelete(int position) {
                // The list and the grid are trimmed at the same index so their positions stay
                // aligned for the preview.
                imageList.remove(position);
                gvImages.removeIndexImage(position);
            }
        });

    }

    /**
     * List dialog with two choices: pick an end time or have no end time. Items are matched by
     * their text, so the labels must match the strings used in layoutEndTime's handler.
     */
    private void showEndTimeOptions(List<DialogItemInfo> dialogItemInfos) {
        CommonFragmentDialog.newInstance()
                .setFooterView(R.layout.dialog_bottom_cancle)
                .setIsListHolder(true)
                .setData(dialogItemInfos)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object data, BaseFragmentDialog dialog) {
                        // The list dialog closes first, then the chosen item decides whether a
                        // time picker opens or the deadline is cleared.
                        dialog.dismiss();

                        // data is the DialogItemInfo taken from the list passed in. A null item
                        // does nothing.
                        DialogItemInfo itemInfo = (DialogItemInfo) data;
                        if (itemInfo != null) {
                            String text = itemInfo.getText();
                            if (getString(R.string.homework_set_auto_end_time).equals(text)) {
                                // The end-time cap is measured from the chosen start, or from now
                                // if none is set: up to 7 days after it.
                                Date maxDate = DateUtils.addDays((startDate == null ? new Date() : startDate), 7);
                                Calendar calMaxDate = Calendar.getInstance();
                                calMaxDate.setTime(maxDate);

                                // The picker opens on the current endDate, or one day after the
                                // start (or now) when no end is set. Example: with no start or end
                                // at 09:00, it opens on 09:00 tomorrow. Its minimum is today, not
                                // the start, so earlier choices are caught by the checks below.
                                DialogHelper.showTimePicker(XiaoXueMissionPublishAct.this, getString(R.string.homework_set_end_time),
                                        true, false, new boolean[] {true, true, true, true, true, false},
                                        (endDate == null ? DateUtils.addDays(startDate == null ? new Date() : startDate, 1) : endDate), DateUtils.getCurrentYear(), DateUtils.getCurrentMonth() + 1, DateUtils.getCurrentDay(),
                                        calMaxDate.get(Calendar.YEAR), calMaxDate.get(Calendar.MONTH) + 1, calMaxDate.get(Calendar.DAY_OF_MONTH), new OnTimeSelectListener() {
                                            @Override
                                            public void onTimeSelect(Date date, View v) {
                                                // An end equal to the start passes this check but
                                                // then fails the 5-minute rule below; endDate
                                                // changes only if both checks pass.
                                                if (DateUtils.compare(startDate == null ? new Date() : startDate, date) > 0) {
                                                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_warn_endtime_later_now));
                                                } else if (DateUtils.diffMillis(startDate == null ? new Date() : startDate, date) / 60000L < 5L) {
                                                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_starttime_lt_endtime_five));
                                                } else {
                                                    endDate = date;
                                                    tvEndTime.setText(DateUtils.format(endDate, "MM月dd日 HH:mm"));
                                                }
                                            }
                                        });
                            } else if (getString(R.string.homework_set_no_end_time).equals(text)) {
                                // "No end time" clears endDate, which publishMission sends as an
                                // empty string.
                                endDate = null;
                                tvEndTime.setText(getString(R.string.homework_set_no_end_time));
                            }

                        }
                    }
                }).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog dialog, View view) {
                // Only the cancel button in the footer closes the dialog here; item taps are
                // handled by the item listener.
                if (view.getId() == R.id.btn_action_cancel) {
                    dialog.dismiss();
                }
            }
        }).show(getSupportFragmentManager());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selector or a result without data is ignored, so the current attachments and
        // type stay as they were.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // Results from the type picker; the chosen TaskType replaces sendType and the time
                // rows are refreshed.
                case 38:
                    // The picker's result replaces sendType. updateSendButton then hides both time
                    // rows for WORD and shows them otherwise, even on a work notice screen.
                    sendType = (TaskType) data.getSerializableExtra("selectedType");
                    updateSendButton();
                    break;
                case 8:
                    // The recorder returns the file path and the duration as extras. audioSeconds
                    // is overwritten even when the path is then rejected below.
                    String recordedAudioPath = data.getStringExtra("audioPath");
                    audioSeconds = data.getIntExtra("audioTime", 0);
                    // An empty path or a file that no longer exists only shows a failure toast;
                    // audioPath, mediaType and the layout stay as they were.
                    if (StringUtils.isEmpty(recordedAudioPath) || !new File(recordedAudioPath).exists()) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_audio_fail));
                    } else {
                        audioPath = recordedAudioPath;
                        mediaType = 2;
                        // Hiding the grid also hides its add action, so nothing else can be
                        // attached until clearSelection shows the grid again.
                        gvImages.setVisibility(View.GONE);
                        soundLinearLayout.setVisibility(View.VISIBLE);
                        // audioTime is divided by 1000 with integer division, so 65400 shows as
                        // "时长65″".
                        tvSoundSeconds.setText("时长" + audioSeconds / 1000 + "″");

                        // The presenter is given the current images, video and audio after each
                        // media change.
                        getPresenter().recordTempFiles(imageList, videoInfo, audioPath);
                    }
                    break;
                // Matches the request code passed to CommonHelper.selectVideo; only the first
                // returned video is used.
                case 7:
                    ArrayList<VideoInfo> videoInfoList = (ArrayList<VideoInfo>) data.getSerializableExtra("extra.output.select.video");
                    // A null or empty list leaves any earlier video and the layout unchanged.
                    if (!StringUtils.isEmpty(videoInfoList) && videoInfoList.size() > 0) {
                        videoInfo = videoInfoList.get(0);
                        videoPath = videoInfo.getPath();
                        videoThumbPath = videoInfo.getThumbPath();

                        // The thumbnail is used only when it exists on disk; otherwise the cover
                        // is loaded from the video path.
                        if (!StringUtils.isEmpty(videoThumbPath)) {
                            File thumbFile = new File(videoThumbPath);
                            if (thumbFile.exists()) {
                                ImageLoader.displayImage(mAppContext, Uri.fromFile(thumbFile).toString(), ivVideoCover, GlideOptions.getBigCropOptions());
                            } else {
                                ImageLoader.displayImage(mAppContext, videoPath, ivVideoCover, GlideOptions.getBigCropOptions());
                            }
                        } else {
                            ImageLoader.displayImage(mAppContext, videoPath, ivVideoCover, GlideOptions.getBigCropOptions());
                        }
                        // The length label comes from the VideoInfo duration, formatted by
                        // DateUtils.formatDuration.
                        tvVideoSeconds.setText(DateUtils.formatDuration(videoInfo.getDuration()));
                        gvImages.setVisibility(View.GONE);
                        videoLinearLayout.setVisibility(View.VISIBLE);

                        // 3 marks a video attachment; showUploadedFiles sends this value with the
                        // published mission.
                        mediaType = 3;

                        getPresenter().recordTempFiles(imageList, videoInfo, audioPath);
                    }
                    break;
                // Matches the image selector request. The selector was handed the current list, so
                // its result replaces imageList instead of being appended.
                case 4:
                    ArrayList<ImageItem> mImageList2 = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    imageList.clear();
                    // The selector's list replaces imageList in place rather than reassigning it,
                    // so the grid, which was given this same list, keeps pointing at it.
                    imageList.addAll(mImageList2);
                    refreshMedia();

                    // Images set the media type to 1. The audio and video layouts are not touched
                    // here because the grid only offers adding media while it is visible.
                    mediaType = 1;
                    gvImages.setVisibility(View.VISIBLE);
                    getPresenter().recordTempFiles(imageList, videoInfo, audioPath);
                    break;
            }
        }
    }

    public void showDeleteDialog() {
        // Confirmation for removing the audio or video attachment; confirming clears the temp
        // files and resets the media state.
        View contentView = DialogView.newInstance().getContentView(this, getString(R.string.homework_delete_file), false);
        View headerView = DialogView.newInstance().getHeaderView(this, false, getString(R.string.common_tip_text), false, -1);
        View bottomView = DialogView.newInstance().getFooterView(this, false, false, getString(R.string.common_cancel_text), getString(R.string.common_sure_text), "");
        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setHeadView(headerView)
                .setFooterView(bottomView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        int id = view.getId();
                        // Cancel, the neutral button and any other view only close the dialog.
                        // Confirm alone removes the attachment.
                        if (id == R.id.cancel_btn) {
                            dialog.dismiss();
                        } else if (id == R.id.neutral_btn) {
                            dialog.dismiss();
                        } else if (id == R.id.confirm_btn) {
                            // Temp files are cleared before clearSelection drops the paths.
                            // imageList is not emptied by either call.
                            getPresenter().clearTempFiles();
                            clearSelection();
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                })
                .setGravity(Gravity.BOTTOM)
                .setOutCancel(true)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .show(getSupportFragmentManager());
    }

    @Override
    public void showSubmitting() {
        // Checks run in order: recipients, content length, times, and then whether there is
        // anything to send. The first failure shows a toast and returns without publishing.
        if (StringUtils.isEmpty(classCodes)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.common_select_class));
            return;
        }
        content = etContent.getText().toString().trim();
        // The 1024 limit applies to the trimmed text for both modes, even though a work notice's
        // field already stops input at 300.
        if (content.length() > 1024) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
            return;
        }
//校验时间
        if (!workNotice && endDate != null) {
            // Blocks a deadline already in the past. Example: at 15:00 an end of 14:30 is
            // rejected, even if it was valid when it was picked.
            if (DateUtils.compare(new Date(), endDate) > 0) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_warn_later_endtime_now));
                return;
            } else if (DateUtils.diffMillis(startDate == null ? new Date() : startDate, endDate) / 60000L < 5L) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_starttime_lt_endtime_five));
                return;
            }
        }

//录音、视频没有上传过
        if (imageList.size() != 0 || !StringUtils.isEmpty(audioPath) || !StringUtils.isEmpty(videoPath)) {
            getPresenter().uploadAndSubmit(imageList, audioPath, videoPath, schoolId, teacherId, gradeId, periodId, videoInfo);

        } else if (!StringUtils.isEmpty(content)) {
            // Text only: no file paths, not even those of an earlier upload whose publish failed.
            getPresenter().publishMission(null, mediaType, getImageCount(), teacherId, schoolId, classCodes, classMemberInfos, content, classNames, startDate == null ? "" : DateUtils.format(startDate, "yyyy-MM-dd HH:mm:ss"),
                    endDate == null ? "" : DateUtils.format(endDate, "yyyy-MM-dd HH:mm:ss"), "", startDate == null ? "liji" : "", (sbSendSms.isChecked() && !smsSupported) ? "1" : "0");

        } else {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_input_pub_content));
        }
    }


    public MissionPublishPresenter createPresenter() {
        // Fields read by initView (workNotice, smsSupported, teacherId, the class extras) are
        // filled here; if initView ran before this they would keep their defaults, such as
        // workNotice false and smsSupported true.
        this.teacherId = AccountCache.getUserId(mAppContext);
        this.schoolId = AccountCache.getSchoolCode(mAppContext);
        // smsSupported takes the isWorkClosed flag; the SMS row is shown and "1" is sent only
        // while this is false.
        this.smsSupported = AccountCache2.isWorkClosed(mAppContext);
        // gradeId and periodId are passed unchanged to uploadAndSubmit.
        this.gradeId = AccountCache.getUserAccountType(mAppContext);
        this.periodId = AccountCache.getFamilyStudentUserId(mAppContext);
        classCodes = getIntent().getStringExtra("extra.class_codes");
        classNames = getIntent().getStringExtra("extra.class_names");
        classMemberNames = getIntent().getStringExtra("extra.class_membernames");
        memberClassNames = getIntent().getStringExtra("extra.member_class_names");
        // Unchecked cast of the serializable extra. Whatever list the caller stored is used as is.
        classMemberInfos = (List<SelectClassMemberInfo>) getIntent().getSerializableExtra("extra.class_member_infos");
        // Read here rather than in initView. The other extras and account fields above follow the
        // same rule.
        workNotice = getIntent().getBooleanExtra(KEY_IS_WORK_NOTICE, false);
        return new MissionPublishPresenter(this, mAppContext);
    }

    @Override
    public int getImageCount() {
        // Maps the selected type to the task type sent with the mission: PHOTO 1, AUDIO 2, VIDEO
        // 3, WORD or anything else 4.
        int taskType;
        if (sendType == TaskType.PHOTO) {
            taskType = 1;
        } else if (sendType == TaskType.AUDIO) {
            taskType = 2;
        } else if (sendType == TaskType.VIDEO) {
            taskType = 3;
        } else if (sendType == TaskType.WORD) {
            taskType = 4;
        } else {
            taskType = 4;
        }
        return taskType;
    }

    @Override
    public void clearSelection() {
        // Resets the attachment UI to the grid. The paths, the video and the media type are
        // dropped, but imageList is left as it is.
        soundLinearLayout.setVisibility(View.GONE);
        videoLinearLayout.setVisibility(View.GONE);
        gvImages.setVisibility(View.VISIBLE);
        audioPath = null;
        videoPath = null;
        videoThumbPath = null;
        // Once this is null, onSubmitSuccess deletes no extra file.
        tempImagePath = null;
        // Marks the media type as 4 after clearing; the media results set 1 for images, 2 for
        // audio and 3 for video.
        mediaType = 4;
        videoInfo = null;
    }

    @Override
    public void showEmptyMedia() {
        // After a successful publish, onSubmitSuccess turns this off so cleanup failures stay
        // silent.
        if (showDeleteError) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.del_data_failure));
        }
    }

    @Override
    public void refreshMedia() {
        // The grid receives imageList itself, so this must be called again after the list is
        // replaced or trimmed.
        gvImages.setDataList(imageList);
    }

    @Override
    public void updateSendButton() {
        // Shows the type's name in the type row. A null sendType would throw NullPointerException
        // here.
        tvType.setText(sendType.getName());

        if (sendType == TaskType.WORD) {
            layoutStartTime.setVisibility(View.GONE);
            layoutEndTime.setVisibility(View.GONE);
        } else {
            layoutStartTime.setVisibility(View.VISIBLE);
            layoutEndTime.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideKeyboard() {
        // Re-reads the text so the discard check sees what is currently typed.
        content = etContent.getText().toString().trim();

        AppUtils.hideSoftInput(mAppContext, etContent);

        // With no images, audio, video or text, the screen closes without asking.
        if (imageList.size() == 0 && TextUtils.isEmpty(audioPath) && TextUtils.isEmpty(videoPath)
                && StringUtils.isEmpty(content)) {
            finish();
        } else {
            // No dialog is shown once the activity is already finishing.
            if (!isFinishing()) {
                View contentView = DialogView.newInstance().getContentView(this, getString(R.string.cancel_edit), false);
                View headerView = DialogView.newInstance().getHeaderView(this, false, getString(R.string.common_tip_text), false, -1);
                View bottomView = DialogView.newInstance().getFooterView(this, false, false, getString(R.string.common_cancel_text), getString(R.string.common_sure_text), "");
                CommonFragmentDialog.newInstance()
                        .setContentView(contentView)
                        .setHeadView(headerView)
                        .setFooterView(bottomView)
                        .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                            @Override
                            public void onClick(BaseFragmentDialog dialog, View view) {
                                int id = view.getId();
                                if (id == R.id.cancel_btn) {
                                    dialog.dismiss();
                                } else if (id == R.id.neutral_btn) {
                                    dialog.dismiss();
                                } else if (id == R.id.confirm_btn) {
                                    // Confirming discard removes temp files before finishing, so
                                    // nothing from this session remains in the temp folders.
                                    getPresenter().clearTempFiles();
                                    dialog.dismiss();
                                    finish();
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .setGravity(Gravity.BOTTOM)
                        .setOutCancel(true)
                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .show(getSupportFragmentManager());
            }
        }
    }

    @Override
    public void showUploadedFiles(List<String> paths) {
        // Uploaded paths are joined with "|", e.g. ["a","b"] becomes "a|b". The date and SMS
        // arguments are built the same way as for the text-only publish in clearInput.
        String imagePaths = StringUtils.join(paths, "|");
        // Publishes with the uploaded paths and the mediaType set by the last media result, or 4
        // after clearSelection.
        getPresenter().publishMission(imagePaths, mediaType, getImageCount(), teacherId, schoolId, classCodes, classMemberInfos, content, classNames, startDate == null ? "" : DateUtils.format(startDate, "yyyy-MM-dd HH:mm:ss"),
                endDate == null ? "" : DateUtils.format(endDate, "yyyy-MM-dd HH:mm:ss"), "", startDate == null ? "liji" : "", (sbSendSms.isChecked() && !smsSupported) ? "1" : "0");
    }

    @Override
    public void onSubmitSuccess() {
        // Set before clearTempFiles so delete failures after a successful publish show no toast.
        showDeleteError = false;
        // Removes the file at tempImagePath when one is recorded. The presenter's temp files are
        // cleared on the next line in either case.
        if (!StringUtils.isEmpty(tempImagePath)) {
            FileUtils.deleteFile(new File(tempImagePath));
        }
        getPresenter().clearTempFiles();
        // Remembers the SMS switch per teacher; initView restores it on the next visit.
        AppPrefs.setHomeworkSendSmsState(mAppContext, teacherId, sbSendSms.isChecked());
        // A work notice returns RESULT_OK to the caller; homework marks the publish flag and opens
        // the homework list. Both then close this screen.
        if (workNotice) {
            setResult(Activity.RESULT_OK);
        } else {
            // Homework records a per-teacher success flag before the list opens.
            AppPrefs.setHomeworkPublishWorkSuccess(mAppContext, teacherId, true);
            // The homework list is started before finish, so it becomes the visible screen.
            XiaoXueHomeWorkListAct.start(this);
        }
        finish();
    }

    @Override
    public void showSelectedMembers() {
        // Plays the local video file, using its thumbnail path; both are empty after
        // clearSelection.
        CommonHelper.playVideo(this, videoPath, videoThumbPath, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup runs on every destroy, including after a successful publish that already cleared
        // the temp files.
        imageList.clear();
        getPresenter().clearTempFiles();
    }

    @Override
    public void onBackPressed() {
        // The back key, onBackPressed and the header back button all lead to hideKeyboard, which
        // either finishes the screen or asks to discard.
        hideKeyboard();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the discard check; super.onKeyDown is not called for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideKeyboard();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void refreshClassInfo() {
        // The visible label joins class names and member names with "|", adding the separator only
        // when both parts are non-empty.
        StringBuilder sb = new StringBuilder();
        // Class names come first, followed by member names, so the label reads "classes|members".
        if (!TextUtils.isEmpty(classNames)) {
            sb.append(classNames);
        }
        if (!TextUtils.isEmpty(classNames) && !TextUtils.isEmpty(classMemberNames)) {
            sb.append("|");
        }
        if (!TextUtils.isEmpty(classMemberNames)) {
            sb.append(classMemberNames);
        }
        tvSendClass.setText(sb.toString());
        // A second builder joins classNames and memberClassNames with commas. The result is then
        // split and rejoined with "|" to form the published class names.
        StringBuilder memberClassNameBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(classNames)) {
            memberClassNameBuilder.append(classNames);
        }
        if (!TextUtils.isEmpty(classNames) && !TextUtils.isEmpty(memberClassNames)) {
            memberClassNameBuilder.append(",");
        }
        if (!TextUtils.isEmpty(memberClassNames)) {
            memberClassNameBuilder.append(memberClassNames);
        }
        // Runs once per screen: it overwrites classNames, so a second call would append
        // memberClassNames again. Example: classNames "A" and memberClassNames "B,C" give "A,B,C",
        // stored as "A|B|C"; a second call would store "A|B|C|B|C".
        classNames = StringUtils.join(StringUtils.split(memberClassNameBuilder.toString(), ","), "|");
    }

    @Override
    public MissionPublishPresenter injectDependencies() {
        // The base class obtains its presenter through this call, which is why the fields are
        // filled inside createPresenter.
        return createPresenter();
    }


    private void requestPermission(int requestCode) {
        // The request codes here are the private REQUEST_* values and are used only for permission
        // requests, separate from the activity result codes handled in onActivityResult.
        switch (requestCode) {
            case REQUEST_PHOTO:
                // Each group has its own rationale text and permission array, and the request code
                // is carried through to the result callbacks.
                ensurePermissions(getString(R.string.permission_app_photo), requestCode, AppConstants.CAMERA_STORAGE_PERMISSIONS);
                break;
            case REQUEST_VIDEO:
                ensurePermissions(getString(R.string.permission_app_local_video), requestCode, AppConstants.CAMERA_AUDIO_STORAGE_PERMISSIONS);
                break;
            case REQUEST_AUDIO:
                ensurePermissions(getString(R.string.permission_app_microphone), requestCode, AppConstants.RECORD_AUDIO_STORAGE_PERMISSIONS);
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The base class handles the result first; the code below then starts the matching
        // selector or recorder.
        super.onPermissionsGranted(requestCode, perms);

        switch (requestCode) {
            case REQUEST_PHOTO:
                // Continues only when every permission in the group was granted; a partial grant
                // does nothing.
                if (perms.size() == AppConstants.CAMERA_STORAGE_PERMISSIONS.length) {
                    Intent intent = new Intent(this, SSTImageSelectorAct.class);
                    intent.putExtra("show_camera", true);
                    // Up to 9 images; the current selection is passed in so it is kept when more
                    // are added.
                    intent.putExtra("max_select_count", 9);
                    intent.putExtra("select_count_mode", 1);
                    intent.putExtra("edit_image", true);
                    // New and edited images go to the image temp folder.
                    intent.putExtra("extra.imageRootDir", "medias/image/temp/");
                    intent.putExtra("edit_show_clip", false);
                    intent.putExtra("extra_enable_compress", false);
                    intent.putExtra("select_show_original", false);
                    intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
                    if (!StringUtils.isEmpty(imageList)) {
                        // The current images are passed back to the selector so they stay selected
                        // and count toward the 9-image limit.
                        intent.putExtra("default_list2", imageList);
                    }
                    // Request code 4 is handled by the image branch of onActivityResult.
                    startActivityForResult(intent, 4);
                }
                break;
            case REQUEST_VIDEO:
                if (perms.size() == AppConstants.CAMERA_AUDIO_STORAGE_PERMISSIONS.length) {
                    // Request code 7 is handled by the video branch of onActivityResult. Selected
                    // video goes to the video temp folder.
                    CommonHelper.selectVideo(this, 7, AppConfig.getDirPath(mAppContext, "medias/video/temp/"), 180000L, 60000L, false, true);
                }
                break;
            case REQUEST_AUDIO:
                if (perms.size() == AppConstants.RECORD_AUDIO_STORAGE_PERMISSIONS.length) {
                    // The recorder opens only after every permission in the audio group is
                    // granted.
                    XiaoXueAudioRecordAct.start(this, AppConfig.SESSION_TIMEOUT_SECONDS);
                }
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial starts a new request for the same group, unless a permission was permanently
        // denied.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Each non-permanent denial triggers another prompt for the same group through
            // requestPermission. After a permanent denial, nothing happens.
            requestPermission(requestCode);
        }
    }
}
