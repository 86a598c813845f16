/*
 * Fills the routed service fields of a XiaoXueMineFragment. inject looks up AccountService,
 * MainService and LeaveService through the ARouter singleton, assigns them to the fragment's
 * package-visible fields, and also caches a SerializationService lookup. The target must be a
 * XiaoXueMineFragment, or the cast throws ClassCastException.
 */
package com.elbevik.app.sst.trends.view.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.sst.common.router.provider.AccountService;
import com.elbevik.app.sst.common.router.provider.LeaveService;
import com.elbevik.app.sst.common.router.provider.MainService;

public class XiaoXueMineFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    XiaoXueMineFragment substitute = (XiaoXueMineFragment)target;
    substitute.mAccountService = ARouter.getInstance().navigation(AccountService.class);
    substitute.mMainService = ARouter.getInstance().navigation(MainService.class);
    substitute.mLeaveService = ARouter.getInstance().navigation(LeaveService.class);
  }
}
