/*
 * Binds the rows of a listen list of ListenDetailsBean items and marks the row whose radio the
 * player is on. init asks PlayerHelper for the player through a PlayerHandleCallback that receives
 * this adapter; until playerHandle is set, no row counts as current or playing.
 * playerStateListener rebinds the whole list on each player state change, and each bind reads the
 * handle again to choose the play icon, title colour and sounding animation.
 */
package com.ximalaya.ting.kid.container.sound

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.domain.model.sound.ListenDetailsBean
import com.ximalaya.ting.kid.domain.service.AccountService
import com.ximalaya.ting.kid.ort.R
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.PlayerState
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout
import com.ximalaya.ting.kid.widget.AnimationImageView
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerIpRadioMedia

import lib.base.extension.module.player.listener.PlayerEventListener
import shared.app.core.main.image.CoverUrlResolver
import shared.app.core.main.container.sound.PlayClickListener
import shared.app.core.main.container.sound.ItemClickListener
import shared.app.core.main.container.sound.PlayerHandleCallback
import shared.app.core.main.widget.AlbumInfo
import shared.app.core.main.di.component.AppServices
import app.util2.AppContextHolder
import lib.base.extension.module.util.DisplayUtils2
import shared.app.core.main.record.history.IdConverter

@SuppressLint("NotifyDataSetChanged")
class ListenListAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.layout_item_sound_list), LoadMoreModule {

    var playerHandle: PlayerHandle? = null

    var itemClickListener: (ListenDetailsBean) -> Unit = {}

    val playerStateListener = object : PlayerEventListener() {

        // Rebinds every row because a state change can alter the playing flag shown on any row.
        override fun onPlayerStateChanged(state: PlayerState) {
            notifyDataSetChanged()
        }

    }

    init {
        PlayerHelper.getInstance().whenPlayerReady(PlayerHandleCallback(this))
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        val bean = item as ListenDetailsBean

        val title = holder.getView<TextView>(R.id.listenTitle)
        val name = bean.audioTitle
        title.text = name
        val countLabel = holder.getView<TextView>(R.id.albumCountLabel)
        // A null play count or duration is formatted as 0.
        val countText = DisplayUtils2.formatCount(bean.playCount ?: 0L)
        countLabel.text = countText
        val durLabel = holder.getView<TextView>(R.id.durationLabel)
        val dur = DisplayUtils2.formatDuration(bean.duration ?: 0L)
        durLabel.text = dur

        val albumCover = CoverUrlResolver.resolve(bean.albumCover)
        holder.getView<AlbumTagImageLayout>(R.id.ivAlbumCover)
            .setAlbumInfo(AlbumInfo(albumCover, albumId = -1L, albumType = bean.labelType))

        holder.itemView.setOnClickListener(ItemClickListener(this, bean))

        // Read once per bind. The play icon is selected only on the current radio while playing,
        // and the sounding view, visible only on the current radio, animates only while playing.
        val isPlaying = isPlaying()

        val playIcon = holder.getView<ImageView>(R.id.play_btn)
        playIcon.isSelected = isCurrentRadio(bean) && isPlaying
        playIcon.setOnClickListener(PlayClickListener(this, bean))
        val soundingView = holder.getView<AnimationImageView>(R.id.soundingIv)
        val titleColorRes = if (isCurrentRadio(bean))
            R.color.color_33DF35
        else
            R.color.color_D9111432
        title.setTextColor(
            ContextCompat.getColor(AppContextHolder.getContext(), titleColorRes)
        )
        soundingView.visibility = if (isCurrentRadio(bean)) View.VISIBLE else View.GONE
        soundingView.setPaused(!isPlaying)
        val listenTapLabel = holder.getView<TextView>(R.id.listenTapLabel)
        // The listen tag shows only when the converted radio id is positive and equals the bean's
        // non-null recordId; a conversion result of 0 or a null recordId hides it.
        val radioId = bean.radioId ?: 0L
        val accountService: AccountService = AppServices.instance.accountService
        val lastRecordId = IdConverter.convert(radioId)
        val recordId = bean.recordId
        if (lastRecordId > 0L && recordId != null && lastRecordId == recordId) {
            listenTapLabel.visibility = View.VISIBLE
        } else {
            listenTapLabel.visibility = View.GONE
        }
    }

    private fun isPlaying(): Boolean =
        DisplayUtils2.isPlaying(playerHandle)

    /**
     * True only when the player's current media is a PlayerIpRadioMedia whose radioId and recordId
     * both match the bean; a null handle or any other media type gives false.
     */
    fun isCurrentRadio(ipRadio: ListenDetailsBean): Boolean {
        val media = playerHandle?.currentMedia
        if (media is PlayerIpRadioMedia) {
            if (ipRadio.radioId == media.radioInfo.radioId && ipRadio.recordId == media.radioInfo.recordId) {
                return true
            }
        }

        return false
    }

    companion object {
        const val TYPE_NONE = 0
    }
}
