/*
 * Fills an AttendanceHomeAct's dependencies through ARouter's ISyringe hook: inject sets the
 * target's leaveService field to the LeaveService provider that ARouter looks up by type.
 */
package com.elbevik.app.sst.leave.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.sst.common.router.provider.LeaveService;

public class AttendanceHomeAct$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if target is not an AttendanceHomeAct.
    AttendanceHomeAct substitute = (AttendanceHomeAct)target;
    substitute.leaveService = ARouter.getInstance().navigation(LeaveService.class);
  }
}
