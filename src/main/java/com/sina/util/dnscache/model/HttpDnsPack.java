/*
 * Holds a DNS answer for one domain as two arrays of IP entries, xmcdns and defaultxmcdns, either
 * of which may be null. IP entries order by round-trip time ascending, so sorting an array puts
 * the fastest address first, and an unmeasured rtt stays at Long.MAX_VALUE and sorts last.
 */
package com.sina.util.dnscache.model;

import java.util.Arrays;

public class HttpDnsPack {

    public String domain = "";

    public IP[] xmcdns = null;

    public IP[] defaultxmcdns = null;

    @Override
    public String toString() {
        return "HttpDnsPack{" +
                "domain='" + domain + '\'' +
                ", xmcdns=" + Arrays.toString(xmcdns) +
                ", defaultxmcdns=" + Arrays.toString(defaultxmcdns) +
                '}';
    }

    public static class IP implements Comparable<IP> {
        public String ip = "";
        public String ttl = "";
        public long rtt = Long.MAX_VALUE;

        @Override
        public int compareTo(IP other) {
            // Compares explicitly rather than subtracting, which could overflow when one side is
            // Long.MAX_VALUE.
            if (this.rtt == other.rtt) {
                return 0;
            } else {
                return this.rtt > other.rtt ? 1 : -1;
            }
        }

        @Override
        public String toString() {
            return "IP{" +
                    "ip='" + ip + '\'' +
                    ", ttl='" + ttl + '\'' +
                    ", rtt='" + rtt + '\'' +
                    '}';
        }
    }
}
