/*
 * Pad panel that embeds a ChatPadFragment in its discussion container. Its exit button calls the
 * optional close callback, so when no callback is given, the button does nothing.
 */
package com.baijiayun.liveuibase.chat

import android.view.View
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.ximalaya.ting.android.xmtrace.PluginAgent

class DiscussionFragment(private val closeCallBack: (() -> Unit)? = null) : BasePadFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_pad_discussion

    override fun init(view: View) {
        super.init(view)

        addFragment(R.id.discussion_container, ChatPadFragment())
        view.findViewById<View>(R.id.iv_discussion_exit).setOnClickListener {
            PluginAgent.click(it)
            closeCallBack?.invoke()
        }
    }
}
