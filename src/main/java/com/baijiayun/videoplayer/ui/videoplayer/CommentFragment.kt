package com.baijiayun.videoplayer.ui.videoplayer

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.baijiayun.livebase.base.BaseFragment
import com.baijiayun.livebase.widgets.BaseMessageSendFragment
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbItemCommentBinding
import com.baijiayun.videoplayer.ui.widget.VideoMessageSendFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.ximalaya.ting.android.xmtrace.PluginAgent

class CommentFragment: BaseFragment(), CommentContract.View {

    @JvmField
    var presenter: CommentContract.Presenter? = null
    private var commentAdapter: CommentAdapter? = null
    private var messageSendFragment: VideoMessageSendFragment? = null

    override fun getViewContext(): Context? = context


    override fun getLayoutId(): Int = R.layout.bjy_pb_fragment_comment

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        presenter?.also {
            commentAdapter = CommentAdapter(context, it)
            (`$`.id(R.id.comment_recycler).view() as RecyclerView).also {
                it.layoutManager = LinearLayoutManager(it.context)
                it.adapter = commentAdapter
            }
        }
        updateView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        messageSendFragment?.dismissAllowingStateLoss()
        messageSendFragment = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        `$`.id(R.id.open_comment_tv).clicked { clickedView ->
            PluginAgent.click(clickedView)
            presenter?.also {
                // A new dialog each time, so one opened from the expression icon is not reused here.
                messageSendFragment = VideoMessageSendFragment.newInstance()
                messageSendFragment?.also {
                    it.setCallback(object : BaseMessageSendFragment.Callback {
                        override fun sendMessage(msg: String) {
                            presenter?.sendComment(msg)
                        }
                    })
                    it.setEmojiList(presenter?.expressions)
                    showDialogFragment(it)
                }
            }
        }
        `$`.id(R.id.open_comment_expression_iv).clicked { clickedView ->
            PluginAgent.click(clickedView)
            presenter?.also {
                messageSendFragment = VideoMessageSendFragment.newInstance(true)
                messageSendFragment?.also {
                    it.setCallback(object : BaseMessageSendFragment.Callback {
                        override fun sendMessage(msg: String) {
                            presenter?.sendComment(msg)
                        }
                    })
                    it.setEmojiList(presenter?.expressions)
                    showDialogFragment(it)
                }
            }
        }
        (`$`.id(R.id.refreshLayout).view() as RefreshLayout).run {
            setOnRefreshListener {
                setNoMoreData(false)
                presenter?.refreshComments()
                finishRefresh()
            }
            setOnLoadMoreListener {
                presenter?.loadMoreComments()
                finishLoadMore()
                if(presenter?.hasMore()==false){
                    setNoMoreData(true)
                }
            }
        }

    }

    private fun closeExistSameDialog(dialogFragment: DialogFragment) {
        childFragmentManager.findFragmentByTag(dialogFragment.javaClass.simpleName)?.also {
            if (it is DialogFragment) {
                it.dismissAllowingStateLoss()
            }
        }
    }

    private fun showDialogFragment(dialogFragment: DialogFragment): Boolean {
        closeExistSameDialog(dialogFragment)
        try {
            dialogFragment.show(childFragmentManager, dialogFragment.javaClass.simpleName)
            childFragmentManager.executePendingTransactions()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun showMessage(message: String?) {
        showToast(message)
    }

    override fun updateDelete(position: Int) {
        commentAdapter?.notifyItemRemoved(position)
    }

    override fun updateLike(position: Int) {
        commentAdapter?.notifyItemChanged(position)
    }

    override fun updateList() {
        presenter?.also {
            if (it.comments.size == 0) {
                `$`.id(R.id.comment_recycler).visibility(View.GONE)
                `$`.id(R.id.comment_empty_iv).visibility(View.VISIBLE)
                `$`.id(R.id.comment_empty_tv).visibility(View.VISIBLE)
            } else {
                `$`.id(R.id.comment_recycler).visibility(View.VISIBLE)
                `$`.id(R.id.comment_empty_iv).visibility(View.GONE)
                `$`.id(R.id.comment_empty_tv).visibility(View.GONE)
            }
            commentAdapter?.notifyDataSetChanged()
        }
    }

    override fun updateView() {
        (`$`.id(R.id.refreshLayout).view() as RefreshLayout).also {
            it.setNoMoreData(presenter?.hasMore()==false)
        }
    }

    override fun setPresenter(presenter: CommentContract.Presenter) {
        setBasePresenter(presenter)
        this.presenter = presenter
    }

    class CommentAdapter(
        val context: Context?,
        val presenter: CommentContract.Presenter
    ) :
        RecyclerView.Adapter<CommentAdapter.ViewHolder>() {

        data class ViewHolder(val binding: BjyPbItemCommentBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun getItemCount(): Int {
            return presenter.comments.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = BjyPbItemCommentBinding.bind(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.bjy_pb_item_comment, parent, false
                )
            )
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = presenter.comments[position]
            // binding
            val binding = holder.binding

            if (TextUtils.isEmpty(model.avatar)) {
                binding.itemCommentAvatarIv.setImageResource(R.drawable.bjy_icon_item_comment_default_avatar)
            } else {
                Glide.with(binding.itemCommentAvatarIv.context).load(model.avatar)
                    .into(binding.itemCommentAvatarIv)
            }

            val topIcon = "top "
            val spannableContent = SpannableStringBuilder()
            if (position == 0 && model.isTop) {
                val drawable = ContextCompat.getDrawable(
                    binding.itemCommentContentTv.context,
                    R.drawable.bjy_icon_item_comment_top
                )
                drawable?.also {
                    it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
                    spannableContent.append(topIcon)
                    spannableContent.setSpan(
                        ImageSpan(it, ImageSpan.ALIGN_BOTTOM),
                        0,
                        spannableContent.length - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            val start = spannableContent.length
            spannableContent.append(model.name).append("：")
            spannableContent.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF1E5EFF")),
                start,
                spannableContent.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableContent.append(model.comment)
            binding.itemCommentContentTv.text = spannableContent
            binding.itemCommentTimeTv.text = model.updateTime

            if (model.isLike) {
                binding.itemCommentLikeIv.setImageResource(R.drawable.bjy_icon_item_comment_like_blue)
            } else {
                binding.itemCommentLikeIv.setImageResource(R.drawable.bjy_icon_item_comment_like)
            }

            binding.itemCommentLikeIv.setOnClickListener { view ->
                PluginAgent.click(view)
                presenter.likeComment(model.id, !model.isLike, holder.adapterPosition)
            }
            binding.itemCommentDeleteIv.setOnClickListener { view ->
                PluginAgent.click(view)
                val id = model.id
                showDeleteTipDialog(id, holder.adapterPosition)
            }

            if (model.currentUserComment) {
                binding.itemCommentDeleteIv.visibility = View.VISIBLE
            } else {
                binding.itemCommentDeleteIv.visibility = View.GONE
            }
        }

        private fun showDeleteTipDialog(id: String, position: Int) {
            context?.let { ctx ->
                val dialogBuilder = AlertDialog.Builder(ctx).also { builder ->
                    builder.setTitle("确定删除吗？")
                    builder.setCancelable(true)
                    builder.setPositiveButton("确定") { dialog, _ ->
                        presenter.deleteComment(id, position)
                        dialog.dismiss()
                    }
                    builder.setNegativeButton("取消") { dialog, _ ->
                        dialog.dismiss()
                    }
                }
                val alertDialog = dialogBuilder.create()
                alertDialog.show()
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(ContextCompat.getColor(ctx, R.color.pb_live_red))
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(ContextCompat.getColor(ctx, R.color.pb_live_red))
            }
        }
    }

    companion object{
        fun newInstance(): CommentFragment {
            return CommentFragment()
        }
    }
}
