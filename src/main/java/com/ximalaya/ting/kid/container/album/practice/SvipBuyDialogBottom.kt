/*
 * Shows a bottom-anchored SVIP purchase dialog for an album and reports its view and click events.
 * newInstance packs the album id, optional track id and scene into the arguments and shows the
 * dialog, and onCreate reads them back. onViewCreated wires the clicks and, for a positive album
 * id, requests the pop config through FlowApi. When data arrives it is stored in svipPop, and
 * bindPop fills the views and reports the view event. The buy click opens the rights entry link,
 * dismisses the dialog and reports the click using the same svipPop and scene.
 */
package com.ximalaya.ting.kid.container.album.practice

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.binding.AlbumTagBinding2
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumSvipPop
import com.ximalaya.ting.kid.service.SvipCustomerRightsManager
import com.ximalaya.ting.kid.service.flow.FlowApi
import com.ximalaya.ting.kid.widget.AlbumTagInfo
import com.ximalaya.ting.kid.widget.popup.CommonDialogFragment
import app.util2.LandModeHelper
import kotlinx.coroutines.flow.launchIn
import app.util3.ViewUtils
import app.navigation.SchemeRouter
import app.core.ImageUrlResizer
import app.util4.ImageUtil
import app.util4.ViewUtil2
import app.util4.doOnError
import app.util4.doOnNext
import app.util4.isDoubleClick

class SvipBuyDialogBottom : CommonDialogFragment() {

    /**
     * Holds the binding only between onCreateView and onDestroyView, so the binding getter throws
     * outside that window.
     */
    private var _binding: AlbumTagBinding2? = null

    private var albumId: Long = 0
    private var trackId: Long = 0
    /**
     * Stays null until the config request delivers data, so a buy click made before then reports a
     * null popBean.
     */
    private var svipPop: PracticeAlbumSvipPop? = null
    /**
     * Picks the scene-specific config in bindPop and the tracking label in sceneLabel.
     */
    private var scene: String = ""

    companion object {
        /**
         * The dialog is shown immediately. A null trackId is not stored, so onCreate reads 0. A
         * null scene is stored as null, so getString falls back to "" and sceneLabel uses its
         * catch-all label.
         */
        fun newInstance(
            context: FragmentActivity,
            albumId: Long = 0,
            scene: String? = "tryReadOver",
            trackId: Long? = null
        ): SvipBuyDialogBottom {
            val detailDialog = SvipBuyDialogBottom()
            val bundle = Bundle().apply {
                putLong("arg_album_id", albumId)
                if (trackId != null) {
                    putLong("arg_track_id", trackId)
                }
                putString("arg_scene", scene)
            }
            detailDialog.arguments = bundle
            detailDialog.showIn(context.supportFragmentManager)
            return detailDialog
        }
    }

    /**
     * Non-null access that is only valid while the view exists.
     */
    private val binding
        get() = _binding!!

    private fun onBuyClick(view: View) {
        if (isDoubleClick()) {
            return
        }
        // Looks up the rights entry with the fixed id 102. A missing entry or a non-KidActivity
        // context passes null to the router.
        val rightsEntryDetail = SvipCustomerRightsManager.getEntryDetail(102)
        SchemeRouter.openUrl(context as? KidActivity, rightsEntryDetail?.jumpLink)
        dismissAllowingStateLoss()
        PracticeAlbumTracker.trackSvipPopClick(popBean = svipPop, trackId = trackId, dialogName = sceneLabel)
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    override val windowLayoutParams: ViewGroup.LayoutParams
        get() {
        // In landscape the width is a fixed 400dp, otherwise the full width; the height always
        // wraps the content.
        val w = if (LandModeHelper.isLandscapeMode()) {
            BaseUtil.dp2px(TingApplication.getInstance(), 400)
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        return ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun loadSvipPopConfig() {
        // Runs in the view lifecycle scope, so the collection stops with the view. Responses whose
        // data is null leave the dialog unchanged.
        FlowApi.getPracticeSvipPop(albumId)
            .doOnNext { r ->
                r.data?.let { it ->
                    svipPop = it
                    bindPop()
                }
            }
            // Load errors are ignored; the dialog keeps its default content.
            .doOnError { }
            .launchIn(viewLifecycleOwner.lifecycleScope)
            .start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        albumId = arguments?.getLong("arg_album_id", 0L) ?: 0L
        trackId = arguments?.getLong("arg_track_id", 0L) ?: 0L
        scene = arguments?.getString("arg_scene", "") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        _binding = AlbumTagBinding2.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        // With the default album id of 0 nothing is fetched, and the layout keeps its inflated
        // content.
        if (albumId > 0) {
            loadSvipPopConfig()
        }
    }

    private fun bindPop() {
        if (_binding == null) return
        val popCopy = this.svipPop ?: return

        // durationView acts as the buy button (see bindClickListeners), so it shows the button
        // text.
        binding.durationView.text = popCopy.buttonTxt
        val subtitle = popCopy.buttonLabelTxt
        // A blank subtitle is hidden and cleared so that earlier text does not linger.
        if (subtitle.isNullOrBlank()) {
            binding.subtitleView.visibility = View.GONE
            binding.subtitleView.text = ""
        } else {
            binding.subtitleView.visibility = View.VISIBLE
            binding.subtitleView.text = popCopy.buttonLabelTxt
        }
        val pop = popCopy.findConfigByScene(scene)
        // Uses the fixed fallback title when there is no config for the scene or its title is
        // blank.
        binding.authorView.text = if (pop?.popTitle.isNullOrBlank()) {
            "开通SVIP免费体验"
        } else {
            pop?.popTitle
        }
        // Without a scene config, the pay guide text and the benefit image keep their previous
        // content.
        if (pop != null) {
            binding.dateView.text = pop.payGuideTxt
            ImageUtil.loadRequest(
                binding.imageIv,
                pop.benefitImgUrl?.let { ImageUrlResizer.resizeAuto(it) }
            )
        }
        binding.albumTagLayout.setAlbumInfo(
            AlbumTagInfo(
                cover = popCopy.albumCoverUrl,
                playTimes = -1,
                labelType = -1,
                showLeftShadow = true
            )
        )
        // A coverType of 1 gets a square 76x76dp cover with a 115dp content area; any other value
        // gets 76x101dp with 130dp.
        if (popCopy.coverType != 1) {
            ViewUtils.setSize(
                binding.albumTagLayout,
                BaseUtil.dp2px(TingApplication.getInstance(), 76),
                BaseUtil.dp2px(TingApplication.getInstance(), 101)
            )
            ViewUtil2.setHeight(
                binding.contentLayout,
                BaseUtil.dp2px(TingApplication.getInstance(), 130)
            )
        } else {
            ViewUtils.setSize(
                binding.albumTagLayout,
                BaseUtil.dp2px(TingApplication.getInstance(), 76f),
                BaseUtil.dp2px(TingApplication.getInstance(), 76f)
            )
            ViewUtil2.setHeight(
                binding.contentLayout,
                BaseUtil.dp2px(TingApplication.getInstance(), 115)
            )
        }
        binding.titleView.text = popCopy.albumTitle
        // The view event is reported each time bindPop completes, so it follows each delivered
        // config.
        PracticeAlbumTracker.trackSvipPopView(
            popBean = popCopy,
            trackId = trackId,
            dialogName = sceneLabel
        )
    }

    private fun bindClickListeners() {
        binding.durationView.setOnClickListener { onBuyClick(it) }
        // coverView serves as the close control.
        binding.coverView.setOnClickListener { onCloseClick(it) }
    }

    fun showIn(fragmentManager: FragmentManager) {
        show(fragmentManager, "SvipLearnModeDialog")
    }

    override val gravity: Int
        get() {
        return Gravity.BOTTOM
    }

    /**
     * Maps the three known scene keys to tracking labels; any other value, including "", maps to
     * the catch-all label.
     */
    private val sceneLabel: String
        get() = when (scene) {
            "tryReadOver" -> "试读结束场景"
            "noAnswerPriviledge" -> "无答题权限场景"
            "listenAndRead" -> "边听边读场景"
            else -> "其它"
        }
}
