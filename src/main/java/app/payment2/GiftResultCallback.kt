/*
 * Handles a chosen gift by closing the dialog and then routing on the gift type. Type 1 opens the
 * track player and sets the shared paused flag to true, but only when the activity is a
 * KidActivity. Any other type opens gift.buySkipUrl through SchemeRouter, passing the activity
 * only if it is a KidActivity and null otherwise.
 */
package app.payment2

import fennoren.PlayStoreAccessor
import androidx.fragment.app.FragmentActivity
import app.navigation.Navigator
import app.navigation.SchemeRouter
import com.talreto.common.android.lib.widget.CommonDialog
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.domain.model.payment.GiftBean
import com.ximalaya.ting.kid.domain.model.track.TrackIndex

/**
 * 礼物结果回调
 */
class GiftResultCallback(
    private val dialog: CommonDialog,
    private val activity: FragmentActivity,
    private val itemId: Long?
) : (GiftBean) -> Unit {

    override fun invoke(gift: GiftBean) {
        handleGiftResult(gift)
    }

    private fun handleGiftResult(gift: GiftBean) {
        dialog.dismissAllowingStateLoss()
        val giftType = gift.giftType
        if (giftType == 1) {
            if (activity is KidActivity) {
                val kid = activity
                // A null itemId falls back to 0L, so the TrackIndex is built from 0, the itemId or
                // 0, and 0.
                val bookNum = itemId ?: 0L
                val degree = 0
                val chapter = 0
                val trackIndex = TrackIndex(degree.toLong(), bookNum, chapter.toLong())
                Navigator.openTrackIndexPlayerActivity(kid, trackIndex)
                PlayStoreAccessor.getPaused().value = true
            }
        } else {
            SchemeRouter.openUrl(if (activity is KidActivity) (activity as KidActivity?) else null, gift.buySkipUrl)
        }
    }
}
