/*
 * Holds developer switches and the selected server environment, storing each as a boolean or int
 * in the app's ConfigService under keys prefixed with this class's simple name. Every setter goes
 * through writeFlag, and every getter goes through readFlag, readFlagOr or readInt. A value
 * written by a setter is read back by the matching getter only because both pass the same raw key
 * through buildKey. The environment code read by getEnv drives isProd, isUat, getServerType and
 * the default of isFpsRealTime, and getInstance hands out the object built by the FACTORY holder.
 */
package com.ximalaya.ting.kid.system.test;

import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.service.ConfigService;

import app.util2.Lazy;

public class TestEnvironment {

    /**
     * create is the hook Lazy uses to build the object getInstance returns; instances carry no
     * fields, so all state lives in ConfigService.
     */
    public static final Lazy<TestEnvironment> FACTORY = new Lazy<TestEnvironment>() {
        @Override
        public TestEnvironment create() {
            return new TestEnvironment();
        }
    };

    public static TestEnvironment getInstance() {
        return FACTORY.getValue();
    }

    /**
     * Returns true here, which makes readInt fall back to PROD's code whenever no environment has
     * been stored.
     */
    public boolean isReleaseBuild() {
        return true;
    }

    public void setFpsRealTime(boolean fpsRealTime) {
        writeFlag("fps_real_time", fpsRealTime);
    }

    public void setUnicomFreeFlowEntrance(boolean unicomFreeFlowEntrance) {
        writeFlag("unicom_free_flow_entrance", unicomFreeFlowEntrance);
    }

    public void setFirstInstallApp(boolean firstInstallApp) {
        writeFlag("KEY_FIRST_INSTALL_APP", firstInstallApp);
    }

    /**
     * The raw key is KEY_DISABLE_H5_OFFLINE, not one derived from the method name, so
     * isSelbeRenDisabled must read that same key.
     */
    public void setDisableSelbeRen(boolean disableSelbeRen) {
        writeFlag("KEY_DISABLE_H5_OFFLINE", disableSelbeRen);
    }

    public void setMarkAsNewUser(boolean markAsNewUser) {
        writeFlag("KEY_MARK_AS_NEW_USER", markAsNewUser);
    }

    public void setNetworkProxyEnabled(boolean enabled) {
        writeFlag("KEY_IS_NETWORK_PROXY_ENABLED", enabled);
    }

    public void setRecommendMarginDebugEnabled(boolean enabled) {
        writeFlag("KEY_RECOMMEND_MARGIN_DEBUG_ENABLED", enabled);
    }

    public void setXmlogDebugEnabled(boolean enabled) {
        writeFlag("KEY_XMLOG_DEBUG_ENABLED", enabled);
    }

    public void setOfflineDebugEnabled(boolean enabled) {
        writeFlag("KEY_OFFLINE_DEBUG_ENABLED", enabled);
    }

    public void setXcxPreviewDebugEnabled(boolean enabled) {
        writeFlag("KEY_XCX_PREVIEW_DEBUG_ENABLED", enabled);
    }

    public boolean isUnicomFreeFlowEntrance() {
        return readFlag("unicom_free_flow_entrance");
    }

    public boolean isFirstInstallApp() {
        // Defaults to true when the key was never written, so a fresh install reports
        // first-install until setFirstInstallApp(false) stores a value.
        return readFlagOr("KEY_FIRST_INSTALL_APP", true);
    }

    public boolean isSelbeRenDisabled() {
        return readFlag("KEY_DISABLE_H5_OFFLINE");
    }

    public boolean isMarkedAsNewUser() {
        return readFlag("KEY_MARK_AS_NEW_USER");
    }

    public boolean isNetworkProxyEnabled() {
        // When unset, follows TingApplication.isDefaultDev() instead of a fixed default.
        return readFlagOr("KEY_IS_NETWORK_PROXY_ENABLED", TingApplication.isDefaultDev());
    }

    public boolean isOfflineDebugEnabled() {
        return readFlag("KEY_OFFLINE_DEBUG_ENABLED");
    }

    public boolean isXcxPreviewDebugEnabled() {
        return readFlag("KEY_XCX_PREVIEW_DEBUG_ENABLED");
    }

    public boolean isXmlogDebugEnabled() {
        return readFlag("KEY_XMLOG_DEBUG_ENABLED");
    }

    public boolean isFpsRealTime() {
        // When unset, the default is on only in DEV, e.g. stored env code 0 gives true and code 1
        // or 2 gives false.
        return readFlagOr("fps_real_time", getEnv() == Environment2.DEV);
    }

    public Environment2 getEnv() {
        // Reads the int stored under TestEnvironment.env; with nothing stored, readInt supplies
        // PROD's code 1, and fromCode maps any code other than 0 or 2 to PROD.
        return Environment2.fromCode(readInt("env"));
    }

    public void setEnv(Environment2 env) {
        // Stores the enum's code rather than its name, so the codes in Environment2 must stay
        // stable for stored values to keep meaning the same environment.
        getConfigService().putInt(buildKey("env"), env.getCode());
    }

    public final void writeFlag(String key, boolean value) {
        getConfigService().putBoolean(buildKey(key), value);
    }

    public final boolean readFlag(String key) {
        return getConfigService().getBoolean(buildKey(key));
    }

    public final boolean readFlagOr(String key, boolean def) {
        return getConfigService().getBooleanOrDefault(buildKey(key), def);
    }

    public final String buildKey(String key) {
        // Namespaces every key, e.g. "env" becomes "TestEnvironment.env"; renaming the class would
        // leave previously stored values under the old prefix.
        return TestEnvironment.class.getSimpleName() + "." + key;
    }

    public final ConfigService getConfigService() {
        return TingApplication.getInstance().getConfigService();
    }

    public final int readInt(String key) {
        // Unlike the boolean readers, the default here is fixed by isReleaseBuild: PROD's code
        // when it returns true, DEV's code otherwise.
        return getConfigService().getIntOrDefault(
            buildKey(key),
            isReleaseBuild() ?
                Environment2.PROD.getCode() :
                Environment2.DEV.getCode());
    }

    public boolean isProd() {
        return getEnv() == Environment2.PROD;
    }

    public boolean isUat() {
        return getEnv() == Environment2.UAT;
    }

    public int getServerType() {
        // PROD gives 1, UAT gives 6, and DEV or anything else gives 4.
        if (isProd()) {
            return 1;
        } else if (isUat()) {
            return 6;
        } else {
            return 4;
        }
    }

    public String getVersionName() {
        return "6.10.0";
    }

    public String getBuildTime() {
        return "2026/09/03 12:40:22";
    }

    /**
     * 环境枚举
     */
    public enum Environment2 {
        DEV(0),
        PROD(1),
        UAT(2);

        public int code;

        Environment2(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Unknown codes such as 5 or -1 fall through to PROD rather than failing.
         */
        public static Environment2 fromCode(int code) {
            return code == 0 ? DEV : code == 2 ? UAT : PROD;
        }
    }

}
