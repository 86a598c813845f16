/*
 * Builds one spannable line for a FavortListView: an optional icon, comma-separated clickable
 * liker names, then a trailing phrase with the total count. Callers set the likes and total with
 * setLikes and the view with setListView, then call render, which reads them at that moment.
 * Tapping a name goes through FavortItemClickable to the LikeClickListener. A CircleMovementMethod
 * installed on each render lets the spans receive touches. getCount, getItem and getItemId only
 * read the likes list, with null-safe bounds.
 */
package com.elbevik.app.sst.common.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.common.widget.favortview.CircleMovementMethod;
import com.elbevik.app.sst.common.widget.favortview.FavortItemClickable;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;
import com.elbevik.app.sst.common.widget.favortview.ISpanClick;

import java.util.List;

public class LikeTextAdapter {

    private List<GrowPathLike> likes;
    
    private FavortListView listView;

    private LikeClickListener listener;

    private Context context;

    /**
     * A value of 0 or less means no icon is drawn in front of the names.
     */
    private int iconResId;

    /**
     * These are colour resource ids, not resolved colours; they are resolved when the spans are
     * built.
     */
    private int likeTextColor;
    private int clickColor;
    private int countTextColor;

    /**
     * Total shown in the count phrase, kept apart from the list size, so it can be larger than the
     * number of names shown.
     */
    private long likeCount;

    public LikeTextAdapter(Context context, int iconResId) {
        this.context = context;
        this.iconResId = iconResId;
        this.likeTextColor= R.color.common_color_ffa200;
        this.clickColor= R.color.name_selector_color;
        this.countTextColor= R.color.common_color_333333;
    }
    public LikeTextAdapter(Context context, int iconResId,int likeTextColor,int clickColor,int countTextColor) {
        this.context = context;
        this.iconResId = iconResId;
        this.likeTextColor= likeTextColor;
        this.clickColor= clickColor;
        this.countTextColor= countTextColor;
    }
    public List<GrowPathLike> getLikes() {
        return likes;
    }

    public void setLikes(List<GrowPathLike> likes,long likeCount) {
        this.likes = likes;
        this.likeCount=likeCount;
    }

    public void setListView(FavortListView listView) {
        this.listView = listView;
    }

    public int getCount() {
        return likes != null && likes.size() > 0 ? likes.size() : 0;
    }

    public Object getItem(int position) {
        return likes != null && likes.size() > position ? likes.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public void render() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // A null or empty list renders empty text; the movement method is still installed.
        if (likes != null && likes.size() > 0) {
            SpannableString icon = null;
            if (iconResId > 0) {
                icon = buildIconSpan();
                ssb.append(icon);
            }
            SpannableString sb;
            boolean hasName = false;
            for (int i = 0; i < likes.size(); i++) {
                final GrowPathLike item = likes.get(i);
                // Null entries are skipped, and hasName puts a comma only between names that are
                // actually added. For example, [A, null, B] renders as "A, B".
                if (null == item) continue;
                if (hasName) {
                    ssb.append(", ");
                }
                // i is the index in the likes list, counting skipped nulls, and it is what the
                // click callback gets back.
                sb = buildLikeSpan(item, i);
                ssb.append(sb);
                hasName = true;
            }

            //例如：等14人觉得很赞
            sb = buildCountSpan();
            ssb.append(sb);
        }
        listView.setText(ssb);
        // A new movement method is made on every render, with the click highlight colour and a
        // transparent colour.
        CircleMovementMethod cmm = new CircleMovementMethod(context, clickColor,R.color.transparent);
        listView.setMovementMethod(cmm);
    }

    private SpannableString buildCountSpan() {
        SpannableString sb;
        // For example, a likeCount of 14 gives " 等14人觉得很赞", coloured entirely with countTextColor.
        sb = new SpannableString(" 等" + likeCount + "人觉得很赞");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ColorUtils.getColor(context, countTextColor));
        sb.setSpan(foregroundColorSpan,  0,  sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    @NonNull
    private SpannableString buildLikeSpan(final GrowPathLike like, int i) {
        SpannableString ssi = new SpannableString(like.getTrueName());
        FavortItemClickable fc = new FavortItemClickable(context, new ISpanClick() {
            @Override
            public void onClick(int position) {
                if (null != listener) {
                    listener.onLikeClick(like, position);
                }
            }
        }, i,likeTextColor);
        // The clickable span covers the whole name.
        ssi.setSpan(fc,   0,   ssi.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssi;
    }
    
    private SpannableString buildIconSpan() {
        // Two spaces: the image replaces only the first one, and the second stays as a gap before
        // the first name.
        SpannableString ss = new SpannableString("  ");
        ss.setSpan(new ImageSpan(context, iconResId, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /***
     * 设置点赞列表item点击监听
     */
    public void setOnLikeClickListener(LikeClickListener listener) {
        this.listener = listener;
    }

    /***
     * 点赞列表item点击监听
     */
    public interface LikeClickListener {
        public void onLikeClick(GrowPathLike like, int position);
    }
}
