/*
 * Lists class albums in a swipe-to-delete RecyclerView, one row per ClassPhotoList item showing
 * name, photo count and cover. Swiping is enabled per adapter by isRightDel. The swipe menu opens
 * a confirm dialog and then removes the row from the shared list. Taps and deletions are forwarded
 * to an optional OnItemClickListener. mItemManger tracks which swipe layouts are open and must get
 * every bound view through bindView.
 */
package com.elbevik.app.sst.youer.classalbum.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.android.common.listener.OnDialogListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerViewAdapter;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑删除
 */
public class YouErClassPhotoListAdapter extends RecyclerSwipeAdapter<YouErClassPhotoListAdapter.ViewHolder> implements SwipeAdapterInterface {

    protected SwipeItemMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);
    /**
     * Replaced by the caller's list in the constructor, so removals here change the caller's list
     * too.
     */
    private List<ClassPhotoList> dataList = new ArrayList<>();
    private Context context;
    private String userCode;
    /**
     * When false, every row's swipe is turned off at bind time, so the delete menu cannot be
     * reached.
     */
    private boolean isRightDel;//是否左滑显示删除按钮

    public YouErClassPhotoListAdapter(Context context, List<ClassPhotoList> dataList, String userCode, boolean isRightDel) {
        this.context = context;
        this.dataList = dataList;
        this.userCode = userCode;
        this.isRightDel =isRightDel;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Must match the SwipeLayout id looked up in ViewHolder, so the item manager finds the
        // same view.
        return R.id.swipe;
    }

    @Override
    public YouErClassPhotoListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_youer_class_photo_list, parent, false);
        final YouErClassPhotoListAdapter.ViewHolder viewHolder = new YouErClassPhotoListAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final YouErClassPhotoListAdapter.ViewHolder viewHolder, final int position) {
        try {
            final ClassPhotoList item = dataList.get(position);
            // PullOut slides the menu in beside the content as the row moves.
            viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            if(!isRightDel){
                viewHolder.swipeLayout.setSwipeEnabled(false);
            }else{
                viewHolder.swipeLayout.setSwipeEnabled(true);
                // Whether tapping closes an open row is decided per item.
                viewHolder.swipeLayout.setClickToClose(item.isClickToClose());
            }
            viewHolder.tvName.setText(item.getAlbumName());
            // The count is followed by the suffix 张 in the label.
            viewHolder.tvNum.setText(item.getPhotoCount() + "张");
            // Tags the view with its URL so a late load can tell whether the view still belongs to
            // this row.
            viewHolder.ivCover.setTag(item.getImgUrl());
            ImageLoader.getInstance().displayImage(item.getImgUrl(), viewHolder.ivCover, ImageOptionsUtil.optImageClassAlbum(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
                    // A recycled view now tagged with another URL ignores this bitmap, so an old
                    // cover does not appear on a new row.
                    if (imageUrl.equals(viewHolder.ivCover.getTag())) {
                        viewHolder.ivCover.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });

            viewHolder.layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // position is the one captured at this bind; later shifts depend on the
                        // rebinding done after a delete.
                        onItemClickListener.onItemClick(item, position);
                    }
                }
            });
            viewHolder.layoutOper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.doubleButtonDialog(context, "提示", "确定删除该相册", new OnDialogListener() {
                        @Override
                        public void onSure() {
                            // Drops this row's layout from the open set before the data goes, so
                            // the manager does not keep a stale open view.
                            mItemManger.removeShownLayouts(viewHolder.swipeLayout);
                            dataList.remove(position);
                            notifyItemRemoved(position);
                            // Rebinds rows from the removed index on, so their listeners capture
                            // new positions; deleting row 1 of 4 makes the old row 2 rebind as
                            // position 1.
                            notifyItemRangeChanged(position, dataList.size());
                            // Closes any row still showing its menu after the list shifts.
                            mItemManger.closeAllItems();
                            if (onItemClickListener != null) {
                                // Runs after the local removal, so the listener gets the removed
                                // item and its old position while the list no longer holds it.
                                onItemClickListener.onDeleteClick(item, position);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
            // Registers this view and position with the manager, which applies the stored open or
            // closed state.
            mItemManger.bindView(viewHolder.itemView, position);

        } catch (Exception ex) {
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void notifyDatasetChanged() {

    }

    /**
     * Holder fields are found once per inflated view and reused across binds.
     */
    public static class ViewHolder extends BaseRecyclerViewAdapter.SparseArrayViewHolder {
        ImageView ivCover;
        TextView tvName;
        TextView tvNum;
        RelativeLayout layoutContent;
        SwipeLayout swipeLayout;
        View layoutOper;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
            layoutContent = (RelativeLayout) itemView.findViewById(R.id.layout_content);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            layoutOper = itemView.findViewById(R.id.layout_menu_oper);
        }
    }

    /**
     * Optional; both tap and delete paths check it for null and skip the callback when unset.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * onItemClick fires on a content tap; onDeleteClick fires only after the user confirms
     * deletion and the row is gone.
     */
    public interface OnItemClickListener {

        void onItemClick(ClassPhotoList item, int position);

        void onDeleteClick(ClassPhotoList item, int position);
    }
}
