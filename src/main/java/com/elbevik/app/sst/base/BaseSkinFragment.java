package com.elbevik.app.sst.base;

/**
 * The module era's name of BaseAppFragment, under which its list and space fragments were written.
 */
public abstract class BaseSkinFragment extends BaseAppFragment {
}
