/*
 * Contract for sending a named event with parameters to a URI, adding shared parameters to a map,
 * and giving a user id.
 */
package app.upload.listener;

import java.util.Map;

public interface EventReporter {
    void reportEvent(String uri, String event, Map<String, Object> params);

    void putCommonParams(Map<String, Object> params);

    long getUid();
}
