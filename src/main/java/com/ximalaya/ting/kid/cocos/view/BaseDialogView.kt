package com.ximalaya.ting.kid.cocos.view

import androidx.fragment.app.FragmentActivity

import com.talreto.common.android.lib.widget.CommonDialog

/**
 * Contract for views that show a loading dialog on a given activity and keep it in
 * mProgressDialog.
 */
interface BaseDialogView {
    companion object

    /**
     * set the loading of the current screen
     *
     * @param indicator Whether to load
     * @param message   If you need to load the prompt
     */
    fun setLoadingIndicator(activity:FragmentActivity,indicator: Boolean, message: String)

    /***
     * 对话框
     */
    var mProgressDialog:CommonDialog?

}
