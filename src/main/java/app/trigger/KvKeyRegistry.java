package app.trigger;

import android.content.Context;

import java.util.HashSet;

/**
 * Keys this process subscribes to, per kind of change, and the keys subscribed to by any process
 * (allKeys, read back from the shared trigger store).
 */
public class KvKeyRegistry {

    public static HashSet<String> saveKeys = new HashSet<>();
    public static HashSet<String> deleteKeys = new HashSet<>();
    public static HashSet<String> updateKeys = new HashSet<>();
    public static HashSet<String> allKeys = new HashSet<>();

    /**
     * Reloads allKeys from the merged lists that the trigger store holds for all processes.
     *
     * @param type 0: all kinds of change
     */
    public static void initKeys(Context context, int type) {
        TriggerStore store = TriggerStore.getInstance(context);
        HashSet<String> keys = new HashSet<>();
        keys.addAll(store.getTriggerKeys("key_save"));
        keys.addAll(store.getTriggerKeys("key_delete"));
        keys.addAll(store.getTriggerKeys("key_update"));
        allKeys = keys;
    }
}
