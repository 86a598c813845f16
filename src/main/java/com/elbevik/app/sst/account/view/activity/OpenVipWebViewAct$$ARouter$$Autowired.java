/*
 * Fills the dependencies of an OpenVipWebViewAct instance through ARouter service lookup, once per
 * inject call.
 */
package com.elbevik.app.sst.account.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.sst.common.router.provider.MainService;

public class OpenVipWebViewAct$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OpenVipWebViewAct substitute = (OpenVipWebViewAct)target;
    // The target's mainService gets whatever MainService provider ARouter finds; the activity
    // checks it for null before use.
    substitute.mainService = ARouter.getInstance().navigation(MainService.class);
  }
}
