/*
 * Shows a dialog listing the current active assistants and students so that one can be picked and
 * swapped out for the user held in userAdd. ReplacePresenter calls back through
 * FullAndReplaceListener. notifyUserDataChange refreshes the list. notifyActiveUserDataChange
 * compares fresh online and active counts against the baselines stored in onViewCreated. It then
 * sets the tip to vacancy or full, or switches to a countdown view when the applicant leaves,
 * turns active or drops the raised hand. The confirm button removes the chosen user, admits the
 * applicant through the live room's view models, then closes. onViewCreated must run before the
 * change callbacks, since it sets the counts they unwrap with !!.
 */
package com.baijiayun.groupclassui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.groupclassui.R
import com.baijiayun.groupclassui.base.BaseGroupDialogFragment
import com.baijiayun.groupclassui.global.EventCode
import com.baijiayun.groupclassui.global.IRouter
import com.baijiayun.groupclassui.user.ReplaceListRecyclerViewAdapter
import com.baijiayun.groupclassui.user.ReplacePresenter
import com.baijiayun.groupclassui.user.ReplaceUserWithStatus
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livebase.widgets.view.StateTextView
import com.ximalaya.ting.android.xmtrace.PluginAgent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ActiveUserFullAndReplaceDialog(router: IRouter, private val userAdd: ReplaceUserWithStatus) :
        BaseGroupDialogFragment(), FullAndReplaceListener {
    /**
     * Built at construction with this dialog as its listener; subscribe runs in onViewCreated and
     * destroy in onDestroy.
     */
    val presenter = ReplacePresenter(this, router)
    /**
     * Read once when the dialog is constructed, so later changes to the room's limit are not seen.
     */
    private var fullCount = presenter.router.liveRoom.maxActiveUsers
    private var disposeTimer: Disposable? = null
    /**
     * Size of the filtered active list last acted on; stays null until onViewCreated sets it.
     */
    private var curActiveCount: Int? = null
    /**
     * Online user count from the previous change, used to tell a drop from a rise or no change.
     */
    private var lastOnlineUserCount: Int? = null

    /**
     * Kotlin lazy computes this once, so if context is null at first access the adapter stays null
     * for the dialog's life.
     */
    private val replaceListRecyclerViewAdapter by lazy {
        context?.let { ReplaceListRecyclerViewAdapter(filterTeacherFromActiveUserList(), it, presenter) }
    }

    override fun init(bundle: Bundle?, savedInstanceState: Bundle?) {}
    override fun getLayoutId(): Int {
        return R.layout.bjy_group_dialog_activeuser_full_and_replace
    }

    override fun hideUIMenu(): Boolean {
        return false
    }

    /**
     * Stops any running countdown and releases the presenter's subscriptions.
     */
    override fun onDestroy() {
        super.onDestroy()
        RxUtils.dispose(disposeTimer)
        presenter.destroy()
    }

    override fun notifyActiveUserDataChange() {
        // Changes that arrive while hidden are ignored and do not update the stored counts.
        if (isVisible) {
            remindActiveUserChange()
        }
    }

    /**
     * Example: the stored counts are 10 online and 4 active. Online drops to 9 while the applicant
     * stays online and active drops to 3. The vacancy tip shows and curActiveCount becomes 3. If
     * the applicant is gone instead, the leave countdown starts.
     */
    private fun remindActiveUserChange() {
        val curActiveUserList = presenter.router.liveRoom.onlineUserVM.onlineUserList
        val curA = filterTeacherFromActiveUserList()
        if (lastOnlineUserCount!! > curActiveUserList.size) {
            // The stored online count follows every change. A rise is recorded in the branch below.
            lastOnlineUserCount = curActiveUserList.size
            // contains goes by the model object's equality, whereas isApplicantAlreadyActive
            // matches by userId.
            if (curActiveUserList.contains(userAdd.iUserModel)) {
                if (curActiveCount!! > curA.size) {
                    remindVacancy()
                    curActiveCount = curA.size
                }
            } else {
                remindSelfLeave()
            }
        } else {
            lastOnlineUserCount = curActiveUserList.size
            // A raised hand with an unchanged active count picks a countdown message;
            // curActiveCount is not updated on this path.
            if (userAdd.isHandsUp && curActiveCount != null && curActiveCount == curA.size) {
                if (isApplicantAlreadyActive(curA)) {
                    remindSelfActive()
                } else {
                    remindSelfCancelHandsUp()
                }
            } else {
                if (isApplicantAlreadyActive(curA)) {
                    remindSelfActive()
                } else {
                    // With fullCount 6, an active size of 5 shows the vacancy tip and a size of 6
                    // shows the full tip.
                    if (fullCount > curA.size) {
                        remindVacancy()
                    } else {
                        remindFull()
                    }
                }
                curActiveCount = curA.size
            }
        }
    }

    /**
     * The early return means only the first countdown message sticks; later calls neither change
     * the text nor restart the timer.
     */
    private fun remindSelfActive() {
        if (disposeTimer != null) return
        requireView().findViewById<RelativeLayout>(R.id.replace_tips_container).visibility = View.GONE
        requireView().findViewById<StateTextView>(R.id.replace_positive_tv).visibility = View.GONE
        requireView().findViewById<StateTextView>(R.id.replace_negative_tv).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.replace_countdown_container).visibility = View.VISIBLE
        requireView().findViewById<StateTextView>(R.id.replace_exit_sure_tv).visibility = View.VISIBLE
        // Closes at once when no timer was captured or the captured one reports disposed after the
        // dispose call.
        requireView().findViewById<StateTextView>(R.id.replace_exit_sure_tv).setOnClickListener {
            PluginAgent.click(it)
            val dp = disposeTimer
            RxUtils.dispose(disposeTimer)
            if (dp == null) {
                dismissAllowingStateLoss()
            } else {
                if (dp.isDisposed) {
                    dismissAllowingStateLoss()
                }
            }
        }
        context?.let {
            requireView().findViewById<TextView>(R.id.replace_countdown_mes_tv).text =
                    context?.resources?.getString(R.string.bjy_group_activeuser_dialog_countdown_already_stage_mes, userAdd.iUserModel.name)
        }
        countTimer()
    }

    /**
     * Same view swap and exit handling as remindSelfActive, with the cancelled-hand message.
     */
    private fun remindSelfCancelHandsUp() {
        if (disposeTimer != null) return
        requireView().findViewById<RelativeLayout>(R.id.replace_tips_container).visibility = View.GONE
        requireView().findViewById<StateTextView>(R.id.replace_positive_tv).visibility = View.GONE
        requireView().findViewById<StateTextView>(R.id.replace_negative_tv).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.replace_countdown_container).visibility = View.VISIBLE
        requireView().findViewById<StateTextView>(R.id.replace_exit_sure_tv).visibility = View.VISIBLE
        requireView().findViewById<StateTextView>(R.id.replace_exit_sure_tv).setOnClickListener {
            PluginAgent.click(it)
            val dp = disposeTimer
            RxUtils.dispose(disposeTimer)
            if (dp == null) {
                dismissAllowingStateLoss()
            } else {
                if (dp.isDisposed) {
                    dismissAllowingStateLoss()
                }
            }
        }
        context?.let {
            requireView().findViewById<TextView>(R.id.replace_countdown_mes_tv).text =
                    it.resources?.getString(R.string.bjy_group_activeuser_dialog_countdown_cancel_handsup_mes, userAdd.iUserModel.name)
        }
        countTimer()
    }

    /**
     * Same view swap and exit handling as remindSelfActive, with the left-the-room message.
     */
    private fun remindSelfLeave() {
        if (disposeTimer != null) return
        requireView().findViewById<RelativeLayout>(R.id.replace_tips_container).visibility = View.GONE
        requireView().findViewById<StateTextView>(R.id.replace_positive_tv).visibility = View.GONE
        requireView().findViewById<StateTextView>(R.id.replace_negative_tv).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.replace_countdown_container).visibility = View.VISIBLE
        requireView().findViewById<StateTextView>(R.id.replace_exit_sure_tv).visibility = View.VISIBLE
        requireView().findViewById<StateTextView>(R.id.replace_exit_sure_tv).setOnClickListener {
            PluginAgent.click(it)
            val dp = disposeTimer
            RxUtils.dispose(disposeTimer)
            if (dp == null) {
                dismissAllowingStateLoss()
            } else {
                if (dp.isDisposed) {
                    dismissAllowingStateLoss()
                }
            }
        }
        context?.let {
            requireView().findViewById<TextView>(R.id.replace_countdown_mes_tv).text =
                    context?.resources?.getString(R.string.bjy_group_activeuser_dialog_countdown_already_leave_mes, userAdd.iUserModel.name)
        }
        countTimer()
    }

    override fun notifyUserDataChange() {
        if (isVisible) {
            replaceListRecyclerViewAdapter?.notifyCurrentActiveUserChange(filterTeacherFromActiveUserList())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter starts feeding callbacks before the baselines below are set.
        presenter.subscribe()
        requireView().findViewById<RecyclerView>(R.id.replace_recycler).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.replace_recycler).adapter = replaceListRecyclerViewAdapter
        val curActiveData = filterTeacherFromActiveUserList()
        lastOnlineUserCount = presenter.router.liveRoom.onlineUserVM.onlineUserList.size
        curActiveCount = curActiveData.size
        // When the count equals the limit, the tip keeps the text the layout supplies.
        if (fullCount != curActiveData.size) {
            remindVacancy()
        }
        requireView().findViewById<StateTextView>(R.id.replace_negative_tv).setOnClickListener {
            PluginAgent.click(it)
            RxUtils.dispose(disposeTimer)
            dismissAllowingStateLoss()
        }
        requireView().findViewById<StateTextView>(R.id.replace_positive_tv).setOnClickListener {
            PluginAgent.click(it)
            val replaceData = filterTeacherFromActiveUserList()
            // A position of -1 means nothing is selected, and the click then does nothing.
            if (replaceListRecyclerViewAdapter != null && replaceListRecyclerViewAdapter!!.selectedUserPosition != -1) {
                val position = replaceListRecyclerViewAdapter!!.selectedUserPosition
                // Checked against a freshly filtered list. If the selection is out of range, no
                // one is removed, but the applicant is still admitted and the dialog closes.
                if (!replaceData.isNullOrEmpty() && position <= replaceData.size - 1) {
                    val replaceActiveUser = replaceData[position]
                    presenter.router.liveRoom.onlineUserVM.requestRemoveActiveUser(replaceActiveUser)
                    presenter.router.liveRoom.speakQueueVM.closeOtherSpeak(replaceActiveUser.userId)
                }
                // A hand-raising applicant is admitted through the speak queue. The responder flag
                // picks the remote-control call over agreeing to the apply.
                if (userAdd.isHandsUp) {
                    if (userAdd.isResponder) {
                        presenter.router.liveRoom.speakQueueVM.controlRemoteUser(userAdd.iUserModel.userId, true, true)
                    } else {
                        presenter.router.liveRoom.speakQueueVM.agreeSpeakApply(userAdd.iUserModel.userId)
                    }
                    // Flags are cleared before the event is published, so subscribers receive the
                    // updated userAdd.
                    userAdd.isResponder = false
                    userAdd.isHandsUp = false
                    presenter.router.getPublishSubjectByKey<ReplaceUserWithStatus>(EventCode.UserWhenFullActiveAdd).onNext(userAdd)
                } else {
                    // An applicant without a raised hand is added straight to the active users.
                    presenter.router.liveRoom.onlineUserVM.requestAddActiveUser(userAdd.iUserModel)
                }
                dismissAllowingStateLoss()
            }
        }
        requireView().findViewById<TextView>(R.id.replace_exit_tv).setOnClickListener {
            PluginAgent.click(it)
            RxUtils.dispose(disposeTimer)
            dismissAllowingStateLoss()
        }
    }

    /**
     * Fixed size from dimension resources, centered; if context is null the base class's
     * parameters are left as they are.
     */
    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        context?.let {
            val widthWindow = it.resources.getDimension(R.dimen.bjy_group_full_and_replace_width).toInt()
            val heightWindow = it.resources.getDimension(R.dimen.bjy_group_full_and_replace_height).toInt()
            windowParams.width = widthWindow
            windowParams.height = heightWindow
            windowParams.gravity = Gravity.CENTER
        }
    }

    // Counts down from 5 once per second, then closes the dialog
    private fun countTimer() {
        RxUtils.dispose(disposeTimer)
        var countDown = 5
        // interval(0, 1s).take(6) ticks at 0 to 5 s. Ticks 0 to 4 show 5, 4, 3, 2, 1 and count
        // down to 0. Tick 5 finds 0 and dismisses.
        disposeTimer = Observable.interval(0, 1, TimeUnit.SECONDS).take(6)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // A tick with no context is skipped but still counts toward the six.
                    context?.let {
                        if (countDown >= 1) {
                            requireView().findViewById<TextView>(R.id.replace_countdown_exit_tv).text =
                                    it.resources.getString(R.string.bjy_group_activeuser_dialog_countdown_exit_text, countDown)
                            countDown--
                        } else {
                            dismissAllowingStateLoss()
                        }
                    }
                }
    }

    /**
     * Matches by userId, so a different model object for the same user still counts as active.
     */
    private fun isApplicantAlreadyActive(replaceData: List<IUserModel>): Boolean {
        for (userModel in replaceData) {
            if (userModel.userId == userAdd.iUserModel.userId) return true
        }
        return false
    }

    /**
     * Sets the full tip and hands the adapter a freshly filtered list.
     */
    private fun remindFull() {
        requireView().findViewById<TextView>(R.id.replace_tips_tv).text = context?.resources?.getString(R.string.bjy_group_activeuser_dialog_tips)
        (replaceListRecyclerViewAdapter as ReplaceListRecyclerViewAdapter?)?.notifyCurrentActiveUserChange(filterTeacherFromActiveUserList())
    }

    // Active assistants first, then active students; other user types are left out
    fun filterTeacherFromActiveUserList(): List<IUserModel> {
        val activeUserList = presenter.router.liveRoom.onlineUserVM.activeUserList
        val assistantList = ArrayList<IUserModel>()
        val studentList = ArrayList<IUserModel>()
        // A null active list yields an empty result. Example: [Student A, Assistant B, Teacher C,
        // Student D] gives [B, A, D].
        assistantList.addAll(activeUserList?.let { list ->
            list.filter {
                it.type == LPConstants.LPUserType.Assistant
            }
        } ?: emptyList())
        studentList.addAll(activeUserList?.filter {
            it.type == LPConstants.LPUserType.Student
        } ?: emptyList())
        assistantList.addAll(studentList)
        return assistantList
    }

    /**
     * Sets the vacancy tip and refreshes the adapter with a freshly filtered list.
     */
    private fun remindVacancy() {
        requireView().findViewById<TextView>(R.id.replace_tips_tv).text = context?.resources?.getString(R.string.bjy_group_activeuser_dialog_vacancy_tips)
        (replaceListRecyclerViewAdapter as ReplaceListRecyclerViewAdapter?)?.notifyCurrentActiveUserChange(filterTeacherFromActiveUserList())
    }
}
