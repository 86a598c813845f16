/*
 * Lets the user edit one piece of text, a dream or a greeting for kindergarten accounts, and hands
 * the result back to the calling screen through the activity result. processLogic loads the
 * "dreamContent" extra into the edit field and records the text the field then shows. Pressing
 * back compares the current text with that record and asks before discarding changes. Pressing the
 * header's right button sends the user id and text to the "AddUpdateUserExtion" request, and on
 * success it returns the new text with isContentChanged set to true.
 */
package com.elbevik.app.sst.ui.activity.personal;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.app.Activity;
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
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.e.a_2;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.util.AppUtil;

public class DreamEditAct extends BaseAppFragmentActivity {
    private Button headRight;
    private TextView headTitle;
    private ImageButton headBack;
    private View layoutHead;

    EditText etDreamContent;
    private String userCode;
    /**
     * Holds the extra as received, before HTML rendering, or "" when it was absent; the discard
     * path returns this value.
     */
    String dreamContentOrignal;
    String currentDreamContent;
    /**
     * Starts as "" so that a screen opened with no text counts as unchanged while the field stays
     * empty.
     */
    private String dreamContentShown = "";

    boolean isChanged = false;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_personal_morningmeet_dream_edit);
    }

    @Override
    protected void initView() {
        layoutHead = findViewById(R.id.layout_head);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack = (ImageButton) findViewById(R.id.head_back);
        headRight = (Button) findViewById(R.id.btn_head_right);

        headRight.setVisibility(View.VISIBLE);
        headRight.setText("完成");
        // Only the title depends on the account type; the layout, button and request are the same
        // for both.
        if (AccountCache.isKindergarten(mAppContext)) {
            headTitle.setText("修改祝语");
        } else {
            headTitle.setText("记录梦想");
        }

        etDreamContent = (EditText) findViewById(R.id.et_edit_dream);

    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentDreamContent = etDreamContent.getText().toString();
                // Needs processLogic to have run first, which records the text the field first
                // showed, so this comparison never sees null.
                isChanged = !dreamContentShown.equals(currentDreamContent);
                if(isChanged){
                    DialogUtil.doubleButtonDialog(DreamEditAct.this, "提示", "你的梦想已经修改，确定退出吗？", new OnDialogListener() {
                        @Override
                        public void onSure() {
                            Intent intent=new Intent();
                            // A confirmed discard still returns RESULT_OK, but with
                            // isContentChanged false and the untouched original, so the caller can
                            // keep its previous value.
                            intent.putExtra("isContentChanged", false);
                            intent.putExtra("dreamContent", dreamContentOrignal);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }else {
                    // No result is set on this path, so the caller receives the platform default
                    // result, RESULT_CANCELED.
                    finish();
                }
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is captured here, before the request, so the request body and the
                // success result both use this same snapshot.
                currentDreamContent = etDreamContent.getText().toString();
                syncUpdateDream();
            }
        });

        a_2.a(this, etDreamContent, 140);

    }

    @Override
    protected void processLogic() {
        userCode = AccountCache.getUserId(mAppContext);
        dreamContentOrignal=getIntent().getStringExtra("dreamContent");
        // Only non-empty text is shown in the field, and the back check compares with the text
        // shown. A null or empty extra is stored as "", so the discard result never sends null.
        if (!StringUtils.isEmpty(dreamContentOrignal)) {
            AppUtil.setTextByHtml(this, etDreamContent, "", dreamContentOrignal);
            // The text is read back after rendering, so the back check compares rendered text, not
            // raw markup. Pressing back without edits therefore counts as unchanged even when the
            // extra held HTML tags.
            dreamContentShown = etDreamContent.getText().toString();
        } else {
            dreamContentOrignal="";
            etDreamContent.setText("");
        }
    }

    /**
     * The request body needs userCode, which processLogic sets, and currentDreamContent, which the
     * right-button click sets just before the call.
     */
    private JSONObject createObject() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("usercode", userCode);
        jsonObject.put("wcontext", currentDreamContent);
        return jsonObject;
    }

    final void syncUpdateDream() {
        request("AddUpdateUserExtion", createObject(), new OnSyncListener() {
            @Override
            public void onSyncStart(int taskId) {
                showLoading("修改中，请稍后...");
            }

            @Override
            public boolean isShowErrorMsg() {
                // Returning false turns off the shared error message, because onSyncError shows
                // its own toast.
                return false;
            }

            @Override
            public void onSyncSuccess(int taskId, String des) {
                showToast("修改成功",true);
                Intent intent = new Intent();
                intent.putExtra("isContentChanged", true);
                intent.putExtra("dreamContent", currentDreamContent);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onSyncError(int taskId) {
                // On failure the screen stays open with the text still in the field, so the user
                // can press the button again.
                hideLoading();
                showToast("修改失败");
            }
        });
    }

    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources roleSkin) {
        switch (skinType) {
            // Only the child skin changes the header; every other skin type leaves the current
            // look as it is.
            case SKIEN_TYPE_CHILD:
                try {
                    setRoleHeadSkin(skinType, roleSkin, headBack, layoutHead);
                } catch (Exception e) {
                    // A failure while applying the skin is only printed, so the screen keeps
                    // working with its existing header.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void setDefaultSkin() {
        super.setDefaultSkin();
        // This runs after the base defaults so that the back button and header layout are reset as
        // well.
        setDefaultHeadSkin(headBack, layoutHead);
    }
}
