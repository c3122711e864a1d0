/*
 * Renders one column row that hosts a horizontal IP wall. Each bind wires the row's RecyclerView
 * with a horizontal LinearLayoutManager, a ScrollHelper listener and a fresh IpWallAdapter fed
 * with the bound list. That adapter's trackListener is replaced here, so shows and clicks become
 * HomeTracker module events with hasNew and ipId extras, and clicks also open the bean's
 * jumpScheme. The row count is fixed at one, and getItem returns the column item's ipWallItemList
 * for any position.
 */
package app.recommend

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.ip.IpWallComponentDataBean
import com.ximalaya.ting.kid.fragmentui.BaseActivity

import app.binding.IpWallListBinding
import app.home.floating.HomeTracker
import app.navigation.SchemeRouter
import app.util4.LogUtil

import kotlin.math.max

class IpWallRowAdapter(
    private val context: Context,
    card: AgePageView.PageCard,
    colItem: RecommendCItem,
) :
    BaseColumnListAdapter<List<IpWallComponentDataBean>, BaseViewHolder>(
        context, card, colItem
    ) {

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val binding = IpWallListBinding.inflate(LayoutInflater.from(context), parent, false)
        return BaseViewHolder(binding.root)
    }

    override fun bindViewHolder(holder: BaseViewHolder?, position: Int, item: List<IpWallComponentDataBean>?) {
        if (holder == null) return

        val viewBinding = IpWallListBinding.bind(holder.itemView)

        viewBinding.ipWallList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // The target is the list size, but never less than 10. With 12 beans it is 12, the index
        // of the placeholder IpWallAdapter appends; with 10 it is 10, again the placeholder. With
        // 6 beans the target stays 10 while the inner list ends at index 5, so scrolling never
        // reaches it and moreLink is not opened.
        ScrollHelper.attachScrollListener(viewBinding.ipWallList,
            max(this@IpWallRowAdapter.item.ipWallItemList.size, 10),
            this@IpWallRowAdapter.item.moreLink)

        val adapter = IpWallAdapter()
        viewBinding.ipWallList.adapter = adapter
        adapter.updateItems(item)

        adapter.trackListener =
            (object : (Int, IpWallComponentDataBean?, Int) -> Unit {

                override fun invoke(type: Int, ipWallComponentDataBean: IpWallComponentDataBean?, position: Int) {

                    LogUtil.logDebug(TAG, "onItemTrackListener: $type $ipWallComponentDataBean $position")
                    // A null bean yields the string "null" for both extras.
                    val extras = HashMap<String, String>().apply {
                        put("hasNew", ipWallComponentDataBean?.hasNew.toString())
                        put("ipId", ipWallComponentDataBean?.ipId.toString())
                    }
                    when (type) {
                        IpWallAdapter.TYPE_CLICK -> {
                            // Clicks without a jump scheme return before routing or tracking, and
                            // so do clicks when the current activity is not a BaseActivity.
                            if (ipWallComponentDataBean?.jumpScheme.isNullOrEmpty()) return
                            TingApplication.getInstance().currentActivity.let { act ->
                                if (act !is BaseActivity) return
                                SchemeRouter.handleUrl(act, ipWallComponentDataBean?.jumpScheme)
                                // Positions are reported one-based for clicks and shows alike.
                                HomeTracker.trackModuleWithExtras(this@IpWallRowAdapter.item, card, position + 1, false, extras)
                            }
                        }
                        IpWallAdapter.TYPE_SHOW -> {
                            HomeTracker.trackModuleWithExtras(this@IpWallRowAdapter.item, card, position + 1, true, extras)
                        }
                    }
                }
            })

    }

    override fun getItemViewType(position: Int) = 120

    override fun getItem(position: Int): List<IpWallComponentDataBean> = this@IpWallRowAdapter.item.ipWallItemList

    override fun getItemCount2() = 1

    companion object {

        private const val TAG = "RecommendIpWallAdapter"
    }
}
