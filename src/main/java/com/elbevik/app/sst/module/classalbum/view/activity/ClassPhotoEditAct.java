/*
 * Lets the user rename a class album and pick a new cover, then submits the change through
 * ClassPhotoCreatePresenter and hands the new name and cover back to the screen that launched it.
 * start packs a ClassPhotoList into the intent and launches for a result. createPresenter reads
 * the account's user and class codes and the album's id and cover from that intent, and initView
 * then shows them. A cover tap opens one of two picker screens, whose chosen URL comes back
 * through onActivityResult. Save checks the name and calls updateAlbum, and showSubmitSuccess
 * returns the extras and closes; both the back button and the system back key go through a confirm
 * dialog.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.classalbum.presenter.ClassPhotoContract2;
import com.elbevik.app.sst.module.classalbum.presenter.ClassPhotoCreatePresenter;
import com.elbevik.app.sst.module.classalbum.model.ClassPhotoList;

public class ClassPhotoEditAct extends BaseAppMVPActivity implements ClassPhotoContract2.ClassPhotoCreateView {

    /**
     * Extra keys for the result intent that showSubmitSuccess returns to the caller.
     */
    private static final String PHOTO_ALBUM_NAME = "photoAlbumName";
    private static final String PHOTO_ALBUM_COVER = "photoAlbumCover";
    /**
     * Key under which start stores the ClassPhotoList and createPresenter reads it back.
     */
    private static final String EXTRA_DATA = "extar.data";

    /**
     * Starts as the album's current image URL and is replaced by each cover picked in
     * onActivityResult; the value at save time is both sent to updateAlbum and returned to the
     * caller.
     */
    private String coverUrl;
    /**
     * albumId comes from the intent and userCode and classCode from AccountCache, all set in
     * createPresenter.
     */
    private String albumId;
    private String classCode;
    private String userCode;
    private ClassPhotoList classPhotoList;

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.layout_edit_cover)
    LinearLayout layoutEditCover;
    @BindView(R.id.iv_cover)
    ImageView ivCover;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * The caller is launched with request code 87 and gets the new name and cover back only after
     * a successful save.
     */
    public static void start(Activity context, ClassPhotoList classPhotoList) {
        Intent intent = new Intent(context, ClassPhotoEditAct.class);
        intent.putExtra(EXTRA_DATA, classPhotoList);
        context.startActivityForResult(intent, 87);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_class_photo_edit;
    }

    /**
     * Reads classPhotoList and coverUrl, which createPresenter fills from the intent, so that must
     * have run before this method.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.class_photo_edit_title));
        btnHeadRight.setText(getString(R.string.common_save_text));
        btnHeadRight.setVisibility(View.VISIBLE);

        ImageLoader.displayImage(mAppContext, coverUrl, ivCover, ImageGlideOptionsUtil.optImageSmall());
        editText.setText(classPhotoList.getAlbumName());
        // Puts the cursor after the last character; for example, a name "Spring" gives position 6.
        editText.setSelection(classPhotoList.getAlbumName().length());
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.layout_edit_cover})
    public void onClick(View view) {
        // Taps that FastClickUtils treats as too quick are dropped before any case runs.
        if (FastClickUtils.isFastClick())
            return;

        switch (view.getId()) {
            case R.id.layout_edit_cover:
                // Kindergarten accounts get the picker that also receives the album id; other
                // accounts get one that receives only the caller tag.
                if (AccountCache.isKindergarten(mAppContext)) {
                    YouErClassPhotoSelectCoverAct.start(this, "ClassPhotoEditAct", classPhotoList.getAlbumId());
                } else {
                    XiaoXueClassPhotoSelectCoverAct.start(this, "ClassPhotoEditAct");
                }
                break;
            case R.id.ib_head_back:
                showCancelDialog();
                break;
            case R.id.btn_head_right:
                // A name of only spaces trims to empty and is rejected with a toast, but a valid
                // name is sent untrimmed, so " Trip " is saved with its spaces.
                if (StringUtils.isEmpty(editText.getText().toString().trim())) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.class_photo_fill_name));
                    return;
                }

                ((ClassPhotoCreatePresenter) getPresenter()).updateAlbum(albumId, userCode, classCode, coverUrl, editText.getText().toString());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancelled picker, leaves the current cover as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == 88) { //修改班级相册封面
            coverUrl = data.getStringExtra("coverUrl");
            ImageLoader.displayImage(mAppContext, coverUrl, ivCover, ImageGlideOptionsUtil.optImageSmall());
        }
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    @Override
    public void showSubmitLoading() {
        showLoading(getString(R.string.submit_data_start));
    }

    @Override
    public void showSubmitFailure() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.submit_data_failure));
    }

    @Override
    public void showSubmitSuccess() {
        showToast(getString(R.string.submit_data_success), true);
        Intent intent = new Intent();
        // Returns the field text untrimmed, as read when the success callback runs.
        intent.putExtra(PHOTO_ALBUM_NAME, editText.getText().toString());
        intent.putExtra(PHOTO_ALBUM_COVER, coverUrl);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Also loads the screen state: the account codes come from AccountCache, and the album id and
     * cover come from the intent extra.
     */
    public ClassPhotoCreatePresenter createPresenter() {
        userCode = AccountCache.getUserId(mAppContext);
        classCode = AccountCache.getClassCode(mAppContext);

        classPhotoList = (ClassPhotoList) getIntent().getSerializableExtra(EXTRA_DATA);
        // Without the extra, albumId and coverUrl stay null.
        if (classPhotoList != null) {
            albumId = classPhotoList.getAlbumId();
            coverUrl = classPhotoList.getImgUrl();
        }

        return (new ClassPhotoCreatePresenter(this));
    }

    //取消编辑对话框
    private void showCancelDialog() {
        // Hides the keyboard so it does not stay over the dialog.
        AppUtils.hideSoftInput(this, editText);
        View headView = new DialogView(this)
                .getHeaderView(false, getString(R.string.prompt), false, -1);

        View contentView = new DialogView(this)
                .getContentView(getString(R.string.cancel_edit), false);

        View footerView = new DialogView(this)
                .getFooterView(false, false, false, getString(R.string.cancel), getString(R.string.sure), "");

        CommonFragmentDialog.newInstance()
                .setContentView(contentView).setHeadView(headView).setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            // Cancel only closes the dialog and keeps the edit screen open.
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            // Confirm closes the screen without calling setResult, so the caller
                            // gets RESULT_CANCELED and no extras.
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                ClassPhotoEditAct.this.finish();
                                break;
                        }
                    }
                }).show(getSupportFragmentManager());
    }
}
