/*
 * Watches the image MediaStore for new screenshots while its lifecycle owner is resumed and
 * privacy has been granted, and forwards the paths to a callback. Both onResume and the privacy
 * listener call tryStartListening, which lazily builds a ScreenShotListenManager and registers its
 * internal and external observers. onPause unregisters them again. The manager's listener sends
 * non-empty paths to mScreenShotCallback. When a query fails, it may ask for the storage read
 * permission if mScreenShotHandler agrees.
 */
package com.ximalaya.ting.kid.service.screenshot

import android.Manifest
import android.os.Build
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.service.PrivacyService
import internal.app.core.common.ui.dialog.PermissionRequester
import internal.app.core.common.util.permission.PermissionCallbacks
import internal.lib.base.common.utils.log.Logger
import java.lang.ref.WeakReference
import shared.app.base.util.PermissionUtils

/**
 * mScreenShotHandler.handleScreenShot decides whether a failed query may lead to a permission
 * prompt.
 */
class ScreenShotService(
    val mScreenShotCallback: OnScreenShotCallback,
    val mScreenShotHandler: OnScreenShotHandler
) : LifecycleObserver {

    /**
     * Built once and kept across pause and resume; only its observers are torn down on pause.
     */
    var listenManager: ScreenShotListenManager? = null
    /**
     * Weak so the service does not keep the owner alive; it is set on resume and cleared on pause.
     */
    var ownerRef: WeakReference<LifecycleOwner>? = null
    /**
     * Set only by the privacy listener and never reset here; gates tryStartListening.
     */
    var privacyGranted = false

    val screenShotListener = object : ScreenShotListenManager.OnScreenShotListener {
        override fun onShot(filePath: String?) {
            Logger.log("ScreenShot.Service", "receive screen shot listener filePath=$filePath")
            if (filePath.isNullOrEmpty()) return
            mScreenShotCallback.onScreenShotCaptured(filePath)
        }

        override fun onQueryFailed() {
            Logger.log("ScreenShot.Service", "onQueryFailed, check and request permission")

            // Prompts only while an owner is held and resumed and the handler returns true;
            // otherwise it returns quietly.
            val owner = ownerRef?.get() ?: return
            if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
            if (!mScreenShotHandler.handleScreenShot()) return
            if (owner !is FragmentActivity) {
                return
            }
            val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            // The system request runs only when the permission is missing and the in-app
            // PermissionRequester reports true.
            if (!PermissionUtils.hasPermissions(owner, *permissions)) {
                PermissionRequester.request(
                    owner,
                    owner.supportFragmentManager,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) {
                    if (it) {
                        PermissionUtils.requestPermissions(owner, *permissions, callback = PermissionCallbacks)
                    }
                }
            }
        }
    }

    var privacyListener = object : PrivacyService.PrivacyGrantStateListener {
        override fun onPrivacyGrantStateChanged(state: PrivacyService.PrivacyGrantStateListener.GrantState) {
            // Any state other than GRANTED is ignored, so a later change does not clear
            // privacyGranted or stop listening.
            if (state != PrivacyService.PrivacyGrantStateListener.GrantState.GRANTED) {
                return
            }
            privacyGranted = true
            tryStartListening()
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate(owner: LifecycleOwner) {
        // Registered on create so a grant arriving before resume is remembered; removed in
        // onDestroy.
        PrivacyService.addListener(privacyListener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner) {
        // Stored first because tryStartListening reads the owner from ownerRef.
        ownerRef = WeakReference(owner)
        tryStartListening()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(owner: LifecycleOwner) {
        // Cleared first, so a late onQueryFailed or privacy grant finds no owner and does nothing.
        ownerRef = null
        listenManager?.let { manager ->
            Logger.log("ScreenShot.Manager", "stop listen screenshot...")
            ScreenShotListenManager.assertInMainThread()
            // Each observer is unregistered only if set, then nulled, so a pause before any start
            // skips it; resolver exceptions are printed and ignored.
            if (manager.internalObserver != null) {
                try {
                    manager.context.contentResolver.unregisterContentObserver(manager.internalObserver)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                manager.internalObserver = null
            }
            if (manager.externalObserver != null) {
                try {
                    manager.context.contentResolver.unregisterContentObserver(manager.externalObserver)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                manager.externalObserver = null
            }
            // Reset so the next start begins with a fresh time and no remembered paths.
            manager.startListenTime = 0L
            manager.callbackPaths.clear()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        PrivacyService.removeListener(privacyListener)
    }


    fun tryStartListening() {
        if (!privacyGranted) {
            return
        }
        val owner = ownerRef?.get()
        // Listening starts only when privacy is granted and the owner is resumed, whichever comes
        // last; a grant arriving while paused waits for the next resume.
        if (owner == null || !owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        if (listenManager == null) {
            ScreenShotListenManager.assertInMainThread()
            // Uses the application instance rather than the activity as the manager's context.
            listenManager = ScreenShotListenManager(TingApplication.instance)
                .also { it.listener = screenShotListener }
        }
        listenManager?.let { manager ->
            Logger.log("ScreenShot.Manager", "start listen screenshot...")
            ScreenShotListenManager.assertInMainThread()
            manager.callbackPaths.clear()
            manager.startListenTime = System.currentTimeMillis()
            manager.internalObserver =
                manager.MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, manager.uiHandler)
            manager.externalObserver =
                manager.MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, manager.uiHandler)
            // From API 29, each observer is also notified for descendant URIs of its images
            // collection; below that, only for the exact URI.
            val notifyForDescendants = Build.VERSION.SDK_INT >= 29
            manager.context.contentResolver.registerContentObserver(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                notifyForDescendants,
                manager.internalObserver
            )
            manager.context.contentResolver.registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                notifyForDescendants,
                manager.externalObserver
            )
        }
    }
}
