/*
 * Shows a dialog with a guide image and a confirm button, configured from fragment arguments.
 * showDialog packs the image URL and button text into a Bundle and shows the dialog only when a
 * FragmentManager is given. onCreateView sets up the window before inflating the layout,
 * onViewCreated binds views from the arguments, and onResume sets the width again for the current
 * orientation. The caller registers the confirm action through setOnBtnClick; confirming dismisses
 * the dialog first and then runs that action.
 */
package com.ximalaya.ting.kid.container.player.pelvoza

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.widget.popup.CommonDialogFragment
import app.util2.LandModeHelper
import app.util4.ImageUtil
import app.util4.ResourceUtils

class KidPelvoZaVipGuideDialog : CommonDialogFragment() {

    companion object {
        /**
         * The dialog is returned even when fragmentManager is null, in which case it is never
         * shown. The click field is read at click time, so a callback set after this call still
         * takes effect.
         */
        fun showDialog(fragmentManager: FragmentManager?, imgUrl: String?, buttonText: String?): KidPelvoZaVipGuideDialog {
            val dialog = KidPelvoZaVipGuideDialog()
            val bundle = Bundle()
            bundle.putString("arg_image_url", imgUrl)
            bundle.putString("arg_button_text", buttonText)
            dialog.arguments = bundle
            fragmentManager?.let {
                dialog.show(it, "KidPelvoZaVipGuideDialog")
            }
            return dialog
        }
    }

    /**
     * Defaults to a no-op, so confirming without a registered callback only dismisses.
     */
    private var onButtonClick: () -> Unit = {}

    fun setOnBtnClick(onBtnClick: () -> Unit) {
        onButtonClick = onBtnClick
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before inflation because requestWindowFeature has to be called before content is
        // added to the dialog's window.
        setUpDialog()
        return inflater.inflate(R.layout.kid_dialog_voice_convert_vip_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Without arguments, no listeners are attached and no image is loaded.
        val arguments = arguments ?: return
        val closeIcon = view?.findViewById<View>(R.id.iv_close)
        closeIcon?.setOnClickListener { dismissAllowingStateLoss() }
        val confirmButton = view?.findViewById<TextView>(R.id.tv_btn_confirm) as TextView
        confirmButton.setOnClickListener {
            dismissAllowingStateLoss()
            onButtonClick.invoke()
        }

        val imgUrl = arguments.getString("arg_image_url")
        val image = view?.findViewById<ImageView>(R.id.iv_guide_image) as ImageView
        ImageUtil.loadImageWithOptions(
            image,
            imgUrl,
            placeholderRes = R.drawable.kid_ic_sound_magic_default,
            sizeRes = R.drawable.kid_ic_sound_magic_default
        )

        val btnText = arguments.getString("arg_button_text")
        // A null or blank text keeps the label defined in the layout.
        if (btnText != null && !btnText.isBlank()) {
            confirmButton.text = btnText
        }
    }

    private fun setUpDialog() {
        val dialog = dialog ?: return
        dialog.setCanceledOnTouchOutside(true)
        // The no-title feature is requested only on API levels above 23 (M).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        val window = dialog.window ?: return
        window.setDimAmount(0.5f)
        val attributes = window.attributes
        val isLandModel = LandModeHelper.isLandscapeMode()
        // Landscape centres the dialog; portrait anchors it to the bottom, centred horizontally.
        attributes.gravity = if (isLandModel) Gravity.CENTER else Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = attributes
        // Removes the default window background, so only the inflated layout is drawn.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onResume() {
        super.onResume()
        // Width is applied again on every resume, while setUpDialog sets it only once at creation,
        // so orientation changes are picked up here.
        updateDialogSize()
    }

    private fun updateDialogSize() {
        // Landscape uses the fixed kid_710px width instead of full width.
        if (LandModeHelper.isLandscapeMode()) {
            dialog?.window?.let { window ->
                val attributes = window.attributes
                attributes.width = ResourceUtils.getDimensionPixelSize(R.dimen.kid_710px)
                window.attributes = attributes
            }
        } else {
            dialog?.window?.let { window ->
                val attributes = window.attributes
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
                window.attributes = attributes
            }
        }
    }
}
