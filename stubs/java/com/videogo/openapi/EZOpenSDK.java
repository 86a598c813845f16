// Stand-in for the EZVIZ camera SDK (com.videogo): no camera service here, written from its callers.
package com.videogo.openapi;

import android.app.Application;

import com.videogo.exception.BaseException;

/**
 * The camera service's entry. No camera can be reached here: players report that playing failed,
 * and device requests throw BaseException with NO_SERVICE.
 */
public class EZOpenSDK {

    /** The error code of every request this stand-in cannot serve. */
    public static final int NO_SERVICE = -1;

    private static EZOpenSDK instance;

    protected EZOpenSDK() {
    }

    public static boolean initLib(Application application, String appKey, String specialHost) {
        getInstance();
        return true;
    }

    public static void showSDKLog(boolean show) {
    }

    public static void enableP2P(boolean enable) {
    }

    public static synchronized EZOpenSDK getInstance() {
        if (instance == null) {
            instance = new EZOpenSDK();
        }
        return instance;
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer();
    }

    public EZPlayer createPlayerWithUrl(String url) {
        return new EZPlayer();
    }

    public String captureCamera(String deviceSerial, int cameraNo) throws BaseException {
        throw new BaseException("no camera service", NO_SERVICE);
    }

    public boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        throw new BaseException("no camera service", NO_SERVICE);
    }

    public void openLoginPage() {
    }
}
