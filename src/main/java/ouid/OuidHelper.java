/*
 * Static facade over the OuidSdkRoot singleton. init stores the singleton's result and a done flag
 * in OuidStore's shared static fields, and the other two methods throw a RuntimeException until
 * init has run.
 */
package ouid;

import android.content.Context;

import core.OuidSdkRoot;
import core.OuidStore;

public class OuidHelper {

    public static void init(Context context) {
        OuidStore.initResult = OuidSdkRoot.Holder.INSTANCE.init(context.getApplicationContext());
        OuidStore.initialized = true;
    }

    public static boolean isInitialized() {
        if (!OuidStore.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        // Returns what the singleton's init reported, which can be false even after init has run.
        return OuidStore.initResult;
    }

    public static String getOuid(Context context) {
        if (!OuidStore.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return OuidSdkRoot.Holder.INSTANCE.getId(context.getApplicationContext(), "OUID");
    }

}
