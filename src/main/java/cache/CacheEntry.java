package cache;

/**
 * One cached HTTP response: a row of the "request" table of the HTTP client's cache database,
 * weighed in the memory cache by the size of its body.
 */
public class CacheEntry {

    public static final String CREATE_TABLE_SQL = "CREATE TABLE request ("
            + "id INTEGER PRIMARY KEY, "
            + "url TEXT, method TEXT, code INTEGER, body BLOB, "
            + "create_time INTEGER, expire_time INTEGER)";

    public byte[] body;

    /**
     * The body's length in bytes, at least 1 so that an empty entry still counts in an LruCache.
     */
    public int getSize() {
        return body == null || body.length == 0 ? 1 : body.length;
    }
}
