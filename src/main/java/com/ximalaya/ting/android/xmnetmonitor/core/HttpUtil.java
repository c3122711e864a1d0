/*
 * Static string helpers that the network monitor uses to classify requests. They pull the host and
 * a short service path out of a URL, tag hosts by provider or test environment, filter media and
 * CDN URLs, and recognise IPv4 and IPv6 literals. getServiceId and getServiceIdOnePath accept a
 * host only when it starts right after the scheme, which is the form getHostName returns. The only
 * shared state is mVersionFour, which getVersionFour fills lazily.
 */
package com.ximalaya.ting.android.xmnetmonitor.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.callback2.SharedState;

import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtil {


    /**
     * Cache for getVersionFour; it stays null until a non-empty version name has been read, and
     * because it is public and non-final, other code can also set it.
     */
    public static String mVersionFour;
    private static final String TEST_HOST =  ".test.";
    private static final String UAT_HOST = ".uat.";

    /**
     * Returns "tx" or "ali" when that dotted label appears anywhere in the host, "net" otherwise,
     * and "" for a null or empty host; ".tx." is tested first, so a host containing both labels
     * yields "tx".
     */
    public static String checkNetProvider(String host) {
        if(TextUtils.isEmpty(host)){
            return "";
        }
        String net = "net";
        if(host.contains(".tx.")){
            net = "tx";
        }else if(host.contains(".ali.")){
            net = "ali";
        }
       return net;
    }


    public static String getHostName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        url = url.trim();
        String lowerUrl = url.toLowerCase();
        if (lowerUrl.startsWith("http://")) {
            // not https
            int first = url.indexOf("/", 8);
            // The search starts past the scheme's slashes, so any hit is above 7; -1 means the
            // host runs to the end of the string.
            if (first > 7) {
                url = url.substring(7, first);
            } else {
                url = url.substring(7);
            }
        }else if (lowerUrl.startsWith("https://")) {
            int first = url.indexOf("/", 9);
            if (first > 8) {
                url = url.substring(8, first);
            } else {
                url = url.substring(8);
            }
        } else {
            // Without a scheme, the text is cut at the first slash after index 1; a slash at index
            // 1 leaves the string whole.
            int first = url.indexOf("/", 1);
            if (first > 1) {
                url = url.substring(0, first);
            }
        }
        return url;
    }

    public static String getServiceId(String url, String hostName) {
        int indexOf = url.indexOf(hostName);
        if (indexOf == 7 || indexOf == 8) {
            int beginIndex = indexOf + hostName.length();
            String targetUrl;
            int endIndx = url.indexOf("?");
            if (endIndx == -1) {
                targetUrl = url.substring(beginIndex);
            } else {
                targetUrl = url.substring(beginIndex, endIndx);
            }
            if (isEmpty(targetUrl)) {
                return "";
            }
            // The slash after the host produces an empty first element, and the loop skips it.
            String[] split = targetUrl.split("/");
            if (split == null || split.length == 0) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            int index = 0;
            for (String str : split) {
                if (isEmpty(str)) {
                    continue;
                }
                if (isInValidPath(str)) {
                    break;
                }
                index++;
                builder.append(str);
                builder.append("/");
                // Stops once a third segment has been kept.
                if (index > 2) {
                    break;
                }
            }
            if (index == 0) {
                return "";
            }
            // Drops the slash appended after the last kept segment; index > 0 guarantees there is
            // one.
            builder.deleteCharAt(builder.length() - 1);
            return builder.toString();
        } else {
            return "";
        }

    }


    /**
     * 是否不符合条件的path
     */
    private static boolean isInValidPath(String str) {
        // Version-like segments (v plus one digit, anything starting with app_v, and checkold2)
        // are kept even though they contain digits. Any other segment longer than 30 characters or
        // containing a digit is treated as an ID and rejected. The checks run on the lowercased
        // text, so "V2" also passes.
        if (isEmpty(str)) {
            return true;
        }
        str = str.toLowerCase();
        if (str.equals("checkold2")) {
            return false;
        }
        if (str.length() == 2 && str.charAt(0) == 'v' && Character.isDigit(str.charAt(1))) {
            return false;
        }
        if (str.startsWith("app_v")) {
            return false;
        }
        if (str.length() > 30) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }



    /**
     * 获取host后的第一段路径
     */
    public static String getServiceIdOnePath(String url, String host) {
        try {
            int indexOf = url.indexOf(host);
            if (indexOf == 7 || indexOf == 8) {
                int beginIndex = indexOf + host.length() + 1;
                int endIndx = url.indexOf("/", beginIndex);
                if (endIndx == -1) {
                    endIndx = url.indexOf("?", beginIndex);
                    if (endIndx == -1) {
                        endIndx = url.length();
                    }
                }
                String targetUrl = url.substring(beginIndex, endIndx);
                for (int i = 0; i < targetUrl.length(); i++) {
                    // 过滤数字path,path长度大于30的都不取
                    if (Character.isDigit(targetUrl.charAt(i)) || targetUrl.length() > 30) {
                        return "";
                    }
                }
                return targetUrl;
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getVersionFour(Context context) {
        if (!TextUtils.isEmpty(mVersionFour)) {
            return mVersionFour;
        }
        String version = BaseDeviceUtil.getVersionName(context);
        if (TextUtils.isEmpty(version)) {
            return version;
        }
        // split takes a regular expression, so the dot must be escaped.
        String[] versions = version.split("\\.");
        if (versions == null || versions.length <= 3) {
            mVersionFour = version;
            return version;
        }
        StringBuilder builder = null;
        for (int i = 0; i < 4; i++) {
            if (builder == null) {
                builder = new StringBuilder();
                builder.append(versions[i]);
            } else {
                builder.append(".");
                builder.append(versions[i]);
            }
        }
        if (builder != null) {
            version = builder.toString();
        }
        mVersionFour = version;
        return version;
    }

    public static boolean isEmpty(@Nullable final CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Returns true for URLs treated as CDN or media traffic: a null or empty URL, two extra hosts
     * when SharedState.count equals 8888, and any URL containing one of the fixed substrings (the
     * CDN marker, /group, or archive, audio, video, image and animation extensions). Every test is
     * a plain substring match, so a query string that contains ".png" also counts.
     */
    public static boolean isCdnUrl(String url) {
        if(TextUtils.isEmpty(url)){
            return true;
        }
        //不计算这类的通用cdn
        if(SharedState.count == 8888 && (url.contains("picsh.myqcloud.com") || url.contains("m.qijizuopin.com"))){
            return true;
        }
        if (url.contains("xmcdn") || url.contains("/group") || url.contains(".zip")
                || url.contains(".mp3") || url.contains(".mp4") || url.contains(".m4a")
                || url.contains(".png") || url.contains(".jpg") || url.contains(".svga") || url.contains(".flv")) {
            return true;
        }
        if(url.contains(".gif")){
            return true;
        }
        return false;
    }

    /**
     * 是否是合法的IPV4地址(xxx.xxx.xxx.xxx)
     */
    public static boolean isIpV4(String ip) {
        if (TextUtils.isEmpty(ip) || (ip.length() < 7) || (ip.length() > 15)) {
            return false;
        }
        String ipV4 = "^((\\d|\\d\\d|[0-1]\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d|\\d\\d|[0-1]\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d|\\d\\d|[0-1]\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d|\\d\\d|[0-1]\\d\\d|2[0-4]\\d|25[0-5]))$";
        Pattern pattern = Pattern.compile(ipV4);
        Matcher matcher = pattern.matcher(ip);
        return matcher.find();
    }

    /**
     * True for the full eight-group form or a form that uses "::". Any exception, such as from a
     * null input, yields false. Neither pattern allows brackets, so "[240e:928:101:80::20]" gives
     * false.
     */
    public static boolean isIPv6(final String input) {
        try {
            return isIPV6Std(input) || isIPV6Compress(input);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isIPV6Std(String ipv6NoBrackets) {
        final String regex = "^(?:[0-9a-fA-F]{1,4}:){7}[0-9a-fA-F]{1,4}$";
        return Pattern.matches(regex, ipv6NoBrackets);
    }

    /**
     * Allows zero or more colon-joined groups on each side of a single "::", so "::1" and
     * "fe80::1" both match.
     */
    private static boolean isIPV6Compress(String ipv6NoBrackets) {
        final String regex =
                "^((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)::((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)$";
        return Pattern.matches(regex, ipv6NoBrackets);
    }

    /**
     * Returns 1 for any host containing a colon, which it takes as IPv6, and 0 otherwise.
     */
    public static int isIpV4Host(String host) {
        if (host.contains(":")) {
            //ipv6
            return 1;
        }
        return 0;
    }

    public static void main(String[] args) {
        String arra ="[240e:928:101:80::20]";
        System.out.println(isIpV4Host(arra));
        System.out.println(isIPv6(arra));
    }

    /**
     * Substring test for ".test." or ".uat." anywhere in the host; a null or empty host gives
     * false.
     */
    public static boolean isTestOrUatHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        if (host.contains(TEST_HOST) || host.contains(UAT_HOST)) {
            return true;
        }
        return false;
    }
}
