/*
 * Plays the tracks of an album in a limited mode shown before the user has agreed to the privacy
 * terms, and offers a consent dialog in place of the full features. The observer registered in
 * bindListeners drives the screen: each non-null track from the view model's LiveData shows the
 * title and cover, extracts a background colour, fetches track details that start playback, and
 * fetches the album intro rendered in a web view. One lazily built ExoPlayer is reused across
 * tracks and advances via the view model when a track ends. Agreeing in the dialog releases the
 * player, closes the fragment and grants consent.
 */
package com.ximalaya.ting.kid.container.basemode

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.talreto.common.android.lib.widget.CommonDialog
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.ximalaya.ting.android.framework.base.activity.BaseFragmentActivity
import com.ximalaya.ting.kid.KidFragment
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.albumdetails.IntroAlbumBean
import com.ximalaya.ting.kid.domain.model.track.TrackItemInfo
import com.ximalaya.ting.kid.service.PrivacyService
import com.ximalaya.ting.kid.util.GetMainColorUtil
import com.ximalaya.ting.kid.widget.AlbumTagInfo
import com.ximalaya.ting.kid.widget.BoldClickableSpan
import com.ximalaya.ting.kid.widget.richwebview.RichWebView
import com.ximalaya.ting.kid.widget.richwebview.RichWebViewHelper
import app.binding.DetailScrollBinding
import app.binding.TrackDetailBinding
import app.network.QHttpClient
import app.webenv.ServiceEnvManager
import coil.target.Target
import app.util3.NoOpBandwidthMeter
import app.navigation.Navigator
import app.track.TrackReporter
import app.core.ImageUrlResizer
import app.util4.BitmapHelper
import app.util4.ImageUtil
import app.util4.LogUtil
import app.util4.ResourceUtils

class AppBaseModeFragment : KidFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; async callbacks check it for null so they
     * do nothing once the view is gone.
     */
    private var binding: TrackDetailBinding? = null
    /**
     * Recreated on every intro load; the old instance is destroyed first so only one lives in the
     * intro frame.
     */
    private var webView: RichWebView? = null
    /**
     * Created on the first playUrl call and reused for later tracks by swapping its media source.
     */
    private var player: ExoPlayer? = null
    private val viewModel by viewModels<AppBaseModeViewMode>()
    /**
     * Cached cover colour, so an intro web view created after the colour arrived still gets it in
     * renderIntro.
     */
    private var backgroundColor:Int? = null

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.track_detail
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated before super so binding is non-null whenever getCustomContentView is asked for
        // the root.
        binding = TrackDetailBinding.inflate(layoutInflater)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getCustomContentView(): View {
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        webView?.destroyWebView()
        webView = null
        binding = null

        // Runs after binding is cleared, so the playback position is still recorded when the view
        // goes away. The field is cleared only here, so this call after onAgreeClick's release
        // still stores the released player's position rather than 0.
        releasePlayer()
        player = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are bound before loadData, so the track observer is registered before the
        // track list is requested.
        setSwipeBackEnable(false)
        bindListeners()
        loadData()
    }

    private fun bindListeners() {
        binding!!.secondImage.setOnClickListener(::onPlayPauseClick)
        binding!!.iconView.setOnClickListener(::onPreviousClick)
        binding!!.firstImage.setOnClickListener(::onNextClick)
        val currentTrack = viewModel.getTrackLiveData()
        // Every non-null track repeats the same chain: loading state, header, details request
        // (which starts playback) and intro request.
        currentTrack.observe(viewLifecycleOwner) {
            if(it != null) {
                showLoading2()
                showTrackInfo(it)
                requestTrackDetails(it.albumId, it.trackId)
                requestAlbumIntro(it.albumId)
            }
        }
        binding!!.priceView.setOnClickListener(::onViewAlbumClick)
        binding!!.badgeView.setOnClickListener(::onCollectClick)
        binding!!.actionLayout.setOnClickListener(::onSwitchModeClick)
    }

    @SuppressLint("SetTextI18n")
    private fun showTrackInfo(it: TrackItemInfo) {
        binding!!.footerTextView.text = it.trackTitle
        binding!!.albumTagImage.setAlbumInfo(
            AlbumTagInfo(
                cover = it.coverPath,
                playTimes = -1L,
                labelType = 0
            )
        )
        // Shows the album title followed by the track count in parentheses, e.g. "Stories(42)".
        binding!!.titleView.text = "${it.albumTitle}(${it.trackCount})"
        val item = viewModel.currentTrack
        if(item != null) {
            // Left unchanged when the view model has no currentTrack, so it keeps any earlier
            // text.
            binding!!.subtitleView.text = "下一集：${item.trackTitle}"
        }
        loadCoverColor(it) { color->
            applyBackgroundColor(color)
        }
    }

    // Extracts the main color of the cover, falling back to the default color when loading fails
    private fun loadCoverColor(info: TrackItemInfo, callBack: GetMainColorUtil.IColorCallBack) {
        val defaultColor = ResourceUtils.getColor(R.color.color_default_cover_bg)
        val context = requireContext()
        val target = object : Target {
            override fun onSuccess(result: Drawable) {
                super.onSuccess(result)
                GetMainColorUtil.extractMainColor(BitmapHelper.toBitmap(result), callBack)
            }

            override fun onError(drawable: Drawable?) {
                super.onError(drawable)
                callBack.colorCallBack(defaultColor)
            }
        }
        val url = ImageUrlResizer.buildUrl(info.coverPath)
        // A null resized URL is passed as an empty string, so the load fails through onError and
        // the callback still receives the default colour.
        ImageUtil.loadImage(context, target, url ?: "")
    }


    private fun requestAlbumIntro(albumId: Long) {
        viewModel.getAlbumInfo(
            albumId, { intro ->
                if (binding != null) {
                    intro?.let { showIntro(it) }
                }
            },
            {
                if (binding != null) {
                    // On failure the intro area is hidden rather than left empty.
                    binding!!.frameLayout.visibility = View.GONE
                }
            })
    }

    private fun requestTrackDetails(albumId: Long, trackId: Long) {
        viewModel.getTrackInfo(
            albumId,
            trackId,
        ) { trackItemInfo ->
            if (binding != null) {
                trackItemInfo?.let {
                    // Playback starts only for a non-blank play path, but the track is reported
                    // for any non-null detail response.
                    if (!it.playPath.isNullOrBlank()) {
                        playUrl(it.playPath!!)
                    }
                    TrackReporter.reportAlbumTrack(
                        albumId, trackId
                    )
                }
            }
        }
    }


    private fun loadData() {
        // Without consent the start-up tasks that set up the light HTTP client have not run; base
        // mode asks its server through that client with no account cookie.
        QHttpClient.setBaseUrl(ServiceEnvManager.getBaseUrl() + "/").initClient()
        fetchData()
    }

    @SuppressLint("SetTextI18n")
    private fun fetchData() {
        viewModel.getTrackList()
    }


    fun playUrl(url: String) {
        if (player == null) {
            player = createPlayer()
        }
        val dataSourceFactory = DefaultDataSource.Factory(requireContext())

        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(url))

        player?.setMediaSource(mediaSource)
        player?.prepare()
        player?.playWhenReady = true
    }


    private fun createPlayer(): ExoPlayer {
        // Built on the application context so the player does not hold the fragment's context, and
        // with a bandwidth meter that does not measure.
        return ExoPlayer.Builder(TingApplication.getAppContext())
            .setBandwidthMeter(NoOpBandwidthMeter())
            .build().apply {
                addListener(object : Player.Listener {
                    override fun onIsPlayingChanged(isPlaying: Boolean) {
                        if (isPlaying) {
                            TrackReporter.setTrackInfo(viewModel.getTrackLiveData().value)
                            // The play state icon lives on thirdImage, while the tap that toggles
                            // playback is bound to secondImage.
                            binding!!.thirdImage.setImageResource(R.drawable.ic_pause)
                        } else {
                            binding!!.thirdImage.setImageResource(R.drawable.ic_play)
                        }
                    }

                    override fun onPlaybackStateChanged(playbackState: Int) {
                        LogUtil.logDebug(
                            logTag,
                            "onPlaybackStateChanged $playbackState"
                        )
                        if (playbackState == Player.STATE_ENDED) {
                            // When a track ends, the view model is asked for the next one; a new
                            // track reaching the observer then starts the next playback.
                            viewModel.playNext()
                        }
                    }


                    override fun onPlayerError(error: PlaybackException) {
                        showToast(R.string.player_render_failed)
                    }
                })
            }
    }

    private fun showIntro(it: IntroAlbumBean) {
        val intro = it.content
        // A missing context, or a null or blank intro, hides the frame instead of building a web
        // view.
        if (context == null || intro == null || intro.isBlank()) {
            binding!!.frameLayout.visibility = (View.GONE)
            return
        }
        binding!!.frameLayout.visibility = View.VISIBLE
        // Old views are removed and the previous web view destroyed before the new one is
        // attached.
        binding!!.frameLayout.removeAllViews()
        this.webView?.destroyWebView()
        val webView = RichWebView(requireContext(), true)
        this.webView = webView
        RichWebViewHelper.matchWidthWrapHeight(webView)
        binding!!.frameLayout.addView(
            webView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        // The web view is stopped here and resumed only in renderIntro, after its content has been
        // loaded.
        webView.onStop()
        val attr = RichWebView.RichWebViewConfig()
        attr.paddingRight = 0
        attr.paddingLeft = 0
        attr.textColor = if (BaseFragmentActivity.sIsDarkMode) "#cfcfcf" else "#ffffff"
        val lp = webView.layoutParams as FrameLayout.LayoutParams
        // The bottom margin equals the mini player height.
        lp.bottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.mini_player_height)
        webView.layoutParams = lp
        webView.setURLClickListener {
            onAlbumIntroLinkClick(it)
        }
        // Rendering is posted so it runs after the view has been added to the frame layout.
        webView.post {
            renderIntro(attr, intro)
        }
    }

    /**
     * Any link tapped inside the intro opens the consent dialog with the intro as its source
     * label; the method then returns false.
     */
    private fun onAlbumIntroLinkClick(it: String?): Boolean {
        showSwitchModeDialog("专辑简介")
        return false
    }

    private fun renderIntro(attr: RichWebView.RichWebViewConfig, intro: String) {
        // The web view may have been destroyed before the posted task ran; the field is read again
        // here so rendering is skipped then.
        val webView = webView ?: return
        backgroundColor?.let {
            webView.setBackgroundColor(it)
        }
        // Sets the final text colour, replacing the value showIntro put into the same config
        // object.
        attr.textColor = "#ffffff"
        attr.showImage = true
        attr.maxWidth = 15
        attr.maxHeight = 13
        attr.fontSize = 15
        attr.justify = true
        attr.marginRight = 16
        attr.marginLeft = 16
        RichWebViewHelper.loadContent(webView, context, intro, attr)
        webView.onResume3()
    }

    fun applyBackgroundColor(color: Int) {
        // Colour extraction can finish after the view is gone; nothing is applied or cached then.
        if(binding == null) return
        backgroundColor = color
        binding!!.bottomLayout.setBackgroundColor(color)
        // Covers an intro already showing; one created later picks up the cached colour in
        // renderIntro.
        webView?.setBackgroundColor(color)
        binding!!.infoLayout.setBackgroundColor(color)
    }

    private fun onPlayPauseClick(view: View) {
        // With no player yet, neither branch does anything.
        if (player?.isPlaying == true) {
            player?.pause()
        } else {
            player?.play()
        }
    }

    private fun onPreviousClick(view: View) {
        viewModel.playPrevious()
    }

    private fun onNextClick(view: View) {
        viewModel.playNext()
    }

    private fun onViewAlbumClick(view: View) {
        showSwitchModeDialog("查看专辑")
    }

    private fun onCollectClick(view: View) {
        showSwitchModeDialog("收藏")
    }

    private fun onSwitchModeClick(view: View) {
        showSwitchModeDialog("切换模式")
    }

    /**
     * Builds and shows the consent dialog; source labels which control opened it and is passed to
     * every report from this dialog.
     */
    private fun showSwitchModeDialog(source: String) {
        val detailBinding = DetailScrollBinding.inflate(LayoutInflater.from(context))
        val view = detailBinding.root
        val params = ViewGroup.LayoutParams(
            ResourceUtils.getDimensionPixelSize(R.dimen.common_dialog_width),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val commonDialog = CommonDialog.create(view, null, true, true, null, true, params, null)
        // The track is captured when the dialog opens, so both reports refer to it even if
        // playback moves on.
        val item = viewModel.getTrackLiveData().value
        detailBinding.tagView.highlightColor = Color.TRANSPARENT

        val tagText = getString(R.string.app_mode_tag_text)

        val clickableColor = ContextCompat.getColor(TingApplication.getAppContext(), R.color.color_E4EAFB)

        // Each 《...》 segment becomes a link, searched from the end of the previous one
        val spannableString = SpannableString(tagText)
        // The span runs from the first "《" to just past the first "》", e.g. marks at 3 and 7 give
        // characters 3 to 7 with end 8, and 8 becomes the next search start.
        spannableString.setSpan(BoldClickableSpan {
            onFirstSpanClick(it)
        }.also { it.setColor(clickableColor) },
            tagText.indexOf("《"),
            tagText.indexOf("》") + 1,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        val secondStart = tagText.indexOf("》") + 1
        spannableString.setSpan(BoldClickableSpan {
            onSecondSpanClick(it)
        }.also { it.setColor(clickableColor) },
            tagText.indexOf("《", secondStart),
            tagText.indexOf("》", secondStart) + 1,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        // Each later pair is searched from just past the previous closing mark, so the four spans
        // map in order to the four handlers below.
        val thirdStart = tagText.indexOf("》", secondStart) + 1

        spannableString.setSpan(BoldClickableSpan {
            onThirdSpanClick(it)
        }.also { it.setColor(clickableColor) },
            tagText.indexOf("《", thirdStart),
            tagText.indexOf("》", thirdStart) + 1,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        val fourthStart = tagText.indexOf("》", thirdStart) + 1
        spannableString.setSpan(BoldClickableSpan {
            onFourthSpanClick(it)
        }.also { it.setColor(clickableColor) },
            tagText.indexOf("《", fourthStart),
            tagText.indexOf("》", fourthStart) + 1,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        val layoutParams = detailBinding.scrollView.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        detailBinding.scrollView.layoutParams = layoutParams

        detailBinding.tagView.text = spannableString
        detailBinding.tagView.movementMethod = LinkMovementMethod.getInstance()
        // Only the content area of the shared detail layout is shown in this dialog.
        detailBinding.infoView.visibility = View.GONE
        detailBinding.actionView.visibility = View.GONE
        detailBinding.headerLayout.visibility = View.GONE
        detailBinding.contentLayout.visibility = View.VISIBLE
        // subtitleView acts as the decline button and descView as the accept button.
        detailBinding.subtitleView.setOnClickListener {
            onDisagreeClick(commonDialog, item, source, it)
        }
        detailBinding.descView.setOnClickListener {
            onAgreeClick(commonDialog, item, source, it)
        }
        commonDialog.commitDialog(activity?.supportFragmentManager!!, "appBaseModeSwitch")
        // Reports that the dialog was shown, before any choice is made.
        TrackReporter.reportSource(item?.albumId, item?.trackId, source)
    }


    private fun onDisagreeClick(
        commonDialog: CommonDialog,
        item: TrackItemInfo?,
        source: String,
        it: View?
    ) {
        // Declining only closes the dialog and reports; playback and base mode continue.
        commonDialog.dismissAllowingStateLoss()
        TrackReporter.reportClickWithSource(item?.albumId,
            item?.trackId,
            source,
            "不同意")
    }

    private fun onAgreeClick(
        commonDialog: CommonDialog,
        item: TrackItemInfo?,
        source: String,
        it: View?
    ) {
        commonDialog.dismissAllowingStateLoss()
        // The player is released and its position recorded before the fragment is finished and
        // consent granted.
        releasePlayer()
        finish()
        PrivacyService.grant()
        TrackReporter.reportClickWithSource(item?.albumId,
            item?.trackId,
            source,
            "同意")
    }


    private fun releasePlayer() {
        // The position is stored in whole seconds, e.g. 65432 ms becomes 65; with no player 0 is
        // stored.
        TrackReporter.setIndex((player?.currentPosition?.toInt() ?: 0) / 1000)
        player?.release()
    }

    /**
     * The first and third links open the current user agreement, the second and fourth the privacy
     * policy.
     */
    private fun onFirstSpanClick(it: View?) {
        Navigator.openUserProtocolCurrent()
    }

    private fun onSecondSpanClick(it: View?) {
        Navigator.openPrivacyPolicy()
    }

    private fun onThirdSpanClick(it: View?) {
        Navigator.openUserProtocolCurrent()
    }

    private fun onFourthSpanClick(it: View?) {
        Navigator.openPrivacyPolicy()
    }

    companion object
}
