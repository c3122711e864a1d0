// Stand-in for part of the HTTP DNS cache library (com.sina.util.dnscache), which no registry serves:
// asks the providers in order of priority (the system resolver here) and takes the first
// answer with addresses. IPv6 is asked for when the host's config turned it on.
package com.sina.util.dnscache.dnsp;

import com.sina.util.dnscache.DNSCache;
import com.sina.util.dnscache.IDCGroupManager;
import com.sina.util.dnscache.dnsp.impl.LocalDns;
import com.sina.util.dnscache.model.DomainDetail;
import com.sina.util.dnscache.model.HttpDnsPack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DnsManager implements IDns {

    private final List<IDnsProvider> providers = new ArrayList<>();

    public DnsManager() {
        LocalDns localDns = new LocalDns();
        localDns.mProviderName = "local";
        providers.add(localDns);
        Collections.sort(providers, (a, b) -> b.getPriority() - a.getPriority());
    }

    @Override
    public HttpDnsPack requestDns(String domain, String hostName) {
        IDCGroupManager idcGroupManager = DNSCache.getInstance().getIdcGroupManager();
        DomainDetail detail = idcGroupManager == null ? null : idcGroupManager.getDomainDetail(hostName);
        for (IDnsProvider provider : providers) {
            if (!provider.isActivate()) {
                continue;
            }
            provider.setIfUseIpv6(detail != null && detail.IPV6 == 1);
            HttpDnsPack pack = provider.requestDns(domain);
            if (pack != null && pack.xmcdns != null && pack.xmcdns.length > 0) {
                return pack;
            }
        }
        return null;
    }
}
