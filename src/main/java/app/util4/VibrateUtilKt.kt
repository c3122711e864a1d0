/*
 * Turns duration and intensity names into a one-shot vibration: vibrate2 maps the names through
 * durationFor and amplitudeFor, and vibrateDevice plays the result.
 */
@file:JvmName("VibrateUtilKt")

package app.util4

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.annotation.IntRange

/**
 * 触感反馈
 * @param context Context 上下文
 * @param duration String 时长
 * @param intensity String 强度
 */
fun vibrate2(
    context: Context,
    duration: String? = "short", // short 短 long 长
    intensity: String? = "medium" // light 轻 medium 较轻 heavy 强
) {
    val durationMs = durationFor(duration)
    val amplitude = amplitudeFor(intensity)
    vibrateDevice(context, durationMs, amplitude)
}

fun vibrateDevice(
    context: Context,
    durationMs: Long,
    @IntRange(from = 1, to = 255) amplitude: Int
) {
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE)
    if (vibrator is Vibrator) {
        // On API 26 and later the amplitude is used; older devices get only the duration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(
                VibrationEffect.createOneShot(
                    durationMs,
                    amplitude,
                )
            )
        } else {
            vibrator.vibrate(durationMs)
        }
    }
}

fun durationFor(type: String?): Long {
    // Null or unknown names fall back to the short 50 ms.
    return when (type) {
        "long" -> 2000L
        "short" -> 50L
        else -> 50L
    }
}

fun amplitudeFor(type: String?): Int {
    // Null or unknown names give 127, the medium value, on the 1 to 255 scale.
    return when (type) {
        "light" -> 10
        "medium" -> 127
        "heavy" -> 255
        else -> 127
    }
}
