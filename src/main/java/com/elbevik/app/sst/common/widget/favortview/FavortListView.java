/*
 * A plain text view whose setAdapter only registers this view with the given LikeTextAdapter
 * through setListView. The view keeps no reference to the adapter.
 */
package com.elbevik.app.sst.common.widget.favortview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.elbevik.app.sst.common.view.adapter.LikeTextAdapter;

/**
 * 点赞名单：一段文本，内容由 LikeTextAdapter 生成
 */
public class FavortListView extends AppCompatTextView {

    public FavortListView(Context context) {
        super(context);
    }

    public FavortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavortListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(LikeTextAdapter adapter) {
        // A null adapter throws a NullPointerException here.
        adapter.setListView(this);
    }
}
