/*
 * Turns a nullable list of play records into a single card row in a column list: when records
 * exist, the card reports one item and one span, and that item is the whole list. createViewHolder
 * builds a PlayRecordViewHolder whose inner horizontal RecyclerView gets its own
 * PlayRecordListAdapter, and bindViewHolder passes the list to that holder. The nested scroll
 * listener watches the inner list: dragging until item 10 is the last fully visible one arms a
 * load-more request, which fires through the click listener once scrolling stops. The change
 * listener is handed to each holder when it is created, so it must be set before holders are made.
 */
package personal

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.kid.container.record.OnPlayRecordChangeListener
import com.ximalaya.ting.kid.container.record.OnPlayRecordClickListener
import com.ximalaya.ting.kid.container.record.PlayRecordListAdapter
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord
import com.ximalaya.ting.kid.domain.service.UserDataService
import app.binding.RecyclerBinding2
import app.recommend.BaseColumnListAdapter
import app.home.floating.HomeTracker

class PlayRecordCardAdapter(
    context: Context?,
    card: AgePageView.PageCard?,
    item: RecommendCItem?,
    private val userDataService: UserDataService?,
    private var records: List<PlayRecord>?
) : BaseColumnListAdapter<List<PlayRecord>, PlayRecordViewHolder>(context, card, item) {

    /**
     * Read only inside lambdas at click or load-more time, so setting it after holders exist still
     * takes effect.
     */
    private var clickListener: OnPlayRecordClickListener? = null
    /**
     * Passed to each holder when it is created; setting it later does not reach holders that
     * already exist.
     */
    private var changeListener: OnPlayRecordChangeListener? = null

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // Inflated against the parent but not attached, so the RecyclerView can attach the row
        // itself.
        val binding = RecyclerBinding2.inflate(LayoutInflater.from(context), parent, false)
        val holder = PlayRecordViewHolder(binding, userDataService, changeListener)
        setupRecyclerView(holder, binding)
        return holder
    }

    /**
     * The record argument is the whole list from getItem; a null or empty list leaves the holder
     * showing what it had before.
     */
    override fun bindViewHolder(holder: PlayRecordViewHolder?, position: Int, record: List<PlayRecord>?) {
        record.let {
            if (it.isNullOrEmpty()) return
            holder?.showRecords(it)
        }
    }

    fun setOnPlayRecordChangeListener(changeListener: OnPlayRecordChangeListener) {
        this.changeListener = changeListener
    }

    fun setOnPlayRecordClickListener(clickListener: OnPlayRecordClickListener) {
        this.clickListener = clickListener
    }

    private fun setupRecyclerView(holder: PlayRecordViewHolder, binding: RecyclerBinding2) {
        // Each holder gets its own inner adapter, and this must come before
        // registerAttachListener, which hooks into holder.adapter and does nothing while it is
        // null.
        holder.adapter = PlayRecordListAdapter(item, card)
        holder.registerAttachListener()

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.apply {
            adapter = holder.adapter
            this.layoutManager = layoutManager
            // The horizontal strip scrolls on its own, without driving the outer list's nested
            // scrolling.
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
            setItemViewCacheSize(16)
            // One scroll listener per holder, tied to this holder's layout manager and binding.
            addOnScrollListener(PlayRecordScrollListener(holder, layoutManager, this@PlayRecordCardAdapter, binding))
        }
        // Taps on inner items are forwarded to whatever click listener the card holds at that
        // moment.
        holder.adapter?.setClickListener { record ->
            clickListener?.onPlayRecordClick(record)
        }
    }

    /**
     * Zero when there are no records, so the card takes no space; otherwise the whole list counts
     * as one span.
     */
    override fun getSpanSize2() = if (records.isNullOrEmpty()) 0 else 1

    /**
     * The card has at most one item: the full record list.
     */
    override fun getItemCount2() = if (records.isNullOrEmpty()) 0 else 1

    /**
     * Position is ignored; every position yields the whole list, or an empty list in place of
     * null.
     */
    override fun getItem(position: Int) = records ?: emptyList()

    /**
     * Every position shares one fixed view type.
     */
    override fun getItemViewType(position: Int) = 40

    /**************************************************************************/

    class PlayRecordScrollListener(
        private val holder: PlayRecordViewHolder,
        private val layoutManager: LinearLayoutManager,
        private val cardAdapter: PlayRecordCardAdapter,
        private val binding: RecyclerBinding2
    ) : RecyclerView.OnScrollListener() {

        /**
         * Set while the user drags past item 10 and consumed once scrolling goes idle, so
         * load-more fires at most once per gesture.
         */
        private var pendingLoadMore = false
        /**
         * Remembers the latest state so onScrolled can tell a finger drag from a fling or settle.
         */
        private var scrollState = RecyclerView.SCROLL_STATE_IDLE

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            scrollState = newState

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Inner lists of ten or fewer items get neither the edge adjustment nor the
                // load-more call.
                if ((holder.adapter?.itemCount ?: 0) <= 10) {
                    return
                }
                //滑动到最后的itemView
                if (layoutManager.findLastVisibleItemPosition() == (holder.adapter?.itemCount ?: 0) - 1) {
                    layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition())?.let {
                        //把最右过滚动出去,但要保持该itemView在滑动最右后的状态
                        val scrollX = it.right - binding.recyclerView.width - it.width
                        binding.recyclerView.smoothScrollBy(scrollX, 0)
                    }
                }

                if (pendingLoadMore) {
                    // The tracking event is sent before the listener asks for more records.
                    HomeTracker.trackChannelModuleClick(cardAdapter.item, cardAdapter.card)
                    cardAdapter.clickListener?.onPlayRecordLoadMore()
                    pendingLoadMore = false
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // Only drag movement arms load-more; reaching item 10 during a fling does not.
            if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // Checks for exactly position 10 as the last fully visible item, not for positions
                // past it.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == 10) {
                    pendingLoadMore = true
                }
            }
        }
    }
}
