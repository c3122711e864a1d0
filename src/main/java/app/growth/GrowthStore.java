/*
 * Keeps int values in a named MmkvUtil store shared through one instance. If opening the store
 * throws, store stays null, putInt does nothing and getInt returns the caller's default.
 */
package app.growth;

import android.content.Context;

import app.storage3.MmkvUtil;

public class GrowthStore {
    public MmkvUtil store = null;

    public GrowthStore() {
        Context context = GrowthManager.INSTANCE.getAppContext();
        if (context != null) {
            MmkvUtil.initialize(context);
        }
        try {
            store = MmkvUtil.getInstance("xm_growth_mmkv");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder class whose instance is built when this class first initializes, so a context that is
     * null at that moment is not retried later.
     */
    public static class InstanceHolder {
        public static final GrowthStore INSTANCE = new GrowthStore();

        public static GrowthStore getInstance() {
            return INSTANCE;
        }
    }

    public static GrowthStore getInstance() {
        return InstanceHolder.getInstance();
    }

    public void putInt(String key, int value) {
        if (store == null) {
            return;
        }
        store.putInt(key, value);
    }

    public int getInt(String key, int def) {
        if (store == null) {
            return def;
        }
        return store.getInt(key, def);
    }
}
