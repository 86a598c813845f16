/*
 * Static helpers that open the app's selection and operation popups and turn a tap into a
 * callback. A single-select list inside an ActionSheetLayout toggles open and closed together with
 * a header arrow. A publish-type dialog and an operation popup both report the tapped index
 * through MyPopupWindow.OnclickListner and close themselves around that call.
 */
package com.elbevik.app.sst.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.android.common.widget.actionsheet.ActionSheetLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.OperatePopItem;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.common.dialog.PublishTypeSelDialog;
import com.elbevik.app.sst.common.listener.OnSingleSelectASListener;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.module.common.view.adapter.SingleSelectAdapter;

import java.util.List;

public class ShowPopWinUtil {

    public static void showSingleSelection(Context context, final ActionSheetLayout parent, final ImageView headArrow, boolean showCheck, final List<WinChoosableItem> types, final OnSingleSelectASListener singleSelectLitener) {
        ListView listView = (ListView) parent.findViewById(R.id.lv_single_select_list);
        listView.setAdapter(new SingleSelectAdapter(context, types, showCheck));
        // Each call rebinds a fresh adapter and then toggles the sheet, so calling it while the
        // sheet is open hides it and flips the arrow down.
        if (parent.isShow()) {
            parent.hide();
            headArrow.setImageResource(R.drawable.item_arrow_down);
        } else {
            parent.show();
            headArrow.setImageResource(R.drawable.item_arrow_up);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                parent.hide();
                WinChoosableItem typeItem = types.get(i);
                // Marks as checked every item whose name equals the tapped one, so items with
                // duplicate names end up checked together; all the others are cleared.
                for (WinChoosableItem item : types) {
                    item.setChecked(item.getName().equals(typeItem.getName()));
                }
                singleSelectLitener.onSelectListener(typeItem);
                headArrow.setImageResource(R.drawable.item_arrow_down);
            }
        });
        // Cancelling the sheet without a choice only resets the arrow; the selection listener is
        // not called.
        parent.setOnCancelListener(new ActionSheetLayout.OnCancelListener() {
            @Override
            public void onCancel() {
                headArrow.setImageResource(R.drawable.item_arrow_down);
            }
        });
    }

    /**
     * Shows the publish types in the publish-type dialog, one column per type.
     */
    public static void showSendPop(Activity context, List<SendPopItem> data, final MyPopupWindow.OnclickListner onclickListner) {
        final PublishTypeSelDialog dialog = new PublishTypeSelDialog(context, data);
        dialog.setNumColumns(data.size());
        dialog.show(new MyPopupWindow.OnclickListner() {
            @Override
            public void onClick(int index) {
                // Here the caller's callback runs before the dialog is dismissed.
                onclickListner.onClick(index);
                dialog.dismiss();
            }
        });
    }

    public static void showOperatePop(Context context, View view, List<OperatePopItem> data, MyPopupWindow.OnclickListner onclickListner) {
        // Null or empty data returns without creating a window.
        if (data == null || data.size() == 0) return;
        int lens = data.size(), length = 0;
        for (OperatePopItem item : data) {
            // Each name adds width only for the part of half its StringUtils.getLength beyond 2.
            // For example, lengths 8 and 4 give 4 - 2 = 2 and nothing, so length ends at 2.
            int tempLen = StringUtils.getLength(item.getName()) / 2;
            if (tempLen > 2) {
                length += tempLen - 2;
            }
        }
        // Width is 15 dp per extra unit plus 70 dp per item, so the example gives 2*15 + 2*70 =
        // 170 dp, at a fixed height of 36 dp.
        final MyPopupWindow operateWindow = new MyPopupWindow(context, AppUtils.dp2px(context, length * 15 + lens * 70), AppUtils.dp2px(context, 36.0F), data);
        operateWindow.setAnimationStyle(R.style.cricleBottomAnimation);
        operateWindow.show(view, new MyPopupWindow.OnclickListner() {
            @Override
            public void onClick(int index) {
                // Unlike showSendPop, this window closes before the caller is told.
                operateWindow.dismiss();
                onclickListner.onClick(index);
            }
        });
        operateWindow.update();
    }

}
