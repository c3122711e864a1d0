/*
 * Stands in for OkHttp 3's okhttp3.internal.huc.OkHttpURLConnection (artifact okhttp-urlconnection
 * 3.x, which does not work with the OkHttp 4 of this build): an HttpURLConnection whose request
 * runs on the given OkHttpClient. The request body is buffered and sent when the response is
 * first asked for.
 */
package okhttp3.internal.huc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpURLConnection extends HttpURLConnection {

    private final OkHttpClient client;
    private final ByteArrayOutputStream requestBody = new ByteArrayOutputStream();
    private Response response;
    private byte[] responseBody;

    public OkHttpURLConnection(URL url, OkHttpClient client) {
        super(url);
        this.client = client;
    }

    @Override
    public void connect() {
        connected = true;
    }

    @Override
    public OutputStream getOutputStream() {
        connected = true;
        return requestBody;
    }

    private void execute() throws IOException {
        if (response != null) {
            return;
        }
        Headers.Builder headers = new Headers.Builder();
        for (Map.Entry<String, List<String>> entry : getRequestProperties().entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            for (String value : entry.getValue()) {
                headers.add(entry.getKey(), value);
            }
        }
        String contentType = getRequestProperty("Content-Type");
        RequestBody body = null;
        if (getDoOutput() && !"GET".equals(method) && !"HEAD".equals(method)) {
            body = RequestBody.create(requestBody.toByteArray(),
                    contentType == null ? null : MediaType.parse(contentType));
        }
        Request request = new Request.Builder()
                .url(url)
                .headers(headers.build())
                .method(method, body)
                .build();
        OkHttpClient timedClient = client.newBuilder()
                .connectTimeout(getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(getReadTimeout(), TimeUnit.MILLISECONDS)
                .build();
        response = timedClient.newCall(request).execute();
        responseCode = response.code();
        responseMessage = response.message();
        responseBody = response.body() == null ? new byte[0] : response.body().bytes();
        response.close();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        execute();
        if (responseCode >= HTTP_BAD_REQUEST) {
            throw new IOException("HTTP " + responseCode + " " + responseMessage + ": " + url);
        }
        return new ByteArrayInputStream(responseBody);
    }

    @Override
    public int getResponseCode() throws IOException {
        execute();
        return responseCode;
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        try {
            execute();
        } catch (IOException e) {
            return super.getHeaderFields();
        }
        return response.headers().toMultimap();
    }

    @Override
    public void disconnect() {
        response = null;
    }

    @Override
    public boolean usingProxy() {
        return client.proxy() != null;
    }
}
