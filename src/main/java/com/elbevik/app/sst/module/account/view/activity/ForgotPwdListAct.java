/*
 * Lets the user pick one of several accounts tied to the same phone number, then passes that
 * account, the phone number and the verification code to the new-password screen. All three values
 * arrive as intent extras and are read in processLogic(). The list, the adapter and the item click
 * listener share one accounts list and the selectedPosition index. The checked flag on each
 * Account records which row is chosen.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.account.view.adapter.AccountListAdapter;

import java.util.ArrayList;

public class ForgotPwdListAct extends BaseAppActivity {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.account_recycler_view)
    RecyclerView accountRecyclerView;
    /**
     * This starts empty and is replaced by the list from the intent in processLogic().
     */
    private ArrayList<Account> accounts = new ArrayList<Account>();
    private String phone = "";
    private String verifyCode ;
    /**
     * Next proceeds only when the account at this index is checked, so the default 0 works only if
     * the first account already arrives checked.
     */
    private int selectedPosition = 0;
    private AccountListAdapter adapter;

    public static void start(Activity activity, String phone, String code, ArrayList<Account> accounts) {

        Intent intent = new Intent(activity, ForgotPwdListAct.class);
        // These extra keys must match the ones read in processLogic().
        intent.putExtra("phone", phone);
        intent.putExtra("verifyCode", code);
        // The list travels as a Serializable extra and is cast back to ArrayList<Account> on
        // arrival.
        intent.putExtra("accounts", accounts);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_account_forgot_pwd;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                finish();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                try {
                    // Moving on needs a non-empty list and a checked account at selectedPosition.
                    // Otherwise a toast asks the user to choose. Any exception is only logged.
                    if (accounts.size() > 0 && accounts.get(selectedPosition).isChecked()) {
                        Account dto = accounts.get(selectedPosition);
                        ForgotPwdInputNewPassAct.start(ForgotPwdListAct.this,false,"","",dto,phone,verifyCode);
                    } else {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.choose_account));
                    }

                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            }
        });

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @Override
    protected void processLogic() {

        headTitle.setText(getString(R.string.forget_password));

        // The extras are read here, not in initView, so the adapter below is built from the
        // passed-in list.
        verifyCode = getIntent().getStringExtra("verifyCode");
        phone = getIntent().getStringExtra("phone");
        accounts = (ArrayList<Account>) getIntent().getSerializableExtra("accounts");

        LinearLayoutManager layoutManager = new LinearLayoutManager(ForgotPwdListAct.this, LinearLayoutManager.VERTICAL, false);
        accountRecyclerView.setLayoutManager(layoutManager);
        // The adapter gets this same list object, so setChecked changes made in the click listener
        // show after notifyDataSetChanged().
        adapter = new AccountListAdapter(this, accounts, new AccountItemClickListener());
        accountRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared list when the screen is destroyed.
        accounts.clear();
    }

    private class AccountItemClickListener implements AccountListAdapter.OnItemClickListener {


        @Override
        public void onItemClick(View view, int position) {
            // Single selection: every account is unchecked, then only the tapped one is checked.
            // For example, tapping position 2 of three rows leaves only index 2 checked and sets
            // selectedPosition to 2.
            if (FastClickUtils.isFastClick()) {
                return;
            }
            try {
                if (accounts.size() > 0) {

                    selectedPosition = position;
                    for (Account dto : accounts) {
                        dto.setChecked(false);
                    }
                    accounts.get(position).setChecked(true);
                    // A full refresh redraws every row, so the previously checked row loses its
                    // mark.
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                Log.d(TAG, Log.getStackTraceString(e));
            }
        }
    }
}
