/*
 * Binds rows of recommended tracks, showing the cover, title and compact duration. The
 * voice-replace control is shown only when SoundMadeCardCache reports a made timbre. Tapping a row
 * opens the listen page through Navigator and logs a click. Tapping the replace control starts a
 * conversion through PelvoZaManager.convertTrack. The code shares two pieces of state: each
 * TrackInfo's aiStatus, which the start callback changes, and the static
 * AlbumRecommendAdapter.aiTrackCount, which limits how many conversions can run at once. Rotation
 * animations are cleared when a row detaches.
 */
package com.ximalaya.ting.kid.container.player.pelvoza

import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.framework.view.image.RoundImageView
import com.ximalaya.ting.kid.KidActivity
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.recommend.TrackInfo
import com.ximalaya.ting.kid.domain.model.recommend.TrackRecommendInfo
import app.util3.DateTimeUtils
import app.navigation.Navigator
import fennoren.PlayStoreAccessor
import app.pelvoza.SoundMadeCardCache
import app.trace2.AiStoryTracker
import app.core.ImageUrlResizer
import app.util4.ImageUtil
import app.util4.ToastUtil

class TrackRecommendItemAdapter(
    private val recommendCItem: RecommendCItem,
    private val recommandInfo: TrackRecommendInfo?
) : BaseQuickAdapter<TrackInfo, BaseViewHolder>(R.layout.kid_item_track_recommend) {

    /**
     * Called at the end of every bind with the holder's adapter position and the item; does
     * nothing by default.
     */
    var onItemBound: (Int, TrackInfo) -> Unit = { _, _ -> }

    override fun convert(holder: BaseViewHolder, item: TrackInfo) {
        holder.getView<RoundImageView>(R.id.iv_cover).let { coverIcon ->
            val coverUrl = ImageUrlResizer.resizeThumb(item.coverPath)
            ImageUtil.loadImage(coverIcon, coverUrl, R.drawable.host_default_album)
        }

        holder.setText(com.dortevio.ta_yxp_ac_sdk.R.id.tv_title, item.title)
        // A null duration is formatted as 0.
        val durationStr = DateTimeUtils.formatHmsCompact(item.duration ?: 0L)
        holder.setText(R.id.tv_duration, durationStr)

        val ivReplaceStatus = holder.getView<ImageView>(R.id.iv_replace)
        val tvReplaceStatus = holder.getView<TextView>(R.id.tv_replace)
        val ltReplaceStatus = holder.getView<LottieAnimationView>(R.id.iv_repalcing)

        if (!SoundMadeCardCache.hasMadeTimbre()) {
            ivReplaceStatus.visibility = View.GONE
            tvReplaceStatus.visibility = View.GONE
            ltReplaceStatus.visibility = View.GONE
        } else {
            ivReplaceStatus.visibility = View.VISIBLE
            tvReplaceStatus.visibility = View.VISIBLE
            ltReplaceStatus.visibility = View.VISIBLE

            // The status is drawn from item.aiStatus, so rebinding shows any change made by the
            // conversion start callback.
            updateReplaceStatus(ivReplaceStatus, tvReplaceStatus, ltReplaceStatus, item.aiStatus)

            ivReplaceStatus.setOnClickListener {
                startReplace(it, item, holder, ivReplaceStatus, tvReplaceStatus, ltReplaceStatus)
            }

            tvReplaceStatus.setOnClickListener {
                startReplace(it, item, holder, ivReplaceStatus, tvReplaceStatus, ltReplaceStatus)
            }
        }

        // The row tap is logged with action type 2, and a replace tap in startReplace is logged
        // with 1.
        holder.itemView.setOnClickListener {
            playRecommendTrack(it, item)

            //埋点
            AiStoryTracker.trackRecommendTrackClick(
                SoundMadeCardCache.getCardName(),
                recommendCItem.itemId,
                item.albumId,
                item.title,
                item.trackId,
                item.title,
                item.aiStatus,
                2,
                item.aiStatus
            )
        }

        onItemBound.invoke(holder.adapterPosition, item)
    }

    private fun playRecommendTrack(view: View, it: TrackInfo) {
        // Returns early when OneClickHelper rejects the click.
        view.run { if (!OneClickHelper.getInstance().onClick(this)) return }
        val activity = TingApplication.getInstance().getCurrentActivity() as KidActivity
        val fragment = activity.topFragment
        // Missing ids are passed as 0.
        val listenId = recommandInfo?.listenId ?: 0L
        val trackId = it.trackId ?: 0L
        val albumId = it.albumId ?: 0L
        Navigator.openListenTrack(fragment, listenId, trackId, albumId)
    }

    private fun updateReplaceStatus(
        replaceIcon: ImageView,
        repalceText: TextView,
        replaceLoading: LottieAnimationView,
        status: Int?
    ) {
        // Status 1 means converting and shows the rotating icon, 2 means replaced, and any other
        // value, including 0 and null, shows the idle state.
        when (status) {
            1 -> {
                replaceIcon.visibility = View.INVISIBLE
                replaceLoading.visibility = View.GONE
                replaceLoading.playAnimation()
                showReplaceAnimation(replaceIcon)
                repalceText.text = "换声中"
                replaceIcon.setImageResource(R.drawable.kid_ic_ai_sound_replace)
            }
            2 -> {
                // Clears any rotation left over from status 1 when a recycled row is rebound with
                // a different status.
                replaceIcon.clearAnimation()
                replaceIcon.visibility = View.VISIBLE
                replaceLoading.visibility = View.GONE
                replaceLoading.pauseAnimation()
                repalceText.text = "已换声"
                replaceIcon.setImageResource(R.drawable.kid_ic_ai_sound_replaced)
            }
            else -> {
                replaceIcon.clearAnimation()
                replaceIcon.visibility = View.VISIBLE
                replaceLoading.visibility = View.GONE
                replaceLoading.pauseAnimation()
                repalceText.text = "点击换声"
                replaceIcon.setImageResource(R.drawable.kid_ic_ai_sound_replace)
            }
        }
    }

    private fun startReplace(
        nonNullView: View,
        nonNullTrackInfo: TrackInfo,
        holder: BaseViewHolder,
        nonNullReplaceIcon: ImageView,
        nonNullRepalceText: TextView,
        nonNullReplaceLoading: LottieAnimationView
    ) {
        nonNullView.run { if (!OneClickHelper.getInstance().onClick(this)) return }
        nonNullTrackInfo.run {
            // Only status 0 starts a conversion; a null aiStatus also returns here, because null
            // != 0.
            if (aiStatus != 0) return
            //数量超出
            if (AlbumRecommendAdapter.aiTrackCount > 10) {
                ToastUtil.showToast("已有多条故事换声中，稍后再试~", TingApplication.getAppContext())
                return
            }

            //埋点
            AiStoryTracker.trackRecommendTrackClick(
                SoundMadeCardCache.getCardName(),
                recommendCItem.itemId,
                albumId,
                title,
                trackId,
                title,
                aiStatus,
                1,
                aiStatus
            )

            // On start, the shared count is raised and the item is marked as converting (status
            // 1). The row views captured at click time are then redrawn if they still show it.
            PelvoZaManager.convertTrack(
                this,
                {
                    AlbumRecommendAdapter.aiTrackCount++
                    aiStatus = 1
                    // Compares the holder's position without headers to the item's data index. For
                    // example, with one header, holder position 3 matches item index 2. If the
                    // holder has since been rebound to another item, these views are left alone.
                    if (holder.adapterPosition - headerLayoutCount == getItemPosition(this)) {
                        updateReplaceStatus(
                            nonNullReplaceIcon,
                            nonNullRepalceText,
                            nonNullReplaceLoading,
                            aiStatus
                        )
                    }
                },
                { resultCode, message ->
                    if (resultCode == 1) {
                        PlayStoreAccessor.getFollow().postValue(true)
                    } else {
                        ToastUtil.showToast(message, TingApplication.getAppContext(), gravity = Gravity.CENTER)
                    }
                }
            )
        }
    }

    private fun showReplaceAnimation(replaceIcon: View) {
        replaceIcon.run {
            // Clearing first stops a running rotation before it is restarted. The view is then
            // made visible because status 1 set it INVISIBLE.
            clearAnimation()
            visibility = View.VISIBLE
            val fadeInAnim = AnimationUtils.loadAnimation(TingApplication.getAppContext(), R.anim.kid_rotate_interpolator)
            startAnimation(fadeInAnim)
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        // Stops the rotation when the row leaves the window, before the base class handles the
        // detach.
        holder.getView<ImageView>(R.id.iv_replace).clearAnimation()
        super.onViewDetachedFromWindow(holder)
    }
}
