/*
 * Callback that receives a list of WinChooseGrade entries as its one argument.
 */
package com.elbevik.app.sst.common.listener;

import com.elbevik.app.sst.common.model.WinChooseGrade;

import java.util.List;

public interface OnGetClassListListener {

	public void getClassList(List<WinChooseGrade> classList);

}
