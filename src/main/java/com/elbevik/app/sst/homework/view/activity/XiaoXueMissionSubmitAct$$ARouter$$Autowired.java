/*
 * Fills the activity's MainService field from ARouter's provider registry when inject is called
 * with the activity. It first looks up and stores a SerializationService, then casts the target
 * and assigns the MainService it navigates to.
 */
package com.elbevik.app.sst.homework.view.activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.elbevik.app.sst.common.router.provider.MainService;

public class XiaoXueMissionSubmitAct$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    XiaoXueMissionSubmitAct substitute = (XiaoXueMissionSubmitAct)target;
    // The cast assumes the target is the submit activity; any other object throws
    // ClassCastException before the field is set.
    substitute.mainService = ARouter.getInstance().navigation(MainService.class);
  }
}
