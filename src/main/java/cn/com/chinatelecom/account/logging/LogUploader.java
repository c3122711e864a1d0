/*
 * Collects JSON log entries, merges them with a locally stored backlog and uploads them, keeping
 * what fails to upload for the next attempt. sendLogs reads the stored level and, unless logging
 * is off, hands a Runnable to a_2.a. That Runnable builds the queue with buildQueue, posts it
 * through buildPayload and HttpPoster, then either blanks the store when the reply's "code" is 0
 * or writes the queue back with persistQueue. buildQueue reads and blanks the stored backlog, so
 * those entries live only in the queue until they are sent or saved again.
 */
package cn.com.chinatelecom.account.logging;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.Helper;
import cn.com.chinatelecom.account.api.c.a_2;
import cn.com.chinatelecom.account.api.d.c_2;
import cn.com.chinatelecom.account.api.d.g_2;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogUploader extends a_2 {

    private static final String EMPTY = "";

    public static String encodeQueue(Context context, Queue<String> queue) {
        return buildPayload(context, queue);
    }

    public static Queue<String> mergeQueue(Context context, List<String> logs, int level) {
        return buildQueue(context,logs, level);
    }

    public static void clearCache(Context context) {
        clearStore(context);
    }

    /**
     * The default label shares the ALL branch, so any unknown name such as "DEBUG" stores 0. A
     * null name throws NullPointerException from the string switch.
     */
    public static void setLogLevel(Context context, String level) {
        // 0: all logs, -1: errors only, -2: logging off
        int levelValue = 0;
        switch (level) {
            case "ALL":
            default:
                break;
            case "ERROR":
                levelValue = -1;
                break;
            case "OFF":
                levelValue = -2;
                break;
        }
        storeLevel(context, levelValue);
    }

    public static void sendLogs(Context context, List<String> logs) {
        int level = getLogLevel(context);
        // Level -2 drops the logs at once, so neither the new nor the cached entries are uploaded
        // while logging is off.
        if (level == -2) {
            return;
        }
        uploadAsync(context, logs, level);
    }

    public static void saveQueue(Context context, Queue<String> queue, int level) {
        persistQueue(context, queue, level);
    }

    private static void storeLevel(Context context, int level) {
        try {
            c_2.a(context, "", level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int getLogLevel(Context context) {
        int level = 0;
        try {
            // Any failure while reading the stored level yields 0, the value that merges every
            // log.
            level = c_2.b(context, "", 0);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return level;
    }

    private static String postLogs(Context context, String body) {
        String url = g_2.c();
        return HttpPoster.post(context, url, body);
    }

    /**
     * Entries that are not valid JSON objects are skipped one at a time. The parsed array is
     * passed through Helper.guulam, URL-encoded as UTF-8 and posted, and the server reply is
     * returned to the caller.
     */
    private static String buildPayload(Context context, Queue<String> queue) {
        JSONArray dataArray = new JSONArray();
        String body = dataArray.toString();
        if (!queue.isEmpty()) {
            Iterator<String> iterator = queue.iterator();
            while (iterator.hasNext()) {
                try {
                    String item = iterator.next();
                    JSONObject data = new JSONObject(item);
                    dataArray.put(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Checked after parsing rather than through queue.isEmpty(), so a queue holding only
        // malformed entries also returns "" without sending a request.
        if (dataArray.length() <= 0) {
            return "";
        }
        String str = dataArray.toString();
        if (!TextUtils.isEmpty(str)) {
            try {
                str = Helper.guulam(context, str);
                body = URLEncoder.encode(str, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return postLogs(context, body);
    }

    private static void uploadAsync(Context context, List<String> logs, int level) {
        a_2.a(new Runnable() {
            @Override
            public void run() {
                try {
                    Queue<String> queue = mergeQueue(context, logs, level);
                    if (!queue.isEmpty()) {
                        String reply = encodeQueue(context, queue);
                        // result and code start as failure markers, so an empty reply, invalid
                        // JSON or a missing "code" all count as a failed upload.
                        JSONObject result = null;
                        int code = -1;
                        try {
                            if (!TextUtils.isEmpty(reply)) {
                                result = new JSONObject(reply);
                                code = result.getInt("code");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // On failure the whole merged queue, including entries just read from the
                        // store, is written back. On success the store is blanked and the queue
                        // emptied.
                        if (result == null || code != 0) {
                            // 发送失败，保存到本地缓存
                            saveQueue(context, queue, level);
                        } else {
                            clearCache(context);
                            queue.clear();
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds the store from the queue. Under level -1, entries whose int field equals 0 are left
     * out, malformed entries are skipped, and iteration stops once the counter passes 10. The kept
     * array goes through Helper.eneulret before being handed to b.a.
     */
    private static void persistQueue(Context context, Queue<String> queue, int level) {
        // list json
        JSONArray array = new JSONArray();
        if (queue != null && !queue.isEmpty()) {
            int count = 0;
            Iterator<String> iterator = queue.iterator();
            while (iterator.hasNext()) {
                String item = iterator.next();
                try {
                    JSONObject object = new JSONObject(item);
                    if (level == -1 && object.getInt("") == 0) {
                        continue;
                    } else {
                        array.put(object);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (++count > 10) {
                    break;
                }
            }
        }
        String result = null;
        if (array.length() > 0) {
            try {
                result = Helper.eneulret(array.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The empty result makes the isEmpty check below skip the write, leaving the store as
            // buildQueue left it.
            result = EMPTY;
        }
        if (!TextUtils.isEmpty(result)) {
            b.a(context, result);
        }
    }

    /**
     * synchronized so that two runs cannot both read the same stored backlog before either of them
     * blanks it.
     */
    private static synchronized Queue<String> buildQueue(Context context, List<String> logs, int level) {
        ConcurrentLinkedQueue<String> queue = new ConcurrentLinkedQueue<>();
        // 1. read from cache
        String content = b.a(context);
        if (!TextUtils.isEmpty(content)) {
            byte[] decoded = Helper.dneulret(cn.com.chinatelecom.account.api.a.c_2.a(content));
            content = new String(decoded);
            try {
                JSONArray array = new JSONArray(content);
                for (int i = 0, len = array.length(); i < len; i++) {
                    if (i > 10) {
                        break;
                    }
                    JSONObject jsonObject = array.getJSONObject(i);
                    if (jsonObject != null) {
                        queue.add(jsonObject.toString());
                    }
                }
                // The store is blanked only after the whole array has been read, so a parse
                // failure leaves the stored text untouched.
                b.a(context, EMPTY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 2. merge to queue
        if (level == -1) {
            // Under level -1 only entries whose int field is nonzero are merged. Entries that lack
            // the field or are not JSON are dropped.
            for (String log : logs) {
                try {
                    JSONObject jsonObject = new JSONObject(log);
                    int levelValue = jsonObject.getInt("");
                    if (levelValue != 0) {
                        queue.add(log);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (level == 0) {
            // Level 0 appends every new log without parsing it. Any other level adds none, though
            // the cached entries are still returned.
            queue.addAll(logs);
        }

        // 3. cache max 10 items
        while (queue.size() > 10) {
            queue.poll();
        }

        return queue;
    }

    private static void clearStore(Context context) {
        // Writes the empty string through b.a, the same call buildQueue makes after reading the
        // store.
        b.a(context, EMPTY);
    }

}
