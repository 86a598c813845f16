/*
 * Fills a four-column image grid from a list of image URL strings. The constructor derives one
 * cell size from the screen width. Each cell's image view gets that height and loads a mid-scale
 * version of its URL at that size.
 */
package com.elbevik.app.sst.trends.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.common.base.BaseAppListAdapter;
import com.elbevik.app.sst.common.constants.ScaleLevel;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.trends.R;

import java.util.List;

public class TrendsAlbumAdapter extends BaseAppListAdapter<String> {

    private int imageSize;

    public TrendsAlbumAdapter(Context context, List<String> items) {
        super(context, items);
        // Integer division spreads the screen width, less 25 pixels, over four columns: a
        // 1080-pixel screen gives (1080 - 25) / 4 = 263.
        imageSize = (AppUtils.getScreenWidth(context) - 25) / 4;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.grid_item_trends_album;
    }

    @Override
    public void onInitView(View view, int position) {
        ImageView imgPost = get(view, R.id.imageview);
        // Width fills the cell while height is forced to the computed size, the same size passed
        // to the image loader below.
        imgPost.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,imageSize));
        String url = getItem(position);
        url = CommonHelper.resizeImageUrl(url, ScaleLevel.MID);
        ImageLoader.displayImage(context, url, imgPost, GlideOptions.getSizedOptions(imageSize,imageSize));
    }

}
