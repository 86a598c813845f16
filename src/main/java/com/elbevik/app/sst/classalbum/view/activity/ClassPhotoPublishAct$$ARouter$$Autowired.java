/*
 * Fills the activity's router-injected field. inject looks up a SerializationService and a
 * TrendsService through the ARouter singleton. It stores the first in this object and assigns the
 * second to the target's trendsService.
 */
package com.elbevik.app.sst.classalbum.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.sst.common.router.provider.TrendsService;

public class ClassPhotoPublishAct$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ClassPhotoPublishAct substitute = (ClassPhotoPublishAct)target;
    substitute.trendsService = ARouter.getInstance().navigation(TrendsService.class);
  }
}
