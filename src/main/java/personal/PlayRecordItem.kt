/*
 * A list entry that pairs any data object with the view type the multi-type adapter uses.
 */
package personal

import com.chad.library.adapter.base.entity.MultiItemEntity

class PlayRecordItem(val data: Any?, override val itemType: Int) : MultiItemEntity
