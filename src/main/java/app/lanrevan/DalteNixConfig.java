/*
 * Holds two string constants behind a singleton: an encoded payload exposed through getPayload,
 * and a page address format.
 */
package app.lanrevan;

public final class DalteNixConfig {

    public static final DalteNixConfig INSTANCE = new DalteNixConfig();

    public java.lang.String getPayload() {
        return payload;
    }

    /**
     * An opaque Base64 text that getPayload returns as is; nothing in this class interprets it.
     */
    public static final java.lang.String payload = "Q0MyMkE0NTZGNTMzNTA0ODRDQTk0RjhERUU5NzVBOTQyOTFGQUNFMjA0NjVBNUEzOUM5ODYyMDU2MTdDRkM5REFFQkZEOUFCNzE3RDA2RjU1MERENkQzRjY1NTk2OTAxNjMzOUE5N0VCM0JGNkU4RUMyNkY0M0RBMTAxMzA1OUU3MTEwNUM0QzE4MTRBRDU2OENDMDg0N0RENjlGM0VBRUFDQzlBRTQ5ODk3OUVGMjhFQkQyQjNCQkE0NjcwQTIzNjU5QUVFRTIzMURFQ0I2ODY4MENEOTNDMTEyNTQ3QUE0Qzg0RDQwNTU5MkE4MDg2MDhGRkMzMkRFQkU0NjJDMERDRjhEODUxRjc0QjIzMkQzRTQ1NTFDMjczNTQ4RjIzMEJDQTYxM0MwMTc1NkJBNzhFQUFFNDI5MjlFMzE5RDYwNUM1OEExMkEzODlDRTFCOEMxMERBQzM0MTU4RkU0MTI3QzVEQjFBMkYxMEQ4ODVGQTNBMjU3OTkxNTZDQTNFNzhDQTQ2ODY5OERERTczMDY5RjA1MkVFQzNBRjU2RUYwMUM2OEZDOTEzMTBFQ0Y4OThDMjc5NjcyRjVCQkY4NjIyRTM2NTMyMERFRTNDRjZFRjQzNjQ0RDc0RTY1RDkxNTkzNzE0NDRDMTFFMjUwNkU0REY3MjEzNEIyQTkxNUNFODZCMjRBMUFBQ0UwMjEwRkVGRkQ4MEE0MTEwNUNFQTA1QkE0N0QzQjQ0NURENDZFQjJDQjU1Q0JGNjc0NDZE";

    /**
     * A format string with a single %s slot for an open id value.
     */
    public static final java.lang.String bloomUrl = "https://api.kidsaudio.example/audioos-h5/daltenix/bloom#/ipad_search?openid=%s";
}
