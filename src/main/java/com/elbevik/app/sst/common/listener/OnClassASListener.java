/*
 * Click callback that passes a class id, xxdm, a score code and a score name.
 */
package com.elbevik.app.sst.common.listener;

public interface OnClassASListener {
    void onClick(String classId, String xxdm, String scoreCode, String scoreName);
}
