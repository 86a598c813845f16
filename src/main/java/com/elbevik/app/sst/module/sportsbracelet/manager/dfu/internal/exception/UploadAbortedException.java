/*
 * Checked exception with no message or cause; callers must catch or declare it.
 */
package com.elbevik.app.sst.module.sportsbracelet.manager.dfu.internal.exception;

public class UploadAbortedException extends Exception {
	private static final long serialVersionUID = -6901728550661937942L;
}
