/*
 * Describes one dubbing work with its counts, segment details, rank data and viewer flags. Only
 * likeNum, isFromWork and hasLiked are var, so callers can change them in place, for example after
 * a like.
 */
package com.ximalaya.ting.kid.domain.model.dubbing

import androidx.annotation.Keep

@Keep
data class DubbingDetailsInfo(
        val auditStatus: Int,
        val dubbingNum: Long,
        val playNum: Long,
        var likeNum: Long,
        val ipId: Long,
        val ipName: String?,
        val hotSegmentTitle: String?,
        val isCurrentUserWork: Boolean,
        val segmentInfo: DubbingSegmentInfo?,
        val dubbingRank: DubbingRankInfo?,
        val hotSegmentList: MutableList<IpSegmentInfo>?,
        val currentUserDubbingInfo: DubbingRankItem?,
        val dubbingUserDubbingInfo: DubbingRankItem?,
        val cycleRankModel: RankTimeBean?,
        var isFromWork: Boolean,
        var hasLiked: Boolean,
) {
    val auditStatusText: String
        get() {
            // Any auditStatus other than 0, 1 or 2 keeps this default, so it shows the same label
            // as 0.
            var text = "审核中"
            when (auditStatus) {
                0 -> text = "审核中"
                1 -> text = "审核通过"
                2 -> text = "审核未通过"
            }
            return text
        }

    fun isPicMode(): Boolean {
        // A null segmentInfo gives false, and only a dubbingMode of 1 counts as picture mode.
        return if (segmentInfo != null) {
            segmentInfo.dubbingMode == 1
        } else
            false
    }

    fun showSubTitle(): Boolean {
        // Returns true only when segmentInfo exists and its showSubtitle equals 1.
        return if (segmentInfo != null) {
            segmentInfo.showSubtitle == 1
        } else
            false
    }
}
