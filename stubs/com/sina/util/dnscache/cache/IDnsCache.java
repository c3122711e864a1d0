// Stand-in for part of the HTTP DNS cache library (com.sina.util.dnscache), which no registry serves:
// the cache of looked-up addresses per domain.
package com.sina.util.dnscache.cache;

import com.sina.util.dnscache.model.DomainModel;
import com.sina.util.dnscache.model.HttpDnsPack;

import java.util.ArrayList;

public interface IDnsCache {
    DomainModel insertDnsCache(HttpDnsPack httpDnsPack);

    DomainModel queryDomainIp(String domain);

    ArrayList<DomainModel> getAllMemoryCache();

    void setSpeedInfo(DomainModel domainModel);

    void clearIpv6Value(String host, String ip);

    boolean hasIpInDarkRoom(String domain);

    void clearMemoryCache();
}
