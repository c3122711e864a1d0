/*
 * Turns a list of recommended sound groups into at most one row of an outer list. The row is a
 * horizontal nested RecyclerView driven by its own RecommendSoundListAdapter. That inner adapter
 * is built once when the holder is created and gets the whole list on each bind. Cover clicks from
 * the inner adapter are passed on to the OnSoundItemClickListener set here.
 */
package app.recommend2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecyclerViewBinding
import app.home.floating.HomeTracker
import app.recommend.BaseColumnListAdapter
import com.ximalaya.ting.kid.container.sound.OnSoundItemClickListener
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.sound.RecommendSoundItem

class RecommendSoundRowAdapter(
    context: Context,
    column: AgePageView.PageCard?,
    recommendCItem: RecommendCItem?,
    private val recycledViewPool: RecyclerView.RecycledViewPool,
    private val sounds: List<RecommendSoundItem>?
) : BaseColumnListAdapter<List<RecommendSoundItem>, RecyclerView.ViewHolder>(context, column, recommendCItem) {
    private var clickListener: OnSoundItemClickListener? = null
    override fun getSpanSize2(): Int {
        // There is exactly one row when sounds are present and none when the list is null or
        // empty; the item count below follows the same rule.
        return if (sounds.isNullOrEmpty()) 0 else 1
    }

    override fun getItemCount2(): Int {
        return if (sounds.isNullOrEmpty()) 0 else 1
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = RecyclerViewBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        val holder = SoundListViewHolder(binding)
        holder.adapter = RecommendSoundListAdapter(context, card, item)
        // The listener is read when a click happens, so one set after the holder exists still
        // receives the click.
        holder.adapter?.setOnItemClickListener { soundInfo ->
            clickListener?.onSoundItemClick(soundInfo)
        }
        val recyclerView = binding.recyclerView
        recyclerView.setAdapter(holder.adapter)
        recyclerView.setLayoutManager(
            LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
        )
        recyclerView.setNestedScrollingEnabled(false)
        // The pool comes from outside, so inner rows can share recycled views with other lists
        // that use the same pool.
        recyclerView.setRecycledViewPool(recycledViewPool)
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        // Every row of this adapter reports the same fixed view type.
        return 37
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, sounds: List<RecommendSoundItem>?) {
        bindSoundList(holder as SoundListViewHolder?, position, sounds)
    }

    fun bindSoundList(holder: SoundListViewHolder?, position: Int, sounds: List<RecommendSoundItem>?) {
        // Exposure is tracked on every bind, even when the holder or list is null.
        HomeTracker.trackCommonModuleExposure(item, card)
        if (sounds == null || holder == null) {
            return
        }
        holder.adapter?.setItems(sounds)
    }

    fun setOnSoundItemClickListener(clickListener: OnSoundItemClickListener) {
        this.clickListener = clickListener
    }

    override fun getItem(position: Int): List<RecommendSoundItem> {
        // The position is ignored: the whole list is the single row's item, with an empty list in
        // place of null.
        return sounds ?: emptyList()
    }
}
