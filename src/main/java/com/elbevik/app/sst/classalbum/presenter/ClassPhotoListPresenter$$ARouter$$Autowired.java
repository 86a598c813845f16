/*
 * Fills ClassPhotoListPresenter's router-injected field: inject looks up the MainService provider
 * through ARouter and stores it in the presenter's mainService.
 */
package com.elbevik.app.sst.classalbum.presenter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.sst.common.router.provider.MainService;

public class ClassPhotoListPresenter$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast fails with a ClassCastException if the target is of any other type.
    ClassPhotoListPresenter substitute = (ClassPhotoListPresenter)target;
    substitute.mainService = ARouter.getInstance().navigation(MainService.class);
  }
}
