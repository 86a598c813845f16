/*
 * Lets a user rename an album and change its cover, then saves both through the edit presenter.
 * initView fills albumId, coverUrl and the name field from the serialized album in the "data"
 * extra. The cover row opens the cover picker, and onActivityResult replaces coverUrl with the
 * picked cover. Save checks the name and hands the current values to the presenter; progress comes
 * back through the showSubmit methods. On success the new name and cover go back to the caller as
 * the activity result, and both back paths go through a confirmation dialog.
 */
package com.elbevik.app.sst.youer.classalbum.view.activity;

import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.util.ClickUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.classalbum.presenter.ClassAlbumContract;
import com.elbevik.app.sst.module.classalbum.presenter.ClassAlbumEditPresenter;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 修改相册
 */
public class YouErClassPhotoEditAct extends BaseAppMVPActivity implements ClassAlbumContract.EditView {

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

    /**
     * Album passed in by the caller; read in initView and again for its id when the cover picker
     * is opened.
     */
    private ClassPhotoList album;

    private String userId;
    private String userType;
    private String albumId;
    /**
     * Starts as the album's own cover and is replaced by the URL the picker returns, so save sends
     * the cover currently shown.
     */
    private String coverUrl;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_class_photo_edit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        userId = AccountCache.getUserId(mAppContext);
        userType = AccountCache.getUserType(mAppContext);
        album = (ClassPhotoList) getIntent().getSerializableExtra("data");
        albumId = album.getAlbumId();
        coverUrl = album.getImgUrl();

        tvHeadTitle.setText("修改相册");

        btnHeadRight.setText("保存");
        btnHeadRight.setVisibility(View.VISIBLE);

        ImageLoader.getInstance().displayImage(coverUrl,
                ivCover, ImageOptionsUtil.optImageSmall());

        editText.setText(album.getAlbumName());
        // Puts the cursor after the last character of the prefilled name, e.g. at index 6 for a
        // six-character name.
        editText.setSelection(album.getAlbumName().length());
    }

    @OnClick({R.id.ib_head_back,
            R.id.btn_head_right, R.id.layout_edit_cover})
    public void onClick(View view) {
        // Returns early for every button when FastClickUtils.isFastClick() returns true, ignoring
        // that tap.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                confirmExit();
                break;
            case R.id.btn_head_right:
                // Only the trimmed text is checked, so a name of just spaces is rejected, but the
                // presenter receives the untrimmed text.
                if (StringUtils.isEmpty(editText.getText().toString().trim())) {
                    showToast(R.drawable.bg_prompt_tip, "请正确填写相册名称");
                    return;
                }

                ((ClassAlbumEditPresenter) getPresenter()).updateAlbum(albumId, userId, userType, coverUrl,
                        editText.getText().toString());
                break;
            case R.id.layout_edit_cover:
                // The picker receives this class's simple name as "from" and the album id; 88 is
                // the request code that onActivityResult checks.
                Intent intent = new Intent(context, YouErClassPhotoSelectCoverAct.class);
                intent.putExtra("from", this.getClass().getSimpleName());
                intent.putExtra("albumid", album.getAlbumId());
                startActivityForResult(intent, 88);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves the current cover unchanged.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 88) {
                coverUrl = data.getStringExtra("coverUrl");
                ImageLoader.getInstance().displayImage(coverUrl,
                        ivCover, ImageOptionsUtil.optImageSmall());
            }
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void showSubmitStart() {
        showLoading(getString(R.string.submit_data_start));
    }

    @Override
    public void showSubmitFailure() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.submit_data_failure));
    }

    @Override
    public void showSubmitSuccess() {
        // Name and cover travel in the result intent as photoAlbumName and photoAlbumCover. The
        // class set on the intent only names a component; the data goes to whichever screen
        // started this activity.
        showToast(getString(R.string.submit_data_success), true);

        Intent intent = new Intent(this, YouErClassPhotoDetailAct.class);
        intent.putExtra("photoAlbumName", editText.getText().toString());
        intent.putExtra("photoAlbumCover", coverUrl);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // The presenter is built with this activity as its EditView argument.
        return createPresenter();
    }

    public ClassAlbumEditPresenter createPresenter() {
        return new ClassAlbumEditPresenter(this);
    }

    /**
     * Shared exit path for the header back button and system back. Cancel only closes the dialog,
     * while confirm finishes the activity and then dismisses the dialog, dropping unsaved edits.
     */
    private void confirmExit() {
        new CommonDialogUtils(this).showTextCompleteDialog(Gravity.CENTER, new OnClickListener() {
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
