/*
 * Shows a floating voice-input dialog that listens for speech through a SpeechManager, shows the
 * recognized text as it arrives, and passes the final text to an AsrResultCallback. The Builder
 * stores texts, the config and the callback in fields before any view exists. onViewCreated binds
 * the views, and updateViews copies those fields into them. onResume creates the manager once and
 * starts listening, and onPause pauses it. The manager calls back into this dialog, and UI changes
 * are run through runOnUiThread. A final result, an IDLE state or the close button dismisses the
 * dialog, and onDismiss releases the manager.
 */
package com.ximalaya.ting.kid.xiaoyaos.ui

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import app.util2.Logger2
import com.airbnb.lottie.LottieAnimationView
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment
import com.ximalaya.ting.kid.xiaoyaos.R
import com.ximalaya.ting.kid.xiaoyaos.data.SpeechManagerConfig
import com.ximalaya.ting.kid.xiaoyaos.speechManger.SpeechManager
import device.DisplayUtil
import device.NotchUtil
import device.PageTracker
import kotlin.math.min

class SpeechVoiceDialog : BaseDialogFragment(), SpeechManager.Callback {

    private var rootLayout: RelativeLayout? = null

    private var boboHeadView: LottieAnimationView? = null

    private var titleView: TextView? = null

    private var boboVoiceView: LottieAnimationView? = null

    private var closeView: ImageView? = null

    private var recognitionLayout: LinearLayout? = null

    private var boboTipsView: TextView? = null

    private var recognitionContentView: TextView? = null

    private var speechManager: SpeechManager? = null

    private var asrResultCallback: AsrResultCallback? = null

    private var speechManagerConfig: SpeechManagerConfig? = null

    /**
     * titleText, tipsText and recognitionText keep values set before the views are bound, so
     * updateViews can apply them later.
     */
    private var titleText: String? = ""

    private var tipsText: String? = ""

    private var recognitionText: String? = ""


    /**
     * This only takes effect at the next updateViews; the ASR callbacks toggle it between the
     * listening and speaking layouts.
     */
    private var recognitionVisible = true
    private var backgroundRes: Int =  R.drawable.xiaoyaos_bg_new


    /**
     * If res equals the stored value, nothing happens, so repeated callbacks do not reset the
     * background.
     */
    fun setBackground(@DrawableRes res: Int) {
        if (this.backgroundRes == res) return
        this.backgroundRes = res
        this.rootLayout?.setBackgroundResource(res)
    }


    fun setSpeechManagerConfig(speechManagerConfig: SpeechManagerConfig) {
        this.speechManagerConfig = speechManagerConfig
    }


    /**
     * If the view is not bound yet, titleView is null and only the field changes; updateViews
     * shows it later.
     */
    fun setTitleText(titleText: String?) {
        this.titleText = titleText
        titleView?.text = titleText

    }


    /**
     * If the fragment has no view, every view field stays null and the later ?. calls do nothing.
     */
    fun initView() {
        view?.let {
            rootLayout = it.findViewById(R.id.rl_root)
            boboHeadView = it.findViewById(R.id.lav_bobo_head)
            titleView = it.findViewById(R.id.tv_title)
            boboVoiceView = it.findViewById(R.id.lav_bobo_voice)
            closeView = it.findViewById(R.id.iv_close)
            recognitionLayout = it.findViewById(R.id.ll_recognition)
            boboTipsView = it.findViewById(R.id.tv_bobo_tips)
            recognitionContentView = it.findViewById(R.id.tv_recognition_content)
        }

        closeView?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        boboHeadView?.setAnimation("speech_voice_head/bobo.json")
        boboHeadView?.playAnimation()
        boboVoiceView?.setAnimation("speech_voice_listen/voice.json")
        boboVoiceView?.playAnimation()
    }

    override fun onAsrNoResultDismiss() {
        logMessage("onAsrNoResultDismiss---")
        asrResultCallback?.onAsrTimeOut()
    }


    /**
     * Switches to the "bobo saying" state: the recognition area is hidden and the playing
     * background is used.
     */
    override fun onAsrNoResultUpdateUI() {
        Logger2.logWithTag("SpeechVoiceDialog","onAsrNoResultUpdateUI")
        activity?.runOnUiThread {
            setTitleText(context?.getString(R.string.xiaoyaos_speech_dialog_bobo_saying))
            setRecognitionVisible(false)
            setBackground(R.drawable.xiaoyaos_bg_speech_palying_new)
            refreshViews()
            PageTracker.getInstanceLazy().trackChannelDialogShow()
        }
    }

    /**
     * Tips are cleared only for non-empty text, but recognitionText is always replaced. Because
     * updateViews skips empty text, an empty partial result leaves the previous words on screen.
     */
    override fun onAsrResult(text: String?, end: Boolean, requiredActionId: String?) {
        Logger2.logWithTag("SpeechVoiceDialog","SpeechVoiceDialogManager onAsrResult text=${text}=${end}")

        if (!TextUtils.isEmpty(text)) {
            tipsText = ""
        }
        recognitionText = text
        activity?.runOnUiThread {
            setRecognitionVisible(true)
            setBackground(R.drawable.xiaoyaos_bg_new)
            refreshViews()
            // The final result is delivered 500 ms later, so the last text stays visible before
            // the callback runs and the dialog closes. A null text becomes "".
            if (end) {
                // Inside runOnUiThread this Handler is bound to the main looper.
                val handle = Handler()
                handle.postDelayed(AsrResultRunnable(this, text.orEmpty(), requiredActionId), 500)
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        Logger2.logWithTag("SpeechVoiceDialog","speechDialog onCancel")

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.xiaoyaos_speech_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.evtaria_os_sppech_dialog, container, false)
    }

    override fun onDisconnected() {
        logMessage("onDisconnected---")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        Logger2.logWithTag("SpeechVoiceDialog","speechDialog onDismiss")
        // The next dialog's manager starts the SDK and its connection anew.
        speechManager?.release()
    }

    /**
     * Animations and speech are both paused, and onResume resumes both.
     */
    override fun onPause() {
        super.onPause()
        boboHeadView?.pauseAnimation()
        boboVoiceView?.pauseAnimation()
        pauseSpeech()
        Logger2.logWithTag("SpeechVoiceDialog","speechDialog onPause")


    }

    override fun onReceiveScheme(dialogId: String?, uri: String?) {
        logMessage("onReceiveScheme---uri---$uri")


    }

    /**
     * Runs on every resume. The manager is built only once, but listening restarts each time.
     */
    override fun onResume() {
        super.onResume()
        boboHeadView?.resumeAnimation()
        boboVoiceView?.resumeAnimation()
        context?.let {
            initSpeechManager(it)
        }

    }

    /**
     * The window is not focusable while super.onStart shows it and the style is applied. Focus is
     * restored only after that.
     */
    override fun onStart() {
        dialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        super.onStart()
        applyWindowStyle()
        dialog?.window?.let {
            it.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            NotchUtil.setFullScreen(it, false)
        }

    }

    override fun onStateChanged(state: SpeechManager.State) {
        Logger2.logWithTag("SpeechVoiceDialog","SpeechVoiceDialogManager onStateChanged State=${state.name}")
        // IDLE dismisses the dialog only while it is visible, which avoids a second dismiss after
        // AsrResultRunnable has closed it.
        if(state == SpeechManager.State.IDLE) {
            activity?.runOnUiThread {  dismissIfVisible() }
        }
    }

    override fun onTTSData(data: ByteArray?) {
        logMessage("onTTSData---data.size---${data?.size}")
    }


    override fun onTTSLoadEnd(messageID: String?) {
        logMessage("onTTSLoadEnd---messageID---$messageID")
    }


    override fun onTTSLoadStart(messageID: String?, task: String?, requiredActionId: String?, text: String?) {
        logMessage("onTTSLoadStart---text---$text")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(true)
        initView()
        updateViews()
        PageTracker.getInstanceLazy().trackChannelDialogClick()
    }

    override fun playURL(url: String?, task: String?, requiredActionId: String?, text: String?) {
        logMessage("playURL---url---$url")

    }

    /**
     * Title and recognition text are written only when non-empty, so their earlier text stays.
     * Empty tips instead hide the tips view.
     */
    fun updateViews() {
        if (!TextUtils.isEmpty(titleText)) {
            titleView?.text = titleText
        }
        if (!TextUtils.isEmpty(tipsText)) {
            boboTipsView?.text = tipsText
            boboTipsView?.visibility = View.VISIBLE
        } else {
            boboTipsView?.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(recognitionText)) {
            recognitionContentView?.text = recognitionText
        }
        if(recognitionVisible) {
            recognitionLayout?.visibility = View.VISIBLE
        }else {
            recognitionLayout?.visibility = View.GONE
        }
    }

    /**
     * onAsrResult always receives non-null text because onAsrResult applies orEmpty. onAsrTimeOut
     * comes from onAsrNoResultDismiss.
     */
    interface AsrResultCallback {
        fun onAsrResult(text: String, requiredActionId: String?)
        fun onAsrTimeOut()
    }

    fun logMessage(message: String?) {
        // Logging is disabled.
    }


    /**
     * The manager is created with this dialog as its callback and is reused for the life of this
     * dialog instance.
     */
    private fun initSpeechManager(context: Context) {
        if (speechManager == null) {
            speechManager = SpeechManager(context, speechManagerConfig, true, this, null)
        }
        startListening()
    }


    fun setTipsText(tipsText: String?) {
        this.tipsText = tipsText
        boboTipsView?.text = tipsText
    }

    private fun dismissIfVisible() {
        if (isVisible) {
            dismissAllowingStateLoss()
        }
    }

    private fun applyWindowStyle() {
        // With no dialog window, no styling is applied.
        val window = dialog?.window ?: return
        window.setBackgroundDrawableResource(android.R.color.transparent)
        val layoutParams = window.attributes
        layoutParams.gravity = 48
        // The vertical offset is 30 dp in landscape and 110 dp otherwise.
        layoutParams.y = DisplayUtil.dpToPx(context, if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 30f else 110f)
        val shortSide = DisplayUtil.getShortSide(context)
        val longSide = DisplayUtil.getLongSide(context)
        // min picks the short side, minus a 15 dp margin on each side. For example, a short side
        // of 1080 px with dpToPx(15f) = 45 gives 1080 − 90 = 990 px.
        layoutParams.width = min(shortSide,longSide) - DisplayUtil.dpToPx(context, 15f) * 2
        // A dim amount of 0 leaves the content behind the dialog undimmed.
        window.setDimAmount(0f)
        window.attributes = layoutParams
        window.setWindowAnimations(R.style.xiaoyaos_window_animation)
    }

    /**
     * 80% of the short side; a short side of 1080 gives 864.
     */
    override fun getLayoutWidth() = (DisplayUtil.getShortSide(requireContext()) * 0.8f).toInt()

    fun setAsrResultCallback(asrResultCallback: AsrResultCallback) {
        this.asrResultCallback = asrResultCallback
    }

    fun setRecognitionText(recognitionText: String?) {
        this.recognitionText = recognitionText
        recognitionContentView?.text = recognitionText
    }


     fun pauseSpeech() {
        speechManager?.pause()
    }

    fun startListening() {
        speechManager?.startListening()
    }


    /**
     * When flag is false nothing is redrawn, and the fields still keep their current values.
     */
    fun refreshViews(flag: Boolean = true) {
        if (!flag) {
            return
        }
        updateViews()
    }


     fun setRecognitionVisible(visible: Boolean) {
        this.recognitionVisible = visible
    }

    companion object {
        private fun applyTitleText(target: SpeechVoiceDialog, value: String) {
            target.setTitleText(value)
        }

        private fun applyTipsText(target: SpeechVoiceDialog, value: String) {
            target.setTipsText(value)
        }

        /**
         * This gives AsrResultRunnable access to the private callback field.
         */
        internal fun getAsrResultCallback(target: SpeechVoiceDialog) = target.asrResultCallback
    }

    class Builder {

        /**
         * The Builder creates the dialog at once, so each with… call writes straight into it, and
         * build returns that same instance.
         */
        private val dialog = SpeechVoiceDialog()


        fun withTipsText(contentText: String): Builder {
            // Empty strings are ignored, so the field keeps its default "".
            if (!TextUtils.isEmpty(contentText)) {
                applyTipsText(dialog, contentText)
            }
            return this
        }

        fun withAsrResultCallback(asrResultCallback: AsrResultCallback): Builder {
            dialog.setAsrResultCallback(asrResultCallback)
            return this
        }

        fun withRecognitionText(contentText: String): Builder {
            if (!TextUtils.isEmpty(contentText)) {
                dialog.setRecognitionText(contentText)
            }
            return this
        }


        fun withSpeechManagerConfig(speechManagerConfig: SpeechManagerConfig): Builder {
            dialog.setSpeechManagerConfig(speechManagerConfig)
            return this
        }

        fun withTitleText(contentText: String): Builder {
            if (!TextUtils.isEmpty(contentText)) {
                applyTitleText(dialog, contentText)
            }
            return this
        }


        fun build() = dialog
    }
}
