/*
 * Holds the inflated BajiHorizontalBinding so binders reach its views directly.
 */
package app.recommend.section

import androidx.recyclerview.widget.RecyclerView

import app.binding.BajiHorizontalBinding

class BajiViewHolder(val binding: BajiHorizontalBinding) : RecyclerView.ViewHolder(binding.root)
