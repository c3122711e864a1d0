/*
 * Base dialog fragment whose window is pinned to the screen's top-left corner. The window is 330
 * dp wide and shifted down by an offset read from the arguments, and its height fills the rest of
 * the screen below that offset. It draws a half-black content background, shows toasts through
 * ToastUtil, and holds an optional chat message callback that is dropped in onDestroy.
 */
package com.baijiayun.groupclassui.base

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.groupclassui.R
import com.baijiayun.groupclassui.chat.preview.IChatMessageCallback
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.liveuibase.utils.ToastUtil

abstract class BaseGroupDialogFragment:BaseDialogFragment() {

    companion object{
        const val OFFSET_Y="offsetY"
    }

    var callback:IChatMessageCallback? = null

    /**
     * Read from the OFFSET_Y argument in setWindowParams; stays 0 when there are no arguments or
     * the key is absent, because Bundle.getInt returns 0 then.
     */
    private var offsetY:Int = 0

    /**
     * Subclasses return false to keep the system bottom navigation bar visible; the default true
     * hides it whenever window parameters are applied.
     */
    open fun hideUIMenu():Boolean{
        return true
    }

    override fun getContentBackgroundColor(): Int {
        return ContextCompat.getColor(contextReference,R.color.bjysc_half_black)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(context!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        callback?.let {
            callback = null
        }
    }

    fun setChatMsgCallback(call: IChatMessageCallback?) {
        this.callback = call
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        if (hideUIMenu()){
            dialog?.window?.let {
                DisplayUtils.hideBottomUIMenu(it)
            }
        }
        arguments?.let {
            offsetY = it.getInt(OFFSET_Y)
        }
        windowParams.width = getDp(330)
        // Height is screen height minus offsetY, so the bottom edge meets the screen's bottom. For
        // example, a 1080-pixel screen with offsetY 200 gives an 880-pixel window starting at y =
        // 200.
        windowParams.height = DisplayUtils.getScreenHeightPixels(context!!)-offsetY
        windowParams.y = offsetY
        windowParams.gravity = Gravity.START or Gravity.TOP
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showToast(msg: String) {
        ToastUtil(context)
            .setText(msg)
            .show()
    }
}
