package app.abtest;

import com.ximalaya.ting.kid.env.internal.Host;

/**
 * Server environment of the A/B test portal. Its address is the base host of the matching app
 * environment (Host settings). The prefix keeps the cached values and the config file of each
 * environment apart; production keeps the plain keys.
 */
public enum AbTestEnvironment {
    TEST("test", "test_", Host.Dev.BASE + "/"),
    UAT("uat", "uat_", Host.Uat.BASE + "/"),
    ONLINE("online", "", Host.Product.BASE + "/");

    private final String envName;
    private final String prefix;
    private final String url;

    AbTestEnvironment(String envName, String prefix, String url) {
        this.envName = envName;
        this.prefix = prefix;
        this.url = url;
    }

    public String getName() {
        return envName;
    }

    /**
     * Put before the key of each cached experiment value.
     */
    public String getKeyPrefix() {
        return prefix;
    }

    /**
     * Put before the name of the config file.
     */
    public String getPrefix() {
        return prefix;
    }

    public String getUrl() {
        return url;
    }
}
