/*
 * Keeps an on/off eye-protection flag in preferences and paints a warm translucent overlay onto
 * views when it is on. setBlueEye and isBlueEyeOpen read and write the same blue_eye_open key
 * through PreferenceDelegate, defaulting to false, and applyToView and applyToActivity turn a flag
 * into a foreground color via getOverlayColor.
 */
package app.util4

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View

object BlueEyeHelper {
    /** The object itself, for callers that reach it as BlueEyeHelper.instance. */
    @JvmField
    val instance: BlueEyeHelper = this


    /**
     * 设置护眼模式
     */
    fun setBlueEye(open: Boolean) {
        var beo by PreferenceDelegate("blue_eye_open", false)
        beo = open

        LogUtil.logDebug("UtilBlueEye", "------set beo $beo")
    }

    /**
     * 是否是护眼模式
     */
    fun isBlueEyeOpen(): Boolean {
        val beo by PreferenceDelegate("blue_eye_open", false)
        return beo
    }

    /**
     * 设置 Activity 护眼模式
     */
    fun applyToActivity(activity: Activity, open: Boolean) {
        applyToView(activity.window.decorView, open)
    }

    /**
     * 设置 View 护眼模式
     */
    fun applyToView(view: View, open: Boolean) {
        val color = getOverlayColor(open)
        view.foreground = ColorDrawable(color)
    }

    /**
     * 生成护眼色
     * alpha：10 ~ 80
     */
    fun computeColor(alpha: Int = 30): Int {
        var a = alpha
        // 微调Alpha值
        if (a < 10) {
            a = 10
        }
        if (a > 80) {
            a = 80
        }
        // 微调过程
        val scale = a / 80f
        // Worked example with the default alpha 30: scale is 0.375, giving r 128, g 116, b 37 and
        // alpha 67 after truncation, while alpha 80 gives scale 1 and the color (alpha 180, r 10,
        // g 10, b 0).
        val r = (200 - 190 * scale).toInt()
        val g = (180 - 170 * scale).toInt()
        val b = (60 - 60 * scale).toInt()
        return Color.argb((scale * 180).toInt(), r, g, b)
    }

    /**
     * 获取护眼覆盖色
     */
    public fun getOverlayColor(open: Boolean): Int {
        return if (open)
            computeColor()
        else
            Color.TRANSPARENT
    }
}
