// Stand-in for part of the HTTP DNS cache library (com.sina.util.dnscache), which no registry serves:
// the config of which hosts the cache serves. The config server of the library is not
// reached: no host is served until a config names one, so requests keep their own addresses.
package com.sina.util.dnscache;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DNSCacheConfig {

    public static final List<String> domainSupportList = new CopyOnWriteArrayList<>();

    private long lastNoIdcStringTime;

    public void initCfg(Context context, IDnsCacheListener listener) {
        if (listener != null) {
            listener.onDnsConfigInitStart();
            listener.onDnsConfigInitError(-1, "no config server");
        }
    }

    /**
     * True at most once per interval.
     */
    public synchronized boolean setNoIdcStringTime(long interval, IDnsCacheListener listener) {
        long now = System.currentTimeMillis();
        if (now - lastNoIdcStringTime < interval) {
            return false;
        }
        lastNoIdcStringTime = now;
        return true;
    }
}
