// Stand-in for part of the HTTP DNS cache library (com.sina.util.dnscache), which no registry serves:
// keeps the addresses of each domain in memory until their shortest TTL has passed; an
// expired entry is still given out, marked hasExpire, while it is looked up again.
package com.sina.util.dnscache.cache;

import android.text.TextUtils;

import com.sina.util.dnscache.DNSCache;
import com.sina.util.dnscache.DarkRoomManager;
import com.sina.util.dnscache.model.DomainModel;
import com.sina.util.dnscache.model.HttpDnsPack;
import com.sina.util.dnscache.model.IpModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DnsCacheManager implements IDnsCache {

    private static final DnsCacheManager INSTANCE = new DnsCacheManager();

    private final ConcurrentHashMap<String, DomainModel> memoryCache = new ConcurrentHashMap<>();
    /** Hosts whose addresses are not speed tested. */
    public final List<String> ignoreSpeedHostList = new CopyOnWriteArrayList<>();

    public static DnsCacheManager getInstance() {
        return INSTANCE;
    }

    @Override
    public DomainModel insertDnsCache(HttpDnsPack httpDnsPack) {
        if (httpDnsPack == null || TextUtils.isEmpty(httpDnsPack.domain)) {
            return null;
        }
        HttpDnsPack.IP[] ips = httpDnsPack.xmcdns != null && httpDnsPack.xmcdns.length > 0
                ? httpDnsPack.xmcdns : httpDnsPack.defaultxmcdns;
        DomainModel model = new DomainModel();
        model.domain = httpDnsPack.domain;
        model.time = System.currentTimeMillis();
        model.ttl = Long.MAX_VALUE;
        if (ips != null) {
            for (HttpDnsPack.IP ip : ips) {
                if (ip == null || TextUtils.isEmpty(ip.ip)) {
                    continue;
                }
                IpModel ipModel = new IpModel();
                ipModel.ip = ip.ip;
                ipModel.ttl = ip.ttl;
                model.ipModelArr.add(ipModel);
                model.ttl = Math.min(model.ttl, parse(ip.ttl));
            }
        }
        if (model.ttl == Long.MAX_VALUE) {
            model.ttl = 0;
        }
        memoryCache.put(model.domain, model);
        return model;
    }

    @Override
    public DomainModel queryDomainIp(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return null;
        }
        DomainModel model = memoryCache.get(domain);
        if (model != null) {
            model.hasExpire = System.currentTimeMillis() - model.time > model.ttl * 1000;
        }
        return model;
    }

    @Override
    public ArrayList<DomainModel> getAllMemoryCache() {
        return new ArrayList<>(memoryCache.values());
    }

    @Override
    public void setSpeedInfo(DomainModel domainModel) {
        if (domainModel != null && !TextUtils.isEmpty(domainModel.domain)) {
            memoryCache.put(domainModel.domain, domainModel);
        }
    }

    @Override
    public void clearIpv6Value(String host, String ip) {
        for (DomainModel model : memoryCache.values()) {
            for (IpModel ipModel : model.ipModelArr) {
                if (ipModel != null && TextUtils.equals(ipModel.ip, ip)) {
                    model.ipModelArr.remove(ipModel);
                }
            }
        }
    }

    @Override
    public boolean hasIpInDarkRoom(String domain) {
        DarkRoomManager darkRoomManager = DNSCache.getInstance().getDarkRoomManager();
        DomainModel model = memoryCache.get(domain);
        if (darkRoomManager == null || model == null) {
            return false;
        }
        for (IpModel ipModel : model.ipModelArr) {
            if (ipModel != null && darkRoomManager.isInDarkRoom(ipModel.ip)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void clearMemoryCache() {
        memoryCache.clear();
    }

    public boolean isHostInIgnoreSpeedHostList(String host) {
        return ignoreSpeedHostList.contains(host);
    }

    private static long parse(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
