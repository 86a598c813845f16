/*
 * Fills the three autowired service fields of a XiaoXueTimeLineFragment by asking the ARouter
 * singleton for each provider interface. The target is cast directly, so inject must be passed
 * that fragment type. The serialization service is looked up first on every call and kept in a
 * field.
 */
package com.elbevik.app.sst.trends.view.fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.elbevik.app.sst.common.router.provider.AccountService;
import com.elbevik.app.sst.common.router.provider.ClassalbumService;
import com.elbevik.app.sst.common.router.provider.MainService;

public class XiaoXueTimeLineFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    XiaoXueTimeLineFragment substitute = (XiaoXueTimeLineFragment)target;
    substitute.mAccountService = ARouter.getInstance().navigation(AccountService.class);
    substitute.mClassalbumService = ARouter.getInstance().navigation(ClassalbumService.class);
    substitute.mMainService = ARouter.getInstance().navigation(MainService.class);
  }
}
