/*
 * Exposes the trends module to other modules through the TrendsService interface. It is registered
 * with ARouter under /trends/service, so callers can look it up without referring to this module's
 * classes. Each method forwards to a fragment factory or to an activity's static start helper,
 * except the filter method, which builds its own intent. The class keeps no state, and init does
 * nothing.
 */
package com.elbevik.app.sst.trends.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elbevik.app.sst.common.base.CommonBaseFragment;
import com.elbevik.app.sst.common.router.provider.TrendsService;
import com.elbevik.app.sst.trends.view.activity.OriginalityAct;
import com.elbevik.app.sst.trends.view.activity.TrendsDetailAct;
import com.elbevik.app.sst.trends.view.activity.TrendsPublishAct;
import com.elbevik.app.sst.trends.view.activity.TrendsSyncAct;
import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import com.elbevik.app.sst.trends.view.activity.XiaoXueMessageAct;
import com.elbevik.app.sst.trends.view.fragment.XiaoXueMineFragment;
import com.elbevik.app.sst.trends.view.fragment.XiaoXueTrendsTabFragment;

@Route(path = "/trends/service", name = "动态模块服务")
public class TrendsServiceImpl implements TrendsService {
    public TrendsServiceImpl() {
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public CommonBaseFragment getTrendsFragment() {
        // Returns a new fragment instance on every call, so the caller attaches and owns it.
        return XiaoXueTrendsTabFragment.newInstance();
    }

    @Override
    public CommonBaseFragment getTrendsListFragment() {
        return XiaoXueMineFragment.newInstance();
    }

    @Override
    public void openTrendsDetail(Activity context, String trendsId) {
        TrendsDetailAct.start(context, trendsId);
    }

    @Override
    public void openTrendsUser(Activity activity, String userCode, String userName) {
        // userName is passed as OriginalityAct's third argument, which that activity reads as its
        // comeFrom mode, 'originally' or 'fruitful'. Any other value leaves that screen with no
        // pages or tabs.
        OriginalityAct.start(activity, userCode, userName);
    }

    @Override
    public void openTrendsComment(Activity activity, String trendsId, int type, String userCode, String userName) {
        TrendsPublishAct.start(activity, trendsId, type, userCode, userName);
    }

    @Override
    public void openTrendsPublish(Activity activity, String userCode, int type, String userName) {
        UserHomeAct.start(activity, userCode, type, userName);
    }

    @Override
    public void openTrendsByType(Activity activity, int type) {
        XiaoXueMessageAct.startAtItem(activity, type);
    }

    /**
     * Launches TrendsSyncAct for a result under the caller's requestCode, so the answer arrives in
     * the calling activity's onActivityResult. The four flags and two strings travel as extras
     * keyed by their parameter names.
     */
    @Override
    public void openTrendsFilter(Activity activity, boolean isPersonal, boolean isSchoolCheck, boolean isClassCheck, boolean isPersonalCheck, String from, String share, int requestCode) {
        Intent intent = new Intent(activity, TrendsSyncAct.class);
        intent.putExtra("isPersonal",isPersonal);
        intent.putExtra("isSchoolCheck",isSchoolCheck);
        intent.putExtra("isClassCheck",isClassCheck);
        intent.putExtra("isPersonalCheck",isPersonalCheck);
        intent.putExtra("from",from);
        intent.putExtra("share",share);
        activity.startActivityForResult(intent,requestCode);
    }
}
