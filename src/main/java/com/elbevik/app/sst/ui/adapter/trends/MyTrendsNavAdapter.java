/*
 * Draws one navigation entry per TrendsNav with its icon and title, and opens the entry's target
 * screen on tap. navUserType, fixed at construction, picks one layout for all rows: values 1 and 2
 * use the teacher layout, which also gets an optional description line. The click passes the
 * entry's comeFrom value as an extra.
 */
package com.elbevik.app.sst.ui.adapter.trends;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.model.trends.TrendsNav;

import java.util.List;

public class MyTrendsNavAdapter extends BaseAppAdapter<TrendsNav> {

    /**
     * Read by both getContentView and onInitView, so the chosen layout and the description lookup
     * always agree.
     */
    private int navUserType;

	public MyTrendsNavAdapter(Activity activity, List<TrendsNav> mDatas,int navUserType) {
		super(activity, mDatas);
        this.navUserType = navUserType;
	}

    private boolean isRoleTeacher(){
        return navUserType == 1 || navUserType == 2;
    }

    @Override
    public int getContentView(int position) {
        // The position is not used; every row of this adapter gets the same layout.
        return isRoleTeacher() ? R.layout.item_mytrends_main_nav_teacher : R.layout.item_mytrends_main_nav;
    }

    @Override
	public void onInitView(View view, int position) {
		ImageView ivIcon=(ImageView) get(view,R.id.iv_message_icon);
		TextView tvName=(TextView) get(view,R.id.tv_message_name);
		final TrendsNav nav = getItem(position);

		ivIcon.setImageResource(nav.getIcon());
		tvName.setText(nav.getTitle());

        if(isRoleTeacher()){
            // Looked up only when the teacher layout was inflated, under the same check as
            // getContentView.
            TextView tvDesc = (TextView) get(view,R.id.tv_message_desc);
            String desc=nav.getDesc();

            // The description shows only when the flag is set and StringUtils.isEmpty(desc) is false. In every
            // other case it is hidden explicitly.
            if(nav.isShowDesc() && !StringUtils.isEmpty(desc)){
                tvDesc.setText(desc);
                tvDesc.setVisibility(View.VISIBLE);
            }else{
                tvDesc.setVisibility(View.GONE);
            }
        }

        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When FastClickUtils.isFastClick() returns true, the click is dropped.
                if(FastClickUtils.isFastClick()){
                    return;
                }

                Class clazz = nav.getClazz();

                // Entries without a target class do nothing on tap.
                if(clazz != null){
                    String comeFrom = nav.getComeFrom();
                    // context here is the field inherited from BaseAppAdapter.
                    Intent intent = new Intent(context, clazz);
                    intent.putExtra("comeFrom",comeFrom);
                    context.startActivity(intent);
                }
            }
        });
	}

}
