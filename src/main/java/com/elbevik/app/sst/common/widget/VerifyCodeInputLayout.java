/*
 * Builds a row of single-character EditText boxes (box_number, default 4) from XML attributes and
 * reports the joined text once every box holds a character. Typing into a box moves focus to the
 * first empty box and then checks for completeness. Pressing delete moves focus to the last filled
 * box. onMeasure sizes the row from the first box, and onLayout places the boxes side by side. On
 * completion, OnInputListener receives the string and the boxes are disabled and then re-enabled.
 */
package com.elbevik.app.sst.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.sst.common.R;

import java.lang.reflect.Field;

/**
 * 验证码输入框
 */
public class VerifyCodeInputLayout extends ViewGroup {
    private OnInputListener listener;

    /**
     * These codes match the input_type attribute values read in the constructor; setInputType
     * treats any other value as a number.
     */
    private static final int TYPE_NUMBER = 0;
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_PASSWORD = 2;
    private static final int TYPE_PHONE = 3;

    /**
     * These codes match the text_style attribute values; setTextStyle treats any other value as
     * normal.
     */
    private static final int STYLE_NORMAL = 0;
    private static final int STYLE_BOLD = 1;
    private static final int STYLE_ITALIC = 2;
    private static final int STYLE_BOLD_ITALIC = 3;

    //输入框个数
    private int boxNumber;
    //输入框宽高及间距
    private int boxWidth = 120;
    /**
     * Default box size in pixels, replaced by child_width and child_height when those attributes
     * are present.
     */
    private int boxHeight = 120;
    /**
     * The constructor always overwrites these paddings, with 0 when the attribute is absent.
     */
    private int childHPadding = 14;
    private int childVPadding = 14;

    //输入框背景
    private Drawable boxBgFocus;
    private Drawable boxBgNormal;

    private int inputType = TYPE_NUMBER;//默认为数字
    private int textStyle = STYLE_NORMAL;//默认无格式
    private int textColor = Color.BLACK;//默认为黑色
    private float textSize = 14;//字体默认为14sp
    /**
     * The value is 0 when text_cursor_drawable is not set.
     */
    private @DrawableRes
    int textCursorDrawableRes;


    public VerifyCodeInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The attributes must be read before initViews, because the boxes are built once from
        // these values; the TypedArray is recycled after reading.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerifyCodeInputLayout);
        boxNumber = ta.getInt(R.styleable.VerifyCodeInputLayout_box_number, 4);

        boxBgFocus = ta.getDrawable(R.styleable.VerifyCodeInputLayout_box_bg_focus);
        boxBgNormal = ta.getDrawable(R.styleable.VerifyCodeInputLayout_box_bg_normal);
        textCursorDrawableRes = ta.getResourceId(R.styleable.VerifyCodeInputLayout_text_cursor_drawable, 0);
        // getDimension returns pixels as a float, which is truncated here.
        boxWidth = (int) ta.getDimension(R.styleable.VerifyCodeInputLayout_child_width, boxWidth);
        boxHeight = (int) ta.getDimension(R.styleable.VerifyCodeInputLayout_child_height, boxHeight);

        childHPadding = (int) ta.getDimension(R.styleable.VerifyCodeInputLayout_child_h_padding, 0);
        childVPadding = (int) ta.getDimension(R.styleable.VerifyCodeInputLayout_child_v_padding, 0);

        inputType = ta.getInt(R.styleable.VerifyCodeInputLayout_input_type, inputType);
        textStyle = ta.getInt(R.styleable.VerifyCodeInputLayout_text_style, textStyle);
        textColor = ta.getColor(R.styleable.VerifyCodeInputLayout_vcil_text_color, textColor);
        // The size is read as a plain float and later passed to EditText.setTextSize(float), which
        // treats it as sp.
        textSize = ta.getFloat(R.styleable.VerifyCodeInputLayout_vcil_text_size, textSize);

        ta.recycle();
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void initViews() {

        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied box (from delete or clearText) returns here, so focus is not moved
                // and no completeness check runs.
                if (s.length() == 0) return;
                // Focus moves first so that, when the input is not yet complete, the cursor is
                // already in the next empty box.
                focus();
                checkAndCommit();
            }
        };

        OnKeyListener mKeyListener = new OnKeyListener() {
            @Override
            public synchronized boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns false so the box still handles the key itself and removes its character.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    backFocus();
                }
                return false;
            }
        };


        for (int i = 0; i < boxNumber; i++) {
            EditText editText = new EditText(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(boxWidth, boxHeight);
            lp.bottomMargin = childVPadding;
            lp.topMargin = childVPadding;
            lp.leftMargin = childHPadding;
            lp.rightMargin = childHPadding;
            lp.gravity = Gravity.CENTER;
            editText.setOnKeyListener(mKeyListener);
            setBoxBackground(editText, false);
            setTextColor(editText);
            setTextSize(editText);
            editText.setLayoutParams(lp);
            editText.setGravity(Gravity.CENTER);
            // LengthFilter(1) keeps each box to one character, which is what focus and backFocus
            // test for with length < 1 and length == 1.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            editText.setLongClickable(false);
            editText.setTextIsSelectable(false);
            setInputType(editText);
            setTextStyle(editText);
            setCursorDrawable(editText);
            // Boxes get ids 0 to boxNumber - 1 in order.
            editText.setId(i);
            editText.setEms(1);
            editText.addTextChangedListener(tw);
            addView(editText, i);
        }
    }


    /**
     * Scans from the last box backwards for the last one holding a character, focuses it and
     * places the cursor after that character.
     */
    private void backFocus() {
        int count = getChildCount();
        EditText editText;
        for (int i = count - 1; i >= 0; i--) {
            editText = (EditText) getChildAt(i);
            if (editText.getText().length() == 1) {
                editText.requestFocus();
                editText.setSelection(1);
                break;
            }
        }
    }

    /**
     * Focuses the first empty box; if every box is filled, focus stays where it is.
     */
    private void focus() {
        int count = getChildCount();
        EditText tv;
        for (int i = 0; i < count; i++) {
            tv = (EditText) getChildAt(i);
            if (tv.getText().length() < 1) {
                tv.requestFocus();
                break;
            }
        }
    }


    private void setBackground(@NonNull View child, Drawable drawable) {
        child.setBackground(drawable);
    }

    private void setInputType(EditText editText) {
        switch (this.inputType) {
            case TYPE_NUMBER:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case TYPE_TEXT:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case TYPE_PASSWORD:
                // The password type only masks the text and keeps the EditText's default input
                // type.
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case TYPE_PHONE:
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            default:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }
    }

    private void setTextStyle(EditText editText) {
        switch (this.textStyle) {
            case STYLE_NORMAL:
                editText.setTypeface(editText.getTypeface(), Typeface.NORMAL);
                break;
            case STYLE_BOLD:
                editText.setTypeface(editText.getTypeface(), Typeface.BOLD);
                break;
            case STYLE_ITALIC:
                editText.setTypeface(editText.getTypeface(), Typeface.ITALIC);
                break;
            case STYLE_BOLD_ITALIC:
                editText.setTypeface(editText.getTypeface(), Typeface.BOLD_ITALIC);
                break;
            default:
                editText.setTypeface(editText.getTypeface(), Typeface.NORMAL);
                break;
        }
        editText.setMaxLines(1);
    }


    /**
     * If the matching drawable is not set, the background is left as it is; initViews passes
     * false, so boxes start with boxBgNormal.
     */
    private void setBoxBackground(EditText editText, boolean isFocused) {
        if (boxBgNormal != null && !isFocused) {
            setBackground(editText, boxBgNormal);
        } else if (boxBgFocus != null && isFocused) {
            setBackground(editText, boxBgFocus);
        }

    }

    private void setCursorDrawable(EditText editText) {
        setEditTextCursorDrawable(editText, textCursorDrawableRes);
    }

    /**
     * Empties the boxes from last to first, then focuses box 0. Each setText("") reaches
     * afterTextChanged, which returns early.
     */
    public void clearText() {
        int count = getChildCount();
        EditText textView;
        for (int i = count - 1; i >= 0; i--) {
            textView = (EditText) getChildAt(i);
            textView.setText("");
            if (i == 0) {
                textView.requestFocus();
                textView.setFocusable(true);
            }
        }

    }

    private void setTextColor(EditText editText) {
        editText.setTextColor(textColor);
    }

    private void setTextSize(EditText editText) {
        editText.setTextSize(textSize);
    }


    /**
     * Joins the boxes in order and stops at the first empty one. For example, "1","2","","4"
     * returns without a callback, while "1","2","3","4" reports "1234".
     */
    private void checkAndCommit() {
        int count = boxNumber;
        EditText textView;
        boolean textFullFilled = true;
        String string;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            textView = (EditText) getChildAt(i);
            string = textView.getText().toString();
            if (string.length() == 0) {
                textFullFilled = false;
                break;
            }
            text.append(string);
        }
        if (!textFullFilled) {
            return;
        }

        if (listener != null) {
            listener.onComplete(text.toString());
            // The disable-then-enable toggle goes through the setEnabled override, which applies
            // it to each box.
            setEnabled(false);
            setEnabled(true);
        }

    }

    /**
     * Sets the cursor drawable by writing a private TextView field through reflection. Any failure
     * is caught and printed, which leaves the default cursor.
     */
    private void setEditTextCursorDrawable(EditText editText, @DrawableRes int drawableId) {
        Field f;
        try {
            f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(editText, drawableId);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }


    /**
     * Forwards the flag to each box in turn.
     */
    @Override
    public void setEnabled(boolean enabled) {
        for (int i = 0, num = getChildCount(); i < num; i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Returns LinearLayout.LayoutParams, the same type initViews gives each box.
        return new LinearLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each box is measured with the parent's specs, and the first box's size then stands for
        // all of them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }

        if (count > 0) {
            View child = getChildAt(0);
            int childH = child.getMeasuredHeight();
            int childW = child.getMeasuredWidth();
            // Example: boxes 120 px wide with 14 px padding and 4 boxes give (120+14)*4+14 = 550
            // px wide and 120+28 = 148 px high.
            int width = (childW + childHPadding) * boxNumber + childHPadding;
            int height = childH + childVPadding * 2;
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // Forces every box visible on each layout pass.
            view.setVisibility(View.VISIBLE);
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            // Example: with w = 120 and padding 14, box 2 spans 268 to 388 horizontally and starts
            // childVPadding from the top.
            int cl = (w + childHPadding) * i;
            int ct = childVPadding;
            int cr = cl + w;
            int cb = ct + h;
            view.layout(cl, ct, cr, cb);
        }
    }


    /**
     * Called with the joined characters of all boxes once every box is filled.
     */
    public interface OnInputListener {
        void onComplete(String text);
    }
}
