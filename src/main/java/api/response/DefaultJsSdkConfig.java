package api.response;

import app.webutil.UrlUtils;

public class DefaultJsSdkConfig implements BridgeConfig {

    @Override
    public void prepare(BridgeHost host) {

    }

    @Override
    public String resolveDomain(BridgeHost host, String url) {
        return UrlUtils.getHost(url);
    }

    /**
     * Configs are stored under resolveDomain, so a page is checked under the same key.
     */
    @Override
    public String getCheckUrl(BridgeHost host, String url) {
        return resolveDomain(host, url);
    }

    @Override
    public int getCacheTimeout() {
        return 30000;
    }

    @Override
    public void release(BridgeHost host) {

    }

}
