package com.elbevik.android.common.widget.tag;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.framework.R;
import com.elbevik.app.library.support.widget.tag.BaseTagAdapter;

import java.util.List;

/**
 * Tags of a FlowTagLayout, each one shown as text in the tag_item layout's tv_tag. Subclasses may
 * give another layout or set the text themselves.
 */
public class TagAdapter<T> extends BaseTagAdapter<T> {

    public TagAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tag_item;
    }

    @Override
    public void onBindView(View view, int position, T item) {
        setText((TextView) view.findViewById(R.id.tv_tag), position, item);
    }

    public void setText(TextView view, int position, T t) {
        view.setText(String.valueOf(t));
    }

    public void clearAndAddAll(List<T> list) {
        setData(list);
    }
}
