// Stand-in for part of the HTTP DNS cache library (com.sina.util.dnscache), which no registry serves:
// the settings of look-ups; a config from the server would change them.
package com.sina.util.dnscache.dnsp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DnsConfig {
    public static boolean enableSpeedTest = true;
    /** Period of the speed test timer, in milliseconds. */
    public static int timer_interval = 60 * 1000;
    /** Most addresses offered for one request, backup domains included. */
    public static int retry_count_per_request = 3;
    /** Most addresses taken from one IDC domain. */
    public static int ip_retry_num = 2;
    /** Host to PCDN host. */
    public static Map<String, String> pcdn_map = new ConcurrentHashMap<>();
    /** Period of log compression, in milliseconds; 0 is off. */
    public static int log_compress_timer = 0;
}
