/*
 * Binds a mixed list for an IP detail page: each ItemWrapper's viewType picks one of the layouts
 * registered in init, and the wrapped data must be of the matching class to be drawn. Album rows
 * and nested IP recommendation rows report binds and clicks to the owner's
 * OnItemContentClickListener, banners call onBannerClick, and the more row calls its own lambda.
 * Bind callbacks run at bind time, and the nested adapter copies the listener when its row is
 * bound, so listeners should be set before the list is shown.
 */
package com.ximalaya.ting.kid.container.ipdetails

import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardBinding2
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.album.AlbumRecommendBean
import com.ximalaya.ting.kid.domain.model.ip.IPRecommendInfo
import com.ximalaya.ting.kid.domain.model.ip.IpDetailBanner
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout
import com.ximalaya.ting.kid.widget.AlbumTagInfo
import com.ximalaya.ting.kid.widget.taglayout.TagLayout
import app.recycler.item.ItemWrapper
import app.album.DrawableResolver
import app.tag.TagEntity.TagEntityConverter
import app.util4.ImageUtil
import app.util4.ResourceUtils
import app.util3.ViewUtils

class KidContentListAdapter(list: MutableList<ItemWrapper>) :
        BaseMultiItemQuickAdapter<ItemWrapper, BaseViewHolder>(list),
        LoadMoreModule {

    /**
     * These are the type codes returned by ItemWrapper.viewType(); each has a layout registered in
     * init, and IP_WALL is also used by the nested adapter to tag its items.
     */
    object VType {
        const val ALBUM = 1
        const val GRID = 2
        const val IP_WALL = 3

        // 查看more的切换view
        const val MORE = 4

        // banner
        const val BANNER = 5
    }


    /**
     * Maps each type code to its layout; only these five codes have a layout to inflate.
     */
    init {
        addItemType(VType.ALBUM, R.layout.kid_item_ip_detail_album)
        addItemType(VType.GRID, R.layout.kid_item_ip_detail_grid)
        addItemType(VType.IP_WALL, R.layout.kid_item_ip_wall_component_data)
        addItemType(VType.MORE, R.layout.kid_item_ip_more)
        addItemType(VType.BANNER, R.layout.kid_view_card)
    }


    /**
     * onItemBind runs each time a row is bound, and onItemClick runs on tap with the same wrapper.
     */
    interface OnItemContentClickListener {
        fun onItemClick(view: View, item: ItemWrapper)

        fun onItemBind(item: ItemWrapper)
    }

    // 绑定IP推荐列表
    private fun bindIpRecommend(holder: BaseViewHolder, item: IPRecommendInfo) {
        // A new layout manager and child adapter are created on every bind, so a recycled row
        // drops its previous child adapter and scroll position.
        val rvList = holder.getView<RecyclerView>(R.id.rv_recommend)
        rvList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val recommendListAdapter = IpRecommendListAdapter()
        rvList.adapter = recommendListAdapter
        recommendListAdapter.setList(item.ipWallItems)
        // The listener is copied here at bind time, so one set on this adapter later reaches this
        // row only after it rebinds.
        recommendListAdapter.clickListener = itemClickListener
    }

    // 绑定专辑信息
    private fun bindAlbum(holder: BaseViewHolder, albumInfo: AlbumRecommendBean, item: ItemWrapper) {
        // The tag holds the album bean, not the wrapper that is passed to the listener.
        holder.itemView.tag = albumInfo
        itemClickListener?.onItemBind(item)
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(holder.itemView, item)
        }
        val title = holder.getView<TextView>(R.id.tv_album_name)
        val cover = holder.getView<AlbumTagImageLayout>(R.id.iv_album_cover)
        val description = holder.getView<TextView>(R.id.description_view)
        val tagLayout = holder.getView<TagLayout>(R.id.tv_labels)
        val levelBackground = holder.getView<ImageView>(R.id.level_icon_view)
        val levelView = holder.getView<TextView>(R.id.level_view)
        val rankInfoView = holder.getView<TextView>(R.id.tv_rank_info)

        title.text = albumInfo.title
        description.text = albumInfo.shortIntro
        cover.setAlbumInfo(
            AlbumTagInfo(
                cover = albumInfo.coverPath,
                playTimes = albumInfo.playCount,
                labelType = albumInfo.labelType
            )
        )

        // Null and empty label lists both hide the tag row.
        if (albumInfo.labels.isNullOrEmpty()) {
            tagLayout.visibility = View.GONE
        } else {
            tagLayout.visibility = View.VISIBLE
            tagLayout.setTagEntities(TagEntityConverter.toTagEntities(albumInfo.labels))
        }

        // A level of 0 or below hides only the badge background, while the level text is driven
        // separately by levelLabels, so the text can show without the background.
        val level = albumInfo.getLevelInt()
        if (level > 0) {
            levelBackground.visibility = View.VISIBLE
            levelBackground.setImageResource(DrawableResolver.INSTANCE.getBgRes(level))
            levelView.setBackgroundResource(DrawableResolver.INSTANCE.getIconRes(level))
            levelView.setTextColor(ResourceUtils.getColor(DrawableResolver.INSTANCE.getTextColor(level)))
        } else {
            levelBackground.visibility = View.GONE
        }
        val levelLabels = albumInfo.levelLabels
        if (levelLabels.isNullOrEmpty()) {
            levelView.visibility = View.GONE
        } else {
            levelView.visibility = View.VISIBLE
            // Only the first level label is shown.
            levelView.text = levelLabels[0]
        }
        val rankInfoVo = albumInfo.albumRankInfoVO
        // Example: ranking 3 with rank name X gives "NO.3 X"; a missing record or one not in rank
        // hides the line.
        if (rankInfoVo != null && rankInfoVo.isInRank) {
            rankInfoView.visibility = View.VISIBLE
            val rankInfo = String.format("NO.%s %s", rankInfoVo.ranking, rankInfoVo.rankName)
            rankInfoView.text = rankInfo
        } else {
            rankInfoView.visibility = View.GONE
        }

        //update
        holder.setGone(R.id.tv_update_dot, albumInfo.hasAlbumNew != 1)
    }

    private var itemClickListener: OnItemContentClickListener? = null

    /**
     * The default is a no-op, so tapping the more row before a handler is set does nothing.
     */
    private var onClickMore: () -> Unit = { }

    var onBannerClick: (IpDetailBanner) -> Unit = {}

    fun setOnMoreClickListener(onClickMore: () -> Unit) {
        this.onClickMore = onClickMore
    }

    fun setOnItemContentClickListener(clickListener: OnItemContentClickListener) {
        itemClickListener = clickListener
    }

    /**
     * Data of the wrong class for its view type is skipped, which leaves a recycled row showing
     * whatever it last bound.
     */
    override fun convert(holder: BaseViewHolder, item: ItemWrapper) {
        val data = item.data
        when (item.viewType()) {
            VType.ALBUM -> {
                if (data is AlbumRecommendBean) {
                    bindAlbum(holder, data, item)
                }
            }
            VType.IP_WALL -> {
                if (data is IPRecommendInfo) {
                    bindIpRecommend(holder, data)
                }
            }
            VType.GRID -> {
                if (data is String) {
                    val textView =  holder.getView<TextView>(R.id.text)
                    // Only the row at adapter position 0 gets no top gap; any other grid heading
                    // is pushed 36dp below the row above it.
                    val topMargin = if (holder.bindingAdapterPosition == 0) {
                        0
                    } else {
                        BaseUtil.dp2px(context, 36f)
                    }
                    ViewUtils.setTopMargin(textView, topMargin)
                    textView.text = data
                }
            }
            VType.MORE -> {
                // The handler is read at tap time, so replacing it with setOnMoreClickListener
                // also affects rows already bound.
                holder.itemView.setOnClickListener {
                    onClickMore.invoke()
                }
            }
            VType.BANNER -> {
                if (data is IpDetailBanner) {
                    // The left button text goes into textTwo and the right into textOne, and both
                    // use the banner's text colour.
                    val binding = CardBinding2.bind(holder.itemView)
                    binding.textTwo.text = data.buttonLeftText
                    binding.textOne.text = data.buttonRightText
                    binding.textTwo.setTextColor(data.textColor())
                    binding.textOne.setTextColor(data.textColor())

                    // The same radius for all eight values rounds all four corners equally, and
                    // the null inset arrays leave the shape filled.
                    val radius =
                        ResourceUtils.getDimensionPixelSize(R.dimen.kid_card_radius).toFloat()
                    val bgDrawable = ShapeDrawable()
                    bgDrawable.shape = RoundRectShape(
                        floatArrayOf(
                            radius, radius, radius, radius,
                            radius, radius, radius, radius
                        ), null, null
                    )
                    // An alpha of 15 out of 255 leaves the banner colour at about 6% opacity
                    // behind the card.
                    bgDrawable.paint.color = ColorUtils.setAlphaComponent(data.bgColor(), 15)
                    holder.itemView.background = bgDrawable
                    ImageUtil.loadImage(
                        binding.knowledgeIv,
                        data.normalIconUrl,
                        R.drawable.host_default_album,
                        R.drawable.host_default_album
                    )
                    holder.itemView.setOnClickListener {
                        onBannerClick.invoke(data)
                    }
                }
            }
        }
    }
}
