/*
 * Shows the given items in a popup list with white text on a transparent background, and reports
 * each tap to an optional listener. The constructor inflates the layout, attaches a
 * TypeListAdapter and a click handler to its list view, then sizes the window. Callers register an
 * ItemSelectListener afterwards through setListener, and the click handler reads that field only
 * when a row is tapped.
 */
package com.elbevik.app.sst.notice.view.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.common.view.adapter.TypeListAdapter;
import com.elbevik.app.sst.notice.R;

import java.util.List;

public class NoticeTypePopup extends PopupWindow {

    private View contentView;
    private TypeListAdapter adapter;
    /**
     * Null until setListener is called, and taps made while it is null are ignored.
     */
    private ItemSelectListener listener;

    public NoticeTypePopup(Activity activity, View.OnClickListener itemsOnClick, final List<WinChoosableItem> items, int w,
                           int h) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        contentView = inflater.inflate(R.layout.notice_popwindow_notice_select_type, null);

        ListView mListView = (ListView) contentView.findViewById(R.id.dialog_list);

        if (adapter == null) {
            adapter = new TypeListAdapter(activity, items);
            adapter.setBackgroundColorRes(R.color.transparent);
            adapter.setTextColorRes(R.color.white);
            // The literal 14 goes through AppUtils.dp2px and the result then through px2sp before
            // reaching the adapter, so the adapter gets a value derived from 14 dp on this device.
            adapter.setTextSize(AppUtils.px2sp(activity, AppUtils.dp2px(activity, 14f)));
        } else {
            adapter.notifyDataSetChanged();
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (listener != null) {
                    // arg2 is the tapped row's position and indexes the same items list the
                    // adapter was built from, so row 0 yields items.get(0).
                    listener.onItemSelected(arg2, items.get(arg2));
                }
            }
        });
        mListView.setAdapter(adapter);

        // The content view, width, height and background are set only when itemsOnClick is
        // non-null.
        if (itemsOnClick != null) {

            // 设置弹出窗体的View
            this.setContentView(contentView);
            // 设置弹出窗体的宽
            this.setWidth(w);
            // 设置弹出窗体的高
            this.setHeight(h);
            // 设置弹出窗体的透明背景
            this.setBackgroundDrawable(new ColorDrawable(0));

        }

    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public interface ItemSelectListener {

        void onItemSelected(int position, WinChoosableItem item);
    }

}
