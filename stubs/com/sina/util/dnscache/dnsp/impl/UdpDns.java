// Stand-in for part of the HTTP DNS cache library (com.sina.util.dnscache), which no registry serves:
// looks up a domain over UDP at the DNS server named by the setting "dnscache.udp_dns_server"
// (a system property). Without that setting there is no server to ask and nothing is found.
package com.sina.util.dnscache.dnsp.impl;

import android.text.TextUtils;

import com.sina.util.dnscache.dnsp.IDnsProvider;
import com.sina.util.dnscache.model.HttpDnsPack;
import com.sina.util.dnscache.net.CheckIpUtil;

import java.util.ArrayList;
import java.util.List;

public class UdpDns implements IDnsProvider {

    public int mPriority;
    public String mProviderName;
    /** When true, the addresses found are not checked with CheckIpUtil. */
    public boolean noCheck;
    private boolean useIpv6;

    @Override
    public HttpDnsPack requestDns(String domain) {
        String server = System.getProperty("dnscache.udp_dns_server");
        if (TextUtils.isEmpty(server) || TextUtils.isEmpty(domain)) {
            return null;
        }
        List<HttpDnsPack.IP> ips = new ArrayList<>();
        query(server, domain, 1, ips);
        if (useIpv6) {
            query(server, domain, 28, ips);
        }
        if (ips.isEmpty()) {
            return null;
        }
        HttpDnsPack pack = new HttpDnsPack();
        pack.domain = domain;
        pack.xmcdns = ips.toArray(new HttpDnsPack.IP[0]);
        return pack;
    }

    private void query(String server, String domain, int type, List<HttpDnsPack.IP> out) {
        try {
            ResolveDomain.UdnDnsClient.UdpDnsInfo info = ResolveDomain.UdnDnsClient.query(server, domain, type);
            if (info == null || info.ips == null) {
                return;
            }
            for (String ip : info.ips) {
                if (TextUtils.isEmpty(ip)) {
                    continue;
                }
                if (!noCheck && !CheckIpUtil.getInstance().checkIp(ip, domain, mProviderName)) {
                    continue;
                }
                HttpDnsPack.IP item = new HttpDnsPack.IP();
                item.ip = ip;
                item.ttl = String.valueOf(info.ttl);
                out.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    @Override
    public String getServerApi() {
        return System.getProperty("dnscache.udp_dns_server");
    }

    @Override
    public boolean isActivate() {
        return !TextUtils.isEmpty(getServerApi());
    }

    @Override
    public void setIfUseIpv6(boolean b) {
        useIpv6 = b;
    }
}
