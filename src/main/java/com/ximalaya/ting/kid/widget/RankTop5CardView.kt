/*
 * Shows one ranking card: a header image, a title row and up to five albums, each laid out by its
 * place in the ranking. The first album gets a large cover and title, the second and third get
 * detailed rows, and the fourth and fifth get only a rank number and a title. The constructor
 * builds five item views and a list of binders in the same order. setRank stores the rank, picks
 * the header and title icons, and then binds each album to the view and binder at its own index.
 * The binders read the stored rank, recommendCItem and pageCard for exposure tracking, so those
 * two properties should be set before setRank is called.
 */
package com.ximalaya.ting.kid.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.adapter.recommend.RankAdapter
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.point.AlbumPointWrapper
import com.ximalaya.ting.kid.domain.model.rank.Rank
import com.ximalaya.ting.kid.domain.model.rank.RankAlbum
import l.b0.e.a.y.j.AppUtils
import l.b0.e.d.b2.ThrottledClickListener
import l.b0.e.d.m2.CoverUrlResolver
import l.b0.e.d.p2.DisplayUtils
import l.b0.e.d.q2.VersionLongClickListener
import l.b0.e.d.s2.RankItemClickAction
import l.b0.e.d.s2.RankTitleClickAction
import l.b0.e.d.x1.t8.RankStatTracker
import l.k.a.a.a.d.ImageLoader

class RankTop5CardView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private lateinit var rank: Rank

    /**
     * Header backgrounds, picked by rankType modulo this list's size (five) in setRank.
     */
    private val rankBadgeIds = listOf(
        R.drawable.bg_rank_1,
        R.drawable.bg_rank_2,
        R.drawable.bg_rank_3,
        R.drawable.bg_rank_4,
        R.drawable.bg_rank_5
    )

    /**
     * Five views in ranking order: index 0 is the top-1 cover, indexes 1 and 2 are detailed rows,
     * and indexes 3 and 4 are index rows.
     */
    private val itemViews: MutableList<View> = ArrayList()
    /**
     * Parallel to itemViews, so the binder at index i lays out the view at index i. The same
     * ListItemBinder and IndexItemBinder instances appear twice each.
     */
    private val itemBinders: MutableList<Binder> = ArrayList()

    private val clickRelay = RankClickRelay()
    private val top1Binder = Top1ItemBinder()
    private val listItemBinder = ListItemBinder()
    private val indexItemBinder = IndexItemBinder()

    /**
     * Target of RankClickRelay. It stays null until setOnRankClickListener is called, and clicks
     * are dropped while it is null.
     */
    private var onRankClickListener: RankAdapter.OnRankClickListener? = null

    /**
     * Passed along with recommendCItem to RankStatTracker.trackExposure by every binder. The value
     * is read at bind time, not when it is set.
     */
    var pageCard: AgePageView.PageCard? = null

    var recommendCItem: RecommendCItem? = null

    private val rankHeaderView: ImageView
    private lateinit var no1CoverView: AlbumTagImageView
    private lateinit var no1TitleView: TextView
    private val rankListLayout: LinearLayout

    private val rankTitleLayout: View
    private val rankTitleView: TextView

    init {
        View.inflate(context, R.layout.view_recommend_rank, this)
        rankHeaderView = findViewById(R.id.iv_rank_header)
        no1CoverView = findViewById(R.id.iv_no1_cover)
        no1TitleView = findViewById(R.id.tv_no1_title)
        rankListLayout = findViewById(R.id.ll_rank_list)
        rankTitleLayout = findViewById(R.id.fl_rank_title)
        rankTitleView = findViewById(R.id.tv_rank_title)
        // 第1位
        itemViews.add(no1CoverView)
        // 剩余4个，加入到列表中
        for (i in 0..1) {
            // Inflated without a parent, so the LinearLayout supplies the layout params when
            // addView is called below.
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_home_rank_album, null)
            itemViews.add(itemView)
        }

        for (i in 0..1) {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_home_rank_album2, null)
            itemViews.add(itemView)
        }

        // Starts at 1 because the top-1 cover already lives in the inflated layout and is not part
        // of the list.
        for (i in 1 until itemViews.size) {
            rankListLayout.addView(itemViews[i])
        }

        // The order here must match itemViews: one top-1 binder, then two detailed-row binders,
        // then two index-row binders.
        itemBinders.add(top1Binder)
        itemBinders.add(listItemBinder)
        itemBinders.add(listItemBinder)

        itemBinders.add(indexItemBinder)
        itemBinders.add(indexItemBinder)

        // 设置item的点击事件
        var nameClickListener = ThrottledClickListener(RankItemClickAction(this,0))
        // The cover and the title share one listener instance tied to index 0, so both report the
        // first album.
        no1CoverView.setOnClickListener(nameClickListener)
        no1TitleView.setOnClickListener(nameClickListener)

        // Each row's listener is tied to its own index, which matches the album index used in
        // setRank.
        for (i in 1 until itemViews.size) {
            itemViews[i].setOnClickListener(ThrottledClickListener(RankItemClickAction(this, i)))
        }

        rankTitleLayout.setOnClickListener(
            ThrottledClickListener(
                RankTitleClickAction(this)
            )
        )
    }

    /**
     * Must run before any binder, because the binders and the lateinit rank field depend on it.
     * Calling it again rebinds the same views with the new rank.
     */
    fun setRank(rank: Rank) {
        this.rank = rank

        // report, 排行榜title点击
        AppUtils.report(rankTitleLayout, "\u6392\u884c\u699c", rank)

        // Title-row icon, chosen from rankType. Types that are not listed keep ic_rank_default.
        // For example, rankType 6 gives ic_rank_hot.
        var iconRes = R.drawable.ic_rank_default
        when (rank.rankType) {
            6 -> iconRes = R.drawable.ic_rank_hot
            4 -> iconRes = R.drawable.ic_rank_new
            5 -> iconRes = R.drawable.ic_rank_what
            2 -> iconRes = R.drawable.ic_rank_star
            3 -> iconRes = R.drawable.ic_rank_win
        }

        // The header background cycles through the five badges. For example, rankType 6 gives 6 %
        // 5 = 1, which is bg_rank_2, and rankType 5 gives 0, which is bg_rank_1.
        val iconId = rankBadgeIds[rank.rankType % rankBadgeIds.size]

        ImageLoader.load(
            rankHeaderView,
            resId = iconId,
            radius = AppUtils.dpToPx(context, 8f).toFloat()
        )

        rankTitleView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, R.drawable.ic_black_arrow, 0)
        rankTitleView.text = rank.rankListTitle

        // A null list binds nothing. Album i goes to binder i and view i and is shown as rank i+1,
        // so the first album is position 1.
        rank.rank?.forEachIndexed { index, album ->
            val binder: Binder = itemBinders[index]
            val itemView: View = itemViews[index]
            binder.bind(index + 1, album, itemView)
        }
    }

    // 排行榜第1个item
    inner class Top1ItemBinder : Binder {
        /**
         * Draws on the no1CoverView and no1TitleView fields. The itemView argument (the same cover
         * view) is used only for reporting.
         */
        override fun bind(position: Int, album: RankAlbum, itemView: View) {
            RankStatTracker.trackExposure(
                recommendCItem = recommendCItem,
                pageCard = pageCard,
                position = position,
                rankAlbum = album,
                rank = rank
            )
            AppUtils.report(itemView, "\u6392\u884c\u699c", AlbumPointWrapper(album, rank.itemType, rank.rankListTitle, rank.rankType))
            // 封面
            ImageLoader.load(
                no1CoverView,
                url = CoverUrlResolver.resolve(album.coverPath),
                errorResId = R.drawable.default_placeholder_album
            )
            // 标签
            no1CoverView.labelFlag = VersionLongClickListener.labelFlag()
            // labelFlag is assigned before setLabelType is called, in the same order
            // ListItemBinder uses.
            no1CoverView.setLabelType(album.labelType)

            // 更新已读状态
            no1CoverView.setRead(album.isRead)
            no1TitleView.text = album.title
        }
    }

    // 第2-3个item
    inner class ListItemBinder : Binder {
        /**
         * Serves positions 2 and 3. Views are looked up by id inside itemView because both rows
         * share the same layout ids.
         */
        override fun bind(position: Int, album: RankAlbum, itemView: View) {
            RankStatTracker.trackExposure(
                recommendCItem = recommendCItem,
                pageCard = pageCard,
                position = position,
                rankAlbum = album,
                rank = rank
            )
            AppUtils.report(itemView, "\u6392\u884c\u699c", AlbumPointWrapper(album, rank.itemType, rank.rankListTitle, rank.rankType))

            val badgeView: ImageView = itemView.findViewById(R.id.indicatorView)

            // 第2名使用不同的图标，利用下标辨别
            if(position == 2){
                // Position 2 (the second album, index 1) gets bg_hot_rank_ticket_3, and position 3
                // falls to bg_rank_ticket.
                badgeView.setImageResource(R.drawable.bg_hot_rank_ticket_3)
            }else {
                badgeView.setImageResource(R.drawable.bg_rank_ticket)
            }

            // 封面
            val coverView: AlbumTagImageView = itemView.findViewById(R.id.coverView)

            // 更新label类型、已读
            coverView.labelFlag = VersionLongClickListener.labelFlag()
            coverView.setLabelType(album.labelType)

            // 更新已读状态
            coverView.setRead(album.isRead)

            ImageLoader.load(
                imageView = coverView,
                url = CoverUrlResolver.resolve(album.coverPath),
                errorResId = R.drawable.default_placeholder_album
            )

            itemView.findViewById<TextView>(R.id.rankAlbumTitleView).text = album.title
            itemView.findViewById<TextView>(R.id.rankAlbumIntroView).text = album.shortIntro
            // 播放量
            val hotView = itemView.findViewById<TextView>(R.id.rankAlbumHotView)
            hotView.text = DisplayUtils.formatPlayCount(album.playCount)
            hotView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_headset_24_gray, 0, 0, 0)
        }
    }

    // 第4-5个item， 只有排名数字和专辑名
    inner class IndexItemBinder : Binder {
        /**
         * Serves positions 4 and 5, using the item_home_rank_album2 layout.
         */
        override fun bind(position: Int, album: RankAlbum, itemView: View) {
            RankStatTracker.trackExposure(
                recommendCItem = recommendCItem,
                pageCard = pageCard,
                position = position,
                rankAlbum = album,
                rank = rank
            )
            AppUtils.report(itemView, "\u6392\u884c\u699c", AlbumPointWrapper(album, rank.itemType, rank.rankListTitle, rank.rankType))

            // Shows the 1-based position, so index 3 displays "4".
            itemView.findViewById<TextView>(R.id.rankIndexView).text = (position).toString()
            itemView.findViewById<TextView>(R.id.rankAlbumTitleView).text = album.title
        }
    }

    interface Binder {
        fun bind(position: Int, album: RankAlbum, itemView: View)
    }

    /**
     * Forwards both callbacks to onRankClickListener when one is set, and otherwise does nothing.
     */
    inner class RankClickRelay : RankAdapter.OnRankClickListener {
        override fun onMoreClicked(rank: Rank, item: RecommendCItem?) {
            onRankClickListener?.onMoreClicked(rank, item)
        }

        override fun onRankAlbumClicked(album: RankAlbum, item: RecommendCItem?) {
            onRankClickListener?.onRankAlbumClicked(album, item)
        }

    }

    /**
     * Replaces any listener set earlier. Only one listener is held at a time.
     */
    fun setOnRankClickListener(rankClickListener: RankAdapter.OnRankClickListener) {
        this.onRankClickListener = rankClickListener
    }
}
