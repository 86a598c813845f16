/*
 * Header for the contact picker, made of a search entry and a breadcrumb row of level names.
 * Owners set the contact list, current selection and multi-select flag through the setters before
 * a tap, because the search click hands those fields to CommonContactSearchAct at that moment.
 * Tablet detection decides teacher mode, which picks both the search hint and the search action
 * type. Tapping a breadcrumb finishes the second- and third-step selection activities that sit
 * after it, so the user lands back on that level.
 */
package com.elbevik.app.sst.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.manager.ActivityStackManager;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.model.ContactSelectResult;
import com.elbevik.app.sst.common.model.ContactUser;
import com.elbevik.app.sst.common.view.activity.CommonContactSearchAct;
import com.elbevik.app.sst.common.view.activity.CommonSelectContactSecondStepAct;
import com.elbevik.app.sst.common.view.activity.CommonSelectContactThirdStepAct;

import java.util.ArrayList;
import java.util.List;

public class CustomContactTopView extends LinearLayout implements View.OnClickListener {
    private Context context;

    private View llSearch;
    private LinearLayout llCatalogue;
    private TextView tvSearch;

    private boolean isTeacher;
    private ArrayList<ContactUser> contactUsers;
    private ContactSelectResult mSelectResult;
    private boolean isMultiSelect;

    public CustomContactTopView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public CustomContactTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public void initView(Context context) {
        View layoutView = LayoutInflater.from(context).inflate(R.layout.layout_include_select_contact_header, this);
        llSearch = layoutView.findViewById(R.id.ll_search);
        llCatalogue = (LinearLayout) layoutView.findViewById(R.id.ll_catalogue);
        tvSearch = (TextView) layoutView.findViewById(R.id.tv_search);

        // isTeacher comes only from tablet detection. It picks the hint here and the action type
        // when search is tapped.
        isTeacher = AppConfig.isTabletDevice(context);
        if (isTeacher) {
            tvSearch.setHint(R.string.common_contact_search_hint_text);
        } else {
            tvSearch.setHint(R.string.common_contact_search_hint_student_text);
        }

        //设置监听事件
        llSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_search) {
            if (FastClickUtils.isFastClick()) {
                return;
            }
            // Teacher mode searches with action type 1 and everyone else with 3. The keyword
            // argument is an empty string.
            int actionType = isTeacher ? 1 : 3;
            CommonContactSearchAct.start(context, actionType, "", isMultiSelect, mSelectResult, contactUsers);
        }
    }

    /**
     * The field holds the caller's list itself and is read only when search is tapped. It stays
     * null until set.
     */
    public void setContactUsers(ArrayList<ContactUser> contactUsers) {
        this.contactUsers = contactUsers;
    }

    public void setSelectResult(ContactSelectResult selectResult) {
        this.mSelectResult = selectResult;
    }

    public void setMultiSelect(boolean multiSelect) {
        isMultiSelect = multiSelect;
    }

    /**
     * A null list hides the row. Otherwise one bold 16sp TextView per entry is appended, and
     * existing children are not removed first.
     */
    public void setCustomTextView(final List<String> typeData) {
        if (typeData == null) {
            llCatalogue.setVisibility(GONE);
        } else {
            llCatalogue.setVisibility(VISIBLE);
            // One LayoutParams instance is shared by all entries, so the 10dp right margin set in
            // the loop applies to every entry alike.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            for (int i = 0; i < typeData.size(); i++) {
                TextView textView = new TextView(context);
                // Each entry before the last gets a right arrow, 10dp drawable padding and the nav
                // action colour. The last entry keeps the default arrow-less look.
                if (i < typeData.size() - 1) {
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_right_gray, 0);
                    textView.setCompoundDrawablePadding(AppUtils.dp2px(context, 10));
                    textView.setTextColor(ContextCompat.getColor(context, i == typeData.size() - 1 ? R.color.common_color_999999
                            : R.color.nav_action_color_xiaoxue));
                }
                layoutParams.setMargins(0, 0, AppUtils.dp2px(context, 10), 0);
                textView.setTextSize(16);
                textView.setText("" + typeData.get(i));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setLayoutParams(layoutParams);
                // Copied into a final local so each listener captures its own entry position.
                final int index = i;
                // With three levels, tapping index 0 finishes the third- and second-step
                // activities, index 1 finishes only the third-step one, and index 2 does nothing.
                // With two levels only index 0 acts, and with one level no tap does anything.
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 点击目录层级时关闭其后的选择页面
                        if (typeData.size() > 1 && index == 0) {
                            ActivityStackManager.getInstance().finishActivity(CommonSelectContactThirdStepAct.class);
                            ActivityStackManager.getInstance().finishActivity(CommonSelectContactSecondStepAct.class);
                        } else if (typeData.size() > 2 && index == 1) {
                            ActivityStackManager.getInstance().finishActivity(CommonSelectContactThirdStepAct.class);
                        }
                    }
                });
                llCatalogue.addView(textView);
            }
        }
    }
}
