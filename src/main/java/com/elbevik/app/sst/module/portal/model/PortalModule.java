/*
 * Holds one portal module entry: its catalog DataId, a module type flag, a display name and an
 * icon drawable id, each with a plain getter and setter. The static icons array lists drawable ids
 * for portal buttons, but no member of this class reads from it. The caller must pick an id itself
 * and pass it to setModuleIcon.
 */
package com.elbevik.app.sst.module.portal.model;

import com.elbevik.app.sst.R;

public class PortalModule {

    private int ModuleIcon;

    /**
     * Thirteen drawable ids, and the last two entries are the same resource.
     */
    public static final int[] icons = {
            R.drawable.btn_portals_02, R.drawable.btn_portals_03, R.drawable.btn_portals_04, R.drawable.btn_portals_05, R.drawable.btn_portals_06,
            R.drawable.btn_portals_07, R.drawable.btn_portals_08, R.drawable.btn_portals_09, R.drawable.btn_portals_10, R.drawable.btn_portals_11,
            R.drawable.btn_portals_12, R.drawable.btn_portals_13, R.drawable.btn_portals_13
    };
    /**
     * 对应目录DataId
     */
    private String DataId;
    /**
     * 模块类型标识
     */
    private String ModuleType;
    /**
     * 标题
     */
    private String ModuleName;

    public String getDataId() {
        return DataId;
    }

    public void setDataId(String dataId) {
        DataId = dataId;
    }

    public String getModuleName() {
        return ModuleName;
    }

    public void setModuleName(String moduleName) {
        ModuleName = moduleName;
    }

    public String getModuleType() {
        return ModuleType;
    }

    public void setModuleType(String moduleType) {
        ModuleType = moduleType;
    }

    public int getModuleIcon() {
        return ModuleIcon;
    }

    public void setModuleIcon(int moduleIcon) {
        ModuleIcon = moduleIcon;
    }
}
