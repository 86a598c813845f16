/*
 * Shows each learning entry as a grid cell holding its app name and icon. The icon is loaded
 * asynchronously through the shared ImageLoader instance with its default display options. The
 * adapter holds no state beyond the inherited data list.
 */
package com.elbevik.app.sst.module.homework.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.homework.model.Learning;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LearningGridAdapter extends BaseAppAdapter<Learning> {

    public LearningGridAdapter(Context context, List<Learning> dataList) {
        super(context, dataList);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.grid_item_learning;
    }

    @Override
    public void onInitView(View view, int position) {
        ImageView ivIcon = get(view, R.id.iv_icon);
        TextView tvName = get(view, R.id.tv_name);

        Learning learningData = dataList.get(position);

        tvName.setText(learningData.getAppName());
        // No display options are passed, so the loader's defaults apply.
        ImageLoader.getInstance().displayImage(learningData.getAppIcon(),
                ivIcon);
    }

}
