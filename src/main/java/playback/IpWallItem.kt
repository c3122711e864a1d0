/*
 * Wraps IP wall data with its row type: 1 for an entry, 2 for more.
 */
package playback

import com.chad.library.adapter.base.entity.MultiItemEntity

class IpWallItem(var data: Any?, override val itemType: Int) : MultiItemEntity {
    companion object {
        const val ITEM_TYPE_ITEM = 1
        const val ITEM_TYPE_MORE = 2
    }
}
