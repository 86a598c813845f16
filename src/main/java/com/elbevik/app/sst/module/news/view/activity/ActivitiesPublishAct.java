/*
 * Lets a user write an activity post (title, address, content, start and end time, images), then
 * either preview it in ActivitiesDetailAct or hand it to ActivitiesPublishPresenter for
 * publishing. Account values are read once in createPresenter and cached in fields; schoolName is
 * later copied into the preview object. Picking images goes through a permission request (code 9),
 * then SSTImageSelectorAct (request code 4), whose result replaces selectedImages and rebuilds the
 * grid. The presenter reports back through onPublishSuccess and refreshImageGrid. Confirming the
 * exit dialog and a successful publish both clear the compress directory before finishing.
 */
package com.elbevik.app.sst.module.news.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.popup.dialog.DialogView;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.news.presenter.ActivitiesContract;
import com.elbevik.app.sst.module.news.presenter.ActivitiesPublishPresenter;
import com.elbevik.app.sst.model.activities.Activitis;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.helper.AccountCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 活动发布界面
 */
public class ActivitiesPublishAct extends BaseAppMVPActivity<ActivitiesPublishPresenter>
        implements ActivitiesContract.View2 {

    private ImageButton headBack;
    private TextView headTitle;
    private Button headRight;
    private View headLayout;

    /**
     * Shows selectedImages; its item positions index straight into that list for preview and
     * delete.
     */
    private GridImageEditView imageEditView;

    // 活动开始时间，结束时间
    private TextView beginTimeView, endTimeView;
    // 预览
    private TextView previewView;

    // 标题，地址，内容 输入框
    private EditText titleEdit, addressEdit, contentEdit;

    // 开始时间，结束时间 layout
    private LinearLayout beginTimeLayout, endTimeLayout;

    // 标题，地址，内容，开始时间，结束时间
    private String title, address, content, startTime, endTime;

    // 选中的图片
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();

    /**
     * Filled in createPresenter from AccountCache; schoolName goes into the preview object, and
     * userId and roleId go to the presenter.
     */
    private String schoolName, userId, roleId, orgId;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_activities_publish;
    }

    @Override
    public ActivitiesPublishPresenter injectDependencies() {
        // Creating the presenter also loads the account fields, so schoolName and the ids hold
        // values only after this has run.
        return createPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        headLayout = findViewById(R.id.layout_head);
        headBack = (ImageButton) findViewById(R.id.ib_head_back);
        headTitle = (TextView) findViewById(R.id.tv_head_center_title);
        headRight = (Button) findViewById(R.id.btn_head_right);
        headRight.setText(getString(R.string.news_finished));
        headRight.setVisibility(View.VISIBLE);
        headTitle.setText(getString(R.string.news_pubulish_activit));

        imageEditView = (GridImageEditView) findViewById(R.id.gv_images);

        beginTimeView = (TextView) findViewById(R.id.tv_activity_begin_time);
        endTimeView = (TextView) findViewById(R.id.tv_activity_end_time);
        previewView = (TextView) findViewById(R.id.tv_activity_preview);

        titleEdit = (EditText) findViewById(R.id.et_activity_title);
        addressEdit = (EditText) findViewById(R.id.et_activity_address);
        contentEdit = (EditText) findViewById(R.id.et_activity_content);

        beginTimeLayout = (LinearLayout) findViewById(R.id.layout_activity_begin_time);
        endTimeLayout = (LinearLayout) findViewById(R.id.layout_activity_end_time);

        // Both times start at the current moment, in the same pattern the pickers and the publish
        // check use, so an untouched form passes the start-not-after-end check because equal times
        // compare as 0.
        startTime = endTime = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
        beginTimeView.setText(startTime);
        endTimeView.setText(endTime);

        // The first call shows the empty list and installs the grid's click listener.
        refreshImageGrid();

        // The watcher caps the content length at 150 as measured by StringUtils.getLength.
        contentEdit.addTextChangedListener(contentWatcher);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        beginTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens preset to the current startTime and is limited to 1970-01-01
                // through 2100-12-31; a pick is written to both the field and the TextView in the
                // same pattern, so later parsing and comparing keep working.
                AppDialogUtil.showTimeSelectDialog(ActivitiesPublishAct.this, getString(R.string.start_time), true, true,
                        new boolean[]{false, true, true, true, true, false},
                        DateUtils.parse(startTime, "yyyy-MM-dd HH:mm:ss"), 1970, 1, 1,
                        2100, 12, 31, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                startTime = DateUtils.format(date, "yyyy-MM-dd HH:mm:ss");
                                beginTimeView.setText(startTime);
                            }
                        });
            }
        });
        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end time is not checked against the start here; the order is enforced only
                // in publishActivity.
                AppDialogUtil.showTimeSelectDialog(ActivitiesPublishAct.this, getString(R.string.end_time), true, true,
                        new boolean[]{false, true, true, true, true, false},
                        DateUtils.parse(endTime, "yyyy-MM-dd HH:mm:ss"), 1970, 1, 1,
                        2100, 12, 31, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                endTime = DateUtils.format(date, "yyyy-MM-dd HH:mm:ss");
                                endTimeView.setText(endTime);
                            }
                        });
            }
        });

        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FastClickUtils drops rapid repeat taps so several preview screens are not opened
                // at once.
                if (!FastClickUtils.isFastClick()) {
                    title = titleEdit.getText().toString();
                    address = addressEdit.getText().toString();
                    content = contentEdit.getText().toString();
                    // The times are read back from the TextViews, which the pickers keep equal to
                    // the fields.
                    startTime = beginTimeView.getText().toString();
                    endTime = endTimeView.getText().toString();
                    // Only the first empty field gets a toast; preview does not check the time
                    // order.
                    if (StringUtils.isEmpty(title)) {
                        showToast(getString(R.string.news_warn_put_title));
                    } else if (StringUtils.isEmpty(address)) {
                        showToast(getString(R.string.news_warn_put_address));
                    } else if (StringUtils.isEmpty(content)) {
                        showToast(getString(R.string.news_warn_put_content));
                    } else if (StringUtils.isEmpty(startTime)) {
                        showToast(getString(R.string.news_warn_put_starttime));
                    } else if (StringUtils.isEmpty(endTime)) {
                        showToast(getString(R.string.news_warn_put_endtime));
                    } else {
                        Activitis activitis = new Activitis();
                        activitis.setSchool(schoolName);
                        activitis.setAddress(address);
                        activitis.setContent(content);
                        activitis.setTitle(title);
                        activitis.setStartDate(startTime);
                        activitis.setEndDate(endTime);
                        Intent intent = new Intent(ActivitiesPublishAct.this, ActivitiesDetailAct.class);
                        // The yulan flag marks the detail screen as a preview; FileUrl is added
                        // only when images exist, so the extra is missing otherwise.
                        intent.putExtra("yulan", true);
                        intent.putExtra("activity", activitis);
                        if (selectedImages != null && selectedImages.size() > 0) {
                            intent.putStringArrayListExtra("FileUrl", getImagePaths(selectedImages));
                        }
                        startActivity(intent);
                    }
                }
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes before any validation; offline, only the error toast
                // shows and the form is left as it is.
                if (hasNetwork()) {
                    publishActivity();
                } else {
                    showToast(getString(R.string.http_exception_error));
                }
            }
        });
    }

    private void showExitDialog() {
        View contentView = new DialogView(this).getContentView(getString(R.string.cancel_edit), false);
        View headView = new DialogView(this).getHeaderView(false, getString(R.string.prompt), false, -1);
        View footView = new DialogView(this)
                .getFooterView(false, false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setHeadView(headView)
                .setFooterView(footView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        // Cancel only closes the dialog; confirm also deletes the compressed image
                        // copies and finishes without setting a result.
                        switch (view.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                AppUtil.clearCompressDir(mAppContext, null);
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show(getSupportFragmentManager());
    }

    public ActivitiesPublishPresenter createPresenter() {
        schoolName = AccountCache.getSchoolName(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        roleId = AccountCache.getRole(mAppContext);
        orgId = AccountCache.getClassCode(mAppContext);
        // The presenter gets the user id, true name, school code and role from AccountCache, plus
        // the fixed value "1".
        return new ActivitiesPublishPresenter(
                this, mAppContext, userId, AccountCache.getTrueName(mAppContext), AccountCache.getSchoolCode(mAppContext), roleId, "1");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 4 is the request code passed to openImageSelector from onPermissionsGranted.
            // The returned list replaces selectedImages as a whole instead of adding to it;
            // earlier picks survive because the selector received them as its default list.
            case 4:
                if (resultCode == RESULT_OK && data != null) {
                    selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    refreshImageGrid();
                } else {
                    // On cancel or missing data the earlier selection stays unchanged.
                    showToast(getString(R.string.cancel_select_photo));
                }
                break;
            default:
                break;
        }
    }

    /***
     * 打开图片预览界面
     */
    private void openImagePreview(int position) {
        // Built from the same path list as the grid order, so position picks the matching image.
        SSTPhotoViewAct.start(this, "", null, getImagePaths(selectedImages),
                position, true, false);
    }

    /***
     * 发布活动
     */
    private void publishActivity() {
        title = titleEdit.getText().toString();
        address = addressEdit.getText().toString();
        content = contentEdit.getText().toString();
        startTime = beginTimeView.getText().toString();
        endTime = endTimeView.getText().toString();
        // Same check order as preview, but with publish-specific messages; the first empty field
        // stops the chain.
        if (StringUtils.isEmpty(title)) {
            showToast(getString(R.string.news_warn_not_title));
        } else if (StringUtils.isEmpty(address)) {
            showToast(getString(R.string.news_warn_not_address));
        } else if (StringUtils.isEmpty(content)) {
            showToast(getString(R.string.news_warn_not_content));
        } else if (StringUtils.isEmpty(startTime)) {
            showToast(getString(R.string.news_warn_not_starttime));
        } else if (StringUtils.isEmpty(endTime)) {
            showToast(getString(R.string.news_warn_not_endtime));
        } else if (DateUtils.compare(startTime, endTime) > 0) {
            showToast(getString(R.string.news_warn_later_endtime));
        } else {
            // The loading indicator is shown before the presenter call starts publishing.
            showLoading(getString(R.string.news_publishing));
            // A non-empty selection takes the path that sends the images; otherwise only the text
            // fields and times are sent.
            if (selectedImages.size() > 0) {
                getPresenter().publishWithImages(selectedImages, title, content, startTime, endTime, address);
            } else {
                getPresenter().publish(title, content, startTime, endTime, address);
            }
        }
    }

    /***
     * 刷新图片界面
     */
    @Override
    public void refreshImageGrid() {
        // Each call installs a new listener along with the data.
        imageEditView.setDataList(selectedImages);
        imageEditView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                openImagePreview(position);
            }

            @Override
            public void onAddClick() {
                checkPhotoPermission();
            }

            @Override
            public void onItemDelete(int position) {
                // Removing the same index from the list and from the view keeps grid positions
                // aligned with selectedImages for later preview and delete.
                selectedImages.remove(position);
                imageEditView.removeIndexImage(position);
            }
        });
    }

    /***
     * 发布成功
     */
    @Override
    public void onPublishSuccess() {
        // RESULT_OK tells the calling screen that a post was published; the compressed copies are
        // no longer needed once the presenter reports success.
        setResult(RESULT_OK);
        AppUtil.clearCompressDir(mAppContext, null);
        finish();
    }

    /***
     * 获取图片路径
     */
    private ArrayList<String> getImagePaths(ArrayList<ImageItem> mediaItems) {
        // Keeps the input order and prefers each item's compressed path, falling back to its
        // original path when the compressed one is empty. Two items, one compressed and one not,
        // give the compressed path then the original path.
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < mediaItems.size(); i++) {
            ImageItem item = mediaItems.get(i);
            String compressPath = item.getCompressPath();
            if (!StringUtils.isEmpty(compressPath)) {
                paths.add(compressPath);
            } else {
                paths.add(item.getPath());
            }
        }
        return paths;
    }

    /***
     * 打开选择图片界面
     */
    public void openImageSelector(Activity act, boolean isOpenCamera, int maxSelectCount, int selectCountMode,
                                  boolean withAction, boolean isOpenCompress, ArrayList<ImageItem> defaultList,
                                  boolean showActionClip, int requestCode) {
        // The image and compress directories are passed as relative values, and the original-size
        // option is always off.
        Intent intent = new Intent(act, SSTImageSelectorAct.class);
        intent.putExtra("show_camera", isOpenCamera);
        intent.putExtra("max_select_count", maxSelectCount);
        intent.putExtra("select_count_mode", selectCountMode);
        intent.putExtra("edit_image", withAction);
        intent.putExtra("extra.imageRootDir", "medias/image/");
        intent.putExtra("edit_show_clip", showActionClip);
        intent.putExtra("select_show_original", false);
        intent.putExtra("extra_enable_compress", isOpenCompress);
        // The current selection is sent as the default only when StringUtils.isEmpty reports the
        // list as non-empty.
        if (!StringUtils.isEmpty(defaultList)) {
            intent.putExtra("default_list2", defaultList);
        }
        intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
        // The picked list returns to act's onActivityResult under requestCode; in this class act
        // is this activity and the code is 4.
        act.startActivityForResult(intent, requestCode);
    }

    /***
     * 内容输入监听
     **/
    private TextWatcher contentWatcher = new TextWatcher() {
        // Cursor bounds captured at the start of each afterTextChanged pass and moved back as
        // characters are deleted.
        private int selectionStart;
        private int selectionEnd;
        int maxLength = 150; // 最大字数限制

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = contentEdit.getSelectionStart();
            selectionEnd = contentEdit.getSelectionEnd();
            // Removing the watcher before editing s keeps the deletions below from calling
            // afterTextChanged again; it is added back after trimming.
            contentEdit.removeTextChangedListener(contentWatcher);
            // The toast is shown once per over-limit edit, before any trimming.
            if (StringUtils.getLength(s.toString()) > maxLength) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.news_warn_max_length));
            }
            // Deletes one character before the cursor per pass until StringUtils.getLength
            // reports at most maxLength (150). For example, pasting 3 characters over the limit
            // removes the last 3 characters before the cursor and moves the cursor back by 3.
            while (StringUtils.getLength(s.toString()) > maxLength) {
                s.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
            }
            // Puts the cursor at the adjusted start, just after the last kept character.
            contentEdit.setSelection(selectionStart);
            contentEdit.addTextChangedListener(contentWatcher);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the selection when the screen is destroyed.
        selectedImages.clear();
    }

    private void checkPhotoPermission(){
        // Uses request code 9 with the camera and storage set; the outcome arrives in
        // onPermissionsGranted or onPermissionsDenied.
        performCodeWithPermission(getString(R.string.permission_app_photo),
                9, CommonConst.PERMISSION_CAMERA_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Without available external storage the selector is never opened, even when every
        // permission is granted.
        if (!FileUtils.isSdCardAvailable(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
            return;
        }
        // Opens the selector only when the granted list is as long as the requested set, meaning
        // all were granted; a partial grant does nothing here. The arguments turn on the camera,
        // editing and compression, allow up to 9 images in mode 1, pass the current selection and
        // use request code 4.
        if (perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) {
            openImageSelector(this, true, 9, 1, true, true, selectedImages, false, 4);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial starts the permission request again, unless a permission was permanently denied.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            checkPhotoPermission();
        }
    }
}
