/*
 * Keeps a row's nested RecyclerView together with the inner sound adapter that
 * RecommendSoundRowAdapter attaches when it creates the holder.
 */
package app.recommend2

import androidx.recyclerview.widget.RecyclerView
import app.binding.RecyclerViewBinding

class SoundListViewHolder(binding: RecyclerViewBinding) : RecyclerView.ViewHolder(binding.root) {
    @JvmField
    val recyclerView: RecyclerView

    @JvmField
    var adapter: RecommendSoundListAdapter? = null

    init {
        recyclerView = binding.recyclerView
    }
}
