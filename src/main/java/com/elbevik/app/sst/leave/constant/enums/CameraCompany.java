package com.elbevik.app.sst.leave.constant.enums;

/**
 * The maker of a school camera (LiveCameraInfo.Company), which picks the player: Hikvision's
 * stream in the video player, Dahua's in the web player. Any other value is an EZVIZ device.
 */
public enum CameraCompany {
    HK_QLY(1),
    DH(2);

    private final int value;

    CameraCompany(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
