// Stands in for the RPC options of the Alipay mobile RPC client (not served by any registry).
package rpcclient;

/** Options of one RPC service: the application key it signs with. */
public class OaidHelper {
    private String key;

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
