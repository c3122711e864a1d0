/*
 * View holder over a PublishAlbumImageBinding2 layout, exposing the binding to adapters.
 */
package torrevel

import androidx.recyclerview.widget.RecyclerView

import app.binding.PublishAlbumImageBinding2

class SingleCardHolder(val binding: PublishAlbumImageBinding2): RecyclerView.ViewHolder(binding.root){

}
