/*
 * Singleton bridge to a native license generator: getInstance returns the one Holder-created
 * instance, and generateLicense forwards the app id, key and versions to native code.
 */
package com.dravaren.basesdk.login;

public class LicenseGenerator {

    private LicenseGenerator() {
    }

    public static LicenseGenerator getInstance() {
        return Holder.getLicenseGenerator();
    }

    static {
        // Runs when the class is first initialized; if the library cannot be loaded, the class
        // fails to initialize.
        System.loadLibrary("license");
    }

    private native String nGenerateLicense(String appId, String appKey, String versions);

    public String generateLicense(String appId, String appKey, String versions) {
        return nGenerateLicense(appId, appKey, versions);
    }

    public static class Holder {
        public static final LicenseGenerator instance = new LicenseGenerator();

        public static LicenseGenerator getLicenseGenerator() {
            return instance;
        }
    }
}
