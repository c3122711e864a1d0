/*
 * Binds a list of Work items into rows of one layout, showing subject, unit and uid. The Mode
 * fixed at construction chooses which of the cover, lock, unlock and comment views appear. Click
 * listeners are attached once per view holder in onCreateViewHolder, while onBindViewHolder stores
 * the bound Work in each clickable view's tag. At click time a listener reads that tag and
 * forwards the Work to whichever ActionListener is set then, with cover and comment taps both
 * reaching onCommentClick.
 */
package com.ximalaya.ting.kid.fragment.comment.work

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.comment.Work

class WorksAdapter(
    private val context: Context,
    private val type: Mode
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by getItemCount and every bind; assigning a new list redraws nothing by itself, so the
     * adapter must be notified after a change.
     */
    var works: List<Work> = emptyList()

    /**
     * Looked up on each click, so it may be set or replaced at any time; a click while it is null
     * is dropped.
     */
    var actionListener: ActionListener? = null

    override fun getItemCount(): Int = works.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder, so the cast holds.
        with(holder as WorkViewHolder) {
            val work = works[position]
            // The tags are rewritten on every bind because holders are recycled: a listener made
            // once for a holder must report the Work shown now, not the first one bound.
            lockButton.tag = work
            unlockButton.tag = work
            commentButton.tag = work
            coverView.tag = work

            subjectNameView.text = work.subjectName
            unitNameView.text = work.unitName
            uidView.text = work.uid.toString()

            // Each branch sets all four action views explicitly, because a recycled holder keeps
            // the visibility left by its previous row, such as a cover shown for a work under
            // review.
            when (type) {

                Mode.POOLED -> {
                    coverView.visibility = View.GONE
                    lockButton.visibility = View.VISIBLE
                    unlockButton.visibility = View.GONE
                    commentButton.visibility = View.GONE
                }

                Mode.UNCOMMENTED -> {
                    // The cover shows only for a work that failed review or is under review; if
                    // both flags are set, the failure image and text win because that check comes
                    // first.
                    coverView.visibility =
                            if (work.isReviewFailed || work.isUnderReview) View.VISIBLE
                            else View.GONE
                    if (work.isReviewFailed) {
                        tipsImage.setImageResource(R.drawable.station_album_pic_zj_sbjcfhj)
                        tipsText.setText(R.string.station_verify_failure)
                    } else if (work.isUnderReview) {
                        tipsImage.setImageResource(R.drawable.station_album_pic_zj_edcdz)
                        tipsText.setText(R.string.station_under_verify)
                    }
                    lockButton.visibility = View.GONE
                    unlockButton.visibility = View.VISIBLE
                    commentButton.visibility = View.VISIBLE
                }

                Mode.COMMENTED -> {
                    coverView.visibility = View.GONE
                    lockButton.visibility = View.GONE
                    unlockButton.visibility = View.GONE
                    commentButton.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Inner, so onClick reads the adapter's current actionListener; the instance is kept alive by
     * the button it registers itself on in init.
     */
    private inner class LockClickListener(holder: WorkViewHolder) : View.OnClickListener {

        init {
            holder.lockButton.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val work = v.tag as Work
            actionListener?.onLockClick(work)
        }
    }

    private inner class UnlockClickListener(holder: WorkViewHolder) : View.OnClickListener {

        init {
            holder.unlockButton.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val work = v.tag as Work
            actionListener?.onUnlockClick(work)
        }
    }

    private inner class CommentClickListener(holder: WorkViewHolder) : View.OnClickListener {

        init {
            holder.commentButton.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val work = v.tag as Work
            actionListener?.onCommentClick(work)
        }
    }

    /**
     * Registers on the cover, which is visible only in UNCOMMENTED mode for failed or pending
     * reviews, and reports a tap there as a comment click.
     */
    private inner class ItemClickListener(holder: WorkViewHolder) : View.OnClickListener {

        init {
            holder.coverView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val work = v.tag as Work
            actionListener?.onCommentClick(work)
        }
    }

    /**
     * Each new holder gets its four listeners here exactly once, so binding creates no listeners.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val wrapper = LayoutInflater.from(context)
            .inflate(R.layout.fragment_work_item, parent, false) as ViewGroup
        val holder = WorkViewHolder(wrapper)
        LockClickListener(holder)
        UnlockClickListener(holder)
        CommentClickListener(holder)
        ItemClickListener(holder)
        return holder
    }

    internal class WorkViewHolder(val container: ViewGroup) : RecyclerView.ViewHolder(container) {
        val subjectNameView = container.findViewById<TextView>(R.id.txtSubjectName)
        val unitNameView = container.findViewById<TextView>(R.id.txtUnitName)
        val uidView = container.findViewById<TextView>(R.id.txtUid)
        val coverView = container.findViewById<View>(R.id.cover)
        val lockButton = container.findViewById<View>(R.id.btnLock)
        val unlockButton = container.findViewById<View>(R.id.btnUnlock)
        val commentButton = container.findViewById<View>(R.id.btnComment)
        val tipsImage = container.findViewById<ImageView>(R.id.imgTips)
        val tipsText = container.findViewById<TextView>(R.id.txtTips)
    }

    enum class Mode {
        POOLED,
        UNCOMMENTED,
        COMMENTED
    }

    interface ActionListener {

        fun onLockClick(work: Work)

        fun onUnlockClick(work: Work)

        fun onCommentClick(work: Work)
    }
}
