/*
 * Keeps the image-text binding so the IP wall adapter can reach card views.
 */
package app.recommend

import androidx.recyclerview.widget.RecyclerView

import app.binding.ImageTextBinding

class IpWallViewHolder(val binding: ImageTextBinding) : RecyclerView.ViewHolder(binding.root)
