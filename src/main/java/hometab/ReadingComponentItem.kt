/*
 * Pairs an untyped payload with the view type a multi-item adapter reads.
 */
package hometab

import com.chad.library.adapter.base.entity.MultiItemEntity

class ReadingComponentItem(
    val data: Any?,
    override val itemType: Int
) : MultiItemEntity
