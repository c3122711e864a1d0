/*
 * Supplies request headers in two ways: applied to an OkHttp Request.Builder for a given platform,
 * or as a map.
 */
package push;

import java.util.Map;

import okhttp3.Request;

public interface RequestHeaderProvider {
    Request.Builder addHeader(Request.Builder request, String platform);
    Map<String, String> getHeaders();
}
