/*
 * Shows one row per album with its name, photo count and cover image, and reports taps on a row's
 * content area to a single registered listener. bindDataToItemView fills a holder from one album
 * and attaches the click handler, and onCreateViewHolder inflates the row layout whose views
 * ViewHolder looks up once. Any exception during binding is swallowed, so a faulty album leaves
 * its row only partly filled.
 */
package com.elbevik.app.sst.youer.classalbum.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerViewAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 设置相册封面
 */
public class YouErClassPhotoSetAlbumAdapter extends BaseRecyclerViewAdapter<ClassPhotoList,YouErClassPhotoSetAlbumAdapter.ViewHolder> {

    /**
     * Used only to inflate row layouts.
     */
    private Context context;
    private DisplayImageOptions displayImageOptions;

    public YouErClassPhotoSetAlbumAdapter(Context context, List<ClassPhotoList> dataList) {
        super(dataList);
        this.context = context;
        // The image options are built once and reused for every bind.
        displayImageOptions = ImageOptionsUtil.optImageClassAlbum();
    }

    @Override
    protected void bindDataToItemView(ViewHolder viewHolder, final ClassPhotoList item) {
        // Any exception below is caught and ignored, so the steps after a failing one are skipped
        // for that row.
        try {
            // indexOf uses equals and returns the first match. Equal albums therefore share one
            // position, and an item not in the list gives -1. The lookup scans the list on every
            // bind.
            final int position = dataList.indexOf(item);
            viewHolder.tvName.setText(item.getAlbumName());
            // The count is followed by "张", so a count of 12 shows as "12张".
            viewHolder.tvNum.setText(item.getPhotoCount() + "张");
            // The cover is loaded straight into the view with no URL tag check on completion.
            ImageLoader.getInstance().displayImage(item.getImgUrl(), viewHolder.ivCover, displayImageOptions);
            viewHolder.layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read when the tap happens, not at bind time, so a listener set
                    // after binding still receives clicks, and taps with no listener do nothing.
                    if (onItemClickListener != null) {
                        // The listener receives the position found by indexOf above, which may be
                        // -1.
                        onItemClickListener.onItemClick(item, position);
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_class_photo_set_album, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public static class ViewHolder extends BaseRecyclerViewAdapter.SparseArrayViewHolder {
        RelativeLayout layoutContent;
        ImageView ivCover;
        TextView tvName;
        TextView tvNum;

        public ViewHolder(View itemView) {
            super(itemView);
            layoutContent = (RelativeLayout) itemView.findViewById(R.id.layout_content);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Setting null turns off click reporting for all rows.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(ClassPhotoList item, int position);
    }
}
