/*
 * Lets the host app open HTTP connections with a timeout, supply request headers and choose the
 * server variant.
 */
package garvefen;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

public interface NetworkConfig {

    /**
     * 创建新的网络请求
     */
    public HttpURLConnection
    createHttpUrlConnection(String urlPath, long timeout) throws IOException;

    public Map<String, String> getHeaders();

    public boolean useNewServer();

}
