package listener;

import com.ximalaya.ting.kid.playerservice.model.Timer;

/**
 * In-process form of ITimerListener. Every callback does nothing until overridden.
 */
public abstract class TimerListener {

    public void onTimerChanged(Timer timer) {
    }

    public void onCountdownChanged(long millis) {
    }
}
