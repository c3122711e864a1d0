/*
 * Holds the inflated cover-tag row binding that ReadingTopicAdapter fills in.
 */
package reading.topics

import androidx.recyclerview.widget.RecyclerView
import app.binding.AlbumTagBinding5

class TopicItemViewHolder(val binding: AlbumTagBinding5) : RecyclerView.ViewHolder(binding.root)
