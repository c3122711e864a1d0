/*
 * Holds shared string constants: a launch flag key and a FileProvider authority.
 */
package com.ximalaya.ting.kid.constant;

public interface TingConfig {

    String NAVIGATE_TO_LOGIN_ON_LAUNCH = "navigate_to_login";

    String AUTHORITY = "com.ximalaya.ting.kid.fileprovider";
}
