// Stand-in for the EZVIZ camera SDK (com.videogo): no camera service here, written from its callers.
package com.videogo.openapi;

/** The camera service's account settings; with no service here only the access token is kept, which players need. */
public class EzvizAPI {

    private static final EzvizAPI INSTANCE = new EzvizAPI();

    private volatile String accessToken;

    private EzvizAPI() {
    }

    public static EzvizAPI getInstance() {
        return INSTANCE;
    }

    public void setServerUrl(String apiUrl, String webUrl) {
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    boolean hasAccessToken() {
        return accessToken != null && !accessToken.isEmpty();
    }

    public void setUserCode(String userCode) {
    }
}
