/*
 * Static helpers that build and immediately show the app's common dialogs: date and option wheel
 * pickers, a share sheet and a grade/class chooser. The option pickers narrow down in steps: the
 * one-level call forwards to the two-level call, which forwards to the three-level builder, and
 * the number of non-null lists decides how many columns get data. The share and class dialogs cast
 * the Activity to FragmentActivity to reach its fragment manager and return the dialog so callers
 * can keep a reference. The class chooser copies the grade list and marks which classes are
 * selected before handing it to the adapter.
 */
package com.elbevik.app.sst.common.helper;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.listener.ActionListener;
import com.elbevik.app.sst.common.listener.InfoClickListener;
import com.elbevik.app.sst.common.model.UmShareBean;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.common.view.adapter.GradeClassAdapter;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.ShareBottomDialog;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 说明：弹窗帮助类
 */

public class DialogHelper {

    /**
     * 显示日期
     *
     * @param activity
     * @param title
     * @param isCyclic
     * @param isDialog
     * @param labels
     * @param date          选择时间
     * @param startYear
     * @param startMonth
     * @param startDay
     * @param endYear
     * @param endMonth
     * @param endDay
     * @param timeSelectListener
     */
    public static void showTimePicker(Activity activity, String title, boolean isCyclic, boolean isDialog, boolean[] labels,
                                      Date date, int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay, com.bigkoo.pickerview.listener.OnTimeSelectListener timeSelectListener) {

        // The selected date comes from the Date. The range bounds keep the current time of day,
        // because only year, month and day are set.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(date);
        Calendar startDate = Calendar.getInstance();
        // Callers pass months as 1 to 12, and Calendar counts from 0, hence the minus one. For
        // example, startMonth 9 becomes Calendar month 8, which is September.
        startDate.set(startYear, startMonth - 1, startDay);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endYear, endMonth - 1, endDay);

        // labels chooses which wheels the picker shows. Taps outside do not cancel it, so the
        // listener runs only on submit.
        new com.bigkoo.pickerview.builder.TimePickerBuilder(activity, timeSelectListener)
                .setTitleText(title)
                .isCyclic(isCyclic)
                .isCenterLabel(true)
                .isDialog(isDialog)
                .setOutSideCancelable(false)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setType(labels)
                .setTitleColor(ColorUtils.getColor(activity, R.color.common_color_666666))
                .setCancelColor(ColorUtils.getColor(activity, R.color.common_color_999999))
                .setSubmitColor(ColorUtils.getColor(activity, R.color.nav_action_color_xiaoxue))
                .build().show();
    }

    /**
     * 显示选项弹窗
     *
     * @param activity
     * @param title
     * @param isCyclic
     * @param isDialog
     * @param position
     * @param list
     * @param listener
     */
    public static void showOptionPicker(Activity activity, String title, boolean isCyclic, boolean isDialog, int position, ArrayList<String> list, com.bigkoo.pickerview.listener.OnOptionsSelectListener listener) {
        // Passing null as the second list makes the three-level builder take its single-list
        // branch. firstPosition is the selected row, and the other columns start at 0.
        showLinkedPicker(activity, title, isCyclic, isDialog, false, position, 0, list, null, listener);
    }

    /**
     * 显示多选项（二级）弹窗
     *
     * @param activity
     * @param title
     * @param isCyclic
     * @param isDialog
     * @param firstPosition
     * @param secondPosition
     * @param subjectInfos
     * @param listener
     * @param <T>
     */
    public static <T> void showLinkedPicker(Activity activity, String title, boolean isCyclic, boolean isDialog, boolean linkedThird, int firstPosition, int secondPosition, ArrayList<T> subjectInfos, ArrayList<ArrayList<T>> listInfos, com.bigkoo.pickerview.listener.OnOptionsSelectListener listener) {
        // This method's linkedThird argument fills the builder's second-column cyclic flag, and
        // the third-column flag is always false. A null third list means at most two columns get
        // data.
        showThreeLevelPicker(activity, title, isCyclic, isDialog, linkedThird, false, firstPosition, secondPosition, 0, subjectInfos, listInfos, null, listener);
    }

    /**
     * 显示多选项（三级）弹窗
     *
     * @param activity
     * @param title
     * @param isCyclic
     * @param isDialog
     * @param firstPosition
     * @param secondPosition
     * @param thirdPosition
     * @param subjectInfos
     * @param listInfos
     * @param thirdListInfos
     * @param listener
     * @param <T>
     */
    public static <T> void showThreeLevelPicker(Activity activity, String title, boolean isCyclic, boolean isDialog, boolean linkedSecond, boolean linkedThird, int firstPosition, int secondPosition, int thirdPosition, ArrayList<T> subjectInfos, ArrayList<ArrayList<T>> listInfos, ArrayList<ArrayList<ArrayList<T>>> thirdListInfos, com.bigkoo.pickerview.listener.OnOptionsSelectListener listener) {
        // setCyclic takes one flag per column: isCyclic for the first, then the two linked flags
        // for the second and third.
        com.bigkoo.pickerview.view.OptionsPickerView pvGradSubject = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(activity, listener)
                .setTitleText(title)
                .setSelectOptions(firstPosition, secondPosition, thirdPosition)
                .isCenterLabel(true)
                .setOutSideCancelable(false)
                .isDialog(isDialog)
                .setCyclic(isCyclic, linkedSecond, linkedThird)
                .setTextColorCenter(ColorUtils.getColor(activity, R.color.common_color_666666))
                .setCancelColor(ColorUtils.getColor(activity, R.color.common_color_00cd86))
                .setSubmitColor(ColorUtils.getColor(activity, R.color.common_color_00cd86))
                .setSubmitText(activity.getString(R.string.common_btn_text_complete))
                .build();
        //三级联动效果
        if (subjectInfos != null && listInfos == null && thirdListInfos == null) {
            pvGradSubject.setPicker(subjectInfos);
        } else if (subjectInfos != null && listInfos != null && thirdListInfos == null) {
            pvGradSubject.setPicker(subjectInfos, listInfos);
        } else if (subjectInfos != null && listInfos != null && thirdListInfos != null) {
            pvGradSubject.setPicker(subjectInfos, listInfos, thirdListInfos);
        }
        pvGradSubject.show();
    }




    /**
     * 分享
     * @param activity
     * @param isSchool
     * @param isClass
     * @param shareBean
     * @return
     */
    public static ShareBottomDialog showShareDialog(final Activity activity, Boolean isSchool, Boolean isClass, UmShareBean shareBean, Boolean isThird,boolean isAD) {
        // The same as the full version with onlyShareFriends set to false.
        return showShareDialogFull( activity,  isSchool,  isClass,  shareBean,  isThird,  isAD,false);
    }
    public static ShareBottomDialog showShareDialogFull(final Activity activity, Boolean isSchool, Boolean isClass, UmShareBean shareBean, Boolean isThird,boolean isAD,boolean onlyShareFriends) {
        // Reports the outcome of sharing through the social SDK with a toast: success, failure or
        // cancel. Nothing happens on start.
        final UMShareListener shareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                CommonToast.showToast(activity, R.drawable.bg_prompt_complete, activity.getString(R.string.share_success));
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                CommonToast.showToast(activity, R.drawable.bg_prompt_tip, activity.getString(R.string.share_fail));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                CommonToast.showToast(activity, R.drawable.bg_prompt_tip, activity.getString(R.string.share_cancle));
            }
        };

        // Handles the server request the share dialog makes. On success it posts code 5 with true
        // on the bus, so code-5 Boolean subscribers are told, and then shows the success toast.
        final RequestCallback<ApiResponse<String>> requestListener = new RequestCallback<ApiResponse<String>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ApiResponse<String> stringBaseResp) {
                RxBus.getInstance().postWithCode(5, true);
                CommonToast.showToast(activity, R.drawable.bg_prompt_complete, activity.getString(R.string.share_success));
            }

            @Override
            public void onError(int errno, String error, String ok) {
                CommonToast.showToast(activity, R.drawable.bg_prompt_tip, activity.getString(R.string.share_fail));
            }
        };

        // The cast requires a FragmentActivity. Any other Activity throws ClassCastException
        // before anything is shown.
        final ShareBottomDialog dialog = ShareBottomDialog.newInstance(shareBean);
        dialog.setIsSchool(isSchool).setUMShareListener(shareListener).setRequestListener(requestListener)
                .setIsClass(isClass).setIsThird(isThird).setIsFromAD(isAD)
                .setOnlyShareFriends(onlyShareFriends)
                .show(((FragmentActivity) activity).getSupportFragmentManager());
        return dialog;
    }


    /**
     * 班级选择
     *
     * @param activity
     * @param grades
     * @param selectedClassCode
     * @param isShowAll
     * @param listener
     */
    public static CommonFragmentDialog showClassChooser(final Activity activity, List<WinChooseGrade> grades, String selectedClassCode, Boolean isShowAll, InfoClickListener listener) {
        // A null or empty grade list shows nothing and returns null, so callers must handle a null
        // dialog.
        if (grades == null || grades.size() <= 0) {
            return null;
        }

        // Copied so that inserting the whole-school entry leaves the caller's list unchanged. The
        // grade and class objects are still shared, so the selection flags set below do change
        // them.
        List<WinChooseGrade> newGrades = new ArrayList<>(grades);

        // isShowAll is unboxed here and must not be null. The extra entry uses the school code as
        // its grade code and goes first, at index 0.
        if (isShowAll) {
            WinChooseGrade all = new WinChooseGrade();
            all.setGradeName(activity.getString(R.string.all_school));
            all.setGradeCode(AccountCache.loadAccount(activity).getSchoolCode());
            newGrades.add(0, all);
        }

        //校验默认选中
        if (selectedClassCode == null) {
            // Lets equals run without a null check. An empty code then selects no class unless
            // some class's code is itself empty.
            selectedClassCode = "";
        }

        for (WinChooseGrade item : newGrades) {
            List<WinChooseClass> classes = item.getClassList();
            for (WinChooseClass clazz : classes) {
                // Sets the flag on every class, clearing selections left over from an earlier call
                // on the same objects, so only classes whose code matches stay selected.
                clazz.setSelected(clazz.getCode().equals(selectedClassCode));
            }
        }

        // 标题View
        View headView = LayoutInflater.from(activity).inflate(R.layout.dialog_header_seleteclass, null);

        final CommonFragmentDialog dialog = CommonFragmentDialog.newInstance();
        // The adapter also gets the selected code and the show-all flag, so it can display the
        // same choice the flags above record.
        GradeClassAdapter adapter = new GradeClassAdapter(activity, newGrades, listener,
                selectedClassCode, isShowAll);
        dialog.setAdapter(adapter);
        headView.findViewById(R.id.line_top).setVisibility(View.GONE);

        // Picking a class in the adapter closes the dialog with the top animation.
        adapter.setOnSelectListener(new ActionListener() {
            @Override
            public void onClick() {
                dialog.setAnimStyle(R.style.DefaultTopAnimation);
                dialog.dismiss();
            }
        });
        // The dialog is anchored to the top of the screen and uses the same top animation set in
        // the select and back handlers.
        dialog.setIsListHolder(true).setHeadView(headView).setBackgroundResource(R.color.class_backgroud).setSelectorId(R.color.transparent)
                .setGravity(Gravity.TOP).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog clickedDialog, View v) {
                dialog.setAnimStyle(R.style.DefaultTopAnimation);
                // Only the back icon closes the dialog. Other clicks just reset the animation
                // style.
                if (v.getId() == R.id.iv_class_back) {
                    clickedDialog.dismiss();
                }
            }
        }).setHeight(-1).setAnimStyle(R.style.DefaultTopAnimation)
                .show(((FragmentActivity) activity).getSupportFragmentManager());
        // Returned already shown, so the caller can dismiss it or check whether it is showing.
        return dialog;
    }



}
