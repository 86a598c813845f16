package com.elbevik.app.sst.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elbevik.app.library.image.activity.ImageSelectorAct;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.StatusBarUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;

/**
 * Library image selector with this app's window and status bar setup applied after the base
 * onCreate.
 */
public class SSTImageSelectorAct extends ImageSelectorAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.initStatusBarMode(this);
    }

    /**
     * 启动选择照片界面
     *
     * @param showCamera    是否显示拍照按钮
     * @param maxCount      可选择图片数量数目
     * @param mode          单选 或 多选
     * @param isEdit        是否编辑图片
     * @param defaultList   默认选中的图片
     * @param isShowCutting 是否显示裁剪
     */
    public static void start(Activity activity, boolean showCamera, int maxCount, int mode, boolean isEdit, boolean isShowRotate, ArrayList<ImageItem> defaultList, boolean isShowCutting, int aspectX, float aspectY, int requestCode) {
        Intent intent = new Intent(activity, SSTImageSelectorAct.class);
        //showCamera : 显示拍照
        intent.putExtra("show_camera", showCamera);
        //最大选择数量
        intent.putExtra("max_select_count", maxCount);
        //单选 或 多选
        intent.putExtra("select_count_mode", mode);
        //是否编辑图片
        intent.putExtra("edit_image", isEdit);
        // Both overloads put temporary images under the same relative directory
        // "medias/image/temp/".
        intent.putExtra("extra.imageRootDir", "medias/image/temp/");
        //是否显示裁剪
        intent.putExtra("edit_show_clip", isShowCutting);
        // default_list2 is set only for a non-empty list. A null or empty list leaves the extra
        // absent.
        if (!StringUtils.isEmpty(defaultList)) {
            intent.putExtra("default_list2", defaultList);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动选择照片界面
     *
     * @param showCamera   是否显示拍照按钮
     * @param maxCount     图片的最大选择数量
     * @param mode         图片选择模式
     * @param isEdit       是否编辑图片
     * @param defaultList  默认选中的图片
     * @param isShowRotate 是否显示裁剪
     */
    public static void start(Fragment fragment, boolean showCamera, int maxCount, int mode, boolean isEdit, ArrayList<ImageItem> defaultList, boolean isShowRotate, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), SSTImageSelectorAct.class);
        //showCamera : 显示拍照
        intent.putExtra("show_camera", showCamera);
        //最大选择数量
        intent.putExtra("max_select_count", maxCount);
        //单选 或 多选
        intent.putExtra("select_count_mode", mode);
        //是否编辑图片
        intent.putExtra("edit_image", isEdit);
        intent.putExtra("extra.imageRootDir", "medias/image/temp/");
        //是否显示裁剪
        intent.putExtra("edit_show_clip", isShowRotate);
        if (!StringUtils.isEmpty(defaultList)) {
            intent.putExtra("default_list2", defaultList);
        }
        // The result goes to the fragment's onActivityResult with this requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }


}
