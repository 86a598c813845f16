/*
 * Declares the presenter call that refreshes unread badge counts for one app id.
 */
package com.elbevik.app.sst.common.contact;

public interface BadgeContract {

  interface Presenter {

    void refreshBadges(String appId);

  }
}
