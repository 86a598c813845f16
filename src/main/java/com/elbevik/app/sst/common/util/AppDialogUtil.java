/*
 * Builds and shows the app's popup windows, pickers and bottom dialogs through static helpers.
 * Where a helper wires its own listeners, they close the dialog first and then pass the chosen
 * position or item to the caller's callback. Dialog helpers cast the Activity to FragmentActivity
 * to reach its fragment manager, so the cast throws ClassCastException for any other Activity. The
 * time and option pickers share one styling, and their submit colour depends on whether the cached
 * account is a kindergarten one. The overloaded option and share helpers fill in defaults and
 * delegate to their fullest overload.
 */
package com.elbevik.app.sst.common.util;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.OperatePopItem;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.common.listener.OnClassASListener;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.view.adapter.GradeClassAdapter;
import com.elbevik.app.sst.common.widget.dialog.ShareBottomDialog;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.UmShareBean;
import com.elbevik.app.sst.common.listener.ActionListener;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AppDialogUtil {
    /**
     * Shows a top-anchored grid dialog with one column per item, so every item sits on a single
     * row.
     */
    public static void showMediaSelectDialog(final Activity activity, List<SendPopItem> list, final MyPopupWindow.OnclickListner listner) {
        final List<DialogItemInfo> items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Each item maps to a DialogItemInfo built from its name and value, with 0 in the
            // first and last arguments.
            items.add(new DialogItemInfo(0, list.get(i).getName(), list.get(i).getValue(), 0));
        }

        View headView = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_header_seleteclass, null);
        // The divider in the shared class-selection header is hidden here. The class dialog shows
        // the same divider only for kindergarten accounts.
        headView.findViewById(R.id.line_top).setVisibility(View.GONE);

        // Clicking an item dismisses the dialog before the caller's listener runs. The header's
        // back icon only dismisses, and clicks on other views do nothing.
        CommonFragmentDialog.newInstance()
                .setIsGrideHolder(true).setHeadView(headView)
                .setData(items).setNumColumns(list.size())
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object item, BaseFragmentDialog dialog) {
                        dialog.dismiss();
                        listner.onClick(position);
                    }
                })
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.iv_class_back:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setGravity(Gravity.TOP)
                .show(((FragmentActivity) activity).getSupportFragmentManager());
    }


    /**
     * Returns without showing anything when the item list is null or empty.
     */
    public static void showOperatePopwindow(final Activity activity, View parent, List<OperatePopItem> itemList, final MyPopupWindow.OnclickListner onclickListner) {
        if (itemList == null || itemList.size() == 0) return;
        final MyPopupWindow operateWindow;

        // pre adds extra width for long labels: it takes half of StringUtils.getLength for each
        // name and keeps only the part above 2. Example: halves of 5 and 2 give pre = 3 + 0 = 3.
        int pre = 0;
        for (OperatePopItem item : itemList) {
            int eachWidth = StringUtils.getLength(item.getName()) / 2;
            if (eachWidth > 2) {
                eachWidth -= 2;
                pre += eachWidth;
            }
        }
        // Width is 70 dp per item plus 15 dp per unit of pre, and height is a fixed 36 dp.
        // Example: two items with pre 3 give 70*2 + 15*3 = 185 dp.
        operateWindow = new MyPopupWindow(activity, AppUtils.dp2px(activity, (float) (70 * itemList.size() + 15 * pre)), AppUtils.dp2px(activity, 36.0F), itemList);

        operateWindow.setAnimationStyle(R.style.cricleBottomAnimation);
        // Wraps the caller's listener so the window closes before the clicked position is
        // forwarded.
        operateWindow.show(parent, new MyPopupWindow.OnclickListner() {
            @Override
            public void onClick(int position) {
                operateWindow.dismiss();
                onclickListner.onClick(position);
            }
        });
        operateWindow.update();
    }
    //日期选择
    /**
     * @param activity
     * @param title
     * @param cyclic        是否循环滚动
     * @param type
     * @param time
     * @param minYear       最小的年份
     * @param minMoth       最小的月份
     * @param minDay        最小的日期
     * @param maxYear       最大的年份
     * @param maxMonth      最大的月份
     * @param maxDay        最大的日份
     * @param listener      对话框滚轮选中页面事件监听
     */
    public static void showTimeSelectDialog(Activity activity, String title,
                                            boolean cyclic, boolean yearOff,
                                            boolean[] type,
                                            Date time,
                                            int minYear, int minMoth, int minDay,
                                            int maxYear, int maxMonth, int maxDay,
                                             OnTimeSelectListener listener) {
        // Month arguments are 1-based and are converted to Calendar's 0-based months. For example,
        // minMoth 1 becomes January (0). Hour and minute stay at the current time.
        Calendar startDate = java.util.Calendar.getInstance();
        startDate.set(minYear, minMoth - 1, minDay);

        Calendar endDate = java.util.Calendar.getInstance();
        endDate.set(maxYear, maxMonth - 1, maxDay);
        //时间选择器
        Calendar selectedDate = java.util.Calendar.getInstance();
        // The picker opens on the supplied date, limited to the range from startDate to endDate.
        selectedDate.setTime(time);
        //设置属性
        new com.bigkoo.pickerview.builder.TimePickerBuilder(activity, listener)
                .setTitleText(title)
                .isCyclic(cyclic)
                .isCenterLabel(true)
                .isDialog(yearOff)
                .setOutSideCancelable(false)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setType(type)
                .setTitleColor(ColorUtils.getColor(activity, R.color.common_color_666666))
                .setCancelColor(ColorUtils.getColor(activity, R.color.common_color_999999))
                .setSubmitColor((AccountCache.isKindergarten(activity) ? ColorUtils.getColor(activity, R.color.nav_action_color_youer) : ColorUtils.getColor(activity, R.color.nav_action_color_xiaoxue)))
                .build()
                .show();

    }


    //选项选择
    public static void showOptionSelectDialog(Activity activity, String title,
                                              boolean linkage, boolean cyclic,
                                              int option1,
                                              ArrayList<String> options1Items, OnOptionsSelectListener listener){
        // Single-column form: it passes a null second list and a null third list, so only the
        // one-list setPicker branch runs.
        showOptionSelectDialog(activity,title,linkage,cyclic,false,option1,0,options1Items,null,listener);
    }


    //选项选择
    public static void showOptionSelectDialog(Activity activity, String title,
                                              boolean linkage, boolean cyclic, boolean cyclic2,
                                              int option1,int option2,
                                              ArrayList<String> options1Items,
                                              ArrayList<ArrayList<String>> options2Items, OnOptionsSelectListener listener){
        // Two-column form: it passes a null third list, so the two-list setPicker branch runs.
        showOptionSelectDialog(activity,title,linkage,cyclic,cyclic2,false,option1,option2,0,options1Items,options2Items,null,listener);
    }


    //选项选择
    public static void showOptionSelectDialog(Activity activity, String title,
                                              boolean linkage, boolean cyclic, boolean cyclic2,boolean cyclic3,
                                              int option1,int option2,int option3,
                                              ArrayList<String> options1Items,
                                              ArrayList<ArrayList<String>> options2Items,
                                              ArrayList<ArrayList<ArrayList<String>>> options3Items, OnOptionsSelectListener listener){
        // Builds the options picker with all three initial indexes and cyclic flags. Columns with
        // no data ignore their values.
        com.bigkoo.pickerview.view.OptionsPickerView pvOptions = new OptionsPickerBuilder(activity, listener)
                .setTitleText(title)
                .setSelectOptions(option1, option2, option3)
                .isCenterLabel(true)
                .setOutSideCancelable(false)
                .setCyclic(cyclic, cyclic2, cyclic3)
                .setTitleColor(ColorUtils.getColor(activity, R.color.common_color_666666))
                .setCancelColor(ColorUtils.getColor(activity, R.color.common_color_999999))
                .setSubmitColor((AccountCache.isKindergarten(activity) ? ColorUtils.getColor(activity, R.color.nav_action_color_youer) : ColorUtils.getColor(activity, R.color.nav_action_color_xiaoxue)))
                .build();

        // The null pattern of the three lists picks the number of columns. These three checks
        // exclude each other. Any other pattern, such as a null first list, sets no data before
        // show.
        if (options1Items != null && options2Items == null && options3Items == null) {
            pvOptions.setPicker(options1Items);
        }

        if (options1Items != null && options2Items != null && options3Items == null) {
            pvOptions.setPicker(options1Items, options2Items);
        }

        if (options1Items != null && options2Items != null && options3Items != null) {
            pvOptions.setPicker(options1Items, options2Items, options3Items);
        }
        pvOptions.show();
    }



    //显示分享页面方法
    public static ShareBottomDialog showSharePop(final Activity activity,
                                                 Boolean isSchool,
                                                 Boolean isClass,
                                                 UmShareBean bean,
                                                 Boolean isThird,
                                                 boolean isFromAD) {
       // Same as the fuller overload with onlyShareFriends set to false.
       return showSharePop(activity,
                isSchool,
                isClass,
                bean,
                isThird,
                isFromAD,false);
    }

    //显示分享页面方法
    public static ShareBottomDialog showSharePop(final Activity activity,
                                                 Boolean isSchool,
                                                 Boolean isClass,
                                                 UmShareBean bean,
                                                 Boolean isThird,
                                                 boolean isFromAD,
                                                 boolean onlyShareFriends) {
        // Toasts the outcome of a third-party share: success, failure or cancel. The start event
        // does nothing.
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }


            @Override
            public void onResult(SHARE_MEDIA platform) {
                CommonToast.showToast(activity,
                        R.drawable.bg_prompt_complete,
                        activity.getString(R.string.share_success));
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                CommonToast.showToast(activity,
                        R.drawable.bg_prompt_tip,
                        activity.getString(R.string.share_fail));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                CommonToast.showToast(activity,
                        R.drawable.bg_prompt_tip,
                        activity.getString(R.string.share_cancle));

            }
        };
        // Handles the app's own share request. On success it posts code 5 with the value true on
        // RxBus and then shows the success toast.
        RequestCallback<ApiResponse<String>> requestListener = new RequestCallback<ApiResponse<String>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(int requestCode, String url, String message) {
                CommonToast.showToast(activity, R.drawable.bg_prompt_tip, activity.getString(R.string.share_fail));
            }

            @Override
            public void onSuccess(ApiResponse<String> response) {
                RxBus.getInstance().postWithCode(5, true);
                CommonToast.showToast(activity, R.drawable.bg_prompt_complete,
                        activity.getString(R.string.share_success));
            }

        };

        // The dialog gets both listeners and every flag before show. It is returned so the caller
        // can keep a reference to it.
        ShareBottomDialog bottomDialog = ShareBottomDialog.newInstance(bean);
        bottomDialog
                .setIsSchool(isSchool)
                .setUMShareListener(umShareListener)
                .setRequestListener(requestListener)
                .setIsClass(isClass)
                .setIsThird(isThird)
                .setIsFromAD(isFromAD)
                .setOnlyShareFriends(onlyShareFriends)
                .show(((FragmentActivity) activity).getSupportFragmentManager());
        return bottomDialog;
    }

    //显示班级选择框
    public static CommonFragmentDialog showClassSelecDialog(final Activity activity,
                                              List<WinChooseGrade> gradelist,
                                              String classCode,
                                              Boolean isShowAllSchool,
                                              OnClassASListener onSelectClassListener) {
        // Stays null, and null is returned, when gradelist is null or empty, in which case no
        // dialog is shown.
        CommonFragmentDialog dialogPlus = null;
        if (gradelist != null && gradelist.size() > 0) {
            // A copy keeps the all-school entry out of the caller's list. The grade and class
            // objects are still shared, so the selection flags set below change the caller's
            // objects.
            List<WinChooseGrade> gradeList = new ArrayList<>();
            gradeList.addAll(gradelist);

            if (isShowAllSchool) {
                // The all-school entry is put at index 0 and uses the account's school code as its
                // grade code.
                WinChooseGrade model = new WinChooseGrade();
                model.setGradeName(activity.getString(R.string.all_school));
                model.setGradeCode(AccountCache.loadAccount(activity).getSchoolCode());
                gradeList.add(0, model);
            }

            String selectClass = "";
            // A null classCode becomes an empty string, so the equals check below compares against
            // a non-null value.
            if (classCode == null) {
                selectClass = "";
            } else {
                selectClass = classCode;
            }

            // Marks as selected every class whose code equals the selected code and clears all
            // other classes. With no classCode, a class is selected only if its code is an empty
            // string.
            for (WinChooseGrade grade : gradeList) {
                List<WinChooseClass> classList = grade.getClassList();
                for (WinChooseClass chooseClass : classList) {
                    if (chooseClass.getCode().equals(selectClass)) {
                        chooseClass.setSelected(true);
                    } else {
                        chooseClass.setSelected(false);
                    }
                }
            }

            View headView = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_header_seleteclass, null);
            final CommonFragmentDialog commonDialog = CommonFragmentDialog.newInstance();
            // Kindergarten accounts also get a footer and a visible top divider. Otherwise the
            // divider is hidden. Both branches pass the caller's listener to the adapter as a
            // method reference.
            if (AccountCache.isKindergarten(activity)) {
                GradeClassAdapter adapter = new GradeClassAdapter(activity, gradeList, onSelectClassListener::onClick, selectClass, isShowAllSchool);
                commonDialog.setAdapter(adapter)
                        .setFooterView(R.layout.dialog_footer_seleteclass);
                headView.findViewById(R.id.line_top).setVisibility(View.VISIBLE);
                adapter.setOnSelectListener(new ActionListener() {
                    @Override
                    public void onClick() {
                        // Once the adapter reports a selection, the dialog closes with the top
                        // animation.
                        commonDialog.setAnimStyle(R.style.DefaultTopAnimation)
                                .dismiss();
                    }
                });
            } else {
                GradeClassAdapter adapter = new GradeClassAdapter(activity, gradeList, onSelectClassListener::onClick, selectClass, isShowAllSchool);
                commonDialog.setAdapter(adapter);
                headView.findViewById(R.id.line_top).setVisibility(View.GONE);
                adapter.setOnSelectListener(new ActionListener() {
                    @Override
                    public void onClick() {
                        commonDialog.setAnimStyle(R.style.DefaultTopAnimation)
                                .dismiss();
                    }
                });
            }
            // A full-height list dialog anchored to the top with a transparent item selector. Only
            // the back icon closes it from the header.
            commonDialog.setIsListHolder(true)
                    .setHeadView(headView)
                    .
                            setBackgroundResource(R.color.class_backgroud)
                    .setSelectorId(R.color.transparent)
                    .setGravity(Gravity.TOP)
                    .setOnClickListener(
                            new com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog.OnClickListener() {

                                @Override
                                public void onClick(
                                        BaseFragmentDialog baseDialog,
                                        View view) {
                                    // The top animation is set before any dismiss, so closing
                                    // through the header also slides upward.
                                    commonDialog.setAnimStyle(R.style.DefaultTopAnimation);
                                    switch (view.getId()) {
                                        case R.id.iv_class_back:
                                            baseDialog.dismiss();
                                            break;
                                    }
                                }
                            })
                    .setHeight(
                            LayoutParams.
                                    MATCH_PARENT)
                    .setAnimStyle(R.style.DefaultTopAnimation)
                    .show(((FragmentActivity) activity).getSupportFragmentManager());
            dialogPlus = commonDialog;
        }
        return dialogPlus;
    }
}
