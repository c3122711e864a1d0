/*
 * Holds one resolved address for a domain, with the request URL rewritten to that address and the
 * value to send as the Host header. The factory methods build the URL through Tools.getIpUrl. The
 * list variant builds one entry per resolved host, and every entry shares the same original URL
 * and Host value.
 */
package com.sina.util.dnscache;

import java.util.ArrayList;
import java.util.List;

/**
 * DomainInfo 域名信息
 */
public class DomainInfo {
    /**
     * 域名对应的具体 url 。
     */
    public String url;
    /**
     * 配置下面的真是IP
     */
    public String httpDnsHost;

    /**
     * 域名。
     */
    public String originHost;
    //默认为域名而不是intenrlIp
    public String newHost = "";

    public static DomainInfo createDomainInfo(String httpDnsHost, String originalUrl, String originHost) {
        String url;
        // An IPv6 literal must be bracketed inside a URL, so an address such as ::1 is passed on
        // as [::1].
        if (Tools.isIPv6(httpDnsHost)) {
            url = Tools.getIpUrl(originalUrl, originHost, "[" + httpDnsHost + "]");
        } else {
            url = Tools.getIpUrl(originalUrl, originHost, httpDnsHost);
        }

        return new DomainInfo(httpDnsHost, url, originHost);
    }

    /**
     * Keeps the order of httpDnsHostList and gives every entry intenrlIp as its newHost. An empty
     * input list gives an empty result.
     */
    public static List<DomainInfo> createDomainInfoList(List<String> httpDnsHostList, String originalUrl, String originHost, String intenrlIp) {

        List<DomainInfo> domainInfoList = new ArrayList<>();

        for (int i = 0; i < httpDnsHostList.size(); i++) {
            domainInfoList.add(createDomainInfo(httpDnsHostList.get(i), originalUrl, originHost, intenrlIp));
        }

        return domainInfoList;
    }


    public static DomainInfo createDomainInfo(String httpDnsHost, String originalUrl, String originHost, String newHost) {

        String url;

        if (Tools.isIPv6(httpDnsHost)) {
            url = Tools.getIpUrl(originalUrl, originHost, "[" + httpDnsHost    + "]");
        } else {
            url = Tools.getIpUrl(originalUrl, originHost, httpDnsHost);
        }

        return new DomainInfo(httpDnsHost, url, originHost, newHost);
    }


    public DomainInfo(String httpDnsHost, String url, String originHost, String newHost) {
        this.url = url;
        this.originHost = originHost;
        this.httpDnsHost = httpDnsHost;
        this.newHost = newHost;
    }

    public DomainInfo(String httpDnsHost, String url, String originHost) {
        this.url = url;
        this.originHost = originHost;
        this.httpDnsHost = httpDnsHost;
        // When the resolved value is a literal IPv4 or IPv6 address, the Host header must stay the
        // original domain. Otherwise the resolved value is itself a host name and becomes the Host
        // value.
        if (Tools.isIP(httpDnsHost) || Tools.isIPv6(httpDnsHost)) {
            newHost = originHost;
        } else {
            newHost = httpDnsHost;
        }
    }

}
