// Stand-in for part of the HTTP DNS cache library (com.sina.util.dnscache), which no registry serves:
// address and URL helpers.
package com.sina.util.dnscache;

import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    /**
     * Finds which address families this device has outside loopback and link-local ones, and
     * stores it in DNSCache: 1 IPv4 only, 2 both, 3 IPv6 only.
     */
    public static int getLocalIpType() {
        boolean has4 = false;
        boolean has6 = false;
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress() || address.isLinkLocalAddress()) {
                        continue;
                    }
                    if (address instanceof Inet4Address) {
                        has4 = true;
                    } else if (address instanceof Inet6Address) {
                        has6 = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int type = has6 ? (has4 ? 2 : 3) : 1;
        DNSCache.getInstance().setLocalIpType(type);
        return type;
    }

    public static boolean isIP(String ip) {
        return !TextUtils.isEmpty(ip) && IPV4.matcher(ip).matches();
    }

    public static boolean isIPv6(String ip) {
        return !TextUtils.isEmpty(ip) && ip.contains(":") && isValidIpv6(ip);
    }

    /**
     * A literal with a colon is never looked up by name, so this does no network work.
     */
    public static boolean isValidIpv6(String ip) {
        if (TextUtils.isEmpty(ip) || !ip.contains(":")) {
            return false;
        }
        for (int i = 0; i < ip.length(); i++) {
            char c = ip.charAt(i);
            if (Character.digit(c, 16) < 0 && c != ':' && c != '.' && c != '%') {
                return false;
            }
        }
        try {
            return InetAddress.getByName(ip) instanceof Inet6Address;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Host of a URL without port or brackets; a bare host comes back as it is.
     */
    public static String getHostName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int start = url.indexOf("://");
        start = start < 0 ? 0 : start + 3;
        int end = start;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        String host = url.substring(start, end);
        int at = host.lastIndexOf('@');
        if (at >= 0) {
            host = host.substring(at + 1);
        }
        if (host.startsWith("[")) {
            int close = host.indexOf(']');
            return close > 0 ? host.substring(1, close) : host;
        }
        int colon = host.indexOf(':');
        return colon >= 0 ? host.substring(0, colon) : host;
    }

    /**
     * The URL with its host replaced by ip.
     */
    public static String getIpUrl(String url, String host, String ip) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(host) || ip == null) {
            return url;
        }
        return url.replaceFirst(Pattern.quote(host), Matcher.quoteReplacement(ip));
    }

    /**
     * Splits a list of domains written with commas or semicolons.
     */
    public static List<String> toList(String str) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(str)) {
            return list;
        }
        for (String item : str.split("[,;]")) {
            if (!TextUtils.isEmpty(item.trim())) {
                list.add(item.trim());
            }
        }
        return list;
    }
}
