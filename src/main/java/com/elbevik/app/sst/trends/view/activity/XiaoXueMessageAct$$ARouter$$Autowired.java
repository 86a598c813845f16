/*
 * Fills XiaoXueMessageAct's noticeService by asking the ARouter singleton for the NoticeService
 * provider whenever inject is called with the activity.
 */
package com.elbevik.app.sst.trends.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.sst.common.router.provider.NoticeService;

public class XiaoXueMessageAct$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if inject receives any other object.
    XiaoXueMessageAct substitute = (XiaoXueMessageAct)target;
    substitute.noticeService = ARouter.getInstance().navigation(NoticeService.class);
  }
}
