/*
 * Fills the router-managed fields of AccountManageAct. inject casts the target and assigns it the
 * MainService and HomeworkService providers, each looked up by interface through ARouter's
 * navigation. It also looks up a SerializationService into its own field, which inject does not
 * pass on to the target.
 */
package com.elbevik.app.sst.account.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.sst.common.router.provider.HomeworkService;
import com.elbevik.app.sst.common.router.provider.MainService;

public class AccountManageAct$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        AccountManageAct substitute = (AccountManageAct)target;
        substitute.mainService = ARouter.getInstance().navigation(MainService.class);
        substitute.homeworkService = ARouter.getInstance().navigation(HomeworkService.class);
    }
}
