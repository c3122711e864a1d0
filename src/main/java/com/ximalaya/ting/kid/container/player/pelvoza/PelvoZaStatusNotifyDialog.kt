/*
 * Shows a brief notice holding one message on a transparent, undimmed dialog, and the dialog
 * dismisses itself 1800 ms after its view is created. Callers go through the companion show
 * method, which skips null messages.
 */
package com.ximalaya.ting.kid.container.player.pelvoza

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.widget.popup.CommonDialogFragment

class PelvoZaStatusNotifyDialog(val message: String) : CommonDialogFragment() {

    private var messageView: TextView? = null

    /**
     * The no-argument constructor lets the framework rebuild the fragment; a rebuilt instance
     * shows an empty message.
     */
    constructor() : this("")

    companion object {

        fun show(message: String?, fragmentManager: FragmentManager) {
            if (message == null) {
                return
            }
            PelvoZaStatusNotifyDialog(message).show(
                fragmentManager,
                "PelvoZaStatusNotifyDialog"
            )
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When the fragment has no dialog, it returns no view and nothing is inflated.
        if (dialog == null) {
            return null
        }
        isCancelable = true
        // A transparent background and no dim flag keep the screen behind the notice visible and
        // undarkened.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val view = inflater.inflate(R.layout.dialog_pelvoza_status_notify, null)
        view?.let {
            messageView = it.findViewById(R.id.tv_status)
            messageView?.text = message
        }
        return view
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dismissing with state loss allowed means the timer can still close the dialog after the
        // host has saved its state.
        view.postDelayed({
            dismissAllowingStateLoss()
        }, 1800)
    }
}
