/*
 * Reports the home page's first data-load outcome to a YouShuAnalyticView, logging it first. The
 * static enabled flag is cleared on the first report, so later calls return at once until
 * something sets it back to true.
 */
package app.analytics;

import com.ximalaya.ting.kid.AnalyticViewYouShu;

import app.util4.LogUtil;

public final class RecommendErrorTracker {
    public static final RecommendErrorTracker INSTANCE;
    public static final AnalyticViewYouShu analyticView;
    public static boolean enabled = true;

    public final void reportLoadingResult(boolean result, Throwable throwable) {
        if(!enabled) {
            return;
        }
        // Cleared before reporting, so only one result goes out.
        enabled = false;

        LogUtil.INSTANCE.logDebug("RecommendErrorYouShuTra", "notifyLoadingDataYouShu: result = " + result + ", throwable = " + throwable);
        analyticView.notifyLoadingDataYouShu(result, throwable);
    }

    public static String getTraceName() {
        return getPageName();
    }

    public static final String getPageName() {
        return "首页";
    }

    static {
        INSTANCE = new RecommendErrorTracker();
        analyticView = new YouShuAnalyticView();
    }
}
