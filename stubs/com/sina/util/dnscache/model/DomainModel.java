// Stand-in for part of the HTTP DNS cache library (com.sina.util.dnscache), which no registry serves:
// the cached addresses of one domain and when they expire.
package com.sina.util.dnscache.model;

import java.util.concurrent.CopyOnWriteArrayList;

public class DomainModel {
    public String domain = "";
    public CopyOnWriteArrayList<IpModel> ipModelArr = new CopyOnWriteArrayList<>();
    public boolean hasExpire;
    /** Time of the look-up and the shortest TTL of its addresses, in seconds. */
    public long time;
    public long ttl;
}
