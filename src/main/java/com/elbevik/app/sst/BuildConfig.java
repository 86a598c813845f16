package com.elbevik.app.sst;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.elbevik.app.sst";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = 201900605;
  public static final String versionName = "4.4.0";
  public static final int buildDate = 20190507;
}
