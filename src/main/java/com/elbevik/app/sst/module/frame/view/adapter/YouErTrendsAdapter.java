/*
 * Binds a list of school timeline posts to ListView rows, picking a picture, video, music, promote
 * or combined layout from each item's type code. getView inflates or reuses a row and fills the
 * header and text block. It then fills the media block and last the shared footer: avatar, time,
 * likes, comments, the delete/audit/hide label and the operations popup. User actions change the
 * in-memory SpaceGrowPath or the data list first, refresh the list, then report the row position
 * to the OnTimeLineListener when one is set. Role flags and the logged-in account are read once in
 * the constructor and are not refreshed afterwards.
 */
package com.elbevik.app.sst.module.frame.view.adapter;

import com.elbevik.app.library.support.util.DateUtils;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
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
import com.elbevik.app.library.support.widget.CircleImageView;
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
import com.elbevik.app.sst.model.trends.GrowPathSchoolItem;
import com.elbevik.app.sst.model.trends.SpaceGrowPath;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class YouErTrendsAdapter extends BaseAdapter {

    /**
     * Activity used for inflating rows, reading resources, opening dialogs and popups, and passing
     * to AccountCache checks.
     */
    private Activity mContext;
    /**
     * Same list object the caller passed in, not a copy, so removals in changeGrowing also show up
     * in the caller's list.
     */
    private List<GrowPathSchoolItem> dataList;

    /**
     * Reassigned on every initPraiseAndComment call, so it always points at the comment adapter
     * built for the most recently bound row; commentAdd notifies this one and then refreshes the
     * whole list.
     */
    private TrendsCommentAdapter commentAdapter;
    /**
     * Passed on to getAuthorName for header titles and to every TrendsCommentAdapter.
     */
    private SharedPreferences mPreferences;
    /**
     * May be null until setOnTimeLineListener is called; every callback site in this class checks
     * it first.
     */
    private OnTimeLineListener onTimeLineListener;
    // 判断用户审核的意愿
    private int changeType = 0;
    /**
     * One player shared by the video and music blocks of every row, handed to GrowPathCommonUtil
     * on each bind.
     */
    private AudioPlayer audioPlayer;
    /**
     * Taken from AccountCache.isIdentityOne; decides which branch showHiddeBtn takes.
     */
    private boolean isAdmin;
    /**
     * Taken from AccountCache.isIdentityFive; needed for both the audit label and the non-admin
     * hide label.
     */
    private boolean isClassLeader;
    /**
     * Logged-in account; its user id, name and class codes feed the delete, audit and hide checks,
     * new likes and new comments.
     */
    private Account loginUser;
    /**
     * False until setIschool is called; only showShareButn reads it.
     */
    private boolean isSchool;

    public YouErTrendsAdapter(Activity mContext, List<GrowPathSchoolItem> dataList, SharedPreferences mPreferences) {
        this.mContext = mContext;
        this.mPreferences = mPreferences;
        this.dataList = dataList;
        // Role flags and account are captured once here, so a later change of account is not seen
        // by this adapter.
        audioPlayer = new AudioPlayer();
        isAdmin = AccountCache.isIdentityOne(mContext);
        isClassLeader = AccountCache.isIdentityFive(mContext);
        loginUser = AccountCache.loadAccount(mContext);
    }

    /**
     * showShareButn reads the flag when the popup opens, so a change affects menus opened
     * afterwards.
     */
    public void setIschool(boolean isSchool) {
        this.isSchool = isSchool;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public GrowPathSchoolItem getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when changeGrowing removes a row.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The type code picks the layout and which binders run. Codes 0, 1 and 3 get the picture
        // layout, 2 and 4 video, 5 and 6 music, 40 the promote card, 99 all media. Any other code
        // skips the switch and returns the convert view unchanged.
        GrowPathSchoolItem item = dataList.get(position);
        final SpaceGrowPath data = item.getGrowPathSchool();
        switch (item.getType()) {
            case 0:
            case 1:
            case 3:
                // Reusing a recycled row without checking its layout depends on ListView handing
                // back only views of the same getItemViewType, so getCacheType has to give each
                // layout its own cache type.
                view = getViewMayCache(view, R.layout.list_item_growpath_school_prcture);
                initText(view, position, data);
                initPicture(view, data);
                initPraiseAndComment(view, data, item, position);
                break;
            case 2:
            case 4:
                view = getViewMayCache(view, R.layout.list_item_growpath_school_video);
                initText(view, position, data);
                initVideo(view, data);
                initPraiseAndComment(view, data, item, position);
                break;
            case 5:
            case 6:
                view = getViewMayCache(view, R.layout.list_item_growpath_school_music);
                initText(view, position, data);
                initMusic(view, data);
                initPraiseAndComment(view, data, item, position);
                break;
            case 40:
                // The promote layout skips initText, because initPromoteModel fills the name,
                // title and body itself.
                view = getViewMayCache(view, R.layout.list_item_growpath_school_promote);
                initPromoteModel(view, position, data);
                initPraiseAndComment(view, data, item, position);
                break;
            case 99:
                // The combined layout runs all three media binders, so it must contain every view
                // id that picture, music and video binding look up.
                view = getViewMayCache(view, R.layout.list_item_growpath_school_text_prcture_music_voide);
                initText(view, position, data);
                initPicture(view, data);
                initMusic(view, data);
                initVideo(view, data);
                initPraiseAndComment(view, data, item, position);
                break;
        }
        return view;
    }

    private View getViewMayCache(View view, int layout) {
        if (view == null) {
            // With a null parent, the root layout_width and layout_height in the XML are not
            // applied when inflating.
            view = LayoutInflater.from(mContext).inflate(layout, null);
        }
        return view;
    }

    /**
     * 标题
     */
    private void initText(View view, final int position, final SpaceGrowPath school) {
        // Rows are recycled, so the code below sets visibility on each branch instead of trusting
        // the state a previous post left behind.
        TextView shareName = (TextView) view.findViewById(R.id.tv_schare_name);
        TextView shareTtile = (TextView) view.findViewById(R.id.tv_share_title);
        ExpandableTextView shareContent = (ExpandableTextView) view.findViewById(R.id.tv_share_content);
        TextView expandable = (TextView) view.findViewById(R.id.expandable_text);
        ImageButton expand_collapse = (ImageButton) view.findViewById(R.id.expand_collapse);
        TextView collectionSource = (TextView) view.findViewById(R.id.tv_collection_source);

        // Role badge to the right of the name: user types 2, 5 and 6 get the teacher icon and type
        // 1 the administrator icon. Any other type clears the drawables so a recycled row loses an
        // old badge. Example: user type 5 shows the name plus the teacher icon.
        if (StringUtils.isEmpty(school.getTruename())) {
            shareName.setVisibility(View.GONE);
        } else {
            shareName.setVisibility(View.VISIBLE);
            shareName.setText(school.getTruename());
            if (school.getUserType() == 2 || school.getUserType() == 5 || school.getUserType() == 6) {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_teacher);
                shareName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else if (school.getUserType() == 1) {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_administrator);
                shareName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                shareName.setCompoundDrawables(null, null, null, null);
            }
        }

        // Class-photo posts show the album summary and get the album click listener from
        // getAlbumnTitle. Every other category clears that listener so a recycled row does not
        // keep the redirect.
        if (school.getCategory() == PublishCategory.CLASSPHOTO.getValue()) {
            shareTtile.setVisibility(View.VISIBLE);
            getAlbumnTitle(position, school, shareTtile);
        } else {
            shareTtile.setOnClickListener(null);
            // The computed title depends on category and author name; an empty result means the
            // category has no fixed label.
            String title = AppUtil.getSchareTitle(school.getCategory(), true,
                    school.getAuthorName(mPreferences));
            // With no post title and no computed title, a photo-only post gets "发布图片" and a
            // video-only post gets "发布视频". Photo is tested first, so a post with both and no text
            // gets the picture label. Otherwise the title is hidden.
            if (StringUtils.isEmpty(school.getTitle()) && StringUtils.isEmpty(title)) {
                if (!StringUtils.isEmpty(school.getPhotoUrl()) && StringUtils.isEmpty(school.getContext())) {
                    title = "发布图片";
                    shareTtile.setVisibility(View.VISIBLE);
                    shareTtile.setText(title);
                    shareTtile.setTextColor(mContext.getResources().getColor(R.color.common_color_999999));
                } else if (!StringUtils.isEmpty(school.getVideoUrl()) && StringUtils.isEmpty(school.getContext())) {
                    title = "发布视频";
                    shareTtile.setVisibility(View.VISIBLE);
                    shareTtile.setText(title);
                    shareTtile.setTextColor(mContext.getResources().getColor(R.color.common_color_999999));
                } else {
                    shareTtile.setVisibility(View.GONE);
                }
            } else {
                // A post with its own title, no computed title and a publisher id hides the header
                // title; for such posts the footer's tv_source already shows getTitle.
                if (!StringUtils.isEmpty(school.getTitle()) && StringUtils.isEmpty(title) && !StringUtils.isEmpty(school.getPublishUserId())) {
                    shareTtile.setVisibility(View.GONE);
                } else {
                    shareTtile.setVisibility(View.VISIBLE);
                    // The computed category title wins; the post's own title is used only when the
                    // computed one is empty.
                    if (StringUtils.isEmpty(title)) {
                        title = school.getTitle();
                    }
                    shareTtile.setText(title);
                    shareTtile.setTextColor(mContext.getResources().getColor(R.color.common_color_999999));
                }
            }
        }

        // 校园风采和动态
        if (school.getCategory() != PublishCategory.CLASSROOM.getValue()
                && school.getCategory() != PublishCategory.YOUER_CZDA.getValue()) {
            // Whitespace-only text counts as empty; the collapse button stays hidden on both
            // branches.
            if (StringUtils.isEmpty(school.getContext().trim())) {
                shareContent.setVisibility(View.GONE);
                expand_collapse.setVisibility(View.GONE);
            } else {
                expand_collapse.setVisibility(View.GONE);
                shareContent.setVisibility(View.VISIBLE);
                shareContent.setText(ExpressionUtil.getExpression(mContext, school.getContext(), false));
            }
        } else {// 晒课和班级荣誉
            shareContent.setVisibility(View.GONE);
            expand_collapse.setVisibility(View.GONE);
        }

        // Collected posts name their source user after the "收藏自" prefix; otherwise the line is
        // hidden.
        if (!StringUtils.isEmpty(school.getTargetTrueName())) {
            collectionSource.setVisibility(View.VISIBLE);
            collectionSource.setText("收藏自" + school.getTargetTrueName());
        } else {
            collectionSource.setVisibility(View.GONE);
        }

        // Long-press on the inner text opens the copy dialog with the raw post text, not the
        // expression-converted one. Returning false reports the long click as not consumed.
        expandable.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {// 长按复制功能
                AppUtil.showCopyDialog(mContext, v, school.getContext());
                return false;
            }
        });
    }

    /**
     * 图片
     */
    private void initPicture(View view, SpaceGrowPath school) {
        // Picture layout and loading live in GrowPathCommonUtil; this adapter only supplies the
        // row and the post.
        GrowPathCommonUtil.showPicture(view, mContext, school);
    }

    /**
     * 视频
     */
    private void initVideo(View view, SpaceGrowPath school) {
        // Shares the adapter-wide audioPlayer so playback is driven through one player object.
        GrowPathCommonUtil.showVoide(view, mContext, school, audioPlayer);
    }

    /**
     * 音频
     */
    private void initMusic(View view, SpaceGrowPath school) {
        // Same shared player as video, passed to the music block.
        GrowPathCommonUtil.showMusic(view, mContext, school, audioPlayer);
    }

    /**
     * 晒大活动
     */
    private void initPromoteModel(View view, final int position, final SpaceGrowPath school) {
        // Looks up the same header ids as initText plus the promote card, honor-user line and
        // video flag.
        TextView shareName = (TextView) view.findViewById(R.id.tv_schare_name);
        TextView shareTtile = (TextView) view.findViewById(R.id.tv_share_title);
        ExpandableTextView shareContent = (ExpandableTextView) view.findViewById(R.id.tv_share_content);
        TextView expandable = (TextView) view.findViewById(R.id.expandable_text);
        ImageButton expand_collapse = (ImageButton) view.findViewById(R.id.expand_collapse);

        LinearLayout promoteLayout = (LinearLayout) view.findViewById(R.id.ll_promote);
        ImageView img = (ImageView) view.findViewById(R.id.iv_promote_Img);
        TextView title = (TextView) view.findViewById(R.id.tv_promote_title);

        LinearLayout userLayout = (LinearLayout) view.findViewById(R.id.ll_promote_user);
        TextView name = (TextView) view.findViewById(R.id.tv_promote_name);
        View line = view.findViewById(R.id.line_promote);

        ImageView ivVideoFlag = (ImageView) view.findViewById(R.id.iv_promote_videoflag);

        // Only the name is set here; unlike initText, no role badge is applied.
        if (StringUtils.isEmpty(school.getTruename())) {
            shareName.setVisibility(View.GONE);
        } else {
            shareName.setVisibility(View.VISIBLE);
            shareName.setText(school.getTruename());
        }

        // Synced classroom posts show a card with the classroom image and description, and under
        // it the honored students. The header title and body are hidden.
        if (school.getCategory() == PublishCategory.SYNC_CLASSROOM.getValue()) {// 晒课
            name.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            userLayout.setVisibility(View.VISIBLE);
            promoteLayout.setVisibility(View.VISIBLE);
            ivVideoFlag.setVisibility(View.GONE);
            shareTtile.setVisibility(View.GONE);
            shareContent.setVisibility(View.GONE);
            if (school.getSynClassroomInfo() != null) {
                ImageLoader.getInstance().displayImage(school.getSynClassroomInfo().getImageUrl(), img,
                        ImageOptionsUtil.optImageSmall());
                title.setText(school.getSynClassroomInfo().getDescription());

                // Names are joined with a comma after each one, and the trailing comma is cut off.
                // Example: two users A and B give "A,B," then "A,B". The honor text then reads
                // "这2位同学获得了此荣誉".
                StringBuilder sb = new StringBuilder();
                if (school.getSynClassroomInfo().getUserInfoList() != null) {
                    for (ClassroomHonorUser user : school.getSynClassroomInfo().getUserInfoList()) {
                        sb.append(user.getTruname()).append(",");
                    }
                }
                String userName = "";
                if (!StringUtils.isEmpty(sb.toString())) {
                    userName = sb.toString().substring(0, sb.toString().length() - 1);
                }
                // The name line is written only when a user list exists; with an empty list the
                // count is 0 and the name part is empty.
                if (school.getSynClassroomInfo().getUserInfoList() != null) {
                    String honorContent = "这" + school.getSynClassroomInfo().getUserInfoList().size() + "位同学获得了此荣誉";
                    AppUtil.setTextByHtml(mContext, name, userName, honorContent);
                }

            } else {
                // Without classroom info the card title and name text are cleared.
                title.setText("");
                name.setText("");
            }

        } else if (school.getCategory() == PublishCategory.YOUER_CZDA.getValue()) {
            // Growth-record posts show the post photo on the card, the post title as card title
            // and the video flag; the honor-user block is hidden.
            ImageLoader.getInstance().displayImage(school.getPhotoUrl(), img, ImageOptionsUtil.optImageSmall());
            shareContent.setVisibility(View.GONE);
            expand_collapse.setVisibility(View.GONE);
            name.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);
            userLayout.setVisibility(View.GONE);
            shareTtile.setVisibility(View.GONE);
            ivVideoFlag.setVisibility(View.VISIBLE);
            // The header title ends up visible, labelled with the YOUER_CZDA category name.
            shareTtile.setVisibility(View.VISIBLE);
            shareTtile.setText(PublishCategory.YOUER_CZDA.getName());
            title.setText(school.getTitle());
        } else {
            line.setVisibility(View.GONE);
            userLayout.setVisibility(View.GONE);
            // For categories other than SYNC_CLASSROOM and YOUER_CZDA, the courseware is shown; a
            // post without courseware info shows no title, card or description.
            if (school.getSharingCourseWareInfo() == null || StringUtils.isEmpty(school.getSharingCourseWareInfo().getName())) {
                shareTtile.setVisibility(View.GONE);
            } else {
                shareTtile.setVisibility(View.VISIBLE);
                shareTtile.setText(school.getSharingCourseWareInfo().getName());
            }

            // Tag 1 means the courseware is shown as a card with its cover image and name, with
            // the body hidden. Any other tag, or no info, hides the card and shows the courseware
            // description as body text.
            if (school.getSharingCourseWareInfo() != null && school.getSharingCourseWareInfo().getTag() == 1) {
                shareContent.setVisibility(View.GONE);
                promoteLayout.setVisibility(View.VISIBLE);

                if (school.getSharingCourseWareInfo() != null) {
                    ImageLoader.getInstance().displayImage(school.getSharingCourseWareInfo().getConvImgUrl(),
                            img, ImageOptionsUtil.optImageSmall());
                }
                title.setText(school.getSharingCourseWareInfo().getName());
            } else {
                promoteLayout.setVisibility(View.GONE);
                // A missing description hides the body and collapse button alike.
                if (school.getSharingCourseWareInfo() == null || StringUtils.isEmpty(school.getSharingCourseWareInfo().getDescription())) {
                    shareContent.setVisibility(View.GONE);
                    expand_collapse.setVisibility(View.GONE);
                } else {
                    expand_collapse.setVisibility(View.GONE);
                    shareContent.setVisibility(View.VISIBLE);
                    shareContent.setText(ExpressionUtil.getExpression(mContext,
                            school.getSharingCourseWareInfo().getDescription(), false));

                    expandable.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {// 长按复制功能
                            AppUtil.showCopyDialog(mContext, v, school.getContext());
                            return false;
                        }
                    });
                }
            }
        }


        // Clicks on the promote block redirect for YOUER_CZDA items and tag-1 courseware items.
        promoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CZDA is tested first, so CZDA posts never reach the second branch, which reads
                // getSharingCourseWareInfo(). SYNC_CLASSROOM cards match neither branch, so
                // clicking them does nothing.
                if (onTimeLineListener != null && school.getCategory() == PublishCategory.YOUER_CZDA.getValue()) {//设置监听
                    onTimeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_CZDA);
                } else if (onTimeLineListener != null
                        && school.getCategory() != PublishCategory.SYNC_CLASSROOM.getValue()
                        && school.getSharingCourseWareInfo().getTag() == 1) {
                    onTimeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_TRENDS_DETAIL);
                }
            }
        });

    }

    /**
     * 判断删除按钮是否显示
     */
    private boolean showDeleteBtn(SpaceGrowPath timeLine) {
        // For the viewer's own or family posts, delete shows only when there is no publisher id.
        // For others' posts it never shows on the parent client. Otherwise it shows when the
        // publisher id equals the logged-in user id. Example: on a non-parent client, another
        // user's post whose publisher id is the viewer's id gives true.
        boolean result = false;
        boolean isMine = AccountCache.isSameUserOrFamily(mContext, timeLine.getUserId());
        if (!isMine) {
            // Both parent-client branches give false, so a parent never gets delete on someone
            // else's post.
            if (AppConfig.isAppClientParent(mContext)) {
                if (!StringUtils.isEmpty(timeLine.getPublishUserId())) {
                    result = false;
                } else {
                    result = false;
                }
            } else {
                if (!StringUtils.isEmpty(timeLine.getPublishUserId())
                        && timeLine.getPublishUserId().equals(loginUser.getUserId())) {
                    result = true;
                } else {
                    result = false;
                }
            }
        } else {
            // Own or family post that someone else published: getPublishUserId is non-empty, so
            // delete is withheld.
            result = StringUtils.isEmpty(timeLine.getPublishUserId());
        }
        return result;
    }

    /**
     * 判断是否是班级管理者操作
     */
    private boolean showAuditBtn(SpaceGrowPath data) {
        // Needs a class leader, state "0" and a class code equal to the viewer's current or old
        // class code. changeGrowing sets state to "1" after an audit, so the next bind no longer
        // offers audit.
        return isClassLeader && data.getState().equals("0")
                && (loginUser.getClassCode().equals(data.getClassCode())
                || loginUser.getOldClassCode().equals(data.getClassCode()));
    }

    /**
     * 判断隐藏按钮是否显示
     *
     * @return boolean
     */
    private boolean showHiddeBtn(SpaceGrowPath data) {
        // True means the hide label is shown (see its use in initPraiseAndComment). An admin gets
        // it on any post not by themselves or family. Anyone else needs the class leader role, an
        // author id passing isCodeStartingWith345 and a matching current or old class code.
        boolean hidden = true;
        if (isAdmin) {
            boolean isMine = AccountCache.isSameUserOrFamily(mContext, data.getUserId());
            if (isMine) {
                hidden = false;
            }
        } else {
            hidden = isClassLeader && AccountCache.isCodeStartingWith345(data.getUserId())
                    && (loginUser.getClassCode().equals(data.getClassCode())
                            || loginUser.getOldClassCode().equals(data.getClassCode()));
        }
        return hidden;
    }

    /**
     * 判断分享按钮是否显示
     *
     */
    private boolean showShareButn(SpaceGrowPath data) {
        // Share is offered to the viewer or family who authored or published the post.
        boolean show;
        boolean isCollection;
        isCollection = AccountCache.isSameUserOrFamily(mContext, data.getUserId()) || AccountCache.isSameUserOrFamily(mContext, data.getPublishUserId());
        // The result is true only when isCollection is true. Example: a post whose publisher is
        // the viewer's family member gives true.
        show = (isSchool || isCollection || AccountCache.isCodeStartingWith345(data.getUserId())) ? isCollection : false;
        return show;
    }

    /**
     * 点赞和回复
     */
    private void initPraiseAndComment(View view, final SpaceGrowPath school,
                                      final GrowPathSchoolItem growPathSchoolItem, final int position) {
        if (view != null) {
            // A fresh holder is built on each bind and stored as the row tag; the listeners below
            // capture it so praise can reach its praise text view.
            final ViewTextHolder holder = new ViewTextHolder();
            holder.userIcon = (CircleImageView) view.findViewById(R.id.iv_trends_usericon);
            holder.shareTime = (TextView) view.findViewById(R.id.tv_share_time);
            holder.shareDel = (TextView) view.findViewById(R.id.tv_delete);
            holder.sharePop = (ImageView) view.findViewById(R.id.iv_share_pop);
            holder.arrow = (ImageView) view.findViewById(R.id.iv_arrow);

            holder.priaseCommentLayout = (LinearLayout) view.findViewById(R.id.ll_praisecomment);
            holder.praiseText = (TextView) view.findViewById(R.id.tv_praise);
            holder.line = view.findViewById(R.id.line);
            holder.listview = (CustomListView) view.findViewById(R.id.lv_comment);

            holder.moreLine = view.findViewById(R.id.more_line);
            holder.moreComment = (LinearLayout) view.findViewById(R.id.ll_more_comment);

            TextView shareSource = (TextView) view.findViewById(R.id.tv_source);
            RatingBar mRatingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            view.setTag(holder);

            // The placeholder avatar is keyed by author id, or by publisher id on the teacher
            // client when a publisher exists; the image URL is getAvatar either way.
            DisplayImageOptions opt = ImageOptionsUtil.optDefaultUserHead(school.getUserId());
            if (AppConfig.isAppClientTeacher(mContext)) {
                if (!StringUtils.isEmpty(school.getPublishUserId())) {
                    opt = ImageOptionsUtil.optDefaultUserHead(school.getPublishUserId());
                }
            }
            ImageLoader.getInstance().displayImage(school.getAvatar(), holder.userIcon, opt);
            // The creation date string is parsed and shown as "yyyy-MM-dd HH:mm".
            holder.shareTime.setText(DateUtils.format(
                    DateUtils.parse(school.getCreateDate()), "yyyy-MM-dd HH:mm"));

            // Published posts show their title as the source line and a star rating when the
            // reward count is above zero. Example: a count of 3 sets the rating bar to 3; a count
            // of 0 hides it.
            if (!StringUtils.isEmpty(school.getPublishUserId())) {
                shareSource.setVisibility(View.VISIBLE);
                shareSource.setText(school.getTitle());
                if (school.getRewardsStartCount() > 0) {
                    mRatingBar.setVisibility(View.VISIBLE);
                    mRatingBar.setRating(school.getRewardsStartCount());
                } else {
                    mRatingBar.setVisibility(View.GONE);
                }
            } else {
                shareSource.setVisibility(View.GONE);
                mRatingBar.setVisibility(View.GONE);
            }

            // The whole like/comment area is hidden only when both the like list and the comment
            // list are empty.
            if (StringUtils.isEmpty(school.getZanList()) && StringUtils.isEmpty(school.getCommentList())) {
                holder.priaseCommentLayout.setVisibility(View.GONE);
            } else {
                holder.priaseCommentLayout.setVisibility(View.VISIBLE);
            }
            // Names of likers are merged into one text view by AppUtil.mergePraisesNames.
            if (!StringUtils.isEmpty(school.getZanList()) && school.getZanList().size() > 0) {
                holder.praiseText.setVisibility(View.VISIBLE);
                AppUtil.mergePraisesNames(mContext, holder.praiseText, school.getZanList());
            } else {
                holder.praiseText.setVisibility(View.GONE);
            }

            // 回复
            commentAdapter = new TrendsCommentAdapter(mContext, school.getCommentList(),
                    school.getId(), school.getCategory(), true, position, mPreferences,
                    onTimeLineListener);
            // A new TrendsCommentAdapter is made per bind with the listener current at that
            // moment, so comment rows keep that listener even if it is replaced later.
            holder.listview.setAdapter(commentAdapter);
            if (!StringUtils.isEmpty(school.getCommentList()) && school.getCommentList().size() > 0) {
                holder.listview.setVisibility(View.VISIBLE);
                commentAdapter.notifyDataSetChanged();
                // The "more comments" link appears at 10 comments or more. With 9 it stays hidden.
                if (school.getCommentList().size() >= 10) {
                    holder.moreLine.setVisibility(View.VISIBLE);
                    holder.moreComment.setVisibility(View.VISIBLE);
                    holder.moreComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onTimeLineListener != null) {//设置监听
                                onTimeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_TRENDS_DETAIL);
                            }
                        }
                    });
                } else {
                    holder.moreLine.setVisibility(View.GONE);
                    holder.moreComment.setVisibility(View.GONE);
                }
            } else {
                holder.listview.setVisibility(View.GONE);
                holder.moreLine.setVisibility(View.GONE);
                holder.moreComment.setVisibility(View.GONE);

            }
            // The divider between likes and comments needs both lists non-empty.
            if (!StringUtils.isEmpty(school.getZanList()) && !StringUtils.isEmpty(school.getCommentList())) {
                holder.line.setVisibility(View.VISIBLE);
            } else {
                holder.line.setVisibility(View.GONE);
            }
            // The arrow follows the same rule as the like/comment area above.
            if (StringUtils.isEmpty(school.getZanList()) && StringUtils.isEmpty(school.getCommentList())) {
                holder.arrow.setVisibility(View.GONE);
            } else {
                holder.arrow.setVisibility(View.VISIBLE);
            }

            // Tapping the avatar asks the listener to open the author's space for this position.
            holder.userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTimeLineListener != null) {//设置监听
                        onTimeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                    }
                }
            });

            // Delete wins over audit, and audit over hide. Example: a class leader's own post in
            // state "0" with no publisher shows delete. With none of the three, the label is made
            // INVISIBLE, so it keeps its space.
            if (showDeleteBtn(school)) {
                holder.shareDel.setText("删除");
                holder.shareDel.setVisibility(View.VISIBLE);
            } else if (showAuditBtn(school)) {
                holder.shareDel.setText("审核");
                holder.shareDel.setVisibility(View.VISIBLE);
            } else if (showHiddeBtn(school)) {
                holder.shareDel.setText("隐藏");
                holder.shareDel.setVisibility(View.VISIBLE);
            } else {
                holder.shareDel.setVisibility(View.INVISIBLE);
            }
            // The label text is read once at bind time; the click handler maps it back to an
            // action.
            final String text = holder.shareDel.getText().toString();
            holder.shareDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View V){
                    String changeHint;
                    // "删除" maps to 1, "审核" to 2, and any other label to 3 (hide). The value goes
                    // into the changeType field just before the dialog opens, and onSure reads it
                    // back.
                    switch (text) {
                        case "删除":
                            changeType = 1;
                            changeHint ="是否删除该日志？";
                            break;
                        case "审核":
                            changeType = 2;
                            changeHint ="是否审核该日志？";
                            break;
                        default:
                            changeType = 3;
                            changeHint ="是否隐藏该日志？";
                            break;
                    }
                    // changeGrowing runs only when the user confirms; cancel leaves the post and
                    // list untouched.
                    DialogUtil.doubleButtonDialog(mContext, "提示", changeHint, new OnDialogListener() {
                        @Override
                        public void onSure() {
                            changeGrowing(position, school, growPathSchoolItem, changeType);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });

            // The popup lists praise, comment, collection and, if allowed, share, in that order;
            // the index it returns is looked up in this same list.
            holder.sharePop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    String isPraise = school.getIsZan();
                    final List<OperatePopItem> operatePopItems = new ArrayList<>();
                    // isZan "1" shows the already-praised entry, anything else the praise entry;
                    // picking either toggles via praise.
                    operatePopItems.add(("1".equals(isPraise)) ? OperatePopItem.PRAISED : OperatePopItem.UNPRAISE);
                    operatePopItems.add(OperatePopItem.COMMENT);
                    operatePopItems.add(OperatePopItem.COLLECTION);
                    if (showShareButn(school)) {
                        operatePopItems.add(OperatePopItem.SHARE);
                    }

                    ShowPopWinUtil.showOperatePop(mContext, v, operatePopItems, new MyPopupWindow.OnclickListner() {
                        @Override
                        public void onClick(int index) {
                            // Taps that FastClickUtils treats as too quick are dropped.
                            if (!FastClickUtils.isFastClick()) {
                                OperatePopItem currentItem = operatePopItems.get(index);
                                // Items are matched by name; anything that is not share, comment
                                // or collection is one of the two praise entries.
                                if (currentItem.getName().equals(OperatePopItem.SHARE.getName())) {
                                    if (onTimeLineListener != null) {//设置监听
                                        onTimeLineListener.share(position, 1);
                                    }
                                } else if (currentItem.getName().equals(OperatePopItem.COMMENT.getName())) {
                                    commentAdd(school, position);
                                } else if (currentItem.getName().equals(OperatePopItem.COLLECTION.getName())) {
                                    if (onTimeLineListener != null) {//设置监听
                                        onTimeLineListener.collect(position);
                                    }
                                } else {
                                    praise(school, position, holder.praiseText);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs each getItemViewType result to be between 0 and this count minus 1, so
        // getCacheType of every item must stay inside the count from GrowPathPersonalItem.
        return GrowPathPersonalItem.getCacheTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The cache type, not the raw type code, groups rows for recycling.
        GrowPathSchoolItem growPathSchoolItem = dataList.get(position);
        return growPathSchoolItem.getCacheType();
    }

    /**
     * Holds the footer views found in initPraiseAndComment, shared by all five layouts.
     */
    private static class ViewTextHolder {
        CircleImageView userIcon;
        TextView shareTime;
        TextView shareDel;
        ImageView sharePop;
        ImageView arrow;

        LinearLayout priaseCommentLayout;
        TextView praiseText;
        View line;
        CustomListView listview;

        View moreLine;
        LinearLayout moreComment;
    }

    /**
     * 点赞
     */
    private void praise(SpaceGrowPath school, int position, TextView praiseText) {
        // The like state before the toggle is what the listener receives, so it can tell a like
        // from an unlike.
        int preState = school.isPraise() ? 1 : 0;
        // Any exception during the local update is swallowed; the listener call below still runs.
        try {
            List<GrowPathLike> zanList = school.getZanList();
            if (!school.isPraise()) {
                // A new like with the viewer's id and name goes to the front of the list.
                school.setIsZan("1");
                GrowPathLike zanData = new GrowPathLike();
                zanData.setUserId(loginUser.getUserId());
                zanData.setTrueName(loginUser.getTrueName());
                zanList.add(0, zanData);
                school.setZanList(zanList);
            } else {
                // Ids are compared without their first character, so "a123" and "b123" both become
                // "123" and count as the same user. When several entries match, the last one found
                // wins.
                int zanIndex = -1;
                for (GrowPathLike gl : zanList) {
                    String glUserId = gl.getUserId().substring(1, gl.getUserId().length());
                    String loginUserId = loginUser.getUserId().substring(1, loginUser.getUserId().length());
                    if (glUserId.equals(loginUserId)) {
                        zanIndex = zanList.indexOf(gl);
                    }
                }
                // When no entry matches, neither the flag nor the list changes, but the listener
                // is still called with preState 1.
                if (zanIndex > -1) {
                    school.setIsZan("0");
                    zanList.remove(zanIndex);
                    school.setZanList(zanList);
                }
            }
            // The full refresh rebinds the rows, which redraws the liker names.
            notifyDataSetChanged();
        } catch (Exception e) {

        }

        if (onTimeLineListener != null) {//设置监听
            onTimeLineListener.praise(position, preState);
        }
    }

    /**
     * 添加评论
     *
     * @param school school
     */
    private void commentAdd(final SpaceGrowPath school, final int position) {
        // Only the text-carrying onSure(String) does any work; the other two callbacks are empty.
        AppUtil.showInputBoxDialog(new OnDialogListener() {

            @Override
            public void onSure(String content) {
                List<Comment> commentList = school.getCommentList();
                Comment comment = new Comment();
                comment.setUserId(loginUser.getUserId());
                comment.setTrueName(loginUser.getTrueName());
                comment.setContext(content.trim());
                // The new comment goes in front, so it is listed first; at ten comments the
                // more-comments link appears on the next bind.
                commentList.add(0, comment);
                school.setCommentList(commentList);
                // Notifies the last-bound row's comment adapter, then rebinds every visible row,
                // which builds fresh comment adapters.
                commentAdapter.notifyDataSetChanged();
                notifyDataSetChanged();

                // The listener gets the post id, the comment text, an empty targetuserid and the
                // category mapped through AppUtil.getCategory, with 0 as its second argument.
                JSONObject paramMap = new JSONObject();
                paramMap.put("target", school.getId());
                paramMap.put("content", content);
                paramMap.put("targetuserid", "");
                paramMap.put("category", AppUtil.getCategory(school.getCategory()));
                if (onTimeLineListener != null) {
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
    }

    /**
     * 修改
     *
     * @param position position
     */
    private void changeGrowing(int position, SpaceGrowPath data, GrowPathSchoolItem growPathSchoolItem, int changeType) {
        // The listener is called before the row is removed, so the position it gets still points
        // at this post in dataList.
        switch (changeType) {
            case 1:
                if (onTimeLineListener != null) {
                    onTimeLineListener.delete(position);
                }

                // The row goes out of the shared list right away, before any result comes back
                // from the listener.
                dataList.remove(position);
                notifyDataSetChanged();
                break;
            case 2:
                if (onTimeLineListener != null) {
                    onTimeLineListener.audit(position);
                }
                // Setting state "1" makes showAuditBtn false, so the next bind shows another label
                // or none.
                data.setState("1");
                notifyDataSetChanged();
                break;
            case 3:
                if (onTimeLineListener != null) {
                    onTimeLineListener.hide(position);
                }

                // Hide also drops the row locally, the same way delete does.
                dataList.remove(position);
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * 获取相册对应的标题
     *
     * @param position
     * @param data
     * @param shareTtile
     */
    private void getAlbumnTitle(final int position, SpaceGrowPath data, TextView shareTtile) {
        // Photo count is the number of '|'-separated parts of the photo URL. Example:
        // "a.jpg|b.jpg|c.jpg" gives 3 and the text "上传了3张照片到相册：". If reading or splitting throws,
        // the count stays 0.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        StringBuilder sb = new StringBuilder();
        int size = 0;
        try {
            size = data.getPhotoUrl().split("\\|").length;
        } catch (Exception e) {

        }
        String title = "上传了" + size + "张照片到相册：";
        String name = data.getAlbumnName();
        // The prefix and the album name get two font colors through Html.fromHtml.
        sb.append("<font color=\"#999999\">" + title + "</font>");
        sb.append("<font color=\"#576b95\">" + name + "</font>");
        Spanned spanned = Html.fromHtml(sb.toString());
        shareTtile.setText(builder.append(spanned));
        // Tapping the album title asks the listener to open the class photo album for this
        // position.
        shareTtile.setOnClickListener(new View.OnClickListener() {
            @Override// 相册名称监听
            public void onClick(View v) {
                if (onTimeLineListener != null) {//设置监听
                    onTimeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_CLASS_PHOTO);
                }
            }
        });
    }

    /**
     * 设置监听
     */
    public void setOnTimeLineListener(OnTimeLineListener onTimeLineListener) {
        // Click handlers read this field when clicked, so a listener set after binding still
        // reaches existing rows; comment adapters keep the one they were built with.
        this.onTimeLineListener = onTimeLineListener;
    }

}
