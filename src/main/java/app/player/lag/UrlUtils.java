/*
 * Reports whether a URL string contains the IPv4 loopback address text.
 */
package app.player.lag;

public class UrlUtils {
    public static boolean isLoopbackUrl(String url) {
        // Null gives false; the address may appear anywhere in the string.
        return url != null && url.contains("127.0.0.1");
    }
}
