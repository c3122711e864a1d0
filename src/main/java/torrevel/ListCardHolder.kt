/*
 * View holder that keeps its PublishAlbumImageBinding2 so adapters can fill the views.
 */
package torrevel

import androidx.recyclerview.widget.RecyclerView

import app.binding.PublishAlbumImageBinding2

class ListCardHolder(val binding: PublishAlbumImageBinding2): RecyclerView.ViewHolder(binding.root)
