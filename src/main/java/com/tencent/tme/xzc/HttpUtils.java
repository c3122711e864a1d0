/*
 * Sends one GET or POST and returns the response body only when the status is 200, otherwise null.
 * httpsRequest builds a TLS context whose trust manager checks the server chain against the
 * platform's default store, wraps its socket factory in TLSOnlySocketFactory and connects without
 * a proxy. httpRequest instead obtains the connection from HttpConnectionHook.connect. netRequest
 * and post both route to httpRequest. Both request methods share the same timeouts, content-type
 * choice, body reading and cleanup, and catch any Throwable, print it and return null.
 */
package com.tencent.tme.xzc;

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.HttpConnectionHook;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpUtils {
    /**
     * These codes match the literal 1 and 0 that the request methods compare against.
     */
    public static final int HTTP_GET = 1;
    public static final int HTTP_POST = 0;
    static final int connectTimeout = 10000;
    static final int readTimeout = 10000;

    /**
     * Performs no client check and delegates server checks to the platform default;
     * getAcceptedIssuers reports an empty list.
     */
    public static class TMETrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
            // Verify the server chain against the platform's default trust store
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                // Only the first X509TrustManager found is consulted, and its exception is what
                // rejects a bad chain.
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        ((X509TrustManager) manager).checkServerTrusted(certificates, authType);
                        return;
                    }
                }
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
                // Factory setup failures are rethrown as certificate failures, so the handshake
                // fails instead of passing.
                throw new CertificateException(e);
            }
            // Reached only when the default factory offers no X509TrustManager; the chain is then
            // rejected.
            throw new CertificateException("No default X509TrustManager");
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    public static class NormalTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
            // A fresh TMETrustManager handles each call, so both values of isSslVerify lead to the
            // same server check.
            new TMETrustManager().checkServerTrusted(certificates, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bos);
        gzip.write(data);
        // Closing the gzip stream before toByteArray writes the remaining compressed data and
        // trailer; reading bos earlier would give truncated output.
        gzip.close();
        return bos.toByteArray();
    }

    /**
     * method 1 sends GET, 0 sends POST, and any other value throws inside the try, which ends in
     * null. postData must be non-null even for GET because its length is read.
     */
    public static byte[] httpsRequest(int method, String httpUrl, boolean isSslVerify, boolean gzipUploadHttps, byte[] postData, String contentType) {
        InputStream in = null;
        HttpsURLConnection conn = null;
        DataOutputStream output = null;
        byte[] buffer = null;
        try {
            URL url = new URL(httpUrl);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            if (isSslVerify) {
                sslContext.init(null, new X509TrustManager[]{new TMETrustManager()}, new SecureRandom());
            } else {
                sslContext.init(null, new X509TrustManager[]{new NormalTrustManager()}, new SecureRandom());
            }
            // A null postData throws here, and the catch turns that into a null return.
            final int len = postData.length;
            // Proxy.NO_PROXY forces a direct connection, ignoring any system proxy.
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection(Proxy.NO_PROXY);
            conn = urlConnection;
            urlConnection.setSSLSocketFactory(new TLSOnlySocketFactory(sslContext.getSocketFactory()));

            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Only the exact string "json" selects JSON; null or anything else sends
            // application/octet-stream, and calling equals on the literal keeps null safe.
            if ("json".equals(contentType)) {
                conn.setRequestProperty("Content-type", "application/json");
            } else {
                conn.setRequestProperty("Content-type", "application/octet-stream");
            }
            if (method == 1) {
                conn.setUseCaches(false);
                conn.setRequestMethod("GET");
                // GET connects explicitly, while POST opens the connection implicitly through
                // getOutputStream.
                conn.connect();
            } else if (method == 0) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                output = new DataOutputStream(conn.getOutputStream());
                output.write(postData);
                output.flush();
            } else {
                throw new Exception("unSupport ContentType");
            }
            // Any status other than 200, including other 2xx codes, leaves buffer null and the
            // body unread.
            if (conn.getResponseCode() == 200) {
                in = new BufferedInputStream(conn.getInputStream());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer2 = new byte[256];
                while (true) {
                    int n = in.read(buffer2);
                    // read returns -1 at end of stream; a 600-byte body arrives as chunks of 256,
                    // 256 and 88 bytes, then the loop stops.
                    if (n <= 0) {
                        break;
                    }
                    out.write(buffer2, 0, n);
                }
                buffer = out.toByteArray();
            }
            // Errors while closing are ignored, so a body that was already read is still returned.
            try {
                if (in != null) {
                    in.close();
                }
                if (output != null) {
                    output.close();
                }
                conn.disconnect();
            } catch (Exception e) {
            }
            return buffer;
        } catch (Throwable e) {
            try {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Exception closeError) {
                }
            }
            return null;
        }
    }

    /**
     * Follows the same steps and return contract as httpsRequest, but takes the connection from
     * HttpConnectionHook.connect and sets no TLS factory or proxy here.
     */
    public static byte[] httpRequest(int method, String httpUrl, boolean gzipUpload, byte[] postdata, String contentType) {
        InputStream in = null;
        HttpURLConnection conn = null;
        OutputStream output = null;
        byte[] buffer = null;
        try {
            URL url = new URL(httpUrl);
            // As in httpsRequest, a null postdata throws here and results in null.
            final int len = postdata.length;
            HttpURLConnection urlConnection = (HttpURLConnection) HttpConnectionHook.connect(url);
            conn = urlConnection;

            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if ("json".equals(contentType)) {
                conn.setRequestProperty("Content-type", "application/json");
            } else {
                conn.setRequestProperty("Content-type", "application/octet-stream");
            }
            if (method == 1) {
                conn.setUseCaches(false);
                conn.setRequestMethod("GET");
                conn.connect();
            } else if (method == 0) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                // The raw connection stream is used directly here, without a DataOutputStream
                // wrapper.
                output = conn.getOutputStream();
                output.write(postdata);
                output.flush();
            } else {
                throw new Exception("unSupport ContentType");
            }
            if (conn.getResponseCode() == 200) {
                in = new BufferedInputStream(conn.getInputStream());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer2 = new byte[256];
                while (true) {
                    int n = in.read(buffer2);
                    if (n <= 0) {
                        break;
                    }
                    out.write(buffer2, 0, n);
                }
                buffer = out.toByteArray();
            }
            try {
                if (in != null) {
                    in.close();
                }
                if (output != null) {
                    output.close();
                }
                conn.disconnect();
            } catch (Exception e) {
            }
            return buffer;
        } catch (Throwable e) {
            try {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Exception closeError) {
                }
            }
            return null;
        }
    }

    /**
     * Always goes through httpRequest, never httpsRequest.
     */
    public static byte[] netRequest(int method, String httpUrl, boolean isSslVerify, byte[] data, String contentType) {
        return httpRequest(method, httpUrl, isSslVerify, data, contentType);
    }

    public static byte[] post(String httpUrl, boolean isSslVerify, byte[] data) {
        // A null contentType makes the body go out as application/octet-stream.
        return netRequest(0, httpUrl, isSslVerify, data, null);
    }

    public static String getDrm() {
        // Returns the MD5 fingerprint string, which is empty if hashing fails.
        return DrmIdHelper.getDrmIDJava();
    }
}
