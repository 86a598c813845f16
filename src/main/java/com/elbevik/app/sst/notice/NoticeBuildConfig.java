/*
 * Holds this module's compile-time constants. DATABASE_VERSION is the schema version declared on
 * NoticeModuleDatabase's @Database annotation.
 */
package com.elbevik.app.sst.notice;

public final class NoticeBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.elbevik.app.sst.notice";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 201900605;
  public static final String VERSION_NAME = "4.4.0";
  public static final int DATABASE_VERSION = 20190325;
}
