/*
 * Tests whether text, after stripping outer spaces, is a dotted IPv4 address with four parts of 0
 * to 255.
 */
package app.util;

public class IpUtils {
    public static boolean isValidIp(String ip){
        ip = trimSpaces(ip);
        //如果是正确的ip
        if(ip.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")){
            String[] strSplit = ip.split("\\.");
            int one = Integer.parseInt(strSplit[0]);
            int two = Integer.parseInt(strSplit[1]);
            int three = Integer.parseInt(strSplit[2]);
            int four = Integer.parseInt(strSplit[3]);
            if(one <= 255 && two <= 255 && three <= 255 && four <= 255){
                return true;
            }
        }
        return false;
    }
    public static String trimSpaces(String ip){
        while (ip.startsWith(" ")){
            ip = ip.substring(1,ip.length()).trim();
        }
        while (ip.endsWith(" ")){
            ip = ip.substring(0,ip.length()-1).trim();
        }
        return ip;
    }
}
