/*
 * A playlist popup that hands all list work to a PlayerPlayListComponent created on first use. Its
 * public setters and its show, dismiss, view-binding and release hooks only forward to that
 * component. release drops the component, so the next call builds a new one. The side the popup
 * opens from picks both the layout and the background.
 */
package app.playlist

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack
import com.ximalaya.ting.kid.domain.model.track.Track
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.playerservice.model.config.PlayMode
import com.ximalaya.ting.kid.widget.popup.BasePopupWindow
import com.ximalaya.ting.kid.widget.popup.PlayerPlayListComponent
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import lanlalia.PlayingInfo

class PlayerPlayListPopup(activity: BaseActivity, isOnRight: Boolean) : BasePopupWindow(activity, isOnRight) {

    private var playListComponent: PlayerPlayListComponent? = null

    override fun showInPlace() {
        super.showInPlace()
        getPlayListComponent()?.onVisible()
    }

    // 延迟创建播放列表组件
    fun getPlayListComponent(): PlayerPlayListComponent? {
        // Because the component is created on demand, every caller gets a non-null component,
        // including setters called before the view is bound and any call after release.
        if (playListComponent == null) {
            playListComponent = PlayListPopupComponent(ownerActivity)
        }
        return playListComponent
    }

    fun showTrack(track: ConcreteTrack) {
        getPlayListComponent()?.loadScenePlaylist(track)
    }

    override fun dismiss() {
        super.dismiss()
        // Scrolling on the component is switched back on each time the popup closes.
        getPlayListComponent()?.setScrollEnabled(true)
    }

    override fun getLayoutId(): Int {
        return if (fromRight) R.layout.popup_playlist else R.layout.popup_playlist_left
    }

    override fun createBackground(): Drawable? {
        val id = if (fromRight) R.drawable.popup_bg_playlist else R.drawable.popup_bg_line
        return ContextCompat.getDrawable(ownerActivity, id)
    }

    override fun onViewCreated(view: View) {
        getPlayListComponent()?.bindView(view)
    }

    override fun release() {
        // The component is released and the reference cleared before the popup's own release.
        getPlayListComponent()?.release()
        playListComponent = null
        super.release()
    }

    fun updateDownloadTrack(downloadTrack: DownloadTrack) {
        getPlayListComponent()?.removeTrack(downloadTrack)
    }

    fun setAlbumDetail(albumDetail: AlbumDetail) {
        getPlayListComponent()?.setAlbumDetail(albumDetail)
    }

    fun setTrack(track: Track) {
        getPlayListComponent()?.setPlayingTrack(track)
    }

    fun setPlayMode(playMode: PlayMode) {
        getPlayListComponent()?.applyPlayMode(playMode)
    }

    fun setPlayList(playingInfo: PlayingInfo) {
        getPlayListComponent()?.setItemDecorator(playingInfo)
    }

    /**
     * An inner class so that enableAutoScroll can also dismiss this popup. The activity passed in
     * must be non-null.
     */
    private inner class PlayListPopupComponent(activity: BaseActivity?) : PlayerPlayListComponent(activity!!) {
        override fun enableAutoScroll() {
            super.enableAutoScroll()
            dismiss()
        }
    }
}
