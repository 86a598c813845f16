/*
 * Binds each string tag to a text view styled with a state background, a fixed text size of 14 and
 * the nav title color.
 */
package com.elbevik.app.sst.homework.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.tag.BaseTagAdapter;
import com.elbevik.app.sst.homework.R;

/**
 * 功能描述：标签列表适配器
 */

public class TagAdapter extends BaseTagAdapter<String> {
    private Context context;
    private int padding;

    public TagAdapter(Context context) {
        super(context);
        this.context = context;
        // Converted to pixels once here and reused for every tag's background.
        this.padding = AppUtils.dp2px(context, 5);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tag_item;
    }

    @Override
    public void onBindView(View view, int position, String name) {
        TextView tagView = view.findViewById(R.id.tv_tag);
        tagView.setTextColor(ContextCompat.getColor(context, R.color.nav_title_color));
        // A new state drawable is built for each bound tag, so tags do not share one background
        // instance.
        tagView.setBackground(FastClickUtils.createStateDrawable(context, 3, padding,
                R.color.common_color_666666, R.color.list_item_normal,
                R.color.common_color_666666, R.color.list_item_normal));
        // setTextSize with a single argument takes the size in sp.
        tagView.setTextSize(14);
        tagView.setText(name);
    }
}
