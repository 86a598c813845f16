/*
 * Describes one portal module by a data id, name, type and an int icon through plain accessors,
 * alongside a static int array shared by all instances. Because the array is only final as a
 * reference, any caller can still overwrite its elements.
 */
package com.elbevik.app.sst.model.portal;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "portal_module")
public class PortalModule {
    // drawable resource ids of the module icons
    public static final int[] icons = {
            2130837638, 2130837639,
            2130837640, 2130837641,
            2130837642, 2130837643,
            2130837644, 2130837645,
            2130837646, 2130837647,
            2130837648, 2130837649,
            2130837649};

    private String DataId;
    private String ModuleName;
    private String ModuleType;
    /**
     * ModuleIcon has no enforced link to the icons array; setModuleIcon stores whatever int it is
     * given, and the field reads 0 until set.
     */
    private int ModuleIcon;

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
