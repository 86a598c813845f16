/*
 * A bottom-anchored dialog that lists text actions. The constructor inflates the layout once and
 * wires the list and cancel-button clicks. onCreate attaches that same view, so the setters work
 * even before the first show. setDataList copies items into an internal list that the adapter
 * shares, so a refresh only needs to notify the adapter. Tapping an item reports its position and
 * item to the listener and then dismisses the dialog. show(fillWidth, gravity) shows the dialog
 * first, then adjusts the window's gravity and width.
 */
package com.elbevik.app.sst.common.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.library.support.base.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部显示的dialog
 */
@SuppressLint("NewApi")
public class ActionBottomDialog extends Dialog {

    /**
     * Kept for building the adapter, which also uses it for resource lookups when coloring rows.
     */
    private Context mActivity;

    private CustomListView mListView;
    private Button cancelBtn;
    private TextView tvTitle;
    private View divider;

    private ActionItemAdapter itemAdapter;

    /**
     * The adapter is created on this same list instance, so setDataList must clear and refill it
     * rather than replace it, or the adapter would keep showing the old entries.
     */
    private List<ActionItem> dataList = new ArrayList<>();

    private View content;

    private ActionItemClickListener actionItemClickListener;

    @SuppressLint("InflateParams")
    public ActionBottomDialog(Context activity) {
        super(activity, R.style.Bottom_Dialog_Style);
        this.mActivity = activity;
        //点击空白处隐藏
        this.setCanceledOnTouchOutside(true);
        //设置自定义view
        this.content = LayoutInflater.from(activity).inflate(R.layout.dialog_action_bottom, null);
        //初始化view
        mListView = (CustomListView) content.findViewById(R.id.listview_action_item);
        cancelBtn = (Button) content.findViewById(R.id.btn_action_cancel);
        tvTitle = (TextView) content.findViewById(R.id.tv_action_title);
        divider = content.findViewById(R.id.v_action_divider);

        //事件监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                // With no listener set, a tap is ignored and the dialog stays open; dismissal only
                // follows a reported click.
                if (actionItemClickListener != null) {
                    // The click index is used directly as a position in dataList, which is the
                    // list backing the adapter.
                    ActionItem item = dataList.get(index);
                    actionItemClickListener.onItemClick(index, item);
                    dismiss();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Entries are copied, so later changes to the caller's list do not appear until this is called
     * again; the old entries are cleared before addAll runs.
     */
    public void setDataList(List<ActionItem> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);

        refreshAdapter();
    }

    /**
     * The cancel button and its divider are always shown or hidden together.
     */
    public void setShowCancelBtn(boolean show) {
        cancelBtn.setVisibility(show ? View.VISIBLE: View.GONE);
        divider.setVisibility(show ? View.VISIBLE: View.GONE);
    }

    public void setShowTitle(boolean show) {
        tvTitle.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * onCreate runs on the first show, so the view inflated in the constructor becomes the content
     * only then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置dialog显示view
        setContentView(content);
    }

    /**
     * 刷新适配器，需要在设置完数据之后调用
     */
    private void refreshAdapter() {
        // The first call creates the adapter and binds it; later calls only notify, because the
        // adapter already reads from dataList.
        if (itemAdapter == null) {
            itemAdapter = new ActionItemAdapter(mActivity, dataList);
            mListView.setAdapter(itemAdapter);
        } else {
            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 让dialog宽度占满整个屏幕
     */
    private void makeDialogFillWidth() {
        // The screen width in pixels is read from the default display and becomes the window
        // width.
        final DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        // Any exception is swallowed, so on failure the dialog keeps its original width.
        try {
            Window window = this.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = metrics.widthPixels;
                this.getWindow().setAttributes(params);
            }
        } catch (Exception e) {
        }

    }

    /**
     * 设置对话框位置，只能调用系统自带的属性：
     * Gravity.BOTTOM //底部
     * Gravity.CENTER //居中
     * Gravity.LEFT //居左
     * Gravity.NO_GRAVITY //没有
     * Gravity.RIGHT //居右
     * Gravity.TOP //顶部
     *
     * @param gravity
     */
    public void showGravity(int gravity) {
        // A null window is caught here, so the gravity is silently not applied.
        try {
            this.getWindow().setGravity(gravity);
        } catch (NullPointerException e) {
        }
    }

    /**
     * 让dialog宽度占满整个屏幕
     *
     * @param fillWidth
     */
    public void setMatchParent(boolean fillWidth) {
        if (fillWidth) {
            makeDialogFillWidth();
        }
    }

    /**
     * 居中，宽度铺满
     *
     * @param fillWidth
     * @param gravity   {@link android.view.Gravity}
     */
    public void show(boolean fillWidth, int gravity) {
        // Gravity and width are applied after show() to the live window; for example, show(true,
        // Gravity.BOTTOM) pins the dialog to the bottom at full screen width.
        show();
        showGravity(gravity);
        setMatchParent(fillWidth);
    }

    /**
     * 设置item点击监听
     *
     * @param actionItemClickListener
     */
    public void setActionItemClickListener(ActionItemClickListener actionItemClickListener) {
        this.actionItemClickListener = actionItemClickListener;
    }

    /**
     * 使用adapter展示list数据
     */
    class ActionItemAdapter extends BaseListAdapter<ActionItem> {

        public ActionItemAdapter(Context context, List<ActionItem> list) {
            super(context, list);
        }

        @Override
        public int getContentView(int position) {
            return R.layout.list_item_action_bottom;
        }

        @Override
        public void onInitView(View convertView, int position) {
            TextView tvActionItem = get(convertView, R.id.tv_action_item);
            ActionItem item = getItem(position);
            tvActionItem.setText(item.text);
            // A textColor of 0, the default from the text-only ActionItem constructor, keeps the
            // layout's color; any positive value is looked up as a color resource id.
            if (item.textColor > 0) {
                tvActionItem.setTextColor(context.getResources().getColor(item.textColor));
            }

        }

    }

    /**
     * Receives the tapped row's position and its ActionItem before the dialog dismisses itself.
     */
    public interface ActionItemClickListener {

        void onItemClick(int position, ActionItem item);

    }

}
