package logconfig

/**
 * Log settings: the level, whether logging is on, and the size. build() makes them the settings in
 * force, readable through current.
 */
class LogBuilder private constructor() {

    var logLevel = 0
        private set
    var logEnabled = false
        private set
    var logSize = 0
        private set

    fun setLevel(level: Int): LogBuilder = apply { logLevel = level }

    fun setEnabled(enabled: Boolean): LogBuilder = apply { logEnabled = enabled }

    fun setSize(size: Int): LogBuilder = apply { logSize = size }

    fun build(): LogBuilder = apply { current = this }

    companion object {
        @Volatile
        var current: LogBuilder? = null
            private set

        fun newBuilder(): LogBuilder = LogBuilder()
    }
}
