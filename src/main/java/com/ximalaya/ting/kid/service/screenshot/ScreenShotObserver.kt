/*
 * Passes screenshot file paths to the callback only while the lifecycle owner is resumed and a
 * privacy grant has been received. Lifecycle events drive it: ON_CREATE subscribes to
 * PrivacyService, ON_RESUME stores a weak owner reference and tries to start, ON_PAUSE clears that
 * reference and stops, and ON_DESTROY unsubscribes. startListening needs both the granted flag and
 * a resumed owner, so whichever of the grant or the resume comes last actually starts the manager.
 * When the manager reports a failed query, the listener may show a tips dialog and request storage
 * read permission.
 */
package com.ximalaya.ting.kid.service.screenshot

import android.Manifest
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.service.PermissionTipsDialog
import com.ximalaya.ting.kid.domain.service.PermissionTipsRegistry
import com.ximalaya.ting.kid.service.PrivacyService
import java.lang.ref.WeakReference
import app.util4.LogUtil
import app.util4.PermissionUtils2

class ScreenShotObserver(private val mScreenShotCallback: OnScreenShotCallback, private val mScreenShotHandler: OnScreenShotHandler) :
    LifecycleObserver {

    /**
     * Created on the first successful start and reused after that; stopListening stops it but
     * keeps the instance.
     */
    private var listenManager: ScreenShotListenManager? = null
    /**
     * Weak so the observer does not keep the owner alive; it is set on resume and cleared on
     * pause, and a null or cleared reference makes startListening and onQueryFailed return early.
     */
    private var ownerRef: WeakReference<LifecycleOwner>? = null
    /**
     * Set to true only by a GRANTED privacy state and never reset in this class.
     */
    private var granted = false

    private val listener = object : ScreenShotListenManager.OnScreenShotListener {
        override fun onShot(filePath: String?) {
            LogUtil.logDebug("ScreenShot.Service", "receive screen shot listener filePath=$filePath")
            // Null or empty paths are dropped.
            if (!filePath.isNullOrEmpty()) {
                mScreenShotCallback.onScreenShotCaptured(filePath)
            }
        }

        override fun onQueryFailed() {
            LogUtil.logDebug("ScreenShot.Service", "onQueryFailed, check and request permission")
            val owner = ownerRef?.get() ?: return
            val activeState = owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
            // Because of short-circuiting, handleScreenShot is only asked when the owner is
            // resumed, and permission is requested only if it returns true.
            if (!activeState || !mScreenShotHandler.handleScreenShot()) {
                return
            }
            // Only a FragmentActivity can host the tips dialog; other owners stop here.
            if (owner is FragmentActivity) {
                val requests = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                if (!PermissionUtils2.hasPermissions(owner, *requests)) {
                    val fragment: PermissionTipsDialog = PermissionTipsRegistry.showPermissionTips(
                        owner,
                        owner.supportFragmentManager,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    // The tips dialog stays up until the permission result callback runs;
                    // dismissAllowingStateLoss avoids an exception if the activity has already
                    // saved its state.
                    PermissionUtils2.requestPermissions(owner, requests) { fragment.dismissAllowingStateLoss() }
                }
            }
        }
    }

    private val privacyListener = object : PrivacyService.PrivacyGrantStateListener {
        override fun onPrivacyGrantStateChanged(state: PrivacyService.PrivacyGrantStateListener.PrivacyGrantState) {
            when (state) {
                PrivacyService.PrivacyGrantStateListener.PrivacyGrantState.GRANTED -> {
                    granted = true
                    // startListening still needs a resumed owner, so a grant that arrives while
                    // paused only sets the flag, and the next onResume starts listening.
                    startListening()
                }
                else -> {
                    //不作处理，等到授权回调再开启监听
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner) {
        // Must be stored before startListening, which reads it.
        this.ownerRef = WeakReference(owner)
        startListening()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(owner: LifecycleOwner) {
        // This also drops the owner reference, so a query failure after pause does nothing.
        stopListening()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate(owner: LifecycleOwner) {
        // Grant changes are only seen between create and destroy.
        PrivacyService.addListener(privacyListener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        PrivacyService.removeListener(privacyListener)
    }

    fun stopListening() {
        ownerRef = null
        listenManager?.stopListening()
    }

    fun startListening() {
        if (!granted) {
            return
        }
        val owner = ownerRef?.get() ?: return
        // Guards calls from the privacy listener that arrive while the owner is not in the
        // foreground.
        if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return
        }
        if (listenManager == null) {
            // The application context keeps the manager from holding an activity.
            listenManager = ScreenShotListenManager.create(TingApplication.getAppContext()).apply {
                setListener(this@ScreenShotObserver.listener)
            }
        }
        listenManager?.startListening()
    }

}
