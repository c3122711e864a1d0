/*
 * Renders an optional album block as one row with a title, a subtitle, a horizontal album list and
 * an optional "all albums" link. Binding starts two independent image loads. The card background
 * picture decides, by success or failure, between white and default text colors. The first album
 * cover supplies a dominant color, or host_main_color on error, that tints the link and the card
 * background. Both loads report through coil Target callbacks that write straight into the
 * holder's views. Landscape mode and a blank background URL both take the no-picture path, which
 * clears the image and restores the default text colors.
 */
package torrevel

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.MainThread
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.binding.AlbumTorreVelBinding
import app.util3.ColorUtils2
import app.navigation.SchemeRouter
import app.recommend.BaseColumnListAdapter
import app.util2.LandModeHelper
import app.home.floating.HomeTracker
import app.core.ImageUrlResizer
import app.util4.BitmapHelper
import app.util4.ImageUtil
import app.util4.ResourceUtils

import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.knowledge.AlbumTorreVelInfo
import com.ximalaya.ting.kid.util.GetMainColorUtil

import coil.target.Target

class AlbumTorreVelAdapter(
    val context: Context?,
    private val pageCard: AgePageView.PageCard?,
    private val recommendCItem: RecommendCItem,
    private val torreVelInfo: AlbumTorreVelInfo?
) : BaseColumnListAdapter<AlbumTorreVelInfo, AlbumViewHolder>(context, pageCard, recommendCItem) {
    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The album adapter is created once per holder with a horizontal layout (orientation 0)
        // and kept on the holder, so binding only pushes new data into it.
        val holder = AlbumViewHolder(
            AlbumTorreVelBinding.inflate(
                LayoutInflater.from(
                    context
                ), parent, false
            )
        )
        val albumAdapter = AlbumListAdapter(recommendCItem, pageCard)
        holder.adapter = albumAdapter
        holder.binding.recyclerView.adapter = albumAdapter
        holder.binding.recyclerView.layoutManager = LinearLayoutManager(context, 0, false)
        return holder
    }

    override fun getItemCount2(): Int {
        // The column holds at most one row: none without info, otherwise exactly one.
        return if (torreVelInfo == null) 0 else 1
    }

    override fun getItemViewType(position: Int): Int {
        // Fixed view type, since this adapter produces only one kind of row.
        return 48
    }

    override fun getItem(position: Int): AlbumTorreVelInfo? {
        // Every position maps to the same info, matching the single-row count.
        return torreVelInfo
    }

    override fun bindViewHolder(
        holder: AlbumViewHolder,
        position: Int,
        data: AlbumTorreVelInfo?
    ) {
        // Null data returns early, so the holder keeps whatever text, images and colors it already
        // has.
        if (data == null) {
            return
        }
        holder.binding.titleText.setText(data.listenTitle)
        holder.binding.subtitleText.setText(data.listenSubTitle)
        holder.adapter?.setAlbums(data.albumList)
        // The card background picture is skipped in landscape mode
        if (!data.cardBgPic.isNullOrBlank()
            && !LandModeHelper.isLandscapeMode()
        ) {
            // The target also receives the adapter so it can read its context for color lookups
            // when the load finishes.
            ImageUtil.loadImageWithContext(
                context!!,
                CardBgImageTarget(
                    holder,
                    this
                ),
                data.cardBgPic ?: ""
            )
        } else {
            // The image is cleared so a recycled holder does not keep a picture from an earlier
            // bind, and the text colors are reset for the same reason. Here the colors are
            // resolved from the application context.
            holder.binding.cardImage.setImageDrawable(null)
            holder.binding.titleText.setTextColor(
                ContextCompat.getColor(
                    TingApplication.getAppContext(),
                    R.color.host_color_content_common_E
                )
            )
            holder.binding.subtitleText.setTextColor(
                ContextCompat.getColor(
                    TingApplication.getAppContext(),
                    R.color.host_color_content_common_6
                )
            )
        }
        if (data.hasMore) {
            holder.binding.moreText.setVisibility(View.VISIBLE)
            // The listener navigates to itingUrl only when context is a KidActivity, and it tracks
            // the click in every case.
            holder.binding.moreText.setOnClickListener { view: View? ->
                if (context is KidActivity) {
                    SchemeRouter.openUrl(
                        context,
                        data.itingUrl
                    )
                }
                HomeTracker.trackClick(
                    false,
                    recommendCItem,
                    pageCard,
                    clickName = "更多"
                )
            }
            // The count shown is the size of albumList, or 0 when that list is null.
            holder.binding.moreText.setText(
                String.format(
                    ResourceUtils.getString2(R.string.knowledge_all_albums),
                    data.albumList?.size ?: 0
                )
            )
        } else {
            holder.binding.moreText.setVisibility(View.GONE)
        }
        // This runs whether or not the link is visible, so the link colors and the card background
        // are set either way.
        loadBackground(holder, data)
    }

    // Tints the card with the dominant color of the first album cover
    private fun loadBackground(holder: AlbumViewHolder, data: AlbumTorreVelInfo?) {
        // The first album's cover URL is resized to a thumbnail; with no albums an empty string is
        // passed to the loader.
        val urlPath = data?.albumList?.getOrNull(0)?.publicationCoverPath
        val publicationCoverPath = ImageUrlResizer.resizeThumb(urlPath)
        ImageUtil.loadImageWithContext(context!!, object :
            Target {
            @MainThread
            override fun onStart(drawable: Drawable?) {
                super.onStart(drawable)
            }

            // When the cover fails to load, the row is still tinted, using host_main_color as the
            // color.
            override fun onError(drawable: Drawable?) {
                super.onError(drawable)
                val mainColor = ResourceUtils.getColor(R.color.host_main_color)
                applyCardColors(
                    holder,
                    mainColor
                )
            }

            override fun onSuccess(result: Drawable) {
                super.onSuccess(result)
                // Any failure while extracting the color is caught and printed, so a bad bitmap
                // cannot crash the row.
                try {
                    extractMainColor(holder, result)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
        }, publicationCoverPath ?: "")
    }

    /**
     * Receives the card background picture load. It holds the holder and the adapter, and it reads
     * the adapter's context with !! only when a callback fires.
     */
    private class CardBgImageTarget(var holder: AlbumViewHolder,var outerClass: AlbumTorreVelAdapter):Target {
        override fun onError(drawable: Drawable?) {
            super.onError(drawable)
            // On failure it applies the same reset as the no-picture branch in bindViewHolder, but
            // resolves the colors from the adapter context.
            holder.binding.cardImage.setImageDrawable(null)
            holder.binding.titleText.setTextColor(
                ContextCompat.getColor(
                    outerClass.context!!,
                    R.color.host_color_content_common_E
                )
            )
            holder.binding.subtitleText.setTextColor(
                ContextCompat.getColor(
                    outerClass.context!!,
                    R.color.host_color_content_common_6
                )
            )
        }

        @MainThread
        override fun onStart(drawable: Drawable?) {
            super.onStart(drawable)
        }

        override fun onSuccess(result: Drawable) {
            super.onSuccess(result)
            // On success the picture is shown, the title turns opaque white (-0x1 is 0xFFFFFFFF as
            // ARGB) and the subtitle uses host_white3, so both stay readable over the image.
            holder.binding.cardImage.setImageDrawable(result)
            holder.binding.titleText.setTextColor(-0x1)
            holder.binding.subtitleText.setTextColor(
                ContextCompat.getColor(
                    outerClass.context!!,
                    R.color.host_white3
                )
            )
        }

    }

    private fun extractMainColor(holder: AlbumViewHolder, bd: Drawable) {
        // The drawable is converted to a bitmap and its dominant color is extracted, with
        // host_main_color as the fallback; the callback then applies that color to the holder.
        GetMainColorUtil.extractDominantColorOrDefault(
            BitmapHelper.drawableToBitmap(
                bd
            ), ResourceUtils.getColor(R.color.host_main_color)
        ) { mainColor: Int -> applyCardColors(holder, mainColor) }
    }


    private fun applyCardColors(holder: AlbumViewHolder, mainColor: Int) {
        // The link text uses the color adjusted with 0.4 and 0.55.
        val backgroundColor =
            ColorUtils2.withSaturationValue(mainColor, 0.4f, 0.55f)
        holder.binding.moreText.setTextColor(backgroundColor)
        var radius = ResourceUtils.getDimension(R.dimen.host_common_12_dp_0)
        var outerR = floatArrayOf(
            radius, radius, radius, radius, radius, radius, radius,
            radius
        )
        var drawable = ShapeDrawable()
        drawable.shape = RoundRectShape(outerR, null, null)
        // The link background is a fully rounded shape with radius host_common_12_dp_0, filled
        // with the color adjusted with 0.1 and 0.98.
        drawable.paint.color = ColorUtils2.withSaturationValue(mainColor, 0.1f, 0.98f)
        holder.binding.moreText.setBackground(drawable)
        // The radius and drawable variables are reused to build a second shape for the whole card
        // background, with radius host_common_12_dp_8 and a fill adjusted with 0.05 and 1.0.
        radius = ResourceUtils.getDimension(R.dimen.host_common_12_dp_8)
        outerR = floatArrayOf(
            radius, radius, radius, radius, radius, radius, radius,
            radius
        )
        drawable = ShapeDrawable()
        drawable.shape = RoundRectShape(outerR, null, null)
        drawable.paint.color = ColorUtils2.withSaturationValue(mainColor, 0.05f, 1.0f)
        holder.binding.cardBackground.setBackground(drawable)
    }
}
