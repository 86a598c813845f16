/*
 * Abstract fragment base combining BaseAppFragment with HeaderScrollHelper's ScrollableContainer,
 * leaving the container's methods to concrete subclasses.
 */
package com.elbevik.app.sst.common.widget.headerviewpager;

import com.elbevik.app.sst.base.BaseAppFragment;

public abstract class HeaderViewPagerFragment extends BaseAppFragment implements HeaderScrollHelper.ScrollableContainer {

}
