/*
 * Shows the passages of a reading exercise as rows, each either an item's first image or its text.
 * The mode set from outside decides: mode 1 shows an item's first image when it has any; other
 * modes, or items without images, show text aligned by the item's position value. Only the last
 * row shows the divider line.
 */
package com.elbevik.app.sst.homework.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.AnswerSourceInfo;

import java.util.List;

/**
 * 功能描述：英语-朗读习题阅读列表适配器
 */

public class ReadingPreviewAdapter extends BaseRecyclerAdapter {
    private Context context;
    /**
     * Defaults to 0, which always shows text; setMode does not notify, so rows must be rebound for
     * a change to show.
     */
    private int mode;

    public ReadingPreviewAdapter(Context context, List<AnswerSourceInfo> data) {
        super(data);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        bindItem((ReadingPreviewViewHolder) holder, (AnswerSourceInfo) item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ReadingPreviewViewHolder viewHolder = inflateViewHolder(parent, viewType);
        return viewHolder;
    }

    protected void bindItem(ReadingPreviewViewHolder holder, final AnswerSourceInfo item) {
        // indexOf gives the first element equal to item; the position only feeds the last-row
        // check below.
        final int position = dataList.indexOf(item);
        // 显示文本和图片
        List<String> imgs = item.getImgs();
        if (mode == 1 && imgs != null && imgs.size() > 0) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.textView.setVisibility(View.GONE);
            // Only the first image is loaded; any further entries in the list are not shown.
            ImageLoader.displayImage(context, imgs.get(0), holder.imageView, GlideOptions.getBigNoFadeOptions());
        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.textView.setVisibility(View.VISIBLE);
            // 配置文本的位置
            int padding = (int) AppUtils.dp2pxFloat(context.getResources(), 10);
            holder.containerView.setPadding(padding, padding, padding, padding);
            // Position 0 aligns text left, 1 centers it and 2 aligns it right; any other value
            // sets no gravity.
            if (item.getPosition() == 1) {
                holder.textView.setGravity(Gravity.CENTER);
            } else if (item.getPosition() == 0) {
                holder.textView.setGravity(Gravity.LEFT);
            } else if (item.getPosition() == 2) {
                holder.textView.setGravity(Gravity.RIGHT);
            }
            holder.textView.setText(item.getText());
        }
        // 分割线
        if (position == dataList.size() - 1) {
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.lineView.setVisibility(View.GONE);
        }
    }

    @NonNull
    public ReadingPreviewViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.homework_list_item_reading_preview_text, parent, false);
        return new ReadingPreviewViewHolder(view);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public class ReadingPreviewViewHolder extends ViewHolder {
        /**
         * Looked up after super(itemView) returns, since Java runs field initializers after the
         * superclass constructor.
         */
        TextView textView = (TextView) getView(R.id.tv_text);
        ImageView imageView = (ImageView) getView(R.id.iv_text);
        View lineView = getView(R.id.recycler_line);
        View containerView = getView(R.id.ll_recycler_preview);

        public ReadingPreviewViewHolder(View itemView) {
            super(itemView);
        }
    }

}
