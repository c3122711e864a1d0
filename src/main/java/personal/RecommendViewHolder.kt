/*
 * Builds a mixed horizontal row: up to two play records first, then camp items, then hot and taste
 * albums whose albumId is not among those records. A type 2 entry is added at the end when the
 * entries would be wider than the screen. The row subscribes to play record updates while its root
 * view is attached to a window. Each update re-runs bindItems with the stored recommendItem, and
 * the redraw is skipped when the recordIds are unchanged. The built list is posted to the inner
 * adapter.
 */
package personal

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.record.PlayRecordListV2Adapter
import com.ximalaya.ting.kid.domain.model.album.AlbumBean
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord
import com.ximalaya.ting.kid.domain.service.UserDataService
import com.ximalaya.ting.kid.domain.service.listener.PlayRecordListener
import app.binding.RecommendItemBinding
import app.util2.LandModeHelper
import app.util4.ScreenUtils

/**
 * <pre>
 * desc     : 热门内容
 * </pre>
 */
class RecommendViewHolder(val binding: RecommendItemBinding, private val recommendItem: RecommendCItem?) : RecyclerView.ViewHolder(binding.root) {

    var adapter: PlayRecordListV2Adapter? = null
    private var records: List<PlayRecord>? = ArrayList()

    /**
     * Example at one pixel per dp on a 360px portrait screen: the room is 360 - 32 = 328, so 3
     * items (348) need the extra entry and 2 items (232) do not.
     */
    private fun shouldShowMore(size: Int): Boolean {
        val itemWidth =
            BaseUtil.dp2px(TingApplication.getAppContext(), 116F)
        val margin = BaseUtil.dp2px(TingApplication.getAppContext(), if (LandModeHelper.isLandscapeMode()) 48F else 16F)
        return size *itemWidth  > ScreenUtils.getScreenWidth() - 2* margin
    }

    private fun onRecordsChanged(holder: RecommendViewHolder, records: List<PlayRecord>?) {
        // Nothing is rebuilt without a recommendItem; passing true enables the unchanged-records
        // check.
        holder.recommendItem?.let { holder.bindItems(it, records, true) }
    }

    private val listener = PlayRecordListener { records ->
        onRecordsChanged(this, records)
    }

    // The service the listener is registered with; it keeps the row only while the row is shown.
    private var userDataService: UserDataService? = null

    init {
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            // Registers each time the row is attached again after a detach.
            override fun onViewAttachedToWindow(v: View) = registerListener()

            override fun onViewDetachedFromWindow(v: View) {
                userDataService?.unregisterPlayRecordListener(listener)
            }
        })
    }

    private val recyclerView = binding.recyclerView

    private fun isSameRecords(newList: List<PlayRecord>?): Boolean {
        records.let { oldList ->
            if (!oldList.isNullOrEmpty() && !newList.isNullOrEmpty()) {

                if (oldList.size != newList.size) return false

                for ((index, value) in oldList.withIndex()) {
                    if (value.recordId != newList[index].recordId) return false
                }

                return true
            }
        }
        return false
    }

    fun registerListener() {
        // Unregistering first keeps repeated attaches from adding the listener twice and detaches
        // it from any earlier service instance.
        userDataService?.unregisterPlayRecordListener(listener)
        userDataService = TingApplication.getTingApplication().getUserDataService()
        userDataService?.registerPlayRecordListener(listener)
    }

    fun bindItems(
        item: RecommendCItem,
        records: List<PlayRecord>?,
        isLandOrientation: Boolean
    ) {
        // The same-records shortcut applies only when isLandOrientation is true, which the service
        // update path always passes.
        if (isLandOrientation && isSameRecords(records)) {
            return
        }

        // Stored before building, so the next comparison uses this list.
        this.records = records

        val itemEntities = mutableListOf<SelectableItem>()
        // Holds the albumIds of the shown play records, so the hot and taste lists drop duplicate
        // albums.
        val exists = mutableListOf<Long>()

        if (records.isNullOrEmpty().not()) {

            val max = 2
            // Example: 5 records keep the first 2, and 1 record keeps that one.
            val playRecords = if (records!!.size >= max) {
                records.subList(0, max)
            } else {
                records.subList(0, records.size)
            }

            playRecords.forEach {
                itemEntities.add(SelectableItem(it, 1))
                exists.add(it.albumId)
            }
        }

        item.campList?.let { list ->
            itemEntities.addAll(list.map { SelectableItem(it, 3) })
        }

        item.hotList?.let { list ->
            itemEntities.addAll(list.map { it.sourceType = 1; SelectableItem(it, 1) }.filterNot { exists.contains((it.data as AlbumBean).albumId) })
        }

        item.tasteList?.let { list ->
            itemEntities.addAll(
                list.map {
                    // Taste entries get sourceType 2 but share view type 1 with records and hot
                    // items.
                    it.sourceType = 2; SelectableItem(
                    it,
                    1
                )
                }
                    .filterNot { exists.contains((it.data as AlbumBean).albumId) })
        }

        // Counts every entry built so far, camp items included.
        if (shouldShowMore(itemEntities.size)) {
            itemEntities.add(SelectableItem(null, 2))
        }
        recyclerView?.post {
            submitItems(this, itemEntities)
        }
    }

    /**************************************************************************/

    companion object {
        private fun submitItems(
            holder: RecommendViewHolder,
            itemEntityList: List<SelectableItem>
        ) {
            // Replaces the inner adapter's entries with the new list.
            holder.adapter?.setList(itemEntityList)
        }
    }

}
