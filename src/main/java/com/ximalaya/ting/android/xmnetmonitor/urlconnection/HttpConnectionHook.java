/*
 * Intercepts URL connections: connect opens the connection as usual, tells the registered callback
 * about the URL, and wraps the result with tracking and interception objects when the callback's
 * hook() returns true. The tracker factory and rule service are created lazily, once, on the first
 * hooked connection, and shared by all later ones. Without a callback, connect returns the plain
 * connection unchanged.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection;

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.httpurl.HttpURLTransformerKt;
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.rules.InterceptionRuleServiceImpl;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import app.util5.Logger2;

/**
 * 处理对 http 请求的 hook
 */
public class HttpConnectionHook {
    private static HttpTrackerFactoryImpl sHttpTrackerFactoryImpl;
    private static InterceptionRuleServiceImpl sInterceptionRuleServiceImpl;
    private static volatile boolean sHasInit;
    private static final Object SYNC_OBJECT = new Object();
    /**
     * Set by the host; when null, connect only logs and opens the connection.
     */
    public static IUrlConnectionCallback sUrlConnectionCallback;

    /**
     * hook 的入口
     *
     * @param url
     * @return hook 之后的 urlConnection 对象
     * @throws IOException
     */
    public static URLConnection connect(URL url) throws IOException {
        Logger2.i("HttpConnectionHook", "connect " + url);
        if (sUrlConnectionCallback != null) {
            sUrlConnectionCallback.onOpenConnection(url);
        }
        URLConnection urlConnection = url.openConnection();
        // The wrapper is only built when a callback exists and asks for hooking, so unhooked calls
        // never create the shared helpers.
        if (sUrlConnectionCallback != null && sUrlConnectionCallback.hook()) {
            //sUrlConnectionCallback 存在时才初始化
            init();
            if (sHttpTrackerFactoryImpl != null && sInterceptionRuleServiceImpl != null) {
                urlConnection = HttpURLTransformerKt.wrapURLConnection(urlConnection, sHttpTrackerFactoryImpl,
                        sInterceptionRuleServiceImpl);
            }
        }
        return urlConnection;
    }

    /**
     * Double-checked locking: sHasInit is volatile and written after both objects, so a thread
     * that reads true also sees both assignments.
     */
    private static void init() {
        if (!sHasInit) {
            synchronized (SYNC_OBJECT) {
                if (!sHasInit) {
                    sHttpTrackerFactoryImpl = new HttpTrackerFactoryImpl();
                    sInterceptionRuleServiceImpl = new InterceptionRuleServiceImpl();
                    sHasInit = true;
                }

            }
        }
    }
}
