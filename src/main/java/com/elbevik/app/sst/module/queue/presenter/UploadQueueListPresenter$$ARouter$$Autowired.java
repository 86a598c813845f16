/*
 * Fills the @Autowired albumService field of UploadQueueListPresenter by looking up the
 * ClassalbumService provider through ARouter each time inject is called.
 */
package com.elbevik.app.sst.module.queue.presenter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.sst.common.router.provider.ClassalbumService;

@SuppressWarnings("ALL")
public class UploadQueueListPresenter$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be an UploadQueueListPresenter; passing any other object makes this cast
    // throw ClassCastException.
    UploadQueueListPresenter substitute = (UploadQueueListPresenter)target;
    substitute.albumService = ARouter.getInstance().navigation(ClassalbumService.class);
  }
}
