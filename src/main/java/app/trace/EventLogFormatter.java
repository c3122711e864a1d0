/*
 * Rebuilds a log line by replacing its logStr field with the JSON of the attached event, using one
 * Gson instance created on first use.
 */
package app.trace;

import com.google.gson.Gson;
import com.ximalaya.ting.android.xmtrace.model.UploadEvent;

public class EventLogFormatter {
    public static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public static String buildLogStr(Payload2 payload) {
        if (payload == null) {
            return null;
        }
        if (payload.event == null) {
            return payload.logContent;
        } else {
            try {
                // Content is split on "&&", and fewer than two fields returns null. For example,
                // "a=1&&logStr=old" becomes "a=1&&logStr={...}&&", with a separator after every
                // field, the last one included.
                String[] subFields = payload.logContent.split("&&");
                if (subFields.length <= 1) {
                    return null;
                }
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < subFields.length; i++) {
                    String subField = subFields[i];
                    if (subField != null) {
                        // The prefix test ignores case, so LOGSTR= also matches, but the
                        // replacement key is always written as logStr=.
                        if (subField.toLowerCase().startsWith("logStr=".toLowerCase())) {
                            builder.append("logStr=").append(getGson().toJson(payload.event));
                        } else {
                            builder.append(subField);
                        }
                        builder.append("&&");
                    }
                }
                return builder.toString();
            } catch (Throwable e) {
                e.printStackTrace();
                return payload.logContent;
            }
        }
    }

    public static class Payload2 {
        public String logContent;
        public UploadEvent event;
    }
}
