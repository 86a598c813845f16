/*
 * Shows each Account as a row with its avatar, loaded through ImageLoader, and its true name.
 * BaseAppAdapter supplies the row layout from getContentView and calls onInitView for each
 * position.
 */
package com.elbevik.app.sst.ui.adapter.personal;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.model.Account;

import java.util.List;

/**
 * 类描述：我的老师
 */
public class MyTeacherAdapter extends BaseAppAdapter<Account> {
    public MyTeacherAdapter(Context context, List<Account> datas) {
        super(context, datas);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.item_listview_my_teacher;
    }

    @Override
    public void onInitView(View convertView, int position) {
        CircleImageView iv_my_teacher_head = get(convertView, R.id.iv_my_teacher_head);
        // The name view is looked up by a numeric id rather than an R constant.
        TextView tv_my_teacher_name = get(convertView, 2131099751);

        Account account = getItem(position);

        ImageLoader.getInstance().displayImage(account.getAvatar(), iv_my_teacher_head);
        tv_my_teacher_name.setText(account.getTrueName());
    }

}
