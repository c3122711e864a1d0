package com.ximalaya.ting.android.xmtrace.model;

/**
 * A React Native bundle whose pages have their own trace config, and that config's version.
 */
public class RNInfo {
    private String rnBundleName;
    private ConfigInfo.VersionInfo configVersion;

    public String getRnBundleName() {
        return rnBundleName;
    }

    public ConfigInfo.VersionInfo getConfigVersion() {
        return configVersion;
    }

    public void setConfigVersion(ConfigInfo.VersionInfo configVersion) {
        this.configVersion = configVersion;
    }
}
