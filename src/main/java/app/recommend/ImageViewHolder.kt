/*
 * Holds the cover image view for a list row, looked up once when the holder is created.
 */
package app.recommend

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ximalaya.ting.kid.R

class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var cover: ImageView = itemView.findViewById(R.id.cover)

}
