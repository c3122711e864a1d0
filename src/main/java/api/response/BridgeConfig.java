package api.response;

public interface BridgeConfig {

    void onCreate(BridgeHost host);

    String resolveHost(BridgeHost host, String url);

    int getTimeout();

    void onDestroy(BridgeHost host);

}
