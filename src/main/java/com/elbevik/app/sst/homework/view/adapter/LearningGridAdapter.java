package com.elbevik.app.sst.homework.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.common.base.BaseAppListAdapter;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.Learning;

import java.util.List;

/**
 * Grid of learning apps, showing an icon and a name for each.
 */
public class LearningGridAdapter extends BaseAppListAdapter<Learning> {

    public LearningGridAdapter(Context context, List<Learning> dataList) {
        super(context, dataList);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.homework_grid_item_learning;
    }

    @Override
    public void onInitView(View convertView, int position) {
        ImageView ivIcon = get(convertView, R.id.iv_icon);
        TextView tvName = get(convertView, R.id.tv_name);

        Learning learning = dataList.get(position);
        // Four square cells share the screen width after five 25dp gaps are taken off. For
        // example, if 25dp is 75px, a 1080px width gives (1080 − 375) / 4 = 176px, with the
        // fraction dropped by integer division.
        int itemSize = (AppUtils.getScreenWidth(context) - AppUtils.dp2px(context, 25.0F) * 5) / 4;
        // The same width is used for the height, so every icon is square.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemSize, itemSize);
        ivIcon.setLayoutParams(lp);
        tvName.setText(learning.getAppName());
        ImageLoader.displayImage(context, learning.getAppIcon(), ivIcon, GlideOptions.getSmallCropOptions());
    }
}
