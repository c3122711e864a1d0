/*
 * Holds an album's total and unlocked knowledge counts plus optional type tabs.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import androidx.annotation.Keep

@Keep
data class PracticeAlbumKnowledgeCardInfo(
    val totalKnowledgeCount: Int = 0,
    val unlockedCount: Int = 0,
    val typeTabs: List<PracticeKnowledgeCardTypeTab>? = null
) {
}
