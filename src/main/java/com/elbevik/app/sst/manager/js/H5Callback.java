/*
 * Declares a callback contract whose implementers supply five actions, one of which takes a title
 * string.
 */
package com.elbevik.app.sst.manager.js;

public interface H5Callback {
	void close();

	void refresh();

	void next();

	void foward();

	void updateH5Title(String title);

}
