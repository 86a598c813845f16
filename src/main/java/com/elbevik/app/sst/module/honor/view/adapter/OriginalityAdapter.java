/*
 * Renders each posted work as a timeline row: a date grouped against the previous row, a category
 * label, expandable text, images, names of praisers and comments. Delete and comment are not
 * applied here; they are forwarded to the NewOnAdapterSyncListener as numbered operation codes
 * with string parameter maps. Praise is forwarded the same way, but it also updates the row at
 * once. Tapping an image opens the photo viewer, and the more-comments link opens the detail
 * screen with the item id. SharedPreferences supply the current user's name for a local praise and
 * are also handed to each comment list.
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

public class OriginalityAdapter extends BaseAppAdapter<Originality> {
    /**
     * Either isMyself or isAdmin is enough to show the delete action on every row.
     */
    private boolean isMyself;
    private boolean isAdmin;
    private Activity mActivity;
    private SharedPreferences sharedPreferences;
    private NewOnAdapterSyncListener mAdapterSyncListener;

    public OriginalityAdapter(Activity mActivity, SharedPreferences sharedPreferences, List<Originality> dataList,
                              boolean isMyself, boolean isAdmin, NewOnAdapterSyncListener mAdapterSyncListener) {
        super(mActivity, dataList);
        this.mActivity = mActivity;
        this.isMyself = isMyself;
        this.isAdmin = isAdmin;
        this.mAdapterSyncListener = mAdapterSyncListener;
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_honor_composition;
    }

    /**
     * Binds one row at the given position from dataList; the position is also captured by the
     * click handlers below and sent along with delete, comment and nested comment actions.
     */
    @Override
    public void onInitView(final View view, final int position) {
        //最新作品
        DefrentSizeFontTextView tv_time = get(view, R.id.tv_time);
        TextView tvType = get(view, R.id.tv_type);
        ExpandableTextView tvContent = get(view, R.id.tv_content);
        ImageButton ibExpandCollapse = get(view, R.id.expand_collapse);
        TextView tvDate = get(view, R.id.tv_date);
        TextView tvDelete = get(view, R.id.tv_delete);
        ImageView arrow = get(view, R.id.ivArrow);
        View layoutPraiseAndComment = get(view, R.id.ll_praisecomment);
        TextView tvPraise = get(view, R.id.tv_praise);
        View line = get(view, R.id.line);
        ImageView ivPopwin = get(view, R.id.iv_popwin);
        ImageView ivSingleImage = get(view, R.id.iv_single_image);
        CustomGridView gvImages = get(view, R.id.gv_images);
        CustomListView lvComments = get(view, R.id.lv_comment);
        View shortLine = get(view, R.id.shortLine);
        View longLine = get(view, R.id.longLine);
        View more_line = get(view, R.id.more_line);
        LinearLayout moreComments = get(view, R.id.ll_more_comments);
        final Originality currentOriginality = dataList.get(position);

        // Date grouping. The first row always shows its date. A later row hides the date and shows
        // the short connecting line when its day-of-month, month and year equal the previous row's;
        // otherwise it shows its date and the long line.
        Calendar calendar = Calendar.getInstance();
        // A blank create date skips grouping entirely: tv_time and both lines are left as they
        // were, and only the friendly date is hidden.
        if (!StringUtils.isEmpty(currentOriginality.getCreateDate())) {
            calendar.setTime(DateUtils.parse(currentOriginality.getCreateDate()));
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            if (position == 0) {
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(currentOriginality.getCreateDate());
                tv_time.setSmallMonthSize(14);
                tv_time.setBigDaySize(24);
                shortLine.setVisibility(View.GONE);
                longLine.setVisibility(View.GONE);
            } else {
                // The same Calendar is reused, so the current row's day, month and year must be
                // read before this setTime overwrites them.
                calendar.setTime(DateUtils.parse(dataList.get(position - 1).getCreateDate()));
                int lastDay = calendar.get(Calendar.DAY_OF_MONTH);
                int lastMonth = calendar.get(Calendar.MONTH);
                int lastYear = calendar.get(Calendar.YEAR);
                // Example: two posts on the same day at different hours hide the second row's
                // date, while the same day-of-month in a different month shows it with the long
                // line.
                if (lastDay == day && lastMonth == month && lastYear == year) {
                    tv_time.setText(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
                    tv_time.setSmallMonthSize(14);
                    tv_time.setBigDaySize(24);
                    // INVISIBLE instead of GONE keeps the date column's space, and the full
                    // date-time text set above sizes that space like a dated row, so the timeline
                    // stays aligned.
                    tv_time.setVisibility(View.INVISIBLE);
                    shortLine.setVisibility(View.VISIBLE);
                    longLine.setVisibility(View.GONE);
                } else {
                    tv_time.setVisibility(View.VISIBLE);
                    tv_time.setText(currentOriginality.getCreateDate());
                    tv_time.setSmallMonthSize(14);
                    tv_time.setBigDaySize(24);
                    shortLine.setVisibility(View.GONE);
                    longLine.setVisibility(View.VISIBLE);
                }
            }

            tvDate.setVisibility(View.VISIBLE);
            tvDate.setText(DateUtils.getFriendlyTime(currentOriginality.getCreateDate()));
        } else {
            tvDate.setVisibility(View.INVISIBLE);
        }
        // schareTitle never returns an empty string, since every branch ends in a label, so the
        // type label is always shown.
        tvType.setVisibility(StringUtils.isEmpty(schareTitle(currentOriginality.getCategory())) ? View.GONE : View.VISIBLE);
        tvType.setText(schareTitle(currentOriginality.getCategory()));
        // The expand button is hidden together with the text, and non-empty content is passed
        // through ExpressionUtil before display.
        if (StringUtils.isEmpty(currentOriginality.getContext())) {
            tvContent.setVisibility(View.GONE);
            ibExpandCollapse.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            ibExpandCollapse.setVisibility(View.VISIBLE);
            tvContent.setText(ExpressionUtil.getExpression(context, currentOriginality.getContext(), true));
        }

        // No images hide both image views, one image uses the single large view, and two or more
        // use the grid.
        final List<String> images = currentOriginality.getImages();
        if (images.size() == 0) {
            ivSingleImage.setVisibility(View.GONE);
            gvImages.setVisibility(View.GONE);
        } else if (images.size() == 1) {
            ImageLoader.getInstance().displayImage(images.get(0), ivSingleImage, ImageOptionsUtil.optImageBigNoLoading());
            ivSingleImage.setVisibility(View.VISIBLE);
            gvImages.setVisibility(View.GONE);
            ivSingleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // 跳转到图片播放软件
                    jumpToImageView(images, 0);
                }
            });
        } else {
            ivSingleImage.setVisibility(View.GONE);
            gvImages.setVisibility(View.VISIBLE);

            // A new grid adapter is built on every bind, from this row's own image list.
            ImageDisplayGridAdapter gridAdapter = new ImageDisplayGridAdapter(context, images);
            gvImages.setAdapter(gridAdapter);
            gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // This position is the tapped grid cell and shadows the row position, so it
                    // indexes straight into images.
                    jumpToImageView(images, position);
                }
            });
        }


        if (isMyself || isAdmin) {
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setVisibility(View.GONE);
        }

        // The listener is attached even when the button is hidden; a GONE view cannot be clicked,
        // so in practice it only fires for the owner or an admin.
        tvDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DialogUtil.doubleButtonDialog(context, "提示", "确认删除吗？", new OnDialogListener() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSure() {
                        HashMap<String, String> param = new HashMap<String, String>();
                        // The row index captured at bind time and the item id are sent under code
                        // 36; this adapter does not remove the row itself.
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
        final List<GrowPathLike> praiseList = currentOriginality.getPraises();
        boolean hasPraise = (!StringUtils.isEmpty(praiseList) ? true : false);
        final List<Comment> comments = currentOriginality.getComments();
        boolean hasComments = (!StringUtils.isEmpty(comments) ? true : false);

        // Four cases: both present show praises, the divider line and comments; praise only shows
        // the names; comments only shows the list; neither hides the whole section and its arrow.
        if (hasPraise && hasComments) {
            layoutPraiseAndComment.setVisibility(View.VISIBLE);
            arrow.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            tvPraise.setVisibility(View.VISIBLE);
            lvComments.setVisibility(View.VISIBLE);
            AppUtil.mergePraisesNames(context, tvPraise, praiseList);
            // The comment list gets this row's position, item id, category, preferences and the
            // same sync listener, so its actions go through the same channel as this row's.
            CommentAdapter mAdapter = new CommentAdapter(context, comments, currentOriginality.getId(), currentOriginality.getCategory(), true, position, sharedPreferences, mAdapterSyncListener);
            lvComments.setAdapter(mAdapter);
        } else {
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
        // The more link appears at ten or more comments, e.g. 10 comments show it and 9 do not.
        if (hasComments && comments.size() >= 10) {
            // 跳转到详情
            more_line.setVisibility(View.VISIBLE);
            moreComments.setVisibility(View.VISIBLE);
            moreComments.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(context, ContentFragDetailAct.class);
                    // The detail screen is given the item id under the key growId.
                    intent.putExtra("growId", currentOriginality.getId());
                    context.startActivity(intent);
                }
            });
        } else {
            more_line.setVisibility(View.GONE);
            moreComments.setVisibility(View.GONE);
        }

        // isZan is read at bind time, with "1" meaning already praised; after addPraise the data
        // change triggers a rebind, which captures the new value.
        final String isZan = currentOriginality.getIsZan();
        ivPopwin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<OperatePopItem> operatePopItems = new ArrayList<>();
                // The popup returns an index into this list, so the order matters: index 0 is the
                // praise entry and index 1 is comment.
                operatePopItems.add("1".equals(isZan) ? OperatePopItem.PRAISED : OperatePopItem.UNPRAISE);
                operatePopItems.add(OperatePopItem.COMMENT);
                ShowPopWinUtil.showOperatePop(context, v, operatePopItems, new MyPopupWindow.OnclickListner() {
                    @Override
                    public void onClick(int index) {
                        OperatePopItem currentItem = operatePopItems.get(index);
                        // With no network, both actions stop here with a toast, and nothing is
                        // changed or sent.
                        if (!AppUtils.isNetworkConnected(context)) {
                            ToastUtils.show(context, context.getString(R.string.network_not_connected), false);
                        } else {
                            // Items are told apart by name, so any entry that is not comment is
                            // handled as praise.
                            if (currentItem.getName().equals(OperatePopItem.COMMENT.getName())) {
                                //评论
                                AppUtil.showInputBoxDialog("", new OnDialogListener() {
                                    @Override
                                    public void onSure() {

                                    }

                                    // Only this String overload does anything: the typed text and
                                    // the row position go to comment().
                                    @Override
                                    public void onSure(String content) {
                                        comment(currentOriginality, content, position);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }, mActivity);
                            } else {
                                // A row already marked praised only shows a toast, so the same
                                // user cannot praise it twice.
                                if ("1".equals(isZan)) {
                                    ToastUtils.show(context, context.getString(R.string.praise_already), false);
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
     * Maps the category code to the label shown on the row; any category not matched falls back to
     * the generic works label.
     */
    private String schareTitle(int category) {
        return category == PublishCategory.PAPER.getValue() ? "我的作文"
                : (category == PublishCategory.WRITE.getValue() ? "我的书法"
                : (category == PublishCategory.DRAW.getValue() ? "我的绘画"
                : (category == PublishCategory.PHOTO.getValue() ? "我的摄影"
                : (category == PublishCategory.REWARD.getValue() ? "我的硕果"
                : "我的作品"))));
    }

    private void jumpToImageView(List<String> images, int position) {
        // The cast requires that getImages returned an ArrayList; the list and the tapped index go
        // to the photo viewer.
        SSTPhotoViewAct.startIntent(context, "", null, (ArrayList<String>) images, position, true, false);
    }

    /**
     * Builds the comment request under code 32; the row position and target id tell which row and
     * item, and the category is converted through AppUtil.getCategory.
     */
    private void comment(Originality originality, String content, int position) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("position", position + "");
        paramMap.put("target", originality.getId());
        paramMap.put("category", AppUtil.getCategory(originality.getCategory()) + "");
        paramMap.put("content", content);
        paramMap.put("replyUserId", "");
        mAdapterSyncListener.onSyncOptions(32, paramMap, null);
    }

    /**
     * Applies the praise locally before the request is sent: the flag is set, the current user's
     * name is added, and the list refreshes.
     */
    private void addPraise(Originality originality) {
        originality.setIsZan("1");
        // Example: praises [A, B] become a new list [me, A, B], and a null list becomes [me].
        List<GrowPathLike> zanList = originality.getPraises() == null ? new ArrayList<GrowPathLike>()
                : new ArrayList<GrowPathLike>(originality.getPraises());
        GrowPathLike zanData = new GrowPathLike();
        zanData.setTrueName(AccountLogic.getTrueName(sharedPreferences));
        // Inserting at index 0 puts the current user's name first. The insert goes into a copy,
        // so getPraises may return null or an unmodifiable list.
        zanList.add(0, zanData);
        originality.setPraises(zanList);
        // The refresh comes before the sync call, so the new name and flag show without waiting
        // for the listener.
        notifyDataSetChanged();

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("id", originality.getId());
        paramMap.put("category", AppUtil.getCategory(originality.getCategory()));
        // Only the id and category are sent under code 34; the local change is not undone by
        // anything in this adapter.
        mAdapterSyncListener.onSyncOptions(34, paramMap, null);
    }

}
