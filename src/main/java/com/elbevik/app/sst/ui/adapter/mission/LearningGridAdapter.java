/*
 * Fills each grid cell with a learning app's name and its icon, which ImageLoader loads from the
 * item's icon URL with default display options.
 */
package com.elbevik.app.sst.ui.adapter.mission;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAdapter;
import com.elbevik.app.sst.homework.model.Learning;

import java.util.List;

/**学习应用
 *
 */
public class LearningGridAdapter extends BaseAdapter<Learning> {
    public LearningGridAdapter(Context context, List<Learning> data) {
        super(context, data);
    }

    @Override
    public int getContentView(int index) {
        return R.layout.lay_item_learning_gridview;
    }

    @Override
    public void onInitView(View view, int position) {
        ImageView iv_icon = (ImageView) get(view, R.id.iv_learning_icon);
        TextView tv_name = (TextView) get(view, R.id.tv_learning_name);
        // Reads the backing list directly by position, so position must lie within dataList.
        Learning item = dataList.get(position);
        tv_name.setText(item.getAppName());

        ImageLoader.getInstance().displayImage(item.getAppIcon(), iv_icon);

    }

}
