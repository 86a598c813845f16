/*
 * Builds the rows of a personal feed of grow-path entries for a ListView. getView reads each
 * item's type, inflates or reuses the matching layout, then fills it in sections: the text header,
 * pictures, video and audio through helper calls, the classroom and promote blocks, and the date,
 * praise and comment footer that every handled type shares. Delete, share, praise and comment
 * change the in-memory entry and list first and then pass an int operation code and a string
 * parameter map to onAdapterSyncListener. All rows share the item list, one audio player, the
 * commentAdapter field and the day/month/year fields.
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
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.widget.CustomListView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.OperatePopItem;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.a.c;
import com.elbevik.app.sst.common.b.a_2;
import com.elbevik.app.sst.common.c.p;
import com.elbevik.app.sst.common.e.aa;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.e.m;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.e.v;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.model.trends.ClassroomHonorUser;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.model.trends.GrowPathPersonalItem;
import com.elbevik.app.sst.model.trends.SpaceGrowPath;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoDetailAct;
import com.elbevik.app.sst.ui.activity.common.GrowPathDetailsAct;
import com.elbevik.app.sst.ui.adapter.common.CommentAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import com.elbevik.app.sst.common.util.AppUtil;

/**
 * 个人空间动态
 */
public class MyTrendsAdapter extends BaseAdapter {

    /**
     * The host activity. It is used to inflate layouts, read resources, start detail screens and
     * show dialogs and toasts.
     */
    Activity activity;

    /**
     * Assigned as given with no copy, so deleteGrowing's remove also changes the list the caller
     * passed in.
     */
    private List<GrowPathPersonalItem> growPathPersonalItemList;
    /**
     * AccountLogic reads this to tell the account's role, and to get the user's name and code for
     * new praises and comments.
     */
    SharedPreferences sharedPreferences;
    /**
     * Created once in the constructor and handed to every video and audio row, so all rows use
     * this same player.
     */
    private com.elbevik.android.common.media.a_2 audioPlayer;
    /**
     * Set to the comment adapter of whichever row last bound a non-empty comment list. addComment
     * notifies this adapter when it adds a comment to a list that already had comments.
     */
    private CommentAdapter commentAdapter;
    /**
     * addComment replaces this with a new Comment each time, so the value from the constructor
     * lasts only until the first local comment.
     */
    private Comment comment;
    /**
     * Receives each server-side operation through onSyncOptions(code, params, comment).
     */
    private a_2 onAdapterSyncListener;
    /**
     * Only when true can the delete button show and can the share option be offered in the action
     * menu.
     */
    boolean isFragment;

    public MyTrendsAdapter(Activity activity, List<GrowPathPersonalItem> growPathPersonalItemList, Comment comment, boolean isFragment, SharedPreferences sharedPreferences, a_2 onAdapterSyncListener) {
        this.activity = activity;
        this.isFragment=isFragment;
        this.comment = comment;
        this.sharedPreferences = sharedPreferences;
        this.onAdapterSyncListener = onAdapterSyncListener;
        this.growPathPersonalItemList = growPathPersonalItemList;
        this.audioPlayer = new com.elbevik.android.common.media.a_2();
    }

    @Override
    public int getCount() {
        return growPathPersonalItemList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows never look up their data through getItem. getView and getItemViewType read
        // growPathPersonalItemList directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The entry's content lives in the nested SpaceGrowPath, and the outer item supplies only
        // the type used to choose a layout.
        GrowPathPersonalItem growPathPersonalItem = growPathPersonalItemList.get(position);
        final SpaceGrowPath spaceGrowPath = growPathPersonalItem.getGrowPathPersonal();
        View view = convertView;
        // Types 0, 1 and 3 get a picture row, 2 and 4 a video row, 5 and 6 an audio row, 20 a
        // classroom row, 40 a promote row, and 99 a row with every media section. Each handled
        // type ends with the shared footer.
        switch (growPathPersonalItem.getType()) {
            case 0:
            case 1:
            case 3:
                view = getViewMayCache(view, R.layout.ui_trends_item1);
                initText(view, spaceGrowPath);
                initPicture(view, spaceGrowPath);
                initPraiseAndComment(view, spaceGrowPath, position, growPathPersonalItem);
                break;
            case 2:
            case 4:
                view = getViewMayCache(view, R.layout.ui_trends_item3);
                initText(view, spaceGrowPath);
                initVideo(view, spaceGrowPath);
                initPraiseAndComment(view, spaceGrowPath, position, growPathPersonalItem);
                break;
            case 5:
            case 6:
                view = getViewMayCache(view, R.layout.ui_trends_item2);
                initText(view, spaceGrowPath);
                initMusic(view, spaceGrowPath);
                initPraiseAndComment(view, spaceGrowPath, position, growPathPersonalItem);
                break;
            case 20:
                view = getViewMayCache(view, R.layout.ui_trends_item);
                initText(view, spaceGrowPath);
                initClassroomModel(view, spaceGrowPath);
                initPraiseAndComment(view, spaceGrowPath, position, growPathPersonalItem);
                break;
            case 40:
                view = getViewMayCache(view, R.layout.ui_trends_item4);
                // initText is skipped for type 40 because initPromoteModel binds the title and
                // content views itself from the courseware or classroom data.
                initPromoteModel(view, spaceGrowPath);
                initPraiseAndComment(view, spaceGrowPath, position, growPathPersonalItem);
                break;
            case 99:
                view = getViewMayCache(view, R.layout.ui_trends_item5);
                initText(view, spaceGrowPath);
                initPicture(view, spaceGrowPath);
                initMusic(view, spaceGrowPath);
                initVideo(view, spaceGrowPath);
                initPraiseAndComment(view, spaceGrowPath, position, growPathPersonalItem);
                break;
            // Any other type returns convertView exactly as passed, with no binding, and it may be
            // null.
            default:
                break;
        }
        return view;
    }

    /**
     * Inflates only when the list gives no recycled view. A recycled view is reused as it is,
     * which works only because getItemViewType keeps views of different layouts apart. Inflating
     * with a null parent means the XML root's layout parameters are not resolved against the list.
     */
    private View getViewMayCache(View view, int layoutId) {
        if (view == null) {
            LayoutInflater mInflater = LayoutInflater.from(activity);
            view = mInflater.inflate(layoutId, null);
        }
        return view;
    }

    /**
     * 头部
     */
    private void initText(View view, final SpaceGrowPath spaceGrowPath) {
        TextView titleText = (TextView) view.findViewById(R.id.txt_home_content_cate);
        final ExpandableTextView contentText = (ExpandableTextView) view.findViewById(R.id.txt_home_content);
        TextView shareTarget = (TextView) view.findViewById(R.id.txt_home_share_content);
        ImageButton img_content_int = (ImageButton) view.findViewById(R.id.img_content_int);
        TextView guname = (TextView) view.findViewById(R.id.txt_home_share_guiname);

        // Category 10 replaces the usual title with the album line built by getAlbumnTitle, which
        // also makes the title clickable.
        if(spaceGrowPath.getCategory()==10){
            titleText.setVisibility(View.VISIBLE);
            getAlbumnTitle(spaceGrowPath,titleText);
        }else{
            // schareTitle returns a non-empty label only for the four "from …" categories. Every
            // other category falls back to the entry's own title.
            String share_title = schareTitle(spaceGrowPath.getCategory());
            // When a publisher id is set, this header title stays hidden. initPraiseAndComment can
            // show the title in its own field instead, but only for child accounts.
            if(!StringUtils.isEmpty(spaceGrowPath.getPublishUserId())){

                titleText.setVisibility(View.GONE);
            }else if(StringUtils.isEmpty(share_title)&&StringUtils.isEmpty(spaceGrowPath.getTitle())){
                titleText.setVisibility(View.GONE);
            }else{
                titleText.setVisibility(View.VISIBLE);
                // A source label wins over the entry's title. For a CYZZ entry, for example, the
                // label shows even when getTitle() has text.
                titleText.setText(StringUtils.isEmpty(share_title) ? spaceGrowPath.getTitle():share_title);
                titleText.setTextColor(activity.getResources().getColor(R.color.text_color_green));
            }
        }

        // Classroom entries hide the free text and the expand button. initClassroomModel fills in
        // their body.
        if(spaceGrowPath.getCategory()==PublishCategory.CLASSROOM.getValue()){
            contentText.setVisibility(View.GONE);
            img_content_int.setVisibility(View.GONE);
        }else{
            // The context is trimmed first, so text made only of whitespace hides the content view
            // just as empty text does.
            if (StringUtils.isEmpty(spaceGrowPath.getContext().trim())) {
                contentText.setVisibility(View.GONE);
                img_content_int.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(com.elbevik.app.sst.common.e.a.a_2.a(activity, spaceGrowPath.getContext(), false));
            }
        }
        if (!StringUtils.isEmpty(spaceGrowPath.getTargetTrueName())) {
            guname.setVisibility(View.VISIBLE);
            guname.setText(spaceGrowPath.getTargetTrueName() + "");
        } else {
            guname.setVisibility(View.GONE);
        }

        // The long press is attached to the share-target text, not the expandable content.
        // Returning false leaves the event unconsumed.
        shareTarget.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The single option's tag is the same literal that showDialogPressed compares
                // against, so choosing it copies the entry's context.
                showDialogPressed(contentText, spaceGrowPath, new String[]{""});
                return false;
            }
        });
    }

    /**
     * 图片
     */
    private void initPicture(View view, final SpaceGrowPath spaceGrowPath) {
        // Fills the picture section of the row through the helper, given the row view, the
        // activity and the entry.
        m.a(view, activity, spaceGrowPath);
    }

    /**
     * 视频
     */
    private void initVideo(View view, final SpaceGrowPath spaceGrowPath) {
        // The shared audioPlayer goes along, so video rows and audio rows all use the one player
        // created in the constructor.
        m.a(view, activity, spaceGrowPath, audioPlayer);
    }

    /**
     * 声音
     */
    private void initMusic(View view, final SpaceGrowPath spaceGrowPath) {
        // The audio section uses the same shared player instance as the video rows.
        m.b(view, activity, spaceGrowPath, audioPlayer);
    }

    /**
     * 上课堂
     */
    private void initClassroomModel(View view, final SpaceGrowPath spaceGrowPath) {
        LinearLayout guel_layout = (LinearLayout) view.findViewById(R.id.guel_layout);
        ImageView headview = (ImageView) view.findViewById(R.id.giving_image_headview);
        TextView guname = (TextView) view.findViewById(R.id.txt_giving_guname);
        TextView guje_name = (TextView) view.findViewById(R.id.txt_giving_guje_name);
        // Only the first URL of the comma-separated image list shows. For "a.jpg,b.jpg", for
        // example, only a.jpg loads into the head view.
        if (!StringUtils.isEmpty(spaceGrowPath.getSecondClassInfo().getImgList())) {
            String[] image_array = spaceGrowPath.getSecondClassInfo().getImgList().split(",");
            ImageLoader.getInstance().displayImage(image_array[0], headview, u_2.n());
        } else {
            // With no images, the logo is set as the view's background instead of loading an image
            // into it.
            headview.setBackgroundResource(R.drawable.logo);
        }
        guname.setText(spaceGrowPath.getSecondClassInfo().getTitle());
        // A missing classroom context becomes an empty string, so the field shows blank and no
        // stale text is left.
        guje_name.setText(StringUtils.isEmpty(spaceGrowPath.getSecondClassInfo().getContext()) ? "" : spaceGrowPath.getSecondClassInfo().getContext());
        // Tapping the block opens GrowPathDetailsAct with the entry id under "growId", the same
        // extra used by the other detail links in this adapter.
        guel_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, GrowPathDetailsAct.class);
                intent.putExtra("growId", spaceGrowPath.getId());
                activity.startActivity(intent);
            }
        });

    }

    /**
     * 同步课堂荣誉和分享课件
     */
    private void initPromoteModel(View view, final SpaceGrowPath spaceGrowPath) {
        TextView titleText = (TextView) view.findViewById(R.id.txt_home_content_cate);
        final ExpandableTextView contentText = (ExpandableTextView) view.findViewById(R.id.txt_home_content);
        TextView shareTarget = (TextView) view.findViewById(R.id.txt_home_share_content);
        ImageButton img_content_int = (ImageButton) view.findViewById(R.id.img_content_int);

        LinearLayout courseWareLayout = (LinearLayout) view.findViewById(R.id.layout_course);
        ImageView courseWareImg = (ImageView) view.findViewById(R.id.img_course_ware);
        TextView courseWareName = (TextView) view.findViewById(R.id.txt_share_name);
        LinearLayout honorGiftLayout=(LinearLayout) view.findViewById(R.id.layout_honor_gift);
        TextView honorGiftText=(TextView)view.findViewById(R.id.txt_honor_gift);
        View dividerView=view.findViewById(R.id.divider_v);

        // Sync-classroom entries show the honor text and divider. The other promote entries hide
        // the whole honor layout and show shared courseware instead.
        if(spaceGrowPath.getCategory()==PublishCategory.SYNC_CLASSROOM.getValue()){
            honorGiftText.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            // The cover image loads with the user-head image options from ImageOptionsUtil.
            if (spaceGrowPath.getSynClassroomInfo() != null) {
                ImageLoader.getInstance().displayImage(spaceGrowPath.getSynClassroomInfo().getImageUrl(), courseWareImg, ImageOptionsUtil.optImageUserHead());
            }
            courseWareName.setText(spaceGrowPath.getSynClassroomInfo().getDescription());


            // Joins the honored students' names with a trailing comma and then cuts the last
            // character. For users A and B this builds "A,B," and shows "A,B".
            StringBuffer sb = new StringBuffer();
            for (ClassroomHonorUser bean : spaceGrowPath.getSynClassroomInfo().getUserInfoList()) {
                sb.append(bean.getTruname() + ",");
            }
            String show_sb = sb.toString().substring(0, sb.toString().length() - 1);
            // The count of honored users goes into a second string, and both strings go to
            // AppUtil.setTextByHtml to fill honorGiftText.
            String time = spaceGrowPath.getSynClassroomInfo().getUserInfoList().size() + "位同学获得了此荣誉";
            AppUtil.setTextByHtml(activity,honorGiftText,show_sb,time);

        }else{
            dividerView.setVisibility(View.GONE);
            honorGiftLayout.setVisibility(View.GONE);
            // The courseware name doubles as the row title. With no courseware info or an empty
            // name, the title is hidden.
            if (spaceGrowPath.getSharingCourseWareInfo() == null || StringUtils.isEmpty(spaceGrowPath.getSharingCourseWareInfo().getName())) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(spaceGrowPath.getSharingCourseWareInfo().getName());
            }
            // A courseware tag of 1 shows a card with the cover, the name and a tap that opens the
            // detail screen. Any other tag, or no courseware info, falls through to the text
            // description.
            if (spaceGrowPath.getSharingCourseWareInfo() != null && spaceGrowPath.getSharingCourseWareInfo().getTag() == 1) {
                contentText.setVisibility(View.GONE);
                courseWareLayout.setVisibility(View.VISIBLE);
                if (spaceGrowPath.getSharingCourseWareInfo() != null) {
                    ImageLoader.getInstance().displayImage(spaceGrowPath.getSharingCourseWareInfo().getConvImgUrl(), courseWareImg, ImageOptionsUtil.optImageUserHead());
                }
                courseWareName.setText(spaceGrowPath.getSharingCourseWareInfo().getName());
                courseWareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, GrowPathDetailsAct.class);
                        intent.putExtra("growId", spaceGrowPath.getId());
                        activity.startActivity(intent);
                    }
                });
            } else {
                courseWareLayout.setVisibility(View.GONE);
                // The description plays the part that the context plays in initText. Without one,
                // the content view and the expand button are both hidden.
                if (spaceGrowPath.getSharingCourseWareInfo() == null || StringUtils.isEmpty(spaceGrowPath.getSharingCourseWareInfo().getDescription())) {
                    contentText.setVisibility(View.GONE);
                    img_content_int.setVisibility(View.GONE);
                } else {
                    img_content_int.setVisibility(View.GONE);
                    contentText.setVisibility(View.VISIBLE);
                    contentText.setText(com.elbevik.app.sst.common.e.a.a_2.a(activity, spaceGrowPath.getSharingCourseWareInfo().getDescription(), false));
                    // This long press copies spaceGrowPath.getContext() through showDialogPressed,
                    // not the courseware description shown in the view.
                    shareTarget.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            showDialogPressed(contentText, spaceGrowPath, new String[]{""});
                            return false;
                        }
                    });
                }
            }
        }

    }

    // day and month of the previous item, used to show the date header only once per day
    private int day = 0;
    private int month = 0;
    /**
     * The year is compared too, so the same day and month in different years still gets its own
     * header.
     */
    private int year = 0;

    /**
     * 赞和评论
     */
    private void initPraiseAndComment(View view, final SpaceGrowPath spaceGrowPath, final int position, final GrowPathPersonalItem growPathPersonalItem) {
        // Binds the date header, the title and time, praise and comments, the delete button and
        // the action menu. It runs last for every handled row type.
        View divider_top = view.findViewById(R.id.divider_top);
        LinearLayout layout_day = (LinearLayout) view.findViewById(R.id.layout_day);
        TextView txt_day = (TextView) view.findViewById(R.id.txt_day);
        TextView txt_month = (TextView) view.findViewById(R.id.txt_month);

        TextView titleText = (TextView) view.findViewById(R.id.txt_home_content_cate_time);
        TextView timeText = (TextView) view.findViewById(R.id.txt_home_content_time);
        TextView txt_delete = (TextView) view.findViewById(R.id.txt_delete);
        ImageView dynamic_img_right = (ImageView) view.findViewById(R.id.dynamic_img_right);
        ImageView great_new_flag = (ImageView) view.findViewById(R.id.great_new_flag);
        LinearLayout great_layout = (LinearLayout) view.findViewById(R.id.great_layout);
        final TextView great_text = (TextView) view.findViewById(R.id.great_text);
        View divider_ping = view.findViewById(R.id.divider_ping);

        final CustomListView pinglunListView = (CustomListView) view.findViewById(R.id.myListview);
        View divider_show = view.findViewById(R.id.divider_show);
        LinearLayout layout_other_comment = (LinearLayout) view.findViewById(R.id.layout_other_comment);

        Calendar mCalendar = Calendar.getInstance();
        // The entry's createDate is parsed once here into a Calendar, and the day header and the
        // comparison with the previous row both use it.
        mCalendar.setTime(DateUtils.parse(spaceGrowPath.getCreateDate()));
        // The day is padded to two digits and the month is not. Calendar.MONTH starts at zero, so
        // it is shifted by one. For 5 January this gives "05" and "1".
        String it_day = mCalendar.get(Calendar.DAY_OF_MONTH) > 9 ? mCalendar.get(Calendar.DAY_OF_MONTH) + "" : "0" + mCalendar.get(Calendar.DAY_OF_MONTH);
        String it_month = (mCalendar.get(Calendar.MONTH) + 1) + "";
        // The first row always shows its date header.
        if (position == 0) {
            day = mCalendar.get(Calendar.DAY_OF_MONTH);
            month = (mCalendar.get(Calendar.MONTH) + 1);
            year = mCalendar.get(Calendar.YEAR);
            layout_day.setVisibility(View.VISIBLE);
            divider_top.setVisibility(View.VISIBLE);
        } else {
            // The previous row's date is parsed again from the list rather than read from the last
            // bind's fields, so the header does not depend on the order in which rows happen to be
            // bound while scrolling.
            Calendar prevCalendar = Calendar.getInstance();
            prevCalendar.setTime(DateUtils.parse(growPathPersonalItemList.get(position - 1).getGrowPathPersonal().getCreateDate()));
            day = prevCalendar.get(Calendar.DAY_OF_MONTH);
            month = (prevCalendar.get(Calendar.MONTH) + 1);
            year = prevCalendar.get(Calendar.YEAR);
            if (mCalendar.get(Calendar.DAY_OF_MONTH) == day
                    && (mCalendar.get(Calendar.MONTH) + 1) == month && mCalendar.get(Calendar.YEAR) == year) {
                // INVISIBLE instead of GONE keeps the header's space in the layout for rows that
                // share the previous row's date.
                layout_day.setVisibility(View.INVISIBLE);
                divider_top.setVisibility(View.INVISIBLE);
            } else {
                day = mCalendar.get(Calendar.DAY_OF_MONTH);
                month = (mCalendar.get(Calendar.MONTH) + 1);
                year = mCalendar.get(Calendar.YEAR);
                layout_day.setVisibility(View.VISIBLE);
                divider_top.setVisibility(View.VISIBLE);
            }
        }
        // This second title field shows only for entries with a publisher id viewed from a child
        // account, which is the case initText leaves hidden.
        if(!StringUtils.isEmpty(spaceGrowPath.getPublishUserId())&& AccountLogic.isChildAccount(sharedPreferences)){
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(spaceGrowPath.getTitle());
        }else{
            titleText.setVisibility(View.GONE);
        }
        txt_day.setText(it_day + "");
        txt_month.setText(it_month + "");
        timeText.setText(r.a(r.d(spaceGrowPath.getCreateDate()), "yyyy-MM-dd HH:mm"));

        // The praise and comment block is hidden only when both lists are empty. Either one alone
        // is enough to show it.
        if (StringUtils.isEmpty(spaceGrowPath.getZanList()) && StringUtils.isEmpty(spaceGrowPath.getCommentList())) {
            great_layout.setVisibility(View.GONE);
        } else {
            great_layout.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isEmpty(spaceGrowPath.getZanList()) && spaceGrowPath.getZanList().size() > 0) {
            great_text.setVisibility(View.VISIBLE);
            updatePraiseText(spaceGrowPath.getZanList(), great_text);
        } else {
            great_text.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(spaceGrowPath.getCommentList()) && spaceGrowPath.getCommentList().size() > 0) {
            pinglunListView.setVisibility(View.VISIBLE);
            // Each bind builds a new CommentAdapter for the row's comments and stores it in the
            // shared field, so the field always points at the most recently bound row.
            commentAdapter = new CommentAdapter(activity, spaceGrowPath.getCommentList(), spaceGrowPath.getId(), spaceGrowPath.getCategory(), true,
                    position, sharedPreferences, onAdapterSyncListener);
            pinglunListView.setAdapter(commentAdapter);
            // Ten or more comments show a link to the full detail screen. For example, 9 comments
            // show no link and 10 show it.
            if (spaceGrowPath.getCommentList().size() >= 10) {
                divider_show.setVisibility(View.VISIBLE);
                layout_other_comment.setVisibility(View.VISIBLE);
                layout_other_comment.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                Intent intent = new Intent(activity, GrowPathDetailsAct.class);
                                                                intent.putExtra("growId", spaceGrowPath.getId());
                                                                activity.startActivity(intent);

                                                            }
                                                        }

                );
            } else {
                divider_show.setVisibility(View.GONE);
                layout_other_comment.setVisibility(View.GONE);
            }

        } else {
            pinglunListView.setVisibility(View.GONE);
            divider_show.setVisibility(View.GONE);
            layout_other_comment.setVisibility(View.GONE);
        }

        // The divider between the praise line and the comments appears only when both are present.
        if (!StringUtils.isEmpty(spaceGrowPath.getZanList()) && !StringUtils.isEmpty(spaceGrowPath.getCommentList())) {
            divider_ping.setVisibility(View.VISIBLE);
        } else {
            divider_ping.setVisibility(View.GONE);
        }

        // The flag view follows the same rule as great_layout: it is hidden only when there are
        // neither praises nor comments.
        if (StringUtils.isEmpty(spaceGrowPath.getZanList()) && StringUtils.isEmpty(spaceGrowPath.getCommentList())) {
            great_new_flag.setVisibility(View.GONE);
        } else {
            great_new_flag.setVisibility(View.VISIBLE);
        }
        // The delete button is made INVISIBLE instead of GONE, so it keeps its place in the row.
        txt_delete.setVisibility(showDeleteBtn(spaceGrowPath) ? View.VISIBLE : View.INVISIBLE);
        txt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only after the user confirms in the two-button dialog. Cancel does
                // nothing.
                DialogUtil.doubleButtonDialog(activity, "", "是否删除日志", new OnDialogListener() {
                    @Override
                    public void onSure() {
                        deleteGrowing(spaceGrowPath, growPathPersonalItem);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        dynamic_img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An isZan of "1" marks the entry as already praised, and it picks whether the
                // menu shows PRAISED or UNPRAISE.
                String isZan = spaceGrowPath.getIsZan();
                final List<OperatePopItem> list = new ArrayList<>();
                // The menu's order matters because the popup reports an index into this list.
                // Share comes first, and only in fragment mode for student or parent accounts.
                if (isFragment&&(AccountLogic.isStudent(sharedPreferences)||AccountLogic.isParents(sharedPreferences))) {
                    list.add(OperatePopItem.SHARE);
                }
                list.add("1".equals(isZan) ? OperatePopItem.PRAISED : OperatePopItem.UNPRAISE);
                list.add(OperatePopItem.COMMENT);
                aa.a(activity, v, list, new p() {
                    @Override
                    public void onClick(int index) {
                        OperatePopItem currentPopItem = list.get(index);
                        // With no network, each choice shows the error toast and returns before
                        // any local or server change.
                        if (!AppUtils.isNetworkConnected(activity)) {
                            com.elbevik.android.common.widget.m.b(activity, activity.getString(R.string.tip_network_error), false);
                            return;
                        }
                        // Items are matched by comparing currentPopItem.b() with getName() of
                        // SHARE and COMMENT. Anything else is the praise item, whether it shows
                        // PRAISED or UNPRAISE.
                        if (currentPopItem.b().equals(OperatePopItem.SHARE.getName())) {
                            shareGrowing(spaceGrowPath);
                        } else if (currentPopItem.b().equals(OperatePopItem.COMMENT.getName())) {
                            AppUtil.showInputBoxDialog(new OnDialogListener() {
                                @Override
                                public void onSure(String s) {
                                    // Only the text overload of onSure adds a comment, using the
                                    // input text from the dialog.
                                    addComment(spaceGrowPath, s, position, pinglunListView);
                                }

                                @Override
                                public void onSure() {

                                }

                                @Override
                                public void onCancel() {

                                }
                            }, activity);
                        } else {
                            // Choosing the praise item again on an entry that is already praised
                            // only shows a toast and sends nothing.
                            if (spaceGrowPath.getIsZan().equals("1")) {
                                com.elbevik.android.common.widget.m.b(activity, "你已经赞过了", false);
                            } else {
                                addPraise(spaceGrowPath, great_text);
                            }
                        }
                    }
                });
            }
        });
    }

    private boolean showDeleteBtn(SpaceGrowPath spaceGrowPath){
        // Requires fragment mode plus at least one of these: com.elbevik.app.sst.a_2.d(activity)
        // is false, the client is not the parent app, or the entry has no publisher id. A parent
        // client where d is true, viewing an entry with a publisher id, gets no delete button.
        return isFragment&&(!com.elbevik.app.sst.a_2.d(activity)||!com.elbevik.app.sst.AppConfig.isAppClientParent(activity)||StringUtils.isEmpty(spaceGrowPath.getPublishUserId()));
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType can return, and each
        // getCacheType() must fall between 0 and this count minus one, as BaseAdapter requires for
        // view recycling.
        return GrowPathPersonalItem.getCacheTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Recycling is keyed by cache type, not by the type switch in getView, so every type that
        // shares a cache type must also share a layout.
        return growPathPersonalItemList.get(position).getCacheType();
    }

    /**
     * Maps a category to a "from …" label. Only CYZZ, CLASSPHOTO, ORIGINALWORLD and REWARD return
     * non-empty text. PHOTO, DRAW, WRITE, PAPER and unknown categories all return the empty
     * initial value, whether or not the account is a child account.
     */
    private String schareTitle(int category) {
        String titleStr = "";
        if (category == PublishCategory.CYZZ.getValue()) {
            titleStr = "来自雏鹰争章";
        } else if (category == PublishCategory.CLASSPHOTO.getValue()) {
            titleStr = "来自班级相册";
        } else if (category == PublishCategory.ORIGINALWORLD.getValue()) {
            titleStr = "来自作文书法绘画摄影";
        } else if (category == PublishCategory.REWARD.getValue()) {
            titleStr = "来自硕果累累";
        } else if (category == PublishCategory.PHOTO.getValue()) {
            titleStr = "";
        } else if (category == PublishCategory.DRAW.getValue()) {
            titleStr = "";

        } else if (category == PublishCategory.WRITE.getValue()) {
            if (AccountLogic.isChildAccount(sharedPreferences)) {
                titleStr = "";
            } else {
                titleStr = "";
            }

        } else if (category == PublishCategory.PAPER.getValue()) {
            if (AccountLogic.isChildAccount(sharedPreferences)) {
                titleStr = "";
            } else {
                titleStr = "";
            }
        } else {
            return titleStr;
        }
        return titleStr;
    }

    /***********************************
     * data
     ***************************/

    final void deleteGrowing(SpaceGrowPath spaceGrowPath, GrowPathPersonalItem growPathPersonalItem) {
        // The row is removed and the list refreshed before the request goes out, so the row
        // disappears at once. Nothing here restores it.
        growPathPersonalItemList.remove(growPathPersonalItem);
        notifyDataSetChanged();
        HashMap<String, String> params = new HashMap<>();
        params.put("", spaceGrowPath.getId());
        // The group id is sent only from the teacher client, and only for entries with a publisher
        // id.
        if(com.elbevik.app.sst.AppConfig.isAppClientTeacher(activity)&& !StringUtils.isEmpty(spaceGrowPath.getPublishUserId())){
            params.put("groupid", spaceGrowPath.getGroupId());
        }
        // The delete request goes to the listener with code 36 and no comment object.
        onAdapterSyncListener.onSyncOptions(36, params, null);
    }

    final void shareGrowing(SpaceGrowPath spaceGrowPath) {
        HashMap<String, String> params = new HashMap<>();
        // Builds the recommend command from the entry's owner and id, and sends it to the listener
        // with code 6.
        params.put("user", spaceGrowPath.getUserId());
        params.put("", spaceGrowPath.getId());
        params.put("cmd", "recommend");
        params.put("cmdcode", "1");
        onAdapterSyncListener.onSyncOptions(6, params, null);
    }

    final void addPraise(SpaceGrowPath spaceGrowPath, TextView great_text) {
        // Marks the entry as praised locally before any request, so the menu shows PRAISED on the
        // next open.
        spaceGrowPath.setIsZan("1");
        List<GrowPathLike> list = spaceGrowPath.getZanList();
        GrowPathLike growPathLike = new GrowPathLike();
        growPathLike.setTrueName(AccountLogic.getTrueName(sharedPreferences));
        // A like with only the current user's true name goes to the front of the list, so that
        // name appears first in the praise text.
        list.add(0, growPathLike);
        spaceGrowPath.setZanList(list);
        // The first praise needs a full notifyDataSetChanged, because great_layout and great_text
        // were hidden for an empty list. Later praises only redraw the text view.
        if (list.size() == 1) {
            notifyDataSetChanged();
        } else {
            updatePraiseText(list, great_text);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("", spaceGrowPath.getId());
        // The category is converted through AppUtil.getCategory before it is sent with code 34.
        params.put("category", AppUtil.getCategory(spaceGrowPath.getCategory()));
        onAdapterSyncListener.onSyncOptions(34, params, null);
    }

    final void addComment(SpaceGrowPath spaceGrowPath, String commentString, int position, ListView pinglunListView) {
        List<Comment> commentList = spaceGrowPath.getCommentList();
        comment = new Comment();
        comment.setUserId(AccountLogic.getUserCode(sharedPreferences));
        comment.setTrueName(AccountLogic.getTrueName(sharedPreferences));
        // The trimmed text is stored locally, while the request's content value carries the
        // untrimmed commentString.
        comment.setContext(commentString.trim());
        // The new comment goes to index 0, so it shows at the top of the row's comment list.
        commentList.add(0, comment);
        spaceGrowPath.setCommentList(commentList);
        // The first comment needs a full refresh so that getView builds a CommentAdapter and shows
        // the list. Otherwise the commentAdapter field is notified and v.a is called on the row's
        // list view.
        if (commentList.size() == 1) {
            notifyDataSetChanged();
        } else {
            commentAdapter.notifyDataSetChanged();
            v.a(pinglunListView);
        }
        spaceGrowPath.setRefresh(false);
        HashMap<String, String> params = new HashMap<>();
        // The row position goes to the listener as a string, together with the target id and the
        // content.
        params.put("position", position + "");
        params.put("target", spaceGrowPath.getId());
        params.put("content", commentString);
        params.put("replyUserId", "");
        params.put("category", AppUtil.getCategory(spaceGrowPath.getCategory()));
        // Unlike the other operations, comments send the Comment object they just created as the
        // third argument.
        onAdapterSyncListener.onSyncOptions(32, params, comment);
    }

    private void updatePraiseText(List<GrowPathLike> list, TextView great_text) {
        com.elbevik.app.sst.common.e.a_2.a(activity, great_text, list);
    }

    /**
     * Opens an option dialog built from arrays. Only an option whose tag equals the literal
     * checked below copies the entry's context. Other tags do nothing.
     */
    final void showDialogPressed(View view, final SpaceGrowPath spaceGrowPath, String[] arrays) {
        com.elbevik.app.sst.common.a.a_2 dialog = new com.elbevik.app.sst.common.a.a_2(activity);
        dialog.a(arrays, new c() {
            @Override
            public void onClick(com.elbevik.app.sst.common.a.a_2 dialog, int position, String tag) {
                if ("".equals(tag)) {
                    AppUtil.copyText(activity, spaceGrowPath.getContext());
                }
            }
        });
        dialog.show();
    }

    private void getAlbumnTitle(final SpaceGrowPath spaceGrowPath, TextView titleText) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        StringBuilder htmlBuilder = new StringBuilder();
        // The photo count is the number of '|' separated pieces in photoUrl. For "x|y|z", for
        // example, the line starts with 3.
        String content = spaceGrowPath.getPhotoUrl().split("\\|").length + "张照片到相册";
        String albumnName = spaceGrowPath.getAlbumnName();
        // The count is grey and the album name blue. Both are joined into one HTML string that
        // Html.fromHtml turns into styled text.
        htmlBuilder.append("<font color=\"#999999\">" + content + "</font>");
        htmlBuilder.append("<font color=\"#576b95\">" + albumnName + "</font>");
        titleText.setText(stringBuilder.append(Html.fromHtml(htmlBuilder.toString())));
        // Tapping the album line opens ClassPhotoDetailAct with the ClassPhotoList from
        // getClassPhoto under the "data" extra.
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ClassPhotoDetailAct.class);
                intent.putExtra("data", getClassPhoto(spaceGrowPath));
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Builds a minimal album object for the detail screen: the entry's target id becomes the album
     * id, plus the album cover and name. No other fields are set.
     */
    final ClassPhotoList getClassPhoto(SpaceGrowPath spaceGrowPath) {
        ClassPhotoList bean = new ClassPhotoList();
        bean.setAlbumId(spaceGrowPath.getTargetId());
        bean.setImgUrl(spaceGrowPath.getAlbumnCover());
        bean.setAlbumName(spaceGrowPath.getAlbumnName());
        return bean;
    }

}
