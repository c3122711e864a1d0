/*
 * Binds a FlutterEngine to a FlutterView and a ComponentActivity, and passes lifecycle state to
 * the engine's lifecycle channel. attachView and attachActivity each store their argument and call
 * attach. attach works only once both are non-null: it creates a PlatformPlugin, attaches the
 * activity control surface and the view, and registers this object as a lifecycle observer. detach
 * reverses these steps. pause, resume and release send lifecycle states by hand. The observer
 * methods send the same states automatically, but only while syncLifecycle is true.
 */
package com.ximalaya.ting.kid.flutter.base

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine

import io.flutter.embedding.android.ExclusiveAppComponent
import io.flutter.plugin.platform.PlatformPlugin

class FlutterViewEngine(val engine: FlutterEngine, val syncLifecycle: Boolean) : LifecycleObserver {
    var flutterView: FlutterView? = null
    var activity: ComponentActivity? = null
    /**
     * Created in attach and cleared in detach; it is null before the first complete attach.
     */
    var binding: PlatformPlugin? = null

    fun attach() {
        val activity = activity
        if (activity != null && flutterView != null) {
            binding = PlatformPlugin(activity, engine.platformChannel, null)

            engine.activityControlSurface.attachToActivity(ActivityHolder(activity), activity.lifecycle)
            flutterView!!.attachToFlutterEngine(engine)
            activity.lifecycle.addObserver(this)
        }
    }

    fun detach() {
        activity?.lifecycle?.removeObserver(this)
        engine.activityControlSurface.detachFromActivity()
        binding?.destroy()
        binding = null
        engine.lifecycleChannel.appIsDetached()
        flutterView?.detachFromFlutterEngine()
    }

    fun attachView(view: FlutterView) {
        flutterView = view
        attach()
    }

    fun attachActivity(activity: ComponentActivity) {
        this.activity = activity
        attach()
    }

    fun pause() {
        engine.lifecycleChannel.appIsInactive()
    }

    fun resume() {
        engine.lifecycleChannel.appIsResumed()
    }

    fun release() {
        engine.lifecycleChannel.appIsPaused()
    }

    fun destroy() {
        engine.destroy()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun pauseActivity() {
        if (activity != null && syncLifecycle) {
            engine.lifecycleChannel.appIsInactive()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun resumeActivity() {
        if (activity != null && syncLifecycle) {
            engine.lifecycleChannel.appIsResumed()
        }
        // Runs regardless of syncLifecycle, so the system UI overlays are reapplied on every
        // resume while the plugin exists.
        binding?.updateSystemUiOverlays()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun stopActivity() {
        if (activity != null && syncLifecycle) {
            engine.lifecycleChannel.appIsPaused()
        }
    }

    class ActivityHolder(private val activity: ComponentActivity) : ExclusiveAppComponent<Activity> {

        override fun getAppComponent(): Activity {
            return activity
        }

        /**
         * Empty, so a request from the engine to detach this component does nothing here; teardown
         * happens only through detach().
         */
        override fun detachFromFlutterEngine() {

        }
    }
}
