/*
 * Receives the XmTimer whenever it is set, reached or cleared.
 */
package com.ximalaya.ting.kid.xmplayerservice.internal.timer;

import com.ximalaya.ting.kid.xmplayerservice.model.XmTimer;

public interface TimerManagerListener {

    void onTimerSet(XmTimer timer);
    void onTimerReach(XmTimer timer);
    void onTimerClear(XmTimer timer);

}
