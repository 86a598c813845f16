/*
 * Checked exception carrying a message; as an IOException subtype, any IOException handler also
 * catches it.
 */
package com.elbevik.app.sst.module.sportsbracelet.manager.dfu.internal.exception;

import java.io.IOException;

public class HexFileValidationException extends IOException {
	private static final long serialVersionUID = -6467104024030837875L;

	public HexFileValidationException(String errMsg) {
		super(errMsg);
	}
}
