package com.elbevik.app.sst.ui.activity.portal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;

class PorltalPublishAct$1 implements AdapterView.OnItemClickListener {
    final PorltalPublishAct activity;

    PorltalPublishAct$1(PorltalPublishAct activity) {
            this.activity = activity;
        }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position just past the last image opens the selector, unless 9 are already
            // chosen. For example, with 3 images that is position 3. Any other tap opens the
            // viewer at that image.
            if (position == activity.imageUrls.size() && activity.imageUrls.size() != 9) {
                AppUtils.hideSoftInput(activity, view);

                Intent intent = new Intent(activity.mAppContext, SSTImageSelectorAct.class);
                // 是否显示照相机
                intent.putExtra("show_camera", true);
                // 最大可选张数
                intent.putExtra("max_select_count", 9);
                // 选择模式
                intent.putExtra("select_count_mode", 1);
                intent.putExtra("edit_image", true);
                intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                // The current selection is passed so the selector starts from it. Its result
                // replaces the list.
                intent.putStringArrayListExtra("default_list", activity.imageUrls);
                activity.startActivityForResult(intent, 4);
            } else {
                Intent intent = new Intent(activity.mAppContext, SSTPhotoViewAct.class);
                intent.putExtra("imgPaths", activity.imageUrls);
                intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                intent.putExtra("isView", false);
                intent.putExtra("currentIndex", position);
                // Request code 17 is handled in onActivityResult, which takes the viewer's paths
                // back.
                activity.startActivityForResult(intent, 17);
            }
        }
}
