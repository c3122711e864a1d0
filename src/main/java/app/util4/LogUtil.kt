/*
 * Joins any number of values into one log message and writes it through android.util.Log at the
 * chosen level. Every public method ends in logObjects, which joins the values and pretty-prints
 * the text when it parses as JSON. It also splits anything longer than MAX_PART_SIZE into several
 * entries. Debug-level calls are the only gated ones: they are silent in test mode and outside
 * debug builds.
 */
package app.util4

import android.util.Log
import app.config.AppConfig
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser

object LogUtil {
    /** The object itself, for callers that reach it as LogUtil.instance. */
    @JvmField
    val instance: LogUtil = this

    /**
     * Maximum characters per printed piece. Longer messages go out as several log calls.
     */
    private const val MAX_PART_SIZE = 3400
    private val gson = GsonBuilder().setPrettyPrinting().create()

    fun logVerbose(tag: String, vararg msg: Any?) {
        logObjects(Log.VERBOSE, tag, *msg)
    }

    fun logDebug(tag: String, vararg msg: Any?) {
        // Test mode wins over debug, so even a debug build logs nothing at this level while
        // isTestMode() is true.
        if (AppConfig.isTestMode()) return
        if (AppConfig.isDebug()) logObjects(Log.DEBUG, tag, *msg)
    }

    fun logInfo(tag: String, vararg msg: Any?) {
        logObjects(Log.INFO, tag, *msg)
    }

    fun logWarning(tag: String, vararg msg: Any?) {
        logObjects(Log.WARN, tag, *msg)
    }

    fun logError(tag: String, vararg msg: Any?) {
        logObjects(Log.ERROR, tag, *msg)
    }

    // Short names that callers also use for the same levels.

    fun d(tag: String, vararg msg: Any?) = logDebug(tag, *msg)

    fun debug(tag: String, vararg msg: Any?) = logDebug(tag, *msg)

    fun log(tag: String, vararg msg: Any?) = logDebug(tag, *msg)

    fun i(tag: String, vararg msg: Any?) = logInfo(tag, *msg)

    fun info(tag: String, vararg msg: Any?) = logInfo(tag, *msg)

    fun e(tag: String, vararg msg: Any?) = logError(tag, *msg)

    fun error(tag: String, vararg msg: Any?) = logError(tag, *msg)

    /**
     * Values are joined with " || ". For example, "a", 1, null gives "a || 1 || null".
     */
    private fun logObjects(level: Int, tag: String, vararg objects: Any?) {
        val fullMessage = buildString {
            objects.forEachIndexed { index, obj ->
                append(obj)
                if (index < objects.lastIndex) append(" || ")
            }
        }

        // Only the first character is checked, so a message with leading spaces is never treated
        // as JSON.
        val isJson = fullMessage.startsWith("{") || fullMessage.startsWith("[")

        if (isJson) {
            try {
                val json = gson.toJson(JsonParser().parse(fullMessage))
                printChunked(level, tag, json)
            } catch (e: Exception) {
                // Text that starts like JSON but does not parse is printed as it is, in numbered
                // parts.
                printMultiPart(level, tag, fullMessage, )
            }
        } else {
            printMultiPart(level, tag, fullMessage, )
        }
    }

    // Splits long output at a comma inside each chunk where possible.
    private fun printChunked(level: Int, tag: String, message: String, ) {
        if (message.length > MAX_PART_SIZE) {
            var i = 0
            while (i < message.length) {
                val end = i + MAX_PART_SIZE
                if (end < message.length) {
                    val substring = message.substring(i, end)
                    // Cuts just after the last comma in the next window. For example, if that
                    // comma sits at offset 2999, the piece is 3000 characters ending with the
                    // comma, and the next piece starts right after it. With no comma, the window
                    // is cut at exactly 3400 characters.
                    val cutIndex = substring.lastIndexOf(",") + 1
                    if (cutIndex != 0) {
                        val part = message.substring(i, i + cutIndex)
                        printLog(level, tag, part)
                        i += cutIndex
                    } else {
                        val part = message.substring(i, end)
                        printLog(level, tag, part)
                        i += MAX_PART_SIZE
                    }
                } else {
                    // A tail shorter than a window is printed whole, and adding MAX_PART_SIZE then
                    // ends the loop.
                    val part = message.substring(i, message.length)
                    printLog(level, tag, part)
                    i += MAX_PART_SIZE
                }
            }
        } else {
            printLog(level, tag, message)
        }
    }

    private fun printMultiPart(level: Int, tag: String, message: String, ) {
        if (message.length > MAX_PART_SIZE) {
            var i = 0
            while (i < message.length) {
                val end = i + MAX_PART_SIZE
                if (end < message.length) {
                    // Each piece is prefixed with its index i / MAX_PART_SIZE. An 8000-character
                    // message prints parts 0, 1 and 2, and the last part holds 1200 characters.
                    printLog(level, tag,"multiPartLog-----${i / MAX_PART_SIZE}  ${message.substring(i, end)}")
                } else {
                    printLog(level, tag,"multiPartLog-----${i / MAX_PART_SIZE}  ${message.substring(i, message.length)}")
                }
                i = end
            }
        } else {
            printLog(level, tag, message)
        }
    }

    private fun printLog(level: Int, tag: String, message: String, ) {
        // Levels other than these five print nothing. Every caller here passes one of them.
        when (level) {
            Log.VERBOSE -> Log.v(tag,  message)
            Log.DEBUG   -> Log.d(tag,  message)
            Log.INFO    -> Log.i(tag,  message)
            Log.WARN    -> Log.w(tag,  message)
            Log.ERROR   -> Log.e(tag,  message)
        }
    }

    /** Logs [t] (message and stack) as an error under [tag]. */
    fun logThrowable(tag: String, t: Throwable?) = logError(tag, android.util.Log.getStackTraceString(t))
}
