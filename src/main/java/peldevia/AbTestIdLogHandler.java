/*
 * Log handler under the tag "xabtestId" that passes each event id to ABTest's id observable and
 * returns no bundle.
 */
package peldevia;

import android.os.Bundle;

import com.ximalaya.ting.android.xmabtest.ABTest;

public class AbTestIdLogHandler implements LogHandler {
    @Override
    public String getTag() {
        return "xabtestId";
    }

    @Override
    public Bundle dispatch(String eventId, Bundle mBundle) {
        ABTest.getAbTestIdObservable().update(eventId);
        return null;
    }
}
