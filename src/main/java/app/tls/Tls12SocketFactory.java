/*
 * Wraps another SSLSocketFactory so that every SSLSocket it creates has only TLSv1.2 enabled, and
 * offers a helper that installs this factory into an OkHttp client builder. applyTls12 builds a
 * TLSv1.2 SSLContext, wraps its socket factory and sets connection specs. Each createSocket
 * overload delegates and then passes the result through enableTls12.
 */
package app.tls;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import app.util4.LogUtil;

/**
 * Socket factory that restricts created SSL sockets to TLS 1.2.
 */
public class Tls12SocketFactory extends SSLSocketFactory {

    public static final String[] TLS_PROTOCOLS = {"TLSv1.2"};

    /**
     * All cipher-suite queries and socket creation are forwarded to this factory.
     */
    public final SSLSocketFactory delegate;

    public Tls12SocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    public static OkHttpClient.Builder applyTls12(OkHttpClient.Builder builder) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            // Uses the platform's default trust store for server certificates
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            sslContext.init(null, trustManagers, new SecureRandom());
            // OkHttp needs the trust manager alongside the factory, so the first one from the
            // default factory is cast to X509TrustManager.
            builder.sslSocketFactory(new Tls12SocketFactory(sslContext.getSocketFactory()), (X509TrustManager) trustManagers[0]);
            // Derived from COMPATIBLE_TLS, this spec limits connections to TLS 1.2 with the listed
            // ECDHE and DHE suites and keeps TLS extensions.
            ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                    .supportsTlsExtensions(true)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .cipherSuites(okhttp3.CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                            okhttp3.CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            okhttp3.CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                            okhttp3.CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                            okhttp3.CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                            okhttp3.CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                            okhttp3.CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                            okhttp3.CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                            okhttp3.CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                            okhttp3.CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA
                    )
                    .build();
            // Order matters: OkHttp tries the restricted spec first, COMPATIBLE_TLS serves as a
            // broader fallback, and CLEARTEXT lets plain http URLs connect.
            List<ConnectionSpec> specs = new ArrayList<>();
            specs.add(cs);
            specs.add(ConnectionSpec.COMPATIBLE_TLS);
            specs.add(ConnectionSpec.CLEARTEXT);
            builder.connectionSpecs(specs);
        } catch (Exception e) {
            // Any setup failure is only logged, and the builder is returned as configured up to
            // that point. For example, the wrapped factory stays set but the default specs remain
            // if building the spec list failed.
            LogUtil.INSTANCE.e("Tls12SocketFactory", e);
        }
        return builder;
    }

    public final Socket enableTls12(Socket socket) {
        // Plain sockets pass through unchanged; for SSL sockets the enabled protocol list is
        // replaced, not added to.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(TLS_PROTOCOLS);
        }

        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This overload, which layers over an existing socket, also restricts the protocols of the
        // socket it returns.
        return enableTls12(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return enableTls12(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls12(delegate.createSocket(address, port, localAddress, localPort));
    }
}
