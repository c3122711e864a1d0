/*
 * Shows a tappable title that reads "continue" or "start listening" depending on whether the
 * recommended radio has saved progress, and starts that radio when tapped. The text is recomputed
 * each time the player reports a state change. This works only after bindPlayerHelper has
 * delivered a handle, because assigning the handle is what registers the state listener. Playback
 * resumes from the saved sound, or falls back to the first recommended sound.
 */
package com.ximalaya.ting.kid.container.sound

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.sound.RecommendSoundInfo
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.PlayerState
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerIpRadioMedia
import listener.PlayerStateListener
import app.playback2.IpRadioProgressStore
import app.player5.PlayerLauncher
import app.util4.ResourceUtils
import app.trace2.ChannelTrace

class RecommendTitlePlayView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    var recommendItem: RecommendCItem? = null

    private var playerHandle: PlayerHandle? = null
        set(value) {
            field = value
            // Runs after the assignment, so the listener attaches to the new handle; assigning
            // null registers nothing.
            playerHandle?.addPlayerStateListener(stateListener)
        }

    init {
        setOnClickListener {
            playRecommend()
        }
    }

    private val stateListener = object : PlayerStateListener() {

        override fun onPlayerStateChanged(state: PlayerState) {
            updateText()
        }
    }

    // Saved progress of this radio, 0 when there is none
    private fun getRadioHistory(): Long {
        val recommendItem = recommendItem ?: return 0
        val service = TingApplication.getTingApplication().getServiceManager().getAccountService()
        return IpRadioProgressStore.getSavedMediaIdById(service, recommendItem.radioId)
    }

    /**
     * Returns the first sound of the first group of the first recommendation entry; gives null
     * when either list is missing or empty, or the first entry is null.
     */
    fun findFirstSoundInfo(): RecommendSoundInfo? {
        val list = recommendItem?.soundRecommendList
        if (list.isNullOrEmpty()) {
            return null
        }
        val groupList = list.first()?.groupList
        if (groupList.isNullOrEmpty()) {
            return null
        }
        return groupList[0]
    }

    /**
     * For example, with no saved progress, radioId 7 and a first sound with recordId 55, this
     * plays Id(7, 55); if either id ends up 0, no request is sent and only the click is traced.
     */
    fun playRecommend() {
        ChannelTrace.trackChannelItemClick(text.toString())
        var historyId = getRadioHistory()
        val radioId = recommendItem?.radioId ?: 0L
        // Without saved progress, start from the first recommended sound
        if (historyId <= 0L) {
            historyId = findFirstSoundInfo()?.recordId ?: 0L
        }
        if (historyId > 0L && radioId > 0L) {
            PlayerLauncher.play(
                PlayerLauncher.toIpRadioRequest(PlayerIpRadioMedia(PlayerIpRadioMedia.Id(radioId, historyId), null), false)
            )
        }
    }

    /**
     * Nulling the field afterwards skips listener registration, because the setter ignores null.
     */
    fun releaseHandle() {
        playerHandle?.release()
        playerHandle = null
    }

    /**
     * Reads the saved progress again on every call, so the label follows progress saved since the
     * last update.
     */
    fun updateText() {
        text = if (getRadioHistory() > 0) {
            ResourceUtils.getString(R.string.kb_continue)
        } else {
            ResourceUtils.getString(R.string.kb_start_listening)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        playerHandle?.release()
    }

    /**
     * The handle arrives asynchronously once the player is ready, and the setter then subscribes
     * to state changes.
     */
    fun bindPlayerHelper() {
        PlayerHelper.getInstance().whenPlayerReady {
            playerHandle = it
        }
    }

}
