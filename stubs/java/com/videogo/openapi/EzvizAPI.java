// Stand-in for the EZVIZ camera SDK (com.videogo): no camera service here, written from its callers.
package com.videogo.openapi;

/** The camera service's account settings; with no service here they go nowhere. */
public class EzvizAPI {

    private static final EzvizAPI INSTANCE = new EzvizAPI();

    private EzvizAPI() {
    }

    public static EzvizAPI getInstance() {
        return INSTANCE;
    }

    public void setServerUrl(String apiUrl, String webUrl) {
    }

    public void setAccessToken(String accessToken) {
    }

    public void setUserCode(String userCode) {
    }
}
