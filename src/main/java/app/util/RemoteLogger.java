/*
 * Sends small JSON log records by HTTP POST on background threads; each record holds a URL with an
 * error or result string, or a free message, and is tagged with platform "android". One shared
 * instance is created by init and read with getInstance, which returns null until init has run.
 * Each report method builds a record, then uses the ServiceConfigEntity given to setConfig to
 * decide whether to send it; before setConfig only reportError and reportMsg send. Each send
 * builds its target address when it runs, from the configured log URL or a fixed fallback, plus
 * query parameters taken from the id fields.
 */
package app.util;

import android.os.StrictMode;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.HttpConnectionHook;
import com.xscore.entity.ServiceConfigEntity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteLogger {
    /**
     * Created with length zero and never reassigned, so getExcludedHosts always returns an empty
     * array.
     */
    public static final String[] excludedHosts = new String[0];
    public static RemoteLogger instance = null;

    /**
     * A cached pool reuses idle threads or starts new ones, so the number of sends running at once
     * has no fixed cap.
     */
    public ExecutorService executor = Executors.newCachedThreadPool();
    public ServiceConfigEntity config;
    public String appId;
    public String deviceId;
    public String userId;
    public String warrantId;
    /**
     * Stays true until setConfig runs; while it is true, reportError sends without looking at
     * config.
     */
    public boolean awaitingConfig = true;


    public static String[] getExcludedHosts() {
        return excludedHosts;
    }

    /**
     * userId is not set here, so until setUserId runs it is null, and StringBuilder appends it as
     * the text "null" in the URL.
     */
    public RemoteLogger(String appId, String deviceId, String warrantId) {
        this.appId = appId;
        this.deviceId = deviceId;
        setWarrantId(warrantId);
    }

    /**
     * Static bridge that the Runnable in sendAsync uses to build the URL at send time.
     */
    public static String urlFor(RemoteLogger remoteLogger) {
        return remoteLogger.buildUrl();
    }

    public static synchronized RemoteLogger getInstance() {
        return instance;
    }

    /**
     * Replaces any earlier instance, so config, userId and awaitingConfig start fresh on the new
     * object.
     */
    public static synchronized void init(String appId, String deviceId, String warrantId) {
        instance = new RemoteLogger(appId, deviceId, warrantId);
    }

    public final String buildUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("?eid=59&est=59").append("&applicationId=").append(appId)
                .append("&client_type=").append("app")
                .append("&user_id=").append(userId)
                .append("&device_id=").append(deviceId)
                .append("&warrant_id=").append(warrantId)
                .append("&t=").append(System.currentTimeMillis());
        // The configured log URL is used only when it is non-empty, and the query string is
        // appended straight after it.
        if (config != null) {
            String remoteUrl = config.getLogUrl();
            if (!TextUtils.isEmpty(remoteUrl)) {
                return remoteUrl + sb.toString();
            }
        }
        return "https://logs.example/bus" + sb.toString();
    }


    /**
     * Returns null if put throws; every caller checks for null and drops the record.
     */
    public final JSONObject buildErrorJson(String url, String err) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", url);
            jsonObject.put("platform", "android");
            jsonObject.put("err", err);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return jsonObject;
    }

    public final JSONObject buildResultJson(String url, String result) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", url);
            jsonObject.put("platform", "android");
            jsonObject.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return jsonObject;
    }

    public final JSONObject buildMsgJson(String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg", msg);
            jsonObject.put("platform", "android");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return jsonObject;
    }


    public ServiceConfigEntity getConfig() {
        return config;
    }

    public boolean isSdkEnabled() {
        if (config != null) {
            ServiceConfigEntity.GingerSdkBean sdkBean = config.getGingerSdk();
            return sdkBean != null && (sdkBean.getStatus() == 1);
        }
        return false;
    }

    /**
     * Queues the POST and returns at once; failures are only printed and never reach the caller.
     * The URL, with its timestamp and ids, is built when the task runs, not when it is queued.
     */
    public void sendAsync(final JSONObject jsonObject) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    String uri = RemoteLogger.urlFor(RemoteLogger.this);
                    URL url = new URL(uri);
                    conn = (HttpURLConnection) HttpConnectionHook.connect(url);
                    conn.setConnectTimeout(5000);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);

                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Accept-Charset", "utf-8");
                    conn.setRequestProperty("ContentType", "utf-8");
                    conn.setRequestProperty("Content-Type", "application/json");


                    // Sets a permit-all StrictMode thread policy on the current pool thread before
                    // the body is written.
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                    DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                    // String.valueOf gives the JSONObject's JSON text; getBytes encodes it with
                    // the platform default charset.
                    dos.write(String.valueOf(jsonObject).getBytes());
                    dos.flush();
                    dos.close();

                    int resposeCode = conn.getResponseCode();//请求响应码

                    if (resposeCode == 200) {//最终响应给客户端的结果
                        InputStream is = conn.getInputStream();//连接建立后获取输入流
                        InputStreamReader isr = new InputStreamReader(is);
                        BufferedReader br = new BufferedReader(isr);
                        String content = "";
                        String line = "";
                        while ((line = br.readLine()) != null) {
                            content = content + line + "\n";
                        }
                        isr.close();
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including after an exception, so the connection is
                    // always released.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

            }
        });

    }

    /**
     * Sends only when config and its dynamic-route bean are both present and the bean's state is
     * exactly 4; in every other case the record is dropped silently.
     */
    public void reportRoute(String domain, String state) {
        if (config == null) {
            return;
        }
        ServiceConfigEntity.GingerDynamicRouteBean dynamicRouteBean = config.getGingerDynamicRoute();
        if (dynamicRouteBean == null) {
            return;
        }
        JSONObject json = buildResultJson(domain, state);
        if (json == null) {
            return;
        }
        if (dynamicRouteBean.getState() == 4) {
            sendAsync(json);
        }
    }

    /**
     * Before setConfig, every error is sent. Afterwards an error is sent only when the
     * dynamic-route state is 3 or 4; if setConfig was given null, nothing is sent.
     */
    public void reportError(String domain, String err) {
        JSONObject json = buildErrorJson(domain, err);
        if (json == null) {
            return;
        }
        if (awaitingConfig) {
            sendAsync(json);
            return;
        }
        if (config == null) {
            return;
        }
        ServiceConfigEntity.GingerDynamicRouteBean dynamicRouteBean = config.getGingerDynamicRoute();
        if (dynamicRouteBean == null) {
            return;
        }
        int state = dynamicRouteBean.getState();
        if (state == 3 || state == 4) {
            sendAsync(json);
        }
    }

    /**
     * Sends only when the app-SDK bean exists and its state is 4.
     */
    public void reportAppSdk(String msg) {
        if (config == null) {
            return;
        }
        ServiceConfigEntity.GingerAppSdkBean appSdkBean = config.getGingerAppSdk();
        if (appSdkBean == null) {
            return;
        }
        JSONObject json = buildMsgJson(msg);
        if (json == null) {
            return;
        }
        if (appSdkBean.getState() == 4) {
            sendAsync(json);
        }
    }

    /**
     * Sends without any check on config or awaitingConfig.
     */
    public void reportMsg(String msg) {

        JSONObject json = buildMsgJson(msg);
        if (json == null) {
            return;
        }
        sendAsync(json);

    }

    /**
     * Clears awaitingConfig even when config is null, which moves reportError onto its
     * config-gated path.
     */
    public void setConfig(ServiceConfigEntity config) {
        this.config = config;
        awaitingConfig = false;
    }

    /**
     * Null or empty becomes "", so the URL carries "user_id=" rather than "user_id=null".
     */
    public void setUserId(String userId) {
        this.userId = TextUtils.isEmpty(userId) ? "" : userId;
    }

    public void setWarrantId(String warrantId) {
        this.warrantId = TextUtils.isEmpty(warrantId) ? "" : warrantId;
    }
}
