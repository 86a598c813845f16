/*
 * Supplies image thumbnails for a grid-style AdapterView from a list of paths or URLs, optionally
 * with an "add" tile first. With showAddItem set, position 0 is the add tile and each later
 * position p shows imagePaths[p-1]; otherwise positions map straight to the list. Each image is
 * loaded through ImageLoader at a square size equal to the screen width divided by rowCount.
 */
package com.elbevik.app.sst.account.view.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.common.helper.GlideOptions;

import java.util.List;

public class ImagePreviewAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater inflater;
    private List<String> imagePaths;
    private boolean showAddItem;// 图片是否显示添加项
    private final int itemWidth;

    public ImagePreviewAdapter(Context context, List<String> imagePaths, boolean showAddItem, int rowCount) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imagePaths = imagePaths;
        this.showAddItem = showAddItem;

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        Point outSize = new Point();
        wm.getDefaultDisplay().getSize(outSize);
        // Example: a 1080 px wide display with rowCount 4 gives 270 px; rowCount 0 throws
        // ArithmeticException.
        itemWidth = outSize.x / rowCount;
    }

    @Override
    public int getCount() {
        // Example: three paths with the add tile give 4 items, and getItem(0) returns null.
        return showAddItem ? imagePaths.size() + 1 : imagePaths.size();
    }

    @Override
    public Object getItem(int i) {
        return showAddItem ? (i == 0 ? null : imagePaths.get(i-1)) : imagePaths.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 always gets type 0, so recycled views for the first cell come from the blank
        // layout, which has no delete view or add layout.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            if (i == 0) {
                view = inflater.inflate(R.layout.account_grid_item_image_preview_blank, null);
            } else {
                view = inflater.inflate(R.layout.account_grid_item_image_preview, null);
                holder.deleteView = (ImageView) view.findViewById(R.id.iv_del);
                holder.addLayout = view.findViewById(R.id.layout_add);
                holder.addLayout.setVisibility(View.GONE);
            }
            holder.image = (ImageView) view.findViewById(R.id.imageview);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (i == 0 && showAddItem) {
            holder.image.setBackgroundResource(R.drawable.btn_send_video_add);
        } else {
            String imagePath = imagePaths.get(showAddItem ? i - 1 : i);
            if (!StringUtils.isHttpUrl(imagePath)){
                imagePath = "file://"+imagePath;
            }
            ImageLoader.displayImage(context, imagePath, holder.image, GlideOptions.getSizedSmallOptions(itemWidth, itemWidth));
        }

        // deleteView is null for the blank layout; where it exists it is always hidden, so this
        // grid never offers deletion.
        if (holder.deleteView != null) {
            holder.deleteView.setVisibility(View.GONE);
        }

        return view;
    }

    static class ViewHolder {
        ImageView image;
        ImageView deleteView;
        View addLayout;
    }
}
