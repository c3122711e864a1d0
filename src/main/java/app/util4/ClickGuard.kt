package app.util4

class ClickGuard {
    companion object {
        private var lastClickTime = 0L

        fun isDoubleClick(): Boolean {
            val now = System.currentTimeMillis()
            // Every call records its time, so taps that keep coming under 400 ms apart all report
            // as double.
            return (now - lastClickTime < 400).also {
                lastClickTime = now
            }
        }
    }
}
