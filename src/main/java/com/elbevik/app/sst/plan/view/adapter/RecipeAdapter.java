/*
 * Binds Recipe items to rows of plan_list_item_recipe. Each row shows a time text built from the
 * update date, the title, a date text, the content with emoji and the first picture. Clicks are
 * reported by position to an optional listener. convert casts every item and holder before
 * binding, so the list must hold only Recipe objects.
 */
package com.elbevik.app.sst.plan.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.emoji.EmojiTextHelper;
import com.elbevik.app.sst.plan.R;
import com.elbevik.app.sst.plan.model.Recipe;

import java.util.List;

public class RecipeAdapter extends BaseRecyclerAdapter {
    private Context context;
    private OnItemClickListener listener;

    public RecipeAdapter(Context context, List<Recipe> weekPlanList) {
        super(weekPlanList);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        bindRecipe((RecipeViewHolder) holder, (Recipe) item);
    }

    protected void bindRecipe(RecipeViewHolder viewHolder, final Recipe item) {
        // The position is found by equality at bind time and captured in the click listener. It is
        // -1 if the item is not in dataList, and it keeps the bound value until the row is bound
        // again.
        final int position = dataList.indexOf(item);
        String createTime = item.getDate();
        // The update date is reformatted to yyyy-MM-dd before getTimeText builds the shown time
        // from it.
        String updateTime = DateUtils.format(DateUtils.parse(item.getUpdateDate()), "yyyy-MM-dd");
        viewHolder.timeView.setText(item.getTimeText(updateTime));
        viewHolder.titleView.setText(item.getTitle());
        // getDate must not return null here, since it is trimmed with no check or catch.
        viewHolder.dateView.setText(item.getDateText(createTime.trim()));
        EmojiTextHelper.setEmojiText(viewHolder.infoView, item.getWContext() + "");
        if (!StringUtils.isEmpty(item.getFileUrl())) {
            // Pictures come as one "|"-separated string. For "a.jpg|b.jpg" only a.jpg is shown,
            // and the text drops to three lines.
            String[] imageurls = StringUtils.split(item.getFileUrl(), "\\|");
            // If the split yields no parts neither branch runs, so a recycled holder keeps its
            // previous picture visibility and line limit.
            if (imageurls.length > 0) {
                viewHolder.picsView.setVisibility(View.VISIBLE);
                viewHolder.infoView.setMaxLines(3);
                ImageLoader.displayImage(context, imageurls[0], viewHolder.picsView, GlideOptions.getBigCropOptions());
            }
        } else {
            viewHolder.picsView.setVisibility(View.GONE);
            viewHolder.infoView.setMaxLines(5);
        }

        viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // With no listener set, clicks do nothing.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecipeViewHolder(parent, viewType);
    }

    public RecipeViewHolder createRecipeViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.plan_list_item_recipe, parent, false);
        RecipeViewHolder vh = new RecipeViewHolder(v);
        return vh;
    }

    public static class RecipeViewHolder extends ViewHolder {
        /**
         * Views are looked up once per holder by id and reused across binds.
         */
        TextView dateView;
        TextView titleView;
        TextView timeView;
        ImageView picsView;
        TextView infoView;
        View contentView;

        public RecipeViewHolder(View v) {
            super(v);
            this.dateView = (TextView) getView(R.id.tvDate);
            this.titleView = (TextView) getView(R.id.tvTitle);
            this.timeView = (TextView) getView(R.id.tvTime);
            this.picsView = (ImageView) getView(R.id.ivPics);
            this.infoView = (TextView) getView(R.id.tvInfo);
            this.contentView = getView(R.id.layout_content);
        }
    }

    /**
     * Receives the position captured when the row was last bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
