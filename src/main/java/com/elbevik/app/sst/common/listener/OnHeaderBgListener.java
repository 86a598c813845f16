/*
 * Callback that hands a single URL string to its implementer.
 */
package com.elbevik.app.sst.common.listener;

public interface OnHeaderBgListener {

	public void getBgUrl(String url);

}
