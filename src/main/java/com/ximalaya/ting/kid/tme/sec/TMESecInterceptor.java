/*
 * An OkHttp interceptor that, when the switches in TmeConfigUtils allow it, adds signing headers
 * to each outgoing request: a timestamp, a random nonce, the app version, a Shield signature, the
 * Shield version and a Kirin token. intercept first decides whether to pass the request through
 * untouched. If not, it obtains the Kirin token and then a signature over buildSignPath's
 * canonical path from the TMEShield singleton, timing both calls. Any SDK failure leaves the
 * matching value empty, and addHeaderIfNotEmpty then omits that header instead of blocking the
 * request.
 */
package com.ximalaya.ting.kid.tme.sec;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.tme.shield.TMEShield;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;

import device.DeviceInfo2;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.util5.Logger2;

/**
 * TME 统一安全 SDK OkHttp 拦截器
 * 跟随 OkHttp 链式调用，根据配置动态控制 header 注入
 */
public class TMESecInterceptor implements Interceptor {
    /**
     * Shared across calls; SecureRandom is thread-safe, which matters because OkHttp runs
     * interceptors on many threads at once.
     */
    public static final Random random = new SecureRandom();

    /**
     * 生成随机 Nonce（8位随机字符 + "-" + timestamp）
     */
    public static String generateNonce(String timestamp) {
        final String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        // The capacity is exact: 8 random characters, the dash and the timestamp, e.g. a 10-digit
        // timestamp yields a 19-character nonce.
        StringBuilder sb = new StringBuilder(8 + 1 + timestamp.length());
        for (int i = 0; i < 8; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        sb.append('-').append(timestamp);
        return sb.toString();
    }

    public final void addHeaderIfNotEmpty(Request.Builder builder, String name, String value) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            // header() replaces any existing value of the same name, so a reused X-Timestamp is
            // rewritten with the same value, not duplicated.
            builder.header(name, value);
        }
    }

    /**
     * Shield signPath：path 之后按 key 排序依次拼接 "&" 与 UTF-8 URL 编码后的 query value。
     */
    public final String buildSignPath(Request request) {
        // Keeps the path percent-encoded as sent, while query values come back decoded from
        // queryParameter and are re-encoded below.
        String path = request.url().encodedPath();
        StringBuilder path1 = new StringBuilder(path);
        Set<String> names = request.url().queryParameterNames();
        if (!names.isEmpty()) {
            List<String> sortedKeys = new ArrayList<>(names);
            // Sorting makes the result independent of query order, e.g. /a?b=2&a=1 gives "/a&1&2";
            // only values are appended, never keys.
            Collections.sort(sortedKeys);
            for (String key : sortedKeys) {
                // For a repeated key this yields only the first value, and a bare key such as
                // ?flag yields null and is skipped.
                String value = request.url().queryParameter(key);
                if (value != null) {
                    path1.append("&");
                    try {
                        // URLEncoder uses form encoding, so a space becomes "+"; if encoding
                        // throws, the raw value is appended instead.
                        path1.append(URLEncoder.encode(value, "UTF-8"));
                    } catch (Exception e) {
                        path1.append(value);
                    }
                }
            }
        }
        return path1.toString();
    }

    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();

        // 动态开关：SDK 未启用或签名未启用或路径不需要 sign，直接放行
        if (!TmeConfigUtils.isSdkEnabled() || !TmeConfigUtils.isSignEnabled() || TmeConfigUtils.isInPaths(url)) {
            return chain.proceed(request);
        }

        // 获取或生成 timestamp（优先复用请求头中已有的值）
        String timestamp = request.header("X-Timestamp");
        if (TextUtils.isEmpty(timestamp)) {
            timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        }
        String nonce = generateNonce(timestamp);
        String deviceId = DeviceInfo2.getDeviceId();
        String appVersion = DeviceInfo2.getAppVersion();
        // Turns null into an empty string so the SDK calls and headers never see null.
        if (TextUtils.isEmpty(deviceId)) deviceId = "";
        if (TextUtils.isEmpty(appVersion)) appVersion = "";
        long getKirinCost = 0L;
        long getShieldCost = 0L;

        long t0, t1, t2;

        // 获取 Kirin token
        long getKirinStart = System.currentTimeMillis();
        String token = "";
        TMEShield shield = null;
        try {
            shield = TMEShield.getInstance();
            if (shield != null) {
                token = shield.getKirin(1, deviceId, DeviceInfo2.getKirinParam());
            }
        } catch (Throwable ignored) {
            // 忽略 SDK 抛出的任何异常，避免崩溃
        }
        t0 = getKirinStart;
        t1 = System.currentTimeMillis();
        getKirinCost = t1 - t0;

        // 签名路径含 path 与按 key 排序、URL 编码后的 query 参数值
        String signPath = buildSignPath(request);
        String signature = "";
        String shieldVersion = "";

        long getShieldStart = System.currentTimeMillis();
        try {
            // Fetches the instance again if the Kirin step left it null, so a failure there does
            // not by itself block the signature.
            if (shield == null) {
                shield = TMEShield.getInstance();
            }
            if (shield != null) {
                signature = shield.getShield(8, timestamp, nonce, deviceId, "", appVersion, signPath);
                shieldVersion = shield.getShieldVersion();
            }
        } catch (Throwable ignored) {
            // 忽略 SDK 抛出的任何异常，避免崩溃
        }
        t1 = getShieldStart;
        t2 = System.currentTimeMillis();
        getShieldCost = t2 - t1;
        // The total covers only the two SDK calls, not buildSignPath or the network request.
        long totalCost = getKirinCost + getShieldCost;

        // Logcat：当阈值 > 0 且总耗时超过阈值时打印，url 为白名单才打印（不影响 header 注入）
        if (TmeConfigUtils.isLogEnabled()) {
            TmeConfigUtils.LogSnapshot logSnap = TmeConfigUtils.getLogSnapshot();
            // Logs only when a positive threshold is configured, the cost exceeds it and isLogPath
            // matches the URL.
            if (logSnap.getThresholdMs() > 0L && totalCost > logSnap.getThresholdMs() && TmeConfigUtils.isLogPath(url)) {
                Logger2.log("TMESecInterceptor", "耗时: " + totalCost + "ms" + "(getKirin=" + getKirinCost + "ms, getShield=" + getShieldCost + "ms); url=" + url);
            }
        }

        // Works on a copy so the original request stays unchanged; empty values from failed SDK
        // calls produce no header.
        Request.Builder builder = request.newBuilder();
        addHeaderIfNotEmpty(builder, "X-Timestamp", timestamp);
        addHeaderIfNotEmpty(builder, "X-Nonce", nonce);
        addHeaderIfNotEmpty(builder, "X-App-Version", appVersion);
        addHeaderIfNotEmpty(builder, "X-Shield-Token", signature);
        addHeaderIfNotEmpty(builder, "X-Shield-Version", shieldVersion);
        addHeaderIfNotEmpty(builder, "X-Shield-Zeus", token);
        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }
}
