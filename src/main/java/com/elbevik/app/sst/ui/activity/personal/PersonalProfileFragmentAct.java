/*
 * Hosts a three-page profile screen whose radio tab strip and ViewPager are kept in step, each
 * page being a fragment. It also runs a two-step photo posting flow that a page starts through
 * startSelectPhoto. The flow opens an image selector for a result, uploads the chosen files, then
 * sends the returned paths as a family-photo record and hands the server's photo list back to the
 * fragment that asked. The flow's callbacks share selectedImages, mImagePath and imageFrom.
 * imageFrom is stored when the selector is launched and later picks both the record's category and
 * the fragment that gets refreshed.
 */
package com.elbevik.app.sst.ui.activity.personal;

import com.elbevik.app.sst.common.skin.SkinType;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.elbevik.android.common.listener.OnSyncFileListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.UserPhoto;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.ui.activity.personal.fragment.HappyOneFragment;
import com.elbevik.app.sst.ui.activity.personal.fragment.MyTeacherFragment;
import com.elbevik.app.sst.ui.activity.personal.fragment.MyismyFragment;
import com.elbevik.app.sst.ui.adapter.common.FragmentTransformAdapter;

import java.util.ArrayList;
import java.util.List;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 个人资料TAB页面
 */
public class PersonalProfileFragmentAct extends BaseAppFragmentActivity {
    private ImageButton headBack;
    private TextView centerTitle;
    private View layoutHead;

    private View lyaoutHeadTab;
    private RadioGroup rgTab;
    /**
     * The left, center and right buttons stand for pages 0, 1 and 2 of the pager, in that order.
     */
    RadioButton rbMyIsMy,rbHappyOne,rbMyTeacher;
    ViewPager vpContainer;

    private MyTeacherFragment teacherFragment;
    MyismyFragment myismyFragment;
    HappyOneFragment happyoneFragment;

    private String schoolCode;
    private String userCode;
    private FragmentManager fragmentManager;

    /**
     * List order is page order; it is filled once by initViewPager, and its size is the guard
     * against building the pages twice.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentTransformAdapter mAdapter;
    /**
     * Holds the uploaded file paths joined into one string, which is sent as photourl; it is reset
     * to an empty string before each upload and after a successful post.
     */
    String mImagePath;
    /**
     * Passed to the selector as default_list so the current picks show as preselected; it is
     * cleared after an upload failure, an upload success and each post outcome.
     */
    ArrayList<String> selectedImages=new ArrayList<String>();
    /**
     * Only 1 and 2 have meaning below; any other value posts with no category and refreshes no
     * fragment.
     */
    int imageFrom;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_personal_profile_fragment);
    }

    @Override
    protected void initView() {

        headBack = (ImageButton) findViewById(R.id.headBack);
        centerTitle = (TextView) findViewById(R.id.centerTitle);
        layoutHead = findViewById(R.id.layoutHead);

        centerTitle.setVisibility(View.VISIBLE);
        centerTitle.setText("个人档案");

        vpContainer = (ViewPager) findViewById(R.id.vp_container);

        lyaoutHeadTab = findViewById(R.id.layout_head_tab);

        rgTab = (RadioGroup) findViewById(R.id.rg_head_tab);
        rbMyIsMy = (RadioButton) findViewById(R.id.rb_left);
        rbHappyOne = (RadioButton) findViewById(R.id.rb_center);
        rbMyTeacher = (RadioButton) findViewById(R.id.rb_right);
        rbMyIsMy.setText("我就是我");
        rbHappyOne.setText("幸福一家");
        rbMyTeacher.setText("我的老师");
        // Read once here; both values are reused by the upload call and by createObject.
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        userCode = AccountCache.getUserId(mAppContext);
        this.fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backCtrl();
            }
        });

        // A check moves the pager, and onPageSelected checks the matching button in turn, so
        // swiping and tapping end on the same tab.
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId)
                {
                    case R.id.rb_left:
                        vpContainer.setCurrentItem(0);
                        break;

                    case R.id.rb_center:
                        vpContainer.setCurrentItem(1);
                        break;

                    case R.id.rb_right:
                        vpContainer.setCurrentItem(2);
                        break;
                }
            }
        });
        vpContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions other than 0, 1 and 2 leave the buttons as they are.
                if (position == 0) {
                    rbMyIsMy.setChecked(true);
                } else if (position == 1) {
                    rbHappyOne.setChecked(true);
                }else if (position == 2) {
                    rbMyTeacher.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void processLogic() {
        // The adapter must exist before the first check, because checking the button fires the
        // listener that calls setCurrentItem.
        initViewPager();
        rbMyIsMy.setChecked(true);
    }

    @Override
    public void onBackPressed() {
        backCtrl();
    }

    @SuppressLint("NewApi")
    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources skin) {
        // Only the child skin restyles this screen; every other type leaves the layout's default
        // look.
        switch (skinType) {
            case SKIEN_TYPE_CHILD:
                try {
                    // head标题栏
                    setRoleHeadSkin(skinType, skin, headBack, layoutHead);

                    lyaoutHeadTab.setBackgroundColor(skin.getColor("common_head_bg"));
                    // Jelly Bean and later use setBackground; older systems get the same drawables
                    // through setBackgroundDrawable.
                    if (com.elbevik.android.common.util.AndroidSdkUtil.hasJellyBean()) {
                        rbMyIsMy.setBackground(skin.getDrawable("rb_common_left_bg"));
                        rbHappyOne.setBackground(skin.getDrawable("rb_common_center_bg"));
                        rbMyTeacher.setBackground(skin.getDrawable("rb_common_right_bg"));
                    } else {
                        rbMyIsMy.setBackgroundDrawable(skin.getDrawable("rb_common_left_bg"));
                        rbHappyOne.setBackgroundDrawable(skin.getDrawable("rb_common_center_bg"));
                        rbMyTeacher.setBackgroundDrawable(skin.getDrawable("rb_common_right_bg"));

                    }
                    ColorStateList colorState = skin.getColorStateList("rb_common_tab_text_bg");
                    rbMyIsMy.setTextColor(colorState);
                    rbHappyOne.setTextColor(colorState);
                    rbMyTeacher.setTextColor(colorState);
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
        setDefaultHeadSkin(headBack, layoutHead);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 matches the one used in startSelectPhoto.
        switch (requestCode){
            case 4:
                // Any result other than OK shows the cancel toast; an OK result with an empty list
                // does nothing at all.
                if(resultCode==RESULT_OK){
                    ArrayList<String> photos=data.getStringArrayListExtra("select_result");
                    if(!StringUtils.isEmpty(photos)){
                        selectedImages.clear();
                        selectedImages.addAll(photos);
                        // Clearing the old path before uploading keeps paths from an earlier post
                        // from being sent with the new photos.
                        mImagePath="";
                        dispatchPhotoCallback();
                    }
                }else{
                    showToast("取消选图");
                }
                break;
        }
    }


    private void initViewPager()
    {
        // Because of the size check, a second call keeps the existing fragments and adapter.
        if(fragments.size()==0)
        {
            myismyFragment=new MyismyFragment();
            happyoneFragment=new HappyOneFragment();
            teacherFragment=new MyTeacherFragment();
            fragments.add(myismyFragment);
            fragments.add(happyoneFragment);
            fragments.add(teacherFragment);
            mAdapter = new FragmentTransformAdapter(fragmentManager, (ArrayList<Fragment>)fragments);
            vpContainer.setAdapter(mAdapter);
            vpContainer.setCurrentItem(0);
        }
    }

    public void startSelectPhoto(int from){
        Intent imageIntent=new Intent(mAppContext, SSTImageSelectorAct.class);
        imageIntent.putExtra("show_camera",true);
        // Allows up to nine images, shows the camera and turns on editing; the root directory and
        // mode values are passed through as given.
        imageIntent.putExtra("max_select_count",9);
        imageIntent.putExtra("select_count_mode",1);
        imageIntent.putExtra("edit_image", true);
        imageIntent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
        imageIntent.putStringArrayListExtra("default_list", selectedImages);
        startActivityForResult(imageIntent, 4);
        // Records which page asked, so the result handling can pick the category and the fragment
        // to refresh.
        imageFrom=from;

    }

    private void dispatchPhotoCallback(){
        // The listener drives the loading dialog: a tip on start, a percentage while sending, and
        // a hide on failure, success or completion.
        upload(UploadType.FILE, selectedImages, "", "", schoolCode, userCode, new OnSyncFileListener<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                hideLoading();
                selectedImages.clear();
            }

            @Override
            public void onStart() {
                showLoading(getString(R.string.message_upload_tip));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // For example, current 512 of total 2048 gives 0.25 × 100 = 25, which shows as
                // "发布中 25%"; the float result is truncated toward zero by the int cast.
                int progress=(int) ((float)current/(float)total*100);
                showLoading("发布中 "+progress+"%");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // The response body is read as JSON, and its "Value" field is parsed as an array
                // of path strings. Those paths are joined into mImagePath, and then the second
                // step posts them.
                hideLoading();
                selectedImages.clear();
                String result=arg0.result;
                JSONObject jsonResult= JSONObject.parseObject(result);
                List<String> filePaths=JSONArray.parseArray(jsonResult.getString("Value"),String.class);
                mImagePath= StringUtils.isEmpty(filePaths,"|");
                //提交图片地址
                onUploadSuccess();
            }

            @Override
            public void onAllComplete() {
                hideLoading();
            }
        });
    }


    private JSONObject createObject() {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("photourl", mImagePath);
        // The category string mirrors imageFrom, so 1 goes to the first page's album and 2 to the
        // second's.
        if(imageFrom==1){
            jsonObject.put("category", "1");
        }else if(imageFrom==2){
            jsonObject.put("category", "2");
        }
        jsonObject.put("usercode",userCode);
        return jsonObject;
    }

    final void onUploadSuccess() {

        // The second step sends the uploaded paths, the category and the user code under the
        // AddUserFamilyPhoto action.
        request("AddUserFamilyPhoto", createObject(), new OnSyncListener() {

            @Override
            public void onSyncStart(int actionId) {

            }

            @Override
            public void onSyncSuccess(int actionId, String result) {
                hideLoading();
                mImagePath="";
                selectedImages.clear();
                // The result is passed through b_2.c and then parsed into UserPhoto objects. A
                // non-empty list refreshes the fragment that started the pick: 1 goes to
                // myismyFragment and 2 to happyoneFragment.
                if(imageFrom==1){
                    showToast("发表成功",true);
                    List<UserPhoto> photoList= UserPhoto.parseArray(b_2.c(result));
                    if(photoList!=null&&photoList.size()>0){
                        myismyFragment.refreshPhotoList(photoList);
                    }
                }else if(imageFrom==2){
                    showToast("发表成功",true);
                    List<UserPhoto> photoList=UserPhoto.parseArray(b_2.c(result));
                    if(photoList!=null&&photoList.size()>0){
                        happyoneFragment.refreshPhotoList(photoList);
                    }
                }
            }

            @Override
            public void onSyncError(int actionId) {
                // On error the selection is cleared, so the next pick starts empty, and a retry
                // message is shown.
                hideLoading();
                selectedImages.clear();
                showToast("发布失败，请稍后再试");
            }
            @Override
            public boolean isShowErrorMsg() {
                return false;
            }
        });
    }




    @Override
    protected void onDestroy() {
        // Drops the selected paths before the base class tears the screen down.
        selectedImages.clear();
        super.onDestroy();
    }


    /**
     * Both the header back button and the system back key come here, so both simply finish the
     * activity.
     */
    final void backCtrl() {
        finish();

    }
}
