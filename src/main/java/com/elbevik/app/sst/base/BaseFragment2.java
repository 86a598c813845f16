package com.elbevik.app.sst.base;

import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;

/**
 * The module era's name of the live presenter fragment: the presenter comes from
 * injectDependencies and is read back through getPresenter.
 */
public abstract class BaseFragment2<P extends MvpContract.PresenterLifecycle> extends BaseFragment<P> {
}
