/*
 * Fills a grid with images from a list of path strings. Each cell's height is sized from the value
 * k.a returns for the hosting Activity, and the path, the view and the small no-loading options go
 * to g_2.
 */
package com.elbevik.app.sst.ui.adapter.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;

import java.util.List;

public class TrendsAlbumAdapter extends BaseAppAdapter<String> {

    public TrendsAlbumAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.gridview_item_trends_album;
    }

    @Override
    public void onInitView(View convertView, int position) {

        ImageView mIcon = get(convertView, R.id.imageView_item);
        // 算控件高度：屏幕宽度的四分之一
        int g_4_item = k.a((Activity) context) / 4;
        // The height is set on every bind, so recycled cells get it too, and the width fills the
        // column.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, g_4_item);
        mIcon.setLayoutParams(lp);

        String str = getItem(position);
        g_2
        .a()
        .a(str, // 图片路径
                mIcon, // 对应的ImageView
        ImageOptionsUtil.optImageSmallNoLoading() // 配置的DisplayImageOptions
        );

    }

}
