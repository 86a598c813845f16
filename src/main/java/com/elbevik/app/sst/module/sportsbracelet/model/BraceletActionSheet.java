/*
 * Mutable holder for an action sheet: a header title, a list of ordinary buttons, and separate
 * destructive and cancel buttons kept outside that list. No field is validated, so any of them may
 * be null.
 */
package com.elbevik.app.sst.module.sportsbracelet.model;

import java.util.List;

/**
 * 操作菜单控件
 */

public class BraceletActionSheet {
    private String headerTitle;
    private List<BraceletActionSheetButton> buttons;
    private BraceletActionSheetButton destructiveButton;
    private BraceletActionSheetButton cancelButton;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public List<BraceletActionSheetButton> getButtons() {
        return buttons;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show through this object.
     */
    public void setButtons(List<BraceletActionSheetButton> buttons) {
        this.buttons = buttons;
    }

    public BraceletActionSheetButton getDestructiveButton() {
        return destructiveButton;
    }

    public void setDestructiveButton(BraceletActionSheetButton destructiveButton) {
        this.destructiveButton = destructiveButton;
    }

    public BraceletActionSheetButton getCancelButton() {
        return cancelButton;
    }

    public void setCancelButton(BraceletActionSheetButton cancelButton) {
        this.cancelButton = cancelButton;
    }
}
