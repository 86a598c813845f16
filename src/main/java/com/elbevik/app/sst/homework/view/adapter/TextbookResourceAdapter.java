/*
 * Shows textbook resources as cards with a name and a cover image, and highlights entries whose
 * isSelect flag is set with a check mark and a different name color. Selection state lives in each
 * TextbookResourceInfo, so changing it means updating the item and binding the row again; the
 * adapter keeps no selection of its own. Covers are loaded by ImageLoader from getPics() with the
 * small fit options from GlideOptions.
 */
package com.elbevik.app.sst.homework.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.TextbookResourceInfo;

import java.util.List;

public class TextbookResourceAdapter extends BaseRecyclerAdapter<TextbookResourceInfo, TextbookResourceAdapter.TextbookViewHolder> {

    /**
     * Context used both to inflate rows and to resolve the name colors and image loading.
     */
    private Context context;

    public TextbookResourceAdapter(Context context, List<TextbookResourceInfo> data) {
        super(data);
        this.context = context;
    }

    @Override
    public TextbookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTextbookViewHolder(parent, viewType);
    }

    /**
     * Holder that looks up the card container, name, cover and check mark once when the holder is
     * created.
     */
    public static class TextbookViewHolder extends ViewHolder {

        RelativeLayout layoutContent;
        TextView nameView;
        ImageView coverView;
        ImageView selectedView;

        public TextbookViewHolder(View itemView) {
            super(itemView);
            layoutContent = (RelativeLayout) itemView.findViewById(R.id.layout_content);
            nameView = (TextView) itemView.findViewById(R.id.iv_book_name);
            coverView = (ImageView) itemView.findViewById(R.id.iv_book_icon);
            selectedView = (ImageView) itemView.findViewById(R.id.iv_sel);
        }
    }

    public TextbookViewHolder createTextbookViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.homework_recycler_item_textbook_resource, parent, false);
        return new TextbookViewHolder(root);
    }

    @Override
    protected void convert(TextbookViewHolder holder, final TextbookResourceInfo info) {

        holder.nameView.setText(info.getName());

        // Both branches set the check mark and name color because recycled rows keep their
        // previous state; a selected item shows the check mark and the tab_selected_xiaoxue color.
        if (info.isSelect()){
            holder.selectedView.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.tab_selected_xiaoxue));
        }else{
            holder.selectedView.setVisibility(View.GONE);
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.nav_title_color));
        }

        // The cover is loaded on every bind into the recycled image view, replacing whatever image
        // the row showed before.
        ImageLoader.displayImage(context, info.getPics(), holder.coverView, GlideOptions.getSmallFitOptions());
    }
}
