/*
 * Shows the news-tip layout with its header title set in processLogic; its back button closes the
 * screen, ignoring rapid repeat taps.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;

public class NewsTipAct extends BaseAppActivity {


    /**
     * NewsTipAct_ViewBinding fills headTitle and headBack; processLogic and initEvent need them to
     * be bound before they run.
     */
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    public static void start(Activity context) {
        Intent intent = new Intent(context, NewsTipAct.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_news_tip;
    }

    @Override
    protected void processLogic() {
        headTitle.setText(getString(R.string.account_news_tip));
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps are ignored; the first tap that passes the check finishes the
                // activity.
                if (!FastClickUtils.isFastClick()) {
                    finish();
                }
            }
        });
    }

}
