// Stand-in for part of the HTTP DNS cache library (com.sina.util.dnscache), which no registry serves:
// one way to look up the addresses of a domain.
package com.sina.util.dnscache.dnsp;

import com.sina.util.dnscache.model.HttpDnsPack;

public interface IDnsProvider {
    HttpDnsPack requestDns(String domain);

    int getPriority();

    String getServerApi();

    boolean isActivate();

    void setIfUseIpv6(boolean useIpv6);
}
