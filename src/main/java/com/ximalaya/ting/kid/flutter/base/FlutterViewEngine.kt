package com.ximalaya.ting.kid.flutter.base

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine

import m.a.c.b.k.g
import m.a.d.e.h_2

class FlutterViewEngine(val engine: FlutterEngine, val syncLifecycle: Boolean) : LifecycleObserver {
    var flutterView: FlutterView? = null
    var activity: ComponentActivity? = null
    var binding: h_2? = null

    /**
     * Does nothing unless both activity and flutterView are set, so assign them first.
     */
    fun attach() {
        val activity = activity
        if (activity != null && flutterView != null) {
            binding = h_2(activity, engine.m_3, null)

            engine.d.b(ActivityHolder(activity), activity.lifecycle)
            flutterView!!.a(engine)
            // The observer is added only after the engine is wired up, so lifecycle callbacks
            // never reach a half-attached engine.
            activity.lifecycle.addObserver(this)
        }
    }

    fun detach() {
        // The observer is removed first so no pause or resume callback arrives during teardown.
        activity?.lifecycle?.removeObserver(this)
        engine.d.d()
        binding?.b?.b_3 = null
        binding = null
        engine.h.d(g.a.DETACHED, engine.h.c);
        flutterView?.c();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun pauseActivity() {
        // Lifecycle events reach the engine only when syncLifecycle is true.
        if (activity != null && syncLifecycle) {
            engine.h.a()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun resumeActivity() {
        if (activity != null && syncLifecycle) {
            engine.h.c()
        }
        // This runs on every resume, whatever syncLifecycle is.
        binding?.b()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun stopActivity() {
        if (activity != null && syncLifecycle) {
            engine.h.b()
        }
    }

    class ActivityHolder(private val activity: ComponentActivity) : m.a.c.a.h_2 {

        override fun b(): Any {
            return activity
        }

        override fun a() {

        }
    }
}
