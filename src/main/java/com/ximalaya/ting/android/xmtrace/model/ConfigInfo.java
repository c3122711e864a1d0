package com.ximalaya.ting.android.xmtrace.model;

import android.text.TextUtils;

import java.util.List;

/**
 * The version check of trace configs: what the client asks for (OsInfo) and what the server
 * answers (VersionInfos).
 */
public class ConfigInfo {
    public static final int TYPE_NATIVE = 1;
    public static final int TYPE_RN = 2;

    /**
     * One config the client asks about: the native one of an app version, or a React Native
     * bundle's.
     */
    public static class OsInfo {
        public int type;
        public String version;
        public String bundle;

        public OsInfo(int type, String version, String bundle) {
            this.type = type;
            this.version = version;
            this.bundle = bundle;
        }
    }

    /**
     * The latest version of one config: versionValue is the address of its file, cid its
     * number.
     */
    public static class VersionInfo {
        public int type;
        public int cid;
        public String bundle;
        public String versionValue;
        public String bundleVersion;

        public String getBundle() {
            return bundle;
        }

        public void setBundle(String bundle) {
            this.bundle = bundle;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof VersionInfo)) {
                return false;
            }
            VersionInfo other = (VersionInfo) o;
            return type == other.type && cid == other.cid
                    && TextUtils.equals(bundle, other.bundle)
                    && TextUtils.equals(versionValue, other.versionValue);
        }

        @Override
        public int hashCode() {
            int result = type;
            result = 31 * result + cid;
            result = 31 * result + (bundle != null ? bundle.hashCode() : 0);
            result = 31 * result + (versionValue != null ? versionValue.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "VersionInfo{type=" + type + ", cid=" + cid + ", bundle=" + bundle + ", versionValue=" + versionValue + "}";
        }
    }

    public static class VersionInfos {
        public List<VersionInfo> data;
    }
}
