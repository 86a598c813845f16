/*
 * Supplies XiaoXuePublishedMissionDetailPresenter with its MainService by resolving the provider
 * through ARouter navigation by class and writing it into the target's field.
 */
package com.elbevik.app.sst.homework.presenter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.sst.common.router.provider.MainService;

public class XiaoXuePublishedMissionDetailPresenter$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be this presenter type or the cast fails; the direct assignment means
    // mainService cannot be private.
    XiaoXuePublishedMissionDetailPresenter substitute = (XiaoXuePublishedMissionDetailPresenter)target;
    substitute.mainService = ARouter.getInstance().navigation(MainService.class);
  }
}
