/*
 * Shows a bottom-anchored promotional dialog built from a BaJiBindResponse passed through fragment
 * arguments. newInstance stores the response under ARG_POP_DATA. onViewCreated reads it back to
 * load the benefit image, wire the close and image taps and record a badge-benefit event. The
 * overridden layout params and gravity size and place the window, and the binding exists only
 * between onCreateView and onDestroyView.
 */
package com.ximalaya.ting.kid.container.baji

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import app.binding.DialogBaJiMemberPromoBinding
import app.core.ImageUrlResizer
import app.navigation.SchemeRouter
import app.util3.ViewUtils
import app.util3.WindowUiHelper
import app.util4.ImageUtil

import ralbemex.BadgeTracker

import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.album.BaJiBindResponse
import com.ximalaya.ting.kid.widget.popup.CommonDialogFragment

class BaJiMemberPromoDialog : CommonDialogFragment() {

    private var _binding: DialogBaJiMemberPromoBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    companion object {
        fun newInstance(popData: BaJiBindResponse?): BaJiMemberPromoDialog {
            val dialog = BaJiMemberPromoDialog()
            val args = Bundle().apply {
                // A null response is accepted; every later read of it uses safe calls.
                putParcelable("ARG_POP_DATA", popData)
            }
            dialog.arguments = args
            return dialog
        }
    }

    fun showPromo(fragmentManager: FragmentManager) {
        show(fragmentManager, "BaJiMemberPromoDialog")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = DialogBaJiMemberPromoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mContentLayout = binding.contentLayout
        // Rounds the content layout's corners with a 16 dp radius.
        ViewUtils.clipCorners(mContentLayout, BaseUtil.dp2px(TingApplication.getInstance(), 16))
        val popData: BaJiBindResponse? = arguments?.getParcelable("ARG_POP_DATA")

        ImageUtil.loadRequest(
            binding.ivPromo,
            popData?.benefitPopUrl?.let { ImageUrlResizer.resizeAuto(it) },
            sizeRes = R.drawable.ic_image_error
        )

        binding.ivClose.setOnClickListener { dismissAllowingStateLoss() }
        // Opens the benefit link, then dismisses even if the state has already been saved.
        binding.ivPromo.setOnClickListener {
            SchemeRouter.openUrl(activity as? KidActivity, popData?.benefitJumpUrl)
            dismissAllowingStateLoss()
        }
        
        // Tracked on each view creation; a missing privilege type is sent as an empty string.
        BadgeTracker.trackBadgeBenefitArrival(popData?.privilegeType ?: "")
    }
    
    override val windowLayoutParams: ViewGroup.LayoutParams
        get() {
        // Landscape gives a 400 dp width, otherwise full width; the height is 390 dp in both
        // cases.
        return ViewGroup.LayoutParams(
            if (WindowUiHelper.isLandscape(activity)) BaseUtil.dp2px(
                TingApplication.getInstance(),
                400
            ) else ViewGroup.LayoutParams.MATCH_PARENT,
            BaseUtil.dp2px(TingApplication.getInstance(), 390)
        )
    }


    override val gravity: Int
        get() {
        return Gravity.BOTTOM
    }
}
