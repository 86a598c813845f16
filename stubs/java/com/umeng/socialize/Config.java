// Stand-in for the Umeng share SDK (com.umeng.socialize): no share service here, written from its callers.
package com.umeng.socialize;

public class Config {

    public static String REDIRECT_URL = "";

    private Config() {
    }
}
