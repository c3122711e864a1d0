/*
 * Holds one horizontal strip of play records and keeps it in step with the user data service.
 * showRecords turns the records into PlayRecordItem entries, one of type 1 per record plus one
 * type 2 entry when there are ten or more, and posts them to the inner adapter. Before that,
 * updateRecords compares the new list with the previous one by recordId to decide whether the
 * adapter may report. The service listener is registered only while the inner adapter is attached.
 * A service update with fewer than two records goes to the change listener, while longer lists are
 * cut to ten and shown.
 */
package personal

import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.kid.container.record.OnAttachStateChangeListener
import com.ximalaya.ting.kid.container.record.OnPlayRecordChangeListener
import com.ximalaya.ting.kid.container.record.PlayRecordListAdapter
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord
import com.ximalaya.ting.kid.domain.service.UserDataService
import com.ximalaya.ting.kid.domain.service.listener.PlayRecordListener
import app.binding.RecyclerBinding2

class PlayRecordViewHolder(
    binding: RecyclerBinding2,
    val userDataService: UserDataService?,
    changeListener: OnPlayRecordChangeListener?
) : RecyclerView.ViewHolder(binding.root) {

    var adapter: PlayRecordListAdapter? = null
    /**
     * Starts empty, so the first update always turns reporting on.
     */
    private var records: List<PlayRecord>? = ArrayList()

    /**
     * Routes service updates through the companion helper, which either notifies the change
     * listener or redraws this holder.
     */
    private val listener = PlayRecordListener { playRecords ->
        PlayRecordViewHolder.onRecordsChanged(changeListener, this, playRecords)
    }

    private val recyclerView = binding.recyclerView

    fun updateRecords(newList: List<PlayRecord>?) {

        // Reporting is on when there were no previous records, or when the new recordId sequence
        // differs from the old one.
        if (records.isNullOrEmpty()) {
            adapter?.setReportEnabled(true)
        } else {
            adapter?.setReportEnabled(!isSameRecords(newList))
        }

        records = newList
    }

    /**
     * True only when both lists are non-empty, have the same size and match recordId by recordId
     * in order; for example [a,b] against [a,c] is false.
     */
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

    fun showRecords(records: List<PlayRecord>?) {

        // A null or empty list leaves both the stored records and the shown items unchanged.
        if (records.isNullOrEmpty()) return

        updateRecords(records)

        val itemEntityList = mutableListOf<PlayRecordItem>()
        records.forEach {
            itemEntityList.add(PlayRecordItem(it, 1))
        }

        //10个以上,添加"更多"占位
        if (records.size >= 10) {
            itemEntityList.add(PlayRecordItem(null, 2))
        }
        // Posted to the view's queue, so the adapter is updated after the current pass rather than
        // during it.
        recyclerView?.post {
            submitItems(this, itemEntityList)
        }
    }

    /**************************************************************************/

    companion object {

        private fun onRecordsChanged(
            listener: OnPlayRecordChangeListener?,
            holder: PlayRecordViewHolder,
            records: List<PlayRecord>?
        ) {
            // Zero or one record makes the change listener handle it instead of redrawing the
            // strip.
            if (records.isNullOrEmpty() || records.size < 2) {
                listener?.onPlayRecordChange()
            } else {
                // Example: 15 records become the first 10, which then also get the type 2 entry.
                val shownRecords = if (records.size > 10) {
                    //最多10个
                    records.subList(0, 10)
                } else {
                    records
                }
                holder.showRecords(shownRecords)
            }
        }

        private fun submitItems(
            holder: PlayRecordViewHolder,
            itemEntityList: MutableList<PlayRecordItem>
        ) {
            // Replaces the inner adapter's entries with the new list.
            holder.adapter?.setNewInstance(itemEntityList)
        }
    }

    /**
     * Call only after adapter is set; the listener then follows the inner adapter's attach and
     * detach.
     */
    fun registerAttachListener() {
        adapter?.setAttachStateListener(object : OnAttachStateChangeListener {

            override fun onAttachedToRecyclerView() {
                userDataService?.registerPlayRecordListener(listener)
            }

            override fun onDetachedFromRecyclerView() {
                userDataService?.unregisterPlayRecordListener(listener)
            }
        })
    }
}
