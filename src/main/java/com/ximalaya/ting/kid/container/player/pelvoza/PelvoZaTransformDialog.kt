/*
 * Shows a list of sound roles for an album and track, as a right-side panel in landscape and a
 * bottom sheet otherwise. Album and track ids come from the arguments in onCreate, and each new
 * current track from the player replaces them. Each such change, and each state-listener callback
 * with type 1 or 4, asks the view model for the role list again. The view model's roleList
 * LiveData drives the content: null shows the empty view, and otherwise the floating ad, pop ad
 * and sound list are bound. Adapter actions close the dialog and may show a VIP guide once its
 * image loads, or open login.
 */
package com.ximalaya.ting.kid.container.player.pelvoza

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.AppDefaultListBinding
import app.device2.ClickThrottle
import coil.target.Target
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.MainActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.palypage.KidPelvoZaBean
import com.ximalaya.ting.kid.domain.model.palypage.KidPelvoZaFloatingAdModel
import com.ximalaya.ting.kid.domain.model.palypage.KidPelvoZaRoleInfo
import com.ximalaya.ting.kid.domain.model.palypage.KidVipPopAdModel
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.widget.popup.CommonDialogFragment
import app.util2.LandModeHelper
import app.navigation.Navigator
import app.navigation.SchemeRouter
import fennoren.PlayStoreAccessor
import app.trace2.AiStoryTracker
import app.util4.ImageUtil
import app.util4.ResourceUtils
import app.util4.ScreenUtils
import app.pelvoza.PelvoZaTransformViewModel

/**
 * 声音变身 弹窗
 */
class PelvoZaTransformDialog : CommonDialogFragment() {

    /**
     * Set only between onCreateView and onDestroyView; every access uses ?., so calls that arrive
     * after the view is gone do nothing.
     */
    private var binding: AppDefaultListBinding? = null

    private val viewModel: PelvoZaTransformViewModel by viewModels()

    private var roleAdapter: KidPelvoZaRoleAdapter? = null

    /**
     * The pop ad from the last bound role info, read later when an adapter action of type 2 shows
     * the VIP guide.
     */
    private var vipPopAd: KidVipPopAdModel? = null

    /**
     * Registered with PelvoZaManager only while the view exists; types other than 1 and 4 are
     * ignored.
     */
    private val pelvoZaTransformStateListener = object : PelvoZaTransformStateListener {
        override fun onSoundTransformStateChanged(transformType: Int, voiceName: String?, params: StateChangeParams?) {
            // 声音变身状态有变更，刷新数据
            if (transformType == 1 || transformType == 4) {
                loadData()
            }
        }
    }

    companion object {
        /**
         * The ids travel in the arguments bundle so they survive fragment recreation; onCreate
         * reads them back with the same keys.
         */
        fun newInstance(albumId: Long, trackId: Long) = PelvoZaTransformDialog().apply {
            arguments = Bundle().apply {
                putLong("key_album_id", albumId)
                putLong("key_track_id", trackId)
            }
        }
    }

    /**
     * In landscape the window has a fixed share of the screen width at full height, e.g. a screen
     * 1000 px wide gives (1000 * 0.39999998).toInt() = 399 px; in portrait it spans the width and
     * wraps its height.
     */
    override val windowLayoutParams: ViewGroup.LayoutParams
        get() {
        return if (LandModeHelper.isLandscapeMode()) {
            ViewGroup.LayoutParams(
                (ScreenUtils.getScreenWidth() * 0.39999998f).toInt(),
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        } else {
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Matches windowLayoutParams and gravity: a half-transparent mask for the landscape side
     * panel, a white shape with rounded top corners for the bottom sheet.
     */
    override val backgroundDrawable: Drawable?
        get() {
        return if (LandModeHelper.isLandscapeMode()) {
            ColorDrawable(ResourceUtils.getColor(R.color.kid_mask_half_transparent))
        } else {
            ContextCompat.getDrawable(requireContext(), R.drawable.kid_top_rounded_45_white)
        }
    }

    override val gravity: Int
        get() {
        return if (LandModeHelper.isLandscapeMode()) Gravity.END else Gravity.BOTTOM
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getLong returns 0 for a missing key, and ?: 0L covers missing arguments, so both ids
        // fall back to 0.
        viewModel.albumId = arguments?.getLong("key_album_id") ?: 0L
        viewModel.trackId = arguments?.getLong("key_track_id") ?: 0L
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AppDefaultListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        PelvoZaManager.removeStateListener(pelvoZaTransformStateListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the removal in onDestroyView, so each view instance registers the listener
        // exactly once.
        PelvoZaManager.addStateListener(pelvoZaTransformStateListener)
        // The adapter must exist before observeViewModel sets its actionListener, so this call has
        // to come first.
        setupRecyclerView()
        observeViewModel()
        loadData()
    }

    private fun setupRecyclerView() {
        roleAdapter = KidPelvoZaRoleAdapter().also {
            binding?.recyclerView?.adapter = it
            binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        }
    }

    private fun observeViewModel() {
        // Every emission hides the loading animation first; a null value means no data and
        // switches to the empty view.
        viewModel.roleList.observe(viewLifecycleOwner) {
            binding?.let { binding ->
                binding.animationView.visibility = View.GONE
                if (it == null) {
                    showEmptyState()
                } else {
                    showRoleInfo(it)
                }
            }
        }
        roleAdapter?.actionListener = { type, model ->
            handleSoundAction(type, model)
        }
        // Tapping the empty text opens the full page from the top activity, cast to KidActivity,
        // and then closes this dialog.
        binding?.emptyText?.setOnClickListener {
            Navigator.openKidPelvoZa(TingApplication.getInstance().getTopActivity() as KidActivity, "AihalfPage")
            dismissAllowingStateLoss()
        }

        // Follows the player: each non-null current track overwrites the ids from the arguments
        // and reloads, so the list always matches the track that is playing.
        PlayStoreAccessor.getCurrentTrack().observe(viewLifecycleOwner) {
            if (it != null) {
                viewModel.albumId = it.getAlbumId()
                viewModel.trackId = it.getTrackId()
                loadData()
            }
        }
    }

    private fun loadData() {
        viewModel.getPelvoZaRoleList()
    }

    private fun showEmptyState() {
        binding?.defaultView?.visibility = View.VISIBLE
        binding?.contentLayout?.visibility = View.GONE
    }

    private fun showRoleInfo(roleInfo: KidPelvoZaRoleInfo) {
        binding?.contentLayout?.visibility = View.VISIBLE
        binding?.defaultView?.visibility = View.GONE
        // With a floating ad, its texts fill the title and subtitle, the group is shown and a show
        // event is recorded for the current track; without one the group is hidden.
        roleInfo.floatingAd?.let {
            binding?.titleText?.setText(it.adDesc)
            binding?.subtitleText?.setText(it.buttonDesc)
            binding?.group?.visibility = View.VISIBLE
            pauseCurrentTrack()
        } ?: run { binding?.group?.visibility = View.GONE }
        // Overwritten on every bind, so a role info without a popAd clears the previous value.
        vipPopAd = roleInfo.popAd
        roleAdapter?.pageUrl = roleInfo.produceSkipUrl
        // A null or empty sound list skips setList, so the adapter keeps whatever items it already
        // had.
        roleInfo.soundList?.takeIf { it.isNotEmpty() }?.apply {
            roleAdapter?.setList(this)
        }
        // The listener captures this roleInfo and is replaced on each rebind; it closes the dialog
        // first, then opens the ad link and records a click event.
        binding?.subtitleText?.setOnClickListener {
            dismissAllowingStateLoss()
            openFloatingAdLink(roleInfo.floatingAd)
            playCurrentTrack()
        }
    }

    /**
     * 处理声音操作点击事件
     */
    private fun handleSoundAction(type: Int, soundBean: KidPelvoZaBean) {
        // Type 1 only closes; 2 starts the VIP guide with the stored pop ad and then closes; 3
        // opens login and then closes; any other value does nothing.
        when (type) {
            1 -> {
                dismissAllowingStateLoss()
            }

            2 -> {
                showPopAd(vipPopAd, soundBean)
                dismissAllowingStateLoss()
            }

            3 -> {
                Navigator.openLoginDefault()
                dismissAllowingStateLoss()
            }
        }
    }

    private fun playCurrentTrack() {
        // These four helpers only send tracking events for the manager's current track, and do
        // nothing when there is none.
        PelvoZaManager.getCurrentTrack()?.let { track ->
            AiStoryTracker.trackFloatingAdClick(track)
        }
    }

    private fun pauseCurrentTrack() {
        PelvoZaManager.getCurrentTrack()?.let { track ->
            AiStoryTracker.trackFloatingAdShow(track)
        }
    }

    private fun stopCurrentTrack(soundBean: KidPelvoZaBean) {
        PelvoZaManager.getCurrentTrack()?.let { track ->
            AiStoryTracker.trackVipGuideClick(track)
        }
    }

    private fun skipCurrentTrack(soundBean: KidPelvoZaBean) {
        PelvoZaManager.getCurrentTrack()?.let { track ->
            AiStoryTracker.trackVipGuideShow(track)
        }
    }

    /**
     * VIP弹框
     */
    private fun showVipGuide(model: KidVipPopAdModel?, soundBean: KidPelvoZaBean, fragmentManager: FragmentManager?) {
        // The image load finishes later, when this dialog is already dismissed (it has no context
        // then); the guide goes through the parent's parent fragment manager, taken when the load
        // started, and nothing is shown once that manager is gone or has saved its state.
        if (fragmentManager == null || fragmentManager.isDestroyed || fragmentManager.isStateSaved) {
            return
        }
        // The button handler is attached to the returned dialog: it routes the pop ad's skipUrl
        // only when the top activity is a BaseActivity, then records the click.
        KidPelvoZaVipGuideDialog.showDialog(
            fragmentManager,
            model?.picUrl,
            model?.buttonDesc
        ).apply {
            setOnBtnClick {
                // VIP弹框跳转事件
                val activity = TingApplication.getInstance().getTopActivity()
                if (activity is BaseActivity) {
                    SchemeRouter.handleUrl(activity, model?.skipUrl)
                }
                stopCurrentTrack(soundBean)
            }
        }
        // The show event is recorded as soon as the guide is requested, whether or not its button
        // is ever pressed.
        skipCurrentTrack(soundBean)
    }

    private fun showPopAd(model: KidVipPopAdModel?, soundBean: KidPelvoZaBean) {
        // Read before the load starts, because the caller closes this dialog right afterwards;
        // with no parent fragment the manager is null and showVipGuide returns early.
        val fragmentManager = parentFragment?.parentFragmentManager
        ImageUtil.loadImageWithContext(
            requireContext(),
            object : Target {
                // Success and error take the same path, so the guide still appears when its image
                // fails to load.
                override fun onSuccess(result: Drawable) {
                    super.onSuccess(result)
                    showVipGuide(model, soundBean, fragmentManager)
                }

                override fun onError(error: Drawable?) {
                    super.onError(error)
                    showVipGuide(model, soundBean, fragmentManager)
                }
            },
            model?.picUrl
        )
    }

    /**
     * 打开浮窗持有的链接
     */
    private fun openFloatingAdLink(model: KidPelvoZaFloatingAdModel?) {
        // Copied into a local so the smart cast from the is-check holds for the openUrl call
        // below.
        val activity = activity

        // 应防止快速点击
        if (ClickThrottle.isRapidClick() || activity !is MainActivity) {
            // Returns without opening anything on a rapid repeat click or when the host is not a
            // MainActivity.
            return
        }
        val url = model?.adUrl ?: ""
        SchemeRouter.openUrl(activity, url)
    }
}
