/*
 * Fills the four router-service fields of a XiaoXueHomeFragment by looking each provider up in
 * ARouter by its interface class. inject has to run before the fragment uses these fields, and the
 * fragment's click handlers check each one for null before use.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.sst.common.router.provider.AccountService;
import com.elbevik.app.sst.common.router.provider.LeaveService;
import com.elbevik.app.sst.common.router.provider.PlanService;
import com.elbevik.app.sst.common.router.provider.TrendsService;

public class XiaoXueHomeFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    XiaoXueHomeFragment substitute = (XiaoXueHomeFragment)target;
    // Each field is reassigned on every inject call, from a fresh navigation lookup.
    substitute.mAccountService = ARouter.getInstance().navigation(AccountService.class);
    substitute.mLeaveService = ARouter.getInstance().navigation(LeaveService.class);
    substitute.mPlanService = ARouter.getInstance().navigation(PlanService.class);
    substitute.mTrendsService = ARouter.getInstance().navigation(TrendsService.class);
  }
}
