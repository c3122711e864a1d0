/*
 * Pairs an adapter view type with an untyped payload for multi-type lists.
 */
package app.knowledge

import com.chad.library.adapter.base.entity.MultiItemEntity

class ItemWrapper(
    override var itemType: Int,
    var data: Any?
): MultiItemEntity {
    companion object
}
