/*
 * Sends JSON commands over HTTPS with OkHttp and reports the result to an IResponseHandle. The
 * Builder takes an optional interceptor and builds the instance, which creates the shared client.
 * Each public send method wraps the caller's data in a command envelope with its own method name
 * and type number, then sendInternal posts it synchronously. Only HTTP 200 counts as success, and
 * every other failure reaches the handler as code -4000.
 */
package com.tencent.tme.security.finerprint.network;

import android.text.TextUtils;

import com.tencent.tme.security.finerprint.TMESecTask;
import com.tencent.tme.security.log.TMESecLog;
import com.tencent.tme.security.tmesec.TMECode;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class InternalUpload implements IEmuaUpload {

    /**
     * Static, so every new instance replaces the client used by all instances.
     */
    private static OkHttpClient mClient;
    /**
     * Builds {CMD_EMUA: {module, method, param: {Type, CMD_EMUA: emua}}}, and Type is sent as a
     * string; for example, type 1 becomes "1". Returns "" on failure, which callers treat as an
     * error.
     */
    private String createPostData(String method, int type, String emua) {
        try {
            JSONObject p = new JSONObject();

            p.put("Type", Integer.toString(type));
            p.put(TMECode.CMD_EMUA, emua);

            JSONObject method_p = new JSONObject();
            method_p.put("module", TMECode.CMD_MODULE);
            method_p.put("method", method);
            method_p.put("param", p);

            JSONObject job = new JSONObject();
            job.put(TMECode.CMD_EMUA, method_p);

            return job.toString();

        } catch (Throwable throwable) {
            TMESecLog.e(TMESecLog.TAG,""+throwable.getMessage());
            throwable.printStackTrace();
        }
        return "";
    }

    public InternalUpload(Builder builder) {
        mClient = newClient(builder.interceptor);
    }

    public static class Builder {

        Interceptor interceptor = null;

        public Builder addInterceptor(Interceptor interceptor) {
            // Only the first interceptor added is kept; later ones are dropped.
            if (this.interceptor == null) {
                this.interceptor = interceptor;
            }
            return this;
        }

        public InternalUpload build() {
            return new InternalUpload(this);
        }
    }

    private static TrustManager[] getTrustManager() {
        return SSLSocketClient.getTrustManager();
    }

    private static OkHttpClient newClient(Interceptor interceptor) {
        // Calls run on the shared executor from TMESecTask, which must be an ExecutorService or
        // this cast throws.
        Dispatcher dispatcher = new Dispatcher((ExecutorService) TMESecTask.getSecExecutor());
        // The first trust manager is cast to X509TrustManager, as OkHttp's sslSocketFactory
        // overload requires.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory(),
                        (X509TrustManager) getTrustManager()[0])
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier());

        builder.dispatcher(dispatcher);
        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }

        // Connect, read and write each time out after 30 seconds.
        long timeout = 30;
        builder.connectTimeout(timeout, TimeUnit.SECONDS);
        builder.readTimeout(timeout, TimeUnit.SECONDS);
        builder.writeTimeout(timeout, TimeUnit.SECONDS);

        return builder.build();
    }


    private void sendInternal(String server, String path, String data, IResponseHandle handle){
        if(mClient == null){
            handle.onError(-4000,"client is null ");
        }
        try {
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON,data);

            // OkHttp rejects a path that does not start with '/', and the resulting exception
            // lands in the catch below as an onError.
            HttpUrl httpUrl = new HttpUrl.Builder()
                    .scheme("https")
                    .port(443)
                    .host(server)
                    .encodedPath(path)
                    .build();


            Request.Builder builder = new Request.Builder()
                    .url(httpUrl)
                    .post(body);
            Request request = builder.build();


            //response
            Response response = mClient.newCall(request).execute();
            if (response != null&&response.code() == 200) {
                try {
                    handle.onSuccess(response);
                } catch (Throwable e) {
                    TMESecLog.e(TMESecLog.TAG,""+e.getMessage());
                    e.printStackTrace();
                } finally {
                    // The response is closed once onSuccess returns, so the handler must read the
                    // body inside onSuccess.
                    response.close();
                }
            } else {
                if(response!=null)
                response.close();
                handle.onError(-4000,"Error Internal Send ");
            }
        }catch(Throwable t){
            handle.onError(-4000,"Error Internal Send:"+t.getMessage());
            t.printStackTrace();
        }

    }

    public  static class SSLSocketClient {
        //获取这个SSLSocketFactory
        public static SSLSocketFactory getSSLSocketFactory() {
            try {
                SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, getTrustManager(), new SecureRandom());
                return sslContext.getSocketFactory();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        //获取TrustManager

        private static TrustManager[] getTrustManager() {
            try {
                // Initialising the factory with a null KeyStore uses the platform's default set of
                // trusted CA certificates.
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                return factory.getTrustManagers();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        //获取HostnameVerifier
        public static HostnameVerifier getHostnameVerifier() {
            HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            return hostnameVerifier;
        }
    }

    @Override
    public void getPoint(String server, String path, String data, IResponseHandle handle){

        // Type 0 with the point method; postEmua and postEmuaEx differ only in method name, type 1
        // or 2, and error text.
        String str = createPostData(TMECode.CMD_POINT_METHOD,0, data);
        if(TextUtils.isEmpty(str)){
            handle.onError(-4000,"Error Internal Send");
            return;
        }
        sendInternal(server,path,str,handle);
    }
    @Override
    public void postEmua(String server, String path, String data, IResponseHandle handle)
    {
        String str = createPostData(TMECode.CMD_TYPEONE_METHOD,1, data);
        if(TextUtils.isEmpty(str)){
            handle.onError(-4000,"Error Type One");
            return;
        }
        sendInternal(server,path,str,handle);
    }
    @Override
    public void postEmuaEx(String server, String path, String data, IResponseHandle handle)
    {
        String str = createPostData(TMECode.CMD_TYPETWO_METHOD,2, data);
        if(TextUtils.isEmpty(str)){
            handle.onError(-4000,"Error Type Two");
            return;
        }
        sendInternal(server,path,str,handle);
    }
}
