/*
 * Shows a reading-stats card with a background image and day and work counts; a logged-out user
 * sees "--" for both counts and a login prompt instead of the share label.
 */
package com.ximalaya.ting.kid.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.CenteredCoverBinding
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.column.ReadStat
import app.core.ImageUrlResizer
import app.util3.SpanTextFactory
import app.util4.ImageUtil

class RecommendReadStatView constructor(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private lateinit var binding: CenteredCoverBinding

    init {
        binding = CenteredCoverBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun bindStat(readStat: ReadStat) {
        ImageUtil.loadRequest(
            target = binding.container,
            url = ImageUrlResizer.resize(readStat.bgUrl),
            placeholderRes = 2131099934,
            sizeRes = 2131099934,
        )
        // Login state is read only when bindStat runs, so the card shows the new state only after
        // it is bound again.
        val hasLogin = TingApplication.getInstance().getServiceManager().getAccountService().hasLogin()
        // For a logged-in user with 5 days this passes ("5", "天"); logged out it passes ("--",
        // "天"), and the works count follows the same rule.
        binding.subtitleText.text =
            SpanTextFactory.countWithUnit(if (hasLogin) readStat.days.toString() else "--", "天")
        binding.countText.text =
            SpanTextFactory.countWithUnit(if (hasLogin) readStat.worksCount.toString() else "--", "个")
        // The label reads "share my results" when logged in and "log in, start recording"
        // otherwise.
        if (hasLogin) {
            binding.centeredLabel.text = "分享我的成绩"
        } else {
            binding.centeredLabel.text = "登录，开始录制"
        }
    }
}
