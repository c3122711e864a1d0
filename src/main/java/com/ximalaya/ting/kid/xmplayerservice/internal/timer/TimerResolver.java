/*
 * Turns an XmTimer into a number of seconds asynchronously, and reports either that number or an
 * error together with the timer.
 */
package com.ximalaya.ting.kid.xmplayerservice.internal.timer;

import com.ximalaya.ting.kid.xmplayerservice.model.XmTimer;

public interface TimerResolver {

    interface Callback {
        void onTimerResolveSuccess(XmTimer timer, int seconds);
        void onTimerResolveError(XmTimer timer, Throwable error);
    }

    void resolveTimer(XmTimer timer, Callback cb);

}
