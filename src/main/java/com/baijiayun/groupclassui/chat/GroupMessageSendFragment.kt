/*
 * Bottom-anchored chat input dialog that edits a draft, sends text, picture or emoji requests
 * through MessageSendCallBack, and shows quick-reply phrases ordered by how often they were
 * tapped. The draft lives in messageText: it is copied from the EditText on pause, detach and
 * send, and written back into the field in init and onResume. Quick-reply tap counts are loaded
 * from a private SharedPreferences file in init, reconciled with the list from setQuickReplyList
 * in combineListAndMap, incremented on tap, and saved in onDestroy. setMessageCallBack must be
 * called before any send, emoji or detach event, because callBack is lateinit.
 */
package com.baijiayun.groupclassui.chat

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.keyboard.KeyboardUtils
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.widgets.SimpleTextWatcher
import com.baijiayun.groupclassui.R
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.liveuibase.chat.LengthFilter
import com.ximalaya.ting.android.xmtrace.PluginAgent

class GroupMessageSendFragment : BaseDialogFragment() {


    /**
     * SharedPreferences file that maps each quick-reply phrase to its tap count.
     */
    private val QUICK_REPLY_FILE_NAME = "group_class_quick_reply"
    /**
     * Used both in the hint text and in the LengthFilter on the input.
     */
    private val MAX_MESSAGE_LENGTH = 400
    /**
     * Draft kept across pause, resume and re-creation of the field, and reported to
     * onMessageEdited on detach.
     */
    private var messageText: String = ""
    private lateinit var callBack: MessageSendCallBack
    private var chatQuickReplyList: List<String>? = null // 没有项目化的常用语列表
    private var chatQuickReplyMap: MutableMap<String, Int>? = null // 项目化后的常用语列表
    /**
     * True while the input holds at least one character; kept up to date by the text watcher
     * below.
     */
    @JvmField
    var haveTextToSend: Boolean = false

    override fun getLayoutId() = R.layout.bjy_group_layout_message_send_fragment

    override fun init(savedInstanceState: Bundle?, args: Bundle?) {
        hideTitleBar()
        contentView.findViewById<EditText>(R.id.bjy_group_chat_editText)
            .hint =
            context?.getString(
                R.string.chat_enter_editText_hint,
                MAX_MESSAGE_LENGTH
            )
        // Runs 100 ms after init; if the fragment has no activity by then, the keyboard is not
        // requested.
        contentView.findViewById<EditText>(R.id.bjy_group_chat_editText).postDelayed({
            // 自动弹出键盘
            val imm: InputMethodManager =
                (activity ?: return@postDelayed).getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(
                contentView.findViewById(R.id.bjy_group_chat_editText),
                InputMethodManager.SHOW_IMPLICIT
            )
        }, 100)
        contentView.findViewById<EditText>(R.id.bjy_group_chat_editText).setOnClickListener {
            PluginAgent.click(it)
            val imm: InputMethodManager =
                activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The keyboard is requested on click only when the input method reports no active
            // view.
            if (!imm.isActive)
                imm.showSoftInput(
                    contentView.findViewById(R.id.bjy_group_chat_editText),
                    InputMethodManager.SHOW_IMPLICIT
                )
        }
        // The keyboard's send action sends non-empty text, clears the field and hides the
        // keyboard, but unlike the send button it leaves the dialog open; returning false lets
        // default editor handling continue.
        contentView.findViewById<EditText>(R.id.bjy_group_chat_editText)
            .setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    messageText = contentView.findViewById<EditText>(R.id.bjy_group_chat_editText).text.toString()
                    if (!TextUtils.isEmpty(messageText)) {
                        callBack.onSendMessage(messageText)
                        contentView.findViewById<EditText>(R.id.bjy_group_chat_editText).text.clear()
                        KeyboardUtils.hideSoftInput(contentView.findViewById(R.id.bjy_group_chat_editText))
                    }
                }
                false
            }
        contentView.findViewById<EditText>(R.id.bjy_group_chat_editText).addTextChangedListener(object :
            SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // Non-empty text shows the send icon with zero padding. Empty text switches to
                    // the picture-send selector with 2 dp padding on every side, matching the send
                    // button, which sends a picture when the field is empty.
                    haveTextToSend = if(s.isNotEmpty()){
                        contentView.findViewById<AppCompatImageView>(R.id.bjy_group_text_send_iv).setImageResource(
                            R.drawable.ic_chat_send
                        )
                        contentView.findViewById<AppCompatImageView>(R.id.bjy_group_text_send_iv).setPadding(
                            0,
                            0,
                            0,
                            0
                        )
                        true
                    }else {
                        contentView.findViewById<AppCompatImageView>(R.id.bjy_group_text_send_iv).setImageResource(
                            R.drawable.bg_chat_send_img_selector
                        )
                        getDp(2).let {
                            contentView.findViewById<AppCompatImageView>(R.id.bjy_group_text_send_iv).setPadding(
                                it,
                                it,
                                it,
                                it
                            )
                        }
                        false
                    }
                }
            }
        })
        contentView.findViewById<EditText>(R.id.bjy_group_chat_editText).filters =
            arrayOf<InputFilter>(
                LengthFilter(context, MAX_MESSAGE_LENGTH)
            )
        // Clears the field's buffer, appends messageText to it and sets that buffer back, so the
        // field ends up holding exactly the saved draft.
        contentView.findViewById<EditText>(R.id.bjy_group_chat_editText).editableText?.clear()
        contentView.findViewById<EditText>(R.id.bjy_group_chat_editText)
            .setText(contentView.findViewById<EditText>(R.id.bjy_group_chat_editText).editableText?.append(messageText))
        contentView.findViewById<EditText>(R.id.bjy_group_chat_editText).requestFocus()

        // The emoji button hands off to the caller and closes the dialog without sending the typed
        // text; that text is still reported through onMessageEdited when the fragment detaches.
        contentView.findViewById<AppCompatImageView>(R.id.bjy_group_dialog_message_emoji).setOnClickListener {
            PluginAgent.click(it)
            callBack.onSendEmoji()
            KeyboardUtils.hideSoftInput(contentView.findViewById(R.id.bjy_group_chat_editText))
            dismissAllowingStateLoss()
        }

        // With an empty field the send button asks for a picture; otherwise it sends the text,
        // clears the field and hides the keyboard. In both cases the dialog closes.
        contentView.findViewById<AppCompatImageView>(R.id.bjy_group_text_send_iv).setOnClickListener {
            PluginAgent.click(it)
            messageText = contentView.findViewById<EditText>(R.id.bjy_group_chat_editText).text.toString()
            if(TextUtils.isEmpty(messageText)){
                callBack.onSendPicture()
            }else{
                callBack.onSendMessage(messageText)
                contentView.findViewById<EditText>(R.id.bjy_group_chat_editText).text.clear()
                KeyboardUtils.hideSoftInput(contentView.findViewById(R.id.bjy_group_chat_editText))
            }
            dismissAllowingStateLoss()
        }

        // The stored entries are cast to a mutable String-to-Int map, matching the putInt calls in
        // onDestroy, so tap counts can be changed in place.
        val sharedPreferences = context?.getSharedPreferences(QUICK_REPLY_FILE_NAME, Context.MODE_PRIVATE)
        sharedPreferences?.let {
            @Suppress("UNCHECKED_CAST")
            chatQuickReplyMap = it.all as MutableMap<String, Int>
        }
        // Reconciles stored counts with the current phrase list before deciding visibility. If
        // setQuickReplyList was never called, the list becomes empty, every stored phrase is
        // removed and the strip is hidden.
        combineListAndMap()
        if (chatQuickReplyMap.isNullOrEmpty())
            contentView.findViewById<HorizontalScrollView>(R.id.bjy_group_dialog_quick_reply_sclv).visibility =
                View.GONE
        else {
            contentView.findViewById<HorizontalScrollView>(R.id.bjy_group_dialog_quick_reply_sclv).visibility =
                View.VISIBLE
            updateChatQuickReplyArea()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Writes counts only when the map is non-empty, clearing the file first so phrases removed
        // from the list do not remain; an empty map leaves the file untouched.
        val sharedPreferences = context?.getSharedPreferences(QUICK_REPLY_FILE_NAME, Context.MODE_PRIVATE)
        sharedPreferences?.also {
            if (!chatQuickReplyMap.isNullOrEmpty()) {
                val edit = it.edit()
                edit.clear()
                for ((key, value) in chatQuickReplyMap!!) {
                    edit.putInt(key, value)
                }
                edit.apply()
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Passes the current draft to onMessageEdited only while the activity is neither finishing
        // nor destroyed; it reads the EditText, so contentView must still exist at this point.
        if (activity?.isFinishing == false && activity?.isDestroyed == false) {
            messageText = contentView.findViewById<EditText>(R.id.bjy_group_chat_editText).text.toString()
            callBack.onMessageEdited(messageText)
        }
    }

    override fun onResume() {
        super.onResume()
        // Restores the draft, puts the cursor at its end, and rebuilds the strip so the order
        // reflects counts raised by taps since the last build.
        contentView.findViewById<EditText>(R.id.bjy_group_chat_editText).editableText.clear()
        contentView.findViewById<EditText>(R.id.bjy_group_chat_editText)
            .setText(contentView.findViewById<EditText>(R.id.bjy_group_chat_editText).editableText?.append(messageText))
        contentView.findViewById<EditText>(R.id.bjy_group_chat_editText).setSelection(messageText.length)
        updateChatQuickReplyArea()
    }

    override fun onPause() {
        super.onPause()
        // Saves the draft so onResume can put it back.
        messageText = contentView.findViewById<EditText>(R.id.bjy_group_chat_editText).text.toString()
    }

    /**
     * The value reaches the field only when init or onResume writes messageText into it.
     */
    fun setMessage(message: String) {
        this.messageText = message
    }

    /**
     * Full-width, content-height window anchored at the bottom, using the dialog's own window
     * animation style.
     */
    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowParams.gravity = (Gravity.END or Gravity.BOTTOM)
        windowParams.windowAnimations =
            R.style.BJYGroupLiveBaseSendMsgDialogAnim
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setMessageCallBack(messageSendCallBack: MessageSendCallBack) {
        this.callBack = messageSendCallBack
    }

    /**
     * A null list is treated as empty by combineListAndMap, which then removes every phrase from
     * the map.
     */
    fun setQuickReplyList(list: List<String>?) {
        chatQuickReplyList = list
        combineListAndMap()
    }

    /**
     * Makes the map's keys match the list exactly, keeping existing counts. New phrases start at 0
     * and unlisted phrases are dropped. Example: list [a, b] with map {b=3, c=5} becomes {b=3,
     * a=0}. Keys are collected before removal because removing while iterating the key set would
     * throw ConcurrentModificationException.
     */
    private fun combineListAndMap() {
        if (chatQuickReplyMap == null) {
            chatQuickReplyMap = mutableMapOf()
        }
        if (chatQuickReplyList == null) {
            chatQuickReplyList = mutableListOf()
        }
        // List中有，Map中没有的添加进来
        chatQuickReplyList!!.forEach {
            if (!chatQuickReplyMap!!.containsKey(it)) {
                chatQuickReplyMap!![it] = 0  // 未使用过的为0
            }
        }
        // Map中有，List中没有的，清除出去
        val map = chatQuickReplyMap!!.keys
        val needRemoves = mutableListOf<String>()
        for (key in map) {
            if (!chatQuickReplyList!!.contains(key)) {
                needRemoves.add(key)
            }
        }
        needRemoves.forEach { chatQuickReplyMap!!.remove(it) }  // 删掉本地没有的常用语
    }

    /**
     * Rebuilds the strip with one TextView per phrase, highest count first. The sort is stable, so
     * phrases with equal counts keep the map's iteration order.
     */
    private fun updateChatQuickReplyArea() {
        if (chatQuickReplyMap != null && !chatQuickReplyMap!!.isEmpty()) {
            val tempList: MutableList<MutableMap.MutableEntry<String, Int>> = mutableListOf()
            for (entry in chatQuickReplyMap!!) {
                tempList.add(entry)
            }
            tempList.sortWith(object :
                Comparator<MutableMap.MutableEntry<String, Int>?> {
                override fun compare(
                    left: MutableMap.MutableEntry<String, Int>?,
                    right: MutableMap.MutableEntry<String, Int>?
                ): Int {
                    // Right minus left gives descending order; for example, {a=1, b=4} puts b
                    // before a.
                    return right?.value!! - left?.value!!
                }
            })
            val container: LinearLayout =
                contentView.findViewById(R.id.bjy_group_dialog_quick_reply_container)
            container.removeAllViews()
            tempList.forEach {
                val textView = TextView(context)
                textView.maxLines = 1
                textView.maxEms = 20
                textView.ellipsize = TextUtils.TruncateAt.END
                textView.setTextColor(Color.parseColor("#FF999999"))
                textView.text = it.key
                textView.background = ContextCompat.getDrawable(
                    textView.context,
                    R.drawable.bjy_group_bg_chat_quick_reply
                )
                // Padding and margins here are raw pixels, not dp.
                textView.setPadding(11, 4, 11, 4)
                // A tap posts the phrase into the field with the cursor at its end and adds one to
                // the phrase's count. The strip's order does not change until it is rebuilt in
                // onResume.
                textView.setOnClickListener { v: View? ->
                    PluginAgent.click(v)
                    contentView.findViewById<EditText>(R.id.bjy_group_chat_editText)
                        .post {
                            contentView.findViewById<EditText>(R.id.bjy_group_chat_editText).setText(textView.text)
                            contentView.findViewById<EditText>(R.id.bjy_group_chat_editText).setSelection(textView.text.length)
                        }
                    // The view's text was set from a map key above, so this lookup finds an
                    // existing count.
                    chatQuickReplyMap!![textView.text as String] = chatQuickReplyMap!![textView.text as String]!! + 1
                }
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(20, 0, 20, 0)
                contentView.findViewById<LinearLayout>(R.id.bjy_group_dialog_quick_reply_container)
                    .addView(textView, params)
            }
        }
    }

    /**
     * Implemented by the host. onSendMessage receives non-empty text; onMessageEdited receives the
     * draft on detach; onSendPicture fires when the send button is pressed with an empty field;
     * onSendEmoji fires from the emoji button just before the dialog closes.
     */
    interface MessageSendCallBack {
        /**
         * 发消息msg
         * @param msg
         */
        fun onSendMessage(msg: String)

        /**
         * 暂存编辑的msg
         * @param msg
         */
        fun onMessageEdited(msg: String)

        /**
         * 发图片
         */
        fun onSendPicture()

        /**
         * 发送emoji
         */
        fun onSendEmoji()
    }

}
