/*
 * Binds the IP wall block of the player screen. It shows or hides the block, its title and its
 * more icon from an IpWallComponentInfo, and tints them from the skin. It fills a horizontal list
 * with one IpWallItem per entry, plus a trailing more item when a more URL exists. When that URL
 * is set, a scroll listener turns a drag to the end of the list into a bounce back and a jump to
 * the URL, the same destination the more icon opens through onMoreClick.
 */
package playback

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.navigation.SchemeRouter
import app.trace2.reportIpClick as trackButtonClick
import app.device2.ClickThrottle
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.container.player.PlayerIpWallAdapter
import com.ximalaya.ting.kid.domain.model.palypage.IpWallComponentInfo
import com.ximalaya.ting.kid.fragmentui.BaseFragment
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import skin.AppSkinHelper

/**
 * IP墙绑定辅助类，封装IP墙组件绑定逻辑
 */
object IpWallBinder {

    /**
     * IP墙组件绑定
     */
    fun bindIpWall(
        fragment: BaseFragment,
        ipWallLayout: ViewGroup,
        ipWallComponentInfo: IpWallComponentInfo?,
        track: ConcreteTrack?
    ) {
        // A null component hides the block and returns before touching its list, listeners or
        // click handler.
        if (ipWallComponentInfo == null) {
            ipWallLayout.visibility = View.GONE
            return
        }

        ipWallLayout.visibility = View.VISIBLE
        val title = ipWallLayout.findViewById<TextView>(R.id.tv_ip_wall_title)
        val ivMore = ipWallLayout.findViewById<ImageView>(R.id.iv_more)
        val ipWall = ipWallLayout.findViewById<RecyclerView>(R.id.rv_ip_wall)

        if (ipWallComponentInfo.title.isNullOrBlank()) {
            title.visibility = View.GONE
        } else {
            title.visibility = View.VISIBLE
            title.text = ipWallComponentInfo.title
        }

        val moreJumpUrl = ipWallComponentInfo.moreJumpUrl
        if (moreJumpUrl.isNullOrBlank()) {
            ivMore.visibility = View.GONE
        } else {
            ivMore.visibility = View.VISIBLE
        }
        // The listener is attached even when the icon is hidden, and it captures the URL read
        // above.
        ivMore.setOnClickListener { v -> onMoreClick(fragment, moreJumpUrl, track, v) }

        // Without a skin colour the title falls back to white and the icon filter is cleared,
        // undoing any earlier skin tint.
        val contentColor = AppSkinHelper.getFontAndIconColorInt()
        if (contentColor != null) {
            title.setTextColor(contentColor)
            ivMore.setColorFilter(contentColor)
        } else {
            title.setTextColor(Color.WHITE)
            ivMore.clearColorFilter()
        }

        // The more item is appended only after at least one real entry, so an empty or null entry
        // list yields an empty adapter even when a more URL exists.
        val list = ArrayList<IpWallItem>()
        if (!ipWallComponentInfo.ipWallItemList.isNullOrEmpty()) {
            ipWallComponentInfo.ipWallItemList?.forEach { item ->
                list.add(IpWallItem(item, IpWallItem.ITEM_TYPE_ITEM))
            }
            if (!moreJumpUrl.isNullOrBlank()) {
                list.add(IpWallItem(ipWallComponentInfo, IpWallItem.ITEM_TYPE_MORE))
            }
        }

        val linearLayoutManager = LinearLayoutManager(fragment.context, RecyclerView.HORIZONTAL, false)
        ipWall.layoutManager = linearLayoutManager
        // A new layout manager and adapter are created on every bind, and the scroll listener
        // below closes over these exact instances.
        val ipWallAdapter = PlayerIpWallAdapter(track, list)
        ipWall.adapter = ipWallAdapter
        ipWall.isNestedScrollingEnabled = false
        ipWall.setHasFixedSize(true)
        // Clearing first keeps rebinds from stacking listeners, each of which would bounce and
        // open the URL on its own. It also removes an old listener when the new data has no more
        // URL.
        ipWall.clearOnScrollListeners()

        if (!moreJumpUrl.isNullOrBlank()) {
            ipWall.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                // These fields are shared between the two callbacks: the last scroll state,
                // whether the current settle came from the code's own bounce, and whether a user
                // drag reached the end.
                private var scrollStatus = RecyclerView.SCROLL_STATE_IDLE
                private var isAutoScroll = false
                private var isJumpOnIdle = false

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    scrollStatus = newState
                    // On a settle not caused by the bounce, if the last item is visible it is
                    // scrolled back by right - listWidth - itemWidth. For a 1000px list and a
                    // 150px item whose right edge is at 1100, dx is -50, which puts the item's
                    // left edge at the list's right edge. isAutoScroll is set so the settle after
                    // this bounce does not bounce again.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !isAutoScroll) {
                        val lastCompletelyVisibleItemPosition =
                            linearLayoutManager.findLastVisibleItemPosition()
                        if (lastCompletelyVisibleItemPosition == ipWallAdapter.itemCount - 1) {
                            val childAt = linearLayoutManager.findViewByPosition(lastCompletelyVisibleItemPosition)
                            childAt?.let {
                                ipWall.smoothScrollBy(it.right - ipWall.width - it.width, 0)
                                isAutoScroll = true
                            }
                        }
                        // A pending jump opens the more URL once and is then cleared, so later
                        // idles do not reopen it.
                        if (isJumpOnIdle) {
                            SchemeRouter.openUrlFromFragment(
                                fragment,
                                ipWallComponentInfo.moreJumpUrl
                            )
                            isJumpOnIdle = false
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only movement during a user drag counts here. It re-arms the bounce and
                    // marks a jump when the last item has become completely visible, while flings
                    // and the bounce itself do not.
                    if (scrollStatus == RecyclerView.SCROLL_STATE_DRAGGING) {
                        isAutoScroll = false
                        val lastCompletelyVisibleItemPosition =
                            linearLayoutManager.findLastCompletelyVisibleItemPosition()
                        if (lastCompletelyVisibleItemPosition == ipWallAdapter.itemCount - 1) {
                            isJumpOnIdle = true
                        }
                    }
                }
            })
        }
    }

    private fun onMoreClick(
        fragment: BaseFragment,
        moreJumpUrl: String?,
        track: ConcreteTrack?,
        view: View
    ) {
        // Throttled taps are ignored, so they cause no navigation and no click report.
        if (ClickThrottle.isRapidClick()) {
            return
        }
        SchemeRouter.openUrlFromFragment(fragment, moreJumpUrl)

        // The click report sends the track and album ids as strings, or nulls when there is no
        // track, with a fixed button label.
        trackButtonClick(
            null,
            null,
            track?.trackId?.toString(),
            track?.name,
            track?.albumId?.toString(),
            track?.albumName,
            "更多按钮"
        )
    }
}
