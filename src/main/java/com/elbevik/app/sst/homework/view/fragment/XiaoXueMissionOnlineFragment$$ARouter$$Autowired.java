/*
 * Fills the fragment's @Autowired field. inject casts target to XiaoXueMissionOnlineFragment, so
 * it must be that fragment, and sets mainService from ARouter's provider lookup. It also stores
 * ARouter's SerializationService in a field.
 */
package com.elbevik.app.sst.homework.view.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.elbevik.app.sst.common.router.provider.MainService;

public class XiaoXueMissionOnlineFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SerializationService.class);
    XiaoXueMissionOnlineFragment substitute = (XiaoXueMissionOnlineFragment)target;
    substitute.mainService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(MainService.class);
  }
}
