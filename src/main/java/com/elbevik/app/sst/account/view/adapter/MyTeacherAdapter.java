/*
 * Lists teacher accounts, one row each from list_item_personal_myteacher, through the base list
 * adapter's content-view and bind hooks.
 */
package com.elbevik.app.sst.account.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.common.base.BaseAppListAdapter;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.model.Account;

import java.util.List;

public class MyTeacherAdapter extends BaseAppListAdapter<Account> {

    public MyTeacherAdapter(Context context, List<Account> lists) {
        super(context, lists);
    }

    @Override
    public int getContentView(int viewType) {
        return R.layout.list_item_personal_myteacher;
    }

    /**
     * Finds the row's views through the base get helper, then loads the avatar with options keyed
     * by user id and shows the account's true name.
     */
    @Override
    public void onInitView(View view, int position) {
        CircleImageView iv_head = get(view, R.id.iv_head);
        TextView tv_name = get(view, R.id.tv_name);

        Account account = getItem(position);
        ImageLoader.displayImage(context, account.getAvatar(), iv_head, GlideOptions.getUserAvatarOptions(account.getUserId()));
        tv_name.setText(account.getTrueName());
    }
}
