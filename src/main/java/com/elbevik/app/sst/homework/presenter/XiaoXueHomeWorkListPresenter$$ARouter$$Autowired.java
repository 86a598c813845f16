/*
 * Fills the mainService field of an XiaoXueHomeWorkListPresenter through ARouter's ISyringe hook,
 * looking up the MainService provider by its class.
 */
package com.elbevik.app.sst.homework.presenter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.sst.common.router.provider.MainService;

public class XiaoXueHomeWorkListPresenter$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException for any other target type, and the field is assigned
    // directly, so it must stay non-private.
    XiaoXueHomeWorkListPresenter substitute = (XiaoXueHomeWorkListPresenter)target;
    substitute.mainService = ARouter.getInstance().navigation(MainService.class);
  }
}
