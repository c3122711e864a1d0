/*
 * Holds a text-row binding together with an optional ReadingTopicAdapter reference, which stays
 * null until assigned.
 */
package reading.topics

import androidx.recyclerview.widget.RecyclerView
import app.binding.RecyclerTextBinding

class TopicViewHolder(val binding: RecyclerTextBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * 适配器
     * @see ReadingTopicAdapter
     */
    var adapter: ReadingTopicAdapter? = null
}
