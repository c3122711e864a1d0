/*
 * Drives the vendor recognition SDK through one VTBRSDKManager, which is created during license
 * certification. Most calls are gated on a licenseCertified flag that the SDK's init callbacks
 * set. licenseCertification2 must succeed before startRecognize2, which attaches a VTCameraCtrl,
 * opens the camera and starts recognition. stopRecognize2 tears this down and posts the manager's
 * exit to a main-looper Handler. The mRecognizing, mDestroying and mForceRelease flags are shared
 * by the start, stop and network start/stop methods to decide whether a call acts at all.
 */
package recognize

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.SurfaceHolder
import app.util2.Logger2
import com.dravaren.basesdk.VTBaseSDKManager
import com.dravaren.vtbrsdk.VTBRSDKManager
import com.dravaren.vtbrsdk.audio.VTAudioCtrl
import com.dravaren.vtbrsdk.listener.IAudioStateListener
import com.dravaren.vtbrsdk.listener.IDownloadListener
import com.dravaren.vtbrsdk.listener.IFingerDetectListener
import com.dravaren.vtbrsdk.listener.IInitializeListener
import com.dravaren.vtbrsdk.listener.IRecognizeListener
import com.dravaren.vtbrsdk.utils.BehaviorTracker
import com.ximalaya.ting.vt.preview.VTCameraCtrl
import api.ConfigProvider
import api.RecognizeCallback2
import vip.VipEngine

/**
 * The manager and Handler are only assigned in licenseCertification2 once it passes its network
 * and already-certified checks; until then every call made through ?. on them does nothing.
 */
class RecognizeEngineImpl(
    private val configProvider: ConfigProvider,
    private val vipEngine: VipEngine
) : RecognizeEngine{

    private val tag = "RecognizeEngineImpl"

    /**
     * Set by startRecognize2 and startRecognizeForNetwork2 and cleared by both stop paths; both
     * start methods return early while it is true.
     */
    private var mRecognizing = false
    /**
     * True only while stopRecognize2 runs its teardown; a stop arriving in that window returns
     * early unless force release is set.
     */
    private var mDestroying = false
    /**
     * One-shot override: it lets the next stopRecognize2 that passes the license check tear down
     * even when not recognizing, and that stop resets it to false.
     */
    private var mForceRelease = false
    /**
     * Created on the first start and reused on later starts; stop closes it but never nulls it.
     */
    private var mCameraCtrl : VTCameraCtrl? = null
    /**
     * Written only from the SDK's init callbacks, not when initialize is called, so it stays false
     * until the SDK answers.
     */
    private var licenseCertified = false
    private var sdkManager: VTBRSDKManager? = null
    private var handler: Handler? = null

    override fun isRecognizing(): Boolean {
        return mRecognizing
    }

    private fun uploadBehaviorData() {
        BehaviorTracker.getInstance().uploadData()
    }

    private fun log(msg: String) {
        Logger2.log(tag, msg)
    }

    override fun isLicenseCertified(): Boolean {
        return licenseCertified
    }

    /**
     * Shared guard: when not certified it logs and returns false, turning each guarded method into
     * a silent no-op.
     */
    private fun ensureLicenseCertified(): Boolean {
        if (!licenseCertified) {
            log("RecognizeEngineImpl LicenseCertification uninitialized");
        }

        return licenseCertified;
    }

    override fun licenseCertification2(
        context: Context,
        license: String,
        uid: Long,
        callback: RecognizeCallback2
    ) {
        log("licenseCertification() called with: license = $license, callback = $callback")

        if (!configProvider.checkNetConnect()) {
            // 没有网络就认为校验失败
            callback.onFailure(true, "")
            return
        }

        // A repeat call after success answers at once and does not build a second manager or
        // Handler.
        if (licenseCertified) {
            callback.onSuccess()
            return
        }

        // Reached again after an onInitFail, so a retry replaces both the Handler and the manager
        // with fresh instances.
        handler = Handler(Looper.getMainLooper())
        sdkManager = VTBRSDKManager(context, 640, 480)
        // Mode and threshold are fixed here before init; setFingerDetectMode2 and
        // setFingerDetectThre2 can change them only after certification succeeds.
        sdkManager?.setFingerDetectMode(4)
        sdkManager?.setFingerDetectThre(0.04f)
        sdkManager?.init()
        // The result reaches the caller only through this listener. Failure clears the flag and
        // passes the SDK message, with an empty message when the SDK gives null. Success sets the
        // flag, hands the uid to vipEngine, then calls onSuccess.
        sdkManager?.initialize(license, object : IInitializeListener {
            override fun onInitFail(p0: Int, p1: String?) {
                log("licenseCertification onInitFail() called with: p0 = $p0, p1 = $p1")
                licenseCertified = false
                callback.onFailure(false, p1 ?: "")
            }

            override fun onInitSuccess() {
                log("licenseCertification onInitSuccess() called")
                licenseCertified = true
                vipEngine.onLicenseCertified(uid)
                callback.onSuccess()
            }
        })
    }

    override fun startRecognize2(activity: Activity, holder: SurfaceHolder) {
        if (!ensureLicenseCertified()) return

        log("startRecognize() called with: mRecognizing = $mRecognizing")
        // A second start while recognizing is ignored, so the camera is not opened twice.
        if (mRecognizing) {
            return
        }

        log("startRecognize() called with: holder = $holder start")
        // init runs on every start, including after a stop that posted exit to this same manager
        // instance.
        sdkManager?.init()
        if (mCameraCtrl == null) {
            mCameraCtrl = VTCameraCtrl(activity)
        }
        mCameraCtrl!!.a(holder)
        Log.d(tag, "startRecognize: openCamera start")
        sdkManager?.openCamera(mCameraCtrl)
        Log.d(tag, "startRecognize: openCamera end")
        sdkManager?.startRecognize()
        // Set only after startRecognize returns, so an exception above leaves the flag false.
        mRecognizing = true
        Log.d(tag, "startRecognize: end")
    }

    override fun stopRecognize2() {
        if (!ensureLicenseCertified()) return

        log("stopRecognize() called mRecognizing = $mRecognizing , mDestroying = $mDestroying , mForceRelease = $mForceRelease")
        // Teardown proceeds when force release is set, or when recognizing and not already
        // destroying. Example: mRecognizing=false with mForceRelease=true runs the full teardown.
        // mRecognizing=true with mDestroying=true and no force returns.
        if (!mForceRelease && (!mRecognizing || mDestroying)) return

        // Cleared before the try, so the override covers this one stop even if teardown throws.
        mForceRelease = false
        try {
            mDestroying = true
            VTBaseSDKManager.getInstance().setupBookId(-1)
            VTBaseSDKManager.getInstance().setupManualBookId(-1)
            sdkManager?.stopRecognize()
            sdkManager?.closeCamera()
            mCameraCtrl?.a(null)
            mCameraCtrl?.closeCamera()
            // exit is posted to the main looper instead of being called directly; when stop runs
            // on the main thread, exit happens after the flags below are reset.
            handler?.post { sdkManager?.exit() }
            vipEngine.onRecognizeStopped()
            uploadBehaviorData()
            mRecognizing = false
            mDestroying = false
            log("stopRecognize() called end")
        } catch (e: Exception) {
            e.printStackTrace()
            mRecognizing = false
            mDestroying = false
        }
    }

    override fun setForceRelease(force: Boolean) {
        mForceRelease = force
    }

    override fun isDestroying(): Boolean {
        log("isRelease = $mDestroying")
        return mDestroying
    }

    override fun pauseAllAudio2() {
        if (!ensureLicenseCertified()) return

        log("pauseAllAudio() called")
        sdkManager?.pauseAllAudio()
    }

    override fun resumeAllAudio2() {
        if (!ensureLicenseCertified()) return

        log("resumeAllAudio() called")
        sdkManager?.resumeAllAudio()
    }

    /**
     * Has no license guard; before certification the manager is null, so this only logs.
     */
    override fun stopAllAudio2() {
        log("stopAllAudio called")
        sdkManager?.stopAllAudio()
    }

    override fun playPageAudio2(bookId: Int, pageId: Int, pageType: Int) {
        if (!ensureLicenseCertified()) return

        log("playPageAudio() called with: bookId = $bookId, pageId = $pageId, pageType = $pageType")
        // Stops any audio that is playing before requesting the new page audio.
        sdkManager?.stopAllAudio()
        sdkManager?.playPageAudio(bookId, pageId, pageType)
    }

    override fun replayPageAudio2() {
        if (!ensureLicenseCertified()) return

        log("replayPageAudio() called")
        // Goes to the VTAudioCtrl singleton, not sdkManager, so it does not depend on the manager
        // field.
        VTAudioCtrl.getInstance().replayPageAudio()
    }

    override fun setDownloadListener(listener: IDownloadListener) {
        if (!ensureLicenseCertified()) return

        log("setDownloadListener() called with: listener = [$listener]")
        sdkManager?.setDownloadListener(listener)
    }

    override fun setRecognizeListener(listener: IRecognizeListener) {
        if (!ensureLicenseCertified()) return

        log("setRecognizeListener() called with: listener = [$listener]")
        sdkManager?.setRecognizeListener(listener)
    }

    override fun setFingerDetectListener(listener: IFingerDetectListener) {
        if (!ensureLicenseCertified()) return

        log("setFingerDetectListener() called with: listener = [$listener]")
        sdkManager?.setFingerDetectListener(listener)
    }

    override fun setAudioStateListener(listener: IAudioStateListener) {
        if (!ensureLicenseCertified()) return

        log("setAudioStateListener() called with: listener = [$listener]")
        sdkManager?.setAudioStateListener(listener)
    }

    override fun setFingerDetectMode2(mode: Int) {
        if (!ensureLicenseCertified()) return

        log("setFingerDetectMode() called with: modeCode = [$mode]")
        sdkManager?.setFingerDetectMode(mode)
    }

    override fun setupFingerPointOffset2(xPercent: Int, yPercent: Int) {
        if (!ensureLicenseCertified()) return

        log("setupFingerPointOffset() called with: xOffset = [$xPercent], yOffset = [$yPercent]")
        sdkManager?.setupFingerPointOffset(xPercent, yPercent)
    }

    override fun setFingerDetectThre2(thre: Float) {
        if (!ensureLicenseCertified()) return

        log("setFingerDetectThre() called with: thre = [$thre]")
        sdkManager?.setFingerDetectThre(thre)
    }

    /**
     * Starts recognition on the existing manager without the license check or camera setup. It
     * shares mRecognizing with startRecognize2, so either start blocks the other while the flag is
     * set.
     */
    override fun startRecognizeForNetwork2() {
        if (mRecognizing) return

        sdkManager?.startRecognize()
        mRecognizing = true
    }

    /**
     * Stops recognition only; unlike stopRecognize2, the camera, book ids and vipEngine are left
     * untouched.
     */
    override fun stopRecognizeForNetwork2() {
        if (!mRecognizing) return

        sdkManager?.stopRecognize()
        mRecognizing = false
    }

    /**
     * Returns false both when the SDK reports no resources and when no manager exists yet.
     */
    override fun checkBookResExists(bookId: Int): Boolean {
        return sdkManager?.checkBookResExists(bookId) ?: false
    }
}
