/*
 * Shows the end-of-book screen for one item and sends every button press to
 * playingCompleteViewActionSupport. setData picks the layout. Authorized items get the finished
 * message and the action group. Other items get the tryout message and a payment group with a pay
 * button, a VIP button or both. The account and purchase callbacks only queue a resume, which
 * runPendingAction later posts. Assign playingCompleteViewActionSupport before calling setData,
 * and call setData before any click or queued action reads dalteNix.
 */
package com.ximalaya.ting.kid.daltenix.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.daltenix.binding.BookPlayingCompleteSingleBinding
import app.util4.ImageUtil
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.account.Account
import com.ximalaya.ting.kid.domain.model.book.DalteNix
import com.ximalaya.ting.kid.daltenix.AuthorizationReceiver
import com.ximalaya.ting.kid.daltenix.PlayingCompleteViewActionSupport
import com.ximalaya.ting.kid.daltenix.R

class SingleBookPlayingCompleteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), AuthorizationReceiver {

    /**
     * setData uses this for unauthorized items, and every click and queued action uses it too;
     * reading it before it is assigned throws.
     */
    lateinit var playingCompleteViewActionSupport: PlayingCompleteViewActionSupport

    /**
     * Holds at most one deferred resume. A later callback overwrites an earlier one, and
     * runPendingAction clears it.
     */
    private var pendingAction: Runnable? = null

    private val binding: BookPlayingCompleteSingleBinding

    init {
        // Passing this as the parent attaches the inflated layout directly into this view.
        binding = BookPlayingCompleteSingleBinding.inflate(LayoutInflater.from(context), this)
        setBackgroundResource(R.color.bg_playing_complete_page)
        // Swallow clicks so they don't fall through to views underneath
        setOnClickListener { }
        // Every button reads dalteNix, so a click before setData throws.
        binding.btnBack.setOnClickListener { playingCompleteViewActionSupport.onExit(dalteNix) }
        // Replay always restarts from position 0.
        binding.btnReplay.setOnClickListener { playingCompleteViewActionSupport.onReplay(dalteNix.resId, 0, dalteNix) }
        binding.btnShare.setOnClickListener { playingCompleteViewActionSupport.onShare(dalteNix) }
        binding.btnPayment.setOnClickListener { playingCompleteViewActionSupport.onPayment(dalteNix) }
        binding.btnBuyVip.setOnClickListener { playingCompleteViewActionSupport.onBuyVip(dalteNix) }
    }

    /**
     * Posts the queued action to the view's message queue instead of running it inline. It then
     * clears the action so a second call does nothing; with nothing queued, the call does nothing.
     */
    fun runPendingAction() {
        pendingAction?.let {
            post(it)
            pendingAction = null
        }
    }

    /**
     * A null account leaves any already queued action untouched. The runnable reads dalteNix and
     * the playing position only when it runs.
     */
    override fun onAccountChanged(account: Account?) {
        if (account != null) {
            pendingAction = Runnable {
                playingCompleteViewActionSupport.onPlayWithoutDataTrack(
                    dalteNix.resId,
                    playingCompleteViewActionSupport.getCurrentPlayingPosition() + 1000,
                    dalteNix
                )
            }
        }
    }

    override fun onPurchaseRes(resId: ResId) {
        // A resume is queued only for a purchase whose resType is 1 and whose id matches this
        // item's groupId; any other purchase is ignored.
        if (resId.resType == 1 && resId.id == dalteNix.resId.groupId) {
            pendingAction = Runnable {
                playingCompleteViewActionSupport.onPlayWithoutDataTrack(
                    dalteNix.resId,
                    playingCompleteViewActionSupport.getCurrentPlayingPosition() + 1000,
                    dalteNix
                )
            }
        }
    }

    lateinit var dalteNix: DalteNix
        private set

    fun setData(dalteNix: DalteNix) {
        this.dalteNix = dalteNix
        if (dalteNix.dalteNixDetail.isAuthorized) {
            binding.txtTips.setText(R.string.lbl_picture_book_playing_complete)
            binding.grpAction.visibility = View.VISIBLE
            binding.grpPayment.visibility = View.GONE
        } else {
            binding.txtTips.setText(R.string.lbl_picture_book_tryout_complete)
            binding.grpAction.visibility = View.GONE
            binding.grpPayment.visibility = View.VISIBLE
            // VIP content offers only the VIP button, and the VIP entrance is reported each time
            // it is shown.
            if (dalteNix.dalteNixDetail.isVipContent()) {
                binding.btnPayment.visibility = View.GONE
                binding.btnBuyVip.setText(playingCompleteViewActionSupport.getVipButtonText())
                binding.btnBuyVip.visibility = View.VISIBLE
                playingCompleteViewActionSupport.onShowVipEntrance(dalteNix)
            } else {
                binding.btnPayment.visibility = View.VISIBLE
                binding.btnPayment.text = playingCompleteViewActionSupport.getPaymentButtonText(dalteNix.dalteNixDetail.albumPaymentInfo)
                binding.btnBuyVip.text = playingCompleteViewActionSupport.getVipButtonTextForPayment(dalteNix.dalteNixDetail.albumPaymentInfo)
                // Paid content always shows the pay button. The VIP button, and its report, appear
                // only for accounts that are not already VIP.
                if (playingCompleteViewActionSupport.isCurrentAccountVip()) {
                    binding.btnBuyVip.visibility = View.GONE
                } else {
                    binding.btnBuyVip.visibility = View.VISIBLE
                    playingCompleteViewActionSupport.onShowVipEntrance(dalteNix)
                }
            }
        }
        // Title, intro and cover are filled in on every branch.
        binding.txtTitle.text = dalteNix.dalteNixDetail.title
        binding.txtSubtitle.text = dalteNix.dalteNixDetail.shortIntro
        binding.imgCover.setLabelType(dalteNix.dalteNixDetail.labelType)
        ImageUtil.load(
            binding.imgCover,
            dalteNix.dalteNixDetail.coverPath,
            placeholder = R.drawable.bg_place_holder
        )
    }
}
