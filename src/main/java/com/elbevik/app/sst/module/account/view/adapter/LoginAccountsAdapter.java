/*
 * Binds each Account in a list row: avatar, real name, school and class text, role icon, and a
 * checked marker. The last login account is read from AccountHelper during each bind, and it
 * decides two things: its avatar URI gets a time-based query so the image is fetched fresh, and
 * only its row shows the checked layout.
 */
package com.elbevik.app.sst.module.account.view.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.model.Account;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LoginAccountsAdapter extends BaseAppAdapter<Account> {

    private SharedPreferences mPreferences;
    private ImageLoader mImageLoader;

    public LoginAccountsAdapter(Activity context, List<Account> dataList) {
        super(context, dataList);
        mPreferences = AppConfig.getSharedPreferences(context);
        mImageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_login_account;
    }

    @Override
    public void onInitView(View view, int position) {
        CircleImageView ivIcon = get(view, R.id.iv_account_icon);
        ImageView ivType = get(view, R.id.iv_account_type);
        TextView tvTitle = get(view, R.id.tv_account_title);
        TextView tvDescription = get(view, R.id.tv_account_description);
        LinearLayout lyChecked = get(view, R.id.layout_checked);

        Account data = dataList.get(position);
        String avatarURI = data.getAvatar();
        // For the last login account only, a version parameter holding the current millisecond
        // time is appended, for example "a.jpg" becomes "a.jpg?version=<current millis>". The URI
        // therefore differs on every bind, so an image cache keyed on the URI never matches it.
        if (data.getUserId().equals(AccountHelper.loadLastLoginAccount(view.getContext()).getUserId())) {
            avatarURI = avatarURI + "?version=" + System.currentTimeMillis();
        }
        mImageLoader.displayImage(avatarURI, ivIcon, ImageOptionsUtil.optDefaultUserHead(data.getUserId()));
        tvTitle.setText(data.getTrueName());
        // School and class are joined with one space when both are present, or whichever one
        // exists is shown. When both are empty, the text is cleared.
        if (!StringUtils.isEmpty(data.getSchoolName()) && !StringUtils.isEmpty(data.getClassName())) {
            tvDescription.setText(data.getSchoolName() + " " + data.getClassName());
        } else if (!StringUtils.isEmpty(data.getSchoolName()) && StringUtils.isEmpty(data.getClassName())) {
            tvDescription.setText(data.getSchoolName());
        } else if (StringUtils.isEmpty(data.getSchoolName()) && !StringUtils.isEmpty(data.getClassName())) {
            tvDescription.setText(data.getClassName());
        } else {
            tvDescription.setText("");
        }
        // The role icon comes from the account's identity value through AppUtil.setUserRoleIcon.
        AppUtil.setUserRoleIcon(ivType, data.getIdentity());

        // The checked layout is made visible only for the row whose user id equals the last login
        // account's. Every other row sets it GONE explicitly, so a reused row view never keeps an
        // earlier check mark.
        String lastUserCode = AccountHelper.loadLastLoginAccount(view.getContext()).getUserId();
        if (lastUserCode.equals(data.getUserId())) {
            lyChecked.setVisibility(View.VISIBLE);
        } else {
            lyChecked.setVisibility(View.GONE);
        }
    }

}
