// Stands in for the device-identity SDK (its native library "du" and its server). Nothing is
// collected or sent: the keys and tags given are kept in memory, the server answers nothing
// (null id, result code 0), and the device id falls back to a random id kept in the app's
// preferences.
package cn.shuzilm.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorEvent;
import android.net.Network;
import android.telephony.PhoneStateListener;

import app.deviceid.IdCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DUHelper extends PhoneStateListener {
    public static Context d;
    private static DUHelper instance;
    private static final Lock LOCK = new ReentrantLock();
    private static final StringBuilder APP_ID = new StringBuilder();
    private static final StringBuilder TOKEN = new StringBuilder();
    private static final Map<String, String> TAGS = new HashMap<>();
    private static String apiKey;
    private static AIClient client;
    private boolean listening;

    public static synchronized DUHelper c() {
        if (instance == null) instance = new DUHelper();
        return instance;
    }

    private static void keep(Context context) {
        if (context != null && d == null) d = context.getApplicationContext();
    }

    public static void W(Context context, String appId, String token, int options, IdCallback callback, int type) {
        keep(context);
        if (callback != null) callback.onResult(E(c(), context));
    }

    public static void b0(Context context, String appKey) {
        keep(context);
        apiKey = appKey;
    }

    public static void L(Context context, String appId, String appKey) {
        keep(context);
        apiKey = appKey;
    }

    public static String M() {
        return apiKey;
    }

    public static synchronized int g0(String tagId, String reTagName) {
        TAGS.put(tagId, reTagName);
        return 0;
    }

    public static StringBuilder P() {
        return APP_ID;
    }

    public static StringBuilder S() {
        return TOKEN;
    }

    public static void s(DUHelper helper, Context context, StringBuilder target, String appId) {
        keep(context);
        target.setLength(0);
        if (appId != null) target.append(appId);
    }

    public static void t(DUHelper helper, StringBuilder target, String token) {
        target.setLength(0);
        if (token != null) target.append(token);
    }

    public static void e(Context context, String appId, String token) {
        keep(context);
    }

    public static void C(Context context, String appId, String token) {
        keep(context);
    }

    /** The server's id: there is no server here. */
    public static String h(DUHelper helper, Context context, String appId, String token, int type) {
        keep(context);
        return null;
    }

    public static String i(DUHelper helper, Context context, String appId, String token, String key) {
        keep(context);
        return null;
    }

    public static int z(DUHelper helper) {
        return 0;
    }

    /** The local id: made once and kept in the app's preferences. */
    public static synchronized String E(DUHelper helper, Context context) {
        keep(context);
        if (d == null) return null;
        SharedPreferences prefs = d.getSharedPreferences("du_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }

    public static Lock F() {
        return LOCK;
    }

    public static void b(AIClient aiClient) {
        client = aiClient;
    }

    public static AIClient I() {
        return client;
    }

    public static void m(Context context, Network network, int reason) {
        keep(context);
    }

    public static void k(Context context, SensorEvent event) {
        keep(context);
    }

    public static boolean x(DUHelper helper) {
        return helper.listening;
    }

    public static void y(DUHelper helper, boolean listening) {
        helper.listening = listening;
    }

    public static void r(DUHelper helper, Context context) {
        keep(context);
    }

    public static void j(Context context) {
        keep(context);
    }
}
