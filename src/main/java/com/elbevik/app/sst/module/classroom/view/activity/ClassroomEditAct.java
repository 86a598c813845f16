/*
 * Screen for editing an existing classroom record passed in the launching intent: it shows the
 * title, the thoughts text and an image grid, and lets the user view, add and delete images.
 * Saving runs `hasChanges`, which splits the images into URLs that are already remote and local
 * paths that still need uploading. If any paths are local, the presenter uploads them, and the
 * `addRemotePaths` and `onUploadComplete` callbacks then lead into `submitClassroom`. Otherwise
 * `submitClassroom` runs at once. Leaving with unsaved changes asks for confirmation in a dialog.
 */
package com.elbevik.app.sst.module.classroom.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.android.common.util.EmptyUtil;
import com.elbevik.android.common.util.FileUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.module.account.logic.AccountLogic;
import com.elbevik.app.sst.module.classroom.presenter.ClassroomContract;
import com.elbevik.app.sst.module.secondclassroom.presenter.ClassroomPresenter;
import com.elbevik.app.sst.common.model.Classroom;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClassroomEditAct extends BaseAppMVPActivity implements ClassroomContract.EditView {

    @BindView(R.id.tv_head_center_title)
    TextView titleText;

    @BindView(R.id.btn_head_right)
    Button rightBack;

    @BindView(R.id.et_classroom_title)
    TextView classroomTitle;

    @BindView(R.id.gv_images)
    GridImageEditView gridview;

    @BindView(R.id.et_classroom_thoughts)
    EditText classroomThoughts;

    /**
     * Mixes http(s) URLs and local file paths; stays null when the record has no image list and
     * nothing has been selected yet.
     */
    private ArrayList<String> imagePaths;

    /**
     * Local paths to upload, rebuilt from scratch on every call to `hasChanges`.
     */
    private List<String> uploadPaths=new ArrayList<>();

    /**
     * Filled by `hasChanges` with the already-remote URLs, then extended by `addRemotePaths`, so
     * kept images come before newly uploaded ones.
     */
    private List<String> remotePaths =new ArrayList<>();

    private String userId;
    private String schoolId;
    private String regionId;
    private String title = "";
    private String content = ""; // 课堂心得
    private String imageUrls = ""; //图片路径
    private String imageNames = ""; //图片名称
    private String gradeId;
    private String subjectId;

    private Classroom classroom;
    /**
     * Sticky flag: set by deleting an image, editing the text or having a local image, and never
     * reset to false.
     */
    private boolean changed = false;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Uses request code 98; on a successful save the caller receives RESULT_OK from
     * `onSubmitSuccess`.
     */
    public static void start(Activity context, Classroom data) {
        Intent intent = new Intent();
        intent.setClass(context, ClassroomEditAct.class);
        intent.putExtra("classroom", data);
        context.startActivityForResult(intent, 98);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_classroom_edit;
    }

    public ClassroomPresenter createPresenter() {
        return new ClassroomPresenter(this, this);
    }

    @Override
    protected void processLogic() {
        titleText.setText("编辑内容");
        rightBack.setText("完成");
        rightBack.setVisibility(View.VISIBLE);
        // The extra must be present, because `bindData` and `submitClassroom` dereference
        // `classroom` without a null check.
        classroom = (Classroom) getIntent().getSerializableExtra("classroom");
        schoolId = AccountLogic.getSchoolId(mAppContext);
        regionId = AccountLogic.getRegionId(mAppContext);
        userId = AccountLogic.getUserId(mAppContext);
        gradeId = AccountLogic.getGradeId(mAppContext);
        subjectId = AccountLogic.getSubjectId(mAppContext);
        bindData();
    }

    private void bindData() {
        classroomTitle.setText((classroom.getZhuTiInfo() != null ? "" + classroom.getZhuTiInfo().getTitle() : ""));
        // The stored text is HTML; `hasChanges` compares the edited text with this same
        // conversion, trimmed.
        classroomThoughts.setText(Html.fromHtml(classroom.getContext()));
        if (classroom.getImgList() != null) {
            imagePaths = classroom.getImgList();
        }
        setupImageGrid();
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View view) {
        handleExit();
    }

    @OnClick(R.id.btn_head_right)
    public void editTheme(View view) {
        saveClassroom();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 4 is the request code passed to the image selector; results from the photo viewer
        // (36) fall through to default and are ignored.
        switch (requestCode) {
            case 4:
                if (data != null) {
                    if (resultCode == RESULT_OK) {
                        // The returned selection replaces the whole list instead of being appended
                        // to it.
                        imagePaths = data.getStringArrayListExtra("select_result");
                        setupImageGrid();
                    } else {
                        showToast(R.drawable.bg_prompt_tip, "图片获取错误");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Joins the remote URLs and their file names with commas. For example, two URLs give "u1,u2",
     * and the trailing comma is cut off; an empty list gives "". It relies on `title` and
     * `content` already being set by `saveClassroom` and `hasChanges`.
     */
    private void submitClassroom() {
        imageUrls = "";
        imageNames = "";
        for (String path : remotePaths) {
            imageUrls += path + ",";
            imageNames += FileUtils.getFileName(path) + ",";
        }
        imageUrls = !EmptyUtil.isEmpty(imageUrls) ? imageUrls.substring(0, imageUrls.length() - 1) : "";
        imageNames = !EmptyUtil.isEmpty(imageNames) ? imageNames.substring(0, imageNames.length() - 1) : "";
        ((ClassroomPresenter) getPresenter())
                .submitEdit(userId, schoolId, regionId, classroom.getZhuTiInfo().getId(), gradeId, subjectId, classroom.getId(), imageUrls, imageNames, title, content);
    }

    private void setupImageGrid() {
        gridview.setDataList(imagePaths);
        // The same listener is registered again each time the grid is refreshed, so the callbacks
        // always read the current `imagePaths`.
        gridview.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(ClassroomEditAct.this, SSTPhotoViewAct.class);
                intent.putStringArrayListExtra("imgPaths", imagePaths);
                intent.putExtra("isView", true);
                intent.putExtra("currentIndex", position);
                intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                startActivityForResult(intent, 36);
            }

            @Override
            public void onAddClick() {
                // The final argument, 4, is the request code handled in `onActivityResult`; the
                // current paths are passed along with it.
                SSTImageSelectorAct.start(ClassroomEditAct.this, true, 9, 1, true, false, imagePaths, false, 0, 0.0F, 4);
            }

            @Override
            public void onItemDelete(int position) {
                // The list and the grid are both trimmed at the same index so the two stay in
                // step.
                changed = true;
                imagePaths.remove(position);
                gridview.removeIndexImage(position);
            }
        });
    }

    @Override
    public void onSubmitSuccess() {
        // Re-enables the button before the activity closes with RESULT_OK.
        setSubmitEnabled(true);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void addRemotePaths(List<String> paths) {
        // Appends the uploaded URLs to the kept remote URLs that `hasChanges` already placed in
        // the list.
        remotePaths.addAll(paths);
    }

    @Override
    public void onUploadComplete() {
        // Submission waits until the upload step reports completion, so `remotePaths` holds both
        // kept and uploaded URLs.
        submitClassroom();
    }

    @Override
    public void onSubmitResult(boolean status) {
        if(!status){
            showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
        }
        // The button is re-enabled whatever the status, so the user can retry after a failure.
        setSubmitEnabled(true);
    }

    /**
     * Has side effects: it reads `content` and rebuilds both path lists on every call. Both saving
     * and exiting depend on this refresh.
     */
    private boolean hasChanges() {
        content = classroomThoughts.getEditableText().toString().trim();
        uploadPaths.clear();
        remotePaths.clear();
        // The text check only runs while nothing else has changed. For example, after an image is
        // deleted, restoring the original text still reports a change.
        if (!changed && !content.equals(Html.fromHtml(classroom.getContext()).toString().trim())) {
            changed = true;
        }
        // already uploaded images are kept as is, local ones still need uploading
        if (!EmptyUtil.isEmpty((Collection<?>) imagePaths)) {
            for (String string : imagePaths) {
                // Remoteness is decided purely by the URL scheme prefix.
                if (string.startsWith("http://") || string.startsWith("https://")) {
                    remotePaths.add(string);
                } else {
                    changed = true;
                    uploadPaths.add(string);
                }
            }
        }
        return changed;
    }

    private void saveClassroom() {
        // An empty or whitespace-only title blocks saving with a toast before any change detection
        // runs.
        title = classroomTitle.getText().toString().trim();
        if(EmptyUtil.isEmpty(title)){
            showToast(R.drawable.bg_prompt_tip, "标题不能为空！");
        } else {
            if (hasChanges()) {
                showLoading(getResources().getString(R.string.send_data_start));
                // Disabling the button prevents a second submit while the upload or submit is in
                // progress; the result callbacks turn it back on.
                setSubmitEnabled(false);
                if(uploadPaths.size() > 0){
                    ((ClassroomPresenter) getPresenter()).uploadImages(uploadPaths, userId, schoolId);
                } else {
                    submitClassroom();
                }
            } else {
                // Nothing changed, so the activity closes without setting a result.
                finish();
            }
        }
    }

    private void handleExit() {
        // Skips the check and the dialog if the activity is already closing.
        if (!isFinishing()) {
            if (!hasChanges()) {
                finish();
            } else {
                CommonDialogUtils dialogUtils = new CommonDialogUtils(this);
                dialogUtils.showTextCompleteDialog(Gravity.CENTER, new OnClickListener() {
                    @Override
                    public void onClick(final DialogPlus dialog, View v) {
                        switch (v.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                // Confirming discards the unsaved edits and closes the screen.
                                finish();
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * Toggles clickability and the text colour together. `Context.getColor(int)` exists from API
     * 23, so older devices use `Resources.getColor`.
     */
    private void setSubmitEnabled(boolean enabled) {
        rightBack.setClickable(enabled);
        if (enabled) {
            if (Build.VERSION.SDK_INT >= 23) {
                rightBack.setTextColor(getColor(R.color.nav_action_color_xiaoxue));
            } else {
                rightBack.setTextColor(getResources().getColor(R.color.nav_action_color_xiaoxue));
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                rightBack.setTextColor(getColor(R.color.tab_normal_xiaoxue));
            } else {
                rightBack.setTextColor(getResources().getColor(R.color.tab_normal_xiaoxue));
            }
        }
    }
}
