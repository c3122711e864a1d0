/*
 * Shows the outcome of a lottery draw for the current user and, if they are among the winners,
 * collects their contact details. The result model must be given through setResultModel before the
 * view is created, because onViewCreated reads it once to decide which state to start in. An
 * integer status holds one of four states (empty, edit, list, done). Both the submit button's
 * click handler and closePage branch on it, and switchStatePage rebuilds the content area and the
 * D-pad focus links to match it. A successful submit moves the page to done, and the done button
 * then dismisses the page through routerViewModel.actionDismissLottery.
 */
package com.baijiayun.liveuibase.toolbox.lottery

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.baijia.bjydialog.DialogAction
import com.baijia.bjydialog.MaterialDialog
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.kt.isMobileNumber
import com.baijiayun.bjyutils.widgets.SimpleTextWatcher
import com.baijiayun.livecore.models.LPLotteryResultModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.base.BaseWindow
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder
import com.baijiayun.liveuibase.widgets.focus.FocusConstraintLayout
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.ximalaya.ting.android.xmtrace.PluginAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class LotteryFragment : BasePadFragment() {
    /**
     * State codes stored in status: EMPTY means the user did not win, EDIT is the winner's contact
     * form, LIST shows the winners, and DONE is the final summary.
     */
    private var STATE_EMPTY = 0
    private val STATE_EDIT = 1
    private val STATE_LIST = 2
    private val STATE_DONE = 3

    /**
     * Set before each switchStatePage call. Tapping the submit button moves EMPTY to DONE, LIST to
     * EDIT, EDIT to DONE once submit succeeds, and DONE to dismiss.
     */
    private var status = STATE_EMPTY
    /**
     * Holds the pending sendLotteryResult subscription so onDestroyView can clear it and no
     * success callback touches a view that is gone.
     */
    private val submitDisposables = CompositeDisposable()
    /**
     * Inflated only for a winner. Both layouts stay in lotteryContentLayout, and switchStatePage
     * picks one by visibility and bringToFront until the DONE state removes them.
     */
    private var editLayout: View? = null
    private var listLayout: View? = null

    /**
     * Fills the whole content container, so every content page is pinned to all four parent edges
     * and stacks on top of the others.
     */
    private val contentLayoutParams by lazy {
        ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
                .apply {
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                }
    }

    /**
     * Null until setResultModel is called. If it is still null at onViewCreated, no winner can
     * match and the page opens in the EMPTY state.
     */
    private var lpLotteryResultModel: LPLotteryResultModel? = null

    override fun getLayoutId(): Int {
        return R.layout.bjy_fragment_lottery
    }

    override fun isFocusable(): Boolean {
        return true
    }

    /**
     * The first back press moves focus from a child field to the root view, and a back press while
     * the root itself is focused closes the page through closePage.
     */
    override fun handleBackKey() {
        super.handleBackKey()
        if (view != null && view!!.isFocused) {
            closePage()
        } else {
            view?.requestFocus()
        }
    }

    /**
     * Detaches the watchers from the form fields. The lookups are null-safe because a non-winner
     * never inflates the edit layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        submitDisposables.clear()
        view!!.findViewById<EditText?>(R.id.etPhone)?.removeTextChangedListener(phoneWatcher)
        view!!.findViewById<EditText?>(R.id.etUserName)?.removeTextChangedListener(nameWatcher)
    }

    /**
     * Clears the phone warning as soon as the phone text changes, so checkEditContent sees an
     * empty warning unless it sets a new one.
     */
    private val phoneWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            view!!.findViewById<TextView?>(R.id.tvPhoneWarn)?.text = ""
        }
    }

    /**
     * Same as phoneWatcher, but for the name field and its warning.
     */
    private val nameWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            view!!.findViewById<TextView?>(R.id.tvUserNameWarn)?.text = ""
        }
    }

    /**
     * Picks the starting state by checking whether the current user's number appears in the hit
     * list. For a winner it pre-inflates both the edit form and the winner list; otherwise it goes
     * straight to EMPTY.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Consuming every touch on the root keeps taps from reaching views behind the panel.
        view.setOnTouchListener { _, _ -> true }
        view.requestFocus(View.FOCUS_FORWARD)
        view.background = getCommonFocusableDrawable(0)

        // In TV mode the close icon is hidden, and back-key handling closes the page instead.
        // Outside TV mode the submit button is taken out of the focus order.
        if (routerViewModel.isTvMode()) {
            this.view!!.findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
        } else {
            this.view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).isFocusableInTouchMode = false
            this.view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).isFocusable = false
        }
        this.view!!.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            PluginAgent.click(it)
            closePage()
        }
        this.view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).setOnClickListener {
            PluginAgent.click(it)
            if (status == STATE_EMPTY) {
                status = STATE_DONE
                switchStatePage()
            } else if (status == STATE_DONE) {
                routerViewModel.actionDismissLottery.value = Unit
            } else if (status == STATE_EDIT) {
                if (checkEditContent()) {
                    submit()
                }
            } else if (status == STATE_LIST) {
                status = STATE_EDIT
                switchStatePage()
            }
        }
        // A winner is any hit whose number equals the current user's number. A null currentUser
        // never matches.
        var hasWinUser = false
        lpLotteryResultModel?.run {
            hitList.forEach {
                if (routerViewModel.liveRoom.currentUser?.number == it.number) {
                    hasWinUser = true
                    return@forEach
                }
            }
        }
        if (!hasWinUser) {
            status = STATE_EMPTY
            switchStatePage()
        } else {
            // The edit form is added first. The list layout added after it sits above it until
            // switchStatePage brings the visible one to the front.
            editLayout = LayoutInflater.from(context).inflate(R.layout.bjy_layout_lottery_content_edit, view.findViewById<ConstraintLayout>(R.id.lotteryContentLayout), false)
            view.findViewById<ConstraintLayout>(R.id.lotteryContentLayout).addView(editLayout!!, contentLayoutParams)
            editLayout?.apply {
                findViewById<EditText>(R.id.etPhone).addTextChangedListener(phoneWatcher)
                findViewById<EditText>(R.id.etUserName).addTextChangedListener(nameWatcher)
                findViewById<TextView>(R.id.tvWinList).setOnClickListener {
                    PluginAgent.click(it)
                    status = STATE_LIST
                    switchStatePage()
                }
                // Only TV mode gives the winner-list link a focus highlight, because only there is
                // it reached by D-pad.
                findViewById<TextView>(R.id.tvWinList).background = if (routerViewModel.isTvMode()) {
                    getCommonFocusableDrawable(0)
                } else {
                    null
                }
            }
            listLayout = LayoutInflater.from(context).inflate(R.layout.bjy_layout_lottery_content, view.findViewById<ConstraintLayout>(R.id.lotteryContentLayout), false)
            view.findViewById<ConstraintLayout>(R.id.lotteryContentLayout).addView(listLayout!!, contentLayoutParams)
            // One row per winner, each showing the winner's name next to the lottery's name as the
            // prize.
            lpLotteryResultModel?.run {
                hitList.forEach {
                    val itemView = View.inflate(context, R.layout.bjy_item_lottery, null)
                    itemView.findViewById<TextView>(R.id.tvUserName).text = it.name
                    itemView.findViewById<TextView>(R.id.tvGiftName).text = lotteryName
                    listLayout?.findViewById<LinearLayout>(R.id.llContainer)?.addView(itemView)
                }
            }
            // Sets the list page's tip to the text for a form that is not yet filled in. The DONE
            // state builds its own list with the finished-form tip.
            listLayout?.findViewById<TextView>(R.id.tvLotteryTip)?.text = getString(R.string.live_lottery_bless_edit_tip)
            status = STATE_EDIT
            switchStatePage()
        }
    }

    /**
     * Validates the form and shows inline warnings. The name must be non-empty, and the phone must
     * be non-empty and pass isMobileNumber. The address is not checked. For example, an empty name
     * with phone "123" sets both warnings and returns false. The result depends on the warnings
     * being cleared by the text watchers after earlier failed checks.
     */
    private fun checkEditContent(): Boolean {
        val editText = requireView().findViewById<EditText>(R.id.etUserName)
        val phoneText = requireView().findViewById<EditText>(R.id.etPhone)
        val hintText = requireView().findViewById<TextView>(R.id.tvUserNameWarn)
        val hintPhoneText = requireView().findViewById<TextView>(R.id.tvPhoneWarn)
        if (editText.text.toString().isEmpty()) {
            hintText.text = getString(R.string.live_name_edit_tip)
        }
        if (phoneText.text.toString().isEmpty()) {
            hintPhoneText.text = getString(R.string.live_phone_edit_tip)
        } else if (isMobileNumber(phoneText.text.toString()).not()) {
            hintPhoneText.text = getString(R.string.live_edit_error_tip)
        }
        // Returns true only when neither warning holds text, which covers both the warnings set
        // just above and any that are still showing.
        return hintText.text.toString().isEmpty() && hintPhoneText.text.toString().isEmpty()
    }

    /**
     * Used as the key listener for the form fields and the submit button. It handles only a
     * key-down that BaseWindow.KEY_EVENT_ACTIONS maps to BACK, and it consumes that key by calling
     * handleBackKey. Every other key returns false so normal navigation goes on.
     */
    private fun handleChildKeyEvent(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (BaseWindow.KEY_EVENT_ACTIONS[keyCode]) {
                BaseWindow.KeyEventSymbolize.BACK -> {
                    handleBackKey()
                    return true
                }
            }
        }
        return false
    }

    /**
     * Applies status to the UI, including which content is visible, the submit and header images,
     * and the D-pad focus graph. Each branch ends by re-attaching the back-key listener to the
     * submit button.
     */
    private fun switchStatePage() {
        if (status == STATE_EDIT) {
            editLayout?.apply {
                visibility = View.VISIBLE
                bringToFront()
                requestFocus(View.FOCUS_FORWARD)

                // Each field links left to itself and right to the winner-list link, so horizontal
                // D-pad moves cannot leave the form. The name field also links up to itself, since
                // it is the top of the form.
                findViewById<EditText>(R.id.etUserName).nextFocusUpId = findViewById<EditText>(R.id.etUserName).id
                findViewById<EditText>(R.id.etUserName).nextFocusLeftId = findViewById<EditText>(R.id.etUserName).id
                findViewById<EditText>(R.id.etUserName).nextFocusRightId = findViewById<TextView>(R.id.tvWinList).id

                findViewById<EditText>(R.id.etPhone).nextFocusLeftId = findViewById<EditText>(R.id.etPhone).id
                findViewById<EditText>(R.id.etPhone).nextFocusRightId = findViewById<TextView>(R.id.tvWinList).id

                findViewById<EditText>(R.id.etAddress).nextFocusLeftId = findViewById<EditText>(R.id.etAddress).id
                findViewById<EditText>(R.id.etAddress).nextFocusRightId = findViewById<TextView>(R.id.tvWinList).id

                findViewById<TextView>(R.id.tvWinList).nextFocusLeftId = findViewById<TextView>(R.id.tvWinList).id
                findViewById<TextView>(R.id.tvWinList).nextFocusRightId = findViewById<TextView>(R.id.tvWinList).id
                findViewById<TextView>(R.id.tvWinList).nextFocusUpId = findViewById<EditText>(R.id.etAddress).id

                findViewById<EditText>(R.id.etUserName).setOnKeyListener { view, i, keyEvent ->
                    handleChildKeyEvent(view, i, keyEvent)
                }
                findViewById<EditText>(R.id.etPhone).setOnKeyListener { view, i, keyEvent ->
                    handleChildKeyEvent(view, i, keyEvent)
                }
                findViewById<EditText>(R.id.etAddress).setOnKeyListener { view, i, keyEvent ->
                    handleChildKeyEvent(view, i, keyEvent)
                }
                findViewById<TextView>(R.id.tvWinList).setOnKeyListener { view, i, keyEvent ->
                    handleChildKeyEvent(view, i, keyEvent)
                }
            }
            // Links the address field and the winner-list link downward to the submit button, and
            // the submit button back up to the address field. This closes the vertical focus loop.
            editLayout?.findViewById<EditText>(R.id.etAddress)?.nextFocusDownId = this.view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).id
            editLayout?.findViewById<TextView>(R.id.tvWinList)?.nextFocusDownId = this.view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).id
            this.view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).apply {
                nextFocusUpId = editLayout?.findViewById<EditText>(R.id.etAddress)?.id ?: 0
                nextFocusDownId = this.id
                nextFocusLeftId = this.id
                nextFocusRightId = editLayout?.findViewById<TextView>(R.id.tvWinList)?.id ?: 0
            }
            // The list is hidden rather than removed, so returning to it needs no new inflation.
            listLayout?.visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.ivSubmit).setImageResource(R.drawable.bjy_ic_text_submit)
        } else if (status == STATE_LIST) {
            // On the winner list the submit button is the only focus target. All four directions
            // point to itself, and it reads as the edit-info button that leads back to the form.
            listLayout?.visibility = View.VISIBLE
            listLayout?.bringToFront()
            editLayout?.visibility = View.GONE
            this.view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).run {
                requestFocus()
                nextFocusUpId = this.id
                nextFocusDownId = this.id
                nextFocusLeftId = this.id
                nextFocusRightId = this.id
            }
            view!!.findViewById<ImageView>(R.id.ivSubmit).setImageResource(R.drawable.bjy_ic_text_edit_info)
            view!!.findViewById<ImageView>(R.id.ivLotteryHeader).setImageResource(R.drawable.bjy_ic_lottery_result)
        } else if (status == STATE_DONE) {
            // Both branches below read the hit list of the same result model, so count is zero
            // only when there is no model or no winners.
            val count = lpLotteryResultModel?.hitList?.size ?: 0
            // Removes the edit and list layouts from the container. The fields still hold them,
            // but they are no longer shown, and the DONE button then only dismisses.
            view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout).removeAllViews()
            this.view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).run {
                nextFocusUpId = this.id
                nextFocusDownId = this.id
                nextFocusLeftId = this.id
                nextFocusRightId = this.id
            }
            // With winners, a fresh copy of the winner list is built under the finished-form tip.
            // Without winners, a centered no-result text and a top-aligned finished tip are added
            // instead.
            if (count > 0) {
                val contentEditableLayout = LayoutInflater.from(context).inflate(R.layout.bjy_layout_lottery_content, view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout), false)
                view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout).addView(contentEditableLayout, contentLayoutParams)
                lpLotteryResultModel?.run {
                    hitList.forEach {
                        val itemView = View.inflate(context, R.layout.bjy_item_lottery, null)
                        itemView.findViewById<TextView>(R.id.tvUserName).text = it.name
                        itemView.findViewById<TextView>(R.id.tvGiftName).text = lotteryName
                        contentEditableLayout.findViewById<LinearLayout>(R.id.llContainer).addView(itemView)
                    }
                }
                contentEditableLayout.findViewById<TextView>(R.id.tvLotteryTip).text = getString(R.string.live_lottery_bless_edit_finish_tip)
            } else {
                val StudentDefineTextView = TextView(context)
                with(StudentDefineTextView) {
                    textSize = 12F
                    text = getString(R.string.live_lottery_no_result)
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.live_lottery_text_color))
                    val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                    view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout).addView(StudentDefineTextView, layoutParams)
                }
                val doneTextView = TextView(context)
                with(doneTextView) {
                    textSize = 12F
                    text = getString(R.string.live_lottery_bless_edit_finish_tip)
                    gravity = Gravity.CENTER
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.live_lottery_text_color))
                    val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        // Keeps the finished tip 16dp below the top of the container, away from
                        // the centered no-result text.
                        topMargin = getDp(16)
                    }
                    view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout).addView(doneTextView, layoutParams)
                }
            }
            view!!.findViewById<ImageView>(R.id.ivSubmit).setImageResource(R.drawable.bjy_ic_text_finish)
            view!!.findViewById<ImageView>(R.id.ivLotteryHeader).setImageResource(R.drawable.bjy_ic_lottery_result)
        } else if (status == STATE_EMPTY) {
            // The non-winner page locks focus on its single button, whose result image leads to
            // the DONE summary.
            this.view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).run {
                nextFocusUpId = this.id
                nextFocusDownId = this.id
                nextFocusLeftId = this.id
                nextFocusRightId = this.id
            }
            view!!.findViewById<ImageView>(R.id.ivLotteryHeader).setImageResource(R.drawable.bjy_ic_so_sorry)
            view!!.findViewById<ImageView>(R.id.ivSubmit).setImageResource(R.drawable.bjy_ic_text_result)
            // Shrinks the panel to 235dp and places the header and close icon relative to that
            // height. The header's bottom margin becomes 235−38 = 197dp and the close icon's
            // becomes 235−16 = 219dp, both converted with getDp.
            val dp = getDp(235)
            view!!.findViewById<ConstraintLayout>(R.id.layoutContainer).layoutParams.height = dp
            (view!!.findViewById<ImageView>(R.id.ivLotteryHeader).layoutParams as ConstraintLayout.LayoutParams).bottomMargin = dp - getDp(38)
            (view!!.findViewById<ImageView>(R.id.ivClose).layoutParams as ConstraintLayout.LayoutParams).bottomMargin = dp - getDp(16)
            // The empty layout is inflated before the container is cleared. It replaces whatever
            // content was there.
            val emptyLayout = LayoutInflater.from(context).inflate(R.layout.bjy_layout_lottery_empty, view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout), false)
            view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout).removeAllViews()
            view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout).addView(emptyLayout, contentLayoutParams)
        }
        // Set again on every switch. It replaces the previous listener, so the button always
        // routes back through handleChildKeyEvent.
        this.view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).setOnKeyListener { view, i, keyEvent ->
            handleChildKeyEvent(view, i, keyEvent)
        }
    }

    /**
     * Sends the draw's beginTime with the entered name, phone and address. Nothing is sent when
     * there is no result model. Errors are swallowed, so a failed request leaves the form in EDIT
     * for another try.
     */
    private fun submit() {
        val editText = requireView().findViewById<EditText>(R.id.etUserName)
        val phoneText = requireView().findViewById<EditText>(R.id.etPhone)
        lpLotteryResultModel?.run {
            submitDisposables.add(routerViewModel.liveRoom.toolBoxVM.sendLotteryResult(beginTime, editText.text.toString(), phoneText.text.toString(), this@LotteryFragment.view!!.findViewById<EditText>(R.id.etAddress).text.toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The switch runs on the main thread because of observeOn, which
                        // switchStatePage needs since it changes views.
                        status = STATE_DONE
                        switchStatePage()
                    }, { }))
        }
    }

    /**
     * EMPTY and DONE have nothing unsaved, so they dismiss at once. EDIT and LIST first ask for
     * confirmation in a dialog that starts focused on cancel, so a stray confirm key does not drop
     * the form.
     */
    private fun closePage() {
        if (status == STATE_EMPTY || status == STATE_DONE) {
            routerViewModel.actionDismissLottery.value = Unit
        } else if (status == STATE_EDIT || status == STATE_LIST) {
            ThemeMaterialDialogBuilder(requireContext())
                    .content(getString(R.string.live_close_not_edit_warn))
                    .positiveText(getString(R.string.live_confirm))
                    .negativeText(getString(R.string.base_cancel)).negativeFocus(true)
                    .negativeColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_dialog_negative_text_color))
                    .onPositive { dialog: MaterialDialog, which: DialogAction? ->
                        dialog.dismiss()
                        routerViewModel.actionDismissLottery.value = Unit
                    }
                    .onNegative { dialog: MaterialDialog, which: DialogAction? -> dialog.dismiss() }
                    .canceledOnTouchOutside(true)
                    .build()
                    .show()
        }
    }

    /**
     * Must be called before the view is created. onViewCreated and switchStatePage read the model,
     * but a later call does not redraw a page that is already showing.
     */
    fun setResultModel(lpLotteryResultModel: LPLotteryResultModel) {
        this.lpLotteryResultModel = lpLotteryResultModel
    }

}
