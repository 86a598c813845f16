/*
 * Lets the user rename a class photo album and change its cover, then reports the new name and
 * cover back to the screen that opened it. initView reads the album passed under the "data" extra
 * and fills the name field and cover image from it. Tapping the cover area opens
 * ClassPhotoSetCoverAct under request code 65, and its result replaces coverUrl and the shown
 * image. Save checks the trimmed name and calls syncSetCover, which sends whatever coverUrl holds
 * at that moment; back only closes after the user confirms in a dialog.
 */
package com.elbevik.app.sst.ui.activity.classphotoalbum;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;

/**
 * 功能描述：班级相册编辑
 */
public class ClassPhotoEditAct extends BaseAppFragmentActivity {
    private View headView;
    private TextView tvHeadTitle;
    private ImageButton ibHeadBack;
    private Button btnHeadRight;
    EditText editText;
    /**
     * Starts as the album's current image URL and is replaced by each OK result from the cover
     * picker; syncSetCover sends the value it holds when Save is pressed.
     */
    String coverUrl;
    private String schoolCode;
    private String userCode;
    private String albumId;
    private ImageView ivCover;
    private LinearLayout layoutEditCover;
    private ClassPhotoList data;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_class_photo_edit);
    }

    @Override
    protected void initView() {
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        userCode = AccountCache.getUserId(mAppContext);
        // The launching intent must carry a ClassPhotoList under "data": albumId, the starting
        // cover and the prefilled name all come from it.
        data = (ClassPhotoList) getIntent().getSerializableExtra("data");
        albumId = data.getAlbumId();
        coverUrl = data.getImgUrl();
        headView = findViewById(R.id.layout_head);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        tvHeadTitle.setText("修改相册");
        ibHeadBack = (ImageButton) findViewById(R.id.ib_head_back);
        btnHeadRight = (Button) findViewById(R.id.btn_head_right);
        btnHeadRight.setText("保存");
        btnHeadRight.setVisibility(View.VISIBLE);
        ivCover = (ImageView) findViewById(R.id.iv_class_photo_edit_cover);
        ImageLoader.getInstance().displayImage(coverUrl, ivCover, ImageOptionsUtil.optImageClassAlbum());
        editText = (EditText) findViewById(R.id.et_photo_album_name);
        editText.setText(data.getAlbumName());
        // The index is the length of the name just set, so the cursor lands after the last
        // character, e.g. a 4-character name puts it at index 4.
        editText.setSelection(data.getAlbumName().length());//光标移动到字符串结尾
        layoutEditCover = (LinearLayout) findViewById(R.id.ll_class_photo_edit_cover);
    }

    @Override
    protected void initEvent() {
        ibHeadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only onSure finishes the screen, and no result is set on this path, so the
                // caller does not receive RESULT_OK from a discarded edit.
                DialogUtil.doubleButtonDialog(ClassPhotoEditAct.this, "提示", "是否放弃编辑", new OnDialogListener() {
                    @Override
                    public void onSure() {
                        finish();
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
                // The name is trimmed before the empty check, so a field of only spaces shows the
                // toast and sends no request.
                if (!StringUtils.isEmpty(editText.getText().toString().trim())) {
                    syncSetCover();
                } else {
                    showToast("请正确填写相册名称", false);
                }
            }
        });
        layoutEditCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick filters rapid repeated taps so one tap opens one picker.
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(ClassPhotoEditAct.this, ClassPhotoSetCoverAct.class);
                    intent.putExtra("from", "ClassPhotoEditAct");
                    // Request code 65 is the value onActivityResult checks before taking the new
                    // cover URL.
                    startActivityForResult(intent, 65);
                }
            }
        });
    }

    @Override
    protected void processLogic() {
    }

    /**
     * 设置相册封面
     */
    final void syncSetCover() {
        JSONObject params = new JSONObject();
        params.put("albumid", albumId);
        params.put("school", schoolCode);
        params.put("usercode", userCode);
        params.put("coverurl", coverUrl);
        params.put("albumname", editText.getText().toString().trim());
        // onSyncStart shows the loading view first; onSyncSuccess or onSyncError then hides it and
        // shows a toast.
        request("SetClassPhotoAlbumCover", params, new OnSyncListener() {
            @Override
            public void onSyncSuccess(int requestId, String value) {
                hideLoading();
                showToast(getString(R.string.set_class_photo), false);
                // The returned name is read from the field again and trimmed, matching the
                // text the request sent.
                Intent intent = new Intent(ClassPhotoEditAct.this, ClassPhotoDetailAct.class);
                intent.putExtra("photoAlbumName", editText.getText().toString().trim());
                intent.putExtra("photoAlbumCover", coverUrl);
                // The intent only carries the result extras to the caller through setResult; it is
                // not started.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onSyncStart(int requestId) {
                // Any loading view already showing is hidden before the new one is shown.
                hideLoading();
                showLoading(getString(R.string.loading));
            }

            @Override
            public void onSyncError(int requestId) {
                hideLoading();
                showToast(getString(R.string.set_net_traffic), false);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 65 changes the cover; a canceled picker leaves coverUrl
        // and the image as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 65) {
                // Here data is the result intent parameter, which shadows the album field of the
                // same name; the picked URL is read from its "coverUrl" extra.
                coverUrl = data.getStringExtra("coverUrl");
                ImageLoader.getInstance().displayImage(coverUrl, ivCover, ImageOptionsUtil.optImageClassAlbum());
            }
        }
    }

    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources skin) {
        // Only the child skin restyles the header; every other skin type leaves it unchanged.
        switch (skinType) {
            case SKIEN_TYPE_CHILD:
                setRoleHeadSkin(skinType, skin, ibHeadBack, headView);
                break;
            default:
                break;
        }
    }

    @Override
    protected void setDefaultSkin() {
        super.setDefaultSkin();
        setDefaultHeadSkin(ibHeadBack, headView);
    }
}
