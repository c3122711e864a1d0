package com.dravaren.vtbrsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.example.huiben";
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dravaren.vtbrsdk";
  public static final String BUILD_TYPE = "release";
  public static final String HIMALAYA_URL = "http://api.ximalaya.com/ximalayaos-picture-book/";
  public static final boolean VT_SAVELOG = false;
  public static final int SERVER_TYPE = 0;
}
