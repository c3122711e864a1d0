/*
 * Collects timings for DNS cache setup and address lookups from listener callbacks, logs each
 * event, and reports two JSON summaries through XmLogger: one for initialization and one for the
 * first usable lookup. Start callbacks record timestamps or put trace objects into maps keyed by
 * domain, or by domain plus request host. Finish, success and error callbacks remove the matching
 * trace, stamp its end time and compute costs. uploadInitState runs when config init succeeds or
 * fails, and uploadHit runs when a lookup finishes. Each AtomicBoolean guard lets its report be
 * sent at most once, and neither report is sent while openUpload is false.
 */
package com.sina.util.dnscache;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sina.util.dnscache.model.DomainInfoWrapper;
import com.sina.util.dnscache.model.DomainModel;
import com.ximalaya.ting.android.xmlog.XmLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util5.Logger2;

/**
 * 统计接口
 */
public class GlobalDnsListener implements IDnsCacheListener {


    public static final String TAG = "dns_monitor";
    private static final String TYPE = "apm";
    private static final String SUB_TYPE_HIT = "dnsHit";
    private static final String SUB_TYPE_INIT = "dnsInit";

    /**
     * configInitStart is set by onDnsConfigInitStart. configCost is computed when config init
     * succeeds or fails, and it is reported only if positive.
     */
    long configInitStart;
    long configCost;

    /**
     * requestStart marks the first config request. requestCost runs from then to the first
     * success, or to the last failed attempt. A value of 0 means not yet set.
     */
    long requestStart;
    long requestCost;

    long initCost;
    long initStart;
    private boolean openUpload = true;
    /**
     * Separate once-only guards, one for the hit report and one for the init report.
     */
    private final AtomicBoolean hasUpload = new AtomicBoolean(false);
    private final AtomicBoolean hasUploadInit = new AtomicBoolean(false);


    /**
     * Config request traces keyed by request URL, so a repeated URL replaces its earlier trace.
     * uploadInitState reads them to build requestState.
     */
    Map<String, DnsConfigRequestTraceData> traceDataMap = new HashMap<>();


    @Override
    public void checkUpdateError(String domain, String requestHost, int code, String msg) {
        // The key is domain and requestHost joined together, as in checkUpdateStart. An error with
        // no matching start does nothing.
        DnsUpdateIpTraceModel dnsIpTraceModel = dnsUpdateTraceMap.remove(domain + requestHost);
        if (dnsIpTraceModel != null) {
            dnsIpTraceModel.end = System.currentTimeMillis();
            dnsIpTraceModel.code = code;
            dnsIpTraceModel.msg = msg;

            Logger2.info(TAG, "checkUpdateError:" + dnsIpTraceModel.toString());
        }
    }

    @Override
    public void checkUpdateStart(String domain, String requestHost) {
        // Only one open trace is kept per domain+host pair. A second start while that trace is
        // open is logged and ignored, so the first start time stays.
        if (dnsUpdateTraceMap.containsKey(domain + requestHost)) {
            Logger2.warn(TAG, "already has One dns ip domain:" + domain);
        } else {
            Logger2.info(TAG, "checkUpdateStart:" + domain + ",realHost:" + requestHost);
            dnsUpdateTraceMap.put(domain + requestHost, new DnsUpdateIpTraceModel(domain, requestHost));
        }
    }

    @Override
    public void checkUpdateSuccess(String domain, String requestHost, DomainModel domainModel) {
        DnsUpdateIpTraceModel dnsIpTraceModel = dnsUpdateTraceMap.remove(domain + requestHost);

        if (dnsIpTraceModel != null) {
            dnsIpTraceModel.end = System.currentTimeMillis();

            Logger2.info(TAG, "checkUpdateSuccess:" + dnsIpTraceModel.toString());

        }
    }


    @Override
    public void onDnsConfigInitError(int code, String msg) {
        // If onDnsConfigInitStart never ran, configInitStart is 0 and the cost comes out as the
        // current epoch time.
        configCost = System.currentTimeMillis() - configInitStart;
        Logger2.error(TAG, "config init error:" + configCost + ",code:" + code + ",msg:" + msg);
        // A failure still triggers the one-time init report, where initState shows whether any
        // traced config request returned code 0.
        uploadInitState();
    }

    @Override
    public void onDnsConfigInitStart() {
        configInitStart = System.currentTimeMillis();
        Logger2.info(TAG, "config init start");
    }

    @Override
    public void onDnsConfigInitSuccess() {
        configCost = System.currentTimeMillis() - configInitStart;
        Logger2.info(TAG, "config init success");
        uploadInitState();
    }

    @Override
    public void onDnsConfigRequestError(DnsConfigRequestTraceData data) {

        // Only the final failed attempt sets requestCost, and only if no success has set it
        // already. Earlier failures are just logged.
        if (requestCost <= 0 && data.isLast) {
            requestCost = System.currentTimeMillis() - requestStart;
        }

        Logger2.error(TAG, "config init error:" + configCost + ",code:" + data.code + ",msg:" + data.message);
    }

    @Override
    public void onDnsConfigRequestStart(DnsConfigRequestTraceData data) {
        // The first start time is kept across retries, so requestCost covers every attempt.
        if (requestStart <= 0) {
            requestStart = System.currentTimeMillis();
        }
        Logger2.info(TAG, "config request start");
        traceDataMap.put(data.url, data);
    }

    @Override
    public void onDnsConfigRequestSuccess(DnsConfigRequestTraceData data) {
        // The first success fixes requestCost, and later ones leave it unchanged. Example:
        // requestStart 1000 and a success at 1450 give 450.
        if (requestCost <= 0) {
            requestCost = System.currentTimeMillis() - requestStart;
        }
        Logger2.info(TAG, "config request success,cost:" + requestCost);
    }

    @Override
    public void onGetDnsIpFinished(String domain, DomainInfoWrapper domainInfoWrapper) {
        // Removing the trace closes it, so a repeated finish for the same domain finds nothing and
        // cannot report twice.
        DnsIpTraceModel dnsIpTraceModel = dnsIpCostMap.remove(domain);

        if (dnsIpTraceModel != null) {
            dnsIpTraceModel.end = System.currentTimeMillis();

            Logger2.info(TAG, "dns ip load finished,cost" + (dnsIpTraceModel.end - dnsIpTraceModel.start) + "," + domain);

            uploadHit(dnsIpTraceModel);
        }
    }

    @Override
    public void onGetDnsIpMiss(String domain, int code, String msg) {

        DnsIpTraceModel dnsIpTraceModel = dnsIpCostMap.remove(domain);
        // A miss only stores its code and message on the removed trace. Nothing is uploaded for
        // it.
        if (dnsIpTraceModel != null && !TextUtils.isEmpty(domain)) {
            dnsIpTraceModel.end = System.currentTimeMillis();

            dnsIpTraceModel.code = code;
            dnsIpTraceModel.msg = msg;

            Logger2.warn(TAG, "onGetDnsIpMiss:" + domain + ",code:" + code + ",msg:" + msg);
        }

    }

    @Override
    public void onGetDnsIpStart(String domain) {
        // A null or empty domain is ignored. A domain that is already being traced keeps its first
        // trace.
        if (!TextUtils.isEmpty(domain) && dnsIpCostMap.containsKey(domain)) {
            Logger2.warn(TAG, "already has One dns ip request:" + domain);
        } else {

            if (!TextUtils.isEmpty(domain)) {
                DnsIpTraceModel dnsIpTraceModel = new DnsIpTraceModel(domain);
                dnsIpCostMap.put(domain, dnsIpTraceModel);
                String host = dnsIpTraceModel.host;
                // Only the earliest start per host is stored, and entries are never removed.
                // uploadHit measures fromFirstToHitCost from this value.
                if (!TextUtils.isEmpty(host) && !dnsIpFirstMap.containsKey(host)) {
                    dnsIpFirstMap.put(host, dnsIpTraceModel.start);
                }
                Logger2.info(TAG, "dns ip load start:" + domain);
            }
        }
    }

    @Override
    public void onInitFinished() {
        // The result is meaningful only after onInitStart has set initStart. Otherwise initStart
        // is 0.
        initCost = System.currentTimeMillis() - initStart;

        Logger2.info(TAG, "init cost:" + initCost);
    }

    @Override
    public void onInitStart() {
        initStart = System.currentTimeMillis();
        Logger2.info(TAG, "init start");
    }

    public static String getSchemeHostPath(String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            return "";
        }
        String targetURL = uriString.trim();

        String lowerUrl = targetURL.toLowerCase();
        // The slash search starts past the scheme, and the cut is taken from targetURL, so the
        // original case is kept. If no slash follows, or the scheme is neither http nor https, the
        // trimmed, lowercased string is returned.
        if (lowerUrl.startsWith("http://")) {
            int startFrom = 8;
            int i = targetURL.indexOf("/", startFrom);
            if (i > 0) {
                lowerUrl = targetURL.substring(0, i);
            }
        } else if (lowerUrl.startsWith("https://")) {
            int startFrom = 9;
            int i = targetURL.indexOf("/", startFrom);
            if (i > 0) {
                lowerUrl = targetURL.substring(0, i);
            }
        }
        return lowerUrl;
    }

    private void uploadInitState() {
        if (!openUpload || hasUploadInit.get()) {
            Logger2.info(TAG, "no need upload");
            return;
        }
        // The get() check above only skips work early. compareAndSet makes sure a single caller
        // builds and sends the report.
        if (!hasUploadInit.compareAndSet(false, true)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();


        // Costs still at 0 were never measured and are left out of the payload.
        if (initCost > 0) {
            map.put("initCost", initCost);
        }
        if (configCost > 0) {
            map.put("configCost", configCost);
        }
        if (requestCost > 0) {
            map.put("requestCost", requestCost);
        }
        boolean initSuccess = false;

        Map<String, Object> requestMap = new HashMap<>();

        // Each traced config request adds its code under its scheme+host, so URLs on the same host
        // share one key. initState is true if any trace has code 0. Example: two hosts with codes
        // 500 and 0 give initState true.
        for (Map.Entry<String, DnsConfigRequestTraceData> entry : traceDataMap.entrySet()) {
            DnsConfigRequestTraceData data = entry.getValue();
            String host = getSchemeHostPath(data.url);
            requestMap.put(host, data.code);

            if (data.code == 0) {
                initSuccess = true;
            }
        }

        map.put("initState", initSuccess);
        map.put("requestState", requestMap);
        Logger2.info(TAG, "uploadInit:" + map.toString());

        XmLogger.log(TYPE, SUB_TYPE_INIT, new Gson().toJson(map));
    }


    /**
     * dns ip load cost
     */
    Map<String, DnsIpTraceModel> dnsIpCostMap = new ConcurrentHashMap<>();
    Map<String, Long> dnsIpFirstMap = new ConcurrentHashMap<>();

    /**
     * Address-update traces keyed by domain plus request host. The update callbacks add and remove
     * them.
     */
    Map<String, DnsUpdateIpTraceModel> dnsUpdateTraceMap = new ConcurrentHashMap<>();


    public void uploadHit(DnsIpTraceModel dnsIpTraceModel) {
        if (!openUpload || hasUpload.get()) {
            Logger2.info(TAG, "no need upload");
            return;
        }

        if (dnsIpTraceModel == null || TextUtils.isEmpty(dnsIpTraceModel.url)) {
            return;
        }
        String host = dnsIpTraceModel.host;
        if (TextUtils.isEmpty(host)) {
            return;
        }

        long first = dnsIpFirstMap.get(dnsIpTraceModel.host);
        long start = dnsIpTraceModel.start;
        long end = dnsIpTraceModel.end;

        // Incomplete or out-of-order timings return here without using up the once-only guard.
        // Example: first=1000, start=1200 and end=1500 give hitCost 300 and fromFirstToHitCost
        // 500.
        if (start == 0 || end == 0 || first == 0 || end < start || end < first) {
            return;
        }

        // The guard is claimed only after validation, so a rejected trace leaves the hit report
        // open for a later lookup.
        if (!hasUpload.compareAndSet(false, true)) {
            return;
        }

        Map<String, Object> map = new HashMap<>();


        map.put("hitHost", host);
        map.put("hitCost", (end - start));
        map.put("fromFirstToHitCost", (end - first));


        Logger2.info(TAG, "uploadHit:" + map.toString());


        XmLogger.log(TYPE, SUB_TYPE_HIT, new Gson().toJson(map));
    }


    /**
     * Trace of one address update for a domain+host pair. start is taken at construction, and the
     * ending callback fills in end and, on error, code and msg.
     */
    public class DnsUpdateIpTraceModel {

        public int code;
        public String msg;

        public String domain;
        public String realHost;

        public long start = System.currentTimeMillis();
        public long end;

        public DnsUpdateIpTraceModel(String domain, String realHost) {
            this.domain = domain;
            this.realHost = realHost;
        }


        /**
         * code stays 0 unless checkUpdateError sets it, so a trace closed by checkUpdateSuccess
         * counts as successful.
         */
        public boolean isSuccess() {
            return code == 0;
        }

        @Override
        public String toString() {
            return "DnsUpdateIpTraceModel{" +
                    "code=" + code +
                    ", msg='" + msg + '\'' +
                    ", domain='" + domain + '\'' +
                    ", realHost='" + realHost + '\'' +
                    ", start=" + start +
                    ", end=" + end +
                    '}';
        }
    }

    /**
     * Trace of one lookup. The constructor parses the given string as a URI and keeps its host,
     * which stays null when the URI has none. uploadHit then skips the trace.
     */
    public class DnsIpTraceModel {

        public int code;
        public String msg;

        public String url;
        public String host;

        public long start = System.currentTimeMillis();

        public long end;

        public DnsIpTraceModel(String url) {
            this.url = url;
            Uri uri = Uri.parse(url);
            if (uri != null) {
                host = uri.getHost();
            }
        }


        /**
         * code changes only in onGetDnsIpMiss, so a trace that onGetDnsIpFinished closed counts as
         * a hit.
         */
        public boolean isHit() {
            return code == 0;
        }

        @Override
        public String toString() {
            return "DnsIpTraceModel{" +
                    "code=" + code +
                    ", msg='" + msg + '\'' +
                    ", start=" + start +
                    ", end=" + end +
                    '}';
        }
    }


    //getter setter
    public long getConfigCost() {
        return configCost;
    }


    /**
     * Returns the live guard object rather than its value, so callers can read or change the
     * once-only hit state.
     */
    public AtomicBoolean getHasUpload() {
        return hasUpload;
    }

    public long getInitCost() {
        return initCost;
    }

    public long getRequestCost() {
        return requestCost;
    }

    public boolean isOpenUpload() {
        return openUpload;
    }

    /**
     * Turning this off stops both reports. Tracing and logging carry on.
     */
    public void setOpenUpload(boolean openUpload) {
        this.openUpload = openUpload;
    }

    public GlobalDnsListener() {

    }

    public GlobalDnsListener(boolean openUpload) {
        this.openUpload = openUpload;
    }
}
