/*
 * Wraps a caller-supplied view in a DialogFragment whose window is configured from options stored
 * by create. The fragment lifecycle applies them in order: onCreateView drops the title, sets
 * touch-outside cancelling, picks the background and optional overlay, then returns the supplied
 * view; onViewCreated runs the caller's hook; onActivityCreated starts the entrance animation and
 * sizes and positions the window. Dismissal is forwarded to an optional listener, and showing goes
 * through a fragment transaction that tolerates state loss.
 */
package com.talreto.common.android.lib.widget

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.talreto.common.android.lib.R
import app.util4.BlueEyeHelper
import app.util4.ScaleAnimator

class CommonDialog : DialogFragment() {
    /**
     * Returned as-is from onCreateView rather than inflated, so this one instance becomes the
     * fragment's view.
     */
    var contentView: View?=null
        private set
    private var backgroundStyle:Int?=null
    private var canceledOnTouchOutside:Boolean?=false
    private var useRootViewTheme: Boolean?=false
    private var transparentBackground:Boolean?=false
    /**
     * Invoked from onViewCreated, so the content view is already attached to the fragment when it
     * runs.
     */
    var viewCreatedAction:(() ->Unit)?=null
    private var layoutParams:ViewGroup.LayoutParams?=null
    private var gravity:Int?=null
    private var fragmentManager:FragmentManager?=null
    var dialogTag:String?=null
        private set
    private var windowStyle:Int?=0

    companion object{
        /**
         * Options left null fall back in the lifecycle methods: no layout params give wrap-content
         * width and height, and no gravity gives centred placement.
         */
        fun create(contentView:View,
                   backgroundStyle:Int?=-1,
                   canceledOnTouchOutside:Boolean?=false,
                   cancelable:Boolean=true,
                   useRootViewTheme:Boolean?=false,
                   transparentBackground:Boolean?=false,
                   layoutParams: ViewGroup.LayoutParams?=null,
                   gravity:Int?=null,
                   fullScreen:Boolean?=false
                   ): CommonDialog {
            val dialog = CommonDialog()
            dialog.contentView = contentView
            dialog.backgroundStyle=backgroundStyle
            dialog.canceledOnTouchOutside=canceledOnTouchOutside
            dialog.isCancelable=cancelable
            dialog.useRootViewTheme=useRootViewTheme
            dialog.transparentBackground=transparentBackground
            // fullScreen fills the window when no layout params are given.
            dialog.layoutParams=layoutParams?:if(fullScreen==true) ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) else null
            dialog.gravity=gravity
            return dialog
        }
    }

    private var dismissListener: DialogInterface.OnDismissListener?=null

    fun setDismissListener(dismissListener: DialogInterface.OnDismissListener){
        assignDismissListener(dismissListener)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if(useRootViewTheme==true){
            contentView?.let {
                ScaleAnimator.instance.startEntrance(it.rootView)
            }
        }

        // Each missing dimension falls back to WRAP_CONTENT; for example, the MATCH_PARENT params
        // from fullScreen fill the screen, while null params give a window sized to its content.
        dialog?.window?.attributes?.apply {
            width = layoutParams?.width?:WindowManager.LayoutParams.WRAP_CONTENT
            height = layoutParams?.height?:WindowManager.LayoutParams.WRAP_CONTENT
            gravity = this@CommonDialog.gravity?:Gravity.CENTER
        }.let {
            // The edited attributes are assigned back to the window so it applies the new size and
            // gravity.
            dialog?.window?.attributes = it
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Requesting a window feature has to happen before the dialog's content is set, which the
        // fragment does after onCreateView returns.
        dialog?.requestWindowFeature(STYLE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(canceledOnTouchOutside?:false)

        // transparentBackground takes precedence over backgroundStyle. Otherwise a style of 0
        // gives a clear, undimmed window, and any other value, including the default -1 from
        // create, uses the shared dialog drawable.
        if(transparentBackground==true){
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }else{
            if (backgroundStyle == 0) {
                dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog?.window?.setDimAmount(0f)
            } else {
                dialog?.window?.setBackgroundDrawableResource(R.drawable.dialog_backgroud)
            }
        }

        // When the helper reports its mode is on, its overlay colour is laid over the whole decor
        // view as a foreground.
        BlueEyeHelper.instance.apply {
            if(isBlueEyeOpen()) {
                dialog?.window?.decorView?.foreground = ColorDrawable(getOverlayColor(true))
            }
        }

        return contentView
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener runs after the fragment's own dismissal handling.
        dismissListener?.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewCreatedAction?.invoke()
    }

    /**
     * Does nothing unless both a fragment manager and a tag have been set on this instance.
     */
    fun showDialog(){
        fragmentManager?.let {
            dialogTag?.let { it1 ->
                commitDialog(it, it1)
            }
        }
    }

    fun commitDialog(fm: FragmentManager, tag:String){
        fm.beginTransaction().apply {
            add(this@CommonDialog, tag)
            // Allowing state loss lets the dialog be added even after the host has saved its
            // state, but such an add is not restored later.
            commitAllowingStateLoss()
        }
    }


    /**
     * Passing null clears the listener.
     */
    fun assignDismissListener(listener: DialogInterface.OnDismissListener?){
        dismissListener=listener
    }

}
