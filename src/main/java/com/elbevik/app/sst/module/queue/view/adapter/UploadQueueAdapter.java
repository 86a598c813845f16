/*
 * Shows upload groups as swipeable rows with a cover, title, date, colored state text and
 * state-dependent upload, pause or resume buttons, and passes every tap on to one
 * OnQueueOperationListener. onBindViewHolder splits the work into bindCover, bindTitle, bindStatus
 * and bindOperations, then registers the row with swipeManager. The delete handler is the only
 * code here that changes the list. It removes the item, issues the removal and range
 * notifications, closes open swipe rows, and only then tells the listener. Other changes to the
 * list from outside must be followed by a notify call, or the count and the rows drift apart.
 */
package com.elbevik.app.sst.module.queue.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.upload.GroupInfo;

import java.io.File;
import java.util.List;

/**
 * Swipe-to-delete list of upload groups. The items list is held by reference and changed in place
 * on delete.
 */
public class UploadQueueAdapter extends RecyclerSwipeAdapter<UploadQueueAdapter.ViewHolder> implements SwipeAdapterInterface {
    private Context context;
    /**
     * Null is handled only by getItemCount. With a count of 0, onBindViewHolder is never called,
     * so the null list is never read.
     */
    private List<GroupInfo> items;

    /**
     * Stays null until setOnQueueOperationListener is called. Every click handler checks for null,
     * so taps before that do nothing.
     */
    private OnQueueOperationListener itemListener;

    /**
     * One manager serves all rows. It finds each row's SwipeLayout through
     * getSwipeLayoutResourceId and keeps track of which rows are open.
     */
    protected SwipeItemMangerImpl swipeManager = new SwipeItemRecyclerMangerImpl(this);


    /**
     * The list is stored as given and not copied.
     */
    public UploadQueueAdapter(Context context, List<GroupInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Must match the id of the SwipeLayout in recycler_item_upload_queue. The holder's
        // swipeLayout field uses the same id.
        return R.id.swipe;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_upload_queue, parent, false);
        // Every row inflates the same layout. viewType is passed on, but the holder does not use
        // it.
        return new ViewHolder(view, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // position must be below items.size(). This holds only while each change to the list is
        // matched by a notify call.
        final GroupInfo item = items.get(position);

        bindCover(holder, item);
        bindTitle(holder, item);
        bindStatus(holder, item);
        bindOperations(holder, position, item);

        // Registers this row with the swipe manager under its current position.
        swipeManager.bindView(holder.itemView, position);
    }

    private void bindCover(ViewHolder holder, GroupInfo item) {
        String coverPath = item.getCover();
        // Uses the local cover file when it exists. Otherwise it falls back to the first
        // attachment's URL, and a missing or empty attachment list gives "".
        File coverFile = (TextUtils.isEmpty(coverPath) ? null : new File(item.getCover()));
        String loadUrl;
        if (coverFile != null && coverFile.exists()) {
            loadUrl = "file://" + coverFile.getPath();
        } else {
            try {
                // A null attachment list throws NullPointerException and an empty one throws
                // IndexOutOfBoundsException. Both are caught below.
                loadUrl = item.getAttachments().get(0).getUrl();
            } catch (Exception e) {
                e.printStackTrace();
                loadUrl = "";
            }
        }
        ImageLoader.displayImage(context, loadUrl, holder.coverImage, GlideOptions.getSmallCropOptions());

        // The play icon shows only for video covers and is removed from layout otherwise.
        holder.coverPlayIcon.setVisibility(item.isCoverVideo() ? View.VISIBLE : View.GONE);
    }

    private void bindTitle(ViewHolder holder, GroupInfo item) {
        holder.titleText.setText(item.getName());
    }

    private void bindStatus(ViewHolder holder, GroupInfo item) {
        holder.dateText.setText(item.getUploadDateDesc());
        holder.stateText.setText(item.getStateDesc());
        // getStateColor is resolved through ColorUtils against the adapter's context before it is
        // applied.
        holder.stateText.setTextColor(ColorUtils.getColor(context, item.getStateColor()));
    }

    private void bindOperations(final ViewHolder holder, final int position, final GroupInfo item) {
        // Mapping of state to visible buttons: -1 shows upload, 2 and 3 show pause, 4 shows
        // resume, 5 shows none. Any other state keeps whatever a recycled holder showed last.
        switch (item.getState()) {
            case -1: // default
                setOperationVisibility(holder, true, false, false);
                break;
            case 2: // wait
                setOperationVisibility(holder, false, true, false);
                break;
            case 3: // uploading
                setOperationVisibility(holder, false, true, false);
                break;
            case 4:// canceled
                setOperationVisibility(holder, false, false, true);
                break;
            case 5:// complete
                setOperationVisibility(holder, false, false, false);
                break;
            default:
                break;
        }

        // All listeners capture the position at bind time. They stay correct only while rows are
        // rebound after removals.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that FastClickUtils reports as fast clicks are ignored.
                if (!FastClickUtils.isFastClick()) {
                    if (itemListener != null) {
                        itemListener.onContentClick(v, position, item);
                    }
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // Drops this row's layout from the manager's set of shown layouts before the
                    // row goes away.
                    swipeManager.removeShownLayouts(holder.swipeLayout);
                    // Removes the item from the shared list before notifying, so the adapter count
                    // already matches.
                    items.remove(position);
                    // Worked case: deleting position 1 of 5 items leaves 4. Rows from position 1
                    // onward rebind, so the item that was at 2 now captures position 1.
                    notifyItemRemoved(position);
                    // Rebinds the rows after the removed one so their captured positions shift
                    // down by one.
                    notifyItemRangeChanged(position, items.size());
                    // Any other open row is closed, because the positions below the removed row
                    // have just shifted.
                    swipeManager.closeAllItems();
                    if (itemListener != null) {
                        // Receives the position the item had before removal.
                        itemListener.onDelete(v, position, item);
                    }
                }
            }
        });
        holder.uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    if (itemListener != null) {
                        itemListener.onUpload(v, position, item);
                    }
                }
            }
        });
        holder.pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    if (itemListener != null) {
                        itemListener.onPause(v, position, item);
                    }
                }
            }
        });
        holder.resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    if (itemListener != null) {
                        itemListener.onResume(v, position, item);
                    }
                }
            }
        });
    }

    /**
     * Each flag controls one button. GONE, rather than INVISIBLE, frees the button's space in the
     * row.
     */
    private void setOperationVisibility(ViewHolder holder, boolean isUploadVisible, boolean isPauseVisible, boolean isResumeVisible) {
        holder.uploadButton.setVisibility(isUploadVisible ? View.VISIBLE : View.GONE);
        holder.pauseButton.setVisibility(isPauseVisible ? View.VISIBLE : View.GONE);
        holder.resumeButton.setVisibility(isResumeVisible ? View.VISIBLE : View.GONE);
        // The whole operation area collapses when no button is visible.
        holder.operLayout.setVisibility(isUploadVisible || isPauseVisible || isResumeVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces any earlier listener. Passing null stops taps from being forwarded.
     */
    public void setOnQueueOperationListener(OnQueueOperationListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Java runs field initializers only after super(itemView) returns, so each getView lookup
     * below runs after the base holder is built.
     */
    public static class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        View menuLayout = getView(R.id.layout_queue_menu);
        View contentLayout = getView(R.id.layout_queue_content);
        View operLayout = getView(R.id.layout_queue_oper);
        ImageView coverImage = (ImageView) getView(R.id.iv_queue_cover);
        ImageView coverPlayIcon = (ImageView) getView(R.id.iv_queue_cover_play);
        TextView deleteButton = (TextView) getView(R.id.tv_queue_delete);
        TextView titleText = (TextView) getView(R.id.tv_queue_title);
        TextView dateText = (TextView) getView(R.id.tv_quque_createdate);
        TextView stateText = (TextView) getView(R.id.tv_quque_state_desc);
        ImageView uploadButton = (ImageView) getView(R.id.iv_queue_upload);
        ImageView pauseButton = (ImageView) getView(R.id.iv_queue_pause);
        ImageView resumeButton = (ImageView) getView(R.id.iv_queue_resume);

        /**
         * The delete handler passes this reference to removeShownLayouts.
         */
        SwipeLayout swipeLayout = (SwipeLayout) getView(R.id.swipe);

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
        }
    }

    /**
     * Each callback receives the tapped view, the position captured when the row was bound, and
     * the item. onDelete is called after the item has already left the list.
     */
    public interface OnQueueOperationListener {
        void onPause(View view, int position, GroupInfo item);

        void onUpload(View view, int position, GroupInfo item);

        void onResume(View view, int position, GroupInfo item);

        void onDelete(View view, int position, GroupInfo item);

        void onContentClick(View view, int position, GroupInfo item);
    }
}
