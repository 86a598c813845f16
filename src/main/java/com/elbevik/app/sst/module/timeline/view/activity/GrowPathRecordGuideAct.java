/*
 * Shows a full-screen guide whose root layout is the only tap target. When the screen starts,
 * processLogic sets the grow-path record preference to false. Tapping the root or pressing back
 * ends the screen through closeWithResult, which reports RESULT_OK to the caller.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.util.AppSpUtil;

public class GrowPathRecordGuideAct extends BaseAppActivity {

    @BindView(R.id.layout_growpath_record_guide)
    LinearLayout layoutRoot;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_growpath_record_guide;
    }

    @OnClick({R.id.layout_growpath_record_guide})
    public void onClick(View v) {
        // Drops taps that come too soon after the last one, so one burst of taps cannot run
        // closeWithResult again.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.layout_growpath_record_guide://根布局
                closeWithResult();
                break;
        }
    }

    @Override
    protected void processLogic() {
        AppSpUtil.setGrowPathRecord(mAppContext, false);
    }

    @Override
    public void onBackPressed() {
        // The OK result is set before the default back handling runs, so the caller sees RESULT_OK
        // and not the default canceled result.
        closeWithResult();
        super.onBackPressed();
    }

    public void closeWithResult() {
        setResult(RESULT_OK);
        finish();
    }
}
