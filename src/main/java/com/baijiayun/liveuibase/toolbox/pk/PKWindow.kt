/*
 * Shows a two-person PK contest in a floating window, with a body that switches between a start
 * layout, a voting layout with a countdown, and a result layout. changeState is the entry point.
 * It stores the status model, empties the container, resets the shared vote layout, then
 * dispatches by status to one builder, which adds a single layout. Two vote-count fields are
 * shared by the vote-button handlers, the vote builder and changePKVoteCount. One timer disposable
 * is replaced on each countdown start and disposed on every reset.
 */
package com.baijiayun.liveuibase.toolbox.pk

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup

import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.bumptech.glide.Glide
import com.baijiayun.livebase.context.LPConstants.LPPKStatus
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.models.LPPKStatusModel
import com.baijiayun.livecore.models.LPVoteUserModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseWindow
import com.baijiayun.liveuibase.databinding.BjyBaseLayoutPkBinding
import com.baijiayun.liveuibase.databinding.BjyBaseLayoutPkResultBinding
import com.baijiayun.liveuibase.databinding.BjyBaseLayoutPkResultDrawBinding
import com.baijiayun.liveuibase.databinding.BjyBaseWindowPkBinding
import com.ximalaya.ting.android.xmtrace.PluginAgent

import java.util.concurrent.TimeUnit

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * @des pk窗口
 */
@SuppressLint("CheckResult")
class PKWindow(context: Context) : BaseWindow(context) {

    /**
     * Assigned in onCreateView, so every method that touches it must run after the view is
     * created, or the lateinit access throws.
     */
    private lateinit var rootBinding: BjyBaseWindowPkBinding

    /**
     * Invoked both by the close icon and by handleBackKey.
     */
    private var closeListener: (() -> Unit)? = null

    /**
     * Holds the one running countdown; startTimer and resetPKLayoutStatus dispose it before
     * replacing or clearing it.
     */
    private var disposableOfTimer: Disposable? = null

    /**
     * Tallies drawn in the bar: overwritten from the model in vote status and by
     * changePKVoteCount, and adjusted locally by vote clicks.
     */
    private var leftVoteCount = 0
    private var rightVoteCount = 0

    /**
     * Inflated once and reused by both start and vote statuses, so button state carries over
     * between calls and must be restored by resetPKLayoutStatus.
     */
    val pkLayout: View by lazy {
        val view = View.inflate(context, R.layout.bjy_base_layout_pk, null)

        // Up, down and outward focus moves from the two vote buttons are pointed at the window's
        // own view id.
        with(view.binding) {
            leftVoteTv.nextFocusUpId = this@PKWindow.view.id
            leftVoteTv.nextFocusDownId = this@PKWindow.view.id
            leftVoteTv.nextFocusLeftId = this@PKWindow.view.id

            rightVoteTv.nextFocusUpId = this@PKWindow.view.id
            rightVoteTv.nextFocusDownId = this@PKWindow.view.id
            rightVoteTv.nextFocusRightId = this@PKWindow.view.id

            // A back key-down moves focus backward from the window's view and returns that
            // request's result as the handled flag; every other key, including back key-up, is
            // left unhandled.
            leftVoteTv.setOnKeyListener { _, keyCode, event ->
                when {
                    event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK-> this@PKWindow.view.requestFocus(View.FOCUS_BACKWARD)
                    else -> false
                }
            }

            rightVoteTv.setOnKeyListener { _, keyCode, event ->
                when {
                    event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK-> this@PKWindow.view.requestFocus(View.FOCUS_BACKWARD)
                    else -> false
                }
            }

        }
        view
    }

    /**
     * bind() builds a new binding object on each access, but it wraps the same inflated view, so
     * the widgets reached are always the same.
     */
    private val View.binding: BjyBaseLayoutPkBinding get() = BjyBaseLayoutPkBinding.bind(this)


    /**
     * Winner layout, used when the two tallies differ.
     */
    val pkResultLayout: View by lazy {
        View.inflate(context, R.layout.bjy_base_layout_pk_result, null)
    }

    private val View.resultBinding: BjyBaseLayoutPkResultBinding get() = BjyBaseLayoutPkResultBinding.bind(this)

    /**
     * Draw layout, used when the two tallies are equal.
     */
    val pkResultDrawLayout: View by lazy {
        View.inflate(context, R.layout.bjy_base_layout_pk_result_draw, null)
    }

    private val View.resultDrawBinding: BjyBaseLayoutPkResultDrawBinding get() = BjyBaseLayoutPkResultDrawBinding.bind(this)

    override fun handleBackKey() {
        super.handleBackKey()
        closeListener?.invoke()
    }

    private var pkStatusModel: LPPKStatusModel? = null


    /**
     * Compares the model's tallies, not the fields, which these locals shadow. For example, 3 vs 3
     * shows the draw layout with both users, and 2 vs 5 shows the right user as winner.
     */
    private fun onPkEndStatus(model: LPPKStatusModel) {
        rootBinding.windowTitleTv.text = getString(R.string.bjy_base_pk_vote_result)
        val leftUser = model.userList[0]
        val rightUser = model.userList[1]
        val leftVoteCount = leftUser.voteCount
        val rightVoteCount = rightUser.voteCount
        if (leftVoteCount == rightVoteCount) {
            // Height comes from a dimension resource rather than filling the container as the vote
            // layout does.
            rootBinding.windowContainer.addView(pkResultDrawLayout, ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.bjy_base_pk_end_inner_height))
            Glide.with(context).load(leftUser.avatar).into(pkResultDrawLayout.resultDrawBinding.leftAvatarIv)
            Glide.with(context).load(rightUser.avatar).into(pkResultDrawLayout.resultDrawBinding.rightAvatarIv)
            with(pkResultDrawLayout.resultDrawBinding) {
                leftUsernameTv.text = leftUser.name
                rightUsernameTv.text = rightUser.name
            }
        } else {
            //非平局
            val needShowPkSuccessUser = if (leftVoteCount < rightVoteCount) rightUser else leftUser
            rootBinding.windowContainer.addView(pkResultLayout, ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.bjy_base_pk_end_inner_height))
            Glide.with(context).load(needShowPkSuccessUser.avatar).into(pkResultLayout.resultBinding.avatarIv)
            with(pkResultLayout.resultBinding) {
                usernameTv.text = needShowPkSuccessUser.name
                voteCountTv.text = getString(R.string.bjy_base_pk_vote_count, needShowPkSuccessUser.voteCount)
                // Background side uses the same comparison as the winner choice, so it always
                // matches the user shown.
                root.setBackgroundResource(if (leftUser.voteCount < rightUser.voteCount) R.drawable.bjy_base_bg_pk_result_right else R.drawable.bjy_base_bg_pk_result_left)
            }
        }
    }

    /**
     * Start status shows only names and avatars, with vote buttons and bar hidden.
     */
    private fun onPkStartStatus(model: LPPKStatusModel) {
        rootBinding.windowTitleTv.text = getString(R.string.bjy_base_pk)
        rootBinding.windowContainer.addView(pkLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        with(pkLayout.binding) {
            leftVoteTv.visibility = View.GONE
            rightVoteTv.visibility = View.GONE
            pkView.visibility = View.GONE
            leftUsernameTv.text = model.userList[0].name
            rightUsernameTv.text = model.userList[1].name
            Glide.with(context).load(model.userList[0].avatar).into(leftAvatarIv)
            Glide.with(context).load(model.userList[1].avatar).into(rightAvatarIv)
        }
    }

    private fun onPkVoteStatus(model: LPPKStatusModel) {
        // Seconds left = duration − (now in seconds − beginTime). For example, duration 60,
        // beginTime 1000 and now 1015 give 45. The result is clamped to 0..duration, so a
        // beginTime ahead of the clock or a finished vote never shows more than duration or a
        // negative value.
        var countDown = model.duration - (System.currentTimeMillis() / 1000L - model.beginTime)
        if (countDown > model.duration) {
            countDown = model.duration.toLong()
        }
        if (countDown < 0) {
            countDown = 0L
        }
        // The timer's first tick comes after one second, so the title is set right here for the
        // starting value.
        startTimer(countDown)
        rootBinding.windowTitleTv.text = getString(R.string.bjy_base_pk_vote_countdown, countDown)
        rootBinding.windowContainer.addView(pkLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        with(pkLayout.binding) {
            leftVoteTv.visibility = View.VISIBLE
            rightVoteTv.visibility = View.VISIBLE
            pkView.visibility = View.VISIBLE
            val leftUser = model.userList[0]
            val rightUser = model.userList[1]
            Glide.with(context).load(leftUser.avatar).into(leftAvatarIv)
            Glide.with(context).load(rightUser.avatar).into(rightAvatarIv)
            leftUsernameTv.text = leftUser.name
            rightUsernameTv.text = rightUser.name
            val leftNumber = leftUser.number
            val rightNumber = rightUser.number
            // Writes the fields, not locals, so later clicks and changePKVoteCount start from the
            // server's tallies.
            leftVoteCount = leftUser.voteCount
            rightVoteCount = rightUser.voteCount
            pkView.setPKData(leftVoteCount, rightVoteCount)
            val currentUserNumber = routerListener.liveRoom?.currentUser?.number
            // A participant can vote for neither side, so both buttons are disabled and
            // unselected.
            if (TextUtils.equals(currentUserNumber, leftNumber) || (TextUtils.equals(currentUserNumber, rightNumber))) {
                //当前用户是pk一方，不能投票
                leftVoteTv.isSelected = false
                leftVoteTv.isEnabled = false
                rightVoteTv.isEnabled = false
                rightVoteTv.isSelected = false
            } else {//当前用户不是pk一方，可以投票
                // If voteUserNumber matches neither side, the buttons keep the reset state: both
                // enabled and labelled as vote.
                if (TextUtils.equals(model.voteUserNumber, leftNumber)) {//投左边
                    leftVoteTv.isSelected = true
                    leftVoteTv.isEnabled = false
                    rightVoteTv.isEnabled = true
                    rightVoteTv.isSelected = false
                    leftVoteTv.text = getString(R.string.bjy_base_pk_voted)
                    rightVoteTv.text = getString(R.string.bjy_base_pk_vote)
                }
                if (TextUtils.equals(model.voteUserNumber, rightNumber)) {//投右边
                    rightVoteTv.isSelected = true
                    rightVoteTv.isEnabled = false
                    leftVoteTv.isEnabled = true
                    leftVoteTv.isSelected = false
                    rightVoteTv.text = getString(R.string.bjy_base_pk_voted)
                    leftVoteTv.text = getString(R.string.bjy_base_pk_vote)
                }
            }
            // Sends the vote and updates labels and tallies immediately without waiting for a
            // reply. If the right side was selected, its count drops first and then the left count
            // rises; for example, 4–6 with right selected becomes 5–5.
            leftVoteTv.setOnClickListener {
                PluginAgent.click(it)
                routerListener.liveRoom?.toolBoxVM?.requestPKVote(leftNumber)
                leftVoteTv.text = getString(R.string.bjy_base_pk_voted)
                rightVoteTv.text = getString(R.string.bjy_base_pk_vote)
                leftVoteTv.isSelected = true
                leftVoteTv.isEnabled = false
                if (rightVoteTv.isSelected)
                --rightVoteCount
                rightVoteTv.isEnabled = true
                rightVoteTv.isSelected = false
                pkView.setPKData(++leftVoteCount, rightVoteCount)
            }
            // Mirror of the left handler: selecting right removes a previous left vote before
            // adding one here.
            rightVoteTv.setOnClickListener {
                PluginAgent.click(it)
                routerListener.liveRoom?.toolBoxVM?.requestPKVote(rightNumber)
                rightVoteTv.text = getString(R.string.bjy_base_pk_voted)
                leftVoteTv.text = getString(R.string.bjy_base_pk_vote)
                rightVoteTv.isSelected = true
                rightVoteTv.isEnabled = false
                if (leftVoteTv.isSelected)
                --leftVoteCount
                leftVoteTv.isEnabled = true
                leftVoteTv.isSelected = false
                pkView.setPKData(leftVoteCount, ++rightVoteCount)
            }
        }
    }

    /**
     * 复原pk面板状态
     */
    private fun resetPKLayoutStatus() {
        // Emptying the container first leaves exactly one child after dispatch; re-adding pkLayout
        // while it still has a parent would make addView throw.
        rootBinding.windowContainer.removeAllViews()
        RxUtils.dispose(disposableOfTimer)
        // Restores the shared layout's buttons and visibility, since start status hides them and
        // vote handling changes their selection and text.
        pkLayout.binding.leftVoteTv.text = getString(R.string.bjy_base_pk_vote)
        pkLayout.binding.rightVoteTv.text = getString(R.string.bjy_base_pk_vote)
        pkLayout.binding.rightVoteTv.isSelected = false
        pkLayout.binding.leftVoteTv.isSelected = false
        pkLayout.binding.rightVoteTv.isEnabled = true
        pkLayout.binding.leftVoteTv.isEnabled = true
        pkLayout.binding.leftVoteTv.visibility = View.VISIBLE
        pkLayout.binding.rightVoteTv.visibility = View.VISIBLE
        pkLayout.binding.pkView.visibility = View.VISIBLE
    }

    private fun startTimer(countdown: Long) {
        RxUtils.dispose(disposableOfTimer)
        // interval emits 0, 1, 2… one per second, starting after a one-second delay, and the title
        // shows countdown − it. With countdown 3 the title reads 3, 2, 1, 0 at seconds one to
        // four, and the subscription is disposed on the tick where it equals countdown.
        disposableOfTimer = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    rootBinding.windowTitleTv.text = getString(R.string.bjy_base_pk_vote_countdown, countdown - it)
                    if (it == countdown) {//倒计时结束
                        RxUtils.dispose(disposableOfTimer)
                    }
                }
    }


    //===============================================OutLet===============================================

    fun changePKVoteCount(voteUserList: List<LPVoteUserModel>) {
        // Expects exactly two entries, first left and second right; any other size is logged and
        // ignored.
        if (voteUserList.size != 2) {
            LPLogger.e("userList count error")
            return
        }
        leftVoteCount = voteUserList[0].voteCount
        rightVoteCount = voteUserList[1].voteCount
        // Fields update in any status, but the bar is redrawn only while the stored status is
        // vote; entering vote status later reloads the tallies from its own model.
        if (pkStatusModel?.status == LPPKStatus.PK_VOTE) {
            pkLayout.binding.pkView.setPKData(leftVoteCount, rightVoteCount)
        }
    }

    /**
     * The model is stored and the view reset before validation, so an invalid user list still
     * updates the stored status and leaves the container empty.
     */
    fun changeState(pkStatusModel: LPPKStatusModel) {
        this.pkStatusModel = pkStatusModel
        resetPKLayoutStatus()
        val userList = pkStatusModel.userList
        if (userList == null || userList.size != 2) {
            LPLogger.e("userList count error")
            return
        }
        // Any status other than start or vote, including unknown values, renders the result
        // layouts.
        when (pkStatusModel.status) {
            LPPKStatus.PK_START -> onPkStartStatus(pkStatusModel)
            LPPKStatus.PK_VOTE -> onPkVoteStatus(pkStatusModel)
            else -> onPkEndStatus(pkStatusModel)
        }
    }


    fun setOnCloseListener(closeListener: (() -> Unit)?) {
        this.closeListener = closeListener
    }

    override fun onCreateView(context: Context): View {
        setNeedShowShadow(true)
        allowTouch = true
        val view = View.inflate(context, R.layout.bjy_base_window_pk, null)
        rootBinding = BjyBaseWindowPkBinding.bind(view)
        // The close icon only notifies the listener; closing the window is left to it.
        rootBinding.windowCloseIv.setOnClickListener {
            PluginAgent.click(it)
            closeListener?.invoke()
        }
        // Window background is built from the theme's window colour through the base class's
        // focusable drawable helper.
        view.background = getCommonFocusableDrawable(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
        return view
    }

    override fun onViewCreated(context: Context) {
        super.onViewCreated(context)
        // In TV mode the close icon is hidden but keeps its space; closing then goes through the
        // back key, which calls the listener in handleBackKey.
        if (isTvMode()) {
            rootBinding.windowCloseIv.visibility = View.INVISIBLE
        }
    }
}
