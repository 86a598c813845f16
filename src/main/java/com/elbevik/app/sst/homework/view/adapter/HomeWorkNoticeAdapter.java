/*
 * Shows homework notices in a RecyclerView whose rows can be swiped open to reveal a delete menu.
 * onCreateViewHolder hands off to inflateViewHolder, which inflates one shared row layout and
 * fills its ViewStub with an image, audio or video block chosen by view type. bindItem then fills
 * the shared fields and calls the binder for the same type, so each binder only touches views that
 * were inflated for that type. Row, delete, image and audio taps go to an OnItemActionListener,
 * and every bound row is registered with swipeItemManager so swipe state follows adapter
 * positions.
 */
package com.elbevik.app.sst.homework.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.emoji.EmojiTextHelper;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter holds the caller's list by reference, so callers that change the list must send the
 * matching notify calls themselves.
 */
public class HomeWorkNoticeAdapter extends com.daimajia.swipe.adapters.RecyclerSwipeAdapter implements com.daimajia.swipe.interfaces.SwipeAdapterInterface {
    private Context context;
    private List<HomeWorkListInfo> items;
    /**
     * When true, rows can be swiped, and every row gets the plain background whatever its read
     * state.
     */
    private boolean swipeEnabled;
    /**
     * Set through setListener; the delete and image taps do nothing while it is null.
     */
    private OnItemActionListener listener;

    /**
     * Keeps the open or closed state of the rows' SwipeLayouts; bindItem registers each row with
     * it, and the delete tap closes the rows through it.
     */
    protected com.daimajia.swipe.implments.SwipeItemMangerImpl swipeItemManager = new com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl(this);


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        bindItem((ViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public HomeWorkNoticeAdapter(Context context, List<HomeWorkListInfo> items, boolean swipeEnabled) {
        this.context = context;
        this.items = items;
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the item, so the row shape is decided per item and not per
        // position.
        return items.size() > 0 ? items.get(position).getItemViewType() : 0;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.homework_recycler_item_homework_notice, parent, false);
        ViewHolder holder = new ViewHolder(itemView, viewType);
        // 1 = images, 2 = audio, 3 = video
        switch (viewType) {
            case 1:
                holder.contentStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_image);
                // A ViewStub can be inflated only once, so the media block is fixed when the
                // holder is created; RecyclerView reuses a holder only for rows of the same view
                // type.
                View imageContent = holder.contentStub.inflate();
                holder.imageContainer = imageContent.findViewById(R.id.ll_trends_image_root);
                holder.multiImageView = (MultiImageView) imageContent.findViewById(R.id.miv_trends_pic);

                break;
            case 2:
                holder.contentStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_audio);
                View audioContent = holder.contentStub.inflate();
                holder.audioContainer = audioContent.findViewById(R.id.ll_trends_audio_root);
                holder.audioButton = (ImageButton) audioContent.findViewById(R.id.ib_trends_audio_src);
                holder.audioLengthView = (TextView) audioContent.findViewById(R.id.tv_trends_audio_length);

                break;
            case 3:
                holder.contentStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_video);
                View videoContent = holder.contentStub.inflate();
                holder.videoContainer = videoContent.findViewById(R.id.fl_trends_video_root);
                holder.videoPlayer = (VideoPlayerAware) videoContent.findViewById(R.id.videoplayer);

                break;
            // Other types leave the stub empty and the media fields null; bindItem calls no media
            // binder for them.
            default:
                break;
        }
        return holder;
    }

    public void bindItem(ViewHolder holder, int position) {
        final HomeWorkListInfo item = items.get(position);
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        holder.swipeLayout.setClickToClose(true);
        holder.swipeLayout.setSwipeEnabled(swipeEnabled);

        // The first row always shows its date header, and a later row shows one only when its day
        // differs from the row above, so rows from one day sit under a single header.
        if (position == 0) {
            holder.dateView.setVisibility(View.VISIBLE);
        } else {
            holder.dateView.setVisibility(isDifferentDate(item, items.get(position - 1)) ? View.VISIBLE : View.GONE);
        }

        // The text is set even when the header is hidden, so a recycled row that shows it again
        // has the right date.
        holder.dateView.setText(item.getDate());

        // The yellow highlight marks unread items, and only when swiping is off.
        if (swipeEnabled || item.isRead()) {
            holder.rootLayout.setBackgroundResource(R.drawable.list_item_common_new_bg);
        } else {
            holder.rootLayout.setBackgroundResource(R.drawable.homework_rect_corner_yellow);
        }
        holder.nameView.setText(item.getTrueName());
        // This drops the first five characters and everything from the last colon on, so a value
        // shaped yyyy-MM-dd HH:mm:ss becomes MM-dd HH:mm; the begin date needs a colon after index
        // 5, or substring throws.
        String createDate = item.getBeginDate().substring(5, item.getBeginDate().lastIndexOf(":"));
        // Items that are still waiting to be published get their time wrapped in a "will be
        // published at" phrase.
        String text = item.isToPublishWork() ? "将于" + createDate + "发布" : createDate;
        holder.timeView.setText(text);
        // Prepending "" turns a null description into the text "null", but the next line hides the
        // view in that case because TextUtils.isEmpty treats null as empty.
        EmojiTextHelper.setEmojiText(holder.descriptionView, "" + item.getDescription());
        holder.descriptionView.setVisibility(TextUtils.isEmpty(item.getDescription()) ? View.GONE : View.VISIBLE);
        // Shows browse count over participant count, for example 3/20, followed by the viewed
        // label.
        holder.browseView.setText(item.getBrowseCount() + "/" + item.getJoinUserCount() + "已浏览");
        holder.toPublishView.setVisibility(item.isToPublishWork() ? View.VISIBLE : View.GONE);
        holder.toPublishView.setText("待发布");

        // No image request is made for an empty avatar URL.
        if (!TextUtils.isEmpty(item.getUserAvatar())) {
            ImageLoader.displayImage(context, item.getUserAvatar(), holder.avatarView, GlideOptions.getAvatarOptions());
        }

        // This switch uses the same type values as inflateViewHolder, so the media fields that
        // each binder uses are the ones inflated for this row.
        switch (item.getItemViewType()) {
            case 1:
                bindImages(holder, item);
                break;
            case 2:
                bindAudio(holder, item, position);
                break;
            case 3:
                bindVideo(holder, item);
                break;
            default:
                break;
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time, which is why removals elsewhere must rebind
                // the rows after the removed one.
                listener.onItemClick(item, position);
            }
        });

        holder.swipeMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The row is taken out of the shown set and every row is closed before the
                    // listener runs, so no row is left open while the item is being deleted.
                    swipeItemManager.removeShownLayouts(holder.swipeLayout);
                    swipeItemManager.closeAllItems();
                    listener.onDeleteClick(item, position);
                }
            }
        });

        // Ties this row's SwipeLayout to its position so the manager can restore open or closed
        // state when the row is recycled.
        swipeItemManager.bindView(holder.itemView, position);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same SwipeLayout id, which the swipe manager uses to find the layout
        // inside a row.
        return R.id.swipe;
    }

    private void bindImages(ViewHolder holder, final HomeWorkListInfo item) {
        if (item.hasImages()) {
            final ArrayList<String> imageList = item.getImageList();
            holder.imageContainer.setVisibility(View.VISIBLE);
            // The whole list and its size are passed, so the widget lays out every image.
            holder.multiImageView.setList(imageList, imageList.size());
            holder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    if (listener != null) {
                        // Here position is the index of the tapped image within imageList, not the
                        // adapter position.
                        listener.onImageClick(imageList, position);
                    }
                }
            });
        } else {
            holder.imageContainer.setVisibility(View.GONE);
        }
    }

    private void bindAudio(final ViewHolder holder, final HomeWorkListInfo item, final int position) {
        if (item.hasAudio()) {
            holder.audioContainer.setVisibility(View.VISIBLE);
            // The length label is hidden when the item has no audio length.
            holder.audioLengthView.setVisibility(TextUtils.isEmpty(item.getAudioLen()) ? View.GONE : View.VISIBLE);
            holder.audioLengthView.setText(item.getAudioLen());

            holder.audioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button is passed along so the listener can swap its icon and animation
                    // while playing.
                    listener.onAudioClick(item, position, holder.audioButton);
                }
            });
        } else {
            holder.audioContainer.setVisibility(View.GONE);
        }
    }

    private void bindVideo(ViewHolder holder, final HomeWorkListInfo item) {
        if (item.hasVideo()) {
            // The thumbnail is loaded from the video URL itself, before the player is set up with
            // the same URL.
            ImageLoader.displayImage(context, item.getVideoUrl(), holder.videoPlayer.thumbImageView, GlideOptions.getBigOptions());
            holder.videoContainer.setVisibility(View.VISIBLE);
            holder.videoPlayer.setUp(item.getVideoUrl(), "", 1);
        } else {
            holder.videoContainer.setVisibility(View.GONE);
        }
    }

    // Compares the day part (before the first space) of both create dates.
    private boolean isDifferentDate(HomeWorkListInfo item1, HomeWorkListInfo item2) {
        // Throws when either create date has no space. For example, "d1 08:00" and "d1 17:30" both
        // cut to "d1", so the result is false and the second row gets no header.
        return !item1.getCreateDate().substring(0, item1.getCreateDate().indexOf(" ")).equals(item2.getCreateDate().substring(0, item2.getCreateDate().indexOf(" ")));

    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * The constructor looks up the shared row views; the media fields stay null until
     * inflateViewHolder fills the ones for the row's type.
     */
    public static class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        LinearLayout rootLayout;
        CircleImageView avatarView;
        TextView dateView;
        TextView nameView;
        TextView timeView;
        TextView descriptionView;
        TextView browseView;
        TextView toPublishView;
        ViewStub contentStub;

        SwipeLayout swipeLayout;
        View swipeMenu;

        View imageContainer;
        MultiImageView multiImageView;

        View videoContainer;
        VideoPlayerAware videoPlayer;

        View audioContainer;
        ImageButton audioButton;
        TextView audioLengthView;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            rootLayout = (LinearLayout) getView(R.id.layout_root);
            avatarView = (CircleImageView) getView(R.id.iv_head);
            dateView = (TextView) getView(R.id.tv_date);
            nameView = (TextView) getView(R.id.tv_name);
            timeView = (TextView) getView(R.id.tv_time);
            descriptionView = (TextView) getView(R.id.tv_description);
            browseView = (TextView) getView(R.id.tv_browse);
            toPublishView = (TextView) getView(R.id.tv_to_publish);
            contentStub = (ViewStub) getView(R.id.viewStub);
            swipeLayout = (SwipeLayout) getView(R.id.swipe);
            swipeMenu = getView(R.id.layout_swipe_menu);
        }
    }

    /**
     * The adapter calls these callbacks; an implementation decides what deleting, opening or
     * playing an item means.
     */
    public interface OnItemActionListener {

        void onDeleteClick(HomeWorkListInfo homeWorkListInfo, int position);

        void onItemClick(HomeWorkListInfo homeWorkListInfo, int position);

        void onImageClick(ArrayList<String> imageList, int position);

        void onAudioClick(HomeWorkListInfo homeWorkListInfo, int position, ImageButton audioButton);
    }
}
