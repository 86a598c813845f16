/*
 * Shows a grid of image URLs in a RecyclerView, with an optional full-width header at position 0.
 * With a header set, data positions shift by one: getItemCount adds one, getItemViewType marks
 * position 0 as the header, and getRealPosition subtracts one before indexing imageLists. On a
 * GridLayoutManager the header spans every column while each image fills one square cell. Taps are
 * reported through OnItemListener with the image URL.
 */
package com.elbevik.app.sst.youer.personinfo.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class YouErAllFamilyAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * onCreateViewHolder compares its view-type argument against TYPE_HEADER to choose the header
     * holder.
     */
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;

    private View mHeaderView;//头部View

    private List<String>  imageLists = new ArrayList<>();
    private Context context;
    private ImageLoader mImageLoader;

    private OnItemListener onItemListener;

    public YouErAllFamilyAdpter(Context context){
        this.context = context;
        mImageLoader = ImageLoader.getInstance();
    }

    /**
     * Adding a header shifts every image one position down, so positions taken before this call
     * are off by one afterwards.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView(){
        return mHeaderView;
    }

    /**
     * Replaces the whole list and redraws every row; a null argument throws in addAll.
     */
    public void addDatas(ArrayList<String> datas) {
        imageLists.clear();
        imageLists.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // Example: with a header, layout position 4 maps to imageLists index 3.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        return mHeaderView == null ? imageLists.size() : imageLists.size()+1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The header row needs no binding because its view is used as supplied.
        if (getItemViewType(position) == TYPE_HEADER) return;
        final int pos = getRealPosition(viewHolder);
        final String data = imageLists.get(pos);
        if(viewHolder instanceof Holder){
            ImageView iv = ((Holder) viewHolder).imageView;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)iv.getLayoutParams();
            // Cells are a third of the screen width minus 6 pixels and square, so a 1080-pixel
            // screen gives 354 by 354. The context must be an Activity for this cast.
            lp.width = AppUtils.getScreenWidth((Activity)context)/3-6;
            lp.height = lp.width;
            mImageLoader.displayImage(data, iv, ImageOptionsUtil.optImageBigNoLoading());
        }
        ((Holder) viewHolder).imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the adapter position given to onBindViewHolder, which counts the header,
                // together with the image URL.
                if(onItemListener!=null) onItemListener.onItemListener(position,data);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int position) {
        RecyclerView.ViewHolder holder = null;
        // The second parameter holds the view type; a header holder wraps the same header view
        // that was set.
        if (mHeaderView != null && position == TYPE_HEADER) {
            holder = new Holder(mHeaderView);
        } else {
            View layout = LayoutInflater.from(context).inflate(R.layout.item_all_family_grid,group,false);
            holder = new Holder(layout);
        }
        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // The header spans the full row and each image takes one cell, so with 3 columns the
            // header width is 3. Other layout managers are left unchanged.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_HEADER
                            ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    class Holder extends RecyclerView.ViewHolder{

        ImageView imageView;

        public Holder(View itemView) {
            super(itemView);
            // The header holder has no image view, so imageView stays null for it.
            if (itemView == mHeaderView) return;
            imageView = (ImageView) itemView.findViewById(R.id.iv_family);
        }
    }

    public interface OnItemListener{
        void onItemListener(int position,String url);
    }

    public OnItemListener getOnItemListener() {
        return onItemListener;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }
}
