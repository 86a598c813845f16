/*
 * Fills LoginNewAct's mainService and homeworkService by asking the ARouter singleton for
 * providers of those interface types. inject takes the activity as a plain Object and casts it, so
 * any other target throws ClassCastException.
 */
package com.elbevik.app.sst.account.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.sst.common.router.provider.HomeworkService;
import com.elbevik.app.sst.common.router.provider.MainService;

public class LoginNewAct$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginNewAct substitute = (LoginNewAct)target;
    substitute.mainService = ARouter.getInstance().navigation(MainService.class);
    substitute.homeworkService = ARouter.getInstance().navigation(HomeworkService.class);
  }
}
