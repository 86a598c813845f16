/*
 * Binds each Originality in dataList to one timeline row, filling in a date header, a category
 * label, text, images, a delete button, praises and comments, and an action popup. Each row
 * compares its creation date with the row above to decide whether to show a new date header or a
 * connector line. Delete, comment and praise are not carried out here: each is passed to the
 * NewOnAdapterSyncListener as an integer code plus a string map. Praise is the one action that
 * also changes the item locally first and refreshes the list before the listener is called.
 */
package com.elbevik.app.sst.module.honor.view.adapter;

import com.elbevik.app.library.support.widget.ToastUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.constant.enums.OperatePopItem;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.listener.NewOnAdapterSyncListener;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.ShowPopWinUtil;
import com.elbevik.app.sst.common.util.expression.ExpressionUtil;
import com.elbevik.app.sst.common.widget.DefrentSizeFontTextView;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.view.adapter.CommentAdapter;
import com.elbevik.app.sst.module.common.view.adapter.ImageDisplayGridAdapter;
import com.elbevik.app.sst.model.honor.Originality;
import com.elbevik.app.sst.module.honor.view.activity.ContentFragDetailAct;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * @类描述:自己作品（原创作品）
 */
public class YouErOriginalityAdapter extends BaseAppAdapter<Originality> {

    /**
     * Receives every action this adapter raises: delete (code 36), comment (32) and praise (34).
     * It is also handed to each CommentAdapter, so actions inside a row's comment list reach the
     * same listener.
     */
    private NewOnAdapterSyncListener mAdapterSyncListener;
    private Activity mActivity;
    /**
     * Passed to each CommentAdapter and read by addPraise to get the current user's true name for
     * the locally added praise.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Either this flag or isMyself being true shows the delete button on every row; with both
     * false it is hidden on all rows.
     */
    private boolean isAdmin;
    private boolean isMyself;

    public YouErOriginalityAdapter(Activity context, SharedPreferences sharedPreferences,
                                   List<Originality> dataList, boolean isMyself, boolean isAdmin, NewOnAdapterSyncListener adapterSyncListener) {
        super(context, dataList);
        this.mActivity = context;
        this.isMyself = isMyself;
        this.isAdmin = isAdmin;
        this.mAdapterSyncListener = adapterSyncListener;
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public int getContentView(int position) {
        // Every row uses the same layout whatever its position or category.
        return R.layout.list_item_honor_composition;
    }

    @Override
    public void onInitView(View convertView, final int position) {
        // Every view the row can show is looked up first, because each branch below sets
        // visibility on several of them. Rows can be reused, so each branch sets every view it
        // touches explicitly.
        final DefrentSizeFontTextView tv_time = (DefrentSizeFontTextView) get(convertView, R.id.tv_time);
        final TextView tvType = (TextView) get(convertView, R.id.tv_type);//发布的类型
        final ExpandableTextView tvContent = (ExpandableTextView) get(convertView, R.id.tv_content);
        final ImageButton ibExpandCollapse = (ImageButton) get(convertView, R.id.expand_collapse);
        final TextView tvDate = (TextView) get(convertView, R.id.tv_date);
        final TextView tvDelete = (TextView) get(convertView, R.id.tv_delete);
        final ImageView arrow = (ImageView) get(convertView, R.id.ivArrow);
        final View layoutPraiseAndComment = get(convertView, R.id.ll_praisecomment);
        final TextView tvPraise = (TextView) get(convertView, R.id.tv_praise);
        final View line = get(convertView, R.id.line);
        final ImageView ivPopwin = (ImageView) get(convertView, R.id.iv_popwin);
        final ImageView ivSingleImage = (ImageView) get(convertView, R.id.iv_single_image);
        final CustomGridView gvImages = (CustomGridView) get(convertView, R.id.gv_images);
        final CustomListView lvComments = (CustomListView) get(convertView, R.id.lv_comment);
        final View shortLine = get(convertView, R.id.shortLine);
        final View longLine = get(convertView, R.id.longLine);
        final View more_line = get(convertView, R.id.more_line);
        final LinearLayout moreComments = (LinearLayout) get(convertView, R.id.ll_more_comments);

        final Originality currentOriginality = dataList.get(position);


        //月份天数
        Calendar calendar = Calendar.getInstance();
        int nowDay = 0;
        int nowMonth = 0;
        int lastDay = 0;
        int lastMonth = 0;
        int nowYear = 0;
        int lastYear = 0;

        // With no creation date, the header, both connector lines and the friendly date are made
        // invisible or gone, and the previous row is not looked at.
        if (!StringUtils.isEmpty(currentOriginality.getCreateDate())) {
            calendar.setTime(DateUtils.parse(currentOriginality.getCreateDate()));
            nowDay = calendar.get(Calendar.DAY_OF_MONTH);
            nowMonth = calendar.get(Calendar.MONTH);
            nowYear = calendar.get(Calendar.YEAR);
            // The first row always shows its date header. Each later row compares its day of month,
            // month and year with the row above. For example, two entries dated the 5th of the same
            // month share one header.
            if (position == 0) {
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(currentOriginality.getCreateDate());
                tv_time.setSmallMonthSize(14);
                tv_time.setBigDaySize(24);
                // The first row has nothing above it to connect to, so neither connector line is
                // shown.
                shortLine.setVisibility(View.GONE);
                longLine.setVisibility(View.GONE);
            } else {
                calendar.setTime(DateUtils.parse(dataList.get(position - 1).getCreateDate()));
                lastDay = calendar.get(Calendar.DAY_OF_MONTH);
                lastMonth = calendar.get(Calendar.MONTH);
                lastYear = calendar.get(Calendar.YEAR);
                if (lastDay == nowDay && lastMonth == nowMonth && lastYear == nowYear) {
                    // The header is set to INVISIBLE rather than GONE, so it keeps its space in
                    // the row while the short connector line links this entry to the same-day
                    // entry above.
                    tv_time.setText(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
                    tv_time.setSmallMonthSize(14);
                    tv_time.setBigDaySize(24);
                    tv_time.setVisibility(View.INVISIBLE);
                    shortLine.setVisibility(View.VISIBLE);
                    longLine.setVisibility(View.GONE);
                } else {
                    // A new day: the header shows this entry's date, and the long connector line
                    // separates it from the previous day's group.
                    tv_time.setVisibility(View.VISIBLE);
                    tv_time.setText(currentOriginality.getCreateDate());
                    tv_time.setSmallMonthSize(14);
                    tv_time.setBigDaySize(24);
                    shortLine.setVisibility(View.GONE);
                    longLine.setVisibility(View.VISIBLE);
                }
            }
            tvDate.setVisibility(View.VISIBLE);
            // Besides the day header, every dated row shows a relative time produced by
            // DateUtils.getFriendlyTime from the same date string.
            tvDate.setText(DateUtils.getFriendlyTime(currentOriginality.getCreateDate()));
        } else {
            tv_time.setVisibility(View.INVISIBLE);
            shortLine.setVisibility(View.GONE);
            longLine.setVisibility(View.GONE);
            tvDate.setVisibility(View.INVISIBLE);
        }

        //构建发表类型

        tvType.setVisibility(StringUtils.isEmpty(schareTitle(currentOriginality.getCategory())) ? View.GONE : View.VISIBLE);
        tvType.setText(schareTitle(currentOriginality.getCategory()));

        //展示文字信息
        if (StringUtils.isEmpty(currentOriginality.getContext())) {
            tvContent.setVisibility(View.GONE);
            ibExpandCollapse.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            ibExpandCollapse.setVisibility(View.VISIBLE);
            tvContent.setText(ExpressionUtil.getExpression(context, currentOriginality.getContext(), true));
        }
        //展示预览图片
        final List<String> images = currentOriginality.getImages();
        // Zero images hides both image views. Exactly one uses the large single image view. Two or
        // more use the grid. For example, 3 images fill the grid, and tapping the second opens the
        // viewer at index 1.
        if (images.size() != 0) {
            if (images.size() == 1) {
                ImageLoader.getInstance().displayImage(images.get(0), ivSingleImage, ImageOptionsUtil.optImageBigNoLoading());
                ivSingleImage.setVisibility(View.VISIBLE);
                gvImages.setVisibility(View.GONE);
                ivSingleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToImageView(images, 0);
                    }
                });
            } else {
                ivSingleImage.setVisibility(View.GONE);
                gvImages.setVisibility(View.VISIBLE);
                // A new grid adapter is built on every bind, so a reused row never shows the
                // previous item's images.
                ImageDisplayGridAdapter gridAdapter = new ImageDisplayGridAdapter(context, images);
                gvImages.setAdapter(gridAdapter);
                gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long arg) {
                        jumpToImageView(images, pos);
                    }
                });
            }
        } else {
            ivSingleImage.setVisibility(View.GONE);
            gvImages.setVisibility(View.GONE);
        }
        //删除按钮，是否能够删除主要看是否是本人，或者是否是管理员
        if (isMyself || isAdmin) {
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setVisibility(View.GONE);
        }
        // The click listener is attached even when the button is hidden. It captures this bind's
        // position and item.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion only goes ahead after confirmation. onSure sends the row position and
                // item id to the listener under code 36, and the adapter itself removes nothing
                // from dataList. onCancel does nothing.
                DialogUtil.doubleButtonDialog(context, "提示", "确认删除吗？", new OnDialogListener() {
                    @Override
                    public void onSure() {
                        HashMap<String, String> param = new HashMap<String, String>();
                        param.put("selectedPosition", position + "");
                        param.put("id", currentOriginality.getId());
                        mAdapterSyncListener.onSyncOptions(36, param, null);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });

        //显示和折叠评论
        List<GrowPathLike> praiseList = currentOriginality.getPraises();
        boolean hasPraise = false;
        // hasPraise and hasComments are true only when StringUtils.isEmpty judges the list not
        // empty. Together they pick one of four layouts below.
        if (!StringUtils.isEmpty(praiseList)) {
            hasPraise = true;
        }
        final List<Comment> comments = currentOriginality.getComments();
        boolean hasComments = false;
        if (!StringUtils.isEmpty(comments)) {
            hasComments = true;
        }

        // With both praises and comments, the separator line between the praise names and the
        // comment list is shown.
        if (hasPraise && hasComments) {
            layoutPraiseAndComment.setVisibility(View.VISIBLE);
            arrow.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            tvPraise.setVisibility(View.VISIBLE);
            lvComments.setVisibility(View.VISIBLE);

            AppUtil.mergePraisesNames(context, tvPraise, praiseList);
            // The comment adapter gets the item id, category and this row's position, so comment
            // actions inside it can name the item they belong to.
            CommentAdapter mAdapter = new CommentAdapter(context, comments, currentOriginality.getId(), currentOriginality.getCategory(), true, position, sharedPreferences, mAdapterSyncListener);
            lvComments.setAdapter(mAdapter);
        } else {
            // At most one of the two lists has content here, so the separator line is never
            // needed. The praise/comment block and arrow stay visible unless both lists are empty.
            layoutPraiseAndComment.setVisibility(View.VISIBLE);
            arrow.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);

            if (hasPraise) {
                tvPraise.setVisibility(View.VISIBLE);
                lvComments.setVisibility(View.GONE);
                AppUtil.mergePraisesNames(context, tvPraise, praiseList);
            } else if (hasComments) {
                tvPraise.setVisibility(View.GONE);
                lvComments.setVisibility(View.VISIBLE);
                CommentAdapter mAdapter = new CommentAdapter(context, comments, currentOriginality.getId(), currentOriginality.getCategory(), true, position, sharedPreferences, mAdapterSyncListener);
                lvComments.setAdapter(mAdapter);
            } else {
                layoutPraiseAndComment.setVisibility(View.GONE);
                arrow.setVisibility(View.GONE);
            }
        }

        // The "more comments" entry appears once an item has 10 or more comments, for example
        // exactly 10. Tapping it opens ContentFragDetailAct with the item id as growId.
        if (comments.size() >= 10) {
            more_line.setVisibility(View.VISIBLE);
            moreComments.setVisibility(View.VISIBLE);
            moreComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ContentFragDetailAct.class);
                    intent.putExtra("growId", currentOriginality.getId());
                    context.startActivity(intent);
                }
            });
        } else {
            more_line.setVisibility(View.GONE);
            moreComments.setVisibility(View.GONE);
        }

        // isZan is read at bind time. After addPraise sets it to "1" and calls
        // notifyDataSetChanged, the row is rebound, so later taps see the new value.
        final String isZan = currentOriginality.getIsZan();
        ivPopwin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<OperatePopItem> operatePopItems = new ArrayList<OperatePopItem>();
                operatePopItems.add("1".equals(isZan) ? OperatePopItem.PRAISED : OperatePopItem.UNPRAISE);
                operatePopItems.add(OperatePopItem.COMMENT);

                ShowPopWinUtil.showOperatePop(context, v, operatePopItems, new MyPopupWindow.OnclickListner() {
                    @Override
                    public void onClick(int index) {
                        OperatePopItem currentItem = operatePopItems.get(index);
                        // With no network, either choice only shows a toast and nothing is sent.
                        if (!AppUtils.isNetworkConnected(context)) {
                            ToastUtils.show(context, context.getString(R.string.network_not_connected), false);
                        } else {
                            // Items are matched by name, so any item other than COMMENT is handled
                            // as a praise.
                            if (currentItem.getName().equals(OperatePopItem.COMMENT.getName())) {
                                //处理评论
                                AppUtil.showInputBoxDialog("", new OnDialogListener() {
                                    @Override
                                    public void onSure(String content) {
                                        //执行评价
                                        comment(currentOriginality, content, position);
                                    }

                                    @Override
                                    public void onSure() {
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                }, mActivity);
                            } else {
                                //处理点赞
                                if ("1".equals(isZan)) {
                                    // An item already marked "1" is not praised again; the user
                                    // only gets a toast.
                                    ToastUtils.show(context, "你已经赞过了", false);
                                } else {
                                    try {
                                        addPraise(currentOriginality);
                                    } catch (Exception e) {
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
     * Maps the category code to a row label by checking PAPER, WRITE, DRAW, PHOTO and REWARD in
     * turn. Any other value gets the generic works label, so the result is never empty.
     */
    private String schareTitle(int category) {
        return category == PublishCategory.PAPER.getValue() ? "我的童言" :
                category == PublishCategory.WRITE.getValue() ? "我的手工"
                        : category == PublishCategory.DRAW.getValue() ? "我的绘画"
                        : category == PublishCategory.PHOTO.getValue() ? "我的摄影"
                        : category == PublishCategory.REWARD.getValue() ? "我的硕果"
                        : "我的作品";
    }

    /**
     * 跳转到图片查看界面（单张或多张显示）
     */
    private void jumpToImageView(List<String> images, int position) {
        // Opens the photo viewer on the given list, starting at the tapped index: 0 for the single
        // image, or the grid position. The title is empty and the third argument is null.
        SSTPhotoViewAct.startIntent(context, "", null, (ArrayList<String>) images, position, true, false);
    }

    /**
     * 调用父界面接口，发表评论
     */
    private void comment(Originality originality, String content, int position) {
        // The row position goes in as "position" and the item id as "target". The category is
        // converted through AppUtil.getCategory, and replyUserId is left empty.
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("position", position + "");
        paramMap.put("target", originality.getId());
        paramMap.put("category", AppUtil.getCategory(originality.getCategory()) + "");
        paramMap.put("content", content);
        paramMap.put("replyUserId", "");
        // Code 32 carries the comment to the listener. The adapter adds nothing to the local
        // comment list here.
        mAdapterSyncListener.onSyncOptions(32, paramMap, null);
    }

    private void addPraise(Originality originality) {
        // The item is marked as praised and a GrowPathLike holding only the current user's true
        // name goes to the front of its praise list. notifyDataSetChanged then rebinds the rows
        // before the listener is called, so the name appears at once.
        originality.setIsZan("1");
        List<GrowPathLike> zanList = originality.getPraises();
        final GrowPathLike zanData = new GrowPathLike();
        zanData.setTrueName(AccountLogic.getTrueName(sharedPreferences));
        zanList.add(0, zanData);
        originality.setPraises(zanList);
        notifyDataSetChanged();

        // Code 34 sends only the item id and converted category. The locally inserted praise entry
        // is not part of the request.
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("id", originality.getId());
        paramMap.put("category", AppUtil.getCategory(originality.getCategory()));
        mAdapterSyncListener.onSyncOptions(34, paramMap, null);
    }
}
