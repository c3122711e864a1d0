package monitor

import android.os.SystemClock
import app.monitor.MonitorLog
import com.ximalaya.ting.android.xmuimonitorbase.core.AppMethodBeat

/**
 * Measures how long after process start the main page first shows. AppMethodBeat.startUpTime is
 * set by StartUpHook; the time is logged once per main page and forgotten when the page goes.
 */
object MainPageMonitor {

    private var shownAt = 0L

    fun onShow() {
        if (shownAt != 0L) return
        shownAt = SystemClock.uptimeMillis()
        MonitorLog.info("MainPageMonitor", "main page shown %d ms after start", shownAt - AppMethodBeat.startUpTime)
    }

    fun onDestroy() {
        shownAt = 0L
    }
}
