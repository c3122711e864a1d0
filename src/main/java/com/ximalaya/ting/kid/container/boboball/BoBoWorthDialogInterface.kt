/*
 * Holds the shared logic of the BoBo value dialog as default methods, while the implementing
 * fragment only supplies storage for the abstract properties at the end. The host must call
 * createView first, then viewCreated, and destroyView on teardown. viewCreated reads remote config
 * into the string fields, fills the views from those fields, wires the three buttons and may start
 * the dialog's own audio. Every step reaches the fragment, binding and player through null-safe
 * calls, so a missing value skips that step rather than failing, except the `activity!!`
 * navigation calls.
 */
package com.ximalaya.ting.kid.container.boboball

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.xmplayeradapter.mediaplayer.SimpleAudioPlayer
import binding.BoBoWorthDialogBinding
import app.navigation.SchemeRouter
import app.trace2.BoboValueTracker
import app.core.ImageUrlResizer
import app.util4.BlueEyeHelper
import app.util4.ClickGuard
import app.util4.ImageUtil
import app.util4.ResourceUtils

interface BoBoWorthDialogInterface {

    companion object

    /**
     * Stores the inflated binding in the implementer's property, where every later step reads it.
     */
    fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BoBoWorthDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    fun destroyView() {
        releaseAudioPlayer()
        BoboValueTracker.trackValueExposure()
    }

    /**
     * When the config entry is absent, the fields keep the implementer's initial values, which the
     * blank checks later treat as "use the layout defaults".
     */
    private fun loadConfig() {
        ConfigManager.getJsonObject("BoBoValueDialogConfig")?.let { jsonObject ->
            mBackgroundUrl = jsonObject.getString("backgroundUrl")
            mAudioUrl = jsonObject.getString("audioUrl")
            mButtonText = jsonObject.getString("buttonText")
            mButtonJumpLinkUrl = jsonObject.getString("buttonJumpLinkUrl")
        }
    }

    /**
     * Leaves any ongoing playback in the shared player alone; the dialog audio starts only when
     * there is no player handle or it is not playing.
     */
    private fun startAudioIfNotPlaying()  {
        PlayerHelper.getInstance().playerHandle?.let {
            if (it.playerState.isPlaying()) {
                return
            }
        }

        playAudio()
    }

    /**
     * Clearing the reference after release makes a later playAudio build a new player instead of
     * reusing a released one.
     */
    private fun releaseAudioPlayer() {
        mAudioPlayer?.release()
        mAudioPlayer = null
    }

    private fun bindClickListeners() {
        binding?.let {
            it.btnClose.setOnClickListener { v -> onCloseClick(v) }
            it.tvBuy.setOnClickListener { v -> onBuyClick(v) }
            it.tvConnect.setOnClickListener { v -> onConnectClick(v) }
        }
    }

    private fun onCloseClick(view: View) {
        dialogFragment?.dismissAllowingStateLoss()
    }

    /**
     * Rapid repeat taps are ignored so navigation opens only once; the dialog is dismissed before
     * the link opens, and `activity!!` throws if the host never set it.
     */
    private fun onBuyClick(view: View) {
        if (ClickGuard.isFastClick()) {
            return
        }
        dialogFragment?.dismissAllowingStateLoss()

        // A null or blank configured link falls back to the built-in shop URL.
        if (mButtonJumpLinkUrl.isNullOrBlank()) {
            SchemeRouter.openUrl(activity!!, "https://m.shop.example/gatekeeper/growth-marketing/consume/15434/wx")
        } else {
            SchemeRouter.openUrl(activity!!, mButtonJumpLinkUrl)
        }

        BoboValueTracker.trackValueElementClick("购买按钮")
    }

    private fun onConnectClick(
        view: View
    ) {
        if (ClickGuard.isFastClick()) {
            return
        }
        dialogFragment?.dismissAllowingStateLoss()
        SchemeRouter.openUrl(activity!!, "itingkid://wireless/smartdevice?target=boboball&pagefrom=worth")

        BoboValueTracker.trackValueElementClick("连接设备")
    }

    /**
     * Clearing the bottom-sheet container's background leaves only the layout's own background
     * visible; the decor view then gets the blue-eye filter matching the current setting.
     */
    private fun updateViews() {
        dialogFragment?.dialog?.window?.apply {
            findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(R.color.transparent)
        }
        dialogFragment?.dialog?.window?.apply {
            val decorView = this.decorView
            BlueEyeHelper.applyToView(decorView, BlueEyeHelper.isBlueEyeOpen())
        }

        binding?.let { binding ->
            if(!mButtonText.isNullOrEmpty() && !mButtonText!!.isBlank()) {
                binding.tvBuy.text = mButtonText
            }
            if(!mBackgroundUrl.isNullOrEmpty() && !mBackgroundUrl!!.isBlank()) {
                binding.ivBoboBackground.apply {
                    // The same drawable is shown while loading and when loading fails.
                    ImageUtil.loadImage(this, ImageUrlResizer.resizeFull(mBackgroundUrl), placeholder = 2131230987, error = 2131230987)
                }
            }

            // Only the second appended segment is coloured; the builder is then copied into an
            // immutable SpannedString.
            binding.tvConnect.text = SpannableStringBuilder().apply {
                append("已拥有波波球，").apply {
                    append("点击连接设备", ForegroundColorSpan(ResourceUtils.getColor(R.color.bbv_text_main)), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }.let {
                SpannedString(it)
            }
        }
    }

    /**
     * The player is created once with auto-play, so loadSource alone starts playback; later calls
     * reuse that player.
     */
    private fun playAudio() {
        if (mAudioUrl.isNullOrEmpty() || mAudioUrl!!.isBlank()) {
            return
        }

        if (mAudioPlayer == null) {
            mAudioPlayer = SimpleAudioPlayer(activity)
            mAudioPlayer?.setAutoPlay(true);
        }
        mAudioPlayer?.loadSource(mAudioUrl)
    }

    /**
     * Config must load before updateViews and startAudioIfNotPlaying, since both read the fields
     * it fills.
     */
    fun viewCreated(view: View, savedInstanceState: Bundle?) {
        loadConfig()
        updateViews()
        bindClickListeners()
        startAudioIfNotPlaying()

        BoboValueTracker.trackValuePageView()
    }

    var activity: KidActivity?
    var dialogFragment: DialogFragment?
    var binding: BoBoWorthDialogBinding?
    var mAudioPlayer: SimpleAudioPlayer?
    var mBackgroundUrl: String?
    var mAudioUrl: String?
    var mButtonText: String?
    var mButtonJumpLinkUrl: String?
}
