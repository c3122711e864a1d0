/*
 * Holds an album card binding and the AlbumListAdapter paired with it.
 */
package torrevel

import androidx.recyclerview.widget.RecyclerView
import app.binding.AlbumTorreVelBinding

class AlbumViewHolder(val binding: AlbumTorreVelBinding) : RecyclerView.ViewHolder(binding.root) {
    var adapter: AlbumListAdapter? = null

}
