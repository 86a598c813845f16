/*
 * Binds timeline navigation entries (TrendsNav) to rows, choosing a teacher or student row layout
 * from navUserType and forwarding taps to an OnNavClickListener. Entries whose target class is
 * null are drawn in grey text and ignore taps, so they behave as disabled items. Entries with a
 * class are drawn dark and are clickable. Only the teacher layout adds an optional description
 * line.
 */
package com.elbevik.app.sst.module.frame.view.adapter;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.module.timeline.model.TrendsNav;

import java.util.List;

public class MyTrendsNavAdapter extends BaseAppAdapter<TrendsNav> {
    private int navUserType;

    private OnNavClickListener onNavClickListener;

    public MyTrendsNavAdapter(Activity context, List<TrendsNav> navList, int navUserType, OnNavClickListener onNavClickListener) {
        super(context, navList);
        this.navUserType = navUserType;
        this.onNavClickListener = onNavClickListener;
    }

    private boolean isRoleTeacher(){
        // navUserType 1 or 2 selects the teacher layout. Every other value, including 0, falls
        // back to the student layout.
        return navUserType == 1 || navUserType == 2;
    }

    @Override
    public int getContentView(int position) {
        return isRoleTeacher() ? R.layout.list_item_treads_nav_teacher : R.layout.list_item_treads_nav_student;
    }

    @Override
    public void onInitView(View view, int position) {
        ImageView navIcon = get(view, R.id.iv_nav_icon);
        TextView navTitle = get(view, R.id.tv_nav_title);

        final TrendsNav trendsNav = getItem(position);
        navIcon.setImageResource(trendsNav.getIcon());

        if(trendsNav.getClazz() == null){
            navTitle.setTextColor(Color.parseColor("#CCCCCC"));
        }else {
            navTitle.setTextColor(Color.parseColor("#333333"));
        }

        navTitle.setText(trendsNav.getTitle());

        // tv_nav_desc is looked up only in the teacher branch. The description shows only when
        // isShowDesc is set and the text is non-empty; otherwise it is GONE, so the row takes no
        // space for it.
        if(isRoleTeacher()){
            TextView navDesc = get(view, R.id.tv_nav_desc);
            String desc = trendsNav.getDesc();
            if (trendsNav.isShowDesc() && !StringUtils.isEmpty(desc)) {
                navDesc.setText(desc);
                navDesc.setVisibility(View.VISIBLE);
            } else {
                navDesc.setVisibility(View.GONE);
            }
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FastClickUtils drops rapid repeated taps. A tap also does nothing when the entry
                // has no target class or no listener is set, which matches the grey styling above.
                if(!FastClickUtils.isFastClick()){
                    Class<?> clazz = trendsNav.getClazz();
                    if (clazz != null && onNavClickListener != null) {
                        onNavClickListener.onNavClick(trendsNav);
                    }
                }
            }
        });
    }


    /**
     * Replaces the listener given to the constructor. Passing null stops all navigation clicks
     * without changing how rows are styled.
     */
    public void setOnNavClickListener(OnNavClickListener onNavClickListener) {
        this.onNavClickListener = onNavClickListener;
    }

    public interface OnNavClickListener {
        void onNavClick(TrendsNav nav);
    }
}
