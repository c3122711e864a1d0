/*
 * Holds what the error screen shows: its message, two button labels and how the positive button is
 * handled. Callers set these through init.
 */
package com.baijiayun.liveuibase.ascamera.error

import androidx.lifecycle.ViewModel

class ErrorViewModel:ViewModel(){
    /**
     * Must be set through init before the binding reads it, or access throws.
     */
    lateinit var content:String
    var positiveText:String="继续连接"
    var negativeText:String="退出"
    var handlerWay:ErrorFragment.ErrorType= ErrorFragment.ErrorType.ERROR_HANDLE_CONFILICT

    /**
     * Empty label arguments keep the current labels, while content and handlerWay are always
     * replaced.
     */
    fun init(handlerWay: ErrorFragment.ErrorType, content:String="",positiveText:String="",negativeText:String="") {

        this@ErrorViewModel.handlerWay=handlerWay
        this@ErrorViewModel.content=content
        if(positiveText.isNotEmpty()){
            this@ErrorViewModel.positiveText=positiveText
        }
        if(negativeText.isNotEmpty()){
            this@ErrorViewModel.negativeText=negativeText
        }

    }

}
