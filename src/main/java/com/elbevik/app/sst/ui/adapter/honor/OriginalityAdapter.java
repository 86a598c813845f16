/*
 * Binds each Originality entry to a timeline-style row: a day and month marker that is hidden when
 * the previous entry falls on the same date, a category label, expandable text, one photo or a
 * grid of photos, and a likes line with a comment list. Deleting, commenting and praising are
 * handed to the listener given to the constructor, through onSyncOptions with a code and a map of
 * strings. Praising also updates the entry in place and redraws the list before the listener is
 * told. Tapping a photo opens SSTPhotoViewAct on that image.
 */
package com.elbevik.app.sst.ui.adapter.honor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.elbevik.android.common.widget.m;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.OperatePopItem;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.c.p;
import com.elbevik.app.sst.common.e.aa;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.model.honor.Originality;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.ui.adapter.common.CommentAdapter;
import com.elbevik.app.sst.module.common.view.adapter.ImageDisplayGridAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import com.elbevik.app.sst.common.util.AppUtil;

/**
 * The row flags are fixed at construction: isMyself or isAdmin shows the delete button, and
 * isChild switches the titles chosen in schareTitle.
 */
public class OriginalityAdapter extends BaseAppAdapter<Originality> {
    /**
     * Kept as an Activity, apart from the base context, because the comment input dialog is shown
     * with it.
     */
    Activity mActivity;
    /**
     * Receives every row action; onInitView, comment and addPraise call its onSyncOptions with
     * codes 36, 32 and 34, each with a map of string parameters and null as the last argument.
     */
    com.elbevik.app.sst.common.b.a_2 mAdapterSyncListener;
    private boolean isMyself;
    private boolean isAdmin;
    private boolean isChild;
    /**
     * Passed on to each CommentAdapter and read by addPraise for the current user's true name.
     */
    private SharedPreferences sharedPreferences;

    public OriginalityAdapter(Activity mContext, SharedPreferences sharedPreferences, List<Originality> dataList, boolean isMyself, boolean isAdmin, boolean isChild, com.elbevik.app.sst.common.b.a_2 mAdapterSyncListener) {
        super(mContext, dataList);
        this.mActivity = mContext;
        this.isMyself = isMyself;
        this.isAdmin = isAdmin;
        this.isChild = isChild;
        this.mAdapterSyncListener = mAdapterSyncListener;
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * Every row uses the same layout, so position is ignored.
     */
    @Override
    public int getContentView(int position) {
        return R.layout.item_kid_style_5;
    }

    /**
     * Fills one row; it reads dataList at position and, for the date marker, also at position - 1,
     * so the order of the list decides which markers show.
     */
    @Override
    public void onInitView(View view, final int position) {
        TextView tvDay = get(view, R.id.txt_day);
        TextView tvMonth = get(view, R.id.txt_month);
        TextView tvCategory = get(view, R.id.txt_type);
        ExpandableTextView tvText = get(view, R.id.txt_content);
        ImageButton btnExpand = get(view, R.id.ibtn_expand);
        TextView tvDate = get(view, R.id.txt_date);
        TextView btnDelete = get(view, R.id.txt_delete);
        ImageView imvComment = get(view, R.id.imv_comment);
        View interactBar = get(view, R.id.rl_operate);
        TextView tvLikes = get(view, R.id.txt_likes);
        View line3 = get(view, R.id.view_interact_line);
        ImageView imvMore = get(view, R.id.imv_more);
        ImageView imvSingle = get(view, R.id.imv_photo);
        CustomGridView gridImages = get(view, R.id.gv_image);
        CustomListView listComments = get(view, R.id.lv_comment);
        View upLine = get(view, R.id.upLine);
        View downLine = get(view, R.id.downLine);

        final Originality originality = dataList.get(position);

        // Calendar.MONTH is zero-based, which is why the labels show month + 1.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.parse(originality.getCreateDate()));
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        //判断日期相等
        if (position == 0) {
            // Example: a create date on the 5th of July gives day 5, shown as "05", and month
            // index 6, shown as "7月".
            tvDay.setText(day < 10 ? "0" + day : day + "");
            tvMonth.setText((month + 1) + "月");
            tvDay.setVisibility(View.VISIBLE);
            tvMonth.setVisibility(View.VISIBLE);
            upLine.setVisibility(View.GONE);
            downLine.setVisibility(View.GONE);
        } else {
            // The day, month and year are compared with the row above.
            calendar.setTime(r.b(dataList.get(position - 1).getCreateDate()));
            int day1 = calendar.get(Calendar.DAY_OF_MONTH);
            int month1 = calendar.get(Calendar.MONTH);
            // Same day, month and year as the previous row: the marker is made INVISIBLE rather
            // than GONE, so the row keeps its layout space, and upLine is shown instead of
            // downLine.
            if (day1 == day && month1 == month && calendar.get(Calendar.YEAR) == year) {
                tvDay.setText("05");
                tvMonth.setText("7" + "月");
                tvDay.setVisibility(View.INVISIBLE);
                tvMonth.setVisibility(View.INVISIBLE);
                upLine.setVisibility(View.VISIBLE);
                downLine.setVisibility(View.GONE);
            } else {
                // A new date: the marker shows and downLine replaces upLine.
                tvDay.setText(day < 10 ? "0" + day : day + "");
                tvMonth.setText((month + 1) + "月");
                tvDay.setVisibility(View.VISIBLE);
                tvMonth.setVisibility(View.VISIBLE);
                upLine.setVisibility(View.GONE);
                downLine.setVisibility(View.VISIBLE);
            }
        }

        // Categories not listed in schareTitle give "", and the StringUtils.isEmpty result decides whether the
        // label shows.
        tvCategory.setVisibility(StringUtils.isEmpty(schareTitle(originality.getCategory())) ? View.GONE : View.VISIBLE);
        tvCategory.setText(schareTitle(originality.getCategory()));

        // Rows without text hide both the text and its expand button.
        if (StringUtils.isEmpty(originality.getContext())) {
            tvText.setVisibility(View.GONE);
            btnExpand.setVisibility(View.GONE);
        } else {
            tvText.setVisibility(View.VISIBLE);
            btnExpand.setVisibility(View.VISIBLE);
            tvText.setText(com.elbevik.app.sst.common.e.a.a_2.a(context, originality.getContext(), true));
        }

        // The marker shows the calendar date; this field gets the relative form from
        // DateUtils.getFriendlyTime.
        tvDate.setText(DateUtils.getFriendlyTime(originality.getCreateDate()));

        // One image goes full-width into imvSingle, two or more go to the grid, and none hides
        // both; every tap passes the whole list so the viewer can page through it.
        final List<String> images = originality.getImages();
        if (images.size() != 0) {
            if (images.size() == 1) {
                ImageLoader.getInstance().displayImage(images.get(0), imvSingle, ImageOptionsUtil.optImageBigNoLoading());
                imvSingle.setVisibility(View.VISIBLE);
                gridImages.setVisibility(View.GONE);
                imvSingle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToImageView(images, 0);
                    }
                });
            } else {
                imvSingle.setVisibility(View.GONE);
                gridImages.setVisibility(View.VISIBLE);
                gridImages.setAdapter(new ImageDisplayGridAdapter(context, images));
                gridImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position here is the tapped grid cell, which shadows the row position.
                        jumpToImageView(images, position);
                    }
                });
            }
        } else {
            imvSingle.setVisibility(View.GONE);
            gridImages.setVisibility(View.GONE);
        }

        if (isMyself || isAdmin) {
            btnDelete.setVisibility(View.VISIBLE);
        } else {
            btnDelete.setVisibility(View.GONE);
        }
        // The listener is attached even when the button is hidden; the request is only sent after
        // the user confirms, and carries the row position captured at bind time and the entry id.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.doubleButtonDialog(context, "提示", "确认删除吗？", new OnDialogListener() {
                    @Override
                    public void onSure() {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("selectedPosition", position + "");
                        params.put("id", originality.getId());
                        mAdapterSyncListener.onSyncOptions(36, params, null);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
        // With both likes and comments, line3 separates them; with only one of them, only that
        // part shows; with neither, the bar and comment icon are hidden, while imvMore keeps its
        // listener.
        List<GrowPathLike> likes = originality.getPraises();
        boolean hasLikes = !StringUtils.isEmpty(likes);
        List<Comment> comments = originality.getComments();
        boolean hasComments = !StringUtils.isEmpty(comments);
        if (hasLikes && hasComments) {
            interactBar.setVisibility(View.VISIBLE);
            imvComment.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
            tvLikes.setVisibility(View.VISIBLE);
            listComments.setVisibility(View.VISIBLE);
            com.elbevik.app.sst.common.e.a_2.a(context, tvLikes, likes);
            // A new CommentAdapter is built on every bind and given the entry id, category and row
            // position, so its own actions reach the same listener.
            listComments.setAdapter(new CommentAdapter(context, comments, originality.getId(), originality.getCategory(), true, position, sharedPreferences, mAdapterSyncListener));
        } else {
            interactBar.setVisibility(View.VISIBLE);
            imvComment.setVisibility(View.VISIBLE);
            line3.setVisibility(View.GONE);
            if (hasLikes) {
                tvLikes.setVisibility(View.VISIBLE);
                listComments.setVisibility(View.GONE);
                com.elbevik.app.sst.common.e.a_2.a(context, tvLikes, likes);
            } else if (hasComments) {
                tvLikes.setVisibility(View.GONE);
                listComments.setVisibility(View.VISIBLE);
                listComments.setAdapter(new CommentAdapter(context, comments, originality.getId(), originality.getCategory(), true, position, sharedPreferences, mAdapterSyncListener));
            } else {
                interactBar.setVisibility(View.GONE);
                imvComment.setVisibility(View.GONE);
            }
        }

        // isZan is read once at bind time; after addPraise changes it, notifyDataSetChanged
        // rebinds the row, so the next popup sees "1".
        final String isZan = originality.getIsZan();
        imvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<OperatePopItem> operateItems = new ArrayList<>();
                // The popup always lists the praise item first and COMMENT second, so the index
                // from the click maps straight into operateItems.
                operateItems.add("1".equals(isZan) ? OperatePopItem.PRAISED : OperatePopItem.UNPRAISE);
                operateItems.add(OperatePopItem.COMMENT);
                aa.a(context, v, operateItems, new p() {
                    @Override
                    public void onClick(int index) {
                        OperatePopItem item = operateItems.get(index);
                        // Both actions stop here when there is no network, before any dialog opens
                        // or any state changes.
                        if (!AppUtils.isNetworkConnected(context)) {
                            m.b(context, context.getString(R.string.no_network), false);
                            return;
                        }
                        if (item.b().equals(OperatePopItem.COMMENT.getName())) {
                            // The entered text reaches comment() only through onSure(String); the
                            // plain onSure and onCancel do nothing.
                            AppUtil.showInputBoxDialog("", new OnDialogListener() {
                                @Override
                                public void onSure(String comment) {
                                    comment(originality, comment, position);
                                }

                                @Override
                                public void onSure() {
                                }

                                @Override
                                public void onCancel() {
                                }
                            }, mActivity);
                        } else {
                            // An entry already praised is not praised again; the user gets a
                            // message instead.
                            if ("1".equals(isZan)) {
                                m.b(context, "你已经赞过了", false);
                                return;
                            }
                            // Any exception from addPraise ends the click with no further
                            // handling.
                            try {
                                addPraise(originality);
                            } catch (Exception e) {
                                return;
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Unlisted categories keep the empty title, which hides the label in onInitView; for PAPER and
     * WRITE the title depends on isChild, while DRAW, PHOTO and REWARD each have one title.
     */
    private String schareTitle(int category) {
        String title = "";
        if (category == PublishCategory.PAPER.getValue()) {
            title = isChild ? "我的童言" : "我的作文";
        } else if (category == PublishCategory.WRITE.getValue()) {
            title = isChild ? "我的手工" : "我的书法";
        } else if (category == PublishCategory.DRAW.getValue()) {
            title = "我的绘画";
        } else if (category == PublishCategory.PHOTO.getValue()) {
            title = "我的摄影";
        } else if (category == PublishCategory.REWARD.getValue()) {
            title = "我的硕果";
        }
        return title;
    }

    /**
     * The viewer gets the whole image list and the tapped index, so it opens on that image; images
     * is cast to ArrayList to be put in the extra.
     */
    final void jumpToImageView(List<String> images, int index) {
        Intent intent = new Intent(context, SSTPhotoViewAct.class);
        intent.putExtra("imgPaths", (ArrayList<String>) images);
        intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
        intent.putExtra("isView", true);
        intent.putExtra("currentIndex", index);
        context.startActivity(intent);
    }

    /**
     * Builds the parameters for a new comment: the row position, the entry id as target, the
     * category converted by AppUtil.getCategory, the text and an empty replyUserId, then sends
     * code 32.
     */
    final void comment(Originality originality, String comment, int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("position", position + "");
        params.put("target", originality.getId());
        params.put("category", AppUtil.getCategory(originality.getCategory()) + "");
        params.put("content", comment);
        params.put("replyUserId", "");
        mAdapterSyncListener.onSyncOptions(32, params, null);
    }

    /**
     * Updates the local entry first: isZan becomes "1" and a like carrying only the current user's
     * true name goes in at index 0, ahead of the older likes.
     */
    final void addPraise(Originality originality) {
        {
            originality.setIsZan("1");
            List<GrowPathLike> praises = originality.getPraises();
            GrowPathLike praise = new GrowPathLike();
            praise.setTrueName(AccountLogic.getTrueName(sharedPreferences));
            praises.add(0, praise);
            originality.setPraises(praises);
            // Redraws the list at once, before the listener is told, so the new like shows without
            // waiting on it.
            notifyDataSetChanged();

            HashMap<String, String> params = new HashMap<>();
            params.put("id", originality.getId());
            params.put("category", AppUtil.getCategory(originality.getCategory()));
            // Sends code 34 with the entry id and the converted category.
            mAdapterSyncListener.onSyncOptions(34, params, null);
        }
    }
}
