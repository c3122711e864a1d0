/*
 * Verifies through remote check endpoints whether an IP address is valid for a domain, and caches
 * each verdict. checkIp first consults cached CheckModel entries, then queries each plain check
 * URL, and if any answer could not be parsed it retries the HTTPS URL list; every parsed answer
 * goes into both maps, and the persisted map is written as JSON to shared preferences under
 * dnscache_checked_ip. initCheckedMap replaces the persisted map from a JSON string of that shape,
 * and ifRealOurIp reads its realCheck flag. Negative verdicts are reported to the error-info URL
 * when uploadNetworkErrorInfo is set.
 */
package com.sina.util.dnscache.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sina.util.dnscache.DNSCache;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;
import okhttp3.ResponseBody;

import app.util5.Logger2;

/**
 * ip可用性校验
 */
public class CheckIpUtil {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile CheckIpUtil singleton;
    /**
     * Verdicts keyed by IP; this map is the one persisted and the one initCheckedMap replaces, so
     * it may hold entries loaded from earlier runs.
     */
    private ConcurrentHashMap<String, CheckModel> hasCheckedMap = new ConcurrentHashMap<>();
    /**
     * Verdicts from this process only; never written to preferences or filled by initCheckedMap.
     */
    private ConcurrentHashMap<String, CheckModel> hasCheckedMapInMemory = new ConcurrentHashMap<>();
    /**
     * When true, a negative verdict is posted as an event record to the error-info URL from
     * DNSCache.
     */
    public boolean uploadNetworkErrorInfo = false;

    private CheckIpUtil() {
    }

    public static CheckIpUtil getInstance() {
        if (singleton == null) {
            synchronized (CheckIpUtil.class) {
                if (singleton == null) {
                    singleton = new CheckIpUtil();
                }
            }
        }
        return singleton;
    }

    /**
     * Synchronized, so checks run one at a time and each network round trip blocks other callers.
     * Returns true only for a response whose check field equals "true" ignoring case; empty input,
     * exhausted URLs, failed requests and any exception give false.
     */
    public synchronized boolean checkIp(String ip, String domain, String provider) {
        if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(domain)) {
            return false;
        }
        try {
            // The memory map is consulted only when the persisted map already has an entry: a
            // persisted check of "TRUE" skips all requests, while a persisted "false" falls
            // through to the memory map and then to the network.
            Object oldModel = hasCheckedMap.get(ip);
            if (oldModel != null && oldModel instanceof CheckModel) {
                if ("true".equalsIgnoreCase(((CheckModel) oldModel).check)) {
                    return true;
                }

                // 先从内存中拿
                CheckModel oldModelInmemory = hasCheckedMapInMemory.get(ip);
                // A verdict from this process settles the answer either way, including false; any
                // other value, such as null, leads to a new request.
                if (oldModelInmemory != null) {
                    if ("false".equalsIgnoreCase(oldModelInmemory.check)) {
                        return false;
                    }
                    if ("true".equalsIgnoreCase(oldModelInmemory.check)) {
                        return true;
                    }
                }
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("ip", ip);
            params.put("domain", domain);

            Map<String, String> headers = new HashMap<String, String>();
            // The provider travels as a request header and is also echoed in failure reports.
            headers.put("provider", provider);

            // Set when a body cannot be parsed into a string map or parses to an empty map; it
            // triggers the HTTPS retry once the plain loop ends.
            boolean errorFromHttpWithoutSSL = false;
            // Every URL is tried in turn and only a true verdict ends the loop early, so after a
            // false answer the next URLs are still queried, each overwriting the stored verdict.
            for (String checkUrl : DNSCache.getInstance().getCheckIpUrl()) {
                Response response = null;
                try {
                    response = OkHttpRequest.getInstanse().getRequestResponse(checkUrl, params, headers);
                    if (response != null && response.isSuccessful()) {
                        ResponseBody resp = response.body();
                        if (resp != null) {
                            String result = resp.string();
                            Logger2.log("CheckIpUtil", "CheckIpUtil checkIp len=" + resp.contentLength()
                                    + ", content=" + result);

                            if (!TextUtils.isEmpty(result)) {
                                Gson gson = new Gson();
                                Map<String, String> jsonObj = null;
                                try {
                                    Gson gson2 = new Gson();
                                    Type type = new TypeToken<HashMap<String, String>>() {
                                    }.getType();
                                    // Parses the body as a flat string map:
                                    // {"check":"true","realCheck":"false"} yields both fields,
                                    // while a nested object value throws and marks the retry.
                                    jsonObj = gson2.fromJson(result, type);
                                } catch (Exception e) {
                                    errorFromHttpWithoutSSL = true;
                                    e.printStackTrace();
                                }
                                // A non-empty map is stored even when it lacks check; a missing
                                // check becomes null and counts as not true.
                                if (jsonObj != null && jsonObj.size() != 0) {
                                    String check = jsonObj.get("check");
                                    String realCheck = jsonObj.get("realCheck");
                                    CheckModel checkModel = new CheckModel();
                                    checkModel.ip = ip;
                                    checkModel.check = check;
                                    checkModel.realCheck = realCheck;

                                    hasCheckedMap.put(ip, checkModel);
                                    hasCheckedMapInMemory.put(ip, checkModel);

                                    // The whole persisted map is serialised again on each verdict,
                                    // and apply writes it without waiting for disk.
                                    String hasCheckedIpJson = new Gson().toJson(hasCheckedMap);
                                    DNSCache.getInstance().getSharedPreferences().edit()
                                            .putString("dnscache_checked_ip", hasCheckedIpJson)
                                            .apply();
                                    // Only a true verdict returns here; a false one is optionally
                                    // reported and the loop moves on.
                                    if ("true".equalsIgnoreCase(check)) {
                                        return true;
                                    } else { // 根据xdcs的格式发送打点
                                        if (uploadNetworkErrorInfo) {
                                            List<XdcsEvent> events = new ArrayList<>();

                                            Map<String, String> props = new HashMap<>();
                                            props.put("type", "httpdns_check_ip");
                                            props.put("domain", domain);
                                            props.put("fail_ip", ip);
                                            props.put("check_ts", System.currentTimeMillis() + "");
                                            props.put("provider", provider);

                                            XdcsEvent event = new XdcsEvent();
                                            event.props = props;
                                            event.ts = System.currentTimeMillis();
                                            event.type = "NETWORKINFO";

                                            events.add(event);
                                            // createXdcsRecord copies the list and stamps
                                            // sendTime, so the record carries its own send time
                                            // besides each event's ts.
                                            XdcsRecord record = XdcsRecord.createXdcsRecord(events);
                                            String jsonStr = gson.toJson(record);
                                            OkHttpRequest.getInstanse().post(DNSCache.getInstance().getPostErrorInfoUrl(), jsonStr);
                                        }
                                    }
                                } else {
                                    errorFromHttpWithoutSSL = true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the body after every plain attempt, whether it succeeded, failed or
                    // threw.
                    if (response != null && response.body() != null) {
                        response.body().close();
                    }
                }
            }

            // 第一次check没有拿到有效结果时，再用https的checkIP地址重试
            if (errorFromHttpWithoutSSL) {
                // A timeout, an error status or an empty body never sets the flag, so those
                // failures get no HTTPS retry.
                try {
                    // One try wraps the whole HTTPS loop, so an exception at any URL abandons the
                    // remaining URLs.
                    for (String checkUrl : DNSCache.getInstance().getHttpsCheckIpUrlList()) {
                        Response response = OkHttpRequest.getInstanse().getRequestResponse(checkUrl, params, headers);
                        if (response != null && response.isSuccessful()) {
                            ResponseBody resp = response.body();
                            if (resp != null) {
                                // string() reads and closes the body; only unsuccessful responses
                                // are closed by the else branch below.
                                String result = resp.string();

                                if (!TextUtils.isEmpty(result)) {
                                    Gson gson = new Gson();
                                    Map<String, String> jsonObj = null;
                                    try {
                                        Gson gson2 = new Gson();
                                        Type type = new TypeToken<HashMap<String, String>>() {
                                        }.getType();
                                        jsonObj = gson2.fromJson(result, type);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Same handling as the plain loop: store in both maps,
                                    // persist, return on true, otherwise optionally report.
                                    if (jsonObj != null && jsonObj.size() != 0) {
                                        String check = jsonObj.get("check");
                                        String realCheck = jsonObj.get("realCheck");
                                        CheckModel checkModel = new CheckModel();
                                        checkModel.ip = ip;
                                        checkModel.check = check;
                                        checkModel.realCheck = realCheck;

                                        hasCheckedMap.put(ip, checkModel);
                                        hasCheckedMapInMemory.put(ip, checkModel);

                                        String hasCheckedIpJson = new Gson().toJson(hasCheckedMap);
                                        DNSCache.getInstance().getSharedPreferences().edit()
                                                .putString("dnscache_checked_ip", hasCheckedIpJson)
                                                .apply();
                                        if ("true".equalsIgnoreCase(check)) {
                                            return true;
                                        } else { // 根据xdcs的格式发送打点
                                            if (uploadNetworkErrorInfo) {
                                                List<XdcsEvent> events = new ArrayList<>();

                                                Map<String, String> props = new HashMap<>();
                                                props.put("type", "httpdns_check_ip");
                                                props.put("domain", domain);
                                                props.put("fail_ip", ip);
                                                props.put("check_ts", System.currentTimeMillis() + "");
                                                props.put("provider", provider);

                                                XdcsEvent event = new XdcsEvent();
                                                event.props = props;
                                                event.ts = System.currentTimeMillis();
                                                event.type = "NETWORKINFO";

                                                events.add(event);
                                                XdcsRecord record = XdcsRecord.createXdcsRecord(events);
                                                String jsonStr = gson.toJson(record);
                                                OkHttpRequest.getInstanse().post(DNSCache.getInstance().getPostErrorInfoUrl(), jsonStr);
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (response != null && response.body() != null) {
                            response.body().close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no URL gave a true verdict, or after any exception.
        return false;
    }

    /**
     * Reads only the persisted map and its realCheck field, independent of check: check "false"
     * with realCheck "true" still returns true, and unknown IPs give false.
     */
    public boolean ifRealOurIp(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        Object oldModel = hasCheckedMap.get(ip);
        if (oldModel != null && oldModel instanceof CheckModel) {
            if ("true".equalsIgnoreCase(((CheckModel) oldModel).realCheck)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据jsonStr 加载hasCheckedMap
     */
    public void initCheckedMap(String jsonStr) {
        // An empty or null string leaves the current map untouched.
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ConcurrentHashMap<String, CheckModel>>() {
            }.getType();
            // Replaces the map rather than merging, dropping any verdicts stored before the call.
            hasCheckedMap = gson.fromJson(jsonStr, type);
            // 历史jsonStr中的typer判别，为空对应字段丢弃
            for (Map.Entry<String, CheckModel> entry : hasCheckedMap.entrySet()) {
                // Drops entries whose value did not come back as a CheckModel; removing while
                // iterating is allowed by ConcurrentHashMap's weakly consistent iterator.
                if (entry.getValue() == null || !(entry.getValue() instanceof CheckModel)) {
                    hasCheckedMap.remove(entry.getKey());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * check decides checkIp and realCheck decides ifRealOurIp; both hold raw strings from the
     * check response, compared with "true" ignoring case.
     */
    public class CheckModel {
        public String ip;
        public String check;
        public String realCheck;
    }

    /**
     * Body of a failure report; Gson serialises its package-private fields sendTime and events.
     */
    public static class XdcsRecord {
        long sendTime;
        List<XdcsEvent> events = new ArrayList<>();

        public static XdcsRecord createXdcsRecord(List<XdcsEvent> events) {
            XdcsRecord record = new XdcsRecord();
            if (events != null) {
                record.events = new ArrayList<>(events);
            }
            record.sendTime = System.currentTimeMillis();

            return record;
        }
    }

    /**
     * One report event: type is "NETWORKINFO", and props carries the domain, failing IP, provider
     * and check time as a millisecond string.
     */
    public class XdcsEvent {
        long ts;
        Map<String, String> props = new HashMap<>();
        String type;
    }

}
