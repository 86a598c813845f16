/*
 * Wraps the list of views returned for a user's permissions and prepares those views for storage.
 */
package com.elbevik.app.sst.common.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class AppPermissionRootInfo {

    private List<AppViewInfo> ViewList;

    /**
     * Works on the rootInfo argument, not on this object's list. Each view's module list becomes
     * JSON in moudles, an empty list giving "[]", and every view gets userId even when its modules
     * are null.
     */
    public void setMoudles(AppPermissionRootInfo rootInfo,String userId) {
        List<AppViewInfo> viewList = rootInfo.getViewList();
        if (viewList != null && viewList.size() > 0) {
            for (AppViewInfo cur : viewList) {
                List<AppModuleInfo> moduleList = cur.getModuleList();
                if(moduleList!=null&&moduleList.size()>=0){
                    String moudles= JSON.toJSONString(moduleList);
                    cur.setMoudles(moudles);
                }
                cur.setUserId(userId);
            }
        }
    }

    public List<AppViewInfo> getViewList() {
        return ViewList;
    }

    public void setViewList(List<AppViewInfo> viewList) {
        ViewList = viewList;
    }

}
