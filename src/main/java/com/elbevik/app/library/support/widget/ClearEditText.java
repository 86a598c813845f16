/*
 * An EditText that adds a grey 16dp round mark as its right compound drawable while it has focus
 * and holds text. The focus listener and the text watcher both call updateClearMark, which
 * rebuilds the drawables and keeps the left, top and bottom ones. onTouchEvent treats a release
 * over that mark as a request to empty the field.
 */
package com.elbevik.app.library.support.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An edit box with a clear mark at its right end, shown while it has focus and text; a tap on the
 * mark empties the box.
 */
public class ClearEditText extends EditText {

    private final Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable mark = new GradientDrawable();
        mark.setShape(GradientDrawable.OVAL);
        mark.setColor(Color.GRAY);
        int size = (int) (16 * context.getResources().getDisplayMetrics().density);
        // Bounds must be set here because updateClearMark uses setCompoundDrawables, which draws
        // with the drawable's existing bounds; at density 2 the mark is 32x32 px.
        mark.setBounds(0, 0, size, size);
        clearDrawable = mark;
        // The mark depends on this listener, so calling setOnFocusChangeListener from outside
        // would replace it and stop the mark following focus.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View v, boolean hasFocus) {
                updateClearMark();
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearMark();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        // After callers set their own drawables, this puts the clear mark back in the right slot
        // or removes it.
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        updateClearMark();
    }

    private void updateClearMark() {
        // The field is still null if this runs from the superclass constructor, before it is
        // assigned.
        if (clearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        boolean show = hasFocus() && length() > 0;
        // This overwrites any right drawable a caller set while the mark is hidden or shown.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch counts only if a right drawable is shown and the release falls between the
        // text area's end and the right padding, which is where the mark sits.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
            // Emptying the text fires the watcher, which hides the mark again.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
