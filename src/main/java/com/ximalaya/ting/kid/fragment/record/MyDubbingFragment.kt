/*
 * Shows the user's dubbing works as a paged list with pull-to-refresh, load-more, opening a work
 * and sharing it. The list's loading listener calls loadData, which moves the page number kept on
 * the view model, runs the query and then replaces or appends the adapter's items before
 * updateViewState switches between the list and the empty view. The binding is created in
 * onCreateView, unwrapped by the setup and content-view methods, and cleared in onDestroyView.
 * Query callbacks that arrive after that check it for null and stop. Row taps and share taps reach
 * the fragment through the adapter's listener interface.
 */
package com.ximalaya.ting.kid.fragment.record

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecyclerPageBinding
import app.navigation.Navigator
import app.share.ShareContentBuilder
import app.trace2.DubbingTracker
import app.util3.NumberFormatUtils
import app.util4.ImageUtil
import app.util4.LogUtil
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.dubbing.DubbingWorksFragment
import com.ximalaya.ting.kid.domain.model.dubbing.MySegmentWorkBean
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView
import dubbing.MyDubbingViewModel
import util2.DisplayUtils

/**
 * Describe: 我的配音
 */
class MyDubbingFragment : UpstairsFragment() {

    /**
     * Exists only between onCreateView and onDestroyView; every binding!! below relies on being
     * called inside that window.
     */
    private var binding: RecyclerPageBinding? = null
    /**
     * Keeps the current page number across calls, so refresh, load-more and failure handling all
     * read and write the same counter.
     */
    private val pageLoader by lazy { MyDubbingViewModel() }
    private val contentAdapter by lazy { ContentAdapters() }

    override fun getContentLayoutRes(): Int = R.layout.recycler_page

    override fun getPageName(): String = "配音秀作品"


    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must be inflated before anything calls getCustomContentView, because that method unwraps
        // it with !!.
        binding = RecyclerPageBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing it lets query callbacks that finish after the view is gone detect this and
        // return without touching views.
        binding = null
    }

    override fun getCustomContentView(): View {
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    /**
     * The first load is always a refresh, so it starts from page 1 with an empty list.
     */
    override fun onLoadFinished() {
        loadData()
    }

    /**
     * 更新页面状态
     *
     * @param noMore 是否没有更多数据
     */
    private fun updateViewState(noMore: Boolean) {
        // A late callback can arrive after onDestroyView, so this method does nothing once the
        // binding is gone.
        if (binding == null) return
        binding!!.recyclerView.setNoMore(noMore)
        // The check runs after the result is applied, so a first page with zero works shows the
        // default view and hides the list.
        if (contentAdapter.items.isEmpty()) {
            binding!!.defaultView.visibility = View.VISIBLE
            binding!!.recyclerView.visibility = View.GONE
        } else {
            binding!!.defaultView.visibility = View.GONE
            binding!!.recyclerView.visibility = View.VISIBLE
        }
        showLoading2()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadData(isRefresh: Boolean = true) {
        LogUtil.d(TAG, "loadData isRefresh: $isRefresh")
        if (isRefresh) {
            // The old rows are cleared before the request, so a refresh that fails ends on the
            // empty view rather than on stale works.
            contentAdapter.items = emptyList()
            contentAdapter.notifyDataSetChanged()
            pageLoader.pageNo = 1
        } else {
            pageLoader.pageNo++
        }
        pageLoader.queryMySegmentWork({}, { result ->
            LogUtil.d(TAG, "onSuccess data: $result")
            // The view may have been destroyed while the query was running.
            if (binding == null) return@queryMySegmentWork
            if (isRefresh) {
                binding!!.recyclerView.refreshComplete()
                // The refresh or load-more indicator is finished on the matching path before the
                // rows change.
                contentAdapter.setData(result.content)
            } else {
                binding!!.recyclerView.loadMoreComplete()
                contentAdapter.appendData(result.content)
            }
            // The server's isLast flag becomes noMore, which stops further load-more calls after
            // the final page.
            updateViewState(result.isLast)
        }, {
            // Only load-more moves the counter forward, so only load-more needs to undo it. A
            // failed refresh leaves it at 1.
            if (!isRefresh) pageLoader.pageNo--
            updateViewState(false)
        })
    }

    /**
     * Runs from onViewCreated, after the binding exists. The adapter's context is set here, before
     * any row is inflated.
     */
    private fun setupRecyclerView() {
        binding!!.recyclerView.layoutManager = LinearLayoutManager(context)
        binding!!.recyclerView.adapter = contentAdapter
        contentAdapter.context = context
        contentAdapter.listener = object : ContentAdapters.OnMyDubbingClick {
            override fun onItemClick(bean: MySegmentWorkBean) {
                // The tap is ignored unless the top activity is a KidActivity, because navigation
                // needs that activity type.
                val activity = TingApplication.getInstance().topActivity
                if (activity is KidActivity) {
                    DubbingTracker.trackSegmentClick("我的配音秀作品", "播放", bean)
                    Navigator.openDubbingWorks(activity, bean.segmentWorkId)
                }
            }

            override fun onShareClick(bean: MySegmentWorkBean) {
                shareWork(bean)
                DubbingTracker.trackSegmentClick("我的配音秀作品", "去分享", bean)
            }
        }
        // A pull reloads from page 1, and reaching the end requests the next page.
        binding!!.recyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                loadData()
            }

            override fun onLoadMore() {
                loadData(false)
            }
        })
        // Adds 60dp of bottom padding to the footer shown once no more pages remain.
        binding!!.recyclerView.setNoMorePaddingBottom(DisplayUtils.dp2px(context, 60f))
    }

    /**
     * The share popup is built from the work's nickname, title, share URL and cover. The built
     * content is unwrapped with !!, and a share-show event is tracked after the popup appears.
     */
    private fun shareWork(bean: MySegmentWorkBean) {
        val shareData = ShareContentBuilder.newWebPageBuilder()
            .description("${bean.nickName} 创作了一个趣味配音作品：${bean.segmentTitle}")
            .extraText("快来为我点个赞吧，就差你了！")
            .title(bean.shareUrl)
            .thumbUrl(bean.coverPath)
            .linkUrl("dubbingDetail")
            .build()
        DubbingWorksFragment.createSharePopup(
            mBaseActivity,
            this,
            shareData!!,
            "我的配音作品页",
            ""
        ).showInPlace()
        DubbingTracker.trackShareShow("我的配音作品页")
    }


    class ContentAdapters : RecyclerView.Adapter<ContentAdapters.ContentViewHolder>() {

        /**
         * The list is replaced as a whole rather than changed in place. appendData builds a new
         * list instead of adding to this one.
         */
        var items: List<MySegmentWorkBean> = emptyList()
        /**
         * onCreateViewHolder inflates rows with this context, so it must be set before the list
         * first lays out.
         */
        var context: Context? = null
        var listener: OnMyDubbingClick? = null

        interface OnMyDubbingClick {
            fun onItemClick(bean: MySegmentWorkBean)
            fun onShareClick(bean: MySegmentWorkBean)
        }

        inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleView: TextView = itemView.findViewById(R.id.title)
            val roleView: TextView = itemView.findViewById(R.id.role)
            val likeView: TextView = itemView.findViewById(R.id.like)
            val statusView: TextView = itemView.findViewById(R.id.status)
            val coverView: ImageView = itemView.findViewById(R.id.cover)
            val roleIconFirst: ImageView = itemView.findViewById(R.id.role_icon_first)
            val roleIconSecond: ImageView = itemView.findViewById(R.id.role_icon_second)
            val shareButton: TextView = itemView.findViewById(R.id.share)
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setData(data: List<MySegmentWorkBean>?) {
            // A null page leaves the current items as they are.
            if (data != null) {
                items = data
                notifyDataSetChanged()
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        fun appendData(data: List<MySegmentWorkBean>?) {
            if (data != null) {
                // When the list is empty, the new page is used directly. Otherwise, for example,
                // 10 existing works plus 10 new ones are copied into a fresh list of 20.
                items = if (items.isEmpty()) {
                    data
                } else {
                    val mergeList = ArrayList<MySegmentWorkBean>()
                    mergeList.addAll(items)
                    mergeList.addAll(data)
                    mergeList
                }
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_my_dubbing, parent, false)
            return ContentViewHolder(view)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
            // Click listeners are set again on every bind, so a reused holder reports the work it
            // now shows, not the one it showed before.
            val item = items[position]
            holder.itemView.setOnClickListener {
                listener?.onItemClick(item)
            }
            holder.shareButton.setOnClickListener {
                listener?.onShareClick(item)
            }
            holder.titleView.text = item.segmentTitle
            holder.roleView.text = "饰 ${item.displayRoleName}"
            // The formatted like count is followed by a fixed suffix.
            holder.likeView.text = "${NumberFormatUtils.formatCount(item.numberOfLike)}人"
            holder.statusView.text = item.auditStatusText()
            item.coverPath?.let {
                ImageUtil
                    .loadRequest(holder.coverView, it)
            }
            // The first role icon loads only when the list has at least one entry, and the second
            // only when it has two or more; a reused row hides the icons that this work lacks.
            holder.roleIconFirst.visibility = if (item.ipRoleList?.getOrNull(0)?.roleImg == null) View.GONE else View.VISIBLE
            holder.roleIconSecond.visibility = if (item.ipRoleList?.getOrNull(1)?.roleImg == null) View.GONE else View.VISIBLE
            // An image is requested only when the first role has a non-null roleImg.
            if (!item.ipRoleList.isNullOrEmpty()) {
                item.ipRoleList?.get(0)?.roleImg?.let {
                    ImageUtil
                        .loadRequest(holder.roleIconFirst, it, placeholderRes = R.drawable.kid_pic_common)
                }
            }
            // The size check stops get(1) from going past the end of a list with one role.
            if ((item.ipRoleList?.size ?: 0) > 1) {
                item.ipRoleList?.get(1)?.roleImg?.let {
                    ImageUtil
                        .loadRequest(holder.roleIconSecond, it, placeholderRes = R.drawable.kid_pic_common)
                }
            }
            LogUtil.d(TAG, "onBindViewHolder item: $item")
            // This event fires on every bind, so a row scrolled back into view is tracked again.
            DubbingTracker.trackSegmentSlip("我的配音秀作品", "", item)
        }

    }

    companion object {
        /**
         * Log tag used by loadData and onBindViewHolder.
         */
        private const val TAG = "MyDubbingFragment"
    }
}
