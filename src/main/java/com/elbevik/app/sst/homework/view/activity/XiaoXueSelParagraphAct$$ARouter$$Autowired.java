/*
 * Injects the activity's @Autowired MainService field through ARouter. inject must be given an
 * XiaoXueSelParagraphAct, because the target is cast to that type before the looked-up provider is
 * assigned to its mainService.
 */
package com.elbevik.app.sst.homework.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.elbevik.app.sst.common.router.provider.MainService;

public class XiaoXueSelParagraphAct$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SerializationService.class);
    XiaoXueSelParagraphAct substitute = (XiaoXueSelParagraphAct)target;
    substitute.mainService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(MainService.class);
  }
}
