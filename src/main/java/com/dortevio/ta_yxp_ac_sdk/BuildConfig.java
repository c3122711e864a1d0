package com.dortevio.ta_yxp_ac_sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.dortevio.ta_yxp_ac_sdk";
  public static final String BUILD_TYPE = "debug";
}
