/*
 * Lets the user rename an album, change its cover or delete it. start() puts a ClassPhotoList into
 * the intent. createPresenter, reached through injectDependencies, reads that list and the school
 * and user codes from AccountCache into fields. initView, the click handler and the two dialogs
 * then use those fields. Saving and deleting go through ClassPhotoEditPresenter, and the view
 * callbacks showLoading, showError and onEditSuccess take an int code to choose their message.
 * After success the screen posts RxBus events and finishes. A new cover is picked in
 * ClassPhotoSelectCoverAct and comes back through onActivityResult.
 */
package com.elbevik.app.sst.classalbum.view.activity;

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
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoEditContract;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoEditPresenter;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;

public class ClassPhotoEditAct extends BaseAppMVPActivity<ClassPhotoEditPresenter> implements ClassPhotoEditContract.ClassPhotoEditView {

    /**
     * Key for the Serializable ClassPhotoList in the launching intent; start() writes it and
     * createPresenter reads it back.
     */
    private static final String EXTRA_DATA = "extar.data";

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.layout_edit_cover)
    LinearLayout layoutEditCover;
    @BindView(R.id.iv_cover)
    ImageView ivCover;

    /**
     * These four fields are filled in createPresenter; albumId and coverUrl stay null when the
     * intent carries no ClassPhotoList.
     */
    private String schoolCode;
    private String userCode;
    private String albumId;
    /**
     * Starts as the album's image URL and is replaced whenever a cover comes back from the picker;
     * this is the value sent on save.
     */
    private String coverUrl;
    private ClassPhotoList photoList;

    public static void start(Activity act, ClassPhotoList photoList){
        Intent intent = new Intent(act, ClassPhotoEditAct.class);
        intent.putExtra(EXTRA_DATA, photoList);
        act.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.classalbum_act_class_photo_edit;
    }

    @Override
    protected void initView(Bundle saved) {
        super.initView(saved);
        tvHeadTitle.setText(getString(R.string.classalbum_edit_title));
        btnHeadRight.setText(getString(R.string.common_save_text));
        btnHeadRight.setVisibility(View.VISIBLE);

        ImageLoader.displayImage(mAppContext, coverUrl, ivCover, GlideOptions.getSmallCropOptions());

        editText.setText(photoList.getAlbumName());
        editText.setSelection(photoList.getAlbumName().length());
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.layout_edit_cover, R.id.btn_album_delete})
    public void onClick(View view) {
        // Returns early when FastClickUtils reports a fast click, so that tap does nothing.
        if (FastClickUtils.isFastClick()) {
            return;
        }

        int id = view.getId();
        if (id == R.id.ib_head_back) {
            confirmExit();
        } else if (id == R.id.btn_head_right) {
            // The check trims, so a name of only spaces counts as empty, but the untrimmed text is
            // what gets sent: " Trip " passes and is sent as " Trip ".
            if (StringUtils.isEmpty(editText.getText().toString().trim())) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.classalbum_fill_name));
            }else {
                getPresenter().addPhoto(albumId, schoolCode, userCode, coverUrl, editText.getText().toString());
            }
        } else if (id == R.id.layout_edit_cover) {
            // 88 is the request code that onActivityResult matches to read the chosen cover.
            ClassPhotoSelectCoverAct.launch(this, 88);
        }else if (id == R.id.btn_album_delete) {
            showDeleteDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data leaves the current cover as it is.
        if (resultCode == RESULT_OK && data != null) {
            // cover picked in ClassPhotoSelectCoverAct
            if (requestCode == 88) {
                coverUrl = data.getStringExtra("coverUrl");
                // Writing the URL back into photoList matters because onEditSuccess posts
                // photoList under code 40.
                photoList.setImgUrl(coverUrl);
                ImageLoader.displayImage(mAppContext, coverUrl, ivCover, GlideOptions.getSmallCropOptions());
            }
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void showLoading(int code) {
        switch (code) {
            // delete
            case 36:
                showLoading(getString(R.string.del_data_start));
                break;
            // submit
            case 136:
            case 137:
                showLoading(getString(R.string.submit_data_start));
                break;
        }
    }

    @Override
    public void showError(int code) {
        switch (code) {
            case 36:
                showToast(getString(R.string.del_data_failure), true);
                break;
            case 136:
            case 137:
                showToast(R.drawable.bg_prompt_tip, getString(R.string.submit_data_failure));
                break;
        }
    }

    @Override
    public void onEditSuccess(int code) {
        switch (code) {
            case 36:
                showToast(getString(R.string.del_data_success), true);
                RxBus.getInstance().postWithCode(38, true);
                finish();
                break;
            case 136:
            case 137:
                showToast(getString(R.string.submit_data_success), true);
                RxBus.getInstance().postWithCode(39, true);
                RxBus.getInstance().postWithCode(40, photoList);
                finish();
                break;
        }
    }

    /**
     * Fills the account and album fields before building the presenter. Because initView reads
     * photoList and coverUrl, this has to run before initView.
     */
    public ClassPhotoEditPresenter createPresenter() {
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        userCode = AccountCache.getUserId(mAppContext);
        photoList = (ClassPhotoList) getIntent().getSerializableExtra(EXTRA_DATA);
        if (photoList != null) {
            albumId = photoList.getAlbumId();
            coverUrl = photoList.getImgUrl();
        }
        return new ClassPhotoEditPresenter(this);
    }

    @Override
    public ClassPhotoEditPresenter injectDependencies() {
        // Delegates to createPresenter, so the field setup happens whenever the presenter is
        // injected.
        return createPresenter();
    }


    /**
     * Hides the keyboard for editText before showing the dialog. Confirm finishes the screen
     * without saving, and cancel only dismisses the dialog.
     */
    private void confirmExit() {
        AppUtils.hideSoftInput(this, editText);
        View headView = DialogView.newInstance().getHeaderView(this,
                false, getString(R.string.prompt), false, -1);
        View contentView = DialogView.newInstance().getContentView(this,
                getString(R.string.cancel_edit), false);
        View footerView = DialogView.newInstance().getFooterView(this,
                false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance().setContentView(contentView)
                            .setHeadView(headView).setFooterView(footerView)
                            .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                                @Override
                                public void onClick(BaseFragmentDialog dialog, View view) {
                                    if (view.getId() == R.id.cancel_btn) {
                                        dialog.dismiss();
                                    } else if (view.getId() == R.id.confirm_btn) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }
                            }).show(getSupportFragmentManager());
    }


    /**
     * Only the confirm button sends the delete request, using albumId; the outcome is shown by the
     * code-36 branches of the view callbacks.
     */
    private void showDeleteDialog() {
        View headView = DialogView.newInstance().getHeaderView(this,
                false, getString(R.string.prompt), false, -1);
        View contentView = DialogView.newInstance().getContentView(this,
                getString(R.string.common_delete_tip), false);
        View footerView = DialogView.newInstance().getFooterView(this,
                false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance().setContentView(contentView)
                .setHeadView(headView).setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        if (view.getId() == R.id.cancel_btn) {
                            dialog.dismiss();
                        } else if (view.getId() == R.id.confirm_btn) {
                            dialog.dismiss();
                            getPresenter().deleteAlbum(schoolCode, userCode, albumId);
                        }
                    }
                }).show(getSupportFragmentManager());
    }

}
