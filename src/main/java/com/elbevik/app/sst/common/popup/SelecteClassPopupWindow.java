/*
 * Opens a full-screen popup that lists grades and their classes, and passes the currently chosen
 * class to the list adapter by name. Creating an instance shows the popup at once. The constructor
 * stores the grade list and the previous selection in static fields that all instances share.
 * showPop then inflates the layout, places it below the status bar, wires the back icon to dismiss
 * the popup, resolves the class name and hands everything to the adapter.
 */
package com.elbevik.app.sst.common.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.listener.OnClassASListener;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.module.common.view.adapter.SelecteClassNewListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏popwindwo 展示班级名 折叠
 */
public class SelecteClassPopupWindow {
    /**
     * These fields are static, so each new instance overwrites the values that any other instance
     * sees.
     */
    private static List<WinChooseGrade> classGradeList = new ArrayList<WinChooseGrade>();
    private static String selectedGradeCode; //上次选择的年级CODE
    private static String classCode;//上次选择的班级CODE
    private ImageView headArrow;

    public SelecteClassPopupWindow(Context context, List<WinChooseGrade> classGradeList,
                                   String selectedGradeCode, String classCode, final ImageView headArrow, Boolean isSchool, OnClassASListener onClickListener) {
        this.headArrow = headArrow;
        SelecteClassPopupWindow.classGradeList = classGradeList;
        SelecteClassPopupWindow.selectedGradeCode = selectedGradeCode;
        SelecteClassPopupWindow.classCode = classCode;
        showPop(headArrow, context, isSchool, onClickListener);
    }

    public void showPop(final ImageView headArrow, final Context context,
                        final Boolean isSchool, OnClassASListener onClickListener) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popUpView = inflater.inflate(R.layout.pop_new_class_selecte, null);
        final PopupWindow popupWindow = new PopupWindow(popUpView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // The popup is anchored at the top-left with y equal to the status bar height, so the
        // full-size window starts just under the bar.
        popupWindow.showAtLocation(headArrow, Gravity.NO_GRAVITY, 0, getStatusBarHeight(context));
        popUpView.findViewById(R.id.iv_class_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // The name stays empty when classCode is empty or matches no class. When several classes
        // share the code, the last match found across all grades wins. For example, classCode "c2"
        // with grades [[c1, c2], [c3]] yields the name of c2.
        String nowclass = "";
        for (WinChooseGrade winChooseGrade : classGradeList) {
            if (!StringUtils.isEmpty(classCode)) {
                for (WinChooseClass winChooseClass : winChooseGrade.getClassList()) {
                    if (winChooseClass.getCode().equals(classCode)) {
                        nowclass = winChooseClass.getName();
                    }
                }
            }
        }
        CustomListView listview = (CustomListView) popUpView.findViewById(R.id.lv_new_select_list);
        // The list view itself is disabled. The adapter receives the selection listener, this
        // popup window, the resolved class name and isSchool.
        listview.setEnabled(false);
        SelecteClassNewListAdapter selecteClassListAdapter = new SelecteClassNewListAdapter(context,
                classGradeList, onClickListener, popupWindow, nowclass, isSchool);
        listview.setAdapter(selecteClassListAdapter);
        selecteClassListAdapter.notifyDataSetChanged();
    }

    /*状态栏高度*/
    public int getStatusBarHeight(final Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. An id of 0 means it was not
        // found, so the method returns 0 and the popup starts at the very top.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
