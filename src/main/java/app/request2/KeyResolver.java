package app.request2;

/**
 * Finds the signing secret of an upload caller type. Secrets come from settings (the system
 * property "upload.secret.&lt;callerType&gt;"); an unknown caller type has the empty secret.
 */
public class KeyResolver {

    public static String resolveKey(String callerType) {
        return System.getProperty("upload.secret." + callerType, "");
    }
}
