/*
 * Renders a list of likes as one styled line of text in a bound FavortListView, rather than as one
 * row per item. Callers set the data with setDatas and the target view with bindListView, then
 * call notifyDataSetChanged to rebuild the text. The line is an optional icon, then each liker's
 * name as a clickable span separated by ", ", then a count suffix. A click on a name is forwarded
 * with that entry and its index to the listener registered through setOnFavortItemClickListener.
 */
package com.elbevik.app.sst.youer.timeline.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.favortview.CircleMovementMethod;
import com.elbevik.app.sst.common.widget.favortview.FavortItemClickable;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;
import com.elbevik.app.sst.common.widget.favortview.ISpanClick;
import com.elbevik.app.sst.common.model.GrowPathLike;

import java.util.List;

public class FavortListAdapter {

    public interface IFavortItemClickListener {
        void onNameClick(GrowPathLike favortInfo, int position);
    }

    private List<GrowPathLike> datas;// 点赞数据集合

    private FavortListView mListView;// 点赞列表

    private Context context;// 上下文

    private IFavortItemClickListener mFavortItemClickListener;// 点赞列表项监听器

    /**
     * Drawable resource id for the leading icon; a value of 0 or below means no icon is drawn.
     */
    private int drawable;// 小图标

    public FavortListAdapter(Context context, int drawable) {
        this.context = context;
        this.drawable = drawable;
    }

    /**
     * 获取点赞列表数据
     *
     * @return
     */
    public List<GrowPathLike> getDatas() {
        return datas;
    }

    /**
     * 设置点赞列表数据
     *
     * @param datas
     */
    public void setDatas(List<GrowPathLike> datas) {
        this.datas = datas;
    }

    /**
     * 绑定Listview
     *
     * @param listview
     */
    public void bindListView(FavortListView listview) {
        this.mListView = listview;
    }

    public int getCount() {
        // Returns 0 for both a null list and an empty list.
        return datas != null && datas.size() > 0 ? datas.size() : 0;
    }

    public Object getItem(int position) {
        // Returns null when the list is null or the position is past its end, instead of throwing.
        return datas != null && datas.size() > position ? datas.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * 添加完点赞信息需要刷新一下界面
     */
    public void notifyDataSetChanged() {
        // bindListView must have been called before this, because the bound view is written to
        // even when there is no data; an empty or null list sets empty text.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (datas != null && datas.size() > 0) {
            if (drawable > 0) {
                builder.append(setImageSpan());
            }
            // Ensures the separator goes only between names, so skipped null entries leave no
            // stray comma: [null, A, B] renders as "A, B".
            boolean hasName = false;
            for (int i = 0; i < datas.size(); i++) {
                GrowPathLike favortInfo = datas.get(i);
                if (favortInfo == null) {
                    continue;
                }
                if (hasName) {
                    // 多个点赞之间用 ， 号格开
                    builder.append(", ");
                }
                // The index passed is the position in datas, counting skipped nulls, so in the
                // example above A is reported as position 1.
                builder.append(setClickableSpan(favortInfo, i));
                hasName = true;
            }
            // The count uses datas.size() and includes null entries: three entries with one null
            // still produce "等3人觉得很赞".
            builder.append(setFavortCount());
        }

        mListView.setText(builder);

        CircleMovementMethod circleMovementMethod = new CircleMovementMethod(context,
                R.color.name_selector_color, R.color.transparent);
        mListView.setMovementMethod(circleMovementMethod);

    }

    /**
     * 设置点赞用户列表的名称格式
     *
     */
    @NonNull
    private SpannableString setClickableSpan(final GrowPathLike favortInfo, final int position) {
        SpannableString subjectSpanText = new SpannableString(favortInfo.getTrueName());
        subjectSpanText.setSpan(new FavortItemClickable(context, new ISpanClick() {
            @Override
            public void onClick(int position) {
                // The listener field is read at click time, so a listener set after the text was
                // built still receives clicks.
                if (mFavortItemClickListener != null) {
                    mFavortItemClickListener.onNameClick(favortInfo, position);
                }
            }
        }, position), 0, subjectSpanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return subjectSpanText;
    }

    /**
     * 设置点赞数量文字
     *
     */
    private SpannableString setFavortCount() {
        SpannableString favortCount = new SpannableString(" 等" + datas.size() + "人觉得很赞");
        favortCount.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_color_333333)), 0,
                favortCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return favortCount;
    }

    /**
     * 设置点赞图标
     *
     */
    private SpannableString setImageSpan() {
        // Two spaces, of which only the first is replaced by the image, leaving the second as a
        // gap before the first name.
        SpannableString imgSpanText = new SpannableString("  ");
        // 设置显示图片（局部显示）
        imgSpanText.setSpan(new ImageSpan(context, drawable, ImageSpan.ALIGN_BASELINE), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return imgSpanText;
    }

    public void setOnFavortItemClickListener(IFavortItemClickListener listener) {
        mFavortItemClickListener = listener;
    }
}
