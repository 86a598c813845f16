/*
 * Shows accounts as list rows, each with a round avatar and the account's real name, using the row
 * layout and the view lookup from BaseAppAdapter.
 */
package com.elbevik.app.sst.module.honor.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.model.Account;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的老师list
 */
public class MyTeacherAdapter extends BaseAppAdapter<Account> {
    public MyTeacherAdapter(Context context, List<Account> dataList) {
        super(context, dataList);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_personal_myteacher;
    }

    @Override
    public void onInitView(View view, int position) {
        CircleImageView ivHead = get(view, R.id.iv_head);
        TextView tvName = get(view, R.id.tv_name);

        Account currentTeacher = getItem(position);
        // The avatar is loaded with the loader's default display options, unlike the grid adapters
        // that pass explicit options.
        ImageLoader.getInstance().displayImage(currentTeacher.getAvatar(), ivHead);
        tvName.setText(currentTeacher.getTrueName());
    }
}
