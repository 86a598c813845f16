/*
 * Drives a swipeable RecyclerView of homework entries. Each row inflates a common layout, and a
 * ViewStub inside it is filled once per view type with an image, audio or video block. bindItem
 * fills the common fields, then the block for that type, then the click listeners, and finally
 * registers the row with the shared swipe manager. Whether the device is a tablet, read once in
 * the constructor, decides whether rows can swipe open. It also decides whether the class-name
 * text or the score and redo indicators are shown. The mode passed in selects among the status
 * displays.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.emoji.EmojiTextHelper;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the swipe library's RecyclerView adapter so that swipeManager can track which rows are
 * open and close them.
 */
public class HomeWorkAdapter extends com.daimajia.swipe.adapters.RecyclerSwipeAdapter implements com.daimajia.swipe.interfaces.SwipeAdapterInterface {

    private Context context;
    private List<HomeWorkListInfo> dataList;
    /**
     * Shared by every row. It keeps track of open swipe layouts so that opening or closing one row
     * can be coordinated with the others.
     */
    protected com.daimajia.swipe.implments.SwipeItemMangerImpl swipeManager = new com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl(this);
    private HomeWorkListener itemListener;
    /**
     * Selects the status display in bindStatus: 0 hides both indicators, 1 shows a score icon, and
     * 3 can also show a redo prompt. Any other value leaves both views as they were.
     */
    private int mode;
    /**
     * True only on tablet devices. It gates swiping, the class-name text and the hiding of status
     * indicators all at once.
     */
    private boolean swipeEnabled;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((HomeWorkViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public HomeWorkAdapter(Context context, List<HomeWorkListInfo> dataList, int mode) {
        this.context = context;
        this.dataList = dataList;
        this.mode = mode;
        // Read a single time here, so a later change of device class is not picked up by this
        // adapter.
        swipeEnabled = AppConfig.isTabletDevice(context);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the model: 1 for images, 2 for audio and 3 for video. Any other
        // value gets no stub content. Returning 0 when the list is empty keeps dataList.get from
        // being called on an empty list.
        return dataList.size() > 0 ? dataList.get(position).getItemViewType() : 0;
    }

    /**
     * Each holder is created for one view type. The ViewStub can be inflated only once, so a
     * holder made for type 1 never gains audio or video views. A holder whose type matches none of
     * the cases keeps null media fields.
     */
    public HomeWorkViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.homework_recycler_item_homework_list, parent, false);
        HomeWorkViewHolder viewHolder = new HomeWorkViewHolder(itemView, viewType);
        switch (viewType) {
            case 1: {
                viewHolder.contentStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_image);
                View view = viewHolder.contentStub.inflate();
                viewHolder.imagesRoot = view.findViewById(R.id.ll_trends_image_root);
                viewHolder.imagesView = (MultiImageView) view.findViewById(R.id.miv_trends_pic);
                break;
            }
            case 2: {
                viewHolder.contentStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_audio);
                View view = viewHolder.contentStub.inflate();
                viewHolder.audioRoot = view.findViewById(R.id.ll_trends_audio_root);
                viewHolder.audioButton = (ImageButton) view.findViewById(R.id.ib_trends_audio_src);
                viewHolder.audioLength = (TextView) view.findViewById(R.id.tv_trends_audio_length);
                break;
            }
            case 3: {
                viewHolder.contentStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_video);
                View view = viewHolder.contentStub.inflate();
                viewHolder.videoRoot = view.findViewById(R.id.fl_trends_video_root);
                viewHolder.videoPlayer = (VideoPlayerAware) view.findViewById(R.id.videoplayer);
                break;
            }
            default: {
                break;
            }
        }
        return viewHolder;
    }

    /**
     * Called for every bind, including recycled holders. Every view that some branch changes is
     * therefore set again here, rather than being left over from the previous item.
     */
    public void bindItem(final HomeWorkViewHolder holder, final int position) {
        final HomeWorkListInfo info = dataList.get(position);
        // The swipe menu is pulled out from the side, and tapping an open row closes it.
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        holder.swipeLayout.setClickToClose(true);
        holder.swipeLayout.setSwipeEnabled(swipeEnabled);

        bindCommonFields(holder, info, position);
        switch (info.getItemViewType()) {
            case 1: {
                bindImages(holder, info, position);
                break;
            }
            case 2: {
                bindAudio(holder, info, position);
                break;
            }
            case 3: {
                bindVideo(holder, info, position);
                break;
            }
            default: {
                break;
            }
        }

        // These listeners capture this bind's info and position. A row that is re-bound gets new
        // listeners with the new values.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null) {
                    itemListener.onItemClick(info, position);
                }
            }
        });
        holder.swipeMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null) {
                    // The tapped row is dropped from the manager's shown set, and all open rows
                    // are closed before the menu action is reported. This way no row stays swiped
                    // open after the action.
                    swipeManager.removeShownLayouts(holder.swipeLayout);
                    swipeManager.closeAllItems();
                    itemListener.onMenuClick(info, position);
                }
            }
        });
        // Lets the swipe manager restore or reset this row's open state for the given position. It
        // runs last, after the listeners are attached.
        swipeManager.bindView(holder.itemView, position);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The swipe manager looks up the SwipeLayout in each row by this id.
        return R.id.swipe;
    }

    private void bindCommonFields(HomeWorkViewHolder holder, HomeWorkListInfo info, int position) {
        // The date header is always shown on the first row. Further down, it is shown only when
        // isSameDay returns true, meaning the day part differs from the row above. Rows that fall
        // on the same day as their neighbour therefore share one header.
        if (position == 0) {
            holder.dateText.setVisibility(View.VISIBLE);
        } else {
            HomeWorkListInfo lastItemInfo = dataList.get(position - 1);
            boolean isShow = isSameDay(info, lastItemInfo);
            holder.dateText.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        holder.dateText.setText(info.getDate());
        holder.typeText.setBackgroundResource(info.getTypeSrc());
        holder.typeText.setText(info.getTypeStr());
        holder.timeText.setText(info.getStateTime(context));
        // Concatenating with an empty string avoids passing a null reference to the helper. When
        // the description is null or empty, the next line hides the view anyway.
        EmojiTextHelper.setEmojiText(holder.descriptionText, "" + info.getDescription());
        holder.descriptionText.setVisibility(!TextUtils.isEmpty(info.getDescription()) ? View.VISIBLE : View.GONE);
        bindSubmitInfo(info, holder);
        bindStatus(info, holder);
    }

    /**
     * Images are shown only when the model reports that it has some. Otherwise the whole image
     * block is hidden, so a recycled row shows no earlier images.
     */
    private void bindImages(HomeWorkViewHolder holder, final HomeWorkListInfo info, final int position) {
        if (info.hasImages()) {
            final ArrayList<String> images = info.getImageList();
            holder.imagesRoot.setVisibility(View.VISIBLE);
            // The full list size is passed as the count, so every image URL is handed to the
            // multi-image view.
            holder.imagesView.setList(images, images.size());
            holder.imagesView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int index) {
                    if (itemListener != null) {
                        // The listener receives the whole list together with the tapped index, so
                        // a viewer can open at that image.
                        itemListener.onImageClick(images, index);
                    }
                }
            });
        } else {
            holder.imagesRoot.setVisibility(View.GONE);
        }
    }

    private void bindVideo(HomeWorkViewHolder holder, final HomeWorkListInfo info, int position) {
        if (info.hasVideo()) {
            holder.videoRoot.setVisibility(View.VISIBLE);
            // The video URL itself is used as the thumbnail source and loaded into the player's
            // thumbnail view with the large image options.
            ImageLoader.displayImage(context, info.getVideoUrl(), holder.videoPlayer.thumbImageView, GlideOptions.getBigOptions());
            holder.videoPlayer.setUp(info.getVideoUrl(), "", 1);
        } else {
            holder.videoRoot.setVisibility(View.GONE);
        }
    }

    private void bindAudio(final HomeWorkViewHolder holder, final HomeWorkListInfo info, final int position) {
        // The audio block is hidden for read-type homework even when audio exists.
        if (info.hasAudio() && !info.isReadHomeWork()) {
            holder.audioRoot.setVisibility(View.VISIBLE);
            // The length label is hidden when no length text is present, while the rest of the
            // audio block stays visible.
            holder.audioLength.setVisibility(!TextUtils.isEmpty(info.getAudioLen()) ? View.VISIBLE : View.GONE);
            holder.audioLength.setText(info.getAudioLen());
            holder.audioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemListener.onAudioClick(info, position, holder.audioButton);
                }
            });
        } else {
            holder.audioRoot.setVisibility(View.GONE);
        }
    }

    private void bindSubmitInfo(HomeWorkListInfo info, HomeWorkViewHolder holder) {
        // The prefix is three characters including its trailing space, so the count digits start
        // at index 3. For 12 submitted out of 30, the text is the prefix plus "12/30". The span
        // runs from 3 to 5 and colors only "12".
        String submitCount = "已交 " + info.getSubmitCount() + "/" + info.getJoinUserCount();
        int spanStart = 3;
        int spanEnd = spanStart + String.valueOf(info.getSubmitCount()).length();

        // The class-name text appears only on tablets. On phones it is always hidden.
        if (!swipeEnabled) {
            holder.extraText.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(info.getClassNameList())) {
                holder.extraText.setVisibility(View.VISIBLE);

                // The pipe character is escaped because the separator is used as a regular
                // expression.
                List<String> classList = StringUtils.splitToList(info.getClassNameList(), "\\|");
                // One class shows alone and two show as "A/B". Three or more show the first two
                // plus an ellipsis, so "A|B|C" becomes "A/B...".
                if (classList.size() == 1) {
                    holder.extraText.setText(classList.get(0));
                } else if (classList.size() == 2) {
                    holder.extraText.setText(classList.get(0) + "/" + classList.get(1));
                } else {
                    holder.extraText.setText(classList.get(0) + "/" + classList.get(1) + "...");
                }
            } else {
                holder.extraText.setVisibility(View.GONE);
            }
        }

        // The highlighted range of the submit text is set here, after the extra text has been
        // decided.
        CommonHelper.setColorSpan(submitCount, spanStart, spanEnd,
                ColorUtils.getColor(context, R.color.nav_action_color_xiaoxue),
                holder.submitCountText);
    }

    /**
     * On tablets both the score icon and the redo text are hidden, whatever the mode. On phones
     * the mode and the model's state pick which one appears.
     */
    private void bindStatus(HomeWorkListInfo info, HomeWorkViewHolder holder) {
        if (swipeEnabled) {
            holder.scoreIcon.setVisibility(View.GONE);
            holder.doWorkText.setVisibility(View.GONE);
        } else {
            switch (mode) {
                case 0: {
                    holder.scoreIcon.setVisibility(View.GONE);
                    holder.doWorkText.setVisibility(View.GONE);
                    break;
                }
                case 1: {
                    if (!info.isElectronicWork()) {
                        holder.scoreIcon.setImageResource(getScoreIconRes(info));
                        holder.scoreIcon.setVisibility(View.VISIBLE);
                        holder.doWorkText.setVisibility(View.GONE);
                    } else {
                        holder.scoreIcon.setVisibility(View.GONE);
                        holder.doWorkText.setVisibility(View.GONE);
                    }
                    break;
                }
                case 3: {
                    // States 0 and 3 show the redo prompt in place of a score, as the code shows.
                    // Any other state falls through to the score icon, unless the work is
                    // electronic.
                    if (info.getStudentWorkState() == 0 || info.getStudentWorkState() == 3) {
                        holder.scoreIcon.setVisibility(View.GONE);
                        holder.doWorkText.setVisibility(View.VISIBLE);
                        holder.doWorkText.setText("去补做");
                    } else {
                        if (!info.isElectronicWork()) {
                            holder.scoreIcon.setImageResource(getScoreIconRes(info));
                            holder.scoreIcon.setVisibility(View.VISIBLE);
                            holder.doWorkText.setVisibility(View.GONE);
                        } else {
                            holder.scoreIcon.setVisibility(View.GONE);
                            holder.doWorkText.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Compares only the text before the first space in each create date. It returns true when
     * those parts differ, which is the case the date header needs. Each date must contain a space,
     * or the substring call throws.
     */
    private boolean isSameDay(HomeWorkListInfo info1, HomeWorkListInfo info2) {
        String date1 = info1.getCreateDate();
        String date1Area = date1.substring(0, date1.indexOf(" "));
        String date2 = info2.getCreateDate();
        String date2Area = date2.substring(0, date2.indexOf(" "));
        return !date1Area.equals(date2Area);
    }

    /**
     * Maps the score to an icon: 0 to 59, 60 to 69, 70 to 84 and 85 to 100 each get their own
     * drawable. A negative score or one above 100 falls back to the same drawable as 0 to 59; for
     * example, 72 picks the 70 to 84 icon.
     */
    private int getScoreIconRes(HomeWorkListInfo info) {
        int score = info.getScore();
        int resId = R.drawable.homework_cj_jy;
        if (score >= 0 && score <= 59) {
            resId = R.drawable.homework_cj_jy;
        } else if (score >= 60 && score <= 69) {
            resId = R.drawable.homework_cj_hg;
        } else if (score >= 70 && score <= 84) {
            resId = R.drawable.homework_cj_lh;
        } else if (score >= 85 && score <= 100) {
            resId = R.drawable.homework_cj_yx;
        }
        return resId;
    }

    /**
     * Looks up only the views of the common layout. The media fields stay null until
     * createItemViewHolder inflates the stub for types 1 to 3.
     */
    public static class HomeWorkViewHolder extends BaseRecyclerAdapter.ViewHolder {

        TextView dateText;
        TextView typeText;
        TextView timeText;
        TextView descriptionText;
        TextView extraText;
        TextView submitCountText;
        ImageView scoreIcon;
        TextView doWorkText;
        View rootLayout;
        View swipeMenu;
        ViewStub contentStub;
        View imagesRoot;
        MultiImageView imagesView;
        View videoRoot;
        VideoPlayerAware videoPlayer;
        View audioRoot;
        ImageButton audioButton;
        TextView audioLength;
        SwipeLayout swipeLayout;
        View swipeMenuLayout;

        public HomeWorkViewHolder(View itemView, int viewType) {
            super(itemView);
            swipeMenu = itemView.findViewById(R.id.layout_swipe_menu);
            rootLayout = itemView.findViewById(R.id.layout_root);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            typeText = (TextView) itemView.findViewById(R.id.tv_type);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            descriptionText = (TextView) itemView.findViewById(R.id.tv_description);
            extraText = (TextView) itemView.findViewById(R.id.tv_extra);
            submitCountText = (TextView) itemView.findViewById(R.id.tv_submit_count);
            scoreIcon = (ImageView) itemView.findViewById(R.id.iv_score);
            doWorkText = (TextView) itemView.findViewById(R.id.tv_do_work);
            contentStub = (ViewStub) itemView.findViewById(R.id.viewStub);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            swipeMenuLayout = itemView.findViewById(R.id.layout_swipe_menu);
        }
    }

    /**
     * May be left unset. The item, menu and image clicks check for null before calling it.
     */
    public void setListener(HomeWorkListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Positions passed back are adapter positions from the bind in which each listener was
     * attached. For onImageClick, the position is the image index instead.
     */
    public interface HomeWorkListener {
        void onAudioClick(HomeWorkListInfo info, int position, ImageButton audioButton);

        void onImageClick(ArrayList<String> imageList, int position);

        void onItemClick(HomeWorkListInfo info, int position);

        void onMenuClick(HomeWorkListInfo info, int position);
    }
}
