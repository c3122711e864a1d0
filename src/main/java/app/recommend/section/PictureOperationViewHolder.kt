/*
 * Holds the inflated RecyclerBinding so bind reaches the picture grid directly.
 */
package app.recommend.section

import androidx.recyclerview.widget.RecyclerView

import app.binding.RecyclerBinding

class PictureOperationViewHolder(val binding: RecyclerBinding) : RecyclerView.ViewHolder(binding.root)
