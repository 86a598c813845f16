/*
 * Lets the user edit an existing classroom entry's text and image list, then send it through
 * ClassroomUploadPresenter. The Classroom arrives as a serialized intent extra and is read when
 * the presenter is created. It seeds the presenter's selected-image list, and the grid, the image
 * selector result, deletion and submission all read and change that same list. Submitting either
 * uploads local images first or sends the joined paths of the current images directly, and the
 * presenter reports back through showUploadProgress or showSubmitResult. Leaving with unsaved
 * edits goes through a confirmation dialog, and adding images first asks for camera and storage
 * permissions.
 */
package com.elbevik.app.sst.module.secondclassroom.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.Classroom;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.module.secondclassroom.presenter.ClassroomUploadPresenter;
import com.elbevik.app.sst.module.secondclassroom.presenter.UploadContract;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class ClassroomEditAct extends BaseAppMVPActivity implements UploadContract.UploadView {

    @BindView(R.id.tv_head_center_title)
    TextView titleText;
    @BindView(R.id.btn_head_right)
    Button rightBack;

    @BindView(R.id.et_classroom_title)
    TextView classroomTitle;
    @BindView(R.id.gv_images)
    GridImageEditView gridview;
    @BindView(R.id.et_classroom_thoughts)
    EditText etContent;

    /**
     * The entry being edited. It is assigned in createPresenter from the "classroom" extra and is
     * null when that extra is missing; in that case processLogic only shows an error toast and
     * hasUnsavedChanges reports no edits.
     */
    private Classroom classroom;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Starts the editor for a result with request code 98. The caller gets RESULT_OK only when
     * showUploadProgress finishes the screen, and the extra key must match the one read in
     * createPresenter.
     */
    public static void start(Activity context, Classroom classroom) {
        Intent intent = new Intent();
        intent.setClass(context, ClassroomEditAct.class);
        intent.putExtra("classroom", classroom);
        context.startActivityForResult(intent, 98);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_classroom_edit;
    }

    /**
     * Reads the classroom extra as a side effect before building the presenter, so the field is
     * filled whenever the presenter exists.
     */
    public ClassroomUploadPresenter createPresenter() {
        classroom = (Classroom) this.getIntent().getSerializableExtra("classroom");
        return new ClassroomUploadPresenter(this, mAppContext);
    }


    @Override
    protected void processLogic() {
        titleText.setText(getString(R.string.classroom_edit_content));
        rightBack.setText(getString(R.string.common_btn_text_complete));
        rightBack.setVisibility(View.VISIBLE);
        // Without a classroom, no images are loaded and the grid is never set up.
        if (classroom == null) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.parameter_error));
        } else {
            // Starts empty so that a missing theme shows a blank title, which validateInput later
            // rejects.
            String title = "";
            if (classroom.getZhuTiInfo() != null) {
                title += classroom.getZhuTiInfo().getTitle();
            }
            classroomTitle.setText(title);
            // The stored content is rendered as HTML through ColorUtils.fromHtml.
            // hasUnsavedChanges compares against the same conversion, so an untouched field counts
            // as unchanged.
            etContent.setText(ColorUtils.fromHtml(classroom.getContext()));
            if (classroom.getImgList() != null && classroom.getImgList().size() > 0) {
                // Each existing image path becomes an ImageItem whose compress, display and
                // original paths are all that same string. The item is appended to the presenter's
                // selected list.
                for (String path : classroom.getImgList()) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.setCompressPath(path);
                    imageItem.setPath(path);
                    imageItem.setOriginalPath(path);
                    imageItem.setName(FileUtils.getFileName(path));
                    ((ClassroomUploadPresenter) getPresenter()).getSelectedImages().add(imageItem);
                }
            }
            setupGridView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ClassroomUploadPresenter) getPresenter()).getSelectedImages().clear();
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the header back button: it finishes at once
        // if nothing changed and asks first otherwise.
        confirmExit();
    }

    @Override
    public void showUploadProgress() {
        // Called by the presenter on success. The button is made clickable again, RESULT_OK goes
        // to the caller of start, and the screen closes.
        setSubmitEnabled(true);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showSubmitResult(boolean error) {
        // The error flag only selects which message is shown. In both cases the submit button
        // becomes clickable again so the user can retry.
        showToast(R.drawable.bg_prompt_tip, getString(error ? R.string.upload_image_error : R.string.send_data_failure));
        setSubmitEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or data-less results are ignored, so backing out of the selector leaves the
        // image list untouched.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4:
                    // 图片选择器
                    List<ImageItem> images = ((ClassroomUploadPresenter) getPresenter()).getSelectedImages();
                    // Drops every entry whose path is not an http URL before appending the
                    // selector's result, so the returned list replaces the previous local picks
                    // rather than adding to them. Example: remote r1 and local l1, and the
                    // selector returns l1 and l2, give r1, l1, l2.
                    Iterator<ImageItem> iter = images.iterator();
                    while (iter.hasNext()) {
                        ImageItem item = iter.next();
                        if (!StringUtils.isHttpUrl(item.getPath())) {
                            iter.remove();
                        }
                    }
                    ArrayList<ImageItem> resultList = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    if (resultList != null && resultList.size() > 0) {
                        ((ClassroomUploadPresenter) getPresenter()).getSelectedImages().addAll(resultList);
                        ((ClassroomUploadPresenter) getPresenter()).addImages(resultList);
                    }
                    // Rebinds the grid even when nothing was returned, so that removed local
                    // entries disappear from view.
                    setupGridView();
                    break;
            }
        }
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View view) {
        // FastClickUtils filters rapid repeat taps, and the keyboard is hidden before any dialog
        // can appear.
        if (!FastClickUtils.isFastClick()) {
            AppUtils.hideSoftInput(ClassroomEditAct.this, view);
            confirmExit();
        }
    }

    @OnClick(R.id.btn_head_right)
    public void editTheme(View view) {
        if (!FastClickUtils.isFastClick()) {
            // An unchanged entry closes without a result and without any request.
            if (!hasUnsavedChanges()) {
                finish();
            } else if (validateInput()) {
                // The button stays disabled until the presenter calls showUploadProgress or
                // showSubmitResult, which blocks duplicate submissions.
                setSubmitEnabled(false);
                ArrayList<ImageItem> localImages = ((ClassroomUploadPresenter) getPresenter()).getLocalImages();
                // Local images must be uploaded before the entry can reference them, so in that
                // case the ids and text go to uploadImages instead of a direct submit.
                if (!StringUtils.isEmpty(localImages)) {
                    //有图片，则先上传图片
                    ((ClassroomUploadPresenter) getPresenter()).uploadImages(localImages, classroom.getZhuTiInfo().getId(),classroom.getId(),classroom.getTitle(), etContent.getText().toString());
                } else {
                    // With no local images pending, every selected path and its file name are
                    // joined with commas. For example, a/x.jpg and b/y.jpg give "a/x.jpg,b/y.jpg"
                    // and "x.jpg,y.jpg", and an empty list gives two empty strings.
                    final StringBuilder pathBuilder = new StringBuilder();
                    final StringBuilder nameBuilder = new StringBuilder();
                    for (ImageItem item : ((ClassroomUploadPresenter) getPresenter()).getSelectedImages()) {
                        pathBuilder.append(item.getPath());
                        nameBuilder.append(FileUtils.getFileName(item.getPath()));
                        // The comma is skipped only for the last element, so no trailing separator
                        // appears.
                        if (((ClassroomUploadPresenter) getPresenter()).getSelectedImages().indexOf(item) != ((ClassroomUploadPresenter) getPresenter()).getSelectedImages().size() - 1) {
                            pathBuilder.append(",");
                            nameBuilder.append(",");
                        }
                    }
                    ((ClassroomUploadPresenter) getPresenter()).submitClassroomData(classroom.getZhuTiInfo().getId(), classroom.getId(),
                            classroom.getTitle(), etContent.getText().toString(), pathBuilder.toString(), nameBuilder.toString());
                }
            }
        }
    }

    private void setupGridView() {
        // The grid shows the presenter's selected list, and the listener below works on that same
        // list.
        gridview.setDataList(((ClassroomUploadPresenter) getPresenter()).getSelectedImages());
        gridview.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                ArrayList<String> images = new ArrayList<>();
                for (ImageItem imageItem : ((ClassroomUploadPresenter) getPresenter()).getSelectedImages()) {
                    // Prefers the compressed path for the preview and falls back to the plain path
                    // when it is empty. For images loaded from the classroom, both are the same
                    // string.
                    images.add(StringUtils.isEmpty(imageItem.getCompressPath()) ? imageItem.getPath() : imageItem.getCompressPath());
                }
                // Opens the viewer at the tapped position over the full list of preview paths.
                SSTPhotoViewAct.startForResult(ClassroomEditAct.this,null, 0, images, position, true, false, 0x24);
            }

            @Override
            public void onAddClick() {
                // Adding always goes through the permission request; the selector opens only from
                // onPermissionsGranted.
                requestPhotoPermission();
            }

            @Override
            public void onItemDelete(int position) {
                // Removes the same index from the presenter's list and from the grid to keep them
                // aligned. An empty list is left alone.
                if (((ClassroomUploadPresenter) getPresenter()).getSelectedImages().size() > 0) {
                    ((ClassroomUploadPresenter) getPresenter()).getSelectedImages().remove(position);
                    gridview.removeIndexImage(position);
                }
            }
        });
    }

    /**
     * 是否有编辑
     */
    private boolean hasUnsavedChanges() {
        // Without a classroom there is nothing to compare against, so leaving never prompts.
        if (classroom == null) {
            return false;
        }
        String content = etContent.getText().toString();
        // Counts as edited when the text is non-empty and differs from the rendered original, when
        // images were added where the original had none, or when the image count differs. Empty
        // text is not compared. Example: an original with 2 images and 3 now selected returns
        // true.
        if ((!TextUtils.isEmpty(content) && !content.equals(ColorUtils.fromHtml(classroom.getContext()).toString())) ||
                (classroom.getImgList() == null && ((ClassroomUploadPresenter) getPresenter()).getSelectedImages().size() > 0) ||
                (classroom.getImgList() != null && classroom.getImgList().size() != ((ClassroomUploadPresenter) getPresenter()).getSelectedImages().size())) {
            return true;
        } else {
            // 任一本地图片即视为有编辑
            for (ImageItem item : ((ClassroomUploadPresenter) getPresenter()).getSelectedImages()) {
                // A swapped image with the same count still registers, because any non-URL path
                // marks a newly picked file.
                if (!StringUtils.isHttpUrl(item.getPath())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 输入验证
     */
    private boolean validateInput() {
        // Only the title is trimmed, so content made only of spaces passes as non-empty.
        String title = classroomTitle.getText().toString().trim();
        String content = etContent.getText().toString();
        if (TextUtils.isEmpty(title)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.classroom_title_empty));
            return false;
        }
        // Either text or at least one image is enough; the entry is rejected only when both are
        // missing.
        if (TextUtils.isEmpty(content) && ((ClassroomUploadPresenter) getPresenter()).getSelectedImages().size() <= 0) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.classroom_empty));
            return false;
        }
        return true;
    }

    /**
     * 确认退出
     */
    private void confirmExit() {
        // Prevents a second dialog or finish while the activity is already finishing.
        if (!isFinishing()) {
            if (!hasUnsavedChanges()) {
                finish();
            } else {
                View headerView = DialogView.newInstance().getHeaderView(this, false, getString(R.string.common_tip_text), false, -1);
                View contentView = DialogView.newInstance().getContentView(this, getString(R.string.common_giveup_opera_text), false);
                View footerView = DialogView.newInstance().getFooterView(this, false, false, getString(R.string.cancel), getString(R.string.sure), "");
                // Cancel only dismisses the dialog. Confirm dismisses it, calls submitClassroom on
                // the presenter, and closes without setting a result.
                CommonFragmentDialog.newInstance().setHeadView(headerView).setFooterView(footerView).setContentView(contentView)
                        .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                            @Override
                            public void onClick(BaseFragmentDialog fragmentDialog, View v) {
                                switch (v.getId()) {
                                    case R.id.cancel_btn:
                                        //取消
                                        fragmentDialog.dismiss();
                                        break;
                                    case R.id.confirm_btn:
                                        //确定
                                        fragmentDialog.dismiss();
                                        ((ClassroomUploadPresenter) getPresenter()).submitClassroom();
                                        finish();
                                        break;
                                }

                            }
                        }).show(getSupportFragmentManager());
            }
        }
    }

    private void setSubmitEnabled(boolean isSubmit) {
        // Clickability and text color change together, so the color shows whether submitting is
        // possible.
        rightBack.setClickable(isSubmit);
        if (isSubmit) {
            rightBack.setTextColor(ContextCompat.getColor(mAppContext, R.color.nav_action_color_xiaoxue));
        } else {
            rightBack.setTextColor(ContextCompat.getColor(mAppContext, R.color.tab_normal_xiaoxue));
        }
    }

    private void requestPhotoPermission() {
        // Request code 9 ties this request to the checks in onPermissionsGranted and
        // onPermissionsDenied.
        ensurePermissions(getString(R.string.permission_app_photo), 9,
                AppConstants.CAMERA_STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List list) {
        super.onPermissionsGranted(requestCode, list);
        // Opens the selector only when the granted list is as long as the requested permission
        // array, meaning every one was granted in this callback.
        if (requestCode == 9 &&
                list.size() == AppConstants.CAMERA_STORAGE_PERMISSIONS.length) {
            openImageSelector();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List list) {
        super.onPermissionsDenied(requestCode, list);
        // A denial triggers an immediate new request unless some permission was permanently
        // denied; in that case the add action does nothing further.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            requestPhotoPermission();
        }
    }

    private void openImageSelector() {
        Intent intent = new Intent(this, SSTImageSelectorAct.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("select_count_mode", 1);
        intent.putExtra("edit_image", true);
        intent.putExtra("extra.imageRootDir", "medias/image/temp/");
        intent.putExtra("edit_show_clip", false);
        intent.putExtra("select_show_original", false);
        intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
        ArrayList<ImageItem> selectedList = ((ClassroomUploadPresenter) getPresenter()).getRemoteImages();
        // Remote images count against a cap of nine. With 3 remote images up to 6 may be picked,
        // and with 9 or more the value is clamped to 0.
        int maxCount = StringUtils.isEmpty(selectedList) ? 9 : 9 - selectedList.size();
        intent.putExtra("max_select_count", maxCount <= 0 ? 0 : maxCount);
        intent.putExtra("extra_enable_compress", false);
        ArrayList<ImageItem> defaultList = ((ClassroomUploadPresenter) getPresenter()).getLocalImages();
        // Current local images are passed as the default selection, and onActivityResult then
        // replaces them with whatever the selector returns.
        if (!StringUtils.isEmpty(defaultList)) {
            intent.putExtra("default_list2", defaultList);
        }
        // Request code 4 must match the case handled in onActivityResult.
        startActivityForResult(intent, 4);
    }
}
