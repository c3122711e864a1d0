/*
 * Sends A/B-test log lines to an installed ILogHelper, or to the Android info log under a fixed
 * tag when none is set; one shared instance lives in the holder class.
 */
package app.abtest2;

import android.util.Log;

import com.ximalaya.ting.android.xmabtest.interfaces.ILogHelper;

public class AbTestLogger implements ILogHelper {
    @Override
    public void log(String s) {
        // Reading the field once keeps the null check and the call on the same helper.
        ILogHelper logHelper = this.logHelper;
        if (logHelper != null) {
            logHelper.log(s);
        } else {
            Log.i("ABTEST!!!", s);
        }
    }

    public void setLogHelper(ILogHelper logHelper) {
        this.logHelper = logHelper;
    }

    public ILogHelper logHelper;

    public AbTestLogger() {
    }

    public static AbTestLogger getInstance() {
        return InstanceHolder.get();
    }

    public static class InstanceHolder {
        public static final AbTestLogger instance = new AbTestLogger();

        public static AbTestLogger get() {
            return instance;
        }
    }
}
