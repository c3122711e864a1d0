/*
 * Shows an error screen whose text, button labels and handling mode come from an ErrorViewModel
 * shared with the host activity. The layout binding reads the model and calls back into this
 * fragment. onPositive and onNegative run the button actions, and checkVisibility hides empty
 * text. The positive action depends on handlerWay. It may finish the activity, ask the activity to
 * re-enter the room, or dismiss the error.
 */
package com.baijiayun.liveuibase.ascamera.error

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.ascamera.AsCameraListener
import com.baijiayun.liveuibase.databinding.UibaseFragmentErrorBinding

class ErrorFragment:Fragment(){
    private  lateinit var errorModel: ErrorViewModel
    /**
     * Resolved on first use. The host activity must implement AsCameraListener or the cast throws.
     */
    private val listener by lazy { activity as AsCameraListener }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.uibase_fragment_error,container,false)
    }


    fun onNegative(){
        activity?.finish()
    }

    /**
     * Used to hide a view when its text is null or empty.
     */
    fun checkVisibility(content:String):Int{
        return if(TextUtils.isEmpty(content)) View.GONE else View.VISIBLE
    }

    fun onPositive(){
        // The reconnect, conflict and re-enter modes all re-enter with the same arguments. The
        // second argument is the opposite of the listener's isReconnect. Any other mode, such as
        // ERROR_HANDLE_NOTHING, only dismisses the dialog.
        when(errorModel.handlerWay){
            ErrorType.ERROR_HANDLE_FINISH -> activity?.finish()
            ErrorType.ERROR_HANDLE_RECONNECT -> listener.reEnterRoom(false,!listener.isReconnect)
            ErrorType.ERROR_HANDLE_CONFILICT-> listener.reEnterRoom(false,!listener.isReconnect)
            ErrorType.ERROR_HANDLE_REENTER -> listener.reEnterRoom(false,!listener.isReconnect)
            else -> listener.dismissErrorDlg()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(activity==null){
            return
        }
        // Scoped to the activity, so this reads the same instance the activity filled in through
        // init, not a fresh one.
        errorModel=ViewModelProvider(activity!!,BaseViewModelFactory {
            ErrorViewModel()
        }).get(ErrorViewModel::class.java)

        // The binding gets this fragment as its lifecycle owner, so data-bound values follow the
        // view's lifecycle.
        UibaseFragmentErrorBinding.bind(view).let {
            it.lifecycleOwner=this@ErrorFragment
            it.errorModel=errorModel
            it.errorFragment=this@ErrorFragment
        }



        // Consumes every touch so taps do not pass through to views underneath.
        view.setOnTouchListener { v, event -> true }
        val background: Drawable? = ThemeDataUtil.getCommonWindowBg(context)
        requireView().findViewById<ConstraintLayout>(R.id.base_error_main_container).setBackground(background)
    }

    enum class ErrorType{
        //重新连接
        ERROR_HANDLE_RECONNECT,
        //重新进入
        ERROR_HANDLE_REENTER,
        //什么都不处理
        ERROR_HANDLE_NOTHING,
        //冲突
        ERROR_HANDLE_CONFILICT,
        //自动退出
        ERROR_HANDLE_FINISH
    }
    
}
