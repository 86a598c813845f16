/*
 * Recycler adapter that shows each Patrol record as a row with an avatar, a place and a duty time.
 * onCreateViewHolder inflates the row layout into a PatrolViewHolder. convert casts both the
 * holder and the item before handing them to bindPatrol, so the list must hold only Patrol objects
 * and holders must come from createPatrolViewHolder.
 */
package com.elbevik.app.sst.module.patrol.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.module.patrol.model.Patrol;

import java.util.List;

public class PatrolListAdapter extends BaseRecyclerAdapter {
    private Context context;

    public PatrolListAdapter(Context context, List<Patrol> list) {
        super(list);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, Object bean) {
        bindPatrol((PatrolViewHolder) holder, (Patrol) bean);
    }

    protected void bindPatrol(PatrolViewHolder holder, Patrol item) {
        // Every row shows the logged-in account's avatar from AccountCache, with options keyed by
        // that account's user ID; only the place and time come from the item.
        final String avatar = AccountCache.getAvatar(context);
        ImageLoader.displayImage(context, avatar, holder.avatar, GlideOptions.getUserAvatarOptions(AccountCache.getUserId(context)));
        holder.address.setText(item.getKQJPlace());
        holder.time.setText(item.getDutytime());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPatrolViewHolder(parent, viewType);
    }

    public PatrolViewHolder createPatrolViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the row use the parent's layout
        // params while the RecyclerView attaches it later.
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_item_patrol_list, parent, false);
        return new PatrolViewHolder(itemView);
    }

    class PatrolViewHolder extends ViewHolder {
        ImageView avatar;
        TextView address;
        TextView time;

        public PatrolViewHolder(View view) {
            super(view);
            // Views are looked up once when the holder is created, so binding a recycled row only
            // sets their contents.
            avatar = (ImageView) getView(R.id.iv_patrol_user);
            address = (TextView) getView(R.id.tv_patrol_address);
            time = (TextView) getView(R.id.tv_patrol_time);
        }
    }
}
