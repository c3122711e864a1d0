/*
 * Builds a report title for native errors caught by the Cocos layer from the bundle name, its
 * hot-update version and line info pulled from the stack. It logs every title and sends it to
 * Bugly as a caught exception. A static map of title to last report time lets each distinct title
 * through once per window.
 */
package com.albera.xmdisney.module.util;

import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.xmccmanager.XMCCManager;
import com.ximalaya.ting.android.xmccmanager.bean.CocosBean;

import java.util.HashMap;
import java.util.Map;

import app.util2.Logger2;

public class XMCCLogHelper {
    private static final String TAG = "XMCCLogHelper";

    /**
     * Window length in milliseconds, that is 30 seconds.
     */
    private static final Long FilterGap = 30000L;
    private static final Map<String, Long> LogFilterMap;

    static {
        LogFilterMap = new HashMap<>(8);
    }

    /**
     * xmcc捕获的native异常
     *
     * 上报标题由 包名 版本号 异常行信息 计数 组成 ; 同一标题在 FilterGap 时间内只上报一次
     */
    public static void handleSeExceptionCallback( String name,  String message,  String stack) {
        CocosBean cocosBean = XMCCManager.getInstance().getCocosBean();



        // With no Cocos bean the bundle name is empty, and then the version lookup below is
        // skipped too.
        String bundleName = cocosBean == null ? "" : XMCCManager.getInstance().getCocosBean().getBundleName();

        String cocosVersion = bundleName == null || bundleName.isEmpty() ? "" :
                XMCCManager.getInstance().getHotUpdateVersion(bundleName);

        String title = String.format("%s-%s-V%s-L:%s-Count:%s", "NativeCatchException", bundleName, cocosVersion, RegexUtils.INSTANCE.getLineInfo(stack), RegexUtils.INSTANCE.getLineInfoCount(stack));

        final boolean needRepost = validateLog(title);
        Logger2.log(TAG,"title:" + title + " needReport:" + needRepost + " message:" + message);
        if (needRepost) {
            CrashReport.postCatchedException(new Exception(title + " ||stack: " + stack +" ||message: " +message));
        }
    }


    private static boolean validateLog(String s) {
        if (LogFilterMap.containsKey(s)) {

            Long time = LogFilterMap.get(s);

            // A title first reported at 0 and seen again at 20000 is dropped and keeps its old
            // stamp. At 31000 it passes and is re-stamped. A gap of exactly 30000 still counts as
            // inside the window.
            if (time != null && System.currentTimeMillis() - time <= FilterGap) {
                return false;
            }

            LogFilterMap.put(s, System.currentTimeMillis());
        } else {
            LogFilterMap.put(s, System.currentTimeMillis());
        }

        return true;

    }


}
