// Stand-in for part of the HTTP DNS cache library (com.sina.util.dnscache), which no registry serves:
// the listener that follows initialisation, config requests and address look-ups.
package com.sina.util.dnscache;

import com.sina.util.dnscache.model.DomainInfoWrapper;
import com.sina.util.dnscache.model.DomainModel;

public interface IDnsCacheListener {
    void onInitStart();

    void onInitFinished();

    void onDnsConfigInitStart();

    void onDnsConfigInitSuccess();

    void onDnsConfigInitError(int code, String msg);

    void onDnsConfigRequestStart(DnsConfigRequestTraceData data);

    void onDnsConfigRequestSuccess(DnsConfigRequestTraceData data);

    void onDnsConfigRequestError(DnsConfigRequestTraceData data);

    void onGetDnsIpStart(String domain);

    void onGetDnsIpFinished(String domain, DomainInfoWrapper domainInfoWrapper);

    void onGetDnsIpMiss(String domain, int code, String msg);

    void checkUpdateStart(String domain, String requestHost);

    void checkUpdateSuccess(String domain, String requestHost, DomainModel domainModel);

    void checkUpdateError(String domain, String requestHost, int code, String msg);
}
