package app.config;

import com.ximalaya.ting.kid.system.test.TestEnvironment;

/**
 * Build switches of the HTTP client: a test (non-release) build trusts every certificate.
 */
public class Config {

    public static boolean isTest = !TestEnvironment.getInstance().isReleaseBuild();
}
