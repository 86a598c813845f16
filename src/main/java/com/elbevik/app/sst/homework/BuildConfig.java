package com.elbevik.app.sst.homework;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.elbevik.app.sst.homework";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 201900605;
    public static final String VERSION_NAME = "4.4.0";

    public static final int DATABASE_VERSION = 20190409;
}
