/*
 * Shows a class picker at the top of the screen, filled from a list of grades; the dialog is built
 * during construction. Before building, it works out which grade the current class belongs to when
 * none is given, and looks up that class's display name. It then hands the grades, the selection
 * listener and the name to a list adapter for local accounts, or to a grid adapter otherwise. When
 * the adapter reports a class click, the dialog is dismissed. isShowed is set true once the dialog
 * is built and reset by the dismiss listener, and getIsShowed reports it.
 */
package com.elbevik.app.sst.common.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.AppPathUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.SstTinkerApplicationLike;
import com.elbevik.app.sst.common.listener.OnClassASListener;
import com.elbevik.app.sst.common.listener.OnClassClickedListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.helper.AccountHelper;
import com.elbevik.app.sst.module.common.model.WinChooseClass;
import com.elbevik.app.sst.module.common.model.WinChooseGrade;
import com.elbevik.app.sst.module.common.view.adapter.ChooseClassGridAdapter;
import com.elbevik.app.sst.module.common.view.adapter.ChooseClassListAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;

import java.util.ArrayList;
import java.util.List;

public class SelecteClassTopDialog {

    /**
     * Replaced by the constructor's list; if that is null, no dialog is built.
     */
    private List<WinChooseGrade> classGradeList = new ArrayList<WinChooseGrade>();
    private String selectedGradeCode;
    private String classCode;
    /**
     * Set true after the dialog is built and back to false in the dismiss listener.
     */
    private boolean isShowed = false;
    private Activity context;

    public SelecteClassTopDialog(Activity context, List<WinChooseGrade> classGradeList, String selectedGradeCode, String classCode, Boolean hasGradeOnlyOne,
                                 final OnClassASListener listener) {
        this.classGradeList = classGradeList;
        this.selectedGradeCode = selectedGradeCode;
        this.classCode = classCode;
        this.context = context;
        // All work happens in the constructor; there is no separate show method.
        showPop(hasGradeOnlyOne, listener);
    }

    private void showPop(Boolean hasGradeOnlyOne, final OnClassASListener listener) {
        //班级弹出框显示
        if (classGradeList != null && classGradeList.size() >= 0) {
            String className = "";
            //未指定年级但有班级编码时，查找班级所在的年级
            if (!hasGradeOnlyOne && StringUtils.isEmpty(selectedGradeCode) && !StringUtils.isEmpty(classCode)) {
                selectedGradeCode = AppUtil.getDefaultGradeCode(classCode, classGradeList);
            }

            //获取当前的班级名称
            for (WinChooseGrade grade : classGradeList) {
                // The name is looked up only inside the selected grade. If no class matches,
                // className stays empty.
                if (!StringUtils.isEmpty(classCode)) {
                    if (grade.getGradeCode().equals(selectedGradeCode)) {
                        for (WinChooseClass winChooseClass : grade.getClassList()) {
                            // The loop keeps going after a match, so if class codes repeat, the
                            // last match sets the name.
                            className = winChooseClass.getCode().equals(classCode) ? winChooseClass.getName() : className;
                        }
                    }
                }
            }

            Holder holder = new ListHolder();

            OnClickListener clickListener = new OnClickListener() {

                @Override
                public void onClick(DialogPlus dialog, View view) {
                    // Only the back icon in the header closes the dialog; clicks on other views
                    // are ignored here.
                    switch (view.getId()) {
                        case R.id.iv_class_back:
                            dialog.dismiss();
                            break;

                        default:
                            break;
                    }
                }
            };

            OnCancelListener cancelListener = new OnCancelListener() {

                @Override
                public void onCancel(DialogPlus dialog) {
                    // Cancelling dismisses explicitly, which also triggers the dismiss listener
                    // that clears isShowed.
                    dialog.dismiss();
                }
            };

            DialogPlusBuilder builder = DialogPlus.newDialog(context);
            builder.setContentHolder(holder)
                .b(R.layout.dialog_header_seleteclass)
                .a(true)
                .f(Gravity.TOP)
                .d(R.color.class_backgroud)
                .setOnClickListener(clickListener)
                .setOnCancelListener(cancelListener)
                .setOnDismissListener(new OnDismissListener() {

                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // Runs on every kind of dismissal, so getIsShowed returns false once the
                        // picker is gone.
                        isShowed = false;
                    }
                })
                .b(false)
                .i(-1);
            // Declared final so the adapters' click callbacks can capture it and dismiss it.
            final DialogPlus dialog;

            //如果列表模式,那么去list,否则gridview模式
            if (AccountHelper.isLocalAccount(AppPathUtil.getAppPath(SstTinkerApplicationLike.instance))) {
                ChooseClassListAdapter adapter = new ChooseClassListAdapter(context, classGradeList, listener, null, className, hasGradeOnlyOne);
                builder.setAdapter(adapter).a(R.layout.dialog_footer_seleteclass);

                dialog = builder.a();
                dialog.d().findViewById(R.id.line_top).setVisibility(View.VISIBLE);
                dialog.a();
                isShowed = true;
                // The listener is attached after the dialog exists, so a class tap in the adapter
                // dismisses this dialog.
                adapter.setOnClassClickedListener(new OnClassClickedListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                    }
                });
            } else {
                ChooseClassGridAdapter adapter = new ChooseClassGridAdapter(context, classGradeList, listener, null,
                    className, hasGradeOnlyOne);
                builder.setAdapter(adapter);

                dialog = builder.a();
                dialog.d().findViewById(R.id.line_top).setVisibility(View.GONE);
                dialog.a();
                isShowed = true;
                // The grid branch mirrors the list branch: a class tap dismisses the dialog.
                adapter.setOnClassClickedListener(new OnClassClickedListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                    }
                });
            }


            // The cast assumes the view from the ListHolder is a ListView; a transparent selector
            // means tapped rows show no highlight.
            ListView list = (ListView) holder.a();
            list.setSelector(R.color.transparent);

        }
    }

    /**
     * Reflects only dialogs built by this instance.
     */
    public boolean getIsShowed() {
        return isShowed;
    }
}
