/*
 * A multi-type list entry with a mutable selected flag that starts false.
 */
package personal

import com.chad.library.adapter.base.entity.MultiItemEntity

class SelectableItem(val data: Any?, override val itemType: Int, var isSelected: Boolean = false) : MultiItemEntity
