/*
 * Sends a blocking form-encoded POST and hands the outcome to a callback on the application's main
 * looper. post opens the connection through the device info's OkHttp client when one is available,
 * and through the connection hook otherwise. It then writes the body and reads the whole response
 * into memory. Finally it posts either a CallbackDispatch for success or a notifyFailure runnable.
 * Both paths go through the shared static handler, so callbacks run on the main looper while post
 * itself runs on the caller's thread.
 */
package sdk.sensor;

import android.os.Handler;

import sdk.report.XuidManager;

import app.device.IdentityCache;

import sdk.DeviceInfo2;

import sdk.util.Logger2;

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.HttpConnectionHook;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.internal.huc.OkHttpURLConnection;

public class XuidHttp {

    public static final String logTag = "OooO0OO";
    /**
     * Built when the class loads from the manager's application, so that application must already
     * be set or class initialization fails with a null pointer.
     */
    public static final Handler handler = new Handler(XuidManager.getDefaultInstance().getApplication().getMainLooper());


    /**
     * Returns an empty string in every case; results come only through the callback, and each call
     * delivers at most one outcome, because the close-failure path checks the error flag first.
     */
    public static String post(String urlString,byte[] body, Map<String, String> headerMap,Callback2 callback) {
        URL url;
        HttpURLConnection httpURLConnection = null;
        DataOutputStream out = null;
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;

        boolean error = false;
        Map<String, List<String>> respHeaders = null;
        byte[] resData = null;
        try {
            url = new URL(urlString);
            DeviceInfo2 telephonyManager = IdentityCache.getInstance().deviceInfo;
            OkHttpClient okHttpClient = null;
            // deviceInfo or its client may be absent; either case falls back to the hooked
            // connection.
            if(telephonyManager!=null){
                okHttpClient = telephonyManager.getOkHttpClient();
            }
            if(okHttpClient!=null){
                httpURLConnection = new OkHttpURLConnection(url, okHttpClient);
            }else {
                httpURLConnection =  (HttpURLConnection) HttpConnectionHook.connect(url);
            }
            // Caller headers are set after these defaults, and setRequestProperty replaces an
            // existing value, so a headerMap key overrides a default of the same name.
            httpURLConnection.setRequestProperty("accept", "*/*");
            httpURLConnection.setRequestProperty("connection", "Keep-Alive");
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpURLConnection.setRequestProperty("charset", "utf-8");
            if (headerMap != null && headerMap.size() > 0) {
                for (String key : headerMap.keySet()) {
                    httpURLConnection.setRequestProperty(key, headerMap.get(key));
                }
            }
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            // Both limits are 10 seconds: one for connecting and one for each blocking read.
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setConnectTimeout(10000);

            // A null or empty body is sent as zero bytes, so the POST still opens and writes an
            // output stream.
            if (body == null || body.length <= 0) {
                body = new byte[0];
            }
            out = new DataOutputStream(httpURLConnection.getOutputStream());
            out.write(body);
            out.flush();

            // getInputStream throws for error HTTP statuses, so those responses take the failure
            // path with the exception text.
            inputStream = httpURLConnection.getInputStream();

            //输出到内存
            byteArrayOutputStream = new ByteArrayOutputStream();
            int len = 0;
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at end of stream.
            while (-1 != (len = inputStream.read(buffer))) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            byteArrayOutputStream.flush();

            // Read only after the body is complete, so an exception inside the try leaves
            // respHeaders null and the failure callback receives null headers.
            respHeaders = httpURLConnection.getHeaderFields();
        } catch (Exception e) {
            error = true;
            Logger2.logError(logTag, e.getMessage());
            // e.toString() carries the exception class name as well as its message; XuidReporter
            // matches on names such as UnknownHostException in this text.
            notifyFailure(respHeaders,e.toString(),callback);
        } catch (Throwable e) {
            Logger2.logError(logTag, e.getMessage());
        } finally {
            // A close failure counts as a failure only when none was reported earlier, which keeps
            // the callback to a single outcome.
            try {
                if (out != null) {
                    out.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            } catch (IOException e) {
                Logger2.logError(logTag, e.getMessage());
                if (!error) {
                    error = true;
                    notifyFailure(respHeaders,e.toString(),callback);
                }
            }
        }
        // toByteArray still works after close, because closing a ByteArrayOutputStream has no
        // effect on its contents.
        if(!error && byteArrayOutputStream!=null){
            resData = byteArrayOutputStream.toByteArray();

            CallbackDispatch dispatch = new CallbackDispatch(callback, respHeaders, resData);
            handler.post(dispatch);
        }
        return "";
    }

    /**
     * Posts the failure to the main looper so onFailure runs on the same thread as onSuccess; the
     * null check happens when the runnable runs.
     */
    public static void notifyFailure(Map<String, List<String>> respHeaders,String err,Callback2 callback){
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(callback!=null){
                    callback.onFailure(respHeaders,err);
                }
            }
        });
    }


    /**
     * Both methods run on the main-looper handler; on failure, headers may be null.
     */
    public interface Callback2 {
        void onSuccess(Map<String, List<String>> headers, byte[] resData);

        void onFailure(Map<String, List<String>> headers, String errMsg);
    }
}
