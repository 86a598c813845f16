package com.elbevik.app.sst.trends.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.emoji.EmojiTextHelper;
import com.elbevik.app.sst.trends.R;
import com.elbevik.app.sst.trends.model.GrowPathMessage;

import java.util.List;

/**
 * Shows GrowPathMessage rows with one layout; taps go to an optional ActiveItemListener.
 */
public class GrowPathActiveAdapter extends BaseRecyclerAdapter {

    private Context context;
    private ActiveItemListener clickListener;


    public GrowPathActiveAdapter(Context context, List<GrowPathMessage> datas) {
        super(datas);
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        return createActiveViewHolder(parent, itemType);
    }

    @Override
    protected void convert(ViewHolder holder, Object data) {
        // Both casts hold because onCreateViewHolder only creates ActiveViewHolder and the list
        // holds GrowPathMessage; any other data throws ClassCastException.
        bindActiveItem((ActiveViewHolder) holder, (GrowPathMessage) data);
    }

    public void setClickListener(ActiveItemListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ActiveItemListener {
        void onItemClick(int position, GrowPathMessage match);

        void onClickHead(GrowPathMessage growPathMessage);
    }


    public ActiveViewHolder createActiveViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout params from the row XML apply.
        View v = LayoutInflater.from(context).inflate(R.layout.recycler_item_active, parent, false);
        ActiveViewHolder viewHolder = new ActiveViewHolder(v);
        return viewHolder;
    }


    class ActiveViewHolder extends ViewHolder {
        RelativeLayout layout;
        CircleImageView avatar;
        TextView title;
        TextView content;
        TextView time;
        q.rorbin.badgeview.Badge badge;

        public ActiveViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) getView(R.id.layout_root);
            avatar = (CircleImageView) getView(R.id.iv_head);
            title = (TextView) getView(R.id.tv_title);
            content = (TextView) getView(R.id.tv_content);
            time = (TextView) getView(R.id.tv_time);
            badge = CommonHelper.createBadge(context, avatar, Gravity.END | Gravity.TOP, 0, 0, 5, R.color.badge_red_bg, R.color.white, 8, false, false,
                    false, null);
        }
    }


    protected void bindActiveItem(ActiveViewHolder holder, final GrowPathMessage active) {
        // Position is found by equality when the row is bound: duplicates give the first match's
        // index, and an item not in the list gives -1.
        final int position = dataList.indexOf(active);
        ImageLoader.displayImage(context, active.getPublisherAvatar(), holder.avatar,
                GlideOptions.getUserAvatarOptions(active.getPublisher()));
        holder.title.setText(active.getPublisherName());
        // Concatenating with "" always passes a non-null String to the emoji helper.
        EmojiTextHelper.setEmojiText(holder.content, active.getContent() + "");
        holder.time.setText(active.getCreateDate());

        // Only unread messages keep the badge, with empty text so no count is shown.
        if (active.isRead()) {
            holder.badge.hide(true);
        } else {
            holder.badge.setBadgeText("");
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so a listener set after binding still receives clicks;
                // with none set, taps are ignored.
                if (clickListener != null) {
                    clickListener.onItemClick(position, active);
                }
            }
        });

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClickHead(active);
                }
            }
        });
    }

}
