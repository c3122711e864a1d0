/*
 * Shows one recommendation row: a title, a horizontal list of play records and an optional "more"
 * button with a one-time guide image. getItemCount2 decides whether that row exists, and every
 * position resolves to the same item. setupRecycler gives each holder its own inner adapter and a
 * scroll listener. When a drag reaches the last record, that listener navigates as soon as
 * scrolling stops. bindViewHolder runs the guide, whose seen state is kept in preferences, and
 * reports exposure and clicks through trackMoreClick.
 */
package personal

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.binding.RecommendItemBinding
import app.home.floating.HomeTracker
import app.navigation.SchemeRouter
import app.recommend.BaseColumnListAdapter
import app.text.StringUtils
import app.util2.PreferenceStore

import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.me.HistoryAndCollectionContainerFlutterFragment
import com.ximalaya.ting.kid.container.record.PlayRecordListV2Adapter
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.record.PlayRecordInfo
import com.ximalaya.ting.kid.fragment.recommend.RecommendPageFragment

class RecommendHistoryAdapter(context: Context, private val fragment: RecommendPageFragment, private val pageCard: AgePageView.PageCard?, item: RecommendCItem?) : BaseColumnListAdapter<RecommendCItem?, RecommendViewHolder?>(context, pageCard, item) {
    // Set once the guide has been dismissed automatically.
    private var guideShown = false

    /**
     * Each new holder gets its inner list wired here, so binding only has to feed data.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: RecommendItemBinding = RecommendItemBinding.inflate(LayoutInflater.from(context), parent, false)
        val viewHolder = RecommendViewHolder(binding, item)
        setupRecycler(viewHolder, binding)
        return viewHolder
    }

    /**
     * A null model skips binding. The more button, the guide and exposure tracking are used only
     * when moreLink is non-empty.
     */
    override fun bindViewHolder(holder: RecommendViewHolder?, position: Int, model: RecommendCItem?) {
        if (model == null) return
        if (!item!!.moreLink.isNullOrEmpty()) {
            // The guide appears on first display and scales out after 2000 ms. It then sets
            // guideShown and persists the flag, so later binds hide it at once.
            if (!isGuideShown()) {
                holder?.binding?.guideIv?.visibility = View.VISIBLE
                holder?.binding?.guideIv?.postDelayed({
                    guideShown = true
                    showGuide(holder!!.binding.guideIv, false)
                    markGuideShown()
                }, 2000)
                // Scaling starts from 0, so the view made visible above grows from nothing instead
                // of flashing at full size.
                holder?.binding?.guideIv?.let { showGuide(it, true) }
                holder?.binding?.guideIv?.setOnClickListener {
                    // A tap dismisses the guide early only while the timed dismissal has not yet
                    // run.
                    if (holder!!.binding.guideIv.visibility == View.VISIBLE && !guideShown) {
                        showGuide(holder.binding.guideIv, false)
                    }
                }
            } else {
                holder?.binding?.guideIv?.visibility = View.GONE
            }
            holder?.binding?.moreButton?.visibility = View.VISIBLE
            holder?.binding?.moreIcon?.visibility = View.VISIBLE
            holder?.binding?.moreButton?.text = model.moreText
            // The icon forwards to the button, so both share one click path.
            holder?.binding?.moreIcon?.setOnClickListener { holder!!.binding.moreButton.performClick() }
            // A click routes to moreLink, hides the guide and reports a click, passing isShow as
            // false.
            holder?.binding?.moreButton?.setOnClickListener {
                SchemeRouter.handleUrl(TingApplication.getInstance().currentActivity, item!!.moreLink)
                showGuide(holder!!.binding.guideIv, false)
                trackMoreClick(false)
            }
            // Exposure is reported on every bind that shows the button.
            trackMoreClick(true)
        } else {
            holder?.binding?.moreButton?.visibility = View.GONE
            holder?.binding?.moreIcon?.visibility = View.GONE
        }
        // A null historyList becomes an empty list, and each entry is converted with
        // coverToPlayRecord before the holder binds it.
        val records = model.historyList.orEmpty().map(PlayRecordInfo::coverToPlayRecord)
        holder?.bindItems(model, records, false)
        if (model.title.isNullOrEmpty()) {
            holder?.binding?.titleLayout?.visibility = View.GONE
        } else {
            holder?.binding?.titleLayout?.visibility = View.VISIBLE
            holder?.binding?.titleView?.text = model.title
        }
        holder?.registerListener()
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports one view type, so all rows share one holder layout.
        return 125
    }

    override fun getItem(position: Int): RecommendCItem? {
        return item
    }

    override fun getItemCount2(): Int {
        // Returns 1 when any of historyList, hotList, tasteList or campList is non-empty, and 0
        // when the item is null or all four lists are empty.
        return if (!item?.historyList.isNullOrEmpty() || !item?.hotList.isNullOrEmpty() || !item?.tasteList.isNullOrEmpty() || !item?.campList.isNullOrEmpty()) 1 else 0
    }

    fun trackMoreClick(isShow: Boolean) {
        // A LinkedHashMap keeps toUrl before item. Nothing is tracked when item is null.
        val extras: MutableMap<String, String?> = LinkedHashMap<String, String?>()
        if (item != null) {
            extras["toUrl"] = item!!.moreLink
            extras["item"] = item!!.moreText
            HomeTracker.trackModuleWithExtras(item!!, pageCard, 0, isShow, extras)
        }
    }

    private class VisibilityAnimatorListener(private val isShow: Boolean, private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            // Only a hide animation changes visibility. A show animation leaves the visibility
            // that was set before it started.
            if (!isShow) {
                view.visibility = View.GONE
            }
        }
    }

    // Dragging past the last item opens the "more" page once scrolling settles.
    private class HistoryScrollListener(private val holder: RecommendViewHolder?, private val manager: LinearLayoutManager, private val owner: RecommendHistoryAdapter, private val binding: RecommendItemBinding) : RecyclerView.OnScrollListener() {
        /**
         * Holds the latest state from onScrollStateChanged, so onScrolled can tell a user drag
         * apart from settling.
         */
        private var scrollState = 0
        /**
         * Set while dragging once the last record is fully visible. It is consumed and cleared at
         * the next idle state.
         */
        private var pendingNavigate = false
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            scrollState = newState
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val count: Int = if (holder!!.adapter != null) holder.adapter!!.itemCount else 0
                val lastVisibleItem = manager.findLastVisibleItemPosition()
                var view: View?
                if (lastVisibleItem == count - 1) {
                    view = manager.findViewByPosition(lastVisibleItem)
                    if (view != null) {
                        val scrollDistance = view.right - binding.recyclerView!!.width - view.width
                        binding.recyclerView.smoothScrollBy(scrollDistance, 0)
                    }
                }
                if (pendingNavigate) {
                    HomeTracker.trackChannelModuleClick(owner.item, owner.card)
                    val moreLink = owner.item!!.moreLink
                    // With no link, the history and collection page opens, but only when a current
                    // activity exists. Otherwise the link is routed and reported as a click.
                    if (moreLink == null || StringUtils.isEmpty(moreLink)) {
                        val activity = TingApplication.getInstance().currentActivity
                        if (activity != null) {
                            HistoryAndCollectionContainerFlutterFragment.start(activity, 0, 0)
                        }
                    } else {
                        SchemeRouter.handleUrl(TingApplication.getInstance().currentActivity, owner.item!!.moreLink)
                        owner.trackMoreClick(false)
                    }
                    // Clearing the flag makes navigation fire once per drag that reaches the end.
                    pendingNavigate = false
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // The last record must be completely visible, not just partly shown, before
                // navigation is armed.
                val lastFullyVisiblePos = manager.findLastCompletelyVisibleItemPosition()
                val totalItemCount: Int = if (holder!!.adapter != null) holder.adapter!!.itemCount else 0
                if (lastFullyVisiblePos == totalItemCount - 1) {
                    pendingNavigate = true
                }
            }
        }
    }

    fun setupRecycler(holder: RecommendViewHolder?, binding: RecommendItemBinding) {
        // The inner adapter is stored on the holder because the scroll listener reads its
        // itemCount.
        holder!!.adapter = PlayRecordListV2Adapter(fragment, item, card)
        val manager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val recyclerView = binding.recyclerView
        recyclerView!!.adapter = holder.adapter
        recyclerView.layoutManager = manager
        // Disabling nested scrolling keeps horizontal drags in this list. Up to 16 offscreen
        // record views are cached.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setHasFixedSize(true)
        recyclerView.setItemViewCacheSize(16)
        binding.recyclerView.addOnScrollListener(HistoryScrollListener(holder, manager, this, binding))
    }

    companion object {
        fun isGuideShown(): Boolean {
            // Defaults to false, so the guide shows until markGuideShown stores true under the
            // same key.
            return PreferenceStore.preferences().getBoolean("play_record_list_guide", false)
        }

        fun markGuideShown() {
            PreferenceStore.preferences().putBoolean("play_record_list_guide", true)
        }
    }

    fun showGuide(guideIv: View, show: Boolean) {
        // Posting defers the animation until after layout, so the view width used for the pivot is
        // known.
        guideIv.post {
            animateScale(show, guideIv)
        }
    }

    // Scales the guide in from (or out to) its top-right area.
    private fun animateScale(show: Boolean, view: View) {
        val from = if (show) 0.0f else 1.0f
        val to = if (show) 1.0f else 0.0f
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", from, to)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", from, to)
        // The pivot is at three quarters of the width, using integer division, on the top edge. A
        // width of 80 gives pivotX 60.
        view.pivotX = (view.width * 3 / 4).toFloat()
        view.pivotY = 0.0f
        val set = AnimatorSet()
        // Showing accelerates, hiding decelerates, and both run for 400 ms.
        set.interpolator = if (show) AccelerateInterpolator() else DecelerateInterpolator()
        set.playTogether(scaleX, scaleY)
        set.addListener(VisibilityAnimatorListener(show, view))
        set.duration = 400L
        set.start()
    }
}
