/*
 * Binds a personal-space timeline of GrowPathPersonalItem rows to list rows. getView picks a
 * layout from the item's integer type and then runs a fixed set of helpers: text header, media
 * body, and the shared footer with date, praises, comments and actions. User actions such as
 * delete, praise, comment, share and redirects first change the in-memory item or list and refresh
 * the rows. They are then passed to the OnTimeLineListener given through setOnTimeLineListener,
 * and every call site checks it for null. The caller's list is held by reference, so a deletion
 * here also shrinks the caller's list.
 */
package com.elbevik.app.sst.module.frame.view.adapter;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.widget.ToastUtils;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.app.Activity;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.widget.CustomListView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.OperatePopItem;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.sst.common.listener.OnTimeLineListener;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.util.GrowPathCommonUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.ShowPopWinUtil;
import com.elbevik.app.sst.common.util.expression.ExpressionUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.module.timeline.model.ClassroomHonorUser;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.model.trends.GrowPathPersonalItem;
import com.elbevik.app.sst.model.trends.SpaceGrowPath;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @ClassName YouErPersonalSpaceAdapter
 * @Description 个人空间成长动态列表
 */
public class YouErPersonalSpaceAdapter extends BaseAdapter {
    /**
     * Same list object the caller passed in. The delete confirmation removes entries from it
     * directly, and getView, getItemViewType and the previous-date check all index into it by
     * position.
     */
    private List<GrowPathPersonalItem> dataList;
    private LayoutInflater mInflater;
    private Activity mContext;
    /**
     * Loaded once in the constructor. Its id and name become the author of comments and praises
     * added locally, and its id is matched against praise entries when a praise is withdrawn.
     */
    private Account loginUser;
    /**
     * Passed through to the author-name lookup and to every comment adapter built for a row.
     */
    private SharedPreferences mPreferences;
    /**
     * Gates both the delete button (showDeleteBtn) and the share entry of the operation popup
     * (showShareButn).
     */
    private boolean isMine;//是否是我自己
    /**
     * Read once from AppConfig. In showDeleteBtn it lets the teacher client delete entries that
     * carry a publish user id, which other clients on their own space cannot.
     */
    private boolean isTeacherClient;

    /**
     * Null until setOnTimeLineListener is called. Each callback site checks for null, so actions
     * before that only change local state.
     */
    private OnTimeLineListener onTimeLineListener;

    /**
     * One player instance shared by the video and music views of every row.
     */
    private AudioPlayer audioPlayer;

    /**
     * The list, preferences and ownership flag come from the caller. The client type and logged-in
     * account are read once here and are not refreshed later.
     */
    public YouErPersonalSpaceAdapter(Activity context, List<GrowPathPersonalItem> dataList, boolean isMine, SharedPreferences mPreferences) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.isMine = isMine;
        this.mPreferences = mPreferences;
        this.dataList = dataList;
        audioPlayer = new AudioPlayer();
        isTeacherClient = AppConfig.isAppClientTeacher(context);
        loginUser = AccountCache.loadAccount(mContext);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int p) {
        return dataList.get(p);
    }

    @Override
    public long getItemId(int p) {
        // The id is just the position, so ids shift after a row is deleted.
        return p;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GrowPathPersonalItem personalItem = dataList.get(position);
        final SpaceGrowPath data = personalItem.getGrowPathPersonal();
        // Type groups: 0, 1 and 3 use the picture layout; 2 and 4 use video; 5 and 6 use music; 20
        // uses the classroom card; 40 uses the promote card; 99 uses a combined layout that runs
        // picture, music and video binding together.
        switch (personalItem.getType()) {
            case 0:
            case 1:
            case 3:
                // A recycled convertView is reused without checking which layout it holds.
                // Correctness therefore depends on getItemViewType giving rows of different
                // layouts different cache types.
                convertView = getViewMayCache(convertView, R.layout.list_item_growpath_personal_picture);
                initText(convertView, position, data);
                initPicture(convertView, data);
                initPraiseAndComment(convertView, data, position, personalItem);
                break;
            case 2:
            case 4:
                convertView = getViewMayCache(convertView, R.layout.list_item_growpath_personal_video);
                initText(convertView, position, data);
                initVideo(convertView, data);
                initPraiseAndComment(convertView, data, position, personalItem);
                break;
            case 5:
            case 6:
                convertView = getViewMayCache(convertView, R.layout.list_item_growpath_personal_music);
                initText(convertView, position, data);
                initMusic(convertView, data);
                initPraiseAndComment(convertView, data, position, personalItem);
                break;
            case 20:
                convertView = getViewMayCache(convertView, R.layout.list_item_growpath_personal_classroom);
                initText(convertView, position, data);
                initClassroomModel(convertView, position, data);
                initPraiseAndComment(convertView, data, position, personalItem);
                break;
            case 40:
                convertView = getViewMayCache(convertView, R.layout.list_item_growpath_personal_promote);
                // Promote rows skip initText, because initPromoteModel sets the title line and
                // content on its own.
                initPromoteModel(convertView, position, data);
                initPraiseAndComment(convertView, data, position, personalItem);
                break;
            case 99:
                convertView = getViewMayCache(convertView, R.layout.list_item_growpath_personal_text_prcture_music_voide);
                initText(convertView, position, data);
                initPicture(convertView, data);
                initMusic(convertView, data);
                initVideo(convertView, data);
                initPraiseAndComment(convertView, data, position, personalItem);
                break;
        }

        return convertView;
    }


    /**
     * Inflates only when there is no view to recycle. Passing a null parent means the root's
     * layout params from the XML are not applied against the list.
     */
    private View getViewMayCache(View convertView, int res_id) {
        if (null == convertView) {
            convertView = mInflater.inflate(res_id, null);
        }
        return convertView;
    }

    /**
     * Binds the title line, the expandable content and the collection-source line. Views are
     * recycled, so every branch sets visibility explicitly; a missing branch would show the
     * previous row's state.
     */
    private void initText(final View convertView, final int position, final SpaceGrowPath personal) {
        TextView shareTtile = (TextView) convertView.findViewById(R.id.tv_share_title);
        ExpandableTextView shareContent = (ExpandableTextView) convertView.findViewById(R.id.tv_share_content);
        TextView expandable = (TextView) convertView.findViewById(R.id.expandable_text);
        ImageButton expand_collapse = (ImageButton) convertView.findViewById(R.id.expand_collapse);
        TextView collectionSource = (TextView) convertView.findViewById(R.id.tv_collection_source);

        // Class-photo posts get an album title with a click handler. Every other category clears
        // the listener below, so a recycled view does not keep an album redirect bound to an old
        // position.
        if(personal.getCategory()==PublishCategory.CLASSPHOTO.getValue()){
            shareTtile.setVisibility(View.VISIBLE);
            this.getAlbumnTitle(position, personal, shareTtile);
        }else{
            shareTtile.setOnClickListener(null);
            String title = AppUtil.getSchareTitle(personal.getCategory(), true, personal.getAuthorName(mPreferences));
            // With neither a computed title nor an item title, a placeholder label is shown for
            // posts that have media but no text. The picture check runs first, so an item with
            // both a photo and a video and no text gets the picture label.
            if (StringUtils.isEmpty(title) && StringUtils.isEmpty(personal.getTitle())) {
                String content = "";
                if (!StringUtils.isEmpty(personal.getPhotoUrl()) && StringUtils.isEmpty(personal.getContext())) {// 纯图片
                    content = "发布图片";
                    shareTtile.setVisibility(View.VISIBLE);
                    shareTtile.setText(content);
                    shareTtile.setTextColor(mContext.getResources().getColor(R.color.common_color_999999));
                } else {
                    if (!StringUtils.isEmpty(personal.getVideoUrl()) && StringUtils.isEmpty(personal.getContext())) {// 纯视频
                        content = "发布视频";
                        shareTtile.setVisibility(View.VISIBLE);
                        shareTtile.setText(content);
                        shareTtile.setTextColor(mContext.getResources().getColor(R.color.common_color_999999));
                    } else {
                        shareTtile.setVisibility(View.GONE);
                    }
                }

            } else if (!StringUtils.isEmpty(personal.getTitle()) && StringUtils.isEmpty(title) && !StringUtils.isEmpty(personal.getPublishUserId())) {// 亲友团
                shareTtile.setVisibility(View.GONE);
            } else {
                shareTtile.setVisibility(View.VISIBLE);
                // The computed category title wins over the item's own title when both exist.
                shareTtile.setText(StringUtils.isEmpty(title) ? personal.getTitle() : title);
                shareTtile.setTextColor(mContext.getResources().getColor(R.color.common_color_999999));
            }
        }

        if (personal.getCategory() != PublishCategory.CLASSROOM.getValue() && personal.getCategory() != PublishCategory.YOUER_CZDA.getValue()) {
            // Whitespace-only content counts as empty. When content is shown, the untrimmed text
            // is passed on.
            if (StringUtils.isEmpty(personal.getContext().trim())) {// 内容为空时
                shareContent.setVisibility(View.GONE);
                expand_collapse.setVisibility(View.GONE);
            } else {
                shareContent.setVisibility(View.VISIBLE);
                shareContent.setText(ExpressionUtil.getExpression(mContext, personal.getContext(), false));
            }

        } else {
            shareContent.setVisibility(View.GONE);
            expand_collapse.setVisibility(View.GONE);
        }
        // A non-empty target true name marks the post as reposted or collected, and the source
        // line is prefixed with a fixed label.
        if (! StringUtils.isEmpty(personal.getTargetTrueName())) {// 存在收藏源，代表是转载或者收藏
            collectionSource.setVisibility(View.VISIBLE);
            collectionSource.setText("收藏自" + personal.getTargetTrueName());
        } else {
            collectionSource.setVisibility(View.GONE);
        }
        // The long press opens a copy dialog with the raw content. Returning false leaves the
        // event unconsumed.
        expandable.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppUtil.showCopyDialog(mContext, v, personal.getContext());
                return false;
            }
        });

    }

    private void initPicture(View convertView, SpaceGrowPath personal) {
        GrowPathCommonUtil.showPicture(convertView, mContext, personal);

    }

    private void initVideo(View convertView, SpaceGrowPath personal) {
        // The shared audioPlayer is handed over so every row plays through the same player.
        GrowPathCommonUtil.showVoide(convertView, mContext, personal,audioPlayer);
    }

    private void initMusic(View convertView, SpaceGrowPath personal) {
        GrowPathCommonUtil.showMusic(convertView, mContext, personal,audioPlayer);
    }

    /**
     * Fills the classroom card from the item's second-class info and routes taps on the card to
     * the trends-detail redirect for this position.
     */
    private void initClassroomModel(View convertView, final int position, SpaceGrowPath personal) {
        LinearLayout classroomLayout = (LinearLayout) convertView.findViewById(R.id.ll_classroom);
        ImageView titleImgView = (ImageView) convertView.findViewById(R.id.iv_classroom_Img);
        TextView titleView = (TextView) convertView.findViewById(R.id.tv_title);
        TextView contextView = (TextView) convertView.findViewById(R.id.tv_content);
        if (!StringUtils.isEmpty(personal.getSecondClassInfo().getImgList())) {
            // The image list is comma-separated and only the first entry is shown; "a.jpg,b.jpg"
            // displays a.jpg. With an empty list a fixed icon is set as the background instead.
            String[] imgUrl = personal.getSecondClassInfo().getImgList().split(",");
            ImageLoader.getInstance().displayImage(imgUrl[0], titleImgView, ImageOptionsUtil.optImageTrendsSecondClass());
        } else {
            titleImgView.setBackgroundResource(R.drawable.icon_growpath_classroom);
        }
        titleView.setText(personal.getSecondClassInfo().getTitle());
        // An empty second-class context is replaced by a fixed placeholder text.
        contextView.setText(StringUtils.isEmpty(personal.getSecondClassInfo().getContext()) ? "暂无内容" : personal.getSecondClassInfo().getContext());
        classroomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onTimeLineListener != null) {
                    onTimeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_TRENDS_DETAIL);
                }
            }
        });
    }

    /**
     * Three branches by category: synchronized-classroom honor cards, YOUER_CZDA archive cards,
     * and shared courseware for everything else. The click handler at the end re-checks the
     * category when tapped.
     */
    private void initPromoteModel(View convertView, final int position, final SpaceGrowPath personal) {
        TextView shareTtile = (TextView) convertView.findViewById(R.id.tv_share_title);
        ExpandableTextView shareContent = (ExpandableTextView) convertView.findViewById(R.id.tv_share_content);
        ImageButton expand_collapse = (ImageButton) convertView.findViewById(R.id.expand_collapse);
        TextView expandable = (TextView) convertView.findViewById(R.id.expandable_text);
        LinearLayout promoteLayout = (LinearLayout) convertView.findViewById(R.id.ll_promote);
        ImageView titleImgView = (ImageView) convertView.findViewById(R.id.iv_promote_Img);
        TextView titleView = (TextView) convertView.findViewById(R.id.tv_promote_title);
        TextView contextView = (TextView) convertView.findViewById(R.id.tv_promote_desc);
        LinearLayout userLayout = (LinearLayout) convertView.findViewById(R.id.ll_promote_user);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_promote_name);
        View lineView = convertView.findViewById(R.id.line_promote);
        ImageView ivVideoFlag = (ImageView) convertView.findViewById(R.id.iv_promote_videoflag);
        // Honor cards show the name line and divider. Names of all honor users are joined with
        // commas and passed, together with a count sentence, to AppUtil.setTextByHtml.
        if(personal.getCategory() == PublishCategory.SYNC_CLASSROOM.getValue()){
            nameView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            if (personal.getSynClassroomInfo() != null) {
                ImageLoader.getInstance().displayImage(personal.getSynClassroomInfo().getImageUrl(), titleImgView, ImageOptionsUtil.optImageSmall());
                titleView.setText(personal.getSynClassroomInfo().getDescription());

                StringBuilder sb = new StringBuilder();
                for (ClassroomHonorUser user : personal.getSynClassroomInfo().getUserInfoList()) {
                    sb.append(user.getTruname() + ",");
                }

                // This drops the trailing comma, so "A,B," becomes "A,B". With no honor users the
                // name is empty.
                String userName = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
                // The count is the size of the user list; three honor users put 3 into the
                // sentence.
                String honorContent = "这" + personal.getSynClassroomInfo().getUserInfoList().size() + "位同学获得了此荣誉";
                AppUtil.setTextByHtml(mContext, nameView, userName, honorContent);
            }
        }else if (personal.getCategory() == PublishCategory.YOUER_CZDA.getValue()) {
            // Archive cards hide every content and user view, show the video flag, label the title
            // line with the category's name, and put the item title in the card title.
            ImageLoader.getInstance().displayImage(personal.getPhotoUrl(), titleImgView, ImageOptionsUtil.optImageSmall());
            shareContent.setVisibility(View.GONE);
            expand_collapse.setVisibility(View.GONE);
            expandable.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            userLayout.setVisibility(View.GONE);
            ivVideoFlag.setVisibility(View.VISIBLE);
            contextView.setVisibility(View.GONE);
            shareTtile.setVisibility(View.VISIBLE);
            shareTtile.setText(PublishCategory.YOUER_CZDA.getName());
            titleView.setText(personal.getTitle());
        } else {
            // Courseware branch: the courseware name becomes the title line when present. Tag 1
            // shows the card with the cover image, and any other tag shows the description as
            // expandable content instead.
            lineView.setVisibility(View.GONE);
            userLayout.setVisibility(View.GONE);
            if (personal.getSharingCourseWareInfo() == null || StringUtils.isEmpty(personal.getSharingCourseWareInfo().getName())) {
                shareTtile.setVisibility(View.GONE);
            } else {
                shareTtile.setVisibility(View.VISIBLE);
                shareTtile.setText(personal.getSharingCourseWareInfo().getName());
            }
            if (personal.getSharingCourseWareInfo() != null && personal.getSharingCourseWareInfo().getTag() == 1) {
                shareContent.setVisibility(View.GONE);
                promoteLayout.setVisibility(View.VISIBLE);
                if (personal.getSharingCourseWareInfo() != null) {
                    ImageLoader.getInstance().displayImage(personal.getSharingCourseWareInfo().getConvImgUrl(), titleImgView, ImageOptionsUtil.optImageSmall());
                }
                titleView.setText(personal.getSharingCourseWareInfo().getName());
            } else {
                promoteLayout.setVisibility(View.GONE);
                if (personal.getSharingCourseWareInfo() == null || StringUtils.isEmpty(personal.getSharingCourseWareInfo().getDescription())) {
                    shareContent.setVisibility(View.GONE);
                } else {
                    shareContent.setVisibility(View.VISIBLE);
                    shareContent.setText(ExpressionUtil.getExpression(mContext, personal.getSharingCourseWareInfo().getDescription(), false));
                    expandable.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            AppUtil.showCopyDialog(mContext, v, personal.getContext());
                            return false;
                        }
                    });
                }
            }
        }

        // A tap on promoteLayout acts for YOUER_CZDA items and courseware items with tag == 1.
        promoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(personal.getCategory() == PublishCategory.YOUER_CZDA.getValue()){
                    if(onTimeLineListener != null){
                        onTimeLineListener.redirect(position,null,TimeLineRedirectEnum.REDIRECT_CZDA);
                    }
                }else if(personal.getCategory() != PublishCategory.SYNC_CLASSROOM.getValue() && personal.getSharingCourseWareInfo() != null && personal.getSharingCourseWareInfo().getTag() == 1){
                    if(onTimeLineListener != null){
                        onTimeLineListener.redirect(position,null,TimeLineRedirectEnum.REDIRECT_TRENDS_DETAIL);
                    }
                }
            }
        });
    }

    /**
     * Binds the footer shared by all row types: date header, source and rating, timestamp, praise
     * names, inline comments, delete button and the praise/comment/share popup. All handlers
     * capture position, so they act on the row index as of this bind.
     */
    private void initPraiseAndComment(View convertView, final SpaceGrowPath personal, final int position, final GrowPathPersonalItem growPathPersonalItem) {
        View shareLine = convertView.findViewById(R.id.share_line);
        LinearLayout shareDate = (LinearLayout) convertView.findViewById(R.id.ll_share_data);
        TextView shareDay = (TextView) convertView.findViewById(R.id.tv_share_day);
        TextView shareMonth = (TextView) convertView.findViewById(R.id.tv_share_month);
        TextView shareSource = (TextView) convertView.findViewById(R.id.tv_source);
        TextView shareTime = (TextView) convertView.findViewById(R.id.tv_share_time);
        TextView shareDel = (TextView) convertView.findViewById(R.id.tv_delete);
        ImageView sharePop = (ImageView) convertView.findViewById(R.id.iv_share_pop);
        ImageView arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
        LinearLayout priaseCommentLayout = (LinearLayout) convertView.findViewById(R.id.ll_praisecomment);
        TextView praiseText = (TextView) convertView.findViewById(R.id.tv_praise);
        View line = convertView.findViewById(R.id.line);
        CustomListView listview = (CustomListView) convertView.findViewById(R.id.lv_comment);
        View moreLine = convertView.findViewById(R.id.more_line);
        LinearLayout moreComment = (LinearLayout) convertView.findViewById(R.id.ll_more_comment);
        RatingBar mRatingBar = (RatingBar)convertView.findViewById(R.id.ratingBar);
        String dayText = "";
        String monthText = "";
        // The creation date is parsed into a Calendar. Day is zero-padded to two digits (5 gives
        // "05", 12 gives "12"), and month adds 1 because Calendar.MONTH is zero-based (0 gives "1"
        // plus the month suffix).
        Calendar calendar = Calendar.getInstance();

            calendar.setTime(DateUtils.parse(personal.getCreateDate()));
            dayText = calendar.get(Calendar.DAY_OF_MONTH) > 9 ? "" + calendar.get(Calendar.DAY_OF_MONTH) : "0" + calendar.get(Calendar.DAY_OF_MONTH);
            monthText = (calendar.get(Calendar.MONTH) + 1) + "月";
            // 同一天的条目只在第一条显示日期
            if (position == 0){
                // The first row has no predecessor, so it always shows the date header.
                shareDate.setVisibility(View.VISIBLE);
                shareLine.setVisibility(View.VISIBLE);
            } else {
                // The previous row's date is read on every bind, so the header logic does not
                // depend on the order in which rows are bound.
                Calendar previous = Calendar.getInstance();
                previous.setTime(DateUtils.parse(dataList.get(position - 1).getGrowPathPersonal().getCreateDate()));
                // Day, month and year must all match to count as the same day. INVISIBLE rather
                // than GONE keeps the header's space so rows stay aligned.
                if (calendar.get(Calendar.DAY_OF_MONTH) == previous.get(Calendar.DAY_OF_MONTH) && calendar.get(Calendar.MONTH) == previous.get(Calendar.MONTH)
                        && calendar.get(Calendar.YEAR) == previous.get(Calendar.YEAR)) {
                    shareDate.setVisibility(View.INVISIBLE);
                    shareLine.setVisibility(View.INVISIBLE);
                }else{
                    shareDate.setVisibility(View.VISIBLE);
                    shareLine.setVisibility(View.VISIBLE);
                }
            }

        // Items with a publish user id show their title as the source line. The star rating
        // appears only when the reward count is above zero.
        if (! StringUtils.isEmpty(personal.getPublishUserId())){
            shareSource.setVisibility(View.VISIBLE);
            shareSource.setText(personal.getTitle());
            if(personal.getRewardsStartCount() > 0){
                mRatingBar.setVisibility(View.VISIBLE);
                mRatingBar.setRating(personal.getRewardsStartCount());
            }else{
                mRatingBar.setVisibility(View.GONE);
            }
        }else{
            shareSource.setVisibility(View.GONE);
            mRatingBar.setVisibility(View.GONE);
        }
        shareDay.setText(dayText);
        shareMonth.setText(monthText);
        shareTime.setText(DateUtils.format(DateUtils.parse(personal.getCreateDate()), "yyyy-MM-dd HH:mm"));
        // The praise/comment block hides only when both lists are empty by StringUtils.isEmpty.
        // The checks below also test size, so each part hides on its own.
        if (StringUtils.isEmpty(personal.getZanList()) && StringUtils.isEmpty(personal.getCommentList())){
            priaseCommentLayout.setVisibility(View.GONE);
        }else {
            priaseCommentLayout.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(personal.getZanList()) ||personal.getZanList().size() <= 0){
            praiseText.setVisibility(View.GONE);
        }else{
            praiseText.setVisibility(View.VISIBLE);
            AppUtil.mergePraisesNames(mContext, praiseText, personal.getZanList());
        }
        // A new comment adapter is built on every bind with the listener current at that moment.
        // It is final so the comment callback below can refresh it after inserting.
        final TrendsCommentAdapter commentAdapter = new TrendsCommentAdapter(mContext, personal.getCommentList(), personal.getId(), personal.getCategory(), true, position, mPreferences,onTimeLineListener);
        listview.setAdapter(commentAdapter);
        if (StringUtils.isEmpty(personal.getCommentList()) || personal.getCommentList().size() <= 0){
            listview.setVisibility(View.GONE);
            moreLine.setVisibility(View.GONE);
            moreComment.setVisibility(View.GONE);
        }else {
            listview.setVisibility(View.VISIBLE);
            // The "more comments" link appears when the list holds 10 comments or more. 9 comments
            // hide it.
            if (personal.getCommentList().size() >= 10) {
                moreLine.setVisibility(View.VISIBLE);
                moreComment.setVisibility(View.VISIBLE);
                moreComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(onTimeLineListener != null){
                            onTimeLineListener.redirect(position,null,TimeLineRedirectEnum.REDIRECT_TRENDS_DETAIL);
                        }
                    }
                });
            } else {
                moreLine.setVisibility(View.GONE);
                moreComment.setVisibility(View.GONE);

            }
        }
        // The divider between praises and comments needs both lists, while the top arrow needs
        // either one.
        if (!StringUtils.isEmpty(personal.getZanList()) && !StringUtils.isEmpty(personal.getCommentList())) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
        //顶部箭头显示与否
        if (!StringUtils.isEmpty(personal.getZanList()) || !StringUtils.isEmpty(personal.getCommentList())) {
            arrow.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(View.GONE);
        }
        // INVISIBLE keeps the delete slot's width when the button is not allowed.
        shareDel.setVisibility(showDeleteBtn(personal) ? View.VISIBLE : View.INVISIBLE);
        shareDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.doubleButtonDialog(mContext, "提示", "是否删除日志", new OnDialogListener() {
                    @Override
                    public void onSure() {
                        if (onTimeLineListener!=null){
                            // The listener is told before the row is removed, so
                            // dataList.get(position) still returns the deleted item while it runs.
                            onTimeLineListener.delete(position);
                        }
                        dataList.remove(position);
                        YouErPersonalSpaceAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                    }
                });


            }
        });
        sharePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The first popup entry reflects the current praise flag: "1" offers the praised
                // state, anything else the unpraised one. Comment is always offered, and share
                // only when showShareButn allows it.
                final String isPraise = personal.getIsZan();
                final List<OperatePopItem> operatePopItems = new ArrayList<OperatePopItem>();
                operatePopItems.add("1".equals(isPraise) ? OperatePopItem.PRAISED : OperatePopItem.UNPRAISE);
                operatePopItems.add(OperatePopItem.COMMENT);
                if(showShareButn(personal)){
                    operatePopItems.add(OperatePopItem.SHARE);
                }
                ShowPopWinUtil.showOperatePop(mContext, view, operatePopItems, new MyPopupWindow.OnclickListner() {
                    @Override
                    public void onClick(int pos) {
                        // Rapid repeat taps are ignored, and nothing happens without network apart
                        // from a toast. Entries are told apart by comparing their names.
                        if (!FastClickUtils.isFastClick()) {
                            final OperatePopItem currentItem = operatePopItems.get(pos);
                            if (!AppUtils.isNetworkConnected(mContext)) {
                                ToastUtils.show(mContext, mContext.getString(R.string.network_not_connected), false);
                                return;
                            }
                            if (currentItem.getName().equals(OperatePopItem.SHARE.getName())) {
                                if(onTimeLineListener != null){
                                    onTimeLineListener.share(position,1);
                                }
                            } else {
                                if (currentItem.getName().equals(OperatePopItem.COMMENT.getName())) {
                                    AppUtil.showInputBoxDialog(new OnDialogListener() {
                                        @Override
                                        public void onSure(String content) {
                                            // The new comment is inserted at index 0 of the item's
                                            // own list with the logged-in user as author and
                                            // trimmed text. Both adapters are then refreshed
                                            // before the request data goes to the listener.
                                            List<Comment> commentList = personal.getCommentList();
                                            Comment comment = new Comment();
                                            comment.setUserId(loginUser.getUserId());
                                            comment.setTrueName(loginUser.getTrueName());
                                            comment.setContext(content.trim());
                                            commentList.add(0, comment);
                                            personal.setCommentList(commentList);
                                            commentAdapter.notifyDataSetChanged();
                                            notifyDataSetChanged();
                                            JSONObject paramMap = new JSONObject();
                                            paramMap.put("target", personal.getId());
                                            // The request carries the untrimmed content, unlike
                                            // the local copy. targetuserid is left empty and the
                                            // category is mapped through AppUtil.getCategory.
                                            paramMap.put("content", content);
                                            paramMap.put("targetuserid", "");
                                            paramMap.put("category", AppUtil.getCategory(personal.getCategory()));
                                            if(onTimeLineListener != null){
                                                onTimeLineListener.commentAdd(position, 0, paramMap);
                                            }
                                        }

                                        @Override
                                        public void onSure() {
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    }, mContext);
                                } else {
                                    // preState holds the praise state before the toggle, 1 or 0,
                                    // and is what the listener receives.
                                    int preState;
                                    if (personal.isPraise()) {
                                        preState = 1;
                                    } else {
                                        preState = 0;
                                    }
                                    // The local toggle runs inside a try that swallows any
                                    // exception, so the listener is still notified even if the
                                    // local update fails partway.
                                    try {
                                        List<GrowPathLike> zanList = personal.getZanList();
                                        if (!personal.isPraise()) {
                                            personal.setIsZan("1");
                                            GrowPathLike zanData = new GrowPathLike();
                                            zanData.setUserId(loginUser.getUserId());
                                            zanData.setTrueName(loginUser.getTrueName());
                                            zanList.add(0, zanData);
                                            personal.setZanList(zanList);
                                        } else {
                                            int zanIndex = -1;
                                            for (GrowPathLike gl : zanList) {
                                                // User ids are compared without their first
                                                // character, so "x42" and "y42" match. The loop does
                                                // not stop early, so the last matching entry's index
                                                // is used.
                                                if (gl.getUserId().substring(1, gl.getUserId().length()).equals(loginUser.getUserId().substring(1, loginUser.getUserId().length()))) {
                                                    zanIndex = zanList.indexOf(gl);
                                                }
                                            }
                                            // Without a match the flag and list stay unchanged,
                                            // yet the listener is still called with preState 1.
                                            if (zanIndex > -1) {
                                                personal.setIsZan("0");
                                                zanList.remove(zanIndex);
                                                personal.setZanList(zanList);
                                            }
                                        }
                                        notifyDataSetChanged();
                                    } catch (Exception e) {

                                    }
                                    if(onTimeLineListener != null){
                                        onTimeLineListener.praise(position,preState);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 是否显示删除按钮
     * @param personal
     * @return
     */
    private boolean showDeleteBtn(SpaceGrowPath personal) {
        // Rules: on someone else's space, never. On one's own space, always for entries without a
        // publish user id. Entries with one are deletable only on the teacher client.
        boolean isTrue = true;
        if (isMine) {//只要是我的个人空间，任何人都可以删除他的非亲友团日志
            if (!StringUtils.isEmpty(personal.getPublishUserId()) && !isTeacherClient) {
                isTrue = false;
            }
        } else {
            isTrue = false;
        }
        return isTrue;
    }

    /**
     * 是否显示分享按钮
     * @param data
     * @return
     */
    private boolean showShareButn(SpaceGrowPath data){
        // Share needs one's own space, and either the item's user or its publish user must be the
        // logged-in user or family according to AccountCache.
        return isMine && (AccountCache.isSameUserOrFamily(mContext, data.getUserId()) || AccountCache.isSameUserOrFamily(mContext, data.getPublishUserId()));
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getCacheType can return; otherwise the recycler can hand a row a
        // view of the wrong layout.
        return GrowPathPersonalItem.getCacheTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        GrowPathPersonalItem growPathPersonalItem = dataList.get(position);
        return growPathPersonalItem.getCacheType();
    }


    /**
     * The photo count comes from splitting photoUrl on "|", so "a|b|c" gives 3. The count sentence
     * is grey and the album name blue, both rendered through Html.fromHtml. Tapping the title
     * requests the class-photo redirect for this position.
     */
    private void getAlbumnTitle(final int position, SpaceGrowPath data,TextView shareTtile){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        StringBuilder sb = new StringBuilder();
        int size = data.getPhotoUrl().split("\\|").length;
        String title = "上传了"+size+"张照片到相册：";
        String name = data.getAlbumnName();
        sb.append("<font color=\"#999999\">"+title+"</font>");
        sb.append("<font color=\"#576b95\">"+name+"</font>");
        Spanned spanned = Html.fromHtml(sb.toString());
        shareTtile.setText(builder.append(spanned));
        shareTtile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(onTimeLineListener != null){
                    onTimeLineListener.redirect(position,null,TimeLineRedirectEnum.REDIRECT_CLASS_PHOTO);
                }
            }
        });
    }

    /**
     * Can be set after construction. Rows already bound keep the comment adapters made with the
     * earlier listener until they are bound again, while every other handler reads this field when
     * it runs.
     */
    public void setOnTimeLineListener(OnTimeLineListener onTimeLineListener) {
        this.onTimeLineListener = onTimeLineListener;
    }
}
