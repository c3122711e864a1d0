/*
 * Implements AnalyticViewYouShu by passing itself to the matching static PageTraceReporter method
 * for page start, page end and load errors. Its trace name is RecommendErrorTracker's fixed page
 * name.
 */
package app.analytics;

import com.ximalaya.ting.kid.AnalyticViewYouShu;

import util2.PageTraceReporter;

public final class YouShuAnalyticView implements AnalyticViewYouShu {

    @Override
    public final String getYouShuTraceName() {
        return RecommendErrorTracker.getTraceName();
    }

    @Override
    public void notifyLoadingDataYouShu(boolean result, Throwable throwable) {
        PageTraceReporter.reportPageError(this, result, throwable);
    }

    @Override
    public void sendYouShuPageStart() {
        PageTraceReporter.reportPageStart(this);
    }

    @Override
    public void sendYouShuPageEnd() {
        PageTraceReporter.reportPageEnd(this);
    }
}
