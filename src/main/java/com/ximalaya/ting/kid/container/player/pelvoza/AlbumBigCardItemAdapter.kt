/*
 * Binds each track row of an album big-card list, showing its title and compact duration and, once
 * a timbre has been made, a voice-replace status control. The control's icon, text and animation
 * follow the track's aiStatus. Tapping the control on a track with status 0 asks PelvoZaManager to
 * convert it. The success callback sets the item to 1 and redraws the row if it still shows that
 * item, and the failure callback either posts to a shared live value or shows a toast. Tapping the
 * row or its cover opens the track player and reports the tap to AiStoryTracker. In landscape the
 * rows are laid out in two columns with side margins.
 */
package com.ximalaya.ting.kid.container.player.pelvoza

import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.pelvoza.SoundMadeCardCache
import app.navigation.Navigator
import app.trace2.AiStoryTracker
import app.util2.LandModeHelper
import app.util3.DateTimeUtils
import app.util4.LogUtil
import app.util4.ScreenUtils
import app.util4.ToastUtil
import fennoren.PlayStoreAccessor
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.recommend.AlbumGigCardInfo
import com.ximalaya.ting.kid.domain.model.recommend.TrackInfo
import com.ximalaya.ting.kid.domain.model.track.TrackIndex

/**
 * recommendCItem supplies the item id used in tap reports, and a null value leaves every row
 * unbound. albumGigCardInfo supplies the album title for the same reports.
 */
class AlbumBigCardItemAdapter(
    val recommendCItem: RecommendCItem?,
    val albumGigCardInfo: AlbumGigCardInfo
) : BaseQuickAdapter<TrackInfo, BaseViewHolder>(R.layout.item_big_card_detail) {

    /**
     * Called at the end of each bind that passes the early returns, with the holder's adapter
     * position and the bound track; the default does nothing.
     */
    var bindCallback: (Int, TrackInfo) -> Unit = { _: Int, _: TrackInfo -> }

    override fun convert(holder: BaseViewHolder, item: TrackInfo) {
        if (recommendCItem == null) return
        if (item == null) return
        if (LandModeHelper.isLandscapeMode()) {
            // In landscape, split the free horizontal space between the two columns
            holder.itemView.apply {
                val params = layoutParams as RecyclerView.LayoutParams
                // Free width left after two 48dp, two 42dp and two 310dp blocks, in px. For
                // example, a 2400px screen at density 2 gives 2400 - 192 - 168 - 1240 = 800, so
                // each row gets a 400px margin.
                val space =
                    ScreenUtils.screenWidth - ScreenUtils.dpToPx(48f) * 2 - ScreenUtils.dpToPx(
                        42f
                    ) * 2 - ScreenUtils.dpToPx(
                        310f
                    ) * 2
                val margin = space * 0.5f
                params.apply {
                    // Even positions sit in the left column, so they take the margin on the right;
                    // odd positions take it on the left.
                    if (getItemPosition(item) % 2 == 0) {
                        rightMargin = margin.toInt()
                        leftMargin = 0
                    } else {
                        leftMargin = margin.toInt()
                        rightMargin = 0
                    }
                }
                layoutParams = params
                LogUtil.logDebug("TAG", "----onItemViewHolderCreated: margin " + margin)
            }

        }
        holder.setText(R.id.tv_title, item.title)
        // A missing duration is formatted as 0.
        holder.setText(R.id.tv_sub_title, DateTimeUtils.formatHmsCompact(item.duration ?: 0))
        val replaceStatusImageView: ImageView = holder.getView(R.id.replace_status_iv)
        val replaceStatusTextView: TextView = holder.getView(R.id.replace_status_tv)
        val lottieAnimationView: LottieAnimationView = holder.getView(R.id.lottieAnimationView)
        if (!SoundMadeCardCache.hasMadeTimbre()) {
            lottieAnimationView.visibility = View.GONE
            replaceStatusImageView.visibility = View.GONE
            replaceStatusTextView.visibility = View.GONE
        } else {
            lottieAnimationView.visibility = View.VISIBLE
            replaceStatusImageView.visibility = View.VISIBLE
            replaceStatusTextView.visibility = View.VISIBLE
            updateReplaceStatus(
                replaceStatusImageView,
                replaceStatusTextView,
                lottieAnimationView,
                item.aiStatus
            )

            replaceStatusImageView.setOnClickListener {
                requestReplace(
                    it,
                    item,
                    holder,
                    replaceStatusImageView,
                    replaceStatusTextView,
                    lottieAnimationView
                )
            }
            replaceStatusTextView.setOnClickListener {
                requestReplace(
                    it,
                    item,
                    holder,
                    replaceStatusImageView,
                    replaceStatusTextView,
                    lottieAnimationView
                )
            }
        }
        // The row and the cover both open the player and report with a final argument of 2, while
        // a replace request reports with 1.
        holder.itemView.setOnClickListener {
            this.openTrack(it, item)
            AiStoryTracker
                .reportSoundDrill(item.aiStatus, recommendCItem.itemId, albumGigCardInfo.albumTitle, item.albumId, item.trackId, item.title, item.aiStatus, 2)
        }
        holder.getView<ImageView>(R.id.img_cover).setOnClickListener {
            this.openTrack(it, item)
            AiStoryTracker
                .reportSoundDrill(item.aiStatus, recommendCItem.itemId, albumGigCardInfo.albumTitle, item.albumId, item.trackId, item.title, item.aiStatus, 2)
        }
        // adapterPosition counts any header rows, unlike getItemPosition.
        this.bindCallback(holder.adapterPosition, item)
    }

    private fun openTrack(view: View, track: TrackInfo?) {
        // Returns early when OneClickHelper rejects the click.
        if (!OneClickHelper.getInstance().onClick(view)) return
        (TingApplication.getInstance().getCurrentActivity() as KidActivity).topFragment.apply {
            // TrackIndex gets the track id in both its first and third arguments, and missing ids
            // become 0.
            Navigator.openTrackIndexPlayer(
                this,
                TrackIndex(
                    track?.trackId ?: 0,
                    track?.albumId ?: 0,
                    track?.trackId ?: 0
                )
            )
        }
    }

    // aiStatus: 1 = converting, 2 = converted, anything else = not converted
    private fun updateReplaceStatus(
        replaceStatusImageView: ImageView,
        replaceStatusTextView: TextView,
        lottieAnimationView: LottieAnimationView,
        aiStatus: Int?
    ) {
        // Null and every value other than 1 show a still icon with no animation; only 2 gets the
        // converted icon and text.
        if (aiStatus == null || aiStatus != 1) {
            replaceStatusImageView.clearAnimation()
            if (aiStatus != null && aiStatus == 2) {
                replaceStatusImageView.visibility = View.VISIBLE
                lottieAnimationView.visibility = View.GONE
                lottieAnimationView.pauseAnimation()
                replaceStatusTextView.text = "已换声"
                replaceStatusImageView.setImageResource(R.drawable.icon_change_sound_and_had_get)
            } else {
                replaceStatusImageView.visibility = View.VISIBLE
                lottieAnimationView.visibility = View.GONE
                lottieAnimationView.pauseAnimation()
                replaceStatusTextView.text = "点击换声"
                replaceStatusImageView.setImageResource(R.drawable.icon_system_voice)
            }
        } else {
            // The image is made INVISIBLE here, but playReplaceAnimation sets it VISIBLE again
            // before starting the animation.
            replaceStatusImageView.visibility = View.INVISIBLE
            lottieAnimationView.visibility = View.GONE
            lottieAnimationView.playAnimation()
            playReplaceAnimation(replaceStatusImageView)
            replaceStatusTextView.text = "换声中"
            replaceStatusImageView.setImageResource(R.drawable.icon_system_voice)
        }
    }

    private fun requestReplace(
        view: View,
        item: TrackInfo,
        holder: BaseViewHolder,
        replaceStatusImageView: ImageView,
        replaceStatusTextView: TextView,
        lottieAnimationView: LottieAnimationView
    ) {
        if (!OneClickHelper.getInstance().onClick(view)) return
        // Only status 0 starts a request; null, 1 and 2 do nothing even when the click is
        // accepted.
        if (item.aiStatus == 0) {
            val convercount = AlbumBigCardAdapter.getAiTrackCount()
            // Up to 10 converting tracks still allow a new request, and 11 or more block it with a
            // toast.
            if (convercount > 10) {
                ToastUtil.showToast(
                    "已有多条故事换声中，稍后再试~",
                    TingApplication.getAppContext()
                )
                return
            } else {
                AiStoryTracker
                    .reportSoundDrill(item.aiStatus, "", item.title, item.albumId, item.trackId, item.title, item.aiStatus, 1)

            }
            // On success the item is marked converting, but the passed views are redrawn only if
            // the holder still shows this item. For example, with one header a holder at adapter
            // position 3 must match item index 2, otherwise a recycled row would show the wrong
            // status.
            val ots: () -> Unit = {
                item.aiStatus = 1
                if (holder.adapterPosition - headerLayoutCount == getItemPosition(item)) {
                    updateReplaceStatus(replaceStatusImageView, replaceStatusTextView, lottieAnimationView, item.aiStatus)
                }
            }
            // Error code 1 posts true to the PlayStoreAccessor follow value, and any other code
            // shows the message centred on screen.
            val otf: (Int, String) -> Unit = { err: Int, message: String ->
                if (err == 1) {
                    PlayStoreAccessor.getFollow().postValue(true)
                } else {
                    ToastUtil.showToast(
                        message,
                        TingApplication.getAppContext(),
                        gravity = Gravity.CENTER
                    )
                }
            }
            // The item and both callbacks go to PelvoZaManager, which decides when each callback
            // runs.
            PelvoZaManager.convertTrack(item, ots, otf)
        }
    }

    private fun playReplaceAnimation(imageView: View) {
        // Clearing first stops any running animation before the new one starts.
        imageView.clearAnimation()
        imageView.visibility = View.VISIBLE
        val animation =
            AnimationUtils.loadAnimation(TingApplication.getAppContext(), R.anim.player_item_replace_anim)
        imageView.startAnimation(animation)
    }
}
