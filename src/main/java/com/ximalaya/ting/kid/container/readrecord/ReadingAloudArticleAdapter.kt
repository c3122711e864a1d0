/*
 * Renders the reading-aloud article card as one outer row that holds a nested vertical list. The
 * outer adapter reports a row only when the card's article info has a non-empty list. Each bind
 * builds a ReadRecordDetailAdapter to draw the article rows. Ids of articles just read are kept in
 * the detail adapter's recordIds: the PlayStoreAccessor observer adds them, each new detail
 * adapter takes them over from the last one, and matching rows are shown as read. The change
 * button fetches a new batch through FlowApi and puts it into both the model and the current
 * detail adapter.
 */
package com.ximalaya.ting.kid.container.readrecord

import fennoren.PlayStoreAccessor
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.reading.ReadingAloudArticleBean
import com.ximalaya.ting.kid.domain.model.reading.ReadingAloudArticleInfo
import com.ximalaya.ting.kid.fragmentui.BaseFragment
import com.ximalaya.ting.kid.service.flow.FlowApi
import app.util3.NumberFormatUtils
import kotlinx.coroutines.MainScope
import app.navigation.Navigator
import kotlinx.coroutines.flow.launchIn
import app.recommend.BaseColumnListAdapter
import app.home.floating.HomeTracker
import app.util4.LogUtil
import app.util4.doOnError
import app.util4.doOnNext

/**
 * 读物（朗读文章）
 */
class ReadingAloudArticleAdapter(
        context: Context?,
        card: AgePageView.PageCard?,
        recommendCItem: RecommendCItem,
        private val fragment: BaseFragment
) : BaseColumnListAdapter<ReadingAloudArticleInfo, ReadingAloudArticleAdapter.ArticleViewHolder>(context, card, recommendCItem) {

    companion object {}

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): ArticleViewHolder {
        val view = LayoutInflater.from(context).inflate(
                R.layout.container_reading_aloud_article,
                parent,
                false
        )
        // Registered once per adapter and lives as long as the fragment. Each reported id is
        // added to the current detail adapter, then every row is rebound, because any row may
        // match that id.
        if (!startTimeObserved) {
            startTimeObserved = true
            PlayStoreAccessor.getStartTime().observe(fragment) {
                LogUtil.d("ReadingAloudArticleAdapter", "readingUploadSuccessIdEvent $it")
                it?.let {
                    readDetailAdapter?.recordIds?.add(it)
                    readDetailAdapter?.notifyItemRangeChanged(0, readDetailAdapter?.itemCount ?: 0)
                }
            }
        }
        return ArticleViewHolder(view)
    }

    /**
     * Guards the registration in createViewHolder, so creating another holder later adds no second
     * observer.
     */
    private var startTimeObserved = false

    /**
     * Detail adapter from the most recent bind. The observer, the item click handler and the batch
     * reload all act on this one, not on the adapter that was current at bind time.
     */
    var readDetailAdapter: ReadRecordDetailAdapter? = null

    override fun bindViewHolder(holder: ArticleViewHolder, position: Int, info: ReadingAloudArticleInfo) {
        // The title comes from the card item, not from the info argument.
        holder.titleView?.text = item.title
        // A fresh sub-adapter is built on every bind; it takes over the ids read so far.
        val subAdapter = ReadRecordDetailAdapter(item, card)
        readDetailAdapter?.let { subAdapter.recordIds.addAll(it.recordIds) }
        readDetailAdapter = subAdapter
        holder.recyclerView?.run {
            setHasFixedSize(true)
            adapter = subAdapter
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@ReadingAloudArticleAdapter.context)
        }

        // getItem ignores the position and returns the card's article info. A null info or list
        // leaves the new sub-adapter empty, and showReadCount falls back to false when the info
        // flag is missing.
        getItem(position)?.readingAloudArticleList?.let { list ->
            subAdapter.showReadCount = item.readingAloudArticleInfo?.showReadPeopleCount ?: false
            subAdapter.setList(list)
        }
        // The clicked index is looked up in readDetailAdapter; the click opens the record screen
        // first and then sends the tracking event.
        subAdapter.setOnItemClickListener { _, _, i ->
            LogUtil.d("ReadingAloudArticleAdapter", "onItemClick $i")
            readDetailAdapter?.getItem(i)?.apply {
                goRecordFragment(this)
                HomeTracker.trackReadingItemClick(item, card, "朗读读物")
            }
        }
        // The button and its container always share one visibility. They are shown only when
        // showChangeBatch is exactly true, so null hides them.
        val batchVisible = if (item.readingAloudArticleInfo?.showChangeBatch == true) View.VISIBLE else View.GONE
        holder.changeButton?.visibility = batchVisible
        holder.changeContainer?.visibility = batchVisible
        holder.changeButton?.setOnClickListener {
            val domainId = item.readingAloudArticleInfo?.resourceDomainId
            // Without a resourceDomainId the tap neither loads nor tracks.
            if (domainId != null) {
                loadChangedArticles(domainId.toLong())
                HomeTracker.trackReadingItemClick(item, card, "换一换")
            }
        }
    }

    fun goRecordFragment(bean: ReadingAloudArticleBean) {
        LogUtil.d("ReadingAloudArticleAdapter", "goRecordFragment $bean")
        // A missing setId or recordId falls back to 1 before navigation.
        val setId = bean.setId ?: 1L
        val recordId = bean.recordId ?: 1L
        Navigator.openRecordWithTrack(fragment, setId, recordId, "", true, 1, "读物组件")
    }

    /**
     * Each emission with non-null data and list replaces the list stored on the card item, so a
     * later rebind shows the new batch, and pushes it into the current detail adapter; recordIds
     * are kept. Errors are only logged, and the shown list stays as it was.
     */
    private fun loadChangedArticles(resourceDomainId: Long) {
        (FlowApi.getChangeAloudArticleList(resourceDomainId)
                .doOnNext {
                    LogUtil.d("ReadingAloudArticleAdapter", "getChangeAloudArticleList onNext $it")
                    val info = it.data
                    if (info != null) {
                        val articleList = info.readingAloudArticleList
                        if (articleList != null) {
                            item.readingAloudArticleInfo?.readingAloudArticleList = articleList
                            readDetailAdapter?.setList(articleList)
                        }
                    }
                }.doOnError {
                    LogUtil.d("ReadingAloudArticleAdapter", "getChangeAloudArticleList onError $this")
                }).launchIn(MainScope()).start()
    }

    /**
     * The card is one row or nothing: null info, a null list or an empty list gives 0, while a
     * list of 4 articles gives 1.
     */
    override fun getItemCount2(): Int {
        return if (item.readingAloudArticleInfo == null) {
            0
        } else {
            val readingAloudArticleList = item.readingAloudArticleInfo?.readingAloudArticleList
            if (readingAloudArticleList.isNullOrEmpty()) {
                0
            } else {
                1
            }
        }
    }

    /**
     * Every position of this adapter reports the same fixed view type.
     */
    override fun getItemViewType(position: Int): Int {
        return 55
    }

    override fun getItem(position: Int): ReadingAloudArticleInfo? {
        return item.readingAloudArticleInfo
    }

    /**
     * Any of these lookups may be null, and binding reaches all of them through safe calls.
     */
    class ArticleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView? = itemView.findViewById(R.id.tv_title)
        var recyclerView: RecyclerView? = itemView.findViewById(R.id.rv_reading_aloud_article)
        var changeButton: TextView? = itemView.findViewById(R.id.tv_change_article)
        var changeContainer: View? = itemView.findViewById(R.id.ll_change_article)
    }

    /**
     * Draws one article per row of the nested list. Its state is filled by the outer adapter:
     * recordIds gets ids from the observer and from the previous detail adapter, and showReadCount
     * is set from the card info before setList.
     */
    class ReadRecordDetailAdapter(
            private val recommendItem: RecommendCItem?,
            private val pageCard: AgePageView.PageCard?
    ) : BaseQuickAdapter<ReadingAloudArticleBean, BaseViewHolder>(R.layout.item_reading_aloud_article_detail) {

        /**
         * Only contains is used on this list, so a duplicate id does no harm.
         */
        val recordIds: MutableList<Long> = ArrayList()
        var showReadCount: Boolean = false

        override fun convert(holder: BaseViewHolder, item: ReadingAloudArticleBean) {
            // The divider is hidden on the last row only; with 3 articles, that is the row at
            // position 2.
            val position = holder.layoutPosition
            holder.setGone(R.id.divider, position == data.size - 1)
            holder.setText(R.id.tv_title, item.name)
            holder.setText(R.id.study_condition, item.intro)
            holder.setText(R.id.author, item.author)
            holder.setText(R.id.tv_read_count, "${NumberFormatUtils.formatCount(item.readNum ?: 0L)}人读过")
            holder.setText(R.id.article_length, "${NumberFormatUtils.formatCount(item.length ?: 0L)}字")
            // A null recordId never matches, because the list holds only non-null ids.
            val isChanged = recordIds.contains(item.recordId) // 是否刚刚朗读过
            // Both views are hidden only when hasRead is exactly false and the id has not just
            // been read. A true or null hasRead, or a matching id, keeps them visible.
            holder.setGone(R.id.iv_read_finish, item.hasRead == false && !isChanged)
            holder.setGone(R.id.cl_go_study, item.hasRead == false && !isChanged)
            // The read count and its icon are shown or hidden together by showReadCount.
            holder.setGone(R.id.tv_read_count, !showReadCount)
            holder.setGone(R.id.iv_reading_aloud, !showReadCount)
            // A tracking event is sent on every bind of a row, including rebinds caused by
            // notifyItemRangeChanged.
            HomeTracker.trackExploreReading(recommendItem, pageCard, position)
        }
    }

}
