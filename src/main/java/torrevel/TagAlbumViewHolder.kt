/*
 * Holds a dual-recycler binding together with a tag list adapter and a KnowledgeAlbumAdapter; both
 * adapters stay null until a caller assigns them.
 */
package torrevel

import androidx.recyclerview.widget.RecyclerView
import app.binding.DualRecyclerBinding
import com.ximalaya.ting.kid.container.torreVel.AlbumTorreVelTagListAdapter

class TagAlbumViewHolder(val binding: DualRecyclerBinding) : RecyclerView.ViewHolder(binding.root) {
    var tagAdapter: AlbumTorreVelTagListAdapter? = null
    var adapter: KnowledgeAlbumAdapter? = null
}
