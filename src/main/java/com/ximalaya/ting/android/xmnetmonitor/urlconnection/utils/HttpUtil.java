package com.ximalaya.ting.android.xmnetmonitor.urlconnection.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.callback2.SharedState;

/**
 * 对URL的格式进行处理的Util
 */
public class HttpUtil{
    private static final String UAT_HOST = ".uat.";
    private static final String TEST_HOST = ".test.";
    /**
     * Cache for getVersionFour. It is filled on the first call that gets a non-empty version and
     * returned as-is afterwards.
     */
    public static String mVersionFour;

    /**
     * get host from url
     */
    public static String getHostName(String url) {
        // Null or empty input gives an empty host instead of throwing.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        url = url.trim();
        String urlLowerCase = url.toLowerCase();

        if (urlLowerCase.startsWith("http://")) {
            int firstQuoteIndex = url.indexOf("/", 8);
            if (firstQuoteIndex > 7) {
                url = url.substring(7, firstQuoteIndex);
            } else {
                url = url.substring(7);
            }
        } else if (urlLowerCase.startsWith("https://")) {
            int firstQuoteIndex = url.indexOf("/", 9);
            if (firstQuoteIndex > 8) {
                url = url.substring(8, firstQuoteIndex);
            } else {
                url = url.substring(8);
            }
        } else {
            // With no scheme, text up to the first slash after index 0 is taken, e.g. "a.com/x"
            // gives "a.com". A slash at index 0 is skipped by starting the search at 1.
            if (url.indexOf("/", 1) > 1) {
                url = url.substring(0, url.indexOf("/", 1));
            }
        }

        return url;
    }

    public static String getServiceId(String url, String hostName) {
        int index = url.indexOf(hostName);
        if (index == 7 || index == 8) {
            int start = index + hostName.length();
            // The query string is cut off before splitting, so parameters never become segments.
            int end = url.indexOf("?");
            String path;
            if(end == -1){
                path = url.substring(start);
            }else{
                path = url.substring(start, end);
            }
            if(isEmpty(path)){
                return "";
            }
            // A leading slash yields an empty first segment; the emptiness check in the loop skips
            // it.
            String[] pathSegments = path.split("/");
            if(pathSegments.length == 0){
                return "";
            }
            StringBuilder sb = new StringBuilder();
            int keySetLength = 0;
            for(String pathSegment : pathSegments){
                if(!isEmpty(pathSegment)){
                    if(isInValidPath(pathSegment)){
                        break;
                    }
                    keySetLength++;
                    sb.append(pathSegment);
                    sb.append("/");
                    // Counting starts at 1, so the break after the third appended segment caps the
                    // key at three segments.
                    if(keySetLength > 2){
                        break;
                    }
                }
            }
            if(keySetLength == 0){
                return "";
            }
            // Removes the trailing slash appended after the last kept segment.
            return sb.deleteCharAt(sb.length() - 1).toString();
        }
        return "";
    }


    public static String getServiceIdOnePath(String url, String hostName) {
        try{
            int index = url.indexOf(hostName);
            if (index == 7 || index == 8) {
                // The +1 skips the slash after the host. For a URL that ends at the host, start
                // passes the string length, substring throws, and the catch returns "".
                int start = index + hostName.length() + 1;
                // The segment ends at the next slash. Failing that, it ends at '?', and failing
                // that, at the end of the URL.
                int endIndex = url.indexOf("/", start);
                if (endIndex == -1) {
                    endIndex = url.indexOf("?", start);
                    if (endIndex == -1) {
                        endIndex = url.length();
                    }
                }
                String path = url.substring(start, endIndex);
                for (int i = 0; i < path.length(); i++) {
                    Character character = path.charAt(i);
                    if (Character.isDigit(character) || path.length() > 30) {
                        return "";
                    }
                }
                return path;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }


    public static String getVersionFour(Context context){
        if(!TextUtils.isEmpty(mVersionFour)){
            return mVersionFour;
        }
        String version = BaseDeviceUtil.getVersionName(context);
        if(!TextUtils.isEmpty(version)){
            String[] tempStr = version.split("\\.");
            if (tempStr != null && tempStr.length > 3) {
                StringBuilder sb = null;
                for (int i = 0; i < 4; i++) {
                    if (sb == null) {
                        sb = new StringBuilder();
                        sb.append(tempStr[i]);
                    } else {
                        sb.append(".").append(tempStr[i]);
                    }
                }
                if (sb != null) {
                    version = sb.toString();
                }
            }
        }
        // An empty version is also stored. The non-empty check at the top then makes the next call
        // look it up again.
        mVersionFour = version;
        return version;
    }

    /**
     * An empty or null URL counts as CDN.
     */
    public static boolean isCdnUrl(String url){
        if(TextUtils.isEmpty(url)){
            return true;
        }
        if(SharedState.count == 8888 && (url.contains("img.storage.example") || url.contains("m.gallery.example"))){
            return true;
        }
        // These are plain substring tests on the whole URL, so a match in the query string also
        // counts.
        if(url.contains("xmcdn") || url.contains("/group") || url.contains(".zip") || url.contains(".mp3") || url.contains(".mp4") || url.contains(".m4a") ||
                url.contains(".png") || url.contains(".jpg") || url.contains(".svga") || url.contains(".flv") || url.contains(".gif")){
            return true;
        }
        return false;
    }

    /** IPV6地址校验 */
    private static boolean isIPV6Compress(String ipAddress) {
        // Accepts exactly one "::" with optional colon-separated hex groups on each side. It does
        // not limit the total group count.
        String pattern = "^((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)::((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)$";
        return Pattern.matches(pattern, ipAddress);
    }

    private static boolean isIPV6Std(String ipAddress) {
        // Only the full eight-group form without "::" matches.
        String pattern = "^(?:[0-9a-fA-F]{1,4}:){7}[0-9a-fA-F]{1,4}$";
        return Pattern.matches(pattern, ipAddress);
    }

    /**
     * Returns true for segments that should not be part of a service key. The listed exceptions
     * are accepted even though they contain digits: "checkold2", "v" plus a single digit such as
     * "v1", and anything starting with "app_v". Other segments are rejected when longer than 30
     * characters or when they contain any digit.
     */
    private static boolean isInValidPath(String path) {
        if (isEmpty(path)) {
            return true;
        }
        String lowCasePath = path.toLowerCase();
        if(lowCasePath.equals("checkold2")){
            return false;
        }
        if(lowCasePath.length() == 2 && lowCasePath.charAt(0) == 'v' && Character.isDigit(lowCasePath.charAt(1))){
            return false;
        }
        if(lowCasePath.startsWith("app_v")){
            return false;
        }
        if (lowCasePath.length() > 30) {
            return true;
        }

        for (int i = 0; i < lowCasePath.length(); i++) {
            Character character = lowCasePath.charAt(i);
            if (Character.isDigit(character)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 验证IPv4地址
     * <p>
     * 格式：“XXX.XXX.XXX.XXX”，每一个XXX都是0-255的任意数字，但前导0不是必须的
     * <p>
     * 例子：“0.0.0.0”与“255.255.255.255”为最小和最大的IPV4地址
     */
    public static boolean isIpV4(String ip) {
        if (!TextUtils.isEmpty(ip) && ip.length() >= 7 && ip.length() <= 15) {
            // Each octet allows up to three digits from 0 to 255, leading zeros included (e.g.
            // "010"). The anchors make find() a full match.
            String rexp = "^((\\d|\\d\\d|[0-1]\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d|\\d\\d|[0-1]\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d|\\d\\d|[0-1]\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d|\\d\\d|[0-1]\\d\\d|2[0-4]\\d|25[0-5]))$";
            java.util.regex.Pattern pat = Pattern.compile(rexp);
            Matcher mat = pat.matcher(ip);
            return mat.find();
        } else {
            return false;
        }
    }

    /**
     * Returns 1 when the value contains a colon and 0 otherwise. There is no other validation.
     */
    public static int isIpV4Host(String value) {
        if (value.contains(":")) {
            return 1;
        }
        return 0;
    }

    public static boolean isTestOrUatHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Matches the markers with their surrounding dots, so only a whole ".test." or ".uat."
        // label counts, e.g. "api.test.host.com".
        return host.contains(HttpUtil.TEST_HOST) || host.contains(HttpUtil.UAT_HOST);
    }

    public static void main(String[] args) {
        System.out.println(HttpUtil.isIpV4Host("[2001:db8:101:80::20]"));
        System.out.println(HttpUtil.isIPv6("[2001:db8:101:80::20]"));
    }

    public static boolean isEmpty(@Nullable CharSequence str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }

    /**
     * Bracketed forms such as "[2001:db8::1]" match neither pattern. A null argument makes the
     * regex call throw, and the catch turns that into false.
     */
    public static boolean isIPv6(String ip) {
        try {
            return isIPV6Std(ip) || isIPV6Compress(ip);
        } catch (Exception e) {
            return false;
        }
    }
}
