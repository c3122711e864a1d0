package api.response;

import app.webutil.UrlUtils;

public class DefaultJsSdkConfig implements BridgeConfig {

    @Override
    public void onCreate(BridgeHost host) {

    }

    @Override
    public String resolveHost(BridgeHost host, String url) {
        return UrlUtils.getHost(url);
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public void onDestroy(BridgeHost host) {

    }

}
