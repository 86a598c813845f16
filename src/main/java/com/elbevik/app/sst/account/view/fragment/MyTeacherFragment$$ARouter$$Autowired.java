/*
 * Fills the two @Autowired service fields of a MyTeacherFragment by asking ARouter for each
 * service by its interface. A field can still be null afterwards, and MyTeacherFragment checks
 * both for null before each use.
 */
package com.elbevik.app.sst.account.view.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.sst.common.router.provider.AccountService;
import com.elbevik.app.sst.common.router.provider.TrendsService;

public class MyTeacherFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyTeacherFragment substitute = (MyTeacherFragment) target;
    substitute.trendsService = ARouter.getInstance().navigation(TrendsService.class);
    substitute.accountService = ARouter.getInstance().navigation(AccountService.class);
  }
}
