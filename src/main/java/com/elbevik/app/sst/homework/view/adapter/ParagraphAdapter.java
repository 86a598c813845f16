/*
 * Shows paragraphs in a recycler view, either as images or as text rows with an optional numbered
 * checkbox. Each bind goes from convert to bindParagraph, which picks the image or text branch
 * from imageMode, while checkable decides whether the checkbox shows. Both flags are read only at
 * bind time, so rows already on screen keep their old look until they are bound again. Text row
 * taps go to the listener with the paragraph and its index in the data list; image rows take no
 * taps.
 */
package com.elbevik.app.sst.homework.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.DetailParagraph;

import java.util.List;

public class ParagraphAdapter extends BaseRecyclerAdapter<DetailParagraph, ParagraphAdapter.ParagraphViewHolder> {

    private Context context;
    /**
     * Both flags start off, giving text rows with no checkbox.
     */
    private boolean checkable = false;
    private boolean imageMode = false;


    public ParagraphAdapter(Context context, List<DetailParagraph> list) {
        super(list);
        this.context = context;
    }

    @Override
    public ParagraphViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createParagraphHolder(parent, viewType);
    }

    public ParagraphViewHolder createParagraphHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.homework_recycler_item_sel_paragrap, parent, false);
        return new ParagraphViewHolder(convertView);
    }

    protected void bindParagraph(ParagraphViewHolder holder, final DetailParagraph paragraph) {
        // indexOf returns the first element equal to this paragraph, or -1 when it is absent. That
        // index is used for the checkbox label and the listener, not the holder's position.
        final int posi = dataList.indexOf(paragraph);
        if (imageMode) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.textView.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
            // Image rows clear the click listener, so a handler left from a reused text row does
            // not fire.
            holder.contentLayout.setOnClickListener(null);
            // Only the first image is shown, and the image list must hold at least one entry or
            // get(0) throws.
            ImageLoader.displayImage(context, paragraph.getImgs().get(0), holder.imageView, GlideOptions.getBigNoFadeOptions());
        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.textView.setVisibility(View.VISIBLE);
            int paddingSpace = (int) AppUtils.dp2pxFloat(context.getResources(), 10f);

            // Padding is reapplied on every text bind, so rows stay uniform after reuse.
            holder.contentLayout.setPadding(paddingSpace, paddingSpace, paddingSpace, paddingSpace);

            // A position value of 1 centres the text with 60 px side padding; any other value
            // left-aligns it with none. Both branches set gravity and padding, because views are
            // reused.
            if (paragraph.getPosition() == 1) {
                holder.textView.setGravity(Gravity.CENTER);
                holder.textView.setPadding(60, 0, 60, 0);
            } else {
                holder.textView.setGravity(Gravity.LEFT);
                holder.textView.setPadding(0, 0, 0, 0);
            }

            holder.textView.setText(paragraph.getText());

            if (paragraph.isSelect()) {
                holder.textView.setTextColor(ContextCompat.getColor(context, R.color.nav_action_color_xiaoxue));
            } else {
                holder.textView.setTextColor(ContextCompat.getColor(context, R.color.nav_title_color));
            }
            // The label is the index plus one: index 0 shows "1", and an absent paragraph (-1)
            // shows "0".
            holder.checkBox.setText("" + (posi + 1));
            holder.checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
            // The checkbox state and the text colour both come from isSelect, so they always
            // agree.
            holder.checkBox.setChecked(paragraph.isSelect());

            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onParagraphClick(paragraph, posi);
                    }
                }
            });
        }
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public boolean isImageMode() {
        return imageMode;
    }

    public void setImageMode(boolean imageMode) {
        this.imageMode = imageMode;
    }

    public void setOnParagraphClickListener(OnParagraphClickListener listener) {
        this.listener = listener;
    }

    private OnParagraphClickListener listener;

    public interface OnParagraphClickListener {
        /**
         * 点击回调
         *
         * @param paragraph 当前体点击项
         * @param position  位置
         */
        void onParagraphClick(DetailParagraph paragraph, int position);
    }

    @Override
    protected void convert(ParagraphViewHolder holder, DetailParagraph item) {
        bindParagraph(holder, item);
    }

    public static class ParagraphViewHolder extends BaseRecyclerAdapter.ViewHolder {

        RelativeLayout contentLayout;
        CheckBox checkBox;
        TextView textView;
        ImageView imageView;

        public ParagraphViewHolder(View v) {
            super(v);
            contentLayout = (RelativeLayout) v.findViewById(R.id.rl_content);
            checkBox = (CheckBox) v.findViewById(R.id.cb_paragraph);
            textView = (TextView) v.findViewById(R.id.tv_content);
            imageView = (ImageView) v.findViewById(R.id.iv_content);
        }

    }
}
