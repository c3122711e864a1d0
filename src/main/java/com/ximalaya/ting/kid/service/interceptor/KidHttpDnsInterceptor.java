/*
 * An OkHttp interceptor that sends requests through the HttpDNS interceptor once privacy-grant
 * initialisation is done, and through normal DNS before that. In the main or player process, a
 * successful call makes UnknownHostManager update the IP for the request. An UnknownHostException
 * in those processes can trigger a fallback that retries the request against cached IPs from
 * UnknownHostManager, with the original host kept in the Host header. Whether a fallback response
 * is returned depends on the manager's switches, or on a system property in debug builds. Every
 * other failure is rethrown unchanged.
 */
package com.ximalaya.ting.kid.service.interceptor;

import android.text.TextUtils;

import com.sina.util.dnscache.HttpDNSInterceptor_;
import com.sina.util.dnscache.Tools;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmnetmonitor.UnknownHostManager;
import com.ximalaya.ting.android.xmnetmonitor.nqe.Util;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.service.PrivacyGrantTaskManager;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;

import app.util2.ProcessUtils;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 拦截请求，使用sinaHttpDns
 */

public class KidHttpDnsInterceptor implements Interceptor {
    /**
     * Acts as a latch: once set, it stays true and the privacy manager is not asked again.
     */
    public boolean dnsInterceptorActive;
    public HttpDNSInterceptor_ httpDnsInterceptor;

    public KidHttpDnsInterceptor() {
        dnsInterceptorActive = false;
        httpDnsInterceptor = new HttpDNSInterceptor_();
    }

    /**
     * Callers must get an IOException, the only checked type intercept may throw, so any other
     * Throwable from the HttpDNS interceptor is rewrapped with its message.
     */
    public final Response interceptWithHttpDns(Chain chain) throws IOException {
        if (dnsInterceptorActive || PrivacyGrantTaskManager.getInstance().isInitialized()) {
            if (!dnsInterceptorActive) {
                dnsInterceptorActive = true;
            }
            try {
                return httpDnsInterceptor.intercept(chain);
            } catch (Throwable e) {
                if(e instanceof IOException){
                    throw e;
                }
                throw new IOException(e.getMessage());
            }
        }
        // Until privacy initialisation is done, the request goes on with the platform's own DNS.
        return chain.proceed(chain.request());
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            Response response = interceptWithHttpDns(chain);
            // The IP cache is only updated from the main and player processes; other processes
            // just return the response.
            if (ProcessUtils.isMainProcess(TingApplication.getAppContext()) || ProcessUtils.isPlayerProcess(TingApplication.getAppContext())) {
                UnknownHostManager.Companion.getInstance().updateIp(chain.request());
            }
            return response;
        } catch (Exception e) {
            if (e instanceof UnknownHostException && (ProcessUtils.isMainProcess(TingApplication.getAppContext()) || ProcessUtils.isPlayerProcess(TingApplication.getAppContext()))){
                if (UnknownHostManager.Companion.getInstance().isOpen()) {
                    HttpUrl url = chain.request().url();
                    if (url != null
                            && !TextUtils.isEmpty(url.host())
                            && UnknownHostManager.Companion.getInstance().isHostCanProcess(url.host())) {
                        // For play URLs, the fallback result is always reported through
                        // uploadAbStrategy, but it is returned only when the strategy is open.
                        // Otherwise it is closed and the original exception is rethrown, so the
                        // attempt is measured without changing what the caller sees.
                        if (UnknownHostManager.Companion.getInstance().isRequestingPlayUrl(url)) {
                            if (UnknownHostManager.Companion.getInstance().isAbOpen()) {
                                UnknownHostManager.Companion.getInstance().log("UnknownHostException " + url);
                                Response response = interceptUnknownHostSafely(chain);

                                if (response != null) {
                                    UnknownHostManager.Companion.getInstance().log("UnknownHostException success " + url);
                                    UnknownHostManager.Companion.getInstance().uploadAbStrategy();

                                    if (UnknownHostManager.Companion.getInstance().isStrategyOpen()) {
                                        UnknownHostManager.Companion.getInstance().log("UnknownHostException success strategyOpen " + url);
                                        return response;
                                    } else {
                                        // Closing frees the connection held by the unused fallback
                                        // response.
                                        try {
                                            response.close();
                                        } catch (Exception e1) {
                                        }
                                        UnknownHostManager.Companion.getInstance().log("UnknownHostException success strategyClose " + url);
                                    }
                                } else {
                                    UnknownHostManager.Companion.getInstance().log("UnknownHostException error");
                                }
                            }
                        } else if (ConstantsOpenSdk.isDebug) {
                            // In debug builds, other hosts use the fallback only when this system
                            // property is "1"; its default of "-1" leaves it off.
                            if ("1".equals(Util.getSystemProperty("debug.xmly.fixunknownexception", "-1"))) {
                                Response response = interceptUnknownHostSafely(chain);
                                if (response != null) {
                                    return response;
                                }
                            }
                        }
                    }
                }
            }
            // The original exception is rethrown whenever no fallback response was returned above.
            throw e;
        }
    }

    /**
     * Any exception from the fallback becomes null, so intercept goes on to rethrow the original
     * UnknownHostException instead of a secondary error.
     */
    public final Response interceptUnknownHostSafely(Chain chain) {
        try {
            return interceptUnknownHost(chain);
        } catch (Exception e) {
            return null;
        }
    }

    public final Response interceptUnknownHost(Chain chain) {
        UnknownHostManager.Companion.getInstance().log("UnknownHostException interceptorForUnknownHost begin");
        HttpUrl httpUrl = chain.request().url();

        if (httpUrl == null || httpUrl.host() ==null || TextUtils.isEmpty(httpUrl.host())){
            return null;
        }

        String host = httpUrl.host();
        // An IP-literal host was never resolved through DNS, so swapping in other IPs cannot help.
        if (Tools.isIP(host)) {
            return null;
        }

        List<String> ips = UnknownHostManager.Companion.getInstance().getIp(host);
        if (ips == null || ips.size() <= 0) {
            UnknownHostManager.Companion.getInstance().log("UnknownHostException interceptorForUnknownHost getIp null");
            return null;
        }
        // One start time covers all attempts, so the logged cost is the total across IPs.
        final long startTime = System.currentTimeMillis();
        int ipsSize = ips.size();
        // IPs are tried in list order, and the first 2xx response wins. Failed responses are
        // closed and exceptions are logged before the next IP is tried. For example, with [a, b],
        // if a throws and b returns 500, both are passed over and null is returned.
        for (int i = 0; i < ipsSize; i++) {
            try {
                String ip = ips.get(i);
                HttpUrl newUrl = httpUrl.newBuilder().host(ip).build();
                Request.Builder builder = chain.request().newBuilder();
                builder.url(newUrl);
                // The URL now holds an IP, so the Host header carries the original host name for
                // the server to route on.
                builder.header("Host", host);
                Response response = chain.proceed(builder.build());
                handleResponse(response);
                if (response != null) {
                    if (response.isSuccessful()) {
                        UnknownHostManager.Companion.getInstance().log("UnknownHostException interceptorForUnknownHost request success cost=" + (System.currentTimeMillis() - startTime));
                        return response;
                    } else {
                        try {
                            response.close();
                        } catch (Exception e1) {
                        }
                    }
                }
            } catch (Exception e) {
                UnknownHostManager.Companion.getInstance().loge("UnknownHostException interceptorForUnknownHost request error",e);
            }
        }
        UnknownHostManager.Companion.getInstance().log("UnknownHostException interceptorForUnknownHost request fail size=" + ipsSize + ",cost=" + (System.currentTimeMillis() - startTime));
        return null;
    }

    public final void handleResponse(Response response) {
    }
}
