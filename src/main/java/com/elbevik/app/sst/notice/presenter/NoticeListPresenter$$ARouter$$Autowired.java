/*
 * Fills the list presenter's autowired mainService field when inject is called, by looking up the
 * MainService provider through ARouter.
 */
package com.elbevik.app.sst.notice.presenter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.elbevik.app.sst.common.router.provider.MainService;

public class NoticeListPresenter$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SerializationService.class);
    NoticeListPresenter substitute = (NoticeListPresenter)target;
    // The field is package-private, so it is assigned directly; the presenter's code 18 handler
    // checks it for null before use.
    substitute.mainService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(MainService.class);
  }
}
