/*
 * Renders a feed of GrowPathSchoolItem posts. The row layout is picked from the item type (text
 * with pictures, video, audio, all media, or a courseware or classroom card) and filled by the
 * init helpers, which pass media to GrowPathViewHelper together with one shared AudioPlayer. Every
 * bound row also gets an author header, praise and comment lists, a delete, audit or hide action,
 * and a popup for recommend, praise, comment and collect. User actions first change the in-memory
 * SpaceGrowPath or list and redraw, then report to the AdapterSyncListener through onSyncOptions
 * with a numeric code and a string map. Login identity is read from SharedPreferences once, in the
 * constructor.
 */
package com.elbevik.app.sst.ui.adapter.trends;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.a.DialogCallback;
import com.elbevik.android.common.c.DateUtils;
import com.elbevik.android.common.c.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.android.common.media.AudioPlayer;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.elbevik.app.library.support.widget.ToastUtils;
import com.elbevik.app.sst.AppRoleUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.a.a.OperateItem;
import com.elbevik.app.sst.a.a.SpaceCategory;
import com.elbevik.app.sst.common.b.AdapterSyncListener;
import com.elbevik.app.sst.common.c.OnOperateClickListener;
import com.elbevik.app.sst.common.c.OnPopupItemClickListener;
import com.elbevik.app.sst.common.c.OperatePopup;
import com.elbevik.app.sst.common.e.DialogHelper;
import com.elbevik.app.sst.common.e.GrowPathViewHelper;
import com.elbevik.app.sst.common.e.ImageOptions;
import com.elbevik.app.sst.common.e.ListViewUtils;
import com.elbevik.app.sst.common.e.OperatePopMenu;
import com.elbevik.app.sst.common.e.TrendsUtils;
import com.elbevik.app.sst.common.e.a.EmojiUtils;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.model.trends.ClassroomHonorUser;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.model.trends.GrowPathPersonalItem;
import com.elbevik.app.sst.model.trends.GrowPathSchoolItem;
import com.elbevik.app.sst.model.trends.SpaceGrowPath;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoDetailAct;
import com.elbevik.app.sst.ui.activity.common.GrowPathDetailsAct;
import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import com.elbevik.app.sst.ui.adapter.common.CommentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 晒园动态子列表
public class YouErTrendsAdapter extends BaseAdapter {

    Activity mActivity;


    /**
     * Built fresh by initPraiseAndComment on every bind and set as the row tag; this adapter never
     * reads it back from the tag.
     */
    class ViewTextHolder {
        CircleImageView userIcon;

        TextView shareTime, shareDel;
        ImageView sharePop, arrow;

        LinearLayout priaseCommentLayout;

        TextView praiseText;// 赞

        View line;

        CustomListView listview;

        View moreLine;
        LinearLayout moreComment;
    }

    /**
     * Read once in the constructor, so this adapter instance doesn't see a later account or class
     * switch.
     */
    private String loginUserCode, loginOldClassCode, loginClassCode;

    private boolean isAdmin;

    private List<GrowPathSchoolItem> growPathSchoolItemList;
    /**
     * Reassigned on each initPraiseAndComment call, so it refers to the comment adapter of the row
     * bound most recently; addComment notifies it.
     */
    private CommentAdapter commentAdapter;

    /**
     * Replaced by each new Comment in addComment and handed to the sync listener along with the
     * request map.
     */
    private Comment comment;

    private AudioPlayer audioPlayer;

    /**
     * Written by the action button just before the confirm dialog opens and read in onSure, so
     * they hold the choice from the last tap.
     */
    String changeHint = "";
    int changeType = 0;

    SharedPreferences sharedPreferences;
    private AdapterSyncListener onAdapterSyncListener;

    /**
     * When true, the popup never offers recommend.
     */
    boolean isSchool;

    public void setIsSchool(boolean is) {
        this.isSchool = is;
    }

    public YouErTrendsAdapter(Activity activity,
                              List<GrowPathSchoolItem> growPathSchoolItemList,
                              Comment comment, AdapterSyncListener onAdapterSyncListener,
                              SharedPreferences sharedPreferences) {
        super();
        mActivity = activity;
        this.comment = comment;
        this.sharedPreferences = sharedPreferences;
        this.onAdapterSyncListener = onAdapterSyncListener;
        this.growPathSchoolItemList = growPathSchoolItemList;
        audioPlayer = new AudioPlayer();
        isAdmin = AccountLogic.isAdmin(sharedPreferences);
        loginUserCode = AccountLogic.getUserCode(sharedPreferences);
        loginClassCode = AccountLogic.getClassCode(sharedPreferences);
        loginOldClassCode = AccountLogic.getOldClassCode(sharedPreferences);
    }

    @Override
    public int getCount() {
        return growPathSchoolItemList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; rows read growPathSchoolItemList directly and every id is 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        GrowPathSchoolItem item = growPathSchoolItemList.get(position);

        final SpaceGrowPath path = item.getGrowPathSchool();

        // Types 0, 1 and 3 use the picture layout, 2 and 4 the video layout, 5 and 6 the audio
        // layout, 40 the promotion card and 99 all media; any other type returns convertView as it
        // came in.
        switch (item.getType()) {
            case 0:
            case 1:
            case 3: {//文本加图片
                // getViewMayCache reuses any non-null convertView without checking which layout it
                // holds, so this depends on getItemViewType giving rows with different layouts
                // different cache types.
                convertView = getViewMayCache(convertView,
                        R.layout.space_growpath_school_item_normal);
                initText(convertView, path);
                initPicture(convertView, path);
                initPraiseAndComment(convertView, path, item, position);
                break;
            }
            case 2:
            case 4: {//文本加视频
                convertView = getViewMayCache(convertView,
                        R.layout.space_growpath_school_item_type_video_third);
                initText(convertView, path);
                initVideo(convertView, path);
                initPraiseAndComment(convertView, path, item, position);
                break;
            }
            case 5:
            case 6: {//文本加音乐
                convertView = getViewMayCache(convertView,
                        R.layout.space_growpath_school_item_type_audio);
                initText(convertView, path);
                initMusic(convertView, path);
                initPraiseAndComment(convertView, path, item, position);
                break;
            }
            case 40: {//晒课件
                convertView = getViewMayCache(convertView,
                        R.layout.space_growpath_share_item_promote);
                initPromoteModel(convertView, path);
                initPraiseAndComment(convertView, path, item, position);
                break;
            }
            case 99: {//文本加图片、音乐和视频
                // The mixed-media layout is referenced by a numeric id instead of an R constant.
                convertView = getViewMayCache(convertView, 2130903261);
                initText(convertView, path);
                initPicture(convertView, path);
                initMusic(convertView, path);
                initVideo(convertView, path);
                initPraiseAndComment(convertView, path, item, position);
                break;
            }
            default:
                break;
        }

        return convertView;
    }

    private View getViewMayCache(View convertView, int layoutId) {
        if (convertView == null) {
            // Inflated with no parent, so the XML layout params on the root are not applied.
            return LayoutInflater.from(mActivity).inflate(layoutId, null);
        }
        return convertView;
    }

    // 文本（默认前面名字，后面加个身份）
    private void initText(View itemView, final SpaceGrowPath path) {
        TextView name = (TextView) itemView.findViewById(R.id.tv_name);
        TextView title = (TextView) itemView.findViewById(R.id.tv_title);
        final ExpandableTextView content = (ExpandableTextView) itemView
                .findViewById(R.id.expand_textview);
        TextView showLonPress = (TextView) itemView
                .findViewById(R.id.expand_pressed);
        ImageButton expand = (ImageButton) itemView
                .findViewById(R.id.expand_collapse);

        if(StringUtils.isEmpty(path.getTruename())){
            name.setVisibility(View.GONE);
        }else {
            name.setVisibility(View.VISIBLE);
            name.setText(path.getTruename());
            //  pId=2家长
            if (path.getUserType() == 2 || path.getUserType() == 5 || path.getUserType() == 6) {
                name.setCompoundDrawablesWithIntrinsicBounds(null, null, mActivity.getResources().getDrawable(R.drawable.icon_parent), null);
            } else if (path.getUserType() == 1) {
                //  pId=1老师
                name.setCompoundDrawablesWithIntrinsicBounds(null, null, mActivity.getResources().getDrawable(R.drawable.teacher_icon), null);
            }else {
                // Clears any end icon left on a reused row by a post from another user type.
                name.setCompoundDrawables(null,null,null,null);
            }
        }
        // Category 10 shows an album line with the photo count and album name. Otherwise a
        // non-empty source label from schareTitle wins over the post title, and the title hides
        // only when both are empty.
        String titleStr = schareTitle(path.getCategory());
        if (path.getCategory() == 10) {
            title.setVisibility(View.VISIBLE);
            //相册的添加
            getAlbumnTitle(path, title);
        } else if (StringUtils.isEmpty(path.getTitle()) && StringUtils.isEmpty(titleStr)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(StringUtils.isEmpty(titleStr) ? path.getTitle() : titleStr);
            title.setTextColor(mActivity.getResources().getColor(R.color.trends_title_text_color));
        }

        // Classroom posts never show the body text; other posts show it only when it is non-blank,
        // parsed for emoji. The expand button is hidden in every branch.
        if (path.getCategory() == SpaceCategory.CLASSROOM.getValue()) {
            content.setVisibility(View.GONE);
            expand.setVisibility(View.GONE);
        } else if (!StringUtils.isEmpty(path.getContext().trim())) {
            expand.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);

            content.setText(EmojiUtils.parse(mActivity, path.getContext(), false));


        } else {
            content.setVisibility(View.GONE);
            expand.setVisibility(View.GONE);
        }

        // A long press copies the raw context string, not the emoji-parsed text; returning false
        // leaves the long click unconsumed.
        showLonPress.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDialogPressed(v, content, path.getContext());
                return false;
            }
        });

    }

    // 多个图片
    private void initPicture(View itemView, final SpaceGrowPath path) {
        // Picture, video and audio binding all live in GrowPathViewHelper; video and audio receive
        // the adapter's single AudioPlayer instance.
        GrowPathViewHelper.bindPicture(itemView, mActivity, path);
    }

    // 视频（微课）+封面
    private void initVideo(View itemView, SpaceGrowPath path) {
        GrowPathViewHelper.bindVideo(itemView, mActivity, path, audioPlayer);
    }

    // 语音
    private void initMusic(View itemView, SpaceGrowPath path) {
        GrowPathViewHelper.bindMusic(itemView, mActivity, path, audioPlayer);
    }

    // 晒课件（默认后面加个身份）
    private void initPromoteModel(View itemView, final SpaceGrowPath path) {

        TextView name = (TextView) itemView.findViewById(R.id.tv_name);
        TextView title = (TextView) itemView.findViewById(R.id.tv_title);
        final ExpandableTextView content = (ExpandableTextView) itemView
                .findViewById(R.id.expand_textview);
        TextView showLonPress = (TextView) itemView
                .findViewById(R.id.expand_pressed);
        ImageButton expand = (ImageButton) itemView
                .findViewById(R.id.expand_collapse);

        LinearLayout promote_model_mask = (LinearLayout) itemView
                .findViewById(R.id.promote_model_mask);
        ImageView promote_model_cover_image = (ImageView) itemView
                .findViewById(R.id.promote_model_cover_image);
        TextView promote_model_title = (TextView) itemView
                .findViewById(R.id.promote_model_title);

        LinearLayout promote_classroom_mask = (LinearLayout) itemView
                .findViewById(R.id.promote_classroom_mask);
        TextView promote_model_classroom_message = (TextView) itemView
                .findViewById(R.id.promote_model_classroom_message);
        View divider_layout = itemView.findViewById(R.id.divider_layout);

        if (StringUtils.isEmpty(path.getTruename())) {
            name.setVisibility(View.GONE);
        } else {
            name.setVisibility(View.VISIBLE);
            name.setText(path.getTruename());
        }

        // Sync-classroom posts show the cover, description and honor line, then return early;
        // getView still fills the praise and comment section afterwards.
        if (path.getCategory() == SpaceCategory.SYNC_CLASSROOM.getValue()) {//同步课程

            promote_model_classroom_message.setVisibility(View.VISIBLE);
            divider_layout.setVisibility(View.VISIBLE);

            title.setVisibility(View.GONE);
            content.setVisibility(View.GONE);

            if (path.getSynClassroomInfo() != null) {
                ImageLoader.getInstance().displayImage(
                        path.getSynClassroomInfo().getImageUrl(),
                        promote_model_cover_image, ImageOptions.getOptions());
            }
            promote_model_title.setText(path.getSynClassroomInfo()
                    .getDescription());

            // Names are joined with commas and the last comma is dropped: A and B give "A,B", and
            // no users give "". The count line uses the list size, so two users give "2" followed
            // by a fixed phrase.
            StringBuffer honorBuffer = new StringBuffer();
            for (ClassroomHonorUser user : path.getSynClassroomInfo()
                    .getUserInfoList()) {
                honorBuffer.append(user.getTruname() + ",");
            }

            String contentHonor = honorBuffer.toString();
            if (!StringUtils.isEmpty(contentHonor)) {
                contentHonor = contentHonor.substring(0,
                        contentHonor.length() - 1);
            } else {
                contentHonor = "";
            }
            String resultHonor = path.getSynClassroomInfo().getUserInfoList().size() + "位同学获得了此荣誉";

            TrendsUtils.setHonorText(mActivity,
                    promote_model_classroom_message, contentHonor, resultHonor);

            return;

        } else {

            // Every other category hides the classroom mask and the divider and takes its title
            // from the courseware name, hiding the title when there is no courseware info or no
            // name.
            divider_layout.setVisibility(View.GONE);
            promote_classroom_mask.setVisibility(View.GONE);

            if (path.getSharingCourseWareInfo() == null || StringUtils.isEmpty(path.getSharingCourseWareInfo().getName())) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(path.getSharingCourseWareInfo().getName());
            }

            // tag=1表示是晒课件，否则就是晒课堂的文本。
            if (path.getSharingCourseWareInfo() != null && path.getSharingCourseWareInfo().getTag() == 1) {

                // Courseware posts swap the text body for a cover card; tapping the card opens
                // GrowPathDetailsAct with the post id as growId.
                content.setVisibility(View.GONE);
                promote_model_mask.setVisibility(View.VISIBLE);

                if (path.getSharingCourseWareInfo() != null) {
                    ImageLoader.getInstance().displayImage(
                            path.getSharingCourseWareInfo().getConvImgUrl(),
                            promote_model_cover_image,
                            ImageOptions.getOptions());
                }
                promote_model_title.setText(path.getSharingCourseWareInfo()
                        .getName());

                // 晒课件跳转界面的判断。
                promote_model_mask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转成长页详情。
                        Intent intent = new Intent(mActivity, GrowPathDetailsAct.class);
                        intent.putExtra("growId", path.getId());
                        mActivity.startActivity(intent);
                    }
                });

            } else {
                // Other posts show the courseware description as text, or hide the body when there
                // is none; the long-press copy here passes path.getContext().
                promote_model_mask.setVisibility(View.GONE);

                if (path.getSharingCourseWareInfo() == null || StringUtils.isEmpty(path.getSharingCourseWareInfo().getDescription())) {
                    content.setVisibility(View.GONE);
                    expand.setVisibility(View.GONE);
                } else {
                    expand.setVisibility(View.GONE);
                    content.setVisibility(View.VISIBLE);
                    content.setText(EmojiUtils.parse(mActivity, path.getSharingCourseWareInfo().getDescription(), false));

                    showLonPress.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            showDialogPressed(v, content, path.getContext());
                            return false;
                        }
                    });
                }

            }

        }
    }

    // 是否显示删除按钮
    private boolean showDeleteBtn(SpaceGrowPath path) {
        // Teachers get delete only when the post has no publisher id and isMine holds for the
        // author. Parents get it when their login code equals the publisher id or, when there is
        // no publisher id, when isMine holds. Any other role never gets it.
        boolean show = false;
        if (AppRoleUtils.isTeacher(mActivity)) {// 对于老师，没有代发人时只看是否本人发布
            if (StringUtils.isEmpty(path.getPublishUserId())) {
                show = AccountLogic.isMine(sharedPreferences, path.getUserId());
            }
        } else if (AppRoleUtils.isParent(mActivity)) {
            if (!StringUtils.isEmpty(path.getPublishUserId())) {
                show = path.getPublishUserId().equals(loginUserCode);
            } else {
                show = AccountLogic.isMine(sharedPreferences, path.getUserId());
            }
        }
        return show;
    }

    // 是否显示审核按钮
    private boolean showAuditBtn(SpaceGrowPath path) {
        // Shown only to a class leader, only while the state is "0", and only for a post whose
        // class code equals the current login class or the old one.
        boolean show = false;

        if (AccountLogic.isClassLeader(sharedPreferences)
                && path.getState().equals("0")) {
            show = loginClassCode.equals(path.getClassCode())
                    || loginOldClassCode.equals(path.getClassCode());
        }

        return show;
    }

    // 是否显示隐藏按钮
    private boolean showHiddeBtn(SpaceGrowPath path) {
        // Admins can hide any post not written by the login user. Otherwise a class leader can
        // hide posts of the class code read from preferences at this moment, not the cached
        // loginClassCode.
        boolean show = false;
        if (isAdmin) {
            if (!path.getUserId().equals(loginUserCode)) {
                show = true;
            }
        } else if (AccountLogic.isClassLeader(sharedPreferences)) {
            if (AccountLogic.getClassCode(sharedPreferences).equals(
                    path.getClassCode())) {
                show = true;
            }
        }
        return show;
    }

    // 赞和评论
    private void initPraiseAndComment(View itemView, final SpaceGrowPath path,
                                      final GrowPathSchoolItem item, final int position) {

        if (itemView == null) {
            return;
        }

        ViewTextHolder mHolder = new ViewTextHolder();

        mHolder.userIcon = (CircleImageView) itemView
                .findViewById(R.id.img_userIcon);

        mHolder.shareTime = (TextView) itemView.findViewById(R.id.tv_time);
        mHolder.shareDel = (TextView) itemView.findViewById(R.id.tv_del);

        mHolder.sharePop = (ImageView) itemView.findViewById(R.id.img_pupo);
        mHolder.arrow = (ImageView) itemView.findViewById(R.id.growth_arrow);

        mHolder.priaseCommentLayout = (LinearLayout) itemView
                .findViewById(R.id.priase_comment_layout);

        mHolder.praiseText = (TextView) itemView.findViewById(R.id.praise);
        mHolder.line = itemView.findViewById(R.id.comment_line);

        mHolder.listview = (CustomListView) itemView.findViewById(R.id.listview);
        mHolder.moreLine = itemView.findViewById(R.id.more_comment_line);
        mHolder.moreComment = (LinearLayout) itemView.findViewById(R.id.more_comment);

        itemView.setTag(mHolder);


        ImageLoader.getInstance().displayImage(path.getAvatar(),
                mHolder.userIcon, ImageOptions.getOptions());

        // Any seconds in createDate are dropped by the re-format.
        mHolder.shareTime.setText(DateUtils.format(
                DateUtils.parse(path.getCreateDate()), "yyyy-MM-dd HH:mm")
        );

        // The area and the arrow show when either list is non-empty; the divider further down
        // shows only when both are.
        if (StringUtils.isEmpty(path.getZanList())
                && StringUtils.isEmpty(path.getCommentList())) {
            mHolder.priaseCommentLayout.setVisibility(View.GONE);

        } else {
            mHolder.priaseCommentLayout.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isEmpty(path.getZanList())
                && path.getZanList().size() > 0) {

            mHolder.praiseText.setVisibility(View.VISIBLE);
            updatePraiseText(path.getZanList(), mHolder.praiseText);

        } else {
            mHolder.praiseText.setVisibility(View.GONE);
        }

        // A new CommentAdapter gets the comment list, post id, category, row position, preferences
        // and sync listener on every bind; the field keeps the last one built.
        commentAdapter = new CommentAdapter(mActivity,
                path.getCommentList(), path.getId(), path.getCategory(), true,
                position, sharedPreferences, onAdapterSyncListener);
        mHolder.listview.setAdapter(commentAdapter);

        if (!StringUtils.isEmpty(path.getCommentList())
                && path.getCommentList().size() > 0) {
            mHolder.listview.setVisibility(View.VISIBLE);

            commentAdapter.notifyDataSetChanged();
            // With 9 comments the more link is hidden and with 10 it shows; the link opens
            // GrowPathDetailsAct with the post id.
            if (path.getCommentList().size() >= 10) {
                mHolder.moreLine.setVisibility(View.VISIBLE);
                mHolder.moreComment.setVisibility(View.VISIBLE);

                mHolder.moreComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, GrowPathDetailsAct.class);
                        intent.putExtra("growId", path.getId());
                        mActivity.startActivity(intent);
                    }
                });

            } else {
                mHolder.moreLine.setVisibility(View.GONE);
                mHolder.moreComment.setVisibility(View.GONE);
            }

        } else {
            mHolder.listview.setVisibility(View.GONE);
            mHolder.moreLine.setVisibility(View.GONE);
            mHolder.moreComment.setVisibility(View.GONE);
        }

        // 分隔线
        if (!StringUtils.isEmpty(path.getZanList())
                && !StringUtils.isEmpty(path.getCommentList())) {
            mHolder.line.setVisibility(View.VISIBLE);
        } else {
            mHolder.line.setVisibility(View.GONE);
        }

        // 箭头布局
        if (StringUtils.isEmpty(path.getZanList())
                && StringUtils.isEmpty(path.getCommentList())) {
            mHolder.arrow.setVisibility(View.GONE);
        } else {
            mHolder.arrow.setVisibility(View.VISIBLE);
        }

        // 点击用户头像
        mHolder.userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's home screen with the avatar, user code and true name taken
                // from the post.
                Intent intent = new Intent(mActivity, UserHomeAct.class);
                intent.putExtra("avatar", path.getAvatar());
                intent.putExtra("userCode", path.getUserId());
                intent.putExtra("trueName", path.getTruename());

                mActivity.startActivity(intent);
            }
        });

        // Final copies let the popup callbacks reach this row's list and praise views after this
        // method returns.
        final CustomListView listView = mHolder.listview;
        final TextView praiseTextView = mHolder.praiseText;
        // Checked in priority order: delete, then audit, then hide, and the first match shows the
        // action. INVISIBLE keeps its space when none applies.
        if (showDeleteBtn(path)) {
            mHolder.shareDel.setText("");
            mHolder.shareDel.setVisibility(View.VISIBLE);
        } else if (showAuditBtn(path)) {
            mHolder.shareDel.setText("");
            mHolder.shareDel.setVisibility(View.VISIBLE);
        } else if (showHiddeBtn(path)) {
            mHolder.shareDel.setText("");
            mHolder.shareDel.setVisibility(View.VISIBLE);
        } else {
            mHolder.shareDel.setVisibility(View.INVISIBLE);
        }

        // Captured at bind time; the click handler picks the change type from this text.
        final String delStr = mHolder.shareDel.getText().toString();

        mHolder.shareDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (delStr.equals("")) {
                    changeType = 1;
                    changeHint = "是否删除该日志？";
                } else if (delStr.equals("")) {
                    changeType = 2;
                    changeHint = "是否审核该日志？";
                } else {
                    changeType = 3;
                    changeHint = "是否隐藏该日志？";
                }

                // The change runs only on confirm, and onSure passes the changeType field that
                // this click has just set.
                DialogHelper.showConfirmDialog(mActivity, "", changeHint,
                        new DialogCallback() {

                            @Override
                            public void onSure() {
                                changeGrowing(path, item, changeType);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });

        mHolder.sharePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read when the menu opens rather than at bind time, so a praise made since the
                // bind is seen.
                final String isPraise = path.getIsZan();

                final List<OperateItem> list = new ArrayList<OperateItem>();

                // Recommend appears only outside school mode and only for identity 5. Praise shows
                // in its praised or unpraised form, and comment and collect always follow.
                if (!isSchool) {
                    if (AccountLogic
                            .getIdentity(sharedPreferences) == 5) {
                        list.add(OperateItem.RECOMMEND);
                    }
                }

                list.add("1".equals(isPraise) ? OperateItem.PRAISED
                        : OperateItem.UNPRAISE);

                list.add(OperateItem.COMMENT);

                list.add(OperateItem.COLLECTION);

                OperatePopMenu.show(mActivity, v, list,
                        new OnOperateClickListener() {
                            @Override
                            public void onClick(int index) {

                                // The index maps back into the list built above, so the list's
                                // order decides the action. With no network, only a toast shows
                                // and nothing else runs.
                                OperateItem item = list.get(index);
                                if (!DeviceUtils
                                        .isNetworkConnected(mActivity)) {

                                    ToastUtils.show(mActivity, mActivity.getString(R.string.no_active_network), false);
                                    return;
                                }

                                if (item.getValue().equals(
                                        OperateItem.RECOMMEND.getValue())) {
                                    // 推荐
                                    shareGrowing(path);

                                } else if (item.getValue().equals(
                                        OperateItem.COMMENT.getValue())) {
                                    // 评论
                                    commentGrowing(path, position, listView);
                                } else if (item.getValue().equals(
                                        OperateItem.COLLECTION.getValue())) {
                                    // 收藏
                                    collectionGrowing(position);
                                } else {
                                    // Anything that isn't recommend, comment or collect lands
                                    // here, which covers both praise entries; praiseGrowing then
                                    // refuses a repeat praise.
                                    praiseGrowing(path, praiseTextView, isPraise);

                                }

                            }

                        });
            }
        });

    }

    @Override
    public int getViewTypeCount() {
        // The count comes from GrowPathPersonalItem while getItemViewType reads
        // GrowPathSchoolItem, so each cache type these items report must stay below it.
        return GrowPathPersonalItem.getCacheTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // ListView requires a value from 0 to getViewTypeCount() minus 1, and the row's cache type
        // decides which recycled views getView may receive.
        return growPathSchoolItemList.get(position).getCacheType();
    }

    // 晒园的title检查类型
    private String schareTitle(int category) {
        // Only four categories get a fixed source label. PHOTO, DRAW, WRITE, PAPER and any other
        // category give "", and initText then falls back to the post title.
        String str;
        if (category == SpaceCategory.CYZZ.getValue()) {
            str = "来自雏鹰争章";
        } else if (category == SpaceCategory.CLASSPHOTO.getValue()) {
            str = "来自班级相册";
        } else if (category == SpaceCategory.ORIGINALWORLD.getValue()) {
            str = "来自作文书法绘画摄影";
        } else if (category == SpaceCategory.REWARD.getValue()) {
            str = "来自硕果累累";
        } else if (category == SpaceCategory.PHOTO.getValue()) {
            str = "";
        } else if (category == SpaceCategory.DRAW.getValue()) {
            str = "";
        } else if (category == SpaceCategory.WRITE.getValue()) {
            str = "";
        } else if (category == SpaceCategory.PAPER.getValue()) {
            str = "";
        } else {
            str = "";
        }

        return str;
    }


    /**
     * Only reports code 8 with the post id; no local state changes.
     */
    final void shareGrowing(final SpaceGrowPath path) {
        HashMap<String, String> map = new HashMap<>();
        map.put("", path.getId());
        onAdapterSyncListener.onSyncOptions(8, map, null);
    }

    final void commentGrowing(final SpaceGrowPath path, final int position, final CustomListView listView) {

        // Only onSure(String) acts; the plain onSure and onCancel are empty.
        TrendsUtils.showCommentDialog(new DialogCallback() {
            @Override
            public void onSure(String commentStr) {
                addComment(path, commentStr, position, listView);
            }

            @Override
            public void onSure() {

            }

            @Override
            public void onCancel() {

            }

        }, mActivity);

    }

    final void praiseGrowing(final SpaceGrowPath path,
                             final TextView praiseTextView, final String isPraise) {

        // A second praise only shows a toast. An exception thrown by addPraise is swallowed with
        // no feedback.
        if ("1".equals(isPraise)) {
            ToastUtils.show(mActivity, "你已经赞过了", false);
        } else {
            try {
                addPraise(path, praiseTextView);
            } catch (Exception e) {

            }
        }

    }

    final void collectionGrowing(final int position) {
        HashMap<String, String> map = new HashMap<>();
        // Sends only the row position as text under code 49, so row 3 becomes "3"; nothing changes
        // locally.
        map.put("position", position + "");
        onAdapterSyncListener.onSyncOptions(49, map, null);
    }

    final void changeGrowing(SpaceGrowPath path, GrowPathSchoolItem item, int type) {
        HashMap<String, String> map;
        // Delete (1) and the default hide both remove the item and redraw before reporting code 36
        // or 10. Audit (2) sets the state to "1", so showAuditBtn is false on the next bind, then
        // reports 9. When a parent deletes a post that has a publisher id, the group id is sent as
        // well.
        switch (type) {
            case 1:
                growPathSchoolItemList.remove(item);
                notifyDataSetChanged();
                map = new HashMap<>();
                map.put("", path.getId());
                if (AppRoleUtils.isParent(mActivity)
                        && !StringUtils.isEmpty(path.getPublishUserId())) {
                    map.put("groupid", path.getGroupId());
                }
                onAdapterSyncListener.onSyncOptions(36, map, null);
                break;
            case 2:
                path.setState("1");
                notifyDataSetChanged();

                map = new HashMap<>();
                map.put("", path.getId());
                onAdapterSyncListener.onSyncOptions(9, map, null);
                break;
            default:
                growPathSchoolItemList.remove(item);
                notifyDataSetChanged();
                map = new HashMap<>();
                map.put("", path.getId());
                onAdapterSyncListener.onSyncOptions(10, map, null);
                break;
        }
    }

    // 赞
    private void addPraise(SpaceGrowPath path, TextView praiseText) {
        // The like is put at the front of the list and carries only the login true name. The first
        // like needs a full redraw because the praise area was hidden; later likes only refresh
        // the praise text. Code 34 is then sent with the post id and the mapped category code.
        path.setIsZan("1");
        List<GrowPathLike> list = path.getZanList();
        GrowPathLike like = new GrowPathLike();
        like.setTrueName(AccountLogic.getTrueName(sharedPreferences));
        list.add(0, like);
        path.setZanList(list);
        if (list.size() == 1) {
            notifyDataSetChanged();
        } else {
            updatePraiseText(list, praiseText);
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("", path.getId());
        map.put("category",
                TrendsUtils.getCategoryCode(path.getCategory()) + "");
        onAdapterSyncListener.onSyncOptions(34, map, null);
    }

    // 评论提示添加评论
    final void addComment(final SpaceGrowPath path, String comment1, final int position, final ListView listView) {
        // The new comment goes to the front of the list. The first comment redraws everything so
        // the hidden comment area appears; otherwise commentAdapter is notified and the list is
        // scrolled. The stored Comment holds the trimmed text while the map gets it as typed: "
        // hi " is stored as "hi" but sent as "  hi ".
        List<Comment> list = path.getCommentList();
        comment = new Comment();
        comment.setUserId(AccountLogic.getUserCode(sharedPreferences));
        comment.setTrueName(AccountLogic.getTrueName(sharedPreferences));
        comment.setContext(comment1.trim());

        list.add(0, comment);
        path.setCommentList(list);

        if (list.size() == 1) {
            notifyDataSetChanged();
        } else {
            commentAdapter.notifyDataSetChanged();
            ListViewUtils.scrollToLast(listView);
        }

        path.setRefresh(false);

        HashMap<String, String> map = new HashMap<>();
        map.put("target", path.getId());
        map.put("content", comment1);
        map.put("replyUserId", "");
        map.put("category",
                TrendsUtils.getCategoryCode(path.getCategory()) + "");
        onAdapterSyncListener.onSyncOptions(32, map, comment);
    }

    // 更新赞字段
    private void updatePraiseText(List<GrowPathLike> list, TextView praiseText) {
        TrendsUtils.setPraiseText(mActivity, praiseText, list);
    }

    // 显示复制
    final void showDialogPressed(View viewOn, final View shareContent,
                                 final String content) {

        // A single copy entry in a 70 by 36 dp popup beside the pressed view; choosing it
        // dismisses the popup and copies the given content.
        final List<OperateItem> list = new ArrayList<>();
        list.add(OperateItem.COPY);

        final OperatePopup popup = new OperatePopup(mActivity,
                DeviceUtils.dip2px(mActivity, 70),
                DeviceUtils.dip2px(mActivity, 36), list);

        popup.showAt(viewOn, new OnPopupItemClickListener() {
            @Override
            public void onClick(int index) {

                popup.dismiss();

                TrendsUtils.copyText(mActivity, content);
            }
        });
        popup.update();
    }

    private void getAlbumnTitle(final SpaceGrowPath path, final TextView title) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        StringBuilder stringBuilder = new StringBuilder();
        // The photo count is the number of '|'-separated URLs, so "a|b|c" gives 3. The count and
        // the album name get two fixed colours through HTML font tags, and a tap opens the album
        // detail.
        String str = path.getPhotoUrl().split("\\|").length + "";
        str = str + "张照片到相册";
        String albumnName = path.getAlbumnName();
        stringBuilder.append("<font color=\"#999999\">").append(str).append("</font>");
        stringBuilder.append("<font color=\"#576b95\">").append(albumnName).append("</font>");
        ssb.append(Html.fromHtml(stringBuilder.toString()));
        title.setText(ssb);

        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ClassPhotoDetailAct.class);
                intent.putExtra("data", getClassPhoto(path));
                mActivity.startActivity(intent);
            }
        });
    }

    final ClassPhotoList getClassPhoto(SpaceGrowPath path) {
        // Only the album id, cover and name are filled; every other field keeps its default.
        ClassPhotoList classPhotoList = new ClassPhotoList();
        classPhotoList.setAlbumId(path.getTargetId());
        classPhotoList.setImgUrl(path.getAlbumnCover());
        classPhotoList.setAlbumName(path.getAlbumnName());
        return classPhotoList;
    }
}
