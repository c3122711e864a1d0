/*
 * Shows a band-coloured frame-rate number for an activity, with one overlay kept per activity in a
 * weak registry. getOrCreate builds the overlay from the activity's content FrameLayout and a new
 * label. onUpdateFps writes each reading and restarts a 130 ms colour-reset timer, and
 * onForeground switches visibility on the main looper while enabled.
 */
package ui.fps

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.UiThread
import com.ximalaya.ting.kid.listener.IAppForeground
import com.ximalaya.ting.kid.service.fps.IFrameListener
import java.util.WeakHashMap

/**
 * 显示当前页面的帧率
 */
class FpsOverlay private constructor(
        private val layout: FrameLayout,
        private val label: TextView
) : IFrameListener, IAppForeground {

    private val metrics = DisplayMetrics()
    /**
     * Fires 130 ms after the latest update and applies the colour of the 50-and-above band.
     */
    private val updateTask = Runnable { label.setTextColor(Color.parseColor("#669900")) }
    private var layoutParams: FrameLayout.LayoutParams? = null

    var enabled = true

    init {
        initLayoutParams()
    }

    private fun initLayoutParams() {
        layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { gravity = Gravity.BOTTOM or Gravity.END }
    }

    fun show() {
    }

    fun hide() {
    }

    /**
     * The text truncates, so 59.8 shows 59 in the top band, 30.0 takes the middle colour, and 29.5
     * shows 29 in the lowest.
     */
    fun showFps(fps: Float) {
        label.text = "${fps.toInt()}"
        when {
            fps >= 50f -> label.setTextColor(Color.parseColor("#669900"))
            fps >= 30f -> label.setTextColor(Color.parseColor("#FF8800"))
            else -> label.setTextColor(Color.parseColor("#CC0000"))
        }
    }

    /**
     * Ignored once enabled is false, which FpsLifecycleObserver sets on destroy.
     */
    override fun onForeground(foreground: Boolean) {
        if (!enabled) {
            return
        }
        mainHandler.post {
            if (foreground) {
                show()
            } else {
                hide()
            }
        }
    }

    override fun onUpdateFps(fps: Float) {
        showFps(fps)
        // Removing first keeps at most one pending reset. Updates arriving less than 130 ms apart
        // keep postponing it, so the colour resets only after they pause.
        mainHandler.removeCallbacks(updateTask)
        mainHandler.postDelayed(updateTask, 130L)
    }

    companion object {

        private val mainHandler = Handler(Looper.getMainLooper())

        /**
         * Weak keys let an entry vanish once its activity is collected, even without remove.
         */
        private val instances = WeakHashMap<Activity, FpsOverlay>()

        @UiThread
        fun getOrCreate(activity: Activity): FpsOverlay {
            var instance = instances[activity]
            if (instance == null) {
                // android.R.id.content is the activity's content root; the label is created but
                // not attached here.
                val layout = activity.findViewById<FrameLayout>(android.R.id.content)
                val label = createLabel(activity)
                instance = FpsOverlay(layout, label)
                instances[activity] = instance
            }
            return instance
        }

        @UiThread
        fun remove(activity: Activity) {
            instances.remove(activity)
            // onLastRemoved runs only when this removal leaves the map empty.
            if (instances.isEmpty()) {
                onLastRemoved()
            }
        }

        fun createLabel(context: Context): TextView {
            return TextView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
                // 8 dp converted with the display density and truncated, e.g. density 2.0 gives 16
                // px on each side.
                val dp4 = android.util.TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 8f,
                        context.resources.displayMetrics).toInt()
                setPadding(dp4, dp4, dp4, dp4)
            }
        }

        fun onLastRemoved() {
        }
    }

}
