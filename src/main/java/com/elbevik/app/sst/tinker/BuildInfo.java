/*
 * Build details held as public static fields: debug flag, version name and code, build stamps and
 * flavor. Any code can read or overwrite them at runtime.
 */
package com.elbevik.app.sst.tinker;

public class BuildInfo {
    public static boolean isDebug = false;

    public static String versionName = "3.3.1";
    public static int versionCode = 201700326;

    public static String buildDate = "20170326";

    public static String flavor = "all";
    public static String buildVersionDate = "20170326";
}
