/*
 * Binds a list of school feed entries to Android list rows, picking one of several row layouts
 * from each entry's numeric type and filling its text, media, praise and comment sections. getView
 * hands each type to the matching init helpers, and every handled type then goes through
 * initPraiseAndComment, which wires the avatar, the delete/audit/hide button and the operation
 * popup. User actions change the shared dataList or the entry in place, call notifyDataSetChanged,
 * and report the row position to the OnTimeLineListener given through setOnTimeLineListener. The
 * permission flags and the logged-in account are read once, in the constructor, from AccountCache.
 */
package com.elbevik.app.sst.module.frame.view.adapter;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.widget.ToastUtils;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class XiaoXueTrendsAdapter extends BaseAdapter {

    /**
     * Passed to SpaceGrowPath.getAuthorName when building titles, and to each TrendsCommentAdapter
     * created during binding.
     */
    private SharedPreferences mPreferences;

    /**
     * Set once from AccountCache.isIdentityOne. When true, showHiddeBtn takes its first branch and
     * ignores class codes.
     */
    private boolean isAdmin;

    // 是否有班级领導权限
    private boolean isClassLeader;

    /**
     * Account loaded at construction. Its user id and name fill comments and praises added
     * locally, and its current and old class codes are compared against each entry's class code in
     * showAuditBtn and showHiddeBtn.
     */
    private Account loginUser;

    // audio对象
    private AudioPlayer audioPlayer;

    /**
     * The activity used for inflating rows, reading resources, and showing dialogs, popups and
     * toasts.
     */
    private Activity mContext;

    private OnTimeLineListener onTimeLineListener;

    private List<GrowPathSchoolItem> dataList;

    /**
     * Read only inside the popup click handler, so a later setSchool call affects popups opened
     * after it, including popups on rows already bound.
     */
    private boolean isSchool;
    // 状态切换标识 1 删除 2 审核 3隐藏
    private int changeType = 0;

    /**
     * Keeps a reference to the caller's list rather than a copy, so rows removed in changeGrowing
     * also disappear from the caller's list. All rows share the one AudioPlayer created here for
     * their video and music sections.
     */
    public XiaoXueTrendsAdapter(Activity mActivity, List<GrowPathSchoolItem> dataList, SharedPreferences mPreferences) {
        mContext = mActivity;
        this.mPreferences = mPreferences;
        this.dataList = dataList;
        this.audioPlayer = new AudioPlayer();
        isAdmin = AccountCache.isIdentityOne(mContext);
        isClassLeader = AccountCache.isIdentityFive(mContext);
        loginUser = AccountCache.loadAccount(mContext);
    }

    /**
     * @param isSchool the isSchool to set
     */
    public void setSchool(boolean isSchool) {
        this.isSchool = isSchool;
    }

    @Override
    public int getCount() {
        // The count comes straight from dataList, so a removal followed by notifyDataSetChanged
        // shrinks the list at once.
        return dataList.size();
    }

    @Override
    public GrowPathSchoolItem getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so the ids of later rows shift down by one after a
        // removal.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final GrowPathSchoolItem growPathSchoolItem = dataList.get(position);
        final SpaceGrowPath growPathSchool = growPathSchoolItem.getGrowPathSchool();

        // The type chooses the layout and sections. Types 0, 1 and 3 get a picture row, 2 and 4 a
        // video row, and 5 and 6 a music row. Type 20 gets the classroom card, 40 the promote
        // card, and 99 gets text, picture, music and video together. Type 40 skips initText
        // because initPromoteModel fills its own name and title. Any other type returns the
        // recycled view unchanged, which may be null.
        switch (growPathSchoolItem.getType()) {
            case 0:
            case 1:
            case 3:// 图片
                // Reusing the recycled view as is assumes the list only hands back a view made for
                // the same layout. That holds only while getItemViewType gives equal cache types
                // exactly to equal layouts.
                view = getViewMayCache(view, R.layout.list_item_growpath_school_prcture);
                initText(view, growPathSchool);
                initPicture(view, growPathSchool);
                initPraiseAndComment(view, growPathSchool, growPathSchoolItem, position);
                break;
            case 2:
            case 4:
                view = getViewMayCache(view, R.layout.list_item_growpath_school_video);
                initText(view, growPathSchool);
                initVideo(view, growPathSchool);
                initPraiseAndComment(view, growPathSchool, growPathSchoolItem, position);
                break;
            case 5:
            case 6:
                view = getViewMayCache(view, R.layout.list_item_growpath_school_music);
                initText(view, growPathSchool);
                initMusic(view, growPathSchool);
                initPraiseAndComment(view, growPathSchool, growPathSchoolItem, position);
                break;
            case 20:
                view = getViewMayCache(view, R.layout.list_item_growpath_school_classroom);
                initText(view, growPathSchool);
                initClassroomModel(view, position, growPathSchool);
                initPraiseAndComment(view, growPathSchool, growPathSchoolItem, position);
                break;
            case 40:
                view = getViewMayCache(view, R.layout.list_item_growpath_school_promote);
                initPromoteModel(view, position, growPathSchool);
                initPraiseAndComment(view, growPathSchool, growPathSchoolItem, position);
                break;
            case 99:
                view = getViewMayCache(view, R.layout.list_item_growpath_school_text_prcture_music_voide);
                initText(view, growPathSchool);
                initPicture(view, growPathSchool);
                initMusic(view, growPathSchool);
                initVideo(view, growPathSchool);
                initPraiseAndComment(view, growPathSchool, growPathSchoolItem, position);
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Inflates only when the list has no view to recycle. With a null root, the layout's own root
     * layout parameters are not applied from a parent.
     */
    private View getViewMayCache(View view, int layout) {
        if (null == view) {
            view = LayoutInflater.from(mContext).inflate(layout, null);
        }
        return view;
    }

    /**
     * 文本信息
     */
    private void initText(View view, final SpaceGrowPath school) {
        TextView shareName = (TextView) view.findViewById(R.id.tv_schare_name);
        TextView shareTtile = (TextView) view.findViewById(R.id.tv_share_title);
        ExpandableTextView shareContent = (ExpandableTextView) view.findViewById(R.id.tv_share_content);
        TextView expandable = (TextView) view.findViewById(R.id.expandable_text);
        ImageButton expand_collapse = (ImageButton) view.findViewById(R.id.expand_collapse);

        // A user type of 2, 5 or 6 gets one badge after the name and type 1 gets another. Any
        // other type clears the compound drawables so a recycled row drops an old badge.
        if (StringUtils.isEmpty(school.getTruename())) {
            shareName.setVisibility(View.GONE);
        } else {
            shareName.setVisibility(View.VISIBLE);
            shareName.setText(school.getTruename());
            Drawable drawable;
            if ((school.getUserType() == 2) || (school.getUserType() == 5) || (school.getUserType() == 6)) {
                drawable = mContext.getResources().getDrawable(R.drawable.icon_teacher);
                shareName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else if (school.getUserType() == 1) {
                drawable = mContext.getResources().getDrawable(R.drawable.icon_administrator);
                shareName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                shareName.setCompoundDrawables(null, null, null, null);
            }
        }
        // The category-based title from AppUtil wins over the entry's own title whenever it is
        // non-empty, as the ternary below shows.
        String title = AppUtil.getSchareTitle(school.getCategory(), false, school.getAuthorName(mPreferences));

        // When neither title exists, a placeholder label is shown only for entries without text.
        // For example, a photo URL with empty context shows the picture label, and a video URL
        // with empty context shows the video label. Otherwise the title line is hidden.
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
            shareTtile.setVisibility(View.VISIBLE);
            shareTtile.setText(!StringUtils.isEmpty(title) ? title : school.getTitle());
            shareTtile.setTextColor(mContext.getResources().getColor(R.color.common_color_999999));
        }

        // Classroom entries never show the body text; their content comes from initClassroomModel
        // instead.
        if (school.getCategory() == PublishCategory.CLASSROOM.getValue()) {
            shareContent.setVisibility(View.GONE);
            expand_collapse.setVisibility(View.GONE);
        } else {
            // The trim is used only for the emptiness test, and the text shown is the untrimmed
            // context passed through ExpressionUtil. For non-classroom entries, getContext must
            // not return null, since trim is called on it directly.
            if (StringUtils.isEmpty(school.getContext().trim())) {// 没内容
                shareContent.setVisibility(View.GONE);
                expand_collapse.setVisibility(View.GONE);
            } else {
                // The expand/collapse button stays hidden in both branches, so the full text is
                // never collapsed behind it.
                expand_collapse.setVisibility(View.GONE);
                shareContent.setVisibility(View.VISIBLE);
                shareContent.setText(ExpressionUtil.getExpression(mContext, school.getContext(), false));
            }
        }
        // A long press on the inner text opens the copy dialog with the entry's raw context.
        // Returning false leaves the event unconsumed.
        expandable.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {// 长按事件
                AppUtil.showCopyDialog(mContext, v, school.getContext());
                return false;
            }
        });
    }

    /**
     * 图片信息
     */
    private void initPicture(View view, final SpaceGrowPath school) {
        // Picture rendering lives wholly in GrowPathCommonUtil.
        GrowPathCommonUtil.showPicture(view, mContext, school);
    }

    /**
     * 視频信息
     */
    private void initVideo(View view, final SpaceGrowPath school) {
        // The shared audioPlayer is passed so that video and music rows use the same player
        // instance.
        GrowPathCommonUtil.showVoide(view, mContext, school, audioPlayer);
    }

    /**
     * 音频信息
     */
    private void initMusic(View view, final SpaceGrowPath school) {
        // Music rows use the same shared audioPlayer as video rows.
        GrowPathCommonUtil.showMusic(view, mContext, school, audioPlayer);
    }

    /**
     * 同步课堂模型
     */
    private void initClassroomModel(View view, final int position, final SpaceGrowPath school) {
        // getSecondClassInfo must be non-null for classroom entries, since each access below
        // dereferences it without a check.
        LinearLayout classroomLayout = (LinearLayout) view.findViewById(R.id.ll_classroom);
        ImageView img = (ImageView) view.findViewById(R.id.iv_classroom_Img);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        TextView content = (TextView) view.findViewById(R.id.tv_content);

        // Only the first of the comma-separated image URLs is shown. For example, "a.jpg,b.jpg"
        // displays a.jpg, and an empty list falls back to the classroom icon background.
        if (!StringUtils.isEmpty(school.getSecondClassInfo().getImgList())) {
            String[] imgUrl = school.getSecondClassInfo().getImgList().split(",");
            ImageLoader.getInstance().displayImage(imgUrl[0], img, ImageOptionsUtil.optImageTrendsSecondClass());
        } else {
            img.setBackgroundResource(R.drawable.icon_growpath_classroom);
        }
        title.setText(school.getSecondClassInfo().getTitle());
        // An empty description is replaced with a fixed placeholder text, so the content line is
        // never blank.
        content.setText(StringUtils.isEmpty(school.getSecondClassInfo().getContext()) ? "暂无内容" : school.getSecondClassInfo()
                .getContext());
        // The click passes only the position, so the listener must look up the entry itself.
        classroomLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onTimeLineListener != null) {
                    onTimeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_CLASS_ROOM);
                }
            }
        });
    }

    /**
     * 推广模型
     */
    private void initPromoteModel(View view, final int position, final SpaceGrowPath school) {
        // Unlike initText, this method shows the author name without a user-type badge.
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

        // A recycled row reuses the name line, so it is explicitly hidden when the entry has no
        // name.
        if (StringUtils.isEmpty(school.getTruename())) {
            shareName.setVisibility(View.GONE);
        } else {
            shareName.setVisibility(View.VISIBLE);
            shareName.setText(school.getTruename());
        }
        // Honor-list branch. It shows the user line, divider and image card, and hides the title
        // and body text.
        if (school.getCategory() == PublishCategory.SYNC_CLASSROOM.getValue()) {// 优秀课堂光荣榜
            name.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            userLayout.setVisibility(View.VISIBLE);
            promoteLayout.setVisibility(View.VISIBLE);
            shareTtile.setVisibility(View.GONE);
            shareContent.setVisibility(View.GONE);
            if (school.getSynClassroomInfo() != null) {
                ImageLoader.getInstance().displayImage(school.getSynClassroomInfo().getImageUrl(), img, ImageOptionsUtil.optImageSmall());
                title.setText(school.getSynClassroomInfo().getDescription());
                StringBuilder sb = new StringBuilder();
                // Names are joined with a trailing comma, which is cut off below. For example,
                // students A and B give "A,B," and then "A,B". An empty user list leaves userName as
                // "".
                for (ClassroomHonorUser user : school.getSynClassroomInfo().getUserInfoList()) {
                    sb.append(user.getTruname() + ",");
                }
                String userName = "";
                if (!StringUtils.isEmpty(sb.toString())) {
                    userName = sb.toString().substring(0, sb.toString().length() - 1);
                }

                // The count is the size of the user list. For example, three users put 3 into the
                // sentence, which setTextByHtml shows together with the joined names.
                String honorContent = "这" + school.getSynClassroomInfo().getUserInfoList().size() + "位同学获得了此荣誉";
                AppUtil.setTextByHtml(mContext, name, userName, honorContent);
            }

        } else {
            // Courseware branch. The honor user line and divider are hidden, and the title comes
            // from the courseware name when there is one.
            line.setVisibility(View.GONE);
            userLayout.setVisibility(View.GONE);
            if (school.getSharingCourseWareInfo() == null || StringUtils.isEmpty(school.getSharingCourseWareInfo().getName())) {
                shareTtile.setVisibility(View.GONE);
            } else {
                shareTtile.setVisibility(View.VISIBLE);
                shareTtile.setText(school.getSharingCourseWareInfo().getName());
            }
            // A tag of 1 turns the courseware into a tappable card that redirects to the trends
            // detail. Any other tag, or a missing courseware, shows the description as plain body
            // text instead.
            if (school.getSharingCourseWareInfo() != null && school.getSharingCourseWareInfo().getTag() == 1) {// 跳转
                shareContent.setVisibility(View.GONE);
                promoteLayout.setVisibility(View.VISIBLE);
                if (school.getSharingCourseWareInfo() != null) {
                    ImageLoader.getInstance().displayImage(school.getSharingCourseWareInfo().getConvImgUrl(), img, ImageOptionsUtil.optImageSmall());
                }
                title.setText(school.getSharingCourseWareInfo().getName());
                promoteLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (onTimeLineListener != null) {
                            onTimeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_TRENDS_DETAIL);
                        }
                    }
                });
            } else {
                // The card is hidden explicitly so a recycled row that used to show a card does
                // not keep it.
                promoteLayout.setVisibility(View.GONE);
                if (school.getSharingCourseWareInfo() == null || StringUtils.isEmpty(school.getSharingCourseWareInfo().getDescription())) {// 没内容
                    shareContent.setVisibility(View.GONE);
                    expand_collapse.setVisibility(View.GONE);
                } else {
                    expand_collapse.setVisibility(View.GONE);
                    shareContent.setVisibility(View.VISIBLE);
                    shareContent.setText(ExpressionUtil.getExpression(mContext, school.getSharingCourseWareInfo().getDescription(), false));
                    expandable.setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {// 长按事件
                            AppUtil.showCopyDialog(mContext, v, school.getContext());
                            return false;
                        }
                    });
                }
            }

        }
    }

    /**
     * 赞和评论
     */
    private void initPraiseAndComment(View view, final SpaceGrowPath school, final GrowPathSchoolItem growPathSchoolItem, final int position) {
        // 圆角头像
        final CircleImageView userIcon = (CircleImageView) view.findViewById(R.id.iv_trends_usericon);
        // 时间
        TextView shareTime = (TextView) view.findViewById(R.id.tv_share_time);
        // 删除
        final TextView shareDel = (TextView) view.findViewById(R.id.tv_delete);
        // 弹出框
        ImageView sharePop = (ImageView) view.findViewById(R.id.iv_share_pop);
        // The arrow is shown whenever there is any praise or comment, as set further down.
        ImageView arrow = (ImageView) view.findViewById(R.id.iv_arrow);
        // 赞
        LinearLayout priaseCommentLayout = (LinearLayout) view.findViewById(R.id.ll_praisecomment);
        // 大拇指
        final TextView praiseText = (TextView) view.findViewById(R.id.tv_praise);
        View line = view.findViewById(R.id.line);
        // 评论
        CustomListView listview = (CustomListView) view.findViewById(R.id.lv_comment);
        View moreLine = view.findViewById(R.id.more_line);
        LinearLayout moreComment = (LinearLayout) view.findViewById(R.id.ll_more_comment);
        RatingBar mRatingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        // 填充参数
        ImageLoader.getInstance().displayImage(school.getAvatar(), userIcon, ImageOptionsUtil.optDefaultUserHead(school.getUserId()));
        // The stored creation date is parsed and reformatted to minute precision. For example, a
        // date on the morning of the 5th at 08:30 shows as yyyy-MM-dd 08:30.
        shareTime.setText(DateUtils.format(DateUtils.parse(school.getCreateDate()), "yyyy-MM-dd HH:mm"));
        mRatingBar.setVisibility(View.GONE);

        // The whole praise and comment block is hidden only when both lists are empty.
        if (StringUtils.isEmpty(school.getZanList()) && StringUtils.isEmpty(school.getCommentList())) {// 没有点赞和评论

            priaseCommentLayout.setVisibility(View.GONE);
        } else {// 存在点赞和评论
            priaseCommentLayout.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isEmpty(school.getZanList()) && school.getZanList().size() > 0) {
            praiseText.setVisibility(View.VISIBLE);
            updatePraiseText(school.getZanList(), praiseText);
        } else {
            praiseText.setVisibility(View.GONE);
        }

        // A new comment adapter is built on every bind, with the entry id, category, position,
        // preferences and the listener as it stands at that moment. The comment dialog below holds
        // this same instance, so a newly added comment can refresh it.
        final TrendsCommentAdapter commentAdapter = new TrendsCommentAdapter(mContext, school.getCommentList(), school.getId(), school.getCategory(), true,
                position, mPreferences, onTimeLineListener);
        listview.setAdapter(commentAdapter);
        listview.setAdapter(commentAdapter);

        // With 10 or more comments, the "more" link opens the trends detail through the listener.
        // For example, 10 comments show the link and 9 do not.
        if (!StringUtils.isEmpty(school.getCommentList()) && school.getCommentList().size() > 0) {
            listview.setVisibility(View.VISIBLE);
            commentAdapter.notifyDataSetChanged();
            // 满10条评论时显示“更多”入口
            if (school.getCommentList().size() >= 10) {
                moreLine.setVisibility(View.VISIBLE);
                moreComment.setVisibility(View.VISIBLE);
                moreComment.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (onTimeLineListener != null) {
                            onTimeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_TRENDS_DETAIL);
                        }
                    }
                });
            } else {
                moreLine.setVisibility(View.GONE);
                moreComment.setVisibility(View.GONE);
            }

        } else {
            listview.setVisibility(View.GONE);
            moreLine.setVisibility(View.GONE);
            moreComment.setVisibility(View.GONE);
        }

        // The divider between the praise line and the comments appears only when both lists are
        // non-empty. The arrow appears when either list is non-empty.
        if (StringUtils.isEmpty(school.getZanList()) || StringUtils.isEmpty(school.getCommentList())) {// 隐藏分割线
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(school.getZanList()) && StringUtils.isEmpty(school.getCommentList())) {
            arrow.setVisibility(View.GONE);
        } else {
            arrow.setVisibility(View.VISIBLE);
        }

        // 监听
        userIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onTimeLineListener != null) {
                    onTimeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                }
            }
        });
        // 删、隐藏、审核
        if (showDeleteBtn(school)) {
            // Only one action is offered, in fixed priority: delete, then audit, then hide.
            // INVISIBLE rather than GONE keeps the button's space so the row layout does not
            // shift.
            shareDel.setText("删除");
            shareDel.setVisibility(View.VISIBLE);
        } else if (showAuditBtn(school)) {// 审核
            shareDel.setText("审核");
            shareDel.setVisibility(View.VISIBLE);
        } else if (showHiddeBtn(school)) { //隐藏
            shareDel.setText("隐藏");
            shareDel.setVisibility(View.VISIBLE);
        } else {
            shareDel.setVisibility(View.INVISIBLE);
        }
        shareDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View V) {
                String changeHint;
                // The action is chosen from the button's current label, so the label set during
                // binding and the action always match. The choice is stored in the changeType
                // field and read again when the dialog is confirmed.
                if (shareDel.getText().equals("删除")) {
                    changeType = 1;
                    changeHint = "是否删除该日志？";
                } else if (shareDel.getText().equals("审核")) {//审核
                    changeType = 2;
                    changeHint = "是否审核该日志？";
                } else {//隐藏
                    changeType = 3;
                    changeHint = "是否隐藏该日志？";
                }
                // Nothing changes unless the user confirms. onCancel does nothing.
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

        // The item list is rebuilt on every tap, so the index returned by the popup maps into this
        // exact list. RECOMMEND comes first when present, then the praised or unpraised item
        // chosen by isZan equal to "1", then COMMENT.
        sharePop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String isPraise = school.getIsZan();
                final List<OperatePopItem> operatePopItems = new ArrayList<OperatePopItem>();
                // Recommend is offered only outside school mode, and only when the identity code
                // is 5.
                if (!isSchool && AccountCache.getIdentity(mContext) == 5) {
                    operatePopItems.add(OperatePopItem.RECOMMEND);
                }
                operatePopItems.add("1".equals(isPraise) ? OperatePopItem.PRAISED : OperatePopItem.UNPRAISE);
                operatePopItems.add(OperatePopItem.COMMENT);
                ShowPopWinUtil.showOperatePop(mContext, v, operatePopItems, new MyPopupWindow.OnclickListner() {

                    @Override
                    public void onClick(int index) {
                        OperatePopItem currentItem = operatePopItems.get(index);
                        // Every popup action first checks the network. When offline, a toast is
                        // shown and nothing else happens.
                        if (!AppUtils.isNetworkConnected(mContext)) {
                            ToastUtils.show(mContext, mContext.getString(R.string.network_not_connected), false);
                        } else {
                            // Items are matched by name instead of by index, because the position
                            // of COMMENT moves depending on whether RECOMMEND is present.
                            if (currentItem.getName().equals(OperatePopItem.RECOMMEND.getName())) {// 推荐操作
                                if (onTimeLineListener != null) {
                                    onTimeLineListener.recommend(position);
                                }
                            } else if (currentItem.getName().equals(OperatePopItem.COMMENT.getName())) {// 评论操作
                                AppUtil.showInputBoxDialog(new OnDialogListener() {

                                    @Override
                                    public void onSure(String content) {
                                        // The comment is added at the front of the list locally
                                        // before the listener is told, so it shows at once.
                                        // getCommentList must not be null here. The local copy is
                                        // trimmed, but paramMap carries the untrimmed content, the
                                        // entry id, its category and an empty targetuserid.
                                        List<Comment> commentList = school.getCommentList();
                                        Comment comment = new Comment();
                                        comment.setUserId(loginUser.getUserId());
                                        comment.setTrueName(loginUser.getTrueName());
                                        comment.setContext(content.trim());
                                        commentList.add(0, comment);
                                        school.setCommentList(commentList);
                                        commentAdapter.notifyDataSetChanged();
                                        notifyDataSetChanged();
                                        JSONObject paramMap = new JSONObject();
                                        paramMap.put("target", school.getId());
                                        paramMap.put("content", content);
                                        paramMap.put("targetuserid", "");
                                        paramMap.put("category", school.getCategory());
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
                            } else {// 点赞
                                // Any item other than recommend or comment, meaning either praise
                                // state, goes to praise.
                                praise(school, position, praiseText);
                            }
                        }

                    }
                });
            }
        });
    }

    /**
     * 删除做判定
     *
     * @param timeLine
     * @return
     */
    private boolean showDeleteBtn(SpaceGrowPath timeLine) {
        // Delete is offered when AccountCache reports the post's user id as the same user or
        // family.
        return AccountCache.isSameUserOrFamily(mContext, timeLine.getUserId());
    }

    /**
     * 审核做判定
     *
     * @param data
     * @return
     */
    private boolean showAuditBtn(SpaceGrowPath data) {
        // Audit requires the class-leader flag, a state of "0", and an entry class code equal to
        // the user's current or old class code. After an audit, changeGrowing sets the state to
        // "1", so the button no longer offers audit.
        return isClassLeader && data.getState().equals("0") && (loginUser.getClassCode().equals(data.getClassCode()) || loginUser.getOldClassCode().equals(data.getClassCode()));
    }

    /**
     * 隐藏做判定
     *
     * @param data
     * @return
     */
    private boolean showHiddeBtn(SpaceGrowPath data) {
        // Users who pass isIdentityOne may hide any post except their own or their family's.
        // Others need the class-leader flag, a poster id passing isCodeStartingWith345, and a
        // matching current or old class code.
        if (isAdmin) {
            return !AccountCache.isSameUserOrFamily(mContext, data.getUserId());
        } else {
            // 班级领导并且家长身份
            return (isClassLeader && AccountCache.isCodeStartingWith345(data.getUserId()) && (loginUser.getClassCode().equals(data.getClassCode()) || loginUser
                    .getOldClassCode().equals(data.getClassCode())));
        }
    }

    @Override
    public int getViewTypeCount() {
        // The count comes from GrowPathPersonalItem even though the rows are GrowPathSchoolItem.
        // Every getCacheType value must lie from 0 up to this count minus one, or ListView
        // recycling fails.
        return GrowPathPersonalItem.getCacheTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        GrowPathSchoolItem growPathSchoolItem = dataList.get(position);
        // The value returned here decides which recycled views getView is handed for this
        // position.
        return growPathSchoolItem.getCacheType();
    }

    /**
     * 動態操作 删除 隐藏 审核
     */
    private void changeGrowing(int position, SpaceGrowPath data, GrowPathSchoolItem growPathSchoolItem, int changeType) {
        // The listener is told first, with the position as it was before any removal. Delete and
        // hide then remove the row, while audit keeps it and marks it with state "1".
        switch (changeType) {
            case 1:
                if (onTimeLineListener != null) {
                    onTimeLineListener.delete(position);
                }
                dataList.remove(position);
                notifyDataSetChanged();
                break;
            case 2:
                if (onTimeLineListener != null) {
                    onTimeLineListener.audit(position);
                }
                data.setState("1");
                notifyDataSetChanged();
                break;
            case 3:
                if(onTimeLineListener != null) {
                    onTimeLineListener.hide(position);
                }
                dataList.remove(position);
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * 赞
     */

    private void praise(SpaceGrowPath school, int position, TextView praiseText) {
        // preState records the state before the tap: 1 if already praised, 0 if not.
        int preState;
        if (school.isPraise()) {
            preState = 1;
        } else {
            preState = 0;
        }
        // Only an unpraised entry changes locally. It is marked with isZan "1" and the user's name
        // is added at the front of the list. An entry already praised is left as is, and only the
        // listener is told, with preState 1.
        if (!school.isPraise()) {// 需更改画面
            school.setIsZan("1");
            List<GrowPathLike> zanList = school.getZanList();
            GrowPathLike zanData = new GrowPathLike();
            zanData.setTrueName(loginUser.getTrueName());
            zanList.add(0, zanData);
            school.setZanList(zanList);
            // The first praise needs a full refresh because the praise line and the block were
            // hidden. With more names, only this row's text view is rewritten.
            if (zanList.size() == 1) {
                notifyDataSetChanged();
            } else {
                AppUtil.mergePraisesNames(mContext, praiseText, zanList);
            }
        }
        if (onTimeLineListener != null) {
            onTimeLineListener.praise(position, preState);
        }
    }

    /**
     * 赞名称
     */
    private void updatePraiseText(List<GrowPathLike> praiseList, TextView praiseText) {
        // Shares AppUtil.mergePraisesNames with the praise path, so names look the same on bind
        // and after a tap.
        AppUtil.mergePraisesNames(mContext, praiseText, praiseList);
    }

    /**
     * 设置监听事件
     */
    public void setOnTimeLineListener(OnTimeLineListener onTimeLineListener) {
        // Click handlers read this field when clicked, but each TrendsCommentAdapter receives it
        // while binding. Set it before rows are bound so comment rows get it too.
        this.onTimeLineListener = onTimeLineListener;
    }

}
