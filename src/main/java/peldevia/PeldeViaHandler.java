/*
 * Log handler under the tag "logHelper" that forwards each event id to ABTest's log helper;
 * dispatch always returns null.
 */
package peldevia;

import android.os.Bundle;

import com.ximalaya.ting.android.xmabtest.ABTest;

/**
 * @description abTest日志上报的
 */
public class PeldeViaHandler implements LogHandler {
    @Override
    public String getTag() {
        return "logHelper";
    }

    @Override
    public Bundle dispatch(String eventId, Bundle mBundle) {
        ABTest.getLogHelper().log(eventId);
        return null;
    }
}
