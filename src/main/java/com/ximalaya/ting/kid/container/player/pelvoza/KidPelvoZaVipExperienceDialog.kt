/*
 * Shows a benefit dialog with a made-track count, a story count and a colored reward line, plus
 * close and confirm buttons. show copies the two counts from BenefitDialogInfo into arguments,
 * using 0 when info is null, and shows the dialog on the fragment's child manager. The window is
 * set up in onCreateView, the views are filled in onViewCreated, and the width is set in onResume.
 * Landscape uses a fixed dimension, and portrait uses 80% of the screen width. Confirm dismisses
 * and then calls btnClickListener; close only dismisses.
 */
package com.ximalaya.ting.kid.container.player.pelvoza

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ximalaya.ting.kid.KidFragment
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.pelvoza.BenefitDialogInfo
import com.ximalaya.ting.kid.widget.popup.CommonDialogFragment

import app.util2.LandModeHelper
import app.util4.ResourceUtils
import app.util4.ScreenUtils

class KidPelvoZaVipExperienceDialog : CommonDialogFragment() {

    companion object {
        fun show(fragment: KidFragment, info: BenefitDialogInfo?): KidPelvoZaVipExperienceDialog {
            val dialog = KidPelvoZaVipExperienceDialog()
            val args = Bundle()
            args.putInt("arg_made_count", info?.madeCount ?: 0)
            args.putInt("arg_story_count", info?.storyCount ?: 0)
            dialog.arguments = args
            dialog.show(fragment.childFragmentManager, "KidPelvoZaVipExperienceDialog")
            return dialog
        }
    }

    /**
     * Defaults to a no-op and is called only by the confirm button. As a plain field, it is not
     * restored when the fragment is recreated.
     */
    var btnClickListener: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The dialog already exists here, and requestWindowFeature has to run before the dialog's
        // content is set.
        setupWindow()
        return inflater.inflate(R.layout.play_dialog_ai_sound_vip_experience, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    private fun setupWindow() {
        dialog?.also {
            it.setCanceledOnTouchOutside(false)
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.window?.also { window ->
                window.setDimAmount(0.5F)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    private fun bindViews() {
        // Without arguments, nothing is bound, not even the button listeners.
        arguments?:return
        val rootView = requireView()
        val tvMadeCount = rootView.findViewById<TextView>(R.id.tv_special_count)
        val tvStoryCount = rootView.findViewById<TextView>(R.id.tv_story_count)
        val tvReward=rootView.findViewById<TextView>(R.id.tv_reward)

        // Each count is formatted into its string resource. For example, a madeCount of 3 fills
        // the placeholder with 3.
        val madeCount = arguments?.getInt("arg_made_count", 0)
        tvMadeCount.text = String.format(getString(R.string.play_benefit_dialog_special_track_count), madeCount)

        val storyCount = arguments?.getInt("arg_story_count", 0)
        tvStoryCount.text = String.format(getString(R.string.play_benefit_dialog_story_count), storyCount)

        tvReward.text=buildRewardText()

        rootView.findViewById<View>(R.id.btn_close)?.setOnClickListener(this::onCloseClick)
        rootView.findViewById<View>(R.id.btn_confirm)?.setOnClickListener(this::onConfirmClick)
    }

    /**
     * pos records each segment's start before it is appended. The spans cover 0 to 5, 5 to 13 and
     * 13 to 15, and only the middle segment gets the second color. The result is an immutable copy
     * of the builder.
     */
    private fun buildRewardText():SpannedString{
        val builder=SpannableStringBuilder()
        val textColor=ForegroundColorSpan(ContextCompat.getColor(requireContext(),R.color.cC5CDDC))
        var pos=builder.length
        builder.append("恭喜你获得")
        builder.setSpan(textColor,pos,builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        val textColor2=ForegroundColorSpan(ContextCompat.getColor(requireContext(),R.color.cD1BD84))
        pos=builder.length
        builder.append("免费AI语音定制")
        builder.setSpan(textColor2,pos,builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        val textColor3=ForegroundColorSpan(ContextCompat.getColor(requireContext(),R.color.cC5CDDC))
        pos=builder.length
        builder.append("礼包")
        builder.setSpan(textColor3,pos,builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return SpannedString(builder)

    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onConfirmClick(view: View) {
        // The dialog is dismissed before the listener runs, so the listener works without the
        // dialog on screen.
        dismissAllowingStateLoss()
        btnClickListener()
    }

    override fun onResume() {
        super.onResume()
        // The width is reapplied on every resume, so rotation and returning to the screen both
        // pick up the right size.
        updateDialogWidth()
    }

    private fun updateDialogWidth() {
        if (LandModeHelper.isLandscapeMode()) {
            dialog?.window?.also { window ->
                window.attributes = window.attributes.apply {
                    width = ResourceUtils.getDimensionPixelSize(R.dimen.xdp_400)
                }
            }
        } else {
            dialog?.window?.also { window ->
                window.attributes = window.attributes.apply {
                    // For example, a 1080-pixel-wide screen gives a dialog 864 pixels wide.
                    width = (ScreenUtils.getScreenWidth() * 0.8F).toInt()
                }
            }
        }
    }

}
