/*
 * Edits an existing classroom entry passed in as a serialized extra: it shows the entry's title,
 * its HTML-rendered text and a grid of up to 9 images. Taking or viewing images starts other
 * screens for a result, and each result replaces imagePath, the list the grid adapter shows.
 * Pressing done validates the text and splits the images into remote URLs and local files. Local
 * files are uploaded first and the URLs sent back are added to urlList. joinObject then builds one
 * JSON body with comma-joined URLs and sends it as "SecondClassEdit"; on success the screen
 * returns RESULT_OK and closes.
 */
package com.elbevik.app.sst.ui.activity.classroom;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.android.common.c.n;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.a_2;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.common.model.Classroom;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.adapter.ImageEditGridAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.classroom_edit)
public class ClassroomEditAct extends BaseAppFragmentActivity {

    private String schoolCode;
    private String userCode;
    private String classCode;
    private Classroom classroom;
    private ImageEditGridAdapter gridAdapter;
    /**
     * Local file paths still to upload; cleared and rebuilt on each press of done.
     */
    private List<String> localImageUrl = new ArrayList<String>();
    /**
     * Handed directly to the grid adapter and to both child screens, so it is the single source of
     * which images are shown and submitted.
     */
    ArrayList<String> imagePath = new ArrayList<String>();
    /**
     * Remote URLs that go into ImgUrls; filled from imagePath and then extended with the URLs
     * returned by the upload.
     */
    private List<String> urlList = new ArrayList<String>();
    /**
     * Reused across attempts; each submit puts the same keys again, so older values are
     * overwritten.
     */
    private JSONObject object = new JSONObject();
    /**
     * Trimmed text cached by verification so joinObject can send it after an upload finishes.
     */
    private String title = "";
    private String content = "";
    /**
     * Comma-joined lists built in joinObject, e.g. "u1,u2".
     */
    private String imageUrl = "";
    private String imageName = "";

    @ViewInject(R.id.classroom_title)
    private TextView classroomTitle;

    @ViewInject(R.id.classroom_thoughts)
    private EditText classroomThoughts;

    @ViewInject(R.id.gridview)
    private CustomGridView gridview;

    @ViewInject(R.id.layout_head)
    private View layoutHead;

    @ViewInject(R.id.headBack)
    private ImageButton headBack;

    @ViewInject(R.id.titleText)
    private TextView titleText;

    @ViewInject(R.id.back)
    private Button rightBack;

    @Override
    protected void processLogic() {
        titleText.setText("编辑内容");
        rightBack.setText("完成");
        rightBack.setVisibility(View.VISIBLE);
        // init dereferences classroom, so the "classroom" extra must be present before init runs.
        classroom = (Classroom) getIntent().getSerializableExtra("classroom");
        userCode = AccountCache.getUserId(mAppContext);
        classCode = AccountCache.getClassCode(mAppContext);
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        IntentFilter filter = new IntentFilter("action.photo.view.DeleteAction");
        init();
    }

    @OnClick({R.id.headBack})
    public void goBack(View view) {
        exit();
    }

    @OnClick({R.id.back})
    public void editTheme(View view) {
        verification();
    }

    private void init() {
        // Falls back to an empty title when the entry has no ZhuTiInfo.
        classroomTitle.setText(classroom.getZhuTiInfo() != null ? classroom.getZhuTiInfo().getTitle() + "" : "");
        // Stored content is HTML and is shown rendered, but the plain text of the editor is what
        // gets submitted.
        classroomThoughts.setText(Html.fromHtml(classroom.getContext()));
        if (classroom.getImgList() != null) {
            List<String> temp = Arrays.asList(classroom.getImgList());
            imagePath.addAll(temp);
        }
        gridAdapter = new ImageEditGridAdapter(this, imagePath, 9, true);
        gridview.setAdapter(gridAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell after the last image is the "add" button while fewer than 9 images are shown
                if (imagePath.size() < 9 && imagePath.size() == position) {
                    Intent intent = new Intent(mAppContext, SSTImageSelectorAct.class);
                    intent.putExtra("show_camera", true);
                    intent.putExtra("max_select_count", 9);
                    intent.putExtra("select_count_mode", 1);
                    intent.putExtra("edit_image", true);
                    intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                    // The current list goes in as the default selection, and request code 4 brings
                    // back the full new selection, which replaces imagePath.
                    intent.putStringArrayListExtra("default_list", imagePath);
                    startActivityForResult(intent, 4);
                } else {
                    // The viewer gets the whole list and the tapped index; request code 36 brings
                    // back the list that remains.
                    Intent intent = new Intent(ClassroomEditAct.this, SSTPhotoViewAct.class);
                    intent.putStringArrayListExtra("imgPaths", imagePath);
                    intent.putExtra("isView", false);
                    intent.putExtra("currentIndex", position);
                    intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                    startActivityForResult(intent, 36);
                }
            }
        });
    }

    private void verification() {
        title = classroomTitle.getText().toString().trim();
        // Trimming means text made only of whitespace fails the empty checks below.
        content = classroomThoughts.getEditableText().toString().trim();
        if (StringUtils.isEmpty(title)) {
            showToast("标题不能为空！");
        } else if (StringUtils.isEmpty(content)) {
            showToast("内容不能为空！");
        } else {
            urlList.clear();
            localImageUrl.clear();
            if (!StringUtils.isEmpty(imagePath)) {
                // Remote images are kept as they are, local ones are uploaded first
                for (String path : imagePath) {
                    if (path.startsWith("http://") || path.startsWith("https://")) {
                        urlList.add(path);
                    } else {
                        localImageUrl.add(path);
                    }
                }
            }
            // Without local files the request is sent at once; otherwise joinObject runs only from
            // the upload success callback.
            if (localImageUrl.size() > 0) {
                syncUploadImg();
            } else {
                joinObject();
            }
        }
    }

    private void joinObject() {
        // Reset first so that a second press of done does not append to the previous strings.
        imageUrl = "";
        imageName = "";
        for (String u : urlList) {
            imageUrl += u + ",";
            imageName += n.a(u) + ",";
        }
        // Drops the trailing comma left by the loop: "u1,u2," becomes "u1,u2"; with no URLs the
        // value stays "".
        imageUrl = !StringUtils.isEmpty(imageUrl) ? imageUrl.substring(0, imageUrl.length() - 1) : "";
        imageName = !StringUtils.isEmpty(imageName) ? imageName.substring(0, imageName.length() - 1) : "";
        object.put("School", schoolCode);
        object.put("UserId", userCode);
        object.put("ClassCode", classCode);
        object.put("ZhuTiId", classroom.getZhuTiInfo().getId());
        object.put("Year", AccountCache.getXueNian(mAppContext));
        object.put("Term", AccountLogic.getXueQi(mPreferences));
        object.put("Id", classroom.getId());
        object.put("ImgUrls", imageUrl);
        object.put("ImgNames", imageName);
        object.put("Title", title);
        object.put("Context", content);
        syncOptions();
    }

    private void syncOptions() {
        // onSyncStart shows the loading text and both other callbacks hide it.
        request("SecondClassEdit", object, new OnSyncListener() {
            @Override
            public void onSyncSuccess(int tag, String json) {
                hideLoading();
                // The intent only carries RESULT_OK back to the caller; no data is put in it.
                Intent intent = new Intent(ClassroomEditAct.this, ClassroomAct.class);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onSyncStart(int tag) {
                showLoading(getString(R.string.toast_data_load));
            }

            @Override
            public void onSyncError(int tag) {
                // On error the screen stays open with its edits, so done can be pressed again;
                // verification rebuilds urlList from imagePath each time.
                hideLoading();
                showToast(getString(R.string.toast_no_data));
            }
        });
    }

    private void syncUploadImg() {
        Map<String, File> files = new HashMap<String, File>();
        if (localImageUrl.size() > 0) {
            // Files that no longer exist are skipped but the index still counts, so keys can have
            // gaps: if only the files at 0 and 2 exist, the keys are image0 and image2.
            for (int i = 0; i < localImageUrl.size(); i++) {
                File file = new File(localImageUrl.get(i));
                if (file.exists()) {
                    files.put("image" + i, file);
                }
            }
        }
        upload(UploadType.FILE, files, schoolCode, userCode, new com.elbevik.android.common.listener.OnSyncFileListener<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                onSuccessImage(responseInfo);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On upload failure only the loading indicator is hidden and nothing is submitted.
                hideLoading();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Progress as a whole percent: 512 of 2048 bytes gives 25.
                int progress = (int) ((float) (current) / total * 100);
                showLoading("发布中 " + progress + "%");
            }
        });
    }

    final void onSuccessImage(ResponseInfo<String> responseInfo) {
        // The server's "Value" string is parsed into a list of URLs; if it is empty, only the
        // remote URLs already in urlList are sent.
        String temp = JSONObject.parseObject(responseInfo.result).getString("Value");
        if (!StringUtils.isEmpty(temp)) {
            List<String> list = StringUtils.parseStringArray(temp);
            for (String str : list) {
                // Uploaded URLs come after all remote ones, so with mixed images the submitted
                // order can differ from the grid order.
                urlList.add(str);
            }
        }
        hideLoading();
        n.b(a_2.a(mAppContext, "/tianyin/SST/medias/image/compress/"));
        joinObject();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4: {
                // A selector result without data is ignored and the current images stay.
                if (data != null) {
                    if (resultCode == RESULT_OK) {
                        ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                        // An empty selection leaves the old images in place instead of clearing
                        // them.
                        if (StringUtils.isEmpty(paths)) {
                            showToast("图片未找到");
                        } else {
                            imagePath.clear();
                            imagePath.addAll(paths);
                            gridAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast("图片获取错误");
                    }
                }
            }
            break;
            case 36: {
                // Results other than RESULT_OK from the viewer change nothing.
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        // RESULT_OK with no data is treated as every image having been removed.
                        imagePath.clear();
                        gridAdapter.notifyDataSetChanged();
                    } else {
                        ArrayList<String> paths = data.getStringArrayListExtra("imgPaths");
                        // A missing "imgPaths" list keeps the current images.
                        if (paths != null) {
                            imagePath.clear();
                            imagePath.addAll(paths);
                            gridAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            break;
        }
    }

    @Override
    protected void setRoleSkin(SkinType roletype, SkinResources skin) {
        switch (roletype) {
            // Only the child skin type restyles the header; any exception it throws is printed and
            // does not stop the screen.
            case SKIEN_TYPE_CHILD:
                try {
                    setRoleHeadSkin(roletype, skin, headBack, layoutHead);
                } catch (Exception e) {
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
        // Runs after the base default skin so that the header back button and bar get the default
        // look as well.
        setDefaultHeadSkin(headBack, layoutHead);
    }

    private void exit() {
        // Cancelling the dialog does nothing and keeps every edit; only confirming closes the
        // screen, without a result.
        DialogUtil.doubleButtonDialog(this, "提示", "是否放弃编辑", new OnDialogListener() {
            @Override
            public void onSure() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same confirmation as the header back button.
        exit();
    }
}
