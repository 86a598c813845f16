/*
 * Fills the router-injected field of an AlbumListPresenter: inject looks up the MainService
 * provider through ARouter and stores it in the presenter's mainService.
 */
package com.elbevik.app.sst.classalbum.presenter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.sst.common.router.provider.MainService;

public class AlbumListPresenter$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be an AlbumListPresenter; any other object fails this cast with a
    // ClassCastException.
    AlbumListPresenter substitute = (AlbumListPresenter)target;
    substitute.mainService = ARouter.getInstance().navigation(MainService.class);
  }
}
