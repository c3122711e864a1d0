/*
 * Sends page trace events. reportPageStart stores the current time in a static holder and sends a
 * pageStart trace with duration 0. reportPageEnd sends pageEnd with the time elapsed since that
 * stored start. reportPageError sends a load result for pages that have a trace name. The holder
 * keeps one timestamp, so start must come before end, and a second start overwrites the first.
 */
package util2;

import android.text.TextUtils;

import com.ximalaya.ting.kid.AnalyticViewYouShu;

import app.core.YouShuReporter;

public final class PageTraceReporter {

    public static void reportPageEnd(AnalyticViewYouShu analyticViewYouShu) {
        // This reads the one timestamp last set by reportPageStart for any page. A start at 1000
        // ms and an end at 4500 ms reports 3500.
        long startTime = AnalyticViewYouShu.TimestampHolder.getTimestamp();
        long endTime = System.currentTimeMillis();
        YouShuReporter.INSTANCE.sendYouShuMessage("strace",
                YouShuReporter.INSTANCE.buildPageTrace(analyticViewYouShu.getYouShuTraceName(),
                        "pageEnd", endTime - startTime, null));
    }

    public static void reportPageStart(AnalyticViewYouShu page) {
        AnalyticViewYouShu.TimestampHolder.setTimestamp(System.currentTimeMillis());
        YouShuReporter.INSTANCE.sendYouShuMessage("strace",
                YouShuReporter.INSTANCE.buildPageTrace(page.getYouShuTraceName(),
                        "pageStart", 0L, null));
    }

    public static void reportPageError(AnalyticViewYouShu analyticViewYouShu, boolean isSuccess, Throwable throwable) {
        String youShuTraceName = analyticViewYouShu.getYouShuTraceName();
        // Pages without a trace name send no error report; the start and end reports make no such
        // check.
        if (TextUtils.isEmpty(youShuTraceName)) {
            return;
        }
        YouShuReporter.INSTANCE.sendYouShuMessage("page_error_module",
                YouShuReporter.INSTANCE.buildPageLoad(youShuTraceName, isSuccess, throwable).getTranceContent());
    }
}
