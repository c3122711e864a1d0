/*
 * Hosts a player play list inside a fragment whose content view is the root of a
 * RecordListBinding, with toolbar, divider, loading, edge drag and animation all turned off. Every
 * public setter goes through getOrCreatePlayListComponent, which builds a single
 * PlayerPlayListComponent lazily from the base activity and forwards the call to it. While no base
 * activity is attached, those setters are silently dropped. The component can exist before the
 * view does: onViewCreated binds it to the binding root, and onDestroyView releases and clears
 * both the component and the binding, so a later view gets a fresh component.
 */
package com.ximalaya.ting.kid.container.player

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.AnalyticFragment
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack
import com.ximalaya.ting.kid.domain.model.track.Track
import com.ximalaya.ting.kid.playerservice.model.config.PlayMode
import com.ximalaya.ting.kid.widget.popup.PlayerPlayListComponent
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import lanlalia.PlayingInfo
import app.binding.RecordListBinding

class KidTrackPlayerPlayListFragment : AnalyticFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: RecordListBinding? = null

    private var playListComponent: PlayerPlayListComponent? = null

    override fun getContentLayoutRes() = R.layout.fragment_kid_track_player_play_list_land

    override fun getCustomContentView(): ConstraintLayout {
        return requireBinding().root
    }

    fun requireBinding(): RecordListBinding {
        // Throws NullPointerException outside that window, for example if getCustomContentView is
        // reached after onDestroyView.
        return binding!!
    }

    override fun isToolbarEnabled() = false

    override fun canEdgeDrag(): Boolean = false

    override fun isDividerEnabled(): Boolean = false

    override fun isLoadingEnabled() = false

    override fun isChild() = true


    fun showTrack(track: Track?) {
        getOrCreatePlayListComponent()?.setPlayingTrack(track)
    }

    fun updateDownloadTrack(downloadTrack: DownloadTrack?) {
        // Hands the download track to the component's removeTrack; a null argument is passed
        // through as is.
        getOrCreatePlayListComponent()?.removeTrack(downloadTrack)
    }

    override fun popBack() {
        super.popBack()
    }

    fun setPlayingInfo(playingInfo: PlayingInfo?) {
        getOrCreatePlayListComponent()?.setItemDecorator(playingInfo)
    }

    fun refreshPlayList() {
        getOrCreatePlayListComponent()?.onVisible()
    }

    override fun isAnimationEnabled(): Boolean = false

    fun setPlayMode(playMode: PlayMode?) {
        getOrCreatePlayListComponent()?.setPlayMode(playMode)
    }

    fun setCurrentTrack(currentTrack: ConcreteTrack) {
        getOrCreatePlayListComponent()?.loadScenePlaylist(currentTrack)
    }

    fun getOrCreatePlayListComponent(): PlayerPlayListComponent? {
        // Without a base activity nothing is created and null is returned, which turns each
        // caller's ?. chain into a no-op.
        val baseActivity = mBaseActivity ?: return null
        if (playListComponent == null) {
            playListComponent = PlayerPlayListComponent(baseActivity, true)
        }
        return playListComponent
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Assigned before super.onCreateView so that getCustomContentView, which reads the
        // binding, finds it if the base class asks for the content view there.
        binding = RecordListBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        playListComponent?.release()
        playListComponent = null
        binding = null
        super.onDestroyView()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViewBackgroundRes(R.color.transparent)
        // Binds a component that may already hold state set by earlier setter calls made before
        // the view existed.
        getOrCreatePlayListComponent()?.bindView(requireBinding().root)
    }

}
