/*
 * Sets up the log SDK once per process. It picks the log environment from TestEnvironment and
 * builds a config that uses GlobalInfoProvider as the upload metadata source and expendInquiry as
 * the uid query. It then initialises the logger and applies the debug setting to LogUploadHandler.
 */
package logging;

import android.content.Context;

import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlog.manager.XmLogConfig;
import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient;
import com.ximalaya.ting.kid.system.test.TestEnvironment;

import app.logupload.LogUploadHandler;
import app.logupload.XlogConfig;

import app.util4.LogUtil;

public class LogInitializer {

    /**
     * Set only after every step succeeds, so an exception during setup leaves it false and a later
     * call runs the whole setup again.
     */
    public static boolean initialized;

    public static void init(Context context) {
        if (initialized) {
            return;
        }

        XlogConfig.applyEnvironment(TestEnvironment.getInstance().isProd() ? 1 : 4);

        GlobalInfoProvider globalInfoProvider = new GlobalInfoProvider(context, ServiceHttpClient.getInstance().getClient());
        XmLogConfig xmLogConfig = new XmLogConfig.Builder()
                .setSyncEnable(true)
                .setWritFileEnable(true)
                .setEncryptEnable(false)
                .setAppVersion("6.10.0")
                .setExpendInquiry(GlobalInfoProvider.expendInquiry)
                .setUploadHandler(new LogUploadHandler(context, globalInfoProvider))
                .setLogDebugListener(LogInitializer::printDebugLog)
                .build();
        XmLogger.init(context, xmLogConfig);
        boolean enable = TestEnvironment.getInstance().isXmlogDebugEnabled();
        LogUtil.instance.logDebug("XmLogManager", "init: ---- logEnable " + enable);
        // The TestEnvironment debug flag is logged first and then passed straight through as the
        // send-disabled value.
        LogUploadHandler.setSendDisabled(enable);

        initialized = true;
    }

    // 将 XmLog 的调试日志转交给埋点 SDK
    public static void printDebugLog(String log) {
        XmTraceApi.getInstance().handleJsonEvent(log);
    }
}
