/*
 * An OkHttp interceptor that sends a request to the addresses the DNS cache holds for its URL. The
 * entries are tried in order, with the Host header set for each one. Requests go through normally
 * when the cache is off or has no entries. getDnsCacheUrl reports back through a two-slot
 * Throwable array, and intercept uses that array to decide whether to return, throw, or fall back
 * to the plain request.
 */
package com.sina.util.dnscache;

import androidx.annotation.NonNull;

import com.sina.util.dnscache.model.DomainInfoWrapper;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpDNSInterceptor_ implements Interceptor {
    public HttpDNSInterceptor_() {
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // err[0] holds the latest request failure. err[1] is set only when the cache had no
        // addresses for the URL.
        Throwable[] err = new Throwable[2];
        err[0] = null;
        err[1] = null;
        Response response = null;
        Request orig = chain.request();
        HttpUrl urlOri = orig.url();
        String oriUrlString = urlOri.toString();
        String oriDomain = urlOri.host();
        if (DNSCache.getInstance().isUseDnsCache()) {
            response = this.getDnsCacheUrl(oriUrlString, chain, orig, oriDomain, err);
            // When the cache had entries, the outcome is final: the response is returned, or an
            // IOException carries the failure. Only an empty cache falls through to the plain
            // request below.
            if (err[1] == null) {
                if (response != null) {
                    return response;
                } else if (err[0] != null) {
                    throw new IOException(err[0].toString() + "  URL:" + oriUrlString);
                } else {
                    throw new IOException("application interceptor returned null" + "  URL:" + oriUrlString);
                }
            }
        }

        try {
            Request newRequest = orig.newBuilder().url(urlOri).build();
            return chain.proceed(newRequest);
        } catch (Throwable proceedError) {
            if (response != null) {
                try {
                    response.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }

            throw proceedError;
        }
    }


    /**
     * 依次尝试 dns 缓存中的各个地址；缓存为空时在 err[1] 中标记并返回 null，
     * 所有地址都请求失败时再用原始地址请求一次。
     */
    private Response getDnsCacheUrl(String oriUrlString, Chain chain, Request orig, String oriDomain, Throwable[] err) {
        Response response = null;
        boolean isIdcNull = false;
        DomainInfoWrapper domainInfoWrapper = DNSCache.getInstance().getDomainServerIp(oriUrlString);
        // A null wrapper, a null list or an empty list all count as no cached addresses.
        if (domainInfoWrapper == null || domainInfoWrapper.domainInfos == null || domainInfoWrapper.domainInfos.size() <= 0) {
            isIdcNull = true;
        }

        if (!isIdcNull) {
            int index = 0;

            for (DomainInfo domainInfo : domainInfoWrapper.domainInfos) {
                ++index;

                Response resProceed;
                try {
                    Request.Builder  builder = orig.newBuilder();
                    builder.url(domainInfo.url);
                    // The URL now points at the resolved address, so the Host header carries the
                    // name the server expects.
                    builder.header("Host", domainInfo.newHost);
                    // Attempts after the first carry an xi-re: true header.
                    if (index > 1) {
                        builder.header("xi-re", "true");
                    }

                    Request newRequest = builder.build();
                    resProceed = chain.proceed(newRequest);
                } catch (Throwable proceedError) {
                    // A thrown failure sends this address to the dark room and moves on to the
                    // next entry.
                    err[0] = proceedError;
                    DNSCache.getInstance().addToDarkRoom(domainInfo.httpDnsHost, System.currentTimeMillis(), oriDomain);
                    resProceed = null;
                }
                if (resProceed != null) {
                    if (resProceed.isSuccessful()) {
                        return resProceed;
                    }

                    // Any response ends the loop. A non-2xx response is still returned, but its
                    // address goes to the dark room for later lookups.
                    DNSCache.getInstance().addToDarkRoom(domainInfo.httpDnsHost, System.currentTimeMillis(), oriDomain);
                    return resProceed;
                }
            }
        }

        if (isIdcNull) {
            err[1] = new Exception("idc_is_null");
            return response;
        } else {
            // Reached only when every cached address threw. The original URL is tried once, and a
            // failure here leaves response null with err[0] set.
            try {
                Request.Builder  builder = orig.newBuilder();
                builder.url(oriUrlString);
                builder.header("Host", oriDomain);
                Request newRequest = builder.build();
                response = chain.proceed(newRequest);
            } catch (Throwable proceedError) {
                err[0] = proceedError;
            }

            return response;
        }
    }
}
