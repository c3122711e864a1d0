// Stand-in for part of the HTTP DNS cache library (com.sina.util.dnscache), which no registry serves:
// the addresses to try, in order, for one URL.
package com.sina.util.dnscache.model;

import com.sina.util.dnscache.DomainInfo;

import java.util.ArrayList;
import java.util.List;

public class DomainInfoWrapper {
    public List<DomainInfo> domainInfos = new ArrayList<>();
}
