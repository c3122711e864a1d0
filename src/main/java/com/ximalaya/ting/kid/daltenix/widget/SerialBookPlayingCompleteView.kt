/*
 * Shows the page that appears when a serial book finishes playing, filling the title, cover, tags
 * and a horizontal list of records from one DalteNix through setData. Depending on authorization,
 * setData shows either the action buttons or a payment group with pay and VIP buttons. Each button
 * and record tap is passed to PlayingCompleteViewActionSupport together with the current book.
 * Purchase and account callbacks do not play anything directly. They store a Runnable in
 * pendingAction, and runPendingAction later posts that Runnable once and then clears it.
 */
package com.ximalaya.ting.kid.daltenix.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.daltenix.binding.BookPlayingCompleteSerialBinding
import app.util4.ImageUtil
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.account.Account
import com.ximalaya.ting.kid.domain.model.book.DalteNix
import com.ximalaya.ting.kid.domain.model.book.DalteNixDetail
import com.ximalaya.ting.kid.domain.model.common.Tag
import com.ximalaya.ting.kid.daltenix.AuthorizationReceiver
import com.ximalaya.ting.kid.daltenix.PlayingCompleteViewActionSupport
import com.ximalaya.ting.kid.daltenix.R
import com.ximalaya.ting.kid.daltenix.adapter.DalteNixItemAdapter
import com.ximalaya.ting.kid.widget.taglayout.ITagEntity

/**
 * playingCompleteViewActionSupport must be assigned before setData, because setData reads it.
 * setData must run before any click or callback, because they read the lateinit dalteNix.
 */
internal class SerialBookPlayingCompleteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr),
        DalteNixItemAdapter.OnItemSelectedListener,
        AuthorizationReceiver {

    lateinit var dalteNix: DalteNix
    /**
     * Starts as the book's own resId in setData and is replaced by the locked record that was
     * tapped in onItemSelected; the deferred play actions start this id from 0.
     */
    private lateinit var currentSelectResId: ResId
    /**
     * Only one action waits at a time; a later purchase or account change replaces an earlier one.
     */
    private var pendingAction: Runnable? = null
    lateinit var playingCompleteViewActionSupport: PlayingCompleteViewActionSupport
    private val binding = BookPlayingCompleteSerialBinding.inflate(LayoutInflater.from(context), this)
    private val adapter = DalteNixItemAdapter(context, this)

    init {
        setBackgroundResource(R.color.bg_playing_complete_page)
        setOnClickListener(::onRootClick)
        binding.btnBack.setOnClickListener(::onExitClick)
        binding.btnReplay.setOnClickListener(::onReplayClick)
        binding.btnShare.setOnClickListener(::onShareClick)
        binding.btnPayment.setOnClickListener(::onPaymentClick)
        binding.btnBuyVip.setOnClickListener(::onBuyVipClick)
        binding.btnNext.setOnClickListener(::onPlayNextClick)
        binding.btnDetail.setOnClickListener(::onDetailClick)

        binding.recyclerView.adapter = adapter
        // Records scroll sideways.
        binding.recyclerView.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        binding.recyclerView.addItemDecoration(DalteNixItemDecoration(context))
    }

    private fun onDetailClick(v: View) {
        playingCompleteViewActionSupport.toDalteNixDetailPage(dalteNix.resId, dalteNix)
    }

    private fun onExitClick(v: View) {
        playingCompleteViewActionSupport.onExit(dalteNix)
    }

    private fun onReplayClick(v: View) {
        // Replays the same resId from position 0.
        playingCompleteViewActionSupport.onReplay(dalteNix.resId, 0, dalteNix)
    }

    private fun onShareClick(v: View) {
        playingCompleteViewActionSupport.onShare(dalteNix)
    }

    private fun onPaymentClick(v: View) {
        playingCompleteViewActionSupport.onPayment(dalteNix)
    }

    private fun onBuyVipClick(v: View) {
        playingCompleteViewActionSupport.onBuyVip(dalteNix)
    }

    private fun onPlayNextClick(v: View) {
        // Goes to the record after the current one, wrapping around as findNextResId describes.
        playingCompleteViewActionSupport.onPlayNext(findNextResId(dalteNix), 0L, dalteNix)
    }

    private fun onRootClick(v: View) {
        // Consumes clicks so they don't reach the views below
    }

    /**
     * Records that are authorized or available as a try-out start playing at once as resource type
     * 1 in their album; any other record switches the page to the payment group for that record.
     */
    override fun onItemSelected(record: DalteNixDetail.Record) {
        if (record.isAuthorized || record.isTryOut) {
            playingCompleteViewActionSupport.onMediaClick(ResId(1, record.recordId, record.albumId), dalteNix)
        } else {
            binding.grpAction.visibility = View.GONE
            binding.grpPayment.visibility = View.VISIBLE

            currentSelectResId = findRecordResId(record.recordId)

            // VIP content gets only the VIP button, with no price button; for paid content the VIP
            // button is hidden from accounts that are already VIP.
            if (dalteNix.dalteNixDetail.isVipContent()) {
                binding.btnPayment.visibility = View.GONE
                binding.btnBuyVip.text = playingCompleteViewActionSupport.vipButtonText
                binding.btnBuyVip.visibility = View.VISIBLE
                playingCompleteViewActionSupport.onShowVipEntrance(dalteNix)
            } else {
                binding.btnPayment.visibility = View.VISIBLE
                binding.btnPayment.text = playingCompleteViewActionSupport.getPaymentButtonText(dalteNix.dalteNixDetail.albumPaymentInfo)
                binding.btnBuyVip.text = playingCompleteViewActionSupport.getVipButtonTextForPayment(dalteNix.dalteNixDetail.albumPaymentInfo)
                if (playingCompleteViewActionSupport.isCurrentAccountVip) {
                    binding.btnBuyVip.visibility = View.GONE
                } else {
                    binding.btnBuyVip.visibility = View.VISIBLE
                    playingCompleteViewActionSupport.onShowVipEntrance(dalteNix)
                }
            }
        }
    }

    override fun onPurchaseRes(resId: ResId) {
        // Reacts only to a type 1 purchase whose id equals the book's groupId, that is, the album
        // holding these records.
        if (resId.resType == 1 && resId.id == dalteNix.resId.groupId) {
            pendingAction = Runnable {
                playCurrentResIdDeferred()
            }
        }
    }

    private fun playFromPositionDelayed() {
        // Resumes the book's own resId at the current playing position plus 1000 rather than at 0.
        playingCompleteViewActionSupport.onPlayWithoutDataTrack(dalteNix.resId, playingCompleteViewActionSupport.currentPlayingPosition + 1000, dalteNix)
    }

    private fun playCurrentResId() {
        playingCompleteViewActionSupport.onPlayWithoutDataTrack(currentSelectResId, 0L, dalteNix)
    }

    private fun playCurrentResIdDeferred() {
        playingCompleteViewActionSupport.onPlayWithoutDataTrack(currentSelectResId, 0L, dalteNix)
    }

    /**
     * Resets currentSelectResId and rebuilds the whole page, so calling it again with another book
     * replaces everything shown.
     */
    fun setData(dalteNix: DalteNix) {
        this.dalteNix = dalteNix
        currentSelectResId = dalteNix.resId
        binding.txtTotal.text = context.getString(R.string.fmt_serial_book_counts, dalteNix.dalteNixDetail.recordList.size)
        binding.tagLayout.setTagEntities(toTagEntities(dalteNix.dalteNixDetail.tags))
        // The book's current record id is passed along with the list so the adapter knows which
        // record is playing.
        adapter.updateRecords(dalteNix.dalteNixDetail.recordList, dalteNix.resId.id)

        // Access to the whole book or to its current record keeps the action buttons visible;
        // otherwise the same payment layout as onItemSelected is built.
        if (dalteNix.dalteNixDetail.isAuthorized || isResAuthorized(dalteNix.resId)) {
            binding.grpAction.visibility = View.VISIBLE
            binding.grpPayment.visibility = View.GONE
        } else {
            binding.grpAction.visibility = View.GONE
            binding.grpPayment.visibility = View.VISIBLE
            if (dalteNix.dalteNixDetail.isVipContent()) {
                binding.btnPayment.visibility = View.GONE
                binding.btnBuyVip.text = playingCompleteViewActionSupport.vipButtonText
                binding.btnBuyVip.visibility = View.VISIBLE
                playingCompleteViewActionSupport.onShowVipEntrance(dalteNix)
            } else {
                binding.btnPayment.visibility = View.VISIBLE
                binding.btnPayment.text = playingCompleteViewActionSupport.getPaymentButtonText(dalteNix.dalteNixDetail.albumPaymentInfo)
                binding.btnBuyVip.text = playingCompleteViewActionSupport.getVipButtonTextForPayment(dalteNix.dalteNixDetail.albumPaymentInfo)
                if (playingCompleteViewActionSupport.isCurrentAccountVip) {
                    binding.btnBuyVip.visibility = View.GONE
                } else {
                    binding.btnBuyVip.visibility = View.VISIBLE
                    playingCompleteViewActionSupport.onShowVipEntrance(dalteNix)
                }
            }
        }

        binding.txtTitle.text = dalteNix.dalteNixDetail.title
        binding.txtSubtitle.text = dalteNix.dalteNixDetail.shortIntro
        binding.imgCover.setLabelType(dalteNix.dalteNixDetail.labelType)
        ImageUtil.loadRequest(binding.imgCover, dalteNix.dalteNixDetail.coverPath, placeholderRes = R.drawable.bg_place_holder)
    }

    /**
     * Falls back to the book's own resId when the record is not in the list.
     */
    private fun findRecordResId(recordId: Long): ResId {
        // A matching record gives type 1 with the record id and the book's groupId as album.
        var index = dalteNix.dalteNixDetail.recordList.indexOfFirst { it.recordId == recordId }
        if (index < 0) {
            return dalteNix.resId
        }
        return ResId(1,
                dalteNix.dalteNixDetail.recordList[index].recordId,
                dalteNix.resId.groupId)
    }

    /**
     * With records [a, b, c], current b (index 1) gives c; current c (the last) or an id not in
     * the list gives a.
     */
    private fun findNextResId(book: DalteNix): ResId {
        val index = book.dalteNixDetail.recordList.indexOfFirst { it.recordId == book.resId.id }
        if (index < 0 || index == book.dalteNixDetail.recordList.size - 1) {
            return ResId(1,
                    book.dalteNixDetail.recordList[0].recordId,
                    book.resId.groupId)
        }
        return ResId(1,
                book.dalteNixDetail.recordList[index + 1].recordId,
                book.resId.groupId)
    }

    private fun toTagEntities(tags: List<Tag>): List<ITagEntity> = tags.map { TagEntity(it) }

    /**
     * Posting runs the action on the next pass of the UI message queue, and clearing the field
     * makes sure it runs only once.
     */
    fun runPendingAction(){
        pendingAction?.let {
            post(it)
            pendingAction = null
        }
    }

    /**
     * The record must be in the list, and it must be either authorized or a try-out whose freeType
     * is not 2.
     */
    private fun isResAuthorized(id: ResId): Boolean {
        val record = dalteNix.dalteNixDetail.recordList
                .firstOrNull {
                    it.recordId == id.id
                }
        if (record == null) {
            return false
        }
        if (record.isAuthorized) {
            return true
        }

        if (!record.isTryOut) {
            return false
        }
        if (record.freeType == 2) {
            return false
        }
        return true
    }

    override fun onAccountChanged(account: Account?) {
        account ?: return
        // A null account is ignored; a tryoutLength of Long.MAX_VALUE queues playback of the
        // selected record from 0, and any other length queues a resume of the book just past the
        // current position.
        pendingAction = if (dalteNix.tryoutLength == Long.MAX_VALUE) {
            Runnable {
                playCurrentResId()
            }
        } else {
            Runnable {
                playFromPositionDelayed()
            }
        }
    }

    /**
     * Wraps a Tag so the tag layout can display its name.
     */
    class TagEntity(private val mTag: Tag) : ITagEntity {
        override fun getTagString(): String {
            return mTag.name
        }
    }

}
