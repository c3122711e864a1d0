/*
 * Static map from tag to handler, filled with two handlers when the class loads. register replaces
 * any handler already under the same tag, and getHandler returns null for an unknown tag.
 */
package peldevia;

import java.util.HashMap;
import java.util.Map;

public class LogHandlerRegistry {


    public static Map<String, LogHandler> handlers = new HashMap<>();


    static {
        register(new PeldeViaHandler());
        register(new AbTestIdLogHandler());
    }


    public static void register(LogHandler handler) {
        handlers.put(handler.getTag(), handler);
    }


    public static LogHandler getHandler(String logHelper) {
        return handlers.get(logHelper);
    }
}
