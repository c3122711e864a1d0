/*
 * Holds one version-check response: result payload, message text and integer return code.
 */
package com.ximalaya.ting.android.update;

import com.ximalaya.ting.android.update.model.CheckVersionResult;

public class VersionCheckWrapper {
    public CheckVersionResult data;
    public String msg;
    public int ret;
}
