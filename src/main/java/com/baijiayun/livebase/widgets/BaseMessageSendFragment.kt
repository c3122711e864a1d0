/*
 * Shows a bottom-anchored dialog for typing and sending a chat message, with a toggle between the
 * soft keyboard and an emoji panel hosted in a child fragment. Subclasses supply the views, icons,
 * text watcher and emoji list. onViewCreated wires the send button, edit text and emoji toggle,
 * then on a posted step shows either the panel or the keyboard depending on the SHOW_EMOJI
 * argument. The isShowEmojiPanel flag is shared by the click, focus and startup handlers, which
 * change it together with the toggle icon. Sending goes through Callback, after which the dialog
 * is dismissed and the text cleared.
 */
package com.baijiayun.livebase.widgets

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.baijiayun.bjyutils.keyboard.KeyboardUtils
import com.baijiayun.bjyutils.widgets.SimpleTextWatcher
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.models.LPExpressionModel
import com.baijiayun.livebase.widgets.emoji.EmojiFragment
import com.baijiayun.livebase.widgets.emoji.EmojiPresenter

abstract class BaseMessageSendFragment : BaseDialogFragment() {
    companion object{
        /**
         * Argument key read in onViewCreated; true asks to open with the emoji panel instead of
         * the keyboard.
         */
        const val  SHOW_EMOJI = "SHOW_EMOJI"
    }

    /**
     * These lateinit views must be assigned before onViewCreated, because the init methods it
     * calls read them and would otherwise throw UninitializedPropertyAccessException.
     */
    lateinit var etMsgSend: EditText

    lateinit var ivChatEmoji: ImageView

    lateinit var tvSend: TextView

    /**
     * Container for the emoji child fragment; when it is null, showing and hiding the panel do
     * nothing.
     */
    var emojiContainer: FrameLayout? = null

    private var emojiFragment: EmojiFragment? = null

    private var callback: Callback? = null

    /**
     * True while the panel is meant to be on screen; in that state the toggle shows the keyboard
     * icon.
     */
    private var isShowEmojiPanel = false


    abstract fun getTextWatcher(): SimpleTextWatcher

    abstract fun getEmojiList(): List<LPExpressionModel>?

    private var textWatcher: SimpleTextWatcher? = null


    override fun init(savedInstanceState: Bundle?, bundle: Bundle?) {
    }


    /**
     * 显示表情
     */
    fun showEmojiFragment() {
        if (emojiContainer == null) {
            return
        }

        // Returns early so the same fragment is not added twice.
        if (emojiFragment != null && emojiFragment!!.isAdded) {
            return
        }

        if (emojiFragment == null) {
            emojiFragment = EmojiFragment.newInstance()
        }

        val fragment = emojiFragment ?: return
        // The presenter and callback are set again on every show, so getEmojiList is read each
        // time the panel opens.
        fragment.setPresenter(EmojiPresenter(fragment, getEmojiList()))
        // The chosen item's boxName is appended at the end of the text, not at the cursor, and the
        // cursor is then moved to the end.
        fragment.setCallBack { data ->
            etMsgSend.setText(etMsgSend.editableText.append(data?.boxName))
            etMsgSend.tag = fragment
            etMsgSend.setSelection(etMsgSend.text.length)
        }
        emojiContainer!!.visibility = View.VISIBLE
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.add(emojiContainer!!.id, fragment)
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * 隐藏表情
     */
    fun hideEmojiFragment() {
        if (emojiContainer == null) {
            return
        }

        emojiContainer!!.visibility = View.GONE
        if (emojiFragment == null) return
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.remove(emojiFragment!!)
        // From API 24 the removal commits synchronously, so the fragment is already detached when
        // this returns and a following show sees isAdded as false. Older versions only queue the
        // removal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fragmentTransaction.commitNowAllowingStateLoss()
        } else {
            fragmentTransaction.commitAllowingStateLoss()
        }
    }


    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        // Full width with wrapped height, pinned to the bottom of the window like an input bar.
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowParams.gravity = Gravity.BOTTOM or Gravity.END
    }


    abstract fun getKeyboardIcon(): Drawable?
    abstract fun getEmojiIcon(): Drawable?

    open fun initEditText() {
        textWatcher = getTextWatcher()
        etMsgSend.addTextChangedListener(textWatcher)
        // Sends only on the IME send action with non-empty text. Returning true consumes every
        // editor action, including ones that are ignored.
        etMsgSend.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEND && etMsgSend.text.toString().isNotEmpty()) {
                callback?.sendMessage(etMsgSend.text.toString())
                dismissAllowingStateLoss()
                etMsgSend.setText("")
            }
            true
        }
        // Focusing the field while the panel is open closes the panel and restores the emoji icon.
        etMsgSend.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && isShowEmojiPanel) {
                hideEmojiFragment()
                ivChatEmoji.setImageDrawable(getEmojiIcon())
                isShowEmojiPanel = false
            }
        }
    }

    open fun initEmojiView() {
        ivChatEmoji.setOnClickListener {
            if (isShowEmojiPanel) {
                KeyboardUtils.showSoftInput(etMsgSend)
                hideEmojiFragment()
                ivChatEmoji.setImageDrawable(getEmojiIcon())
            } else {
                KeyboardUtils.hideSoftInput(etMsgSend)
                showEmojiFragment()
                ivChatEmoji.setImageDrawable(getKeyboardIcon())
                // Clearing focus lets a later tap on the field fire the focus listener above,
                // which closes the panel.
                etMsgSend.clearFocus()
            }
            isShowEmojiPanel = !isShowEmojiPanel
        }
    }

    open fun initSendTextView() {
        // Grey when disabled and blue when enabled. This method never changes the enabled state
        // itself.
        tvSend.setTextColor(
            ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf(android.R.attr.state_enabled)
                ),
                intArrayOf(
                    Color.parseColor("#FFDADADA"),
                    Color.parseColor("#FF1A54E5")
                )
            )
        )
        tvSend.setOnClickListener {
            // Unlike the IME path, this sends whatever text is present, including an empty string.
            callback?.sendMessage(etMsgSend.text.toString())
            dismissAllowingStateLoss()
            etMsgSend.setText("")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the watcher set in initEditText and drops the callback, so nothing is sent
        // after the view is gone.
        etMsgSend.removeTextChangedListener(textWatcher)
        textWatcher = null
        this.callback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.decorView?.systemUiVisibility = 0
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        hideTitleBar()
        contentBackgroundColor(Color.TRANSPARENT)
        initSendTextView()
        initEditText()
        initEmojiView()
        // Without arguments, the dialog starts in keyboard mode.
        isShowEmojiPanel = arguments?.getBoolean(SHOW_EMOJI, false) ?: false
        // Posted so the panel or keyboard is shown only after the view is attached.
        view.post {
            // The panel opens only when it was requested and the list has at least one item. A
            // null or empty list shows the keyboard and hides the emoji button, even if SHOW_EMOJI
            // was true.
            if (isShowEmojiPanel && getEmojiList()?.isNotEmpty() == true) {
                KeyboardUtils.hideSoftInput(etMsgSend)
                showEmojiFragment()
                ivChatEmoji.setImageDrawable(getKeyboardIcon())
                ivChatEmoji.visibility = View.VISIBLE
            } else {
                KeyboardUtils.showSoftInput(etMsgSend)
                hideEmojiFragment()
                ivChatEmoji.setImageDrawable(getEmojiIcon())
                if (getEmojiList()?.isNotEmpty() == true) {
                    ivChatEmoji.visibility = View.VISIBLE
                } else {
                    ivChatEmoji.visibility = View.GONE
                }
            }
        }
    }

    open fun setEmojiList(list: List<LPExpressionModel>?) {}

    fun setCallback(callback: Callback? = null) {
        this.callback = callback
    }

    interface Callback {
        fun sendMessage(msg: String)
    }
}
