/*
 * Fills RecipeListPresenter's mainService by asking the ARouter singleton for a MainService, and
 * stores a SerializationService lookup in its own field. The object passed to inject must be a
 * RecipeListPresenter, or the cast throws ClassCastException.
 */
package com.elbevik.app.sst.plan.presenter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.sst.common.router.provider.MainService;

public class RecipeListPresenter$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RecipeListPresenter substitute = (RecipeListPresenter)target;
    // This assignment needs mainService to stay non-private in the presenter.
    substitute.mainService = ARouter.getInstance().navigation(MainService.class);
  }
}
