/*
 * Shows groups of recommended sounds as pages. Each group's RecommendSoundInfo entries are bound
 * into one holder's container, reusing its child views and trimming extras. A player handle is
 * taken when the first page attaches and released when the last one detaches. While the handle is
 * held, every player state change rebinds all pages, so each play icon follows the player. Content
 * and play clicks start IP radio playback and cover clicks go to the outside listener.
 */
package app.recommend2

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.LinearLayoutBinding
import app.home.floating.HomeTracker
import listener.PlayerStateListener
import app.player5.PlayerLauncher
import app.preload2.PlaybackControls
import app.recommend.BaseColumnAdapter
import app.util2.LandModeHelper
import app.util4.ResourceUtils
import app.util4.ScreenUtils
import app.util4.setWidth
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.container.sound.RecommendSoundView
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.sound.RecommendSoundInfo
import com.ximalaya.ting.kid.domain.model.sound.RecommendSoundItem
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.PlayerState
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerIpRadioMedia
import java.util.ArrayList

@SuppressLint("NotifyDataSetChanged")
class RecommendSoundListAdapter(context: Context, card: AgePageView.PageCard?, item: RecommendCItem?) :
    BaseColumnAdapter<ItemContainerHolder>(context, card, item) {
    /**
     * Entries may be null, and binding a null entry returns before the holder's children or
     * padding are touched.
     */
    private val items: MutableList<RecommendSoundItem?> = ArrayList()
    private var onItemClick: (RecommendSoundInfo) -> Unit = { _ -> }
    override fun onBindViewHolder(holder: ItemContainerHolder, position: Int) {
        // The width is set again on every bind because it depends on how many items the list holds
        // at that moment.
        updateContainerWidth(holder)
        val item = items[position] ?: return
        item.groupList?.forEachIndexed { position, info ->
            bindSoundView(holder, position, info)
        }
        // A recycled holder may still hold views from a larger group, e.g. 4 children with a group
        // of 3 removes the view at index 3.
        trimChildren(holder, item.groupList?.size ?: 0)

        // Only the last page gets right padding, and only the first page in landscape gets the
        // wider left padding.
        val paddingRight = if (position == items.lastIndex) {
            ResourceUtils.getDimensionPixelSize(R.dimen.space_24)
        } else {
            0
        }
        holder.itemContainer.setPadding(
            if (LandModeHelper.isLandscapeMode && position == 0) ResourceUtils.getDimensionPixelSize(R.dimen.space_48) else ResourceUtils.getDimensionPixelSize(
                R.dimen.space_18
            ), holder.itemContainer.paddingTop, paddingRight, holder.itemContainer.paddingBottom
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemContainerHolder {
        val binding = LinearLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        val itemContainerLl = binding.itemContainerLl
        // Example: a 1080-pixel-wide screen in portrait gives 1080 × 0.853 = 921 pixels.
        val f = if (LandModeHelper.isLandscapeMode) 0.4f else 0.853f
        itemContainerLl.setWidth((ScreenUtils.screenWidth * f).toInt())
        return ItemContainerHolder(binding)
    }

    override fun onViewAttachedToWindow(holder: ItemContainerHolder) {
        super.onViewAttachedToWindow(holder)
        // A handle arriving when one is already held, or after every page has detached, is
        // released at once, so at most one handle is kept.
        attachedCount++
        PlayerHelper.getInstance().whenPlayerReady { playerHandle ->
            if (this.playerHandle != null || attachedCount == 0) {
                playerHandle?.release()
                return@whenPlayerReady
            }
            this.playerHandle = playerHandle
            playerHandle?.addPlayerStateListener(stateListener)
        }
    }

    override fun onViewDetachedFromWindow(holder: ItemContainerHolder) {
        super.onViewDetachedFromWindow(holder)
        // The handle is released when the last page detaches. The next attach fetches it again
        // through whenPlayerReady.
        attachedCount--
        if (attachedCount == 0) {
            playerHandle?.release()
            playerHandle = null
        }
    }

    /**
     * A keepCount equal to or above the child count removes nothing.
     */
    fun trimChildren(holder: ItemContainerHolder, keepCount: Int) {
        val view = holder.itemContainer
        val removeCount = view.childCount - keepCount
        if (removeCount > 0) {
            view.removeViews(keepCount, removeCount)
        }
    }

    private fun updateContainerWidth(holder: ItemContainerHolder) {
        val view = holder.itemContainer
        // A single page fills the whole screen width so it does not leave a gap beside it.
        val width = if (items.size <= 1) {
            ScreenUtils.screenWidth
        } else {
            val f = if (LandModeHelper.isLandscapeMode) 0.4f else 0.853f
            (ScreenUtils.screenWidth * f).toInt()
        }
        view.setWidth(width)
    }

    fun setOnItemClickListener(clickListener: (RecommendSoundInfo) -> Unit) {
        onItemClick = clickListener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The whole list is replaced and every page is rebound.
     */
    fun setItems(soundInfos: List<RecommendSoundItem>) {
        items.clear()
        items.addAll(soundInfos)
        notifyDataSetChanged()
    }

    /**
     * This is null until the player is ready and again after the last detach, so play, pause and
     * the playing check all do nothing without it.
     */
    private var playerHandle: PlayerHandle? = null
    /**
     * This counts attached holders, and the count decides when the handle is taken and when it is
     * released.
     */
    private var attachedCount = 0
    fun addSoundView(holder: ItemContainerHolder, index: Int): RecommendSoundView {
        val listItemView = RecommendSoundView(context)

        holder.itemContainer.addView(listItemView, index)
        return listItemView
    }

    /**
     * The child at this index is reused only if it is a RecommendSoundView; otherwise it is
     * replaced, or appended when the index is past the end. The listeners are set again on every
     * bind so they act on the current sound.
     */
    fun bindSoundView(holder: ItemContainerHolder, position: Int, soundInfo: RecommendSoundInfo) {
        val childAt = holder.itemContainer.getChildAt(position)
        val listItemView = if (childAt == null) {
            addSoundView(holder, position)
        } else if (childAt is RecommendSoundView) {
            childAt
        } else {
            holder.itemContainer.removeViewAt(position)
            addSoundView(holder, position)
        }
        listItemView.setSoundInfo(soundInfo)
        listItemView.setOnItemCoverClickListener { info -> info?.let { onItemClick(it) } }
        listItemView.setOnItemContentClickListener { soundInfo1 ->
            HomeTracker.trackSoundRecommendClick(item, card, soundInfo1)
            playRadio(soundInfo1)
        }
        listItemView.setOnItemPlayClickListener { soundInfo1, isPlaying ->
            HomeTracker.trackSoundRecommendClick(item, card, soundInfo1)
            // A sound reported as playing is paused rather than started again.
            if (isPlaying) {
                playerHandle?.pause()
            } else {
                playRadio(soundInfo1)
            }
        }
        listItemView.setPlayState(isCurrentPlaying(soundInfo))
    }

    /**
     * This is true only when the current media is IP radio whose radio and track ids match this
     * sound's radioId and recordId and the player is playing.
     */
    fun isCurrentPlaying(info: RecommendSoundInfo): Boolean {
        val currentMedia = playerHandle?.currentMedia
        if (currentMedia is PlayerIpRadioMedia) {
            return info.radioId == currentMedia.mediaId.radioId
                    && info.recordId == currentMedia.mediaId.trackId
                    && PlaybackControls.isPlaying(playerHandle)
        }
        return false
    }

    private fun playRadio(info: RecommendSoundInfo?) {
        if (info == null) {
            return
        }
        // A missing radio or record id is sent as 0.
        PlayerLauncher.play(
            PlayerLauncher.toIpRadioRequest(
                PlayerIpRadioMedia(
                    PlayerIpRadioMedia.Id(info.radioId ?: 0, info.recordId ?: 0), null
                ), false
            )
        )
    }

    /**
     * Any player state change rebinds every page, and an exception thrown during that refresh is
     * printed and dropped.
     */
    private val stateListener = object : PlayerStateListener() {
        override fun onPlayerStateChanged(playerState: PlayerState) {
            try {
                notifyDataSetChanged()
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }
    }

    companion object
}
