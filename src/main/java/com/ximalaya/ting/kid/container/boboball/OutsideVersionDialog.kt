/*
 * Shows a non-cancelable dialog with confirm and cancel buttons. show() builds an instance, stores
 * the click listener on it and adds it to the activity's fragment manager under a fixed tag.
 * Confirm runs the listener, then dismisses; cancel only dismisses. The listener is a plain field,
 * so it exists only on the instance that show() created.
 */
package com.ximalaya.ting.kid.container.boboball

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment
import databinding.OutsideVersionBinding

class OutsideVersionDialog : BaseDialogFragment() {

    companion object {
        fun show(activity: FragmentActivity, listener: View.OnClickListener?) {
            val dialog = OutsideVersionDialog()
            dialog.listener = listener
            dialog.show(activity.supportFragmentManager, "OutsideVersionDialog")
        }
    }

    private var _binding: OutsideVersionBinding? = null
    var listener: View.OnClickListener? = null

    fun initView() {
        binding.btnConfirm.setOnClickListener {
            // The listener runs before dismissal; with a null listener the button only closes the
            // dialog.
            listener?.onClick(it)
            dismissAllowingStateLoss()
        }
        binding.btnCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Valid only after onCreateView has set _binding; reading it earlier throws a
     * NullPointerException.
     */
    val binding: OutsideVersionBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = OutsideVersionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back press and outside taps no longer dismiss, so only the two buttons close the dialog.
        isCancelable = false
        initView()
    }
}
