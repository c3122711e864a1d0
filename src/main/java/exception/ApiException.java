package exception;

import java.util.HashMap;
import java.util.Map;

/**
 * An error of the configure center's API; errorMessages gives the text for each error code.
 */
public class ApiException extends Exception {

    public static final Map<Integer, String> errorMessages = new HashMap<>();

    static {
        errorMessages.put(1015, "configure center is not initialized, call init first");
    }
}
