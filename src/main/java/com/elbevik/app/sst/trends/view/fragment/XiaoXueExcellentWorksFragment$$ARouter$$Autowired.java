/*
 * Fills the fragment's two service fields by looking each service up through ARouter navigation by
 * its interface class, after casting the target to XiaoXueExcellentWorksFragment.
 */
package com.elbevik.app.sst.trends.view.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.sst.common.router.provider.ClassalbumService;
import com.elbevik.app.sst.common.router.provider.MainService;

/**
 * Implements ISyringe so ARouter can run inject on a fragment instance.
 */
public class XiaoXueExcellentWorksFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if inject receives any other object type.
    XiaoXueExcellentWorksFragment substitute = (XiaoXueExcellentWorksFragment) target;
    substitute.mClassalbumService = ARouter.getInstance().navigation(ClassalbumService.class);
    substitute.mMainService = ARouter.getInstance().navigation(MainService.class);
  }
}
