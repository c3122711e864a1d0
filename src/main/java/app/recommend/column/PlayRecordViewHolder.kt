/*
 * Holds a play record row's root view and the list adapter that feeds its inner list; the adapter
 * can be replaced after construction.
 */
package app.recommend.column

import androidx.recyclerview.widget.RecyclerView
import app.binding.PlayRecordBinding
import com.ximalaya.ting.kid.container.ellareader.EllaPlayRecordListAdapter

class PlayRecordViewHolder(
    binding: PlayRecordBinding,
    playRecordListAdapter: EllaPlayRecordListAdapter
) :
    RecyclerView.ViewHolder(binding.root) {

    var adapter: EllaPlayRecordListAdapter = playRecordListAdapter

    companion object
}
