/*
 * Pairs a nullable PracticeHighlight with the item type that a multi-item list adapter reads to
 * choose a layout.
 */
package com.ximalaya.ting.kid.container.album.practice

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeHighlight

class PracticeHighlightItem(val highlight: PracticeHighlight?, override val itemType: Int) : MultiItemEntity {
    companion object
}
