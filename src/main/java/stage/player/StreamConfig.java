/*
 * Buffer size used for both buffered streams when downloads are copied into the cache.
 */
package stage.player;

public class StreamConfig {
    public static int bufferSize=8192;
}
