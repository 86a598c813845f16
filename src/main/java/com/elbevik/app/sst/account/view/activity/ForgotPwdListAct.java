/*
 * Shows the accounts tied to one phone number so the user can pick which one gets a new password.
 * start places the list in the EventManager holder and passes the phone and code as extras.
 * processLogic reads them back, finishing at once if the list is absent, and otherwise fills the
 * RecyclerView through ForgotPwdAdapter. Item clicks mark exactly one account as checked and
 * record its index, and the next button forwards that account with the phone and code to
 * ForgotPwdInputNewPassAct. onDestroy clears the list and removes the holder entry.
 */
package com.elbevik.app.sst.account.view.activity;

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

import com.elbevik.app.library.support.util.EventManager;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.view.adapter.ForgotPwdAdapter;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.model.Account;

import java.util.ArrayList;

public class ForgotPwdListAct extends BaseAppActivity {

    @BindView(R.id.account_recycler_view)
    RecyclerView accountRecyclerView;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    private ArrayList<Account> accounts = new ArrayList<>();
    private ForgotPwdAdapter adapter;
    private String phone = "";
    private String verifyCode;

    /**
     * Index of the last tapped row. It starts at 0, but next only proceeds when the account at
     * that index is also checked.
     */
    private int selectedIndex = 0;

    public static void start(Activity activity, String phone, String verifyCode, ArrayList<Account> accounts) {
        Intent intent = new Intent(activity, ForgotPwdListAct.class);
        // the account list is handed over through the shared holder under key 10000
        EventManager.getInstance().put(10000, accounts);
        intent.putExtra("phone", phone);
        intent.putExtra("verifyCode", verifyCode);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.account_act_forgot_pwd;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtils.isFastClick()) return;
                finish();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtils.isFastClick()) return;
                try {
                    // With no row tapped, selectedIndex is 0 and the first account's checked flag
                    // decides: if it is unchecked, the choose-account toast shows. Any exception
                    // here is logged, not thrown.
                    if (accounts.size() > 0 && accounts.get(selectedIndex).isChecked()) {
                        Account account = accounts.get(selectedIndex);
                        ForgotPwdInputNewPassAct.start(ForgotPwdListAct.this, account, phone, verifyCode);
                    } else {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.account_choose_account));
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
        headTitle.setText(getString(R.string.account_forget_password));
        verifyCode = getIntent().getStringExtra("verifyCode");
        phone = getIntent().getStringExtra("phone");
        // The list arrives through the holder rather than the intent. If the holder has no entry,
        // the screen closes without building the list.
        accounts = EventManager.getInstance().get(10000);
        if (accounts == null) {
            finish();
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            accountRecyclerView.setLayoutManager(layoutManager);
            adapter = new ForgotPwdAdapter(this, accounts, new AccountSelectListener());
            accountRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // accounts can be null here when processLogic found no entry.
        if (accounts != null) {
            accounts.clear();
        }
        EventManager.getInstance().remove(10000);
    }

    private class AccountSelectListener implements ForgotPwdAdapter.OnItemClickListener{

        /**
         * Every account is unchecked before the tapped one is checked, so at most one is checked
         * at a time. For example, tapping row 2 after row 0 clears row 0, checks row 2 and sets
         * selectedIndex to 2. notifyDataSetChanged then redraws all rows so both changes show.
         */
        @Override
        public void onItemClick(View view, int position) {
            if (FastClickUtils.isFastClick()) return;
            try {
                if (accounts.size() > 0) {
                    selectedIndex = position;
                    for (Account account : accounts) {
                        account.setChecked(false);
                    }
                    accounts.get(position).setChecked(true);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                Log.d(TAG, Log.getStackTraceString(e));
            }
        }
    }
}
