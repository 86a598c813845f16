/*
 * A screen where the user types a class photo album name and creates the album on the server.
 * initView reads the school, user and old class codes from the account cache, and reads the caller
 * tag from the "from" extra. initEvent then wires two header buttons: back asks before discarding,
 * and the right button checks the name before calling syncSubmit. syncSubmit sends the
 * CreateClassPhotoAlbum request with those stored values. On success it returns RESULT_OK to a
 * known caller and closes; on failure the screen stays open.
 */
package com.elbevik.app.sst.ui.activity.classphotoalbum;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.helper.AccountCache;

/**
 * Description: 新建相册
 */
public class ClassPhotoCreateAct extends BaseAppFragmentActivity {

    private View headView;
    private TextView tvHeadTitle;
    private ImageButton ibHeadBack;
    private Button btnHeadRight;
    EditText editText;
    /**
     * Read once in initView and sent unchanged as request parameters by syncSubmit.
     */
    private String schoolCode, userCode, oldClassCode, cover;
    /**
     * Tag of the launching screen, compared in the success callback to decide whether a result is
     * set.
     */
    String from;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_classphoto_create);
    }

    @Override
    protected void initView() {
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        userCode = AccountCache.getUserId(mAppContext);
        oldClassCode = AccountCache.getOldClassCode(mAppContext);
        headView = findViewById(R.id.layout_head);
        tvHeadTitle = (TextView) findViewById(R.id.tvTbTitle);
        tvHeadTitle.setText("新建相册");
        ibHeadBack = (ImageButton) findViewById(R.id.ibTbBack);
        btnHeadRight = (Button) findViewById(R.id.btnTbRight);
        btnHeadRight.setText("完成");
        btnHeadRight.setVisibility(View.VISIBLE);
        editText = (EditText) findViewById(R.id.editText);
        // getStringExtra gives null when the launcher added no "from" extra, which later matches
        // neither known caller.
        from = getIntent().getStringExtra("from");
    }

    @Override
    protected void initEvent() {
        ibHeadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only finishes after the user confirms the discard dialog; cancelling keeps
                // the typed name and the screen.
                DialogUtil.doubleButtonDialog(ClassPhotoCreateAct.this, "提示", "是否放弃编辑", new OnDialogListener() {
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
                // Trimming makes a name of only spaces, e.g. "   ", count as empty, so a toast is
                // shown and nothing is sent.
                if (StringUtils.isEmpty(editText.getText().toString().trim())) {
                    showToast("请正确填写相册名称", false);
                } else {
                    syncSubmit();
                }

            }
        });
    }

    @Override
    protected void processLogic() {

    }

    /**
     * 创建相册
     */
    final void syncSubmit() {
        JSONObject params = new JSONObject();
        // Uses the same trimmed text that passed the empty check, so surrounding spaces are never
        // stored in the album name.
        params.put("albumname", editText.getText().toString().trim());
        params.put("school", schoolCode);
        params.put("usercode", userCode);
        params.put("oldclasscode", oldClassCode);
        params.put("Cover", cover);
        // The start callback shows the loading view, and both the success and error callbacks hide
        // it again.
        request("CreateClassPhotoAlbum", params, new OnSyncListener() {
            @Override
            public void onSyncStart(int requestCode) {
                showLoading(getString(R.string.circle_wait__commit));
            }

            @Override
            public void onSyncSuccess(int requestCode, String returnValue) {
                hideLoading();
                showToast(getString(R.string.circle_toast_contribute_success));
                // Only these two caller tags receive RESULT_OK; any other tag, null included,
                // finishes without setting a result, so the caller sees the default cancelled
                // result.
                if ("ClassPhotoFragmentAct".equals(from)) {
                    Intent intent = new Intent(ClassPhotoCreateAct.this, ClassPhotoFragmentAct.class);
                    setResult(RESULT_OK, intent);
                } else if ("ClassPhotoSetAlbumAct".equals(from)) {
                    Intent intent = new Intent(ClassPhotoCreateAct.this, ClassPhotoSetAlbumAct.class);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }

            @Override
            public void onSyncError(int requestCode) {
                // The activity is not finished here, so the entered name stays and the user can
                // press the button again to retry.
                hideLoading();
                showToast(getString(R.string.circle_toast_contribute_fail), false);
            }
        });
    }

    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources skin) {
        // Only the child skin restyles the back button and header; every other skin type leaves
        // them unchanged.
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
        // The base defaults are applied first, then the header and back button are reset on top of
        // them.
        super.setDefaultSkin();

        setDefaultHeadSkin(ibHeadBack, headView);
    }
}
