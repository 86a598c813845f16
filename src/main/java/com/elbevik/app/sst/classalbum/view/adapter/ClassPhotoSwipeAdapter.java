/*
 * Lists albums in a RecyclerView whose rows can be swiped open to reveal a delete action, and the
 * swipe library's item manager tracks which rows are open. Each bind fills in the cover, name,
 * count and an unread badge, turns swiping on or off from the adapter-wide flag, and registers the
 * row with the manager. Tapping the row content reports onItemClick. Tapping the revealed menu
 * asks for confirmation in a dialog; on confirm, the adapter removes the album from the shared
 * list, updates the RecyclerView and then reports onItemDelete.
 */
package com.elbevik.app.sst.classalbum.view.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.classalbum.R;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;

import java.util.List;

public class ClassPhotoSwipeAdapter extends RecyclerSwipeAdapter implements SwipeAdapterInterface {

    private boolean swipeEnabled;
    private Context context;
    private List<ClassPhotoList> albums;
    private OnSwipeActionListener itemActionListener;
    /**
     * The manager is built around this adapter and finds each row's SwipeLayout through
     * getSwipeLayoutResourceId, keeping track of which rows are open.
     */
    protected SwipeItemRecyclerMangerImpl swipeItemManager = new SwipeItemRecyclerMangerImpl(this);

    public ClassPhotoSwipeAdapter(Context context, List<ClassPhotoList> albums, boolean swipeEnabled) {
        this.context = context;
        this.albums = albums;
        this.swipeEnabled = swipeEnabled;
    }

    public SwipeViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.classalbum_list_item_class_photo_list, parent, false);
        return new SwipeViewHolder(layout);
    }

    public void bindSwipeItem(final SwipeViewHolder holder, final int position) {
        try {
            final ClassPhotoList album = albums.get(position);
            // This is set on every bind because rows are recycled, and otherwise a value left from
            // another row would carry over.
            if (!swipeEnabled) {
                holder.swipeLayout.setSwipeEnabled(false);
            } else {
                holder.swipeLayout.setSwipeEnabled(true);
            }
            holder.nameView.setText(album.getAlbumName());
            holder.numView.setText(album.getPhotoCount() + "张");
            ImageLoader.displayImage(context, album.getImgUrl(), holder.coverView, GlideOptions.getSmallCropOptions());
            // Any unviewed photo shows the badge with empty text, a mark with no number. A count
            // of zero or less hides the badge without animation.
            if (album.getUserUnViewPhotoCount() > 0) {
                holder.badgeView.setBadgeText("");
            } else {
                holder.badgeView.hide(false);
            }
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemActionListener != null) {
                        // position is the one captured when this row was last bound.
                        itemActionListener.onItemClick(album, position);
                    }
                }
            });
            holder.menuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //对话框
                    View headerView = DialogView.newInstance().
                            getHeaderView(context, false, context.getString(R.string.prompt), false, -1);
                    View contentView = DialogView.newInstance().
                            getContentView(context, context.getString(R.string.classalbum_del_tip), false);
                    View footerView = DialogView.newInstance().
                            getFooterView(context, false, false,
                                    context.getString(R.string.cancel), context.getString(R.string.sure), "");
                    // The dialog is shown through the context's support fragment manager, so
                    // context must be a FragmentActivity.
                    CommonFragmentDialog.newInstance().setContentView(contentView).setHeadView(headerView).setFooterView(footerView).
                            setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                                @Override
                                public void onClick(BaseFragmentDialog dialog, View v) {
                                    int id = v.getId();
                                    if (id == R.id.cancel_btn) {
                                        dialog.dismiss();
                                    } else if (id == R.id.confirm_btn) {
                                        // The row's SwipeLayout is taken out of the manager's set
                                        // of shown layouts before its item is removed.
                                        swipeItemManager.removeShownLayouts(holder.swipeLayout);
                                        // The list changes before the notify calls, as
                                        // RecyclerView expects. It is the same list the caller
                                        // passed in, so the caller sees the removal too.
                                        albums.remove(position);
                                        notifyItemRemoved(position);
                                        // Rebinding the rows from position onward refreshes the
                                        // positions their click handlers captured. For example,
                                        // deleting index 1 of 4 leaves 3 albums and marks 3 items
                                        // from index 1 as changed, which covers the shifted rows
                                        // now at 1 and 2.
                                        notifyItemRangeChanged(position, albums.size());
                                        // Closing every open row keeps a swiped-open state from
                                        // landing on whichever row now takes the removed row's
                                        // place.
                                        swipeItemManager.closeAllItems();
                                        if (itemActionListener != null) {
                                            // The listener gets the removed album and the index it
                                            // had before the removal.
                                            itemActionListener.onItemDelete(album, position);
                                        }
                                        dialog.dismiss();
                                    }
                                }
                            }).
                            show(((FragmentActivity) context).getSupportFragmentManager());
                }
            });
            // Registers the row view with the manager for this position, so swipe state follows
            // the position rather than the recycled view.
            swipeItemManager.bindView(holder.itemView, position);
        } catch (Exception e) {

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSwipeItem((SwipeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return albums == null ? 0 : albums.size();
    }

    /**
     * This is an inner class rather than a static one because the badge setup reads the adapter's
     * context.
     */
    class SwipeViewHolder extends BaseRecyclerAdapter.ViewHolder {
        RelativeLayout contentLayout;
        ImageView coverView;
        TextView nameView;
        TextView numView;
        SwipeLayout swipeLayout;
        View menuView;

        q.rorbin.badgeview.Badge badgeView;

        public SwipeViewHolder(View view) {
            super(view);
            coverView = getView(R.id.iv_cover);
            nameView = getView(R.id.tv_name);
            numView = getView(R.id.tv_num);
            contentLayout = getView(R.id.layout_content);
            swipeLayout = getView(R.id.swipe);
            menuView = getView(R.id.layout_menu_oper);
            badgeView = CommonHelper.createBadge(context, coverView,
                    Gravity.END | Gravity.TOP, 0, 0, 5.5f, R.color.badge_red_bg, R.color.white,
                    9, true, false, false, null);
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // All rows share one SwipeLayout id, which the manager uses to find the swipe view in each
        // row.
        return R.id.swipe;
    }

    public void setItemActionListener(OnSwipeActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    public interface OnSwipeActionListener {
        void onItemClick(ClassPhotoList album, int selPosition);

        void onItemDelete(ClassPhotoList album, int position);
    }

}
