/*
 * Binds a mixed recent-play strip where each SelectableItem holds a PlayRecord, an AlbumBean or a
 * PlayRecordCampInfo, and each kind gets its own layout. Every bind fills the cover, title and
 * badge and reports an exposure through HomeTracker with extras for that kind. It also sets a
 * click that navigates and reports the click with the same extras. Record and album cover loads
 * call toggleAnimation, which uses each item's isSelected flag as shared state to limit how many
 * ScaledDrawable covers animate at once. The fragment is touched only on camp clicks; pageCard is
 * used only for tracking.
 */
package com.ximalaya.ting.kid.container.record

import android.text.SpannableString
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.album.Album
import com.ximalaya.ting.kid.domain.model.album.AlbumBean
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.record.PlayRecordCampInfo
import com.ximalaya.ting.kid.domain.model.track.TrackIndex
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord
import com.ximalaya.ting.kid.fragment.recommend.RecommendPageFragment
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout
import com.ximalaya.ting.kid.widget.AlbumTagInfo
import app.core.ImageUrlResizer
import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.util3.NumberUtils
import personal.SelectableItem
import scaledrawable.ScaledDrawable
import app.home.floating.HomeTracker
import app.util4.ClickGuard
import app.util4.ImageUtil

class PlayRecordListV2Adapter(
    val fragment: RecommendPageFragment?,
    val recommendItem: RecommendCItem?,
    val pageCard: AgePageView.PageCard?
) : BaseMultiItemQuickAdapter<SelectableItem, BaseViewHolder>(null) {

    companion object {
        private const val TYPE_RECORD = 1
        private const val TYPE_CAMP = 2

        private const val TYPE_ALBUM = 3
    }

    init {
        addItemType(TYPE_RECORD, R.layout.item_recommend_album_v2)
        addItemType(TYPE_ALBUM, R.layout.item_hot_record_item_v2)
        addItemType(TYPE_CAMP, R.layout.item_camp_card)
    }

    /**
     * Scans the whole data list on each cover load and counts the items currently marked as
     * animating.
     */
    private fun countActiveItems(): Int {
        return data.filter { it.isSelected }.size
    }

    override fun convert(holder: BaseViewHolder, item: SelectableItem) {
        // Data of any other type matches no branch and binds nothing.
        when (val data = item.data) {
            is PlayRecord -> {
                // Exposure is reported on every bind, so a row that is rebound reports again.
                trackRecordEvent(true, holder.bindingAdapterPosition, data)
                val image = holder.getView<AlbumTagImageLayout>(R.id.cover)
                // onCoverLoadSuccess passes the loaded view to imageBinder, so the animation
                // decision is made only once the cover has loaded.
                image.setAlbumInfo(
                    AlbumTagInfo(
                        cover = data.coverImageUrl,
                        playTimes = -1L,
                        labelType = data.labelType,
                        level = if (data.level.isNullOrBlank()) 0 else NumberUtils.parseIntSafe(data.level),
                        onCoverLoadSuccess = { imageView -> imageBinder.invoke(imageView, item) }
                    )
                )
                holder.itemView.setOnClickListener {
                    // Navigation goes through the main activity's top fragment. If there is none,
                    // the click only records the tracking event.
                    val f = TingApplication.getInstance().mainActivity.topFragment
                    if (f != null) {
                        Navigator.playFromRecord(f, data)
                    }
                    // The position is read at click time, so it reflects where the row is now, not
                    // where it was when bound.
                    trackRecordEvent(false, holder.bindingAdapterPosition, data)
                }

                val titleView = holder.getView<TextView>(R.id.title)
                val spannableString = SpannableString(data.albumName)
                // The first line of the title is indented by 42dp, the same indent camp titles get
                // when their badge shows; on a screen of density 3 that is 126px.
                spannableString.setSpan(
                    LeadingMarginSpan.Standard(BaseUtil.dp2px(context, 42f), 0),
                    0,
                    spannableString.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                titleView.text = spannableString

                val badgeIcon = holder.getView<ImageView>(R.id.badge_icon)
                badgeIcon.visibility = View.VISIBLE
            }

            is AlbumBean -> {
                val image = holder.getView<AlbumTagImageLayout>(R.id.cover)
                image.setAlbumInfo(
                    AlbumTagInfo(
                        cover = data.coverPath,
                        playTimes = -1L,
                        labelType = data.labelType,
                        level = if (data.level.isNullOrBlank()) 0 else NumberUtils.parseIntSafe(data.level),
                        onCoverLoadSuccess = { imageView -> imageBinder.invoke(imageView, item) }
                    )
                )
                holder.itemView.setOnClickListener {
                    val f = TingApplication.getInstance().mainActivity.topFragment
                    if (f != null) {
                        // The player is opened from the album id alone, and a null albumId is
                        // passed as 0.
                        val trackIndex = TrackIndex(0L, data.albumId ?: 0L, 0L)
                        Navigator.openTrackIndexPlayer(f, trackIndex)
                    }

                    // A sourceType of 1 maps to one tracking label and any other value maps to the
                    // other. The same mapping is repeated below for exposure.
                    val albumSourceType = when (data.sourceType) {
                        1 -> "热度完播"
                        else -> "尝鲜推荐"
                    }
                    trackAlbumEvent(false, holder.bindingAdapterPosition, albumSourceType, data)
                }
                holder.getView<TextView>(R.id.title).run {
                    text = data.title
                }
                // Album rows always hide the badge and use the plain title with no indent.
                holder.getView<ImageView>(R.id.badge_icon).visibility = View.GONE
                val albumSourceType = when (data.sourceType) {
                    1 -> "热度完播"
                    else -> "尝鲜推荐"
                }
                trackAlbumEvent(true, holder.bindingAdapterPosition, albumSourceType, data)
            }

            is PlayRecordCampInfo -> {
                val image = holder.getView<ImageView>(R.id.cover)
                // A null cardImg passes null to the loader instead of a resized URL.
                ImageUtil.loadRequest(
                    image,
                    data.cardImg?.let { cardImg -> ImageUrlResizer.resize(cardImg) }
                )
                // The lesson flag is shown unless the config value PlayHistoryShowLessonFlag is
                // false. When nothing is configured, the default keeps it shown.
                holder.setGone(
                    R.id.id_has_lesson_flag,
                    !ConfigManager.getBoolOrDefault("PlayHistoryShowLessonFlag", true)
                )
                holder.itemView.setOnClickListener {
                    // Rapid repeat taps are dropped before any navigation or tracking.
                    if (ClickGuard.isFastClick()) return@setOnClickListener
                    // Stores this module's item id on the host fragment before the URL opens. If
                    // there is no fragment nothing is stored, and if there is no recommend item
                    // null is stored.
                    fragment?.pendingRefreshSource = recommendItem?.itemId
                    // When the adapter context is not a KidActivity, null is passed to openUrl.
                    val activity = context as? KidActivity
                    SchemeRouter.openUrl(activity, data.skipUrl)

                    trackCampEvent(false, holder.bindingAdapterPosition, data)
                }

                val titleView = holder.getView<TextView>(R.id.title)
                val badgeIcon = holder.getView<ImageView>(R.id.badge_icon)
                // statusLabel 1 and 2 each pick a badge drawable and indent the title by 42dp,
                // while any other value hides the badge and shows the plain name. Both branches
                // set visibility and text, so a recycled camp row never keeps the other state.
                when (data.statusLabel) {
                    1, 2 -> {
                        val iconId: Int = if (data.statusLabel == 1) {
                            R.drawable.b_book_update_tip_hint_week
                        } else {
                            R.drawable.b_book_update_tip_hint_end
                        }
                        badgeIcon.setImageResource(iconId)
                        badgeIcon.visibility = View.VISIBLE

                        val spannableString = SpannableString(data.cardName)
                        spannableString.setSpan(
                            LeadingMarginSpan.Standard(
                                BaseUtil.dp2px(context, 42f),
                                0
                            ), 0, spannableString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        titleView.text = spannableString
                    }
                    else -> {
                        badgeIcon.visibility = View.GONE
                        titleView.text = data.cardName
                    }
                }

                trackCampEvent(true, holder.bindingAdapterPosition, data)
            }
        }
    }

    /**
     * This initialiser runs during construction, before any bind can invoke the cover callbacks
     * that use it.
     */
    private val imageBinder: (ImageView?, SelectableItem) -> Unit = { view, item ->
        toggleAnimation(view, item)
    }

    /**
     * The extras hold a fixed element label, the module tag (empty when null) and the card status
     * description.
     */
    private fun trackCampEvent(exposure: Boolean, position: Int, item: PlayRecordCampInfo) {
        val ext = mutableMapOf<String, String>()
        ext["element"] = "体验营卡片"
        ext["moduleTag"] = item.moduleTag ?: ""
        ext["state"] = item.getCardStatusDesc()
        // Like the other two track helpers, this sends nothing when recommendItem is null.
        recommendItem?.run {
            HomeTracker.trackModuleWithExtras(
                this,
                pageCard,
                position,
                exposure,
                ext
            )
        }
    }

    private fun trackAlbumEvent(exposure: Boolean, position: Int, sourceType: String, item: AlbumBean) {
        val ext = mutableMapOf<String, String>()
        ext["albumSourceType"] = sourceType
        ext["element"] = "专辑"
        ext["albumTitle"] = item.title.orEmpty()
        ext["albumId"] = item.albumId.toString()
        ext["albumType"] = item.albumType.toString()
        // A null vipType is treated as 0 before it is converted to the payment label.
        ext["albumPaymentType"] = Album.getTracePaymentType(item.vipType ?: 0)
        recommendItem?.run {
            HomeTracker.trackModuleWithExtras(
                this,
                pageCard,
                position,
                exposure,
                ext
            )
        }
    }

    /**
     * Records always carry the recent-play source label and add the track id and name to the album
     * fields.
     */
    private fun trackRecordEvent(exposure: Boolean, position: Int, item: PlayRecord) {
        val ext = mutableMapOf<String, String>()
        ext["albumSourceType"] = "最近播放历史"
        ext["trackId"] = item.trackId.toString()
        ext["trackName"] = item.trackName
        ext["element"] = "专辑"
        ext["albumTitle"] = item.albumName
        ext["albumId"] = item.albumId.toString()
        ext["albumType"] = item.playRecordType.toString()
        ext["albumPaymentType"] = Album.getTracePaymentType(item.vipType)
        recommendItem?.run {
            HomeTracker.trackModuleWithExtras(
                this,
                pageCard,
                position,
                exposure,
                ext
            )
        }
    }

    // An item that is already animating keeps going; others start only while fewer than two animate.
    private fun toggleAnimation(icon: ImageView?, item: SelectableItem) {
        // A null view leaves the item's flag as it was.
        if (icon == null) return
        (icon.drawable as? ScaledDrawable)?.apply {
            val itemCount = countActiveItems()
            // Example: if two other items are already selected, a newly loaded unselected cover is
            // stopped and stays unselected. A cover that is already selected restarts even when
            // the count is 2 or more.
            if (item.isSelected || itemCount < 2) {
                start()
                item.isSelected = true
            } else {
                stop()
                item.isSelected = false
            }
        } ?: run {
            // A cover whose drawable is not a ScaledDrawable clears its flag, so it no longer
            // counts toward the limit.
            item.isSelected = false
        }
    }
}
