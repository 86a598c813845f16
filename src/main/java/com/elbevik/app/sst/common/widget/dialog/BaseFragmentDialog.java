/*
 * Base for dialog fragments whose subclasses supply and bind a layout. Creating the view inflates
 * it, binds it and wires clicks. initParams, when a subclass calls it, styles the window from
 * fields the chained setters fill. Showing uses the FragmentManager saved by show(manager), either
 * at once or through DialogQueue, and onDismiss forwards to the queue listener.
 */
package com.elbevik.app.sst.common.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

/**
 * Dialog fragment built from a layout (getLayoutId, then initView), placed and sized by the
 * setters below, which apply in initParams. Views with an id report their clicks to the
 * OnClickListener. With setIsAddQueue(true), show waits its turn in DialogQueue.
 */
public abstract class BaseFragmentDialog extends DialogFragment {

    /**
     * These sizes are in dp and converted in initParams. A width of 0 means screen width minus
     * margin on each side, and a height of 0 means wrap content.
     */
    private int margin;
    private int width;
    private int height;
    private int gravity = Gravity.CENTER;
    private float dimAmount = 0.5f;
    private int animStyle;
    private boolean outCancel = true;
    private boolean isAddQueue;

    /**
     * This is saved by show(FragmentManager). The no-argument show does nothing while it is null.
     */
    private FragmentManager fragmentManager;
    private OnClickListener onClickListener;
    private OnQueueDisMissListener onQueueDisMissListener;

    public abstract int getLayoutId();

    public abstract void initView(View view, BaseFragmentDialog dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme. A subclass calling setStyle after super.onCreate
        // replaces this.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // initView runs before click wiring. When an OnClickListener is set, any click listener
        // initView put on a view with an id is replaced.
        initView(view, this);
        assignClickListenerRecursively(view);
        return view;
    }

    /**
     * Applies margin, size, gravity, dim, animation and outside-touch cancel to the window.
     */
    protected void initParams() {
        // Nothing in this class calls initParams. A subclass calls it once the dialog exists, for
        // example from onStart, and before that it returns early.
        if (getDialog() == null) {
            return;
        }
        getDialog().setCanceledOnTouchOutside(outCancel);
        // One flag governs both outside-touch cancel and back-key cancel.
        setCancelable(outCancel);
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = dimAmount;
        params.gravity = gravity;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Example: a screen 360 dp wide at density 2 is 720 px, and margin 15 gives 720 − 2 × 30 =
        // 660 px.
        if (width == 0) {
            params.width = metrics.widthPixels - 2 * dp2px(margin);
        } else {
            params.width = dp2px(width);
        }
        params.height = height == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : dp2px(height);
        // A value of 0 keeps the theme's window animation.
        if (animStyle != 0) {
            window.setWindowAnimations(animStyle);
        }
        window.setAttributes(params);
    }

    private int dp2px(int dp) {
        // The int cast truncates. For example, 15 dp at density 1.5 is 22.5, which becomes 22 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * The given view, else the given layout inflated, else null (layout -1).
     */
    protected View getView(int layoutId, View view) {
        // A supplied view wins even when layoutId is set. Inflating with a null parent drops the
        // root's layout params.
        if (view != null) {
            return view;
        }
        if (layoutId != -1) {
            return LayoutInflater.from(getContext()).inflate(layoutId, null);
        }
        return null;
    }

    protected void assignClickListenerRecursively(View view) {
        // With no listener set, nothing is wired, so setOnClickListener must come before the view
        // is created. AdapterView throws on setOnClickListener, so it and its rows are skipped.
        if (view == null || onClickListener == null || view instanceof AdapterView) {
            return;
        }
        // Views without an id get no listener but still pass the walk on to their children.
        if (view.getId() != View.NO_ID) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing the dialog and the tapped view lets one listener tell views apart by
                    // id.
                    onClickListener.onClick(BaseFragmentDialog.this, v);
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                assignClickListenerRecursively(group.getChildAt(i));
            }
        }
    }

    public BaseFragmentDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseFragmentDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public BaseFragmentDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public BaseFragmentDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BaseFragmentDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseFragmentDialog setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public BaseFragmentDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseFragmentDialog setIsAddQueue(boolean isAddQueue) {
        this.isAddQueue = isAddQueue;
        return this;
    }

    public BaseFragmentDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public void setOnQueueDisMissListener(OnQueueDisMissListener onQueueDisMissListener) {
        this.onQueueDisMissListener = onQueueDisMissListener;
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * The manager is stored before either path, so a later no-argument show, from here or from
     * DialogQueue, can use it.
     */
    public BaseFragmentDialog show(FragmentManager manager) {
        fragmentManager = manager;
        if (isAddQueue) {
            DialogQueue.getInstance().showDialog(this);
        } else {
            show();
        }
        return this;
    }

    /**
     * Shows on the manager given to show(FragmentManager).
     */
    public void show() {
        FragmentManager manager = fragmentManager;
        // The show is skipped silently once the manager's state is saved, because committing then
        // would throw IllegalStateException.
        if (manager != null && !manager.isStateSaved()) {
            // The current time in milliseconds is the tag, so the tag differs on each show unless
            // two shows fall in the same millisecond.
            super.show(manager, String.valueOf(System.currentTimeMillis()));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The queue listener runs after the fragment's own dismiss handling.
        if (onQueueDisMissListener != null) {
            onQueueDisMissListener.onDismiss(dialog);
        }
    }

    public interface OnClickListener {
        void onClick(BaseFragmentDialog dialog, View v);
    }

    public interface OnQueueDisMissListener {
        void onDismiss(DialogInterface dialog);
    }
}
