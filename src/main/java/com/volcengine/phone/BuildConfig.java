package com.volcengine.phone;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final long BUILD_TS = 1762846736908L;
  public static final String BUILD_TIME = "1762846736908";
  public static final String FLAVOR = "onlineLite";
  public static final String LIBRARY_PACKAGE_NAME = "com.volcengine.phone";
  public static final String PLUGIN_CONFIG_VERSION = "1.63.2";
  public static final String SDK_VERSION = "1.63.2";
}
