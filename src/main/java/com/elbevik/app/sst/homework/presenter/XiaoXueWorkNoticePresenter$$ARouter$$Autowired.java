/*
 * Injects a MainService into XiaoXueWorkNoticePresenter: each inject call asks ARouter for the
 * provider by class and stores it on the target.
 */
package com.elbevik.app.sst.homework.presenter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.sst.common.router.provider.MainService;

public class XiaoXueWorkNoticePresenter$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    XiaoXueWorkNoticePresenter substitute = (XiaoXueWorkNoticePresenter)target;
    // Each call overwrites mainService with a fresh lookup result; a target of another type fails
    // at the cast above.
    substitute.mainService = ARouter.getInstance().navigation(MainService.class);
  }
}
