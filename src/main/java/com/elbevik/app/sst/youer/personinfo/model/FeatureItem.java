package com.elbevik.app.sst.youer.personinfo.model;

import java.io.Serializable;

/**
 * One trait of the child's profile (孩子特点): its name and whether it is chosen. The trait screens
 * hand the chosen ones to each other as a serializable list.
 */
public class FeatureItem implements Serializable {
    private String name;
    private boolean checked;

    public FeatureItem() {
    }

    public FeatureItem(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
