/*
 * Supplies one UUID per app install: the first call generates a random UUID and saves it in
 * private shared preferences. Later calls and later launches reuse it, and the value is cached in
 * a static field after loading.
 */
package com.baijiayun.livebase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class LPDeviceUuidFactory {
    public static final String PREFS_FILE = "device_id.xml";
    public static final String PREFS_DEVICE_ID = "device_id";
    public static UUID uuid;

    private LPDeviceUuidFactory() {

    }

    public static LPDeviceUuidFactory getInstance() {
        return SingleInstanceHolder.instance;
    }

    public UUID getDeviceUuid(Context context) {
        // Locking on the class lets only one thread load or create the UUID, so concurrent first
        // calls do not write two different IDs.
        synchronized (LPDeviceUuidFactory.class) {
            if (uuid == null) {
                SharedPreferences prefs = context.getSharedPreferences(
                        PREFS_FILE, Context.MODE_PRIVATE);
                String id = prefs.getString(PREFS_DEVICE_ID, null);

                if (id != null) {
                    uuid = UUID.fromString(id);
                } else {
                    uuid = UUID.randomUUID();
                    // Write the value out to the prefs file.
                    prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString())
                            .apply();
                }
            }
        }
        return uuid;
    }

    public static class SingleInstanceHolder {
        public static final LPDeviceUuidFactory instance = new LPDeviceUuidFactory();

        private SingleInstanceHolder() {
        }
    }
}
