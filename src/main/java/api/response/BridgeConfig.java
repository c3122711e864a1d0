package api.response;

public interface BridgeConfig {

    void prepare(BridgeHost host);

    String resolveDomain(BridgeHost host, String url);

    /**
     * The address whose stored config decides which js apis a page may call.
     */
    String getCheckUrl(BridgeHost host, String url);

    int getCacheTimeout();

    void release(BridgeHost host);

}
