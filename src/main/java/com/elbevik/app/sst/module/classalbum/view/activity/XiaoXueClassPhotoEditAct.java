/*
 * Edits an album's name and cover and returns them to the calling screen. initView fills the form
 * from the "data" album extra, the cover picker returns a new address under request code 88, and
 * saving passes the album id, school, user, cover and typed name to the presenter. When the
 * presenter reports success through onEditSuccess, the name and cover go back as "photoAlbumName"
 * and "photoAlbumCover" and the screen closes. Leaving through the back button or system back asks
 * for confirmation first.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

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

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoEditContract;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoEditPresenter;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoDetailAct;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

public class XiaoXueClassPhotoEditAct extends BaseAppMVPActivity<ClassPhotoEditPresenter> implements ClassPhotoEditContract.ClassPhotoEditView {
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.layout_edit_cover)
    LinearLayout layoutEditCover;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.editText)
    EditText editText;

    /**
     * School and user come from the account cache in initView and are sent unchanged with every
     * save.
     */
    private String schoolId;
    private String userId;
    private String albumId;
    /**
     * Starts as the album's image and is replaced by the picker's result; both the save and the
     * returned result always use this value.
     */
    private String coverUrl;
    private ClassPhotoList photoList;

    @Override
    public ClassPhotoEditPresenter injectDependencies() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_class_photo_edit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        userId = AccountCache.getUserId(mAppContext);

        photoList = (ClassPhotoList) getIntent().getSerializableExtra("data");
        albumId = photoList.getAlbumId();
        coverUrl = photoList.getImgUrl();

        tvHeadTitle.setText("修改相册");
        btnHeadRight.setText("保存");
        btnHeadRight.setVisibility(View.VISIBLE);
        ImageLoader.displayImage(mAppContext, coverUrl, ivCover, GlideOptions.getSmallCropOptions());
        editText.setText(photoList.getAlbumName());
        // The cursor is placed after the existing name, so typing adds to its end.
        editText.setSelection(photoList.getAlbumName().length());
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.layout_edit_cover})
    public void onClick(View view) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_edit_cover://封面
                // The picker gets this screen's class name and the album id, and its chosen
                // address returns under request code 88.
                Intent intent = new Intent(mAppContext, XiaoXueClassPhotoSelectCoverAct.class);
                intent.putExtra("from", getClass().getSimpleName());
                intent.putExtra("albumid", photoList.getAlbumId());
                startActivityForResult(intent, 88);
                break;
            case R.id.ib_head_back://返回
                showExitConfirmDialog();
                break;
            case R.id.btn_head_right://保存
                // A name that is blank after trimming is rejected with a toast; otherwise the text
                // as typed, untrimmed, is saved.
                if (StringUtils.isEmpty(editText.getText().toString().trim())) {
                    showToast(R.drawable.bg_prompt_tip, "请正确填写相册名称");
                    return;
                }
                //保存相册
                getPresenter().addPhoto(albumId, schoolId, userId, coverUrl, editText.getText().toString());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for code 88 changes the cover, and the next save sends that new
        // coverUrl.
        if (resultCode == RESULT_OK) {
            if (requestCode == 88) {
                coverUrl = data.getStringExtra("coverUrl");
                ImageLoader.displayImage(mAppContext, coverUrl, ivCover, GlideOptions.getSmallCropOptions());
            }
        }
    }

    @Override
    public void onBackPressed() {
        showExitConfirmDialog();
    }

    @Override
    public void showLoading(int code) {
        // Every presenter code shows the same submitting message.
        showLoading(getString(R.string.submit_data_start));
    }

    @Override
    public void showError(int code) {
        // Every failure code shows the same toast and keeps the screen open for another try.
        showToast(R.drawable.bg_prompt_tip, getString(R.string.submit_data_failure));
    }

    @Override
    public void onEditSuccess(int code) {
        showToast(getString(R.string.submit_data_success), true);

        // The caller reads only these two extras: the name becomes its title, and a non-empty
        // cover becomes its header image.
        Intent intent = new Intent(this, ClassPhotoDetailAct.class);
        intent.putExtra("photoAlbumName", editText.getText().toString());
        intent.putExtra("photoAlbumCover", coverUrl);
        setResult(RESULT_OK, intent);
        finish();
    }

    public ClassPhotoEditPresenter buildPresenter() {
        return new ClassPhotoEditPresenter(this);
    }

    /**
     * Cancel only closes the dialog; confirm closes this screen without saving, so no result is
     * set and the caller changes nothing.
     */
    private void showExitConfirmDialog() {
        new CommonDialogUtils(this).showTextCompleteDialog(17, new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                switch (view.getId()) {
                    case R.id.cancel_btn:
                        dialog.dismiss();
                        break;
                    case R.id.confirm_btn:
                        finish();
                        dialog.dismiss();
                        break;
                }
            }
        });
    }
}
