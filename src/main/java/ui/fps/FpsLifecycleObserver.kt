/*
 * Ties one FpsOverlay to each AppCompatActivity's lifetime. On create it gets or builds the
 * overlay, enables and shows it, and registers it for foreground changes. On destroy it hides and
 * disables it, drops it from the registry and unregisters it; other owners are ignored.
 */
package ui.fps

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.ximalaya.ting.kid.TingApplication

object FpsLifecycleObserver : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun onCreate(owner: LifecycleOwner) {
            if (owner is AppCompatActivity) {
                FpsOverlay.getOrCreate(owner)
                    .apply {
                        enabled = true
                        show()
                        TingApplication.getInstance().addForegroundListener(this)
                    }
            }
        }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy(owner: LifecycleOwner) {
            if (owner is AppCompatActivity) {
                // If no overlay was registered, getOrCreate builds one here, which is removed at
                // once.
                FpsOverlay.getOrCreate(owner)
                    .apply {
                        hide()
                        enabled = false
                        FpsOverlay.remove(owner)
                        TingApplication.getInstance().removeForegroundListener(this)
                    }
            }
        }
}
