// Stand-in for part of the HTTP DNS cache library (com.sina.util.dnscache), which no registry serves:
// the config of one host: its IDC groups, IPv6 share, log compression count and protocol.
package com.sina.util.dnscache.model;

import java.util.ArrayList;
import java.util.List;

public class DomainDetail {
    public List<IdcGroup> IDC_GROUP = new ArrayList<>();
    public int IPV6;
    public String LOG_COMPRESS_COUNT;
    public String PROTOCOL;

    @Override
    public String toString() {
        return "DomainDetail{IDC_GROUP=" + IDC_GROUP + ", IPV6=" + IPV6 + ", LOG_COMPRESS_COUNT='"
                + LOG_COMPRESS_COUNT + "', PROTOCOL='" + PROTOCOL + "'}";
    }
}
