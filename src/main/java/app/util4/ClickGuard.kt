/*
 * Reports whether a click comes within 400 ms of the previous check; every alias in the companion
 * calls the same isDoubleClick and so shares one process-wide timestamp.
 */
package app.util4

class ClickGuard {
    companion object {
        private var lastClickAt = 0L

        /** The guard itself, for callers that reach it as ClickGuard.instance. */
        val instance: Companion
            get() = this

        fun isDoubleClick(): Boolean {
            val now = System.currentTimeMillis()
            // Each call records its own time even when it returns true, so checks at t, t+300 and
            // t+600 ms give false, true, true; the very first call is false because the stored
            // time starts at 0.
            return (now - lastClickAt < 400).also {
                lastClickAt = now
            }
        }

        // The same check under the names callers use.

        @JvmStatic
        fun isFastClick(): Boolean = isDoubleClick()

        @JvmStatic
        fun isFastClick(any: Any?): Boolean = isDoubleClick()

        @JvmStatic
        fun getLastClickTime(): Boolean = isDoubleClick()

        val lastClickTime: Boolean
            @JvmName("lastClickTimeCheck")
            get() = isDoubleClick()

        @JvmStatic
        fun noDoubleClick(): Boolean = isDoubleClick()

        @JvmStatic
        fun isRapidClick(): Boolean = isDoubleClick()

        @JvmStatic
        fun checkClick(): Boolean = isDoubleClick()

        @JvmStatic
        fun isLastClickTimeTooShort(): Boolean = isDoubleClick()
    }
}
