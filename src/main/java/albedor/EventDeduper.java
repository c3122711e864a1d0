/*
 * Decides whether a trace event should be uploaded by remembering a JSON fingerprint of every
 * event or sub-property set already accepted, kept separately for each caller-supplied group key.
 * shouldUpload looks up or creates the group's set and fingerprints each props map through
 * EventKey and addIfNew. It drops sub-entries that were seen before. reset forgets a group, so its
 * events count as new again. Deduplication is bypassed when the key is empty, when the trace
 * config is missing, or when the config has dedup turned off.
 */
package albedor;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import com.ximalaya.ting.android.xmtrace.model.UploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventDeduper {
    public static final String[] excludedFragments = {
            "com.ximalaya.ting.android.main.fragment.find.vip.VipFragment",
            "com.ximalaya.ting.android.main.fragment.quality.QualityAlbumFragment"
    };

    // 以传入的 key 分组，保存已上报事件的去重 key 集合
    public static Map<String, Map<String, String>> seenKeys = new ConcurrentHashMap<>();
    public static String defaultKey = "";
    public static Gson gson = new GsonBuilder().create();
    public static volatile int generation = 0;

    public static boolean shouldUpload(String key, UploadEvent event) {
        if (TextUtils.isEmpty(key)) {
            return true;
        }

        if (XmTraceApi.getInstance().getTraceConfig() == null || !XmTraceApi.getInstance().getTraceConfig().isEventDedupEnabled()) {
            return true;
        }

        Map<String, String> keys;
        // The lock makes the get-or-create atomic, so two threads cannot each install a map for
        // the same key and lose the other's entries.
        synchronized (seenKeys) {
            keys = seenKeys.get(key);
            if (keys == null) {
                keys = new ConcurrentHashMap<>();
                seenKeys.put(key, keys);
            }
        }

        // An event without sub-entries is fingerprinted from its own props; an event with neither
        // is always uploaded.
        if (event.propsM == null || event.propsM.isEmpty()) {
            if (event.props != null) {
                return addIfNew(keys, event, event.props);
            }
            return true;
        }

        // Walks the sub-entries from last to first, so the kept entries end up reversed: [A,B,C]
        // with B already seen becomes [C,A].
        int i = event.propsM.size() - 1;
        List<UploadEvent.PropsM> propsM = new ArrayList<>();
        while (i >= 0) {
            UploadEvent.PropsM prop = event.propsM.get(i);
            if (addIfNew(keys, event, prop.props)) {
                propsM.add(prop);
            }
            i--;
        }

        // Every sub-entry was a duplicate, so the whole event is suppressed.
        if (propsM.isEmpty()) {
            return false;
        }

        event.propsM = propsM;

        return true;
    }

    public static boolean addIfNew(Map<String, String> target, UploadEvent event, Map<String, String> props) {
        String json = EventKey.fromEvent(event, props).toJson();
        // put returns null only when the fingerprint was absent, so it records and tests in one
        // step; a null or empty JSON does not count as new.
        if (!TextUtils.isEmpty(json) && target.put(json, "") == null) {
            return true;
        }
        return false;
    }

    public static void reset(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        seenKeys.remove(key);
    }

    public static String toJson(Object o) {
        if (o == null) {
            return null;
        }
        // Serialization failures are printed and turned into null, which addIfNew does not count
        // as new.
        try {
            return gson.toJson(o);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fingerprint of an event: two events whose fields hold equal values serialize to the same
     * JSON and are counted as one.
     */
    public static class EventKey {
        public String recordKey;
        public Map<String, String> extraProps;
        public int metaId;
        public boolean manual;
        public int mediaType;
        public String serviceId;

        public static EventKey fromEvent(UploadEvent event, Map<String, String> props) {
            EventKey eventKey = new EventKey();
            eventKey.manual = event.isManual;
            eventKey.recordKey = event.key;
            eventKey.metaId = event.metaId;
            eventKey.mediaType = event.mt;
            eventKey.serviceId = event.serviceId;
            if (props != null) {
                eventKey.extraProps = new HashMap<>(props);
                // exploreType is removed, so events that differ only in it are treated as
                // duplicates.
                eventKey.extraProps.remove("exploreType");
            }
            return eventKey;
        }

        public String toJson() {
            return EventDeduper.toJson(this);
        }
    }
}
