package logger

/**
 * Log of the connection SDK: lines go to the printer the host sets, and are dropped while none is set.
 */
object Log2 {

    interface LogPrinter {
        fun log(tag: String, message: String)
    }

    @Volatile
    private var printer: LogPrinter? = null

    @JvmStatic
    fun setLogBridge(logPrinter: LogPrinter?) {
        printer = logPrinter
    }

    @JvmStatic
    fun d(tag: String, message: String) {
        printer?.log(tag, message)
    }
}
