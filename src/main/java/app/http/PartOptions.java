package app.http;

/**
 * Options of one uploaded byte part. No request reads any yet, so a part built without them (null)
 * is sent as it is.
 */
public class PartOptions {
}
