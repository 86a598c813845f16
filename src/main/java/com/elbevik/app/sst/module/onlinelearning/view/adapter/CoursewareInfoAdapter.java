/*
 * Fills grid cells with courseware details for display only, reusing the layout of the selectable
 * courseware grid. Each row takes its item from the list passed to the base adapter and shows its
 * thumbnail, title and size. The selection checkbox is hidden, so cells here cannot be picked.
 */
package com.elbevik.app.sst.module.onlinelearning.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.childclassroom.model.CoursewareInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CoursewareInfoAdapter extends BaseAppAdapter<CoursewareInfo> {

    public CoursewareInfoAdapter(Context context, List<CoursewareInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.grid_item_couserware;
    }

    @Override
    public void onInitView(View view, int position) {
        ImageView img = (ImageView) get(view, R.id.iv_courseware_img);
        CheckBox check = (CheckBox) get(view, R.id.iv_sel_courseware);
        TextView name = (TextView) get(view, R.id.tv_courseware_name);
        TextView size = (TextView) get(view, R.id.tv_courseware_size);

        CoursewareInfo info = getItem(position);
        // Hidden on every bind, so this grid never shows selection even though the shared layout
        // carries the checkbox.
        check.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(info.getPics(), img, ImageOptionsUtil.optImageSmall());
        name.setText(info.getTitle());
        // Same label format as the selectable grid; for example, a size of 3 shows "文件大小:3M".
        size.setText("文件大小:" + info.getFilesize() + "M");
        AppUtil.setTextViewSkin("background", check, R.drawable.public_checkbox_pic_bg);
    }
}
