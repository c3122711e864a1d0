/*
 * Renders an optional album group as one row with a horizontal album list above a horizontal strip
 * of tag cards, and tapping a tag swaps the album list to that card's albums. createViewHolder
 * builds the holder, its two inner adapters and the tag click handler once. bindViewHolder then
 * fills them from groupInfo, starting with the first card. selectedCard is shared state: the
 * binding and the tag handler both write it, and the "more" click listener and the album count
 * label read it. After binding, the default card's first cover is loaded and its dominant color
 * tints the label's text, the tags and the label background.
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
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.container.torreVel.AlbumTorreVelTagListAdapter
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.knowledge.AlbumGroupTorreVelInfo
import com.ximalaya.ting.kid.domain.model.knowledge.AlbumTorreVelItemBean
import com.ximalaya.ting.kid.util.GetMainColorUtil

import app.binding.DualRecyclerBinding
import app.util3.ColorUtils2
import app.navigation.SchemeRouter
import app.recommend.BaseColumnListAdapter
import app.home.floating.HomeTracker
import app.core.ImageUrlResizer
import app.util4.BitmapHelper
import app.util4.ImageUtil
import app.util4.ResourceUtils

import coil.target.Target

class AlbumGroupTorreVelAdapter(
    private val context: Context?,
    private val pageCard: AgePageView.PageCard?,
    private val recommendCItem: RecommendCItem,
    private val groupInfo: AlbumGroupTorreVelInfo?
) : BaseColumnListAdapter<AlbumGroupTorreVelInfo, TagAlbumViewHolder>(context, pageCard, recommendCItem) {

    /**
     * The card whose albums are shown. Each bind resets it to the first listen card and each tag
     * tap replaces it, so the "more" link follows whichever of the two happened last.
     */
    var selectedCard: AlbumTorreVelItemBean? = null

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createGroupHolder(
            DualRecyclerBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )
    }

    /**
     * Each holder gets its own album and tag adapters, both laid out horizontally (orientation 0).
     * The holder keeps references to them so binding and the tag handler can push new lists
     * without recreating adapters.
     */
    private fun createGroupHolder(binding: DualRecyclerBinding): TagAlbumViewHolder {
        val holder = TagAlbumViewHolder(binding)
        val albumAdapter = KnowledgeAlbumAdapter(recommendCItem, pageCard)
        val tagAdapter = AlbumTorreVelTagListAdapter()
        holder.adapter = albumAdapter
        holder.tagAdapter = tagAdapter

        holder.binding.firstRecyclerView.adapter = albumAdapter
        holder.binding.firstRecyclerView.layoutManager = LinearLayoutManager(context, 0, false)

        holder.binding.secondRecyclerView.adapter = tagAdapter
        holder.binding.secondRecyclerView.layoutManager = LinearLayoutManager(context, 0, false)

        // Selecting a tag switches the album list to that card
        tagAdapter.setItemClickHandler { item: AlbumTorreVelItemBean ->
            holder.adapter?.setAlbums(item.albumInListVOList)
            selectedCard = item
            // The count label is refreshed here because bindViewHolder sets it only once per bind;
            // a card with a null album list shows 0.
            holder.binding.firstTextView.text = String.format(
                ResourceUtils.getString2(R.string.knowledge_all_albums),
                selectedCard?.albumInListVOList?.size ?: 0
            )
        }
        return holder
    }

    override fun getItemCount2(): Int {
        // The column holds at most one row: none without group info, otherwise exactly one.
        return if (groupInfo == null) 0 else 1
    }

    override fun getItemViewType(position: Int): Int {
        // Fixed view type, since this adapter produces only one kind of row.
        return 49
    }

    override fun getItem(position: Int): AlbumGroupTorreVelInfo? {
        // Every position maps to the same group info, matching the single-row count.
        return groupInfo
    }

    override fun bindViewHolder(
        holder: TagAlbumViewHolder,
        position: Int,
        data: AlbumGroupTorreVelInfo?
    ) {
        if (data == null) return

        // The first listen card is the default selection. With a null or empty card list,
        // defaultCard is null, the album adapter receives null and the count label shows 0.
        val defaultCard = data.listenCards?.getOrNull(0)
        val list = defaultCard?.albumInListVOList
        selectedCard = defaultCard
        holder.adapter?.setAlbums(list)

        holder.binding.secondTextView.text = data.groupTitle
        holder.tagAdapter?.setList(data.listenCards)

        if (data.ipLink.isNullOrBlank()) {
            holder.binding.labelIv.visibility = View.GONE
        } else {
            holder.binding.labelIv.visibility = View.VISIBLE
            // The empty-string fallback is unreachable here because the blank check above already
            // excludes null.
            ImageUtil.loadImage(holder.binding.labelIv, data.ipLink ?: "")
        }

        // The listener reads selectedCard at click time instead of capturing defaultCard, so after
        // a tag tap it opens the selected card's moreLink. It navigates only when context is a
        // KidActivity, but it tracks the click in either case.
        holder.binding.firstTextView.setOnClickListener { view: View? ->
            if (context is KidActivity) {
                SchemeRouter.openUrl(
                    context,
                    selectedCard?.moreLink
                )
            }
            HomeTracker.trackClick(
                false,
                recommendCItem,
                pageCard,
                clickName = "更多"
            )
        }

        holder.binding.firstTextView.text = String.format(
            ResourceUtils.getString2(R.string.knowledge_all_albums),
            selectedCard?.albumInListVOList?.size ?: 0
        )

        // The tint is taken from defaultCard, so tapping a tag later does not change the colors.
        loadBackground(holder, defaultCard)
    }

    // Tints the card with the dominant color of the first album cover
    private fun loadBackground(holder: TagAlbumViewHolder, defaultCard: AlbumTorreVelItemBean?) {
        // The first album's cover URL is resized to a thumbnail before loading; with no albums
        // urlPath is null and an empty string is passed to the loader.
        val urlPath: String? = defaultCard?.albumInListVOList?.getOrNull(0)?.publicationCoverPath
        val publicationCoverPath = ImageUrlResizer.resizeThumb(urlPath)
        ImageUtil.loadImageWithContext(
            context!!,
            object : Target {
                @MainThread
                override fun onStart(drawable: Drawable?) {
                    super.onStart(drawable)
                }

                // Unlike the single-card adapter, onError leaves the colors untouched here.
                @MainThread
                override fun onError(drawable: Drawable?) {
                    super.onError(drawable)
                }

                override fun onSuccess(result: Drawable) {
                    super.onSuccess(result)
                    // Any failure while extracting the color is caught and printed, so a bad
                    // bitmap cannot crash the row.
                    try {
                        extractMainColor(holder, result)
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                }
            }, publicationCoverPath ?: ""
        )
    }

    private fun extractMainColor(holder: TagAlbumViewHolder, bd: Drawable) {
        // The drawable is converted to a bitmap and its dominant color is extracted, with
        // host_main_color as the fallback; the callback then applies that color to the holder.
        GetMainColorUtil.extractDominantColorOrDefault(
            BitmapHelper.drawableToBitmap(bd),
            ResourceUtils.getColor(R.color.host_main_color)
        ) { color: Int ->
            applyCardColors(
                holder,
                color
            )
        }
    }

    private fun applyCardColors(holder: TagAlbumViewHolder, color: Int) {
        // The extracted color is passed through withSaturationValue with 0.4 and 0.55 and is used
        // for both the label text and the tags.
        val finalColor: Int = ColorUtils2.withSaturationValue(color, 0.4f, 0.55f)

        holder.binding.firstTextView.setTextColor(finalColor)
        holder.tagAdapter?.setTagColor(finalColor)
        val radius: Float = ResourceUtils.getDimension(
            R.dimen.host_common_12_dp_0
        )
        // Eight radii give an x and a y radius for each of the four corners, so all corners round
        // equally; null inner arrays make the shape a filled rectangle.
        val outerR =
            floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        val drawable = ShapeDrawable()
        drawable.shape = RoundRectShape(outerR, null, null)
        // The label background uses a separately adjusted color (0.5, 0.8) at alpha 30 of 255,
        // roughly 12% opacity, over the rounded shape.
        drawable.paint.color = ColorUtils.setAlphaComponent(
            ColorUtils2.withSaturationValue(color, 0.5f, 0.8f), 30
        )

        holder.binding.firstTextView.setBackground(drawable)
    }
}
