// Stand-in for the EZVIZ camera SDK (com.videogo): no camera service here, written from its callers.
package com.videogo.openapi;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAreaInfo;

import java.util.List;

/** The camera service's entry for accounts outside China: no service here either. */
public class EZGlobalSDK extends EZOpenSDK {

    private static EZGlobalSDK instance;

    private EZGlobalSDK() {
    }

    public static synchronized EZGlobalSDK getInstance() {
        if (instance == null) {
            instance = new EZGlobalSDK();
        }
        return instance;
    }

    public List<EZAreaInfo> getAreaList() throws BaseException {
        throw new BaseException("no camera service", NO_SERVICE);
    }

    public void openLoginPage(int areaId) {
    }
}
