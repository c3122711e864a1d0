// Stand-in for part of the HTTP DNS cache library (com.sina.util.dnscache), which no registry serves:
// looks up the addresses of an IDC domain for a host.
package com.sina.util.dnscache.dnsp;

import com.sina.util.dnscache.model.HttpDnsPack;

public interface IDns {
    HttpDnsPack requestDns(String domain, String hostName);
}
